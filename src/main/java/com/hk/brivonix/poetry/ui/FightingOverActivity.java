/*
 * Shows the end-of-match screen as a chain of timed animations. Both players' names, avatars and
 * scores are filled in, and the two player panels slide in from opposite screen edges. Then the
 * score badges fade in, and then the continue and invite-friend buttons appear one after the
 * other. Each stage starts from the finish callback of the previous animation, and each callback
 * checks isAlive before moving on. The match result and both profiles come from intent extras read
 * in initView, so initView must run before initData.
 */
package com.hk.brivonix.poetry.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.model.PoetryPKResult;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

@Route(path = "/poetry/result")
public class FightingOverActivity extends PoetryBaseActivity {

    private PoetryUser mine;
    private PoetryUser rival;
    private PoetryPKResult result;

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_fighting_over;
    }

    @Override
    protected void initData() {

        $.id(R.id.poetry_activity_fighting_over_rival_container_name).view(TextView.class).setText(rival.displayName);
        $.id(R.id.poetry_activity_fighting_over_container_name).view(TextView.class).setText(mine.displayName);
        // Both avatars load with the same placeholder and a circular crop bordered by 2 dp of
        // white.
        ImageLoader.with(this)
                .placeholder(R.drawable.poetry_ic_emotion_default_n)
                .circleCrop(DpPx.dip2px(this, 2), getResources().getColor(R.color.resource_library_white))
                .load(mine.avatarUrl, $.id(R.id.poetry_activity_fighting_over_container_avatar).view(ImageView.class));
        ImageLoader.with(this)
                .placeholder(R.drawable.poetry_ic_emotion_default_n)
                .circleCrop(DpPx.dip2px(this, 2), getResources().getColor(R.color.resource_library_white))
                .load(rival.avatarUrl, $.id(R.id.poetry_activity_fighting_over_rival_container_avatar).view(ImageView.class));
        // Scores become text through string concatenation; enemyTotalScore belongs to the rival
        // and totalScore to this player.
        $.id(R.id.poetry_activity_fighting_over_rival_container_score).view(TextView.class).setText(result.enemyTotalScore + "");
        $.id(R.id.poetry_activity_fighting_over_mine_container_score).view(TextView.class).setText(result.totalScore + "");
        $.id(R.id.poetry_activity_fighting_over_mine_container).view(LinearLayout.class).setVisibility(View.VISIBLE);
        $.id(R.id.poetry_activity_fighting_over_rival_container).view(LinearLayout.class).setVisibility(View.VISIBLE);
        // This player's panel moves in from one screen width to the left and the rival's from one
        // screen width to the right. On a 1080 px screen they start at -1080 and +1080 and both
        // end at 0. The slide takes 1000 ms, after which showScoreListener calls showScore.
        AnimatorUtil.playWith(AnimatorUtil.translationX($.id(R.id.poetry_activity_fighting_over_mine_container).view(LinearLayout.class), -ScreenUtil.getScreenWidth(this), DpPx.dip2px(this, 0))
                , AnimatorUtil.translationX($.id(R.id.poetry_activity_fighting_over_rival_container).view(LinearLayout.class),
                        ScreenUtil.getScreenWidth(this),
                        -DpPx.dip2px(this, 0)), 1000, showScoreListener);

    }

    private void showScore() {
        $.id(R.id.poetry_activity_fighting_over_rival_container_score_container).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
        // Both score badges fade from 0 to 1 together over 500 ms; when that ends,
        // showStatusListener calls showStatus.
        AnimatorUtil.playWith(AnimatorUtil.alpha(
                $.id(R.id.poetry_activity_fighting_over_rival_container_score_container).view(CommonShapeSelector.class), 0, 1),
                AnimatorUtil.alpha(
                        $.id(R.id.poetry_activity_fighting_over_mine_container_score_container).view(CommonShapeSelector.class), 0, 1), 500, showStatusListener);
        $.id(R.id.poetry_activity_fighting_over_mine_container_score_container).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
    }

    OnAnimatorListener showScoreListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // An animation can finish after the activity is closed; this guard keeps the next
            // stage from touching its views then.
            if (!isAlive()) {
                return;
            }
            showScore();
        }
    };

    OnAnimatorListener showStatusListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            showStatus();
        }
    };


    private void showStatus() {
        int res = result.result;
        // The delays count from the end of the score fade. The continue button starts after 1500
        // ms and the invite button after 2000 ms, and each then fades in over 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                $.id(R.id.poetry_activity_fighting_over_continue_fight).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_continue_fight).view(CommonShapeSelector.class), 0, 1, 500, null);
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                $.id(R.id.poetry_activity_fighting_over_invite_friend).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_invite_friend).view(CommonShapeSelector.class), 0, 1, 500, null);
            }
        }, 2000);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        // Extras are read by key: "pk_result" for the outcome, "rival_level" and "user_level" for
        // the two profiles.
        result = (PoetryPKResult) getIntent().getSerializableExtra("pk_result");
        rival = (PoetryUser) getIntent().getSerializableExtra("rival_level");
        mine = (PoetryUser) getIntent().getSerializableExtra("user_level");
    }

}
