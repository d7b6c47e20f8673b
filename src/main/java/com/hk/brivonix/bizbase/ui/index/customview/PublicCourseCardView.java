/*
 * Renders one course card in a list and drives two actions from it: entering a live class and
 * signing up for a free course. bindData fills the views from a CourseV1 and wires the buttons,
 * and each button asks the user to log in first if needed. Entering an unbought live class first
 * places a free order through goSign. It also records the lesson in the static
 * BizBaseConst.ENTER_LIVE_NUMBER and LIVE_COURSE_NUMBER, so a later bindData of the now-bought
 * course opens the room by itself. Click analytics depend on type, position and the search fields,
 * so the setters must run before the user clicks.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.course.model.CreateFreeOrderModel;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.signSuccess.SignSuccessGuideDialogFragment;
import com.hk.brivonix.bizbase.util.DoubleClickUtils;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.module.live.IEnterRoomProvider;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.UUID;

public class PublicCourseCardView extends BaseConstraintLayout implements ICourseCardView {
    //点击公开课
    public static final String PUBLIC_COURSE_CLICK = "40349054";
    //点击精品课
    public static final String GOOD_COURSE_CLICK = "40349078";
    public static final String PUBLIC_COURSE_A_CLICK = "47599738";
    //点击搜索公开课
    public static final String SEARCH_COURSE_CLICK = "40349106";
    /**
     * Sent only from the enter-room button, and only when type is 3.
     */
    public static final String SEARCH_ENTER_ROOM_CLICK = "40349260";

    private IRequest request;
    /**
     * Type 2 and type 3 pick different click event IDs in jump, type 3 also adds search fields to
     * every click event, and the value is passed to the sign-success dialog.
     */
    private int type;
    /**
     * Null until the first bindData, which is why jump checks it; hubbleSearch and the click
     * handlers read it without a check.
     */
    private CourseV1Model.CourseV1 mCourseV1;
    /**
     * Sent as trace_id in search analytics; it may be null.
     */
    private String mSearchID;
    private String mSearchResultType;
    /**
     * List position, sent as a string with the click events.
     */
    private int position;

    public PublicCourseCardView(Context context) {
        super(context);
    }

    public PublicCourseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_course_card_public);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_selector_card_v5));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Rebinds the card for a new course. Every status view is reset and then only the ones that
     * fit the live or not-live state are shown. Because of that, a recycled card keeps no buttons
     * from the course it showed before.
     */
    public void bindData(CourseV1Model.CourseV1 courseV1) {
        mCourseV1 = courseV1;

        if (courseV1.masterSubject != null && !TextUtils.isEmpty(courseV1.masterSubject.name)) {

            viewQuery.id(R.id.bizbase_course_card_v2_public_course_tag).visible();
            viewQuery.id(R.id.bizbase_course_card_v2_public_course_tag).text(courseV1.masterSubject.name);
        } else {

            viewQuery.id(R.id.bizbase_course_card_v2_public_course_tag).gone();
        }
        if (!TextUtils.isEmpty(courseV1.clazzName)) {

            viewQuery.id(R.id.bizbase_course_card_v2_public_course_title).text(courseV1.clazzName);
        }
        if (courseV1.masterTeachers != null && !courseV1.masterTeachers.isEmpty()) {

            viewQuery.id(R.id.bizbase_course_card_v2_public_teacher_list).visible();
            // The teacher list's click leads to the same detail page as a click on the card
            // itself.
            viewQuery.id(R.id.bizbase_course_card_v2_public_teacher_list).view(TeacherListView.class).bindData(courseV1.masterTeachers);
            viewQuery.id(R.id.bizbase_course_card_v2_public_teacher_list)
                    .view(TeacherListView.class)
                    .setOnViewClickListener(new TeacherListView.OnViewClickListener() {
                        @Override
                        public void onClick() {
                            jump();
                        }
                    });
        } else {

            viewQuery.id(R.id.bizbase_course_card_v2_public_teacher_list).gone();
        }

        // getStudyCount hides small numbers behind a fixed label.
        viewQuery.id(R.id.bizbase_course_card_v2_public_course_will_num).text(getStudyCount(courseV1.studentCount));

        // These five views are hidden first, so each branch below only has to show what it needs.
        viewQuery.id(R.id.bizbase_course_card_v2_public_course_living_group).gone();
        viewQuery.id(R.id.bizbase_course_card_v2_public_course_start_time).gone();
        viewQuery.id(R.id.bizbase_course_card_v2_public_course_enter_room).gone();
        viewQuery.id(R.id.bizbase_course_card_v2_public_course_has_subscribe).gone();
        viewQuery.id(R.id.bizbase_course_card_v2_public_course_go_sign).gone();

        if (courseV1.isLiving) {
            viewQuery.id(R.id.bizbase_course_card_v2_public_course_living_group).visible();
            ImageLoader.with(getContext()).load(R.drawable.bizbase_course_living,
                    viewQuery.id(R.id.bizbase_course_card_v2_public_course_iv_living).view(ImageView.class));

            viewQuery.id(R.id.bizbase_course_card_v2_public_course_enter_room).visible();
            viewQuery.id(R.id.bizbase_course_card_v2_public_course_enter_room).view(TextView.class)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The double-click guard drops quick repeat taps, so one press cannot
                            // start two room entries or two analytics events.
                            if (DoubleClickUtils.canClick()) {
                                if (type == 3) {
                                    HashMap<String, String> params = new HashMap<>();
                                    hubbleSearch(params);
                                    HubbleUtil.onClickEvent(getContext(), SEARCH_ENTER_ROOM_CLICK, params, mCourseV1.getLoggerId(),
                                            String.valueOf(position));
                                }
                                // When the user is not logged in, entry waits until login
                                // succeeds; if login fails, nothing happens.
                                if (!UserHolderUtil.getUserHolder().checkLogin()) {

                                    CommonJumper.login(new CommonJumper.LoginListener() {
                                        @Override
                                        public void loginSuccess() {
                                            enterLiveRoom(courseV1);
                                        }

                                        @Override
                                        public void loginFail() {

                                        }
                                    });
                                } else {

                                    enterLiveRoom(courseV1);
                                }
                            }
                        }
                    });

            // Finishes a room entry that was waiting on a sign-up. enterLiveRoom stored the lesson
            // number, and once the order succeeds and the list rebinds with hasBuy true, the
            // matching card opens the room without another tap.
            if (!TextUtils.isEmpty(BizBaseConst.ENTER_LIVE_NUMBER)) {
                //用户尝试进入直播间，报名成功回到页面自动进入直播间
                if (courseV1.hasBuy && UserHolderUtil.getUserHolder().checkLogin() &&
                        !TextUtils.isEmpty(courseV1.liveClazzLessonNumber) && BizBaseConst.ENTER_LIVE_NUMBER.equals(courseV1.liveClazzLessonNumber)) {

                    // The markers are cleared before navigating, so a later rebind of the same
                    // card cannot open the room a second time.
                    BizBaseConst.ENTER_LIVE_NUMBER = "";
                    BizBaseConst.LIVE_COURSE_NUMBER = "";
                    ARouter.getInstance().navigation(IEnterRoomProvider.class).enterLiveRoom(getContext(), courseV1.clazzType,
                            courseV1.liveClazzLessonNumber);
                }
            }

        } else {
            // A begin time above zero wins over the arrangement text. If neither is set, the
            // start-time view stays hidden.
            if (courseV1.latelyBeginTime > 0) {

                viewQuery.id(R.id.bizbase_course_card_v2_public_course_start_time).visible();
                // The value is multiplied by 1000L, which makes the product a long before
                // TimeUtils formats it.
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_start_time).text(TimeUtils.convertToStr(courseV1.latelyBeginTime * 1000L));
            } else if (!TextUtils.isEmpty(courseV1.arrangement)) {
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_start_time).visible();
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_start_time).text(courseV1.arrangement);
            }

            if (courseV1.hasBuy) {
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_has_subscribe).visible();
                // The subscribed label is shown but disabled, so it takes no action.
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_has_subscribe).view(TextView.class).setEnabled(Boolean.FALSE);
            } else {
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_go_sign).visible();
                viewQuery.id(R.id.bizbase_course_card_v2_public_course_go_sign).view(TextView.class).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.canClick()) {
                            HashMap<String, String> map = new HashMap<>();
                            // clazz_number is always sent; the search source and search fields are
                            // added only for type 3.
                            map.put("clazz_number", mCourseV1.clazzNumber);
                            if (type == 3) {
                                map.put("source", "搜索页");
                                hubbleSearch(map);
                            }
                            HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.SIGN_PUBLIC_COURSE_CLICK, map);
                            if (!UserHolderUtil.getUserHolder().checkLogin()) {

                                CommonJumper.login(new CommonJumper.LoginListener() {
                                    @Override
                                    public void loginSuccess() {
                                        // Signing up from this button passes isLive false, so the
                                        // share key is built with 2.
                                        goSign(courseV1, false);
                                    }

                                    @Override
                                    public void loginFail() {

                                    }
                                });
                            } else {
                                goSign(courseV1, false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Places a free order for the course while a progress dialog is shown. For isLive false the
     * share key becomes "n_" + "2" + "010103" + "000000000", which is "n_2010103000000000"; live
     * sign-ups use 3 instead of 2. The dialog is dismissed on both success and failure.
     */
    private void goSign(CourseV1Model.CourseV1 courseV1, boolean isLive) {
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.addV1("clazzNumber", courseV1.clazzNumber);
        // cellSubclazzNumber is sent only when a sub-class number is known, for example one saved
        // by an earlier successful order.
        if (!TextUtils.isEmpty(courseV1.subClazzNumber)) {

            params.put("cellSubclazzNumber", courseV1.subClazzNumber);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("n_");
        if (isLive) {
            sb.append("3");
        } else {
            sb.append("2");
        }
        sb.append("010103").append("000000000");

        HashMap<String, Object> orderFlowMap = new HashMap<>();
        orderFlowMap.put("deviceId", AppParam.DID);
        orderFlowMap.put("appType", 2);

        orderFlowMap.put("shareKey", sb);
        params.addV1("orderFlowBody", orderFlowMap);

        Request.post(getContext(), BizBaseUrlConstant.creatOrderV2(), params,
                CreateFreeOrderModel.class, new ApiListener<CreateFreeOrderModel>() {
                    @Override
                    public void onFailed(int code, String msg) {

                        // Failure code 10 still posts the same order event as success, so
                        // listeners refresh the same way in both cases.
                        if (code == 10) {
                            CommonEvent creatOrderSuccess = new CommonEvent(268435464);
                            creatOrderSuccess.writeString("course", courseV1.clazzNumber);
                            EventBus.getDefault().post(creatOrderSuccess);
                        } else {

                            // For other failures, the pending live entry is dropped when it
                            // belongs to this course. Otherwise a later rebind could try to open a
                            // room for a course that was never bought.
                            if (!TextUtils.isEmpty(BizBaseConst.LIVE_COURSE_NUMBER) && !TextUtils.isEmpty(courseV1.clazzNumber) &&
                                    BizBaseConst.LIVE_COURSE_NUMBER.equals(courseV1.clazzNumber)) {

                                BizBaseConst.LIVE_COURSE_NUMBER = "";
                                BizBaseConst.ENTER_LIVE_NUMBER = "";
                            }
                        }
                        // Any failure ends with the progress dialog dismissed and the server
                        // message shown.
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(CreateFreeOrderModel data, String errorCode, String msg) {

                        // Posts the order event so other screens can refresh. Entering the room
                        // after a live sign-up happens through the rebind check in bindData, not
                        // here.
                        CommonEvent creatOrderSuccess = new CommonEvent(268435464);
                        creatOrderSuccess.writeString("course", courseV1.clazzNumber);
                        EventBus.getDefault().post(creatOrderSuccess);

                        // The model returned by the server is written back into the shared course
                        // object, so later orders for it send cellSubclazzNumber.
                        courseV1.subClazzNumber = data.cellSubclazzNumber;
                        dismissProgressDialog();
                        // The guide dialog needs a FragmentActivity's fragment manager; with any
                        // other context only the event and the dialog dismissal happen.
                        // showAllowingStateLoss lets the dialog commit even after the activity has
                        // saved its state.
                        if (getContext() instanceof FragmentActivity) {

                            SignSuccessGuideDialogFragment dialogFragment = SignSuccessGuideDialogFragment.newInstance(type, courseV1, "", "");
                            dialogFragment.showAllowingStateLoss(((FragmentActivity) getContext()).getSupportFragmentManager(), "sign");
                        }
                    }
                });
    }

    /**
     * Opens the live room directly when the course is already bought. Otherwise it signs the user
     * up first with isLive true. With no lesson number it only shows a toast and leaves the static
     * markers unchanged.
     */
    private void enterLiveRoom(CourseV1Model.CourseV1 dataBean) {
        if (TextUtils.isEmpty(dataBean.liveClazzLessonNumber)) {

            showToast("系统开小差啦，刷新页面试试~");
            return;
        }

        // These markers are set before the sign-up so that the rebind check in bindData and the
        // failure path in goSign can find this lesson again.
        BizBaseConst.ENTER_LIVE_NUMBER = dataBean.liveClazzLessonNumber;
        BizBaseConst.LIVE_COURSE_NUMBER = dataBean.clazzNumber;
        if (!dataBean.hasBuy) {

            goSign(dataBean, true);
        } else {
            ARouter.getInstance().navigation(IEnterRoomProvider.class).enterLiveRoom(getContext(), dataBean.clazzType,
                    dataBean.liveClazzLessonNumber);
        }
    }

    /**
     * Opens the course detail page and logs the click. It does nothing when no course is bound or
     * the course has no detail schema.
     */
    public void jump() {
        if (mCourseV1 != null && !TextUtils.isEmpty(mCourseV1.clazzDetailSchema)) {
            // One trace ID goes both into the click event and into the target built by
            // HubbleUtil.getET, which links the click to the detail-page load event.
            String traceid = UUID.randomUUID().toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("traceid", traceid);
            String hubbleId;
            // The event ID follows type: 2 uses GOOD_COURSE_CLICK, 3 uses SEARCH_COURSE_CLICK plus
            // the search fields, and any other value, 0 included, uses PUBLIC_COURSE_CLICK.
            switch (type) {
                case 2:
                    hubbleId = GOOD_COURSE_CLICK;
                    break;
                case 3:
                    hubbleId = SEARCH_COURSE_CLICK;
                    hubbleSearch(map);
                    break;
                default:
                    hubbleId = PUBLIC_COURSE_CLICK;
                    break;
            }
            HubbleUtil.onClickEvent(getContext(), hubbleId, map, mCourseV1.getLoggerId(), String.valueOf(position));
            BJActionUtil.sendToTarget(getContext(),
                    HubbleUtil.getET(mCourseV1.clazzDetailSchema, BizBaseConst.EventID.COURSE_DETAIL_LOAD, traceid));
        }
    }

    /**
     * Adds search analytics fields to the caller's map in place, and needs mCourseV1 to be set.
     * present_subject is added only when a subject exists, and item_type only when the result type
     * is not empty. trace_id and classtype are added even when null.
     */
    private void hubbleSearch(HashMap<String, String> map) {
        map.put("trace_id", mSearchID);
        map.put("clazz_number", mCourseV1.clazzNumber);
        if (mCourseV1.masterSubject != null) {
            map.put("present_subject", mCourseV1.masterSubject.name);
        }
        map.put("classtype", mCourseV1.category);
        if (!TextUtils.isEmpty(mSearchResultType)) {
            map.put("item_type", mSearchResultType);
        }
    }

    /**
     * Counts under 10, zero and negatives included, give the fixed label. For example, 25 gives
     * "25人已报名".
     */
    private String getStudyCount(int studentCount) {
        if (studentCount < 10) {
            return "火热报名中";
        } else {
            return studentCount + "人已报名";
        }
    }

    @Override
    public void setSearchID(@Nullable String searchID) {
        mSearchID = searchID;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setSearchResultType(String mSearchResultType) {
        this.mSearchResultType = mSearchResultType;
    }

    /**
     * Needs to be set before a click so the event reports the right list position.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
