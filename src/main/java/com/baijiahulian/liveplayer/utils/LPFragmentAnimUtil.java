/*
 * Maps the top menu, bottom menu, setting, speak-queue and online-user fragments to the animation
 * resources used when they enter and leave, and provides a hypotenuse helper. Both lookups test
 * the same five types in the same order and return 0 for any other fragment.
 */
package com.baijiahulian.liveplayer.utils;

import android.support.v4.app.Fragment;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.fragments.LPBottomMenuFragment;
import com.baijiahulian.liveplayer.fragments.LPOnlineUsersFragment;
import com.baijiahulian.liveplayer.fragments.LPSettingFragment;
import com.baijiahulian.liveplayer.fragments.LPSpeakQueueFragment;
import com.baijiahulian.liveplayer.fragments.LPTopMenuFragment;

public class LPFragmentAnimUtil {

    public static int getInAnim(Fragment fragment) {
        // Checks use instanceof, so a subclass of one of these fragments gets that fragment's
        // animation.
        if (fragment instanceof LPTopMenuFragment)
            return R.anim.lp_fragment_slide_top_in;
        if (fragment instanceof LPBottomMenuFragment)
            return R.anim.lp_fragment_slide_bottom_in;
        if (fragment instanceof LPSettingFragment)
            return R.anim.lp_fragment_slide_right_in;
        if (fragment instanceof LPSpeakQueueFragment)
            return R.anim.lp_fragment_video_slide_in;
        if (fragment instanceof LPOnlineUsersFragment) {
            return R.anim.lp_fragment_slide_right_in;
        }
        // Unlisted fragments get 0, which is not a valid resource id.
        return 0;
    }

    public static int getOutAnim(Fragment fragment) {
        if (fragment instanceof LPTopMenuFragment)
            return R.anim.lp_fragment_slide_top_out;
        if (fragment instanceof LPBottomMenuFragment)
            return R.anim.lp_fragment_slide_bottom_out;
        if (fragment instanceof LPSettingFragment)
            return R.anim.lp_fragment_slide_right_out;
        if (fragment instanceof LPSpeakQueueFragment)
            return R.anim.lp_fragment_video_slide_out;
        if (fragment instanceof LPOnlineUsersFragment) {
            return R.anim.lp_fragment_slide_right_out;
        }
        return 0;
    }

    // 勾股定理
    public static float hypo(int parent, int child) {
        // Computed in double, so large inputs cannot overflow: 3 and 4 give 5.0, and 50000 and 0
        // give 50000.0, where squaring 50000 as an int would overflow.
        return (float) Math.sqrt(Math.pow(parent, 2) + Math.pow(child, 2));
    }

}
