/*
 * Runs the screen for one quiz duel. It sends "ready" over PoetrySocket, takes question, grade and
 * result events from EventBus, and pushes them into the activity-scoped FightingViewModel, whose
 * LiveData observers drive the UI. Each question goes through a timed chain: the question observer
 * sets content from the round and calls showTitleAndTagAnimal, which ends in setFightingData. For
 * round 5 that chain passes through fightingStartListener before the question shows; either way
 * the 11-second countDownTimer starts. A grade cancels that timer and slides in the combo banners.
 * initData uses viewModel, which is assigned in initView, so initView must run first.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.model.PoetryGrade;
import com.hk.brivonix.poetry.model.PoetryPKResult;
import com.hk.brivonix.poetry.model.PoetryQuestionModel;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.ui.view.FightingContentView;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import de.greenrobot.event.EventBus;

/**
 * 对战过程
 */

public class FightingFragment extends PoetryBaseFragment {

    /**
     * Round number 1 to 5 copied from the latest question; it keeps its previous value when a
     * round outside that range arrives, because the switch has no default. The question observer
     * reads it to add a 1000 ms delay on round 1. setFightingData reads it to pick the round-5
     * sequence, so the initial 0 takes the plain path.
     */
    private int content = 0;
    /**
     * Fetched from the activity's ViewModelProviders scope in initView, so the same instance is
     * shared with anything else in that activity; it stays null until initView runs.
     */
    private FightingViewModel viewModel;
    /**
     * Looked up at the end of initView and used by onResume's delayed runnable, both question and
     * grade observers, the countdown's onFinish and fightingStartListener.
     */
    private FightingContentView fightingContentView;
    /**
     * Holds the last question whose question body was non-null. It is read only when the intro
     * animations end, by setFightingData or fightingStartListener, so a newer question arriving
     * mid-animation is the one that gets shown.
     */
    private PoetryQuestionModel questionModel;


    public FightingFragment() {
    }


    @Override
    public void onResume() {
        super.onResume();

        // When the music flag is on, a paused background_answering track is resumed in place; any
        // other state falls through to play, which starts that track looping.
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            if (MediaPlayerHelper.getResId() != 0 && MediaPlayerHelper.getResId() == R.raw.background_answering && !MediaPlayerHelper.isPlaying()) {
                MediaPlayerHelper.resume();
            } else {
                MediaPlayerHelper.play(getContext(), R.raw.background_answering, true, null);
            }
        }

