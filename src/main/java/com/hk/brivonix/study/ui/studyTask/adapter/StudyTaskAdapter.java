/*
 * Binds credit-task rows in a list, each showing an icon picked by task type, a credit amount, a
 * status button and either a countdown or an expiry date. Every data load through replaceData or
 * either addData overload starts one shared one-second Timer, which posts to the UI thread of the
 * Activity passed in, decrements countDownTime on each row flagged isShowCountDown and refreshes
 * that row; onDestory cancels that timer. A click on the status button on a to-be-received row,
 * when a credit listener is set, claims the credit through StudyTaskApi: the view callback shows
 * and dismisses a dialog around the request, and the result goes to the credit listener with the
 * button's on-screen rect. Other clicks open the task: playback and video tasks enter a room from
 * the parsed button params, and the rest send the button scheme. isDouble picks which analytics
 * keys and event ids are logged on show and click, and it is passed to the claim request.
 */
package com.hk.brivonix.study.ui.studyTask.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskModel;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskCreditGet;
import com.hk.brivonix.study.ui.studyTask.helper.IStudyTaskViewCallBack;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StudyTaskAdapter extends StudentBaseQuickAdapter<StudyTaskModel.CreditTaskItems, BaseViewHolder> {

    /**
     * Shows and dismisses the dialog around the claim request. The claim path checks only
     * mIStudyTaskCreditGet for null before calling this, so this callback has to be set before any
     * claim click.
     */
    IStudyTaskViewCallBack mIStudyTaskViewCallBack;
    IStudyTaskCreditGet mIStudyTaskCreditGet;
    /**
     * Null until the first data load. While it is non-null, startTime schedules nothing, so only
     * one tick task runs at a time. onDestory cancels it and sets it to null, and the next load
     * then schedules a new one.
     */
    private Timer mTimer;
    /**
     * Fixed at construction. It selects the analytics payload (stage_id versus
     * clazz_lesson_number), is sent with the claim request and is copied onto the claim result.
     */
    boolean isDouble;
    /**
     * Has to be an Activity, because the tick task casts it to post work to the UI thread. It is
     * also used for analytics, resources and room entry.
     */
    Context mContext;

    public StudyTaskAdapter(boolean isDouble, Context context) {
        super(R.layout.study_task_recyle_item, "");
        this.isDouble = isDouble;
        this.mContext = context;
    }

    /**
     * Schedules the task with no delay and a 1000 ms period. For example, a row with countDownTime
     * 3 shows 00:02 after the first tick. After the second tick the value is 1 and the flag is
     * cleared, so the row switches to its date or hides the time line.
     */
    private void startTime() {
        if (mTimer == null) {
            mTimer = new Timer();
            //做一个循环，每秒更新一次
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //使用Android的主线程来更新
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            for (int i = 0; i < getItemCount(); i++) {

                                if (getItem(i) != null && getItem(i).isShowCountDown) {
                                    long second = getItem(i).countDownTime;
                                    // Rows already at 0 are skipped, so a counter never goes below
                                    // zero and such rows are not refreshed by the tick.
                                    if(second<1){
                                        continue;
                                    }
                                    long onSecond = second - 1;
                                    getItem(i).setCountDownTime(onSecond);

                                    // The flag is cleared once the value reaches 1, one tick
                                    // before zero, so the countdown line never displays 00:01 or
                                    // 00:00.
                                    if (onSecond <= 1 && getItem(i).isShowCountDown) {
                                        getItem(i).isShowCountDown = false;
                                    } else {
                                        getItem(i).isShowCountDown = true;
                                    }
                                    // getItem takes a data index, but notifyItemChanged takes an
                                    // adapter position. With a header present, data index 0 is
                                    // adapter position 1.
                                    int postion = i;
                                    if (getHeaderLayout() != null) {
                                        postion++;
                                    }

                                    notifyItemChanged(postion);
                                }

                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Splits on '&' and then on '=', and keeps only the first two parts of each piece. For
     * example, "type=1&courseType=2&number=ab" gives {type=1, courseType=2, number=ab}. A piece
     * such as "a" or "a=" is dropped, because split discards trailing empty strings. A repeated
     * key keeps its last value. Input made only of '&' splits to an empty array and returns null,
     * as does empty input.
     */
    public Map<String, String> getMapString(String param) {

        if (TextUtils.isEmpty(param)) {
            return null;
        }
        Map<String, String> mapParams = new HashMap<>();
        String[] params = param.split("&");
        if (params.length <= 0) {
            return null;
        }
        for (int i = 0; i < params.length; i++) {
            String paramsItem = params[i];
            String[] pis = paramsItem.split("=");
            if (pis.length >= 2) {
                mapParams.put(pis[0], pis[1]);
            }
        }
        return mapParams;
    }


    /**
     * Takes the text before the first space and returns what follows its first '-'. For example,
     * "X-Y-Z hh" becomes "Y-Z". Returns "" when the input is empty or that first token has no '-'.
     */
    public String getStringTime(String time) {

        if (!TextUtils.isEmpty(time)) {
            String[] args = time.split(" ");
            if (!TextUtils.isEmpty(args[0]) && args[0].contains("-")) {
                int index = args[0].indexOf("-") + 1;

                return args[0].substring(index, args[0].length());

            }
        }


        return "";
    }

    /**
     * Under 60 the result is "00:ss", under 3600 it is "mm:ss", and otherwise the hour is
     * unpadded, giving "h:mm:ss". For example, 45 gives "00:45", 125 gives "02:05" and 3725 gives
     * "1:02:05" (3725/3600=1, 125/60=2, 3725%60=5).
     */
    public String getTime(long second) {
        String timeStr;
        long hour;
        long minute;
        long second1;
        if (second < 60) {
            return String.format("00:%02d", second);
        } else if (second >= 60 && second < 3600) {
            minute = second / 60;
            second1 = second % 60;
            timeStr = String.format("%1$02d:%2$02d", minute, second1);
        } else {
            hour = second / 3600;

            minute = (second % 3600) / 60;
            second1 = second % 60;
            timeStr = String.format("%1$d:%2$02d:%3$02d", hour, minute, second1);
        }
        return timeStr;
    }

    /**
     * The host calls this when leaving the screen, since the tick task otherwise keeps posting to
     * the Activity every second. A later data load starts a new timer.
     */
    public void onDestory() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs each item's handleTime() before the base class stores and binds the list, then starts
     * the tick timer if none is running.
     */
    @Override
    public void replaceData(@NonNull Collection<? extends StudyTaskModel.CreditTaskItems> collection) {
        Log.i("lihua_tag", "处理替换数据");
        for (StudyTaskModel.CreditTaskItems creditTaskItems : collection) {
            creditTaskItems.handleTime();
        }
        super.replaceData(collection);
        startTime();
    }

    public void setmIStudyTaskCreditGet(IStudyTaskCreditGet mIStudyTaskCreditGet) {
        this.mIStudyTaskCreditGet = mIStudyTaskCreditGet;
    }

    public void setmIStudyTaskViewCallBack(IStudyTaskViewCallBack mIStudyTaskViewCallBack) {
        this.mIStudyTaskViewCallBack = mIStudyTaskViewCallBack;
    }

    /**
     * Same order as replaceData: handleTime on each new item, then the base append, then the timer
     * start.
     */
    @Override
    public void addData(@NonNull Collection<? extends StudyTaskModel.CreditTaskItems> newData) {
        Log.i("lihua_tag", "add数据");

        for (StudyTaskModel.CreditTaskItems creditTaskItems : newData) {
            creditTaskItems.handleTime();
        }
        super.addData(newData);
        startTime();
    }

    /**
     * Called on every bind, including the once-a-second rebinds of countdown rows, so the show
     * analytics event is sent each time a row is rebound.
     */
    @Override
    protected void convertItem(final BaseViewHolder helper, final StudyTaskModel.CreditTaskItems items) {

        ImageView itemImg = (ImageView) helper.getView(R.id.study_task_item_img);
        TextView title = (TextView) helper.getView(R.id.study_task_item_title);
        TextView msg = (TextView) helper.getView(R.id.study_task_item_msg);
        TextView number = (TextView) helper.getView(R.id.study_task_item_number);
        TextView status = (TextView) helper.getView(R.id.study_task_item_status);
        TextView bottomText1 = (TextView) helper.getView(R.id.study_task_item_bottom_text1);
        TextView bottomText2 = (TextView) helper.getView(R.id.study_task_item_bottom_text2);


        HashMap<String, String> showMap = new HashMap<>();
        if (isDouble) {
            showMap.put("stage_id", String.valueOf(StudyCacheHolder.getInstance().getInterestLabelId()));
            showMap.put("task_type", items.entityType);
            HubbleUtil.onShowEvent(mContext, "5660399176935424", showMap);

        } else {
            showMap.put("clazz_lesson_number", items.cellClazzLessonNumber);
            showMap.put("task_type", items.entityType);
            HubbleUtil.onShowEvent(mContext, "5552536563640320", showMap);
        }


        // Entity types other than these four set no image, so a recycled view keeps its previous
        // drawable.
        switch (items.entityType) {
            case "TASK_TYPE_HOMEWORK_CORRECTION":
                itemImg.setImageResource(R.drawable.study_ic_task_item_img_work_revice);
                break;
            case "TASK_TYPE_HOMEWORK_SUBMIT":
                itemImg.setImageResource(R.drawable.study_ic_task_item_img_sumbit_work);
                break;
            case "TASK_TYPE_PLAYBACK":
                itemImg.setImageResource(R.drawable.study_ic_task_item_img_video);
                break;
            case "TASK_TYPE_VIDEO":
                itemImg.setImageResource(R.drawable.study_ic_task_item_img_scan_video);
                break;
        }
        title.setText(items.taskTitle);
        msg.setText(items.taskDescription);
        if (items.credit > 0) {
            number.setText("+" + items.credit);
        }
        // Reset to hidden on every bind so a recycled row does not keep an old button. It is shown
        // only when the button text is non-empty.
        status.setVisibility(View.GONE);
        if (items.button != null && !TextUtils.isEmpty(items.button.buttonText)) {
            status.setVisibility(View.VISIBLE);
            status.setText(items.button.buttonText);
            // Statuses not listed here leave the enabled state and colours as the recycled view
            // had them.
            switch (items.taskStatus) {
                case "TASK_STATUS_UNDONE":
                case "TASK_STATUS_DOING":
                    status.setEnabled(true);
                    status.setBackgroundResource(R.drawable.study_shape_solid_ff4d0d);
                    status.setTextColor(Color.parseColor("#FF4D0D"));
                    break;
                case "TASK_STATUS_DONE":
                case "TASK_STATUS_EXPIRED":
                    status.setEnabled(false);
                    status.setBackgroundResource(R.drawable.study_bg_r15_cdcdcd);
                    status.setTextColor(mContext.getResources().getColor(R.color.resource_library_FFFFFF));
                    break;
                case "TASK_STATUS_TO_BE_RECEIVED":
                    status.setEnabled(true);
                    status.setBackgroundResource(R.drawable.study_bg_gradient_ff4400_toffa281);
                    status.setTextColor(mContext.getResources().getColor(R.color.resource_library_FFFFFF));
                    break;
            }
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> clickMap = new HashMap<>();
                    if (isDouble) {
                        clickMap.put("stage_id", String.valueOf(StudyCacheHolder.getInstance().getInterestLabelId()));
                        clickMap.put("task_type", items.entityType);
                        HubbleUtil.onClickEvent(mContext, "5552674021271552", clickMap);

                    } else {
                        clickMap.put("clazz_lesson_number", items.cellClazzLessonNumber);
                        clickMap.put("element_text", items.button!=null&&!TextUtils.isEmpty(items.button.buttonText)?items.button.buttonText:"");
                        clickMap.put("task_type", items.entityType);
                        HubbleUtil.onClickEvent(mContext, "5552565118658560", clickMap);
                    }
                    // The button is disabled before the request so repeat taps cannot send a
                    // second claim. onFailed enables it again.
                    if (items.taskStatus.equals("TASK_STATUS_TO_BE_RECEIVED")) {
                        if (mIStudyTaskCreditGet != null) {
                            status.setEnabled(false);
                            mIStudyTaskViewCallBack.showDialog();

                            StudyTaskApi.getTaskReceiveTaskCredit(BaseApplication.getInstance(), isDouble, items.taskNumber, new ApiListener<StudyReceiveTaskCredit>() {
                                @Override
                                public void onFailed(int code, String error) {
                                    mIStudyTaskViewCallBack.dismissDialog();
                                    status.setEnabled(true);
                                    ToastUtils.showShortToast("领取失败");
                                }

                                @Override
                                public void onSuccess(StudyReceiveTaskCredit object, String msg, String requestId) {
                                    mIStudyTaskViewCallBack.dismissDialog();

                                    if (object != null) {
                                        object.isDouble = isDouble;
                                        object.credit = items.receiveCredit;
                                        status.setEnabled(false);
                                        status.setText("已领取");
                                        status.setBackgroundResource(R.drawable.study_bg_r15_cdcdcd);
                                        status.setTextColor(mContext.getResources().getColor(R.color.resource_library_FFFFFF));
                                        helper.getView(R.id.study_task_item_time).setVisibility(View.GONE);
                                        items.taskStatus = "TASK_STATUS_DONE";
                                        items.button.buttonText = "已领取";
                                        Rect rect = new Rect();
                                        status.getGlobalVisibleRect(rect);
                                        mIStudyTaskCreditGet.resultTaskCredit(items.taskNumber, object, rect);

                                    } else {
                                        ToastUtils.showShortToast("领取失败");
                                    }
                                }
                            });


                        }


                    } else {

                        // These types need the button params to contain integer "type" and
                        // "courseType" plus "number". With empty params the click does nothing,
                        // and the return keeps these types from falling through to the scheme.
                        if (items.entityType.equals("TASK_TYPE_PLAYBACK") || items.entityType.equals("TASK_TYPE_VIDEO")) {
                            String paramsStr = items.button.buttonParams;
                            if (!TextUtils.isEmpty(paramsStr)) {
                                Map<String, String> paramsMap = getMapString(paramsStr);
                                StudyOutJumper.enterRoom(mContext, Integer.parseInt(paramsMap.get("type")), Integer.parseInt(paramsMap.get("courseType")), paramsMap.get("number"), -1);
                            }
                            return;
                        }

                        BJActionUtil.sendToTarget(BaseApplication.getInstance(), items.button.buttonScheme);

                    }
                }
            });
        }
        bottomText1.setText(items.bottomTextOne);
        bottomText2.setText(items.bottomTextTwo + "  " + items.bottomTextThree);


        //显示逻辑
        if (items.isShowCountDown) {

            if (items.rewardCredit > 0) {
                number.setText("+" + items.rewardCredit);
            }

        } else {
            if (items.credit > 0) {
                number.setText("+" + items.credit);
            }
        }

        if (items.taskStatus.equals("TASK_STATUS_TO_BE_RECEIVED")) {
            if (items.receiveCredit > 0) {
                number.setText("+" + items.receiveCredit);
            }
        }


        // The time line shows the countdown when it is flagged and positive, otherwise "<date> 到期"
        // when isShowDate is set and expireTime is non-empty, otherwise nothing. Done and expired
        // rows always hide it, overriding both cases.
        if (items.isShowCountDown && items.countDownTime > 0) {
            helper.getView(R.id.study_task_item_time).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.study_task_item_time)).setText("倒计时:" + getTime(items.countDownTime));
        } else if (items.isShowDate && !TextUtils.isEmpty(items.expireTime)) {
            helper.getView(R.id.study_task_item_time).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.study_task_item_time)).setText(getStringTime(items.expireTime) + " 到期");
        } else {
            helper.getView(R.id.study_task_item_time).setVisibility(View.GONE);
        }

        if (items.taskStatus.equals("TASK_STATUS_DONE") || "TASK_STATUS_EXPIRED".equals(items.taskStatus)) {
            helper.getView(R.id.study_task_item_time).setVisibility(View.GONE);
        }


    }

    /**
     * Unlike the collection overloads, this one does not call handleTime on the item. It only
     * appends it and starts the timer.
     */
    @Override
    public void addData(@NonNull StudyTaskModel.CreditTaskItems data) {
        super.addData(data);
        startTime();
    }


}
