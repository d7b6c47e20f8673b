/*
 * Share payload for the share plugin. Each PlatformModel getter returns the ShareItem stored for
 * its channel: link serves the copy action, the reward model is always null, and number sets the
 * grid column count. ShareItem maps its fields onto PlatformContentModel, with getText and
 * getContent both returning content, getImgUrl returning coverUrl and getImgPath returning
 * imagePath. path is only stored and read back through its accessors.
 */
package com.hk.brivonix.study.model;

import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.PlatformModel;

import java.io.Serializable;
import java.util.List;

public class ShareData implements PlatformModel, Serializable {

    public ShareItem weixinFriend;

    public ShareItem weixinTimeline;

    public ShareItem weibo;

    public ShareItem qq;

    public ShareItem qzone;

    public ShareItem mail;

    public ShareItem sms;

    public ShareItem link;

    public int number;

    /**
     * Returned as-is by getPlatform.
     */
    public List<String> platform;

    private String path;

    @Override
    public PlatformContentModel getWeChatModel() {
        // Each channel getter returns its field unchanged, so an unset channel reaches the plugin
        // as null.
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
    public PlatformContentModel getSmsModel() {
        return sms;
    }

    @Override
    public PlatformContentModel getCopyModel() {
        return link;
    }

    @Override
    public PlatformContentModel getRewardModel() {
        return null;
    }

    @Override
    public int getNumColumns() {
        return number;
    }

    @Override
    public List<String> getPlatform() {
        return platform;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static class ShareItem implements Serializable, PlatformContentModel {

        public String title;//标题

        public String content;//内容

        public String url;//分享url

        public String coverUrl;//分享图片url

        /**
         * Local path of a generated image, returned by getImgPath and kept separate from the
         * remote coverUrl.
         */
        public String imagePath;//生成的图片分享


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
        public String getUrl() {
            return url;
        }

        /**
         * getImg, getPrice and getBrief always return null, so image data comes only through
         * getImgPath or getImgUrl.
         */
        @Override
        public String getImg() {
            return null;
        }

        @Override
        public String getImgPath() {
            return imagePath;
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

        public ShareItem() {
        }

        /**
         * Fills title, content, url and coverUrl; imagePath stays null unless it is assigned
         * directly.
         */
        public ShareItem(String title, String content, String url, String coverUrl) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.coverUrl = coverUrl;
        }
    }
}