        // Both player panels are made visible before sliding, one in from the left screen edge and
        // one from the right, over 1000 ms to an offset of 0 dp.
        $.id(R.id.poetry_fragment_fighting_mine_container).view(LinearLayout.class).setVisibility
                (View.VISIBLE);
        $.id(R.id.poetry_fragment_fighting_rival_container).view(LinearLayout.class).setVisibility
                (View.VISIBLE);
        AnimatorUtil.playWith(AnimatorUtil.translationX($.id(R.id
                .poetry_fragment_fighting_mine_container).<LinearLayout>view(LinearLayout.class), -ScreenUtil.getScreenWidth(getContext()), DpPx.dip2px(getContext(), 0)),
                AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_rival_container).<LinearLayout>view(LinearLayout.class), ScreenUtil.getScreenWidth(getContext()), -DpPx.dip2px(getContext(), 0)), 1000, null);

        // Fires 500 ms in, halfway through the 1000 ms slide of the two panels.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fightingContentView.showAnimal();
            }
        }, 500);


    }

    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_fighting;
    }


    /**
     * Registers this fragment with EventBus so onEventMainThread receives events; onDestroy
     * unregisters it, keeping the pair balanced over the fragment's life.
     */
    @Override
    public void initView() {
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            MediaPlayerHelper.play(getContext(), R.raw.background_answering, true, null);
        }
        EventBus.getDefault().register(this);
        viewModel = ViewModelProviders.of(getActivity()).get(FightingViewModel.class);

        // Fills the local player's panel. An empty avatar URL loads the bundled poetry_dufu
        // drawable with the same 2 dp white circle crop; an empty name leaves the name view's
        // current text.
        viewModel.getMine().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@NonNull PoetryUser user) {
                if (user == null) {
                    return;
                }
                if (!TextUtils.isEmpty(user.roomNumber)) {
                    // Shows only the last 10 characters of the room number. A room number shorter
                    // than 10 characters is shown whole.
                    $.id(R.id.poetry_fragment_fighting_content_right_lianji_container_room).<TextView>view(TextView.class).setText(user.roomNumber.substring(Math.max(0, user.roomNumber.length() - 10), user.roomNumber.length()));
                }
                if (!TextUtils.isEmpty(user.avatarUrl)) {
                    ImageLoader.with(getContext()).placeholder(R.drawable.poetry_avatar_normal).circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white)).load(user.avatarUrl, $.id(R.id.poetry_fragment_fighting_mine_container_avatar).<ImageView>view(ImageView.class));
                } else {
                    ImageLoader.with(getContext()).circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white)).load(R.drawable.poetry_dufu, $.id(R.id.poetry_fragment_fighting_mine_container_avatar).<ImageView>view(ImageView.class));
                }
                if (!TextUtils.isEmpty(user.displayName)) {
                    $.id(R.id.poetry_fragment_fighting_mine_container_name).<TextView>view(TextView.class).setText(user.displayName);
                }


            }
        });

        // Fills the opponent's panel. Unlike the local player, an empty avatar URL loads nothing,
        // so the avatar view keeps whatever it already shows; an empty name likewise keeps the old
        // text.
        viewModel.getRival().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@Nullable PoetryUser user) {

                if (user == null) {
                    return;
                }
                if (!TextUtils.isEmpty(user.avatarUrl)) {

                    ImageLoader.with(getContext()).placeholder(R.drawable.poetry_avatar_normal).circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white)).load(user.avatarUrl, $.id(R.id.poetry_fragment_find_fighting_container_avatar).<ImageView>view(ImageView.class));
                }
                if (!TextUtils.isEmpty(user.displayName)) {
                    $.id(R.id.poetry_fragment_find_fighting_container_name).<TextView>view(TextView.class).setText(user.displayName);
                }


            }
        });

        // Must be assigned here, because onResume's runnable calls it 500 ms after resume and the
        // observers call it when questions or grades arrive.
        fightingContentView = $.id(R.id.poetry_fragment_fighting_content_container_content).<FightingContentView>view(FightingContentView.class);

    }

    @Override
    public void initData() {
        // "ready" is sent before the question observer is registered. LiveData delivers any value
        // already held to a new active observer, so a question stored before this point is still
        // handled.
        PoetrySocket.with(getContext()).sendMessage("ready", null);
        viewModel.getQuestion().observe(this, new Observer<PoetryQuestionModel>() {
            @Override
            public void onChanged(@Nullable PoetryQuestionModel eventQuestionModel) {
                // Guards against the fragment being torn down before this LiveData delivery
                // reaches the views.
                if (!isAlive()) {
                    return;
                }
                // Both banner containers are hidden on every new question, so a combo banner still
                // on screen from the previous grade does not carry into the next round.
                $.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.GONE);
                $.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.GONE);
                // Maps rounds 1 to 5 to their own topic-count drawable and copies the round into
                // content; round 5 uses poetry_zuihouyiti and later takes the longer lead-in in
                // setFightingData.
                switch (eventQuestionModel.round) {
                    case 1:
                        content = 1;
                        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_diyiti));
                        break;
                    case 2:

                        content = 2;
                        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_dierti));
                        break;
                    case 3:
                        content = 3;
                        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_disanti));
                        break;
                    case 4:
                        content = 4;
                        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_disiti));
                        break;
                    case 5:
                        content = 5;
                        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_zuihouyiti));
                        break;
                }

                // Resets the countdown image before the timer starts again. The previous round may
                // have ended on the one image, and the timer's first tick does not change it.
                $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_ten_down));

                $.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class).setVisibility(View.GONE);


                // A model without a question body only gets the resets above; questionModel, the
                // tag and the intro animation stay unchanged.
                if (eventQuestionModel.question != null) {
                    questionModel = eventQuestionModel;

                    // Clears the answer area before the tag intro, so the previous question's
                    // options are gone while the new tag animates.
                    fightingContentView.clearData();

                    $.id(R.id.poetry_fragment_fighting_topic_type).<TextView>view(TextView.class).setText(eventQuestionModel.question.tag);
                    $.id(R.id.poetry_fragment_fighting_topic_contaner).<LinearLayout>view(LinearLayout.class).setVisibility(View.VISIBLE);
                    $.id(R.id.poetry_fragment_fighting_topic_contaner_title).<LinearLayout>view(LinearLayout.class).setVisibility(View.VISIBLE);


                    // Round 1 waits an extra 1000 ms before the intro; later rounds start it
                    // immediately.
                    if (content == 1) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showTitleAndTagAnimal();
                            }
                        }, 1000);
                    } else {
                        showTitleAndTagAnimal();
                    }
                }
            }
        });
        // The timer is cancelled before anything else, so its onFinish cannot clear
        // fightingContentView after the answer has been drawn. setAnswer is called before the null
        // check, so a null grade still reaches it.
        viewModel.getGrade().observe(this, new Observer<PoetryGrade>() {
            @Override
            public void onChanged(@Nullable PoetryGrade grade) {
                countDownTimer.cancel();
                fightingContentView.setAnswer(grade);

                if (grade != null) {

                    // combo values 2 to 5 each pick a banner image, show the left container and
                    // slide it in from the left screen edge to 0 in 500 ms. Any other value, such
                    // as 0, 1 or 6, shows no banner.
                    switch (grade.combo) {
                        case 2:
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_two_lj));
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class), -ScreenUtil.getScreenWidth(getContext()), 0, 500, leftLianjiScaleListener);
                            break;
                        case 3:
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_three_lj));
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class), -ScreenUtil.getScreenWidth(getContext()), 0, 500, leftLianjiScaleListener);

                            break;
                        case 4:
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_four_lj));
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class), -ScreenUtil.getScreenWidth(getContext()), 0, 500, leftLianjiScaleListener);

                            break;
                        case 5:
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            $.id(R.id.poetry_fragment_fighting_content_left_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_five_lj));
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class), -ScreenUtil.getScreenWidth(getContext()), 0, 500, leftLianjiScaleListener);

                            break;
                    }
                    // Mirrors the combo switch for enemyCombo on the right side, sliding in from
                    // the right screen edge instead.
                    switch (grade.enemyCombo) {
                        case 2:
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_two_lj));
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class), ScreenUtil.getScreenWidth(getContext()), 0, 500, rightLianjiScaleListener);

                            break;
                        case 3:
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);

                            $.id(R.id.poetry_fragment_fighting_content_right_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_three_lj));
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class), ScreenUtil.getScreenWidth(getContext()), 0, 500, rightLianjiScaleListener);

                            break;
                        case 4:
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_four_lj));
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class), ScreenUtil.getScreenWidth(getContext()), 0, 500, rightLianjiScaleListener);

                            break;
                        case 5:
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                            $.id(R.id.poetry_fragment_fighting_content_right_lianji).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_five_lj));
                            AnimatorUtil.translationX($.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class), ScreenUtil.getScreenWidth(getContext()), 0, 500, rightLianjiScaleListener);

                            break;
                    }


                }

            }
        });
    }

    /**
     * Second step of the left banner chain: when the slide-in ends it runs scaleXY with 1.2f, and
     * that animation hands off to leftLianjiHideListener.
     */
    OnAnimatorListener leftLianjiScaleListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

            AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class), 1.2f, 500, 0, leftLianjiHideListener);

        }
    };

    /**
     * Last step of the left banner chain; it hides the container after the scale. Because it runs
     * after the animation completes, the isAlive check stops it from touching views of a finished
     * fragment.
     */
    OnAnimatorListener leftLianjiHideListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            $.id(R.id.poetry_fragment_fighting_content_left_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.GONE);
        }
    };
    /**
     * Right-side twin of leftLianjiScaleListener, chaining the scale into rightLianjiHideListener.
     */
    OnAnimatorListener rightLianjiScaleListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class), 1.2f, 500, 0, rightLianjiHideListener);
        }
    };
    /**
     * Right-side twin of leftLianjiHideListener.
     */
    OnAnimatorListener rightLianjiHideListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            $.id(R.id.poetry_fragment_fighting_content_right_lianji_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.GONE);

        }
    };

    /**
     * Timeline from the call: at 0 ms the topic-count image fades in over 700 ms. At 350 ms the
     * tag container appears with the fall-down animation. At 1700 ms the up-down animation starts
     * and the count image fades out over 500 ms. The end of the up-down animation calls
     * setFightingData, which continues the question flow.
     */
    private void showTitleAndTagAnimal() {
        //显示当前题目
        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setVisibility(View.VISIBLE);
        AnimatorUtil.alpha($.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class), 0, 1, 700, null);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                $.id(R.id.poetry_fragment_fighting_topic_type_container).<CommonShapeSelector>view(CommonShapeSelector.class).setVisibility(View.VISIBLE);

                Animation tagFallDown = AnimationUtils.loadAnimation(getContext(), R.anim.poetry_anim_tag_fall_down);

                $.id(R.id.poetry_fragment_fighting_topic_type_container).<CommonShapeSelector>view(CommonShapeSelector.class).startAnimation(tagFallDown);
            }
        }, 350);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                Animation up2Down = AnimationUtils.loadAnimation(getContext(), R.anim.poetry_anim_tag_up_down);
                $.id(R.id.poetry_fragment_fighting_topic_type_container).<CommonShapeSelector>view(CommonShapeSelector.class).startAnimation(up2Down);
                // The listener is attached right after startAnimation, which is still before the
                // animation can end, so onAnimationEnd is still delivered.
                up2Down.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        setFightingData();


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                AnimatorUtil.alpha($.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class), 1, 0, 500, null);

            }
        }, 1700);
    }

    /**
     * Used only by the round-5 path of setFightingData. onStart plays the "hu" sound. onFinish
     * repeats the default branch's steps and also hides the last-one image and the topic container
     * that round 5 left visible.
     */
    OnAnimatorListener fightingStartListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
            SoundPoolHelperImpl.getInstance(getContext()).play("hu", false);
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            $.id(R.id.poetry_fragment_fighting_topic_contaner).<LinearLayout>view(LinearLayout.class).setVisibility(View.GONE);

            $.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class).setVisibility(View.GONE);

            $.id(R.id.poetry_fragment_fighting_content_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);

            $.id(R.id.poetry_fragment_find_fighting_count_down).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
            fightingContentView.setData(questionModel);
            AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_find_fighting_count_down_bg).<ImageView>view(ImageView.class), 1.1f, 3000, 10, null);
            countDownTimer.start();

        }
    };

    /**
     * 处理获取到题目
     */
    private void setFightingData() {
        // Both intro elements are hidden first, whatever the round.
        $.id(R.id.poetry_fragment_fighting_topic_count).<ImageView>view(ImageView.class).setVisibility(View.GONE);

        $.id(R.id.poetry_fragment_fighting_topic_type_container).<CommonShapeSelector>view(CommonShapeSelector.class).setVisibility(View.GONE);

        // Only content 5 takes the longer lead-in; every other value, including the initial 0,
        // shows the question at once.
        switch (content) {
            case 5:
                // Only the title row is hidden here; the topic container stays visible until
                // fightingStartListener finishes, so the last-one image can play inside it.
                $.id(R.id.poetry_fragment_fighting_topic_contaner_title).<LinearLayout>view(LinearLayout.class).setVisibility(View.GONE);

                $.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class).setVisibility(View.VISIBLE);

                AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class), 1.2f, 1, 500, null);

                // The last-one image runs three scaleXY steps at 0, 500 and 1000 ms. At 1500 ms a
                // combined alpha 1→0 and scale animation starts, whose fightingStartListener
                // reveals the question and starts the timer about 2000 ms after this method ran.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class), 1, 1.1f, 500, null);
                    }
                }, 500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class), 1.1f, 1f, 500, null);
                    }
                }, 1000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorUtil.scaleXY(AnimatorUtil.alpha($.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class), 1, 0), $.id(R.id.poetry_fragment_fighting_topic_count_last_one).<ImageView>view(ImageView.class), 1, 1.5f, 500, fightingStartListener);
                    }
                }, 1500);
                break;
            default:

                // Same steps as fightingStartListener.onFinish, minus hiding the last-one image:
                // swap the topic area for the content area, show the countdown, give the question
                // to the view and start the timer.
                $.id(R.id.poetry_fragment_fighting_topic_contaner).<LinearLayout>view(LinearLayout.class).setVisibility(View.GONE);

                $.id(R.id.poetry_fragment_fighting_content_container).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);

                $.id(R.id.poetry_fragment_find_fighting_count_down).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.VISIBLE);
                fightingContentView.setData(questionModel);
                AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_find_fighting_count_down_bg).<ImageView>view(ImageView.class), 1.1f, 3000, 10, null);

                countDownTimer.start();
                break;

        }
    }

    /**
     * Created once with the fragment and reused each round through start(): 11000 ms total with
     * 1000 ms ticks. It is cancelled by a grade, by SELECT_QUESTION_ANSWER and by onDestroy.
     */
    CountDownTimer countDownTimer = new CountDownTimer(11000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so whole seconds are taken from the remaining
            // milliseconds. The first tick sees about 11000, giving 11, which matches no case, so
            // the reset ten image stays. A tick with about 9990 ms left gives 9. Values 0 and 11
            // change nothing.
            switch ((int) millisUntilFinished / 1000) {
                case 1:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_one_down));
                    break;
                case 2:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_two_down));

                    break;
                case 3:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_three_down));

                    break;
                case 4:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_four_down));

                    break;
                case 5:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_five_down));

                    break;
                case 6:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_six_down));

                    break;
                case 7:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_seven_down));

                    break;
                case 8:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_eight_down));

                    break;
                case 9:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_nine_down));

                    break;
                case 10:
                    $.id(R.id.poetry_fragment_fighting_count_down_time).<ImageView>view(ImageView.class).setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_ten_down));

                    break;
            }

        }

        // Runs only when the time runs out without a cancel: it clears the answer area and hides
        // the countdown, the same hide that SELECT_QUESTION_ANSWER does on an answer.
        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            if (fightingContentView != null) {
                fightingContentView.clearData();
            }
            $.id(R.id.poetry_fragment_find_fighting_count_down).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.GONE);
        }
    };


    /**
     * Cancelling the timer stops onTick and onFinish from reaching views after destruction; the
     * EventBus unregister matches the register in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MediaPlayerHelper.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs with onResume, which resumes background_answering when that track is the one paused
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerHelper.pause();
    }

    /**
     * Under EventBus's naming convention, onEventMainThread receives posted events on the main
     * thread. Questions and grades are stored in the ViewModel, which fires the observers in
     * initData; null payloads for those two are dropped.
     */
    public void onEventMainThread(PoetryEvent poetryEvent) {
        switch (poetryEvent.eventType) {

            case PoetryConstants.EventBusType.GET_QUESTION_SUCCESS:

                // The question arrives under the "question" key of the event's Bundle; a missing
                // or null value leaves the ViewModel untouched.
                PoetryQuestionModel eventQuestionModel = (PoetryQuestionModel) poetryEvent.getData().getSerializable("question");

                if (eventQuestionModel != null) {
                    viewModel.setQuestion(eventQuestionModel);
                }

                break;
            case PoetryConstants.EventBusType.GET_QUESTION_GRADE:

                // A non-null grade fires the grade observer, which cancels the timer and shows the
                // combo banners.
                PoetryGrade poetryGrade = (PoetryGrade) poetryEvent.getData().getSerializable("grade");
                if (poetryGrade != null) {
                    viewModel.setGrade(poetryGrade);
                }
                break;
            case PoetryConstants.EventBusType.SELECT_QUESTION_ANSWER:
                // The Handler is created on the main thread here, so the cancel and hide run on
                // the main looper after the current event dispatch returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer.cancel();
                        $.id(R.id.poetry_fragment_find_fighting_count_down).<RelativeLayout>view(RelativeLayout.class).setVisibility(View.GONE);
                    }
                });

                break;
            case PoetryConstants.EventBusType.PK_RESULT:
                // Unlike the other cases, the result is forwarded even when it is null. Follow-up
                // event ADD_FINGHTING_OVER_FRAGMENT is posted right after the result is stored, so
                // listeners can read the result from the ViewModel.
                PoetryPKResult pkResult = (PoetryPKResult) poetryEvent.getData().getSerializable("result");
                viewModel.setPKResult(pkResult);
                EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_FINGHTING_OVER_FRAGMENT));
                break;

        }
    }

}
