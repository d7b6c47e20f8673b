/*
 * Plays a Lottie animation from an offline JSON file when OfflineManager has one for the asset's
 * base name, and from the bundled asset otherwise. The public handleLottieView picks the source,
 * and the private overload loads it. Offline JSON is read as text by readExternal. Either way the
 * animation then loops back and forth without end.
 */
package com.hk.zenvenix.common.util.offline;

import android.animation.ValueAnimator;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.hk.zenvenix.offline.common.OfflineManager;

import java.io.FileInputStream;
import java.io.IOException;

public class LottieOfflineLoader {
    public LottieOfflineLoader() {
    }

    public void handleLottieView(LottieAnimationView lottieAnimationView, String fileName) {
        if (!TextUtils.isEmpty(fileName) && lottieAnimationView != null) {
            // fileName must contain a dot, since substring(0, -1) throws; "loading.json" is looked
            // up as "loading".
            int lastIndex = fileName.indexOf(".");
            String offlineName = fileName.substring(0, lastIndex);
            String offlinePath;
            if (!TextUtils.isEmpty(offlineName)) {
                offlinePath = OfflineManager.getInstance().loadRes(offlineName);
            } else {
                offlinePath = null;
            }
            // The flag tells the overload whether the string is a filesystem path or an asset
            // name.
            this.handleLottieView(lottieAnimationView, !TextUtils.isEmpty(offlinePath) ? offlinePath : fileName, !TextUtils.isEmpty(offlinePath));
        }
    }

    /**
     * Returns the whole file as text, or an empty string when external storage is not in the
     * "mounted" state.
     */
    public String readExternal(String fileName) throws IOException {
        StringBuilder content = new StringBuilder();
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals("mounted")) {
            FileInputStream fis = new FileInputStream(fileName);
            byte[] buff = new byte[1024];
            int len = fis.read(buff);
            while (len > 0) {
                content.append(new String(buff, 0, len));
                len = fis.read(buff);
            }

            fis.close();
        }

        return content.toString();
    }

    private void handleLottieView(LottieAnimationView lottieAnimationView, String animationFile, boolean isFromOffline) {
        try {
            if (isFromOffline) {
                Log.i("devuser", "path::" + animationFile);
                // Image references inside the offline JSON are resolved against the "images"
                // assets folder.
                lottieAnimationView.setImageAssetsFolder("images");
                lottieAnimationView.setAnimationFromJson(this.readExternal(animationFile));
            } else {
                lottieAnimationView.setAnimation(animationFile);
            }

            // REVERSE with INFINITE plays forward, then backward, repeatedly.
            lottieAnimationView.setRepeatMode(LottieDrawable.REVERSE);
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            lottieAnimationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
