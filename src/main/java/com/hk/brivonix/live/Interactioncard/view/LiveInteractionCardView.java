/*
 * Shows a two-choice live interaction card and turns a tap into a LiveCardViewSubmitModel for the
 * listener given at construction. The constructor stores the command model, chat width and
 * listener. initViews then records the start time, finds the views and installs press animations.
 * It also shifts the card clear of the chat area and picks images and tags from the option pair.
 * initData2 attaches the click handler, and onClick copies the command model's numbers, the
 * elapsed time and the tapped button's tag into a new submit model. The touch listeners and
 * onClick share the two ImageViews, whose tags carry the option index.
 */
package com.hk.brivonix.live.Interactioncard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.Interactioncard.model.LiveCardViewSubmitModel;
import com.hk.brivonix.live.Interactioncard.model.LiveInteractionCardCommendModel;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.util.ScreenUtil;

public class LiveInteractionCardView extends BaseBusinessView implements View.OnClickListener {

    // 开始时间
    private long beginTime;

    // 互动卡片 1,2
    private final String INTERACTION_CARD_ONE_TWO = "1,2";
    // 互动卡片 3,4
    private final String INTERACTION_CARD_THREE_FOUR = "3,4";
    // 互动卡片 5,6
    private final String INTERACTION_CARD_FIVE_SIX = "5,6";


    // 上、下 选项
    private ImageView ivTop;
    private ImageView ivBottom;

    // 互动卡片 内容
    private RelativeLayout content;


    /**
     * Right margin applied to the card content; zero means fall back to a quarter of the screen
     * width.
     */
    private int chatWidth; // chat宽度

    /**
     * Source of the lesson, class and group numbers copied into every submit model, and of the
     * option pair read once in initViews.
     */
    private LiveInteractionCardCommendModel commendModel;
    /**
     * May be null, in which case onClick builds the submit model but delivers it nowhere.
     */
    private OnInteractionCardClickListener listener;

    public LiveInteractionCardView(Context context, LiveInteractionCardCommendModel commendModel, int chatWidth, OnInteractionCardClickListener listener) {
        super(context);
        this.commendModel = commendModel;
        this.chatWidth = chatWidth;
        this.listener = listener;
    }


    @Override
    protected void initData2() {
        // Both buttons share this view as their click handler; onClick tells them apart by view
        // id.
        ivTop.setOnClickListener(this);
        ivBottom.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_interaction_card;
    }

    @Override
    protected void initViews() {
        // Captured before the rest of the setup, so limitTime counts from when the card's views
        // are built, not from the first touch.
        beginTime = System.currentTimeMillis();
        content = (RelativeLayout) findView(R.id.resource_library_view_live_interaction_card_content);
        ivTop = (ImageView) findView(R.id.resource_library_view_live_interaction_card_top);
        ivBottom = (ImageView) findView(R.id.resource_library_view_live_interaction_card_bottom);

        // The touch listeners only animate and return false, so the click listener set in
        // initData2 still fires on a tap.
        initOnTouchListener();
        // 调整chat 宽度
        adjustChatWidth();
        // 初始化 卡片
        initCardView(commendModel.options);

    }

