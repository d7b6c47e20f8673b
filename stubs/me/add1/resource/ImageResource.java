/*
 * Stand-in for the me.add1 image library (not served by a registry): an image's address, with
 * optional size limits for a thumbnail.
 */
package me.add1.resource;

import android.net.Uri;

public class ImageResource {

    public final Uri uri;
    /**
     * AsyncImageView here decodes the full image whatever these limits and flags hold, so no
     * thumbnail is made.
     */
    int limitWidth;
    int limitHeight;
    boolean supportThumb;
    boolean supportCorp;

    public ImageResource(Uri uri) {
        this.uri = uri;
    }

    public ImageResource(String url) {
        this(Uri.parse(url));
    }

    public static class Builder {
        private Uri uri;
        private int limitWidth;
        private int limitHeight;
        private boolean supportThumb;
        private boolean supportCorp;

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder limitWidth(int width) {
            limitWidth = width;
            return this;
        }

        public Builder limitHeight(int height) {
            limitHeight = height;
            return this;
        }

        public Builder supportThumb(boolean thumb) {
            supportThumb = thumb;
            return this;
        }

        public Builder supportCorp(boolean corp) {
            supportCorp = corp;
            return this;
        }

        public ImageResource build() {
            ImageResource resource = new ImageResource(uri);
            resource.limitWidth = limitWidth;
            resource.limitHeight = limitHeight;
            resource.supportThumb = supportThumb;
            resource.supportCorp = supportCorp;
            return resource;
        }
    }
}
