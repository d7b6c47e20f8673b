/*
 * Adapts one banner entry to the banner view's model: the image is loaded from pic_url, taps
 * follow url, and no local image resource or local action is supplied.
 */
package com.valravia.student.model;

import com.valravia.student.ui.viewsupport.CustomerBannerView;

public class BannerItem implements CustomerBannerView.BaseBannerModel {
    public String title;
    public String pic_url;
    public String url;

    @Override
    public String getImageUrlOrPath() {
        return pic_url;
    }

    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public String getLink() {
        return url;
    }

    @Override
    public String getLocalAction() {
        return null;
    }
}
