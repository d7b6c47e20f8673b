/*
 * Plain fields of banner entries, read as the server sends them; StageBannerModel lists these
 * entries and NewUserGiftModel extends Banner, so popup, splash and gift ads share one shape.
 */
package com.hk.brivonix.bizbase.ui.index.model;

import java.util.List;

/**
 * Banner list of a channel (the channel banner request) and the banner entry shared by the popup,
 * spread (splash) and account ads.
 */
public class BannerModel {

    public List<Banner> banners;

    public static class Banner {
        public String name;
        public String number;
        public String image;
        public String appSchema;
        public String webUrl;
        /**
         * beginTime and endTime stay strings in whatever form the server sends; nothing in this
         * class parses or compares them.
         */
        public String beginTime;
        public String endTime;
        /**
         * Text of the splash ad's details button (LauncherActivity).
         */
        public String buttonText;
        /**
         * Local file of a downloaded spread ad image; set on the client.
         */
        public String path;
        /**
         * Set on the client when the image url ends with ".gif".
         */
        public boolean isGif;
    }
}
