/*
 * Holds the share content for one platform and hands it to the share plugin through
 * PlatformContentModel getters that return each field unchanged. It has three image-related
 * fields, imgUrl, img and imgPath, each with its own getter, so the reader chooses which one
 * applies.
 */
package com.hk.brivonix.practice.model;

import com.valravia.plugins.share.interfac.PlatformContentModel;

import java.io.Serializable;

public class SharePlatformData implements PlatformContentModel, Serializable {

    public String imgUrl;
    public String url;
    public String title;
    public String text;
    public String img;
    public String content;
    public String brief;
    public String imgPath;
    public String price;

    @Override
    public String getImgPath() {
        return imgPath;
    }

    @Override
    public String getContent() {
        return content;
    }


    @Override
    public String getImg() {
        return img;
    }


    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getBrief() {
        return brief;
    }

    @Override
    public String getPrice() {
        return price;
    }
}
