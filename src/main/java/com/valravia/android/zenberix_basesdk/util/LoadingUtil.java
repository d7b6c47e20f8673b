/*
 * Holds the frame tables for four loading animations and the per-animation duration values that go
 * with them. Callers take both arrays through the getters and use the same index in each to pick
 * an animation.
 */
package com.valravia.android.zenberix_basesdk.util;

import com.valravia.android.zenberix_basesdk.R;

/**
 * Each row of animIds is one action in the order of the comment above, listing its frame drawables
 * in play order. The rows hold 16, 10, 12 and 15 frames, so the row length must not be assumed
 * equal.
 */
public class LoadingUtil {

    /* 0.动作一覌是唱歌，
       1.动作二覌是画画
       2.动作三覌是飞舞
       3.站立吃金币 */

    private static int[][] animIds = new int[][]{
            {R.drawable.anim_zenberix_sing_1, R.drawable.anim_zenberix_sing_2, R.drawable.anim_zenberix_sing_3, R.drawable.anim_zenberix_sing_4,
                    R.drawable.anim_zenberix_sing_5, R.drawable.anim_zenberix_sing_6, R.drawable.anim_zenberix_sing_7,
                    R.drawable.anim_zenberix_sing_8, R.drawable.anim_zenberix_sing_9, R.drawable.anim_zenberix_sing_10, R.drawable.anim_zenberix_sing_11,
                    R.drawable.anim_zenberix_sing_12, R.drawable.anim_zenberix_sing_13, R.drawable.anim_zenberix_sing_14,
                    R.drawable.anim_zenberix_sing_15, R.drawable.anim_zenberix_sing_16},
            {R.drawable.anim_zenberix_draw_1, R.drawable.anim_zenberix_draw_2,
                    R.drawable.anim_zenberix_draw_3, R.drawable.anim_zenberix_draw_4, R.drawable.anim_zenberix_draw_5,
                    R.drawable.anim_zenberix_draw_6, R.drawable.anim_zenberix_draw_7, R.drawable.anim_zenberix_draw_8,
                    R.drawable.anim_zenberix_draw_9, R.drawable.anim_zenberix_draw_10},
            {R.drawable.anim_zenberix_fly_1, R.drawable.anim_zenberix_fly_2,
                    R.drawable.anim_zenberix_fly_3, R.drawable.anim_zenberix_fly_4,
                    R.drawable.anim_zenberix_fly_5, R.drawable.anim_zenberix_fly_6,
                    R.drawable.anim_zenberix_fly_7, R.drawable.anim_zenberix_fly_8,
                    R.drawable.anim_zenberix_fly_9, R.drawable.anim_zenberix_fly_10,
                    R.drawable.anim_zenberix_fly_11, R.drawable.anim_zenberix_fly_12},
            {R.drawable.anim_zenberix_eat_gold_1, R.drawable.anim_zenberix_eat_gold_2, R.drawable.anim_zenberix_eat_gold_3, R.drawable.anim_zenberix_eat_gold_4,
                    R.drawable.anim_zenberix_eat_gold_5, R.drawable.anim_zenberix_eat_gold_6, R.drawable.anim_zenberix_eat_gold_7,
                    R.drawable.anim_zenberix_eat_gold_8, R.drawable.anim_zenberix_eat_gold_9, R.drawable.anim_zenberix_eat_gold_10,
                    R.drawable.anim_zenberix_eat_gold_11, R.drawable.anim_zenberix_eat_gold_12, R.drawable.anim_zenberix_eat_gold_13,
                    R.drawable.anim_zenberix_eat_gold_14, R.drawable.anim_zenberix_eat_gold_15},
    };

    /**
     * Parallel to the rows of animIds by index: row 1, the drawing frames, takes 40, and the other
     * three rows take 80.
     */
    private static int[] animDuration = new int[]{80, 40,80, 80};

    /**
     * The static array itself is returned rather than a copy, so any change a caller makes is seen
     * by every later caller.
     */
    public static int[] getAnimDuration() {
        return animDuration;
    }

    /**
     * Also returns the shared array itself, so writing into a row changes the frames for all
     * users.
     */
    public static int[][] getAnimIds() {
        return animIds;
    }


}