    /**
     * 调整 chat 宽度
     */
    private void adjustChatWidth() {
        // Without an activity the screen width cannot be read, so the margin keeps whatever the
        // layout defines.
        if (getActivity() != null) {
            // The cast requires the content view to sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            if (chatWidth != 0) {
                layoutParams.rightMargin = chatWidth;
            } else {
                // Example: on a 1080-pixel-wide screen the right margin becomes 270 pixels.
                layoutParams.rightMargin = ScreenUtil.getScreenWidth(getActivity()) / 4;
            }
            content.setLayoutParams(layoutParams);
        }
    }


    /**
     * 初始化 互动卡片 样式选项
     */
    private void initCardView(String options) {
        // A string switch throws NullPointerException if options is null, and any value other than
        // the three constants leaves both images and tags unset, so a later click reports a null
        // optionIdx.
        switch (options) {
            case INTERACTION_CARD_ONE_TWO:
                ivTop.setImageResource(R.drawable.live_icon_interaction_card_no_1);
                // The tag is the option index string that onClick sends; for "1,2" the top button
                // reports "1" and the bottom one "2".
                ivTop.setTag("1");
                ivBottom.setImageResource(R.drawable.live_icon_interaction_card_no_2);
                ivBottom.setTag("2");
                break;
            case INTERACTION_CARD_THREE_FOUR:
                ivTop.setImageResource(R.drawable.live_icon_interaction_card_no_3);
                ivTop.setTag("3");
                ivBottom.setImageResource(R.drawable.live_icon_interaction_card_no_4);
                ivBottom.setTag("4");
                break;
            case INTERACTION_CARD_FIVE_SIX:
                ivTop.setImageResource(R.drawable.live_icon_interaction_card_no_5);
                ivTop.setTag("5");
                ivBottom.setImageResource(R.drawable.live_icon_interaction_card_no_6);
                ivBottom.setTag("6");
                break;
        }

    }

    /**
     * Per-button press state: the Down flag is true while the shrink animation runs, and the Up
     * flag records a release that arrived during it so the grow-back waits for the shrink to
     * finish.
     */
    private boolean topDown, topUp,bottomDown,bottomUp;
    /**
     * 初始化按钮触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initOnTouchListener() {
        ivTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the button shrinks to 80% around its centre over 150 ms; fillAfter
                // keeps it at that size until the grow-back animation replaces it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(150);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Marks the shrink as running so an early release is deferred instead
                            // of cutting the shrink short.
                            topDown = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            topDown = false;
                            // A release came in during the shrink, so the grow-back from 80% to
                            // full size starts now and the deferred flag is cleared.
                            if (topUp) {
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(150);
                                scaleAnimation.setFillAfter(true);
                                ivTop.startAnimation(scaleAnimation);
                                topUp = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ivTop.startAnimation(animation);
                }
                // If the shrink is still running the release is only recorded; otherwise the
                // button grows back at once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (topDown) {
                        topUp = true;
                    } else {
                        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(150);
                        animation.setFillAfter(true);
                        ivTop.startAnimation(animation);
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // and with it onClick, still runs.
                return false;
            }
        });

        // Same press-and-release scaling as the top button, driven by the bottom flags.
        ivBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(150);
                    animation.setFillAfter(true);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            bottomDown = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomDown = false;
                            if (bottomUp) {
                                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(150);
                                scaleAnimation.setFillAfter(true);
                                ivBottom.startAnimation(scaleAnimation);
                                bottomUp = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    ivBottom.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bottomDown) {
                        bottomUp = true;
                    } else {
                        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(150);
                        animation.setFillAfter(true);
                        ivBottom.startAnimation(animation);
                    }
                }
                return false;

            }
        });
    }


    /**
     * 资源视图 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // A fresh model per tap; answerNum is always 1, while correct, qAnswer, qType and
        // roomNumber keep their defaults of 0 or null.
        LiveCardViewSubmitModel submitModel = new LiveCardViewSubmitModel();
        submitModel.answerNum = 1;
        submitModel.cellClazzLessonNumber = commendModel.cellClazzLessonNumber;
        submitModel.cellClazzNumber = commendModel.cellClazzNumber;
        submitModel.interactiveGroupNumber = commendModel.interactiveGroupNumber;
        // Elapsed milliseconds since initViews, as a string; a tap 3.2 s after the card was built
        // gives "3200".
        submitModel.limitTime = String.valueOf(System.currentTimeMillis() - beginTime);
        submitModel.type = "ENTITY_TYPE_LIVE";

        int id = v.getId();
        // The view id picks which button's tag becomes optionIdx; both tags were set by
        // initCardView.
        if (id == R.id.resource_library_view_live_interaction_card_top) {//上方选项
            submitModel.optionIdx = (String) ivTop.getTag();
        } else if (id == R.id.resource_library_view_live_interaction_card_bottom) {//下方选项
            submitModel.optionIdx = (String) ivBottom.getTag();
        }
        if (listener != null) {
            listener.onInteractionCardClick(submitModel);
        }
    }

    @Override
    protected void release2() {

    }

    /**
     * 提交接口
     */
    public interface OnInteractionCardClickListener {
        /**
         * Called once per tap with the filled model, which LiveCardApi.liveCardSubmitQuestion can
         * post.
         */
        void onInteractionCardClick(LiveCardViewSubmitModel submitModel);
    }
}
