/*
 * The sections are fixed fields, not a map: hot plus one field for each letter from A to Z, each
 * wrapping its list of countries in mapValue.
 */
package com.hk.brivonix.login.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the country calling code call: the hot section and one section per initial letter.
 */
public class CountryCodeModel extends BaseModel {

    public MapValue hot;
    public MapValue A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z;

    public static class MapValue implements Serializable {
        /**
         * The countries of one section, in list order.
         */
        public List<Item> mapValue;
    }

    /**
     * One country: its name (text), calling code such as "+86" (code) and value; nameTag is the
     * section it is listed under, set by the picker.
     */
    public static class Item implements Serializable {
        public String text;
        public String code;
        public String value;
        public String nameTag;
    }
}
