package com.hk.brivonix.bizbase.ui.index.model;

import java.util.List;

/**
 * Home ads of a stage: the new-user gift, the channel popups, the advisers and the spread (splash)
 * ads.
 */
public class StageBannerModel {

    public StageBanner banners;

    public static class StageBanner {
        public NewUserGiftModel giftPopUpAd;
        public List<ChannelPopupAd> channelPopupAds;
        public List<StudentAdviser> studentAdvisers;
        public List<BannerModel.Banner> spreadAd;
    }

    public static class NewUserGiftModel extends BannerModel.Banner {
        /**
         * Floating image for a logged-in user.
         */
        public String suspensionImage;
        /**
         * Floating image for a logged-out user.
         */
        public String notLoginImage;
        /**
         * Image of the ad slot on the mine page.
         */
        public String profileImage;
        /**
         * Set on the client to the selected channel's name.
         */
        public String channelName;
    }

    public static class ChannelPopupAd {
        public String channelId;
        public List<BannerModel.Banner> popupAd;
    }

    public static class StudentAdviser {
        public String channelID;
        public String title;
        public String buttonText;
        public String schema;
    }
}
