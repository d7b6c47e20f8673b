/*
 * Share content per platform for the share plugin: the PlatformModel getters hand back the
 * matching ShareItem field, and ShareItem implements PlatformContentModel over its title, content,
 * url, cover URL and image path. The platform list and column count come straight from the fields.
 * The path is an extra property that is set and read only through its accessors here.
 */
package com.hk.brivonix.live_common.model;

import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.PlatformModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareData implements PlatformModel, Serializable {
    public ArrayList<String> platform;
    public ShareItem weixinFriend;
    public ShareItem weixinTimeline;
    public ShareItem qq;
    public ShareItem qzone;
    public ShareItem weibo;
    public ShareItem sms;
    public ShareItem mail;
    public ShareItem link;
    public int number;
    private String path;

    public static class ShareItem implements Serializable, PlatformContentModel {
        public String title;
        public String content;
        public String url;
        public String coverUrl;
        public String imagePath;

        /**
         * getText and getContent both return content.
         */
        @Override
        public String getText() {
            return content;
        }

        /**
         * No raw image is supplied; images come from coverUrl through getImgUrl or from imagePath.
         */
        @Override
        public String getImg() {
            return null;
        }

        @Override
        public String getImgUrl() {
            return coverUrl;
        }

        @Override
        public String getImgPath() {
            return imagePath;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getUrl() {
            return url;
        }

        /**
         * Price and brief are not carried, so both return null.
         */
        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getBrief() {
            return null;
        }

        public ShareItem() {
        }

        /**
         * Leaves imagePath null; set it afterwards if a local image should be shared.
         */
        public ShareItem(String title, String content, String url, String coverUrl) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.coverUrl = coverUrl;

        }
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this object.
     */
    @Override
    public ArrayList<String> getPlatform() {
        return platform;
    }

    @Override
    public PlatformContentModel getQQModel() {
        return qq;
    }

    @Override
    public PlatformContentModel getQzoneModel() {
        return qzone;
    }

    /**
     * weixinFriend backs this getter, and weixinTimeline backs getWeChatMomentsModel.
     */
    @Override
    public PlatformContentModel getWeChatModel() {
        return weixinFriend;
    }

    @Override
    public PlatformContentModel getWeChatMomentsModel() {
        return weixinTimeline;
    }

    @Override
    public PlatformContentModel getWeiboModel() {
        return weibo;
    }

    @Override
    public PlatformContentModel getSmsModel() {
        return sms;
    }

    @Override
    public PlatformContentModel getEmailModel() {
        return mail;
    }


    /**
     * The link item serves the copy action.
     */
    @Override
    public PlatformContentModel getCopyModel() {
        return link;
    }

    /**
     * No reward content is ever offered.
     */
    @Override
    public PlatformContentModel getRewardModel() {
        return null;
    }

    @Override
    public int getNumColumns() {
        return number;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
