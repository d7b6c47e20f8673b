/*
 * Shows the win result. setData() sets the gold text, shows the label when asked, scales the win
 * image and plays the success sound. When the scale ends, winAnimListener schedules a staged
 * reveal from that moment: the label at once, the win text at 500ms, gold at 1000ms and the two
 * arrows at 1500ms. The arrows slide across, slide back in from their starting side
 * (slideInListener), and are hidden at the end (hideArrowsListener).
 */
package com.hk.brivonix.poetry.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ScreenUtil;

public class FightingWinView extends FrameLayout {
    /**
     * Set only to true, never back to false, so after one setData(…, true) every later win also
     * shows the label.
     */
    private boolean isShow = false;
    private ImageView ivWin;
    private CommonShapeSelector labelContainer;
    private TextView tvLabel;
    private ImageView tvWin;
    private LinearLayout llGoldContainer;
    private TextView tvGold;
    private ImageView right;
    private ImageView left;

    public FightingWinView(@NonNull Context context) {
        this(context, null);
    }

    public FightingWinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poetry_view_fighting_win, null);
        addView(view);
        ivWin = view.findViewById(R.id.poetry_view_fighting_win_image);
        labelContainer = view.findViewById(R.id.poetry_view_fighting_win_label);
        tvLabel = view.findViewById(R.id.poetry_view_fighting_win_label_text);
        tvWin = view.findViewById(R.id.poetry_view_fighting_win_text);
        llGoldContainer = view.findViewById(R.id.poetry_view_fighting_win_gold_container);
        tvGold = view.findViewById(R.id.poetry_view_fighting_win_gold_container_tv);
        right = view.findViewById(R.id.poetry_view_fighting_win_right);
        left = view.findViewById(R.id.poetry_view_fighting_win_left);
    }

    public void setData(int gold, boolean isShow) {
        if (isShow) {
            this.isShow = isShow;
            labelContainer.setVisibility(VISIBLE);
        }
        // Concatenating with "" avoids setText(int), which would treat the number as a resource
        // id.
        tvGold.setText("" + gold);
        AnimatorUtil.scaleXY(ivWin, 4, 500, 0, winAnimListener);
        SoundPoolHelperImpl.getInstance(getContext()).play("success", false);
    }

    OnAnimatorListener winAnimListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            if (isShow) {
                labelContainer.setVisibility(VISIBLE);
                AnimatorUtil.alpha(labelContainer, 0, 1, 500, null);
            }
            // Each Handler delay counts from the same onFinish moment, 500ms apart, and each fade
            // lasts 500ms, so every piece starts as the one before it finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvWin.setVisibility(VISIBLE);
                    AnimatorUtil.alpha(tvWin, 0, 1, 500, null);
                }
            }, 500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llGoldContainer.setVisibility(VISIBLE);
                    AnimatorUtil.alpha(llGoldContainer, 0, 1, 500, null);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    right.setVisibility(VISIBLE);
                    left.setVisibility(VISIBLE);
                    // left moves right by the screen width minus 90dp, and right moves left by the
                    // screen width minus 88dp. For example, on a 1080px screen at density 3, left
                    // ends at 810px and right at -816px.
                    AnimatorUtil.playWith(
                            AnimatorUtil.translationX(left, 0, ScreenUtil.getScreenWidth(getContext()) - DpPx.dip2px(getContext(), 90)),
                            AnimatorUtil.translationX(right, 0, -ScreenUtil.getScreenWidth(getContext()) + DpPx.dip2px(getContext(), 88)), 1000, slideInListener);
                }
            }, 1500);
        }
    };

    OnAnimatorListener slideInListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // The arrows jump to new start points and slide back to 0. left starts at -(width +
            // 90dp), which is -1350px in the example above. right starts at width - 88dp, which is
            // 816px.
            AnimatorUtil.playWith(
                    AnimatorUtil.translationX(left, -ScreenUtil.getScreenWidth(getContext()) - DpPx.dip2px(getContext(), 90), 0),
                    AnimatorUtil.translationX(right, ScreenUtil.getScreenWidth(getContext()) - DpPx.dip2px(getContext(), 88), 0)
                    , 1000, hideArrowsListener);
        }
    };

    OnAnimatorListener hideArrowsListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // The arrows are hidden only after they are back at their start, ready for the next
            // win.
            right.setVisibility(GONE);
            left.setVisibility(GONE);
        }
    };
}
