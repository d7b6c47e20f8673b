/*
 * Holds the cast guide's title and steps as public fields, plus ExtraData, a one-value box that
 * inject fills and get reads back.
 */
package com.hk.brivonix.live.projectionscreen.model;

import java.io.Serializable;
import java.util.List;

/**
 * The guide to cast the class to a TV for this phone's maker (sapi/playLogic/screen/mobileInfo):
 * a title and the steps, each a text and an optional picture.
 */
public class ProjectionScreenModel implements Serializable {

    public String title;
    public List<Step> steps;
    /**
     * Set on the client: the width of the panel that shows the guide.
     */
    public ExtraData<Object> extraData;

    public static class Step implements Serializable {
        public String text;
        public String image;
    }

    /**
     * Serializing the model writes the boxed value too, so that value has to be Serializable
     * itself; inject returns the box for chaining.
     */
    public static class ExtraData<T> implements Serializable {
        private T data;

        public ExtraData<T> inject(T data) {
            this.data = data;
            return this;
        }

        public T get() {
            return data;
        }
    }
}
