/*
 * Shows the double-card header: whether usable cards exist, how many there are, and progress
 * toward the finished-task target, all taken from the bean given to setData. Numeric strings in
 * the bean are parsed with empty read as zero. The usable count picks the background, shows or
 * hides the count, and decides whether taps reach the callback and are reported. The statistic map
 * is filled once at construction and sent with both the show and click events.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskDoubleCard;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskCallback;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

public class StudyTaskCardView extends RelativeLayout {
    private Context mContext;
    private IStudyTaskCallback mIStudyTaskCallback;

    private LinearLayout mDoubleCardLayout; //顶部双倍卡
    private LinearLayout mDoubleCardNumLayout;
    private TextView mDoubleCardNumText;
    private TextView mDoubleCardTaskDesTxt; //左边文本简述
    private TaskLineView mDoubleCardTaskSpeedLine; //右边线条
    private TextView mDoubleCardTaskSpeedNum;

    private boolean mIsHasDoubleCard = false;
    /**
     * Holds the parameters for both tracking events. It is filled once in initData, so the stage
     * id is the one read when the view was created.
     */
    private HashMap<String, String> mapStatistic = new HashMap<>();

    public StudyTaskCardView(Context context) {
        super(context);
        init(context);
    }

    public StudyTaskCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StudyTaskCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 空字符串按0处理
     */
    private int getStringToInt(String str) {
        // Null or "" gives 0. Any other text that is not a plain integer, such as "3.5" or " 2",
        // makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(str)) {
            return Integer.parseInt(str);
        } else {
            return 0;
        }
    }

    private void init(Context context) {
        mContext = context;
        initView();
        initData();
    }

    private void initData() {
        mapStatistic.put("stage_id", String.valueOf(StudyCacheHolder.getInstance().getInterestLabelId()));
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.study_task_card_view, this);
        mDoubleCardLayout = findViewById(R.id.study_task_card_double_layout);
        mDoubleCardNumLayout = findViewById(R.id.study_task_double_card_numbers_layout);
        mDoubleCardNumText = findViewById(R.id.study_task_double_card_numbers);
        mDoubleCardTaskDesTxt = findViewById(R.id.study_task_double_card_task_des);
        mDoubleCardTaskSpeedLine = findViewById(R.id.study_double_card_number_bar);
        mDoubleCardTaskSpeedNum = findViewById(R.id.study_double_card_get_number_tv);

        // Taps count only while the last setData found usable cards. The callback is called
        // directly here, so setmIStudyTaskCallback must have been called before such a tap.
        mDoubleCardLayout.setOnClickListener(view -> {
            if (mIsHasDoubleCard) {
                mIStudyTaskCallback.viewClick();
                HubbleUtil.onClickEvent(getContext(), "5552609793370112", mapStatistic);
            }
        });
    }

    public void setData(StudyTaskDoubleCard doubleCard) {
        // A null bean leaves the previous display and mIsHasDoubleCard unchanged.
        if (doubleCard == null) {
            return;
        }

        // For example, useable "2" gives true and shows "2". "0" or an empty value gives false,
        // which hides the count and stops tap forwarding.
        mIsHasDoubleCard = getStringToInt(doubleCard.useable) > 0;
        if (mIsHasDoubleCard) {
            mDoubleCardLayout.setBackgroundResource(R.drawable.study_task_card_view_has_double_bg);
            mDoubleCardNumLayout.setVisibility(View.VISIBLE);
            mDoubleCardNumText.setText(doubleCard.useable);
            // The show event fires on every setData call that finds usable cards, not once per
            // view.
            HubbleUtil.onShowEvent(getContext(), "5552594967488512", mapStatistic);
        } else {
            mDoubleCardLayout.setBackgroundResource(R.drawable.study_task_card_view_no_double_bg);
            mDoubleCardNumLayout.setVisibility(GONE);
        }
        // finishTaskTimes is inserted as given, unparsed, between the prefix and suffix string
        // resources.
        mDoubleCardTaskDesTxt.setText(getResources().getString(R.string.study_task_double_card_task_des_pre)
                + doubleCard.finishTaskTimes
                + getResources().getString(R.string.study_task_double_card_task_des_end));

        // The target is finishTaskTimes and the current value is currentReceivedTimes, both parsed
        // with empty as 0. For example, "5" and "2" set five nodes with two reached, and the label
        // below reads "2/5".
        mDoubleCardTaskSpeedLine.setNodesAndCurrentNum(getStringToInt(doubleCard.finishTaskTimes), getStringToInt(doubleCard.currentReceivedTimes));
        mDoubleCardTaskSpeedNum.setText(doubleCard.currentReceivedTimes + "/" + doubleCard.finishTaskTimes);
    }

    public void setmIStudyTaskCallback(IStudyTaskCallback callback) {
        mIStudyTaskCallback = callback;
    }

}
