/*
 * Displays a result card for a quiz answer: right, wrong or no answer. The card shows a matching
 * GIF, an optional correct-answer line and a seconds countdown. The constructor only stores the
 * inputs. initViews then binds the views, sets the right margin so the card sits beside the chat
 * column, and calls setTypeAndBeginCountDown. The TimeCount timer updates the label each second
 * and notifies the listener when it finishes, and release2 cancels it.
 */
package com.hk.brivonix.live.result;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.ui.view.GifMovieView;
import com.hk.zenvenix.common.util.ScreenUtil;

public class WZCountDownResultCardView extends BaseBusinessView {

    private TextView countDownTime;
    private RelativeLayout content;
    private GifMovieView gifMovieView;
    private LinearLayout rightContainer;
    private LinearLayout wrongContainer;
    private TextView noAnswerContainer;
    private TextView rightAnswer;

    private ResultType resultType;
    private String answer;
    //倒计时，秒
    private int seconds;
    //聊天栏目宽度
    private int chatWidth;
    private TimeCount timeCount;
    private onResultTimesUpListener listener;

    public WZCountDownResultCardView(Context context, ResultType resultType, String answer, int seconds, int chatWidth, onResultTimesUpListener listener) {
        super(context);
        this.resultType = resultType;
        this.answer = answer;
        this.seconds = seconds;
        this.chatWidth = chatWidth;
        this.listener = listener;
    }

    public enum ResultType {
        RIGHT,
        WRONG,
        NO_ANSWER
    }

    /**
     * Uses the given chat width as the right margin; when chatWidth is 0 it falls back to a
     * quarter of the screen, for example 480 px on a 1920 px screen. Without an activity the
     * margin is left as it is.
     */
    private void adjustChatWidth() {
        if (getActivity() == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        if(chatWidth!=0){
            layoutParams.rightMargin = chatWidth;
        }else{
            layoutParams.rightMargin = ScreenUtil.getScreenWidth(getActivity()) / 4;
        }
        content.setLayoutParams(layoutParams);
    }

    private void setTypeAndBeginCountDown() {
        // Each case only makes views visible, so the layout must hide the other containers by
        // default. Wrong and no-answer both show the correct answer and share the same GIF.
        switch (resultType) {

            case RIGHT:
                rightContainer.setVisibility(VISIBLE);
                gifMovieView.setMovieResource(R.drawable.live_gif_test_in_class_all_right);
                break;
            case WRONG:
                wrongContainer.setVisibility(VISIBLE);
                rightAnswer.setVisibility(VISIBLE);
                gifMovieView.setMovieResource(R.drawable.live_gif_test_in_class_all_wrong);
                break;
            case NO_ANSWER:
                noAnswerContainer.setVisibility(VISIBLE);
                rightAnswer.setVisibility(VISIBLE);
                gifMovieView.setMovieResource(R.drawable.live_gif_test_in_class_all_wrong);
                break;
        }
        if(!TextUtils.isEmpty(answer)) {
            rightAnswer.setText("正确答案：" + answer);
        }
        // A countdown runs only with a non-zero duration and a listener. The timer is created once
        // and then reused.
        if (seconds != 0&&listener!=null) {
            if (timeCount == null) {
                timeCount = new TimeCount(countDownTime, seconds, listener);
            }
            timeCount.start();
        }
    }
    @Override
    protected void release2() {
        if (timeCount != null) {
            timeCount.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_wz_count_down_result;
    }

    @Override
    protected void initViews() {
        content = (RelativeLayout) findView(R.id.resource_library_view_wz_count_down_result_content);
        countDownTime = (TextView) findView(R.id.resource_library_view_wz_count_down_result_time);
        gifMovieView = (GifMovieView) findView(R.id.resource_library_view_wz_count_down_result_gif);
        rightContainer = (LinearLayout) findView(R.id.resource_library_view_wz_count_down_result_right_container);
        wrongContainer = (LinearLayout) findView(R.id.resource_library_view_wz_count_down_result_wrong_container);
        noAnswerContainer = (TextView) findView(R.id.resource_library_view_wz_count_down_result_no_answer_container);
        rightAnswer = (TextView) findView(R.id.resource_library_view_wz_count_down_result_right_answer);
        adjustChatWidth();
        setTypeAndBeginCountDown();
    }

    @Override
    protected void initData2() {

    }

    /**
     * CountDownTimer that writes the remaining whole seconds into a TextView and calls onTimesUp
     * at the end.
     */
    public static class TimeCount extends CountDownTimer {

        private TextView view;

        private int limitTime;

        private WZCountDownResultCardView.onResultTimesUpListener listener;

        public TimeCount(TextView view, int limitTime, onResultTimesUpListener listener) {
            // The total duration is limitTime seconds plus 500 ms, for example 5 gives 5500 ms,
            // with ticks every 1000 ms.
            super((limitTime*1000)+500, 1000);
            this.limitTime = limitTime;
            this.view = view;
            this.listener = listener;
        }

        public void destroy() {
            this.cancel();
        }


        @Override
        public void onFinish() {//计时完毕时触发
            if (listener != null)
            listener.onTimesUp();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows the current value, then decrements it, so the label reads 5s, 4s and so on,
            // independent of millisUntilFinished.
            view.setText(limitTime+"s");
            limitTime--;
        }
    }


    public interface onResultTimesUpListener {
        void onTimesUp();
    }
}
