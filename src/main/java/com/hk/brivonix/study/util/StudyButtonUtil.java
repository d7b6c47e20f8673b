/*
 * Builds and wires the clickable buttons for course lists, homework entries and order lists.
 * getButtonOptionByType styles a TextView by button type and, on click, either enters a course
 * room through StudyOutJumper or fetches assistant info and shows a contact dialog.
 * setHomeworkButton styles a TextView by homework status and routes a click to homework detail,
 * the stage test explanation or the same assistant dialog. Both read tracking and routing data
 * from tags the caller put on the view, and both share the static lastClickTime debounce and the
 * static progressDialog used while assistant info loads. getOrderListButtonStyle turns an order
 * URL's action parameter into a ready button whose click reports an event and dispatches that URL.
 */
package com.hk.brivonix.study.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.api.CourseCenterApi;
import com.hk.brivonix.study.interfaces.HomeworkButtonOptions;
import com.hk.brivonix.study.model.AssistantInfoModel;
import com.hk.brivonix.study.model.ButtonOptions;
import com.hk.brivonix.study.ui.course.fragment.ContactAssistantDialogFragment;
import com.hk.zenvenix.common.greendao.gen.AnswerModelDao;
import com.hk.zenvenix.common.greendao.helper.AssistDbHelper;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.manager.CommonStartManager;
import com.hk.zenvenix.common.model.AnswerModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.ui.v5.button.MajorButton;
import com.hk.zenvenix.common.ui.v5.button.MinorGrayButton;
import com.hk.zenvenix.common.ui.v5.button.V5Button;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class StudyButtonUtil {

    /**
     * Minimum gap in milliseconds between two accepted clicks. It is shared with lastClickTime by
     * every button this class wires, so a click on one button also blocks clicks on any other.
     * Example: a click at t=5000 sets lastClickTime to 5000; a click at 5800 is ignored (800 <
     * 1000), and one at 6000 is accepted.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    public static long lastClickTime = 0;
    /**
     * Homework status codes compared against HomeworkButtonOptions.getHomeworkStatus() in
     * setHomeworkButton. The not-submitted value 0 also appears as a literal in both stage test
     * conditions.
     */
    private static final int HOMEWORK_STATUS_UNPUBLISHED = -1;
    private static final int HOMEWORK_STATUS_NOT_SUBMITTED = 0;
    private static final int HOMEWORK_STATUS_SUBMITTED_NOT_CORRECTED = 10;
    private static final int HOMEWORK_STATUS_CORRECTED_SUBMITTED = 11;
    private static final int HOMEWORK_STATUS_TO_BE_CORRECTED = 20;
    private static final int HOMEWORK_STATUS_RIGHT = 30;
    private static final int HOMEWORK_STATUS_CORRECTED = 40;
    private static final int HOMEWORK_STATUS_TO_BE_CORRECTED_TO_BE_TEACHER_EVALUATION = 21;
    private static final int HOMEWORK_STATUS_ANSWER_RIGHT_TO_BE_TEACHER_EVALUATION = 31;
    private static final int HOMEWORK_STATUS_CORRECTED_TO_BE_TEACHER_EVALUATION = 41;
    private static final int HOMEWORK_STATUS_EXCELLENT_ANSWER = 50;
    private static final int TEST_HOMEWORK_STATUS_UNUPLOAD = -2;
    /**
     * Static, so only the most recently shown loading dialog is tracked; showProgressDialog
     * replaces this reference on each call.
     */
    private static LoadingDialog progressDialog;

    /**
     * Clearing the reference after dismissing makes a second call a no-op, since both assistant
     * request callbacks may reach here.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoading();
            progressDialog = null;
        }
    }

    /**
     * Convenience overload that passes -1 as isLockOrder.
     */
    public static String enterRoom(Context context, int courseStartType, int courseType, String cellClazzLessonNumber) {
        return enterRoom(context, courseStartType, courseType, cellClazzLessonNumber, -1);
    }

    /**
     * Queries locally stored AnswerModel rows. A milestoneOrQuestion of 1 matches HomeworkNumber,
     * and any other value matches QuestionNumber. Returns null when the key is empty, when the DAO
     * is null, or when SQLite throws, so callers must treat null like an empty list.
     */
    public static List<AnswerModel> find(String milestoneAndQuestionNumber, int milestoneOrQuestion) {
        List<AnswerModel> list = null;
        try {
            if (!TextUtils.isEmpty(milestoneAndQuestionNumber) && CommonStartManager.getInstance().getDaoSession().getAnswerModelDao() != null) {
                WhereCondition whereCondition;
                if (milestoneOrQuestion == 1) {
                    whereCondition = AnswerModelDao.Properties.HomeworkNumber.eq(milestoneAndQuestionNumber);
                } else {
                    whereCondition = AnswerModelDao.Properties.QuestionNumber.eq(milestoneAndQuestionNumber);
                }
                list = CommonStartManager.getInstance().getDaoSession().getAnswerModelDao().queryBuilder().where(whereCondition).list();
            }
        } catch (SQLiteException dbException) {
            // The SQLite failure is handed to AssistDbHelper.createTableIfNeed, and this call
            // still returns null without retrying the query.
            AssistDbHelper.createTableIfNeed(dbException);
            return null;
        }
        return list;
    }

    //获取按钮
    @SuppressLint("ResourceType")
    public static void getButtonOptionByType(final TextView view, final ButtonOptions buttonOptions) {
        // A null options object or empty button text hides the view.
        if (buttonOptions != null && !TextUtils.isEmpty(buttonOptions.getButtonText())) {
            // Visibility is set before styling so a view that an earlier bind hid comes back.
            view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(buttonOptions.getButtonText())) {
                // Tracking and routing values come from tags the caller stored on the view. The
                // course type tag is unboxed straight to int, so the caller must set
                // R.id.adapter_item_course_type before binding.
                String showEvent = (String) view.getTag(R.id.adapter_item_show_event_id);
                String event = (String) view.getTag(R.id.adapter_item_event_id);
                String eventType = (String) view.getTag(R.id.adapter_item_event_type);
                String loggerId = (String) view.getTag(R.id.adapter_item_logger_id);
                String index = (String) view.getTag(R.id.adapter_item_index);
                final String cellClazzLessonNumber = (String) view.getTag(R.id.adapter_item_cell_lesson_number);
                final int courseType = (int) view.getTag(R.id.adapter_item_course_type);
                final String assistantNumber = (String) view.getTag(R.id.adapter_item_assistant_number);
                view.setText(buttonOptions.getButtonText());

                // Reports the show event to the statistics SDK each time the button is bound, and
                // only when a show-event tag exists.
                if (!TextUtils.isEmpty(showEvent)) {
                    HubbleStatisticsSDK.onEventV2(view.getContext(), "4", showEvent, loggerId, index);
                }

                // These parameters go to BaseClickListener together with the click event id and
                // index.
                final HashMap<String, String> customParams = new HashMap<>();
                customParams.put("element_text", buttonOptions.getButtonText());
                if (!TextUtils.isEmpty(eventType)) {
                    customParams.put("content_type", eventType);
                }

                // The type is also stored as a tag on the view. Re-enabling first undoes the
                // disabled state left by an earlier bind as type 0. Types outside 0–5 keep
                // whatever background and text color the view already had.
                int actionType = buttonOptions.getButtonType();
                view.setTag(R.id.button_type, actionType);
                view.setEnabled(true);
                // Type 0 gives a disabled gray button, 1 green, 2 to 4 orange, and 5 the
                // contact-assistant style.
                switch (actionType) {
                    case 0:
                        view.setEnabled(false);
                        view.setBackgroundResource(R.drawable.resource_library_shape_r_d9d9d9_1dp_t_r100);
                        view.setTextColor(view.getContext().getResources().getColor(R.color.resource_library_CCCCCC));
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.resource_library_selecter_minor_green_button);
                        view.setTextColor(view.getContext().getResources().getColorStateList(R.drawable.resource_library_selecter_minor_green_text));
                        break;
                    case 2:
                    case 3:
                    case 4:
                        view.setBackgroundResource(R.drawable.resource_library_selecter_minor_orange_button);
                        view.setTextColor(view.getContext().getResources().getColorStateList(R.drawable.resource_library_selecter_minor_orange_text));
                        break;
                    case 5://联系助教
                        view.setBackgroundResource(R.drawable.resource_library_selector_btn_assistant);
                        view.setTextColor(view.getContext().getResources().getColor(R.color.resource_library_FF3A3A));
                        break;
                }
                view.setOnClickListener(new BaseClickListener(event, new OnClickListener() {
                    @Override
                    public String onClick(View view) {
                        Context context = view.getContext();
                        // A click while the host activity is finishing returns null. This check
                        // runs before the debounce, so such a click does not use up the one-second
                        // window.
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (activity.isFinishing()) {
                                return null;
                            }
                        }
                        long currentTime = System.currentTimeMillis();
                        // A click inside the debounce window skips all actions and returns the
                        // tagged loggerId.
                        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            // Every type except 5 enters the room, with the button type passed as
                            // courseStartType. enterRoom always returns null, so this branch
                            // returns null as the log id.
                            if (buttonOptions.getButtonType() != 5) {
                                BJRemoteLog.w("StudyButtonUtil enterRoom type = " + buttonOptions.getButtonType() + " courseType = " + courseType + " cellClazzLessonNumber = " + cellClazzLessonNumber, 2);
                                String logId = StudyButtonUtil.enterRoom(view.getContext(), buttonOptions.getButtonType(), courseType, cellClazzLessonNumber);
                                return logId;
                            } else if (!TextUtils.isEmpty(assistantNumber)) {
                                String logId = StudyButtonUtil.showAssistantDialogFragment(view.getContext(), assistantNumber);
                                return logId;
                            } else {
                                ToastUtils.showShortToast(view.getContext(), "无效的助教number");
                            }
                        }
                        return loggerId;
                    }
                }, index, customParams));
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Only the host "o.c" with an "a" parameter of goPay, orderAddressDetail, classDetail,
     * orderDetail or odetail yields a button. Any other URL returns null, so callers must
     * null-check. The first three actions build a MajorButton, and the two detail actions build a
     * MinorGrayButton. Each button gets its own event id tag, which its click handler reads back.
     */
    public static V5Button getOrderListButtonStyle(final Context context, final String url, String loggerId) {
        V5Button button = null;
        BJUrl myUrl = BJUrl.parse(url);
        Style style = null;
        // Putting the constant first in equals keeps a null host from throwing.
        if ("o.c".equals(myUrl.getHost())) {
            if (myUrl.getParameters() != null && myUrl.getParameters().containsKey("a")) {
                String action = myUrl.getParameters().get("a");
                if ("goPay".equals(action)) {
                    button = new MajorButton(context);
                    button.setTag(R.id.adapter_item_event_id, "8124556");
                    style = new Style.Build().text(context.getString(R.string.order_btn_txt_go_pay)).build();
                } else if ("orderAddressDetail".equals(action)) {
                    button = new MajorButton(context);
                    button.setTag(R.id.adapter_item_event_id, "26253809");
                    style = new Style.Build().text(context.getString(R.string.order_btn_txt_order_address_detail)).build();
                } else if ("classDetail".equals(action)) {
                    button = new MajorButton(context);
                    button.setTag(R.id.adapter_item_event_id, "8124529");
                    style = new Style.Build().text(context.getString(R.string.order_btn_txt_go_buy)).build();
                } else if ("orderDetail".equals(action) || "odetail".equals(action)) {
                    button = new MinorGrayButton(context);
                    button.setTag(R.id.adapter_item_event_id, "8124495");
                    style = new Style.Build().text(context.getString(R.string.order_btn_txt_order_detail)).build();
                }
                // style is non-null exactly when one of the action branches created a button, so
                // button is non-null inside this block.
                if (style != null) {
                    style.setGravity(Gravity.CENTER);
                    style.setTextSize(12);
                    // The event is reported only when an event id tag is present. It includes the
                    // position only when the position tag is non-negative. The URL is dispatched
                    // in every case, whether or not logging happened.
                    style.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = ViewUtil.getViewTagString(v, R.id.adapter_item_event_id);
                            if (!TextUtils.isEmpty(tag)) {
                                int index = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                                String logId = ViewUtil.getViewTagString(v, R.id.adapter_item_logger_id);
                                if (index >= 0) {
                                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", tag, logId, String.valueOf(index));
                                } else {
                                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", tag, logId);
                                }
                            }
                            BJActionUtil.sendToTarget(v.getContext(), url);
                        }
                    });
                    // The logger id is stored as a tag here and read back by the click handler
                    // above.
                    button.setTag(R.id.adapter_item_logger_id, loggerId);
                    setStyle(button, style);
                }
            }
        }
        return button;
    }

    /**
     * Plain holder of optional view attributes. A zero, null or empty field means leave that
     * attribute unchanged when setStyle applies it.
     */
    private static class Style {
        String text;
        int backgroundResource;
        int textColor;
        int gravity;
        int textSize;
        View.OnClickListener clickListener;

        void setText(String text) {
            this.text = text;
        }

        void setBackgroundResource(int backgroundResource) {
            this.backgroundResource = backgroundResource;
        }

        void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        void setGravity(int gravity) {
            this.gravity = gravity;
        }

        void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public String getText() {
            return text;
        }

        public int getBackgroundResource() {
            return backgroundResource;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getGravity() {
            return gravity;
        }

        public int getTextSize() {
            return textSize;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Only text has a builder method, so every built Style has zero background, color, gravity
         * and size and a null listener. The caller sets gravity, size and listener afterwards.
         */
        private static class Build {
            String text;
            int backgroundResource;
            int textColor;
            int gravity;
            int textSize;
            View.OnClickListener clickListener;

            Build text(String text) {
                this.text = text;
                return this;
            }

            Style build() {
                Style style = new Style();
                style.setBackgroundResource(backgroundResource);
                style.setText(text);
                style.setGravity(gravity);
                style.setTextSize(textSize);
                style.setTextColor(textColor);
                style.setClickListener(clickListener);
                return style;
            }
        }

    }

    /**
     * Applies only the fields that are set. Text, size, color and gravity are applied only when
     * the view is a TextView. Because zero means unset, a color value of 0 cannot be applied
     * through this method.
     */
    private static void setStyle(View view, Style style) {
        if (style.getBackgroundResource() != 0) {
            view.setBackgroundResource(style.getBackgroundResource());
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (!TextUtils.isEmpty(style.getText())) {
                textView.setText(style.getText());
            }
            if (style.getTextSize() != 0) {
                // The size is taken as sp, so the value 12 used for order buttons becomes 12sp.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
            }
            if (style.getTextColor() != 0) {
                textView.setTextColor(style.getTextColor());
            }
            if (style.getGravity() != 0) {
                textView.setGravity(style.getGravity());
            }
        }

        if (style.getClickListener() != null) {
            view.setOnClickListener(style.getClickListener());
        }
    }

    /**
     * Delegates to StudyOutJumper and always returns null, which click listeners pass back as
     * their log id.
     */
    public static String enterRoom(Context context, int courseStartType, int courseType, String cellClazzLessonNumber, int isLockOrder) {
        StudyOutJumper.enterRoom(context, courseStartType, courseType, cellClazzLessonNumber, isLockOrder);
        return null;
    }

    /**
     * Same as the overload above, with category and data strings also passed to StudyOutJumper.
     */
    public static String enterRoom(Context context, int courseStartType, int courseType, String cellClazzLessonNumber, int isLockOrder, String category, String dataString) {
        StudyOutJumper.enterRoom(context, courseStartType, courseType, cellClazzLessonNumber, isLockOrder, category, dataString);
        return null;
    }

    /**
     * Shows the loading dialog, starts the request and returns the request's loggerId at once,
     * before any response arrives. On success with data it dismisses the loading dialog and shows
     * the contact dialog. The context is cast to FragmentActivity there, so it must be one. On
     * failure it dismisses the loading dialog and shows the server message as a toast.
     */
    public static String showAssistantDialogFragment(final Context context, String assistantNumber) {
        showProgressDialog(context);
        return CourseCenterApi.getAssistantInfo(context, assistantNumber, new ApiListener<AssistantInfoModel>() {
            @Override
            public void onSuccess(AssistantInfoModel data, String msg, String code) {
                if (data != null) {
                    dismissProgressDialog();
                    ContactAssistantDialogFragment dialog = ContactAssistantDialogFragment.newInstance(data);
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissProgressDialog();
                ToastUtils.showShortToast(context, msg);
            }
        }).loggerId;
    }


    /**
     * Creates a new dialog on each call and overwrites the static reference used by
     * dismissProgressDialog.
     */
    public static synchronized void showProgressDialog(Context context) {
        progressDialog = new LoadingDialog(context);
        progressDialog.showLoading();
    }

    /**
     * 设置作业button
     */
    public static void setHomeworkButton(final TextView view, final HomeworkButtonOptions buttonOptions, boolean isOpenNewHomework, boolean isOldCourse) {
        // Reads the same tags as getButtonOptionByType, but without the course type. Unlike that
        // method, null options or empty homework text leave the view untouched instead of hiding
        // it.
        String showEvent = (String) view.getTag(R.id.adapter_item_show_event_id);
        String event = (String) view.getTag(R.id.adapter_item_event_id);
        String eventType = (String) view.getTag(R.id.adapter_item_event_type);
        String loggerId = (String) view.getTag(R.id.adapter_item_logger_id);
        String index = (String) view.getTag(R.id.adapter_item_index);
        final String assistantNumber = (String) view.getTag(R.id.adapter_item_assistant_number);
        if (buttonOptions != null && !TextUtils.isEmpty(buttonOptions.getHomeworkText())) {
            // Statuses not listed here keep the view's previous look.
            switch (buttonOptions.getHomeworkStatus()) {
                // Unpublished homework (-1) gives a disabled gray button.
                case HOMEWORK_STATUS_UNPUBLISHED://未发布
                    view.setEnabled(false);
                    view.setBackgroundResource(R.drawable.resource_library_shape_r_ededed_1px_t_r50);
                    view.setTextColor(view.getContext().getResources().getColor(R.color.resource_library_CDCDCD));
                    break;
                case HOMEWORK_STATUS_EXCELLENT_ANSWER:
                case HOMEWORK_STATUS_CORRECTED_SUBMITTED:
                case HOMEWORK_STATUS_ANSWER_RIGHT_TO_BE_TEACHER_EVALUATION:
                case HOMEWORK_STATUS_CORRECTED_TO_BE_TEACHER_EVALUATION:
                case HOMEWORK_STATUS_CORRECTED://已批改
                case HOMEWORK_STATUS_RIGHT://正确
                case HOMEWORK_STATUS_TO_BE_CORRECTED:// 待批改
                case HOMEWORK_STATUS_TO_BE_CORRECTED_TO_BE_TEACHER_EVALUATION:
                case HOMEWORK_STATUS_SUBMITTED_NOT_CORRECTED:
                case HOMEWORK_STATUS_NOT_SUBMITTED: // 未交
                    // All submitted, corrected and not-submitted states share one enabled orange
                    // style.
                    view.setEnabled(true);
                    view.setBackgroundResource(R.drawable.resource_library_shape_r_f57c00_1px_white_r50);
                    view.setTextColor(view.getContext().getResources().getColor(R.color.resource_library_FF6C00));
                    break;
                // The not-uploaded test status (-2) uses the contact-assistant style, and its
                // click opens the assistant dialog.
                case TEST_HOMEWORK_STATUS_UNUPLOAD:
                    view.setEnabled(true);
                    view.setBackgroundResource(R.drawable.resource_library_selector_btn_assistant);
                    view.setTextColor(view.getContext().getResources().getColor(R.color.resource_library_FF3A3A));
                    break;
            }

            view.setVisibility(View.VISIBLE);
            view.setText(buttonOptions.getHomeworkText());

            final HashMap<String, String> customParams = new HashMap<>();
            customParams.put("element_text", buttonOptions.getHomeworkText());
            if (!TextUtils.isEmpty(eventType)) {
                customParams.put("content_type", eventType);
            }
            // The show event is reported on every bind, after the text is set.
            if (!TextUtils.isEmpty(showEvent)) {
                HubbleStatisticsSDK.onEventV2(view.getContext(), "4", showEvent, loggerId, index);
            }
            view.setOnClickListener(new BaseClickListener(event, new OnClickListener() {
                @Override
                public String onClick(View v) {
                    // Unlike getButtonOptionByType, a click inside the debounce window returns
                    // null here rather than loggerId.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        if (buttonOptions.getHomeworkStatus() == TEST_HOMEWORK_STATUS_UNUPLOAD) {
                            if (!TextUtils.isEmpty(assistantNumber)) {
                                String logId = StudyButtonUtil.showAssistantDialogFragment(view.getContext(), assistantNumber);
                                return logId;
                            } else {
                                ToastUtils.showShortToast(view.getContext(), "无效的助教number");
                            }
                        } else {
                            // With the new homework flow off, a click always opens homework
                            // detail. With it on, the stage test explanation opens when either
                            // condition holds. Example: type 2 with status 0 meets condition 1 and
                            // goes to the explanation. Type 1 with status 0 and no stored answers
                            // meets condition 2 and also goes there. Type 1 with status 0 and
                            // saved answers opens the detail.
                            if (!TextUtils.isEmpty(buttonOptions.getHomeworkNumber())) {
                                if (!isOpenNewHomework) {
                                    StudyOutJumper.homeworkDetail(view.getContext(), buttonOptions.getHomeworkNumber(), false, null);
                                } else {
                                    if (!intoStageTestExplainCondition1(buttonOptions) && !intoStageTestExplainCondition2(buttonOptions, isOldCourse)) {
                                        StudyOutJumper.homeworkDetail(view.getContext(), buttonOptions.getHomeworkNumber(), false, null);
                                        return loggerId;
                                    } else {
                                        StudyOutJumper.stageTestExplain(buttonOptions.getHomeworkNumber());
                                    }
                                }
                            } else {
                                ToastUtils.showShortToast(view.getContext(), "作业number为空");
                            }
                        }
                        return loggerId;
                    }
                    return null;

                }
            }, index, customParams));
        }
    }

    /**
     * 满足此条件的不让进练习详情 ，直接进阶段测说明
     */
    private static boolean intoStageTestExplainCondition1(HomeworkButtonOptions buttonOptions) {
        // True only for homework type 2 that is still in the not-submitted status 0.
        return buttonOptions.getHomeworkType() == 2 && buttonOptions.getHomeworkStatus() == 0;
    }

    /**
     * 满足此条件的不让进练习详情 ，直接进阶段测说明
     */
    private static boolean intoStageTestExplainCondition2(HomeworkButtonOptions buttonOptions, boolean isOldCourse) {
        // find with 1 matches on HomeworkNumber. A null result from a query error counts as no
        // saved answers, the same as an empty list. For a course that is not old, any homework
        // type qualifies. Example: an old course with type 3 and status 0 gives false.
        List<AnswerModel> answerModels = find(buttonOptions.getHomeworkNumber(), 1);
        return (buttonOptions.getHomeworkType() == 1 || !isOldCourse) && buttonOptions.getHomeworkStatus() == 0 && (answerModels == null || answerModels.size() == 0);
    }

}
