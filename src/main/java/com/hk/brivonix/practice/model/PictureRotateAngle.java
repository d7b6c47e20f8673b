/*
 * Holds a list of pictures, each with a code, a url and an int rotation angle.
 */
package com.hk.brivonix.practice.model;

import java.util.List;

public class PictureRotateAngle {

    public List<Item> picRes;

    public static class Item {

        public String code;
        public String url;
        public int    angle;
    }

}
