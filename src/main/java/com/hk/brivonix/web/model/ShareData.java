/*
 * Holds per-platform share content in public fields and exposes it through the share plugin's
 * PlatformModel interface. Each getter returns one field unchanged, so a platform whose field is
 * null gets null. ShareItem is the per-platform content those getters return, and both types are
 * Serializable.
 */
package com.hk.brivonix.web.model;

import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.PlatformModel;

import java.io.Serializable;
import java.util.List;

public class ShareData implements PlatformModel, Serializable {

    /**
     * Returned as the column count by getNumColumns.
     */
    public int number;
    /**
     * Returned as is by getPlatform; nothing here checks it against the item fields.
     */
    public List<String> platform;
    /**
     * The friend item backs getWeChatModel, and the timeline item backs getWeChatMomentsModel.
     */
    public ShareItem weixinFriend;
    public ShareItem weixinTimeline;
    public ShareItem weibo;
    public ShareItem qq;
    public ShareItem qzone;
    public ShareItem mail;
    /**
     * Backs getCopyModel.
     */
    public ShareItem link;
    public ShareItem sms;
    /**
     * Reached only through its getter and setter; no interface method reads it.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public List<String> getPlatform() {
        return platform;
    }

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
    public PlatformContentModel getQQModel() {
        return qq;
    }

    @Override
    public PlatformContentModel getQzoneModel() {
        return qzone;
    }

    @Override
    public PlatformContentModel getEmailModel() {
        return mail;
    }

    @Override
    public PlatformContentModel getCopyModel() {
        return link;
    }

    @Override
    public PlatformContentModel getSmsModel() {
        return sms;
    }

    @Override
    public int getNumColumns() {
        return number;
    }

    /**
     * No reward content is supplied; this always returns null.
     */
    @Override
    public PlatformContentModel getRewardModel() {
        return null;
    }

    /**
     * Implements PlatformContentModel over five public strings. Price, brief and img always return
     * null.
     */
    public static class ShareItem implements Serializable, PlatformContentModel {
        public String title;
        public String content;
        public String url;
        public String coverUrl;
        public String imagePath;

        public ShareItem() {
        }

        /**
         * The fourth argument is stored as coverUrl, which getImgUrl returns. imagePath is left
         * null and must be set on the field directly.
         */
        public ShareItem(String title, String content, String url, String imgurl) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.coverUrl = imgurl;
        }

        @Override
        public String getUrl() {
            return url;
        }

        /**
         * getText and getContent both return content.
         */
        @Override
        public String getText() {
            return content;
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
        public String getImgUrl() {
            return coverUrl;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public String getBrief() {
            return null;
        }

        @Override
        public String getImg() {
            return null;
        }

        /**
         * The local image path, kept separate from the coverUrl URL.
         */
        @Override
        public String getImgPath() {
            return imagePath;
        }
    }
}
