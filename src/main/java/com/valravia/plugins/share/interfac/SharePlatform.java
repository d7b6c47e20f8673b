/*
 * Abstract base for a share target. A static builder collects a context, text, title, image URL,
 * image path or bitmap, link, listener and platform name. build() turns the name into a concrete
 * subclass through a switch over the ShareSDK name constants, then copies the collected values
 * into that instance's ShareParams. Callers then call share(), which runs the subclass's doShare.
 * The listener is always wrapped so that result callbacks reach the main thread. The share type
 * constants are plain ints kept in ShareParams, and the builder does not set them.
 */
package com.valravia.plugins.share.interfac;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CallSuper;

import com.valravia.plugins.share.common.ShareSDK;
import com.valravia.plugins.share.impl.PlatformActionListenerImpl;
import com.valravia.plugins.share.platform.EmailShare;
import com.valravia.plugins.share.platform.QQShare;
import com.valravia.plugins.share.platform.QzoneShare;
import com.valravia.plugins.share.platform.ShortMessageShare;
import com.valravia.plugins.share.platform.WechatMomentsShare;
import com.valravia.plugins.share.platform.WechatShare;
import com.valravia.plugins.share.platform.WeiboShare;

public abstract class SharePlatform {
    /**
     * 文本类型的分享
     */
    public static final int SHARE_TEXT                = 1;
    /**
     * 图片类型的分享
     */
    public static final int SHARE_IMAGE               = 2;
    /**
     * 网页类型的分享
     */
    public static final int SHARE_WEBPAGE             = 4;
    /**
     * 音乐类型的分享
     */
    public static final int SHARE_MUSIC               = 5;
    /**
     * 视频类型的分享
     */
    public static final int SHARE_VIDEO               = 6;
    /**
     * 分享应用
     */
    public static final int SHARE_APPS                = 7;
    /**
     * 分享文件
     */
    public static final int SHARE_FILE                = 8;
    /**
     * 分享表情
     */
    public static final int SHARE_EMOJI               = 9;
    /**
     * 支付宝客户端分享
     */
    public static final int SHARE_ZHIFUBAO            = 10;
    public static final int SHARE_WXMINIPROGRAM       = 11;
    public static final int OPEN_WXMINIPROGRAM        = 12;
    public static final int INSTAGRAM_FRIEND          = 13;//instagram
    public static final int SHARE_LINKCARD            = 14;//链接卡片
    public static final int QQ_MINI_PROGRAM           = 15;//QQ小程序


    /**
     * Created in the name-taking constructor and filled by Builder.build; subclasses read it in
     * doShare.
     */
    protected ShareParams params;

    /**
     * Set by build from the builder; it stays null if shareContext was never called.
     */
    protected Context context;

    /**
     * Holds whatever name the subclass passes to the protected constructor.
     */
    protected String platformName;

    /**
     * Every assignment in this class stores a PlatformActionListenerImpl wrapper here, never the
     * caller's own object.
     */
    protected PlatformActionListener listener;

    /**
     * Allocates a fresh ShareParams per instance, so build can write into it without a null check.
     */
    protected SharePlatform(String platformName) {
        this.platformName = platformName;
        this.params = new ShareParams();
    }

    /**
     * Maps a ShareSDK name constant to a new subclass instance. Names not listed, such as SYSTEM,
     * COPY or any unknown text, fall to the default and give a WechatShare. A null name throws
     * NullPointerException, because switching on a null String does. A new instance is made on
     * every call, so no state is shared between builds.
     */
    private static SharePlatform getPlatform(String platformName) {
        switch (platformName) {
            case ShareSDK.QQ:
                return new QQShare();
            case ShareSDK.QZONE:
                return new QzoneShare();
            case ShareSDK.WEIBO:
                return new WeiboShare();
            case ShareSDK.WECHATMOMENTS:
                return new WechatMomentsShare();
            case ShareSDK.EMAIL:
                return new EmailShare();
            case ShareSDK.SMS:
                return new ShortMessageShare();
            case ShareSDK.WECHAT:
            default:
                return new WechatShare();
        }
    }

    /**
     * Builder has a private constructor, so this is the only way to obtain one.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the wrapper, so an identity check against the listener originally passed in will not
     * match.
     */
    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * Wraps even a null listener; the wrapper then drops every callback, so code using this field
     * needs no null check.
     */
    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = new PlatformActionListenerImpl(listener);
    }

    /**
     * Subclasses that override share must call super.share(), since that is the only path here to
     * doShare.
     */
    @CallSuper
    public void share() {
        doShare();
    }

    /**
     * Reads params and context, which build has filled before any caller can reach share.
     */
    protected abstract void doShare();

    /**
     * Plain mutable holder for the content of one share. Builder.build writes its private fields
     * directly, which the nesting allows. setShareType is the only way the type is set, so it
     * stays 0 until someone calls it.
     */
    public static class ShareParams {
        private String mText;
        private String mTitle;
        private String mImageUrl;
        private String mImagePath;
        private String mUrl;
        private Bitmap mImageData;
        private int    mType;

        public Bitmap getBitmap() {
            return mImageData;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public int getShareType() {
            return mType;
        }

        public String getText() {
            return mText;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setBitmap(Bitmap imageData) {
            this.mImageData = imageData;
        }

        public void setImagePath(String imagePath) {
            this.mImagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.mImageUrl = imageUrl;
        }

        public void setShareType(int type) {
            this.mType = type;
        }

        public void setText(String text) {
            this.mText = text;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }
    }

    /**
     * Collects values in any order, with each setter returning this for chaining; nothing is
     * checked until build. Only the platform name is required, since getPlatform switches on it.
     */
    public static final class Builder {
        protected PlatformActionListener listener;
        protected Context                context;
        private   String                 text;
        private   String                 title;
        private   String                 imageUrl;
        private   String                 imagePath;
        private   String                 url;
        private   String                 platformName;
        private   Bitmap                 imageData;

        private Builder() {
        }

        /**
         * Creates the subclass first, then wraps and attaches the listener, then copies the
         * context and content into its params. Image URL, path and bitmap are all copied, so the
         * subclass decides which one wins when several are set. Calling build twice gives two
         * independent platforms that share the same Bitmap and Context references.
         */
        public SharePlatform build() {
            SharePlatform mPlatform = getPlatform(this.platformName);
            mPlatform.setPlatformActionListener(listener);
            mPlatform.context = this.context;
            mPlatform.params.mText = this.text;
            mPlatform.params.mImagePath = this.imagePath;
            mPlatform.params.mImageData = this.imageData;
            mPlatform.params.mImageUrl = this.imageUrl;
            mPlatform.params.mUrl = this.url;
            mPlatform.params.mTitle = this.title;
            return mPlatform;
        }

        public Builder setPlatform(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public Builder shareContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder shareImageData(Bitmap imageData) {
            this.imageData = imageData;
            return this;
        }

        public Builder shareImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder shareImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder sharePlatformActionListener(PlatformActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder shareText(String text) {
            this.text = text;
            return this;
        }

        public Builder shareTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder shareUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Sets only the context and the wrapped listener; it does not pass a name to the other
     * constructor, so platformName and params stay unassigned.
     */
    @Deprecated
    public SharePlatform(Context context, PlatformActionListener listener) {
        this.context = context;
        this.listener = new PlatformActionListenerImpl(listener);
    }
}
