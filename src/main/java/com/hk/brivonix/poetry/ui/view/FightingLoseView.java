/*
 * Shows the lose result. setData() sets the gold text, starts the lose image's scale animation and
 * plays the failure sound through both the media player and the sound pool helper. When the scale
 * animation finishes, loseAnimListener fades in the lose text, and 500ms later the gold container,
 * so the pieces appear one after another.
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
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;

public class FightingLoseView extends FrameLayout {
    private ImageView ivLose;
    private ImageView tvLose;
    private LinearLayout llGoldContainer;
    private TextView tvGold;

    public FightingLoseView(@NonNull Context context) {
        this(context, null);
    }

    public FightingLoseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poetry_view_fighting_lose, null);
        addView(view);
        ivLose = view.findViewById(R.id.poetry_view_fighting_lose_image);
        tvLose = view.findViewById(R.id.poetry_view_fighting_lose_text);
        llGoldContainer = view.findViewById(R.id.poetry_view_fighting_lose_gold_container);
        tvGold = view.findViewById(R.id.poetry_view_fighting_lose_gold_container_tv);
    }

    public void setData(int gold) {
        // Concatenating with "" avoids setText(int), which would treat the number as a resource
        // id.
        tvGold.setText("" + gold);
        AnimatorUtil.scaleXY(ivLose, 4, 500, 0, loseAnimListener);
        MediaPlayerHelper.play(getContext(), R.raw.fail, false, null);
        SoundPoolHelperImpl.getInstance(getContext()).play("fail", false);
    }

    OnAnimatorListener loseAnimListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            tvLose.setVisibility(VISIBLE);
            AnimatorUtil.alpha(tvLose, 0, 1, 500, null);
            // The no-argument Handler uses the looper of the thread running onFinish. The 500ms
            // delay matches the text fade above, so the gold row starts fading in just as the text
            // finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llGoldContainer.setVisibility(VISIBLE);
                    AnimatorUtil.alpha(llGoldContainer, 0, 1, 500, null);
                }
            }, 500);
        }
    };
}
