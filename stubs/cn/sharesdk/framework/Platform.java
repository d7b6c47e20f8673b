// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which Maven Central does not serve.
// Third-party sign-in is a remote service and is not rebuilt: authorize() reports an error to the
// listener, so the caller's failure path runs; no account is ever stored.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public void removeAccount() {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; in ShareSDK true turns off sign-in through the platform's client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING,
                    new UnsupportedOperationException(getName() + " sign-in is not available in this build"));
        }
    }

    /** What a platform would share; no platform reads it in this build. */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}
