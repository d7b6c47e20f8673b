/*
 * An immutable holder made through its Builder. setMainElementsColor records a value, build copies
 * it into a new ThemeConfig, and a colour never set stays 0.
 */
package com.baijiahulian.common.cropperv2;

/**
 * Look of the picker: the colour of its main elements (a colour resource id). The system picker
 * that BJCommonImageCropHelper opens keeps its own look.
 */
public class ThemeConfig {

    private final int mainElementsColor;

    private ThemeConfig(Builder builder) {
        this.mainElementsColor = builder.mainElementsColor;
    }

    public static class Builder {
        private int mainElementsColor;

        public Builder setMainElementsColor(int mainElementsColor) {
            this.mainElementsColor = mainElementsColor;
            return this;
        }

        /**
         * Each build makes a new instance, so one Builder can produce several configs.
         */
        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
