/*
 * Holds two priced pairs as text, the now price and an other price, each with a type and a value.
 */
package com.valravia.student.model;

public class CoursePrice {

    public Now now;
    public Other other;

    public static class Now {

        public String type;
        public String value;
    }

    public static class Other {

        public String type;
        public String value;
    }
}
