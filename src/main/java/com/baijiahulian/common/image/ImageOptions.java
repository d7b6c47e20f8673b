/*
 * Holds three placeholder resource ids and an optional ImageSize, built through Builder.
 * ImageLoader.displayImage reads them through package-private fields. Ids never set stay 0, and a
 * null size means no target size.
 */
package com.baijiahulian.common.image;

/**
 * The placeholder images and the target size of one image load.
 */
public class ImageOptions {
    int imageOnEmpty, imageOnFail, imageOnLoading;
    ImageSize imageSize;

    public static class ImageSize {
        public final int width, height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        /**
         * Each Builder owns one ImageOptions that every setter changes in place and build returns
         * as is. A setter called after build therefore changes options already handed out.
         */
        private final ImageOptions options = new ImageOptions();

        public Builder setImageOnEmpty(int resId) {
            options.imageOnEmpty = resId;
            return this;
        }

        public Builder setImageOnFail(int resId) {
            options.imageOnFail = resId;
            return this;
        }

        public Builder setImageOnLoading(int resId) {
            options.imageOnLoading = resId;
            return this;
        }

        public Builder setImageSize(ImageSize size) {
            options.imageSize = size;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
