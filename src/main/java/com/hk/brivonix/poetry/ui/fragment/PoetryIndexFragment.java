/*
 * Plays the opening loading animation and then announces that it is done. The background scales
 * in, 400 ms later the poetry image scales in, the two clouds slide apart, and both images scale
 * away. Each stage starts from the previous listener's onFinish, and isAlive checks end the chain
 * once the fragment is gone. The last step posts ADD_POETRY_FRAGMENT.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.zenvenix.common.util.ScreenUtil;

import de.greenrobot.event.EventBus;

public class PoetryIndexFragment extends PoetryBaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_poetry_index;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        $.id(R.id.poetry_fragment_index_loading_bg).view(ImageView.class).setVisibility(View.VISIBLE);
        // When this scale ends, cloudsSlideListener starts the cloud stage.
        AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_index_loading_bg).view(ImageView.class),
                0f, 1000, cloudsSlideListener);
        // The poetry image starts 400 ms after the background and runs alongside it, not as a
        // chained stage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 0.4s后 播放诗词背景动画
                $.id(R.id.poetry_fragment_index_loading_bg_poetry).view(ImageView.class).setVisibility(View.VISIBLE);
                AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_index_loading_bg_poetry).view(ImageView.class),
                        0f, 600, null);
            }
        }, 400);
    }

    OnAnimatorListener cloudsSlideListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // Listeners can fire after the fragment is gone; stopping here avoids touching views
            // of a dead fragment.
            if (!isAlive()) return;
            $.id(R.id.poetry_fragment_index_right_cloud).view(ImageView.class).setVisibility(View.VISIBLE);
            $.id(R.id.poetry_fragment_index_left_cloud).view(ImageView.class).setVisibility(View.VISIBLE);
            // Both clouds move one screen width outward, so they leave the screen; at 1080 px the
            // left cloud goes 0 to 1080 and the right one 0 to -1080.
            AnimatorUtil.playWith(
                    // 云开，露出主页内容
                    AnimatorUtil.translationX($.id(R.id.poetry_fragment_index_left_cloud).view(ImageView.class),
                            0, ScreenUtil.getScreenWidth(getContext())),
                    AnimatorUtil.translationX($.id(R.id.poetry_fragment_index_right_cloud).view(ImageView.class),
                            0, -ScreenUtil.getScreenWidth(getContext())),
                    1000, loadingBgHideListener);
        }
    };

    OnAnimatorListener loadingBgHideListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            if (!isAlive()) return;
            // The clouds are hidden once they are off screen.
            $.id(R.id.poetry_fragment_index_right_cloud).view(ImageView.class).setVisibility(View.GONE);
            $.id(R.id.poetry_fragment_index_left_cloud).view(ImageView.class).setVisibility(View.GONE);
            AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_index_loading_bg_poetry).view(ImageView.class),
                    1f, 0f, 1000, null);
            // 隐藏背景
            AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_index_loading_bg).view(ImageView.class), 1f, 0f,
                    1000, loadingFinishListener);
        }
    };

    OnAnimatorListener loadingFinishListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (!isAlive()) return;
            // 通知加载动画结束
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_POETRY_FRAGMENT));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
