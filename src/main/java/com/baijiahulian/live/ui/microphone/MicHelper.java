/*
 * Static helpers for the microphone panel: shortening display names, indexing sub-class info by
 * its number, and sliding a view in from or out to the left with the matching animation resources.
 */
package com.baijiahulian.live.ui.microphone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicHelper {

    /**
     * Names longer than four characters become their first three plus "...", so a six-character
     * name shows as three characters and the dots; null, empty or shorter names come back
     * unchanged.
     */
    public static String dealWithLengthName(String name) {
        String res = name;
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            res = name.substring(0, 3) + "...";
        }
        return res;
    }

    /**
     * Entries are keyed by subClassNumber, so a later entry with the same number replaces an
     * earlier one; null or empty input gives an empty map, not null.
     */
    public static Map<String, LiveSDKWithUI.LPSubClassInfo> dealWithSubClassData(List<LiveSDKWithUI.LPSubClassInfo> subClassInfos) {
        Map<String, LiveSDKWithUI.LPSubClassInfo> map = new HashMap<>();
        if (subClassInfos != null && subClassInfos.size() > 0) {
            for (LiveSDKWithUI.LPSubClassInfo classInfo : subClassInfos) {
                map.put(classInfo.subClassNumber, classInfo);
            }
        }
        return map;
    }

    public static void leftEnterAnim(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Cancels any running slide so the new one starts from its first frame.
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_dialog_left_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The view is made visible before the slide-in is started, since a GONE view is not
        // drawn and would never run it.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * The view stays visible while it slides out and is hidden only at the end.
     */
    public static void leftExitAnim(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.live_dialog_left_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE here rather than before starting lets the exit slide be drawn.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
