/*
 * Shows one public course as a card: bindData fills the title, the enrolment count, the first
 * master teacher and a single action button whose label and click behaviour depend on whether the
 * course is live and whether the user has bought it. Live courses enter the room through the
 * IEnterRoomProvider route, signing up first through goSign when not bought; unbought non-live
 * courses sign up directly, and bought ones open the course detail link. goSign posts a free order
 * and, on success, broadcasts a CommonEvent and shows SignSuccessGuideDialogFragment. The static
 * BizBaseConst.ENTER_LIVE_NUMBER and LIVE_COURSE_NUMBER carry a pending room entry from
 * enterLiveRoom across a sign-up to a later bindData, which enters the room and clears them.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.hk.brivonix.bizbase.util.PublicCourseCoverTransformation;
import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.module.live.IEnterRoomProvider;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ResourceUtil;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 公开课新卡片
 */
public class PublicCourseNewCardView extends BaseConstraintLayout implements ICourseCardView {

    /**
     * Event id sent with the card click in jump().
     */
    public static final String PUBLIC_COURSE_CLICK = "47599759";

    /**
     * Course from the latest bindData call; click logging, openCourseDetail and jump read it.
     */
    private CourseV1Model.CourseV1 mCourseV1;
    /**
     * Cancelled and cleared in onDetachedFromWindow if set.
     */
    private IRequest request;
    /**
     * Card position, sent as a string with the jump() click event.
     */
    private int position;
    /**
     * Channel id padded into the shareKey in goSign; null or empty gives nine zeros.
     */
    private String mChannelId;
    /**
     * Only 4 and 5 are acted on: each adds its own source label to click events and its own
     * segment to the shareKey; any other value adds neither.
     */
    private int mType;

    public PublicCourseNewCardView(Context context) {
        super(context);
    }

    public PublicCourseNewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        // Inflates the card layout and sets the card background once, when the view is created.
        setContentView(R.layout.bizbase_new_course_card_public);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bizbase_public_course_card_new_bg));
    }

    @Override
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending request when the view leaves the window and drops the reference, so a
        // second detach does nothing.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Below 10 enrolments a fixed text is shown instead of the number, e.g. 3 gives the fixed text
     * and 25 gives "25人已报名"; zero and negative counts also get the fixed text.
     */
    private String getStudyCount(int studentCount) {
        String studyCount = "";
        if (studentCount < 10) {
            studyCount = "火热报名中";
        } else {
            studyCount = studentCount + "人已报名";
        }
        return studyCount;
    }

    public void bindData(final CourseV1Model.CourseV1 course) {
        mCourseV1 = course;
        String title = "";
        // A null or empty class name shows as an empty title.
        viewQuery.id(R.id.bizbase_course_card_v3_public_course_title).text(
                TextUtils.isEmpty(course.clazzName) ? "" : course.clazzName);
        viewQuery.id(R.id.bizbase_course_card_v3_public_course_will_num).text(getStudyCount(course.studentCount));
        // The optional views are hidden first so nothing from an earlier bindData on the same view
        // stays visible; the code below shows them again only when the data calls for it.
        viewQuery.id(R.id.bizbase_course_card_v3_public_course_living_group).gone();
        viewQuery.id(R.id.bizbase_course_card_v3_teacher_name).gone();
        viewQuery.id(R.id.bizbase_course_card_v3_teacher_nickName).gone();
        viewQuery.id(R.id.bizbase_course_card_v3_public_course_start_time).gone();
        // Only the first master teacher is used. A non-empty name shows the name and the tag line,
        // and the tag line falls back to a placeholder string when tags is empty; the avatar is
        // loaded only when posterUrl is set.
        if (course.masterTeachers != null && course.masterTeachers.size() > 0) {
            CourseV1Model.MasterTeacher masterTeacher = course.masterTeachers.get(0);
            if (!TextUtils.isEmpty(masterTeacher.name)) {
                viewQuery.id(R.id.bizbase_course_card_v3_teacher_name).visible();
                viewQuery.id(R.id.bizbase_course_card_v3_teacher_name).text(masterTeacher.name);
                viewQuery.id(R.id.bizbase_course_card_v3_teacher_nickName).visible();
                if (!TextUtils.isEmpty(masterTeacher.tags)) {
                    viewQuery.id(R.id.bizbase_course_card_v3_teacher_nickName).text(masterTeacher.tags);
                } else {
                    viewQuery.id(R.id.bizbase_course_card_v3_teacher_nickName).text(R.string.bizbase_teacher_tag_placeholder);
                }
            }
            if (!TextUtils.isEmpty(masterTeacher.posterUrl)) {
                ImageLoader.with(getContext())
                        .transform(new PublicCourseCoverTransformation(DpPx.dip2px(getContext(), 15), DpPx.dip2px(getContext(), 40)))
                        .load(masterTeacher.posterUrl, viewQuery.id(R.id.bizbase_course_card_v3_teacher_avatar).view(ImageView.class));
            }
        }
        // Live course: the button enters the room, and a pending entry saved by enterLiveRoom may
        // trigger an automatic room entry below.
        if (course.isLiving) {
            // 直播中
            viewQuery.id(R.id.bizbase_course_card_v3_public_course_living_group).visible();
            ImageLoader.with(getContext()).load(R.drawable.bizbase_course_living, viewQuery.id(R.id.bizbase_course_card_v3_public_course_iv_living).view(ImageView.class));
            viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).view(TextView.class)
                    .setTextColor(ResourceUtil.getColorStateListByDrawable(getResources(),
                            R.drawable.resource_library_selecter_minor_green_text));
            viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).text("进入教室");
            viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).background(R.drawable.resource_library_selecter_minor_green_button);
            // The course captured here is the one bound now; the logged clazz_number comes from
            // mCourseV1, the latest bound course.
            viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).view(TextView.class).setOnClickListener(new View.OnClickListener() {
                // Called by the login listener once the user has logged in
                public void enterLiveRoomAfterLogin(CourseV1Model.CourseV1 loggedInCourse) {
                    enterLiveRoom(loggedInCourse);
                }

                @Override
                public void onClick(View v) {
                    // DoubleClickUtils decides whether this click is let through; a rejected click
                    // neither logs nor acts.
                    if (DoubleClickUtils.canClick()) {
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("clazz_number", mCourseV1.clazzNumber);
                        if (mType == 4) {
                            map1.put("source", "首页公开课");
                        } else if (mType == 5) {
                            map1.put("source", "每日打卡页");
                        }
                        HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.PUBLIC_ENTER_ROOM_CLICK, map1);
                        // When not logged in, opens login and registers an application-level
                        // listener that enters this course's room after login; returning here
                        // means nothing else runs on this click.
                        if (!UserHolderUtil.getUserHolder().checkLogin()) {
                            CommonJumper.login();
                            BaseApplication.getInstance().setLoginListener(() -> enterLiveRoomAfterLogin(course));
                            return;
                        }
                        enterLiveRoom(course);
                    }
                }
            });
            // Auto-entry: a room number stored by enterLiveRoom before a sign-up must equal this
            // course's live lesson number, and the course must now be bought with the user logged
            // in.
            if (!TextUtils.isEmpty(BizBaseConst.ENTER_LIVE_NUMBER) && course.hasBuy &&
                    UserHolderUtil.getUserHolder().checkLogin() &&
                    !TextUtils.isEmpty(course.liveClazzLessonNumber) &&
                    BizBaseConst.ENTER_LIVE_NUMBER.equals(course.liveClazzLessonNumber)) {
                // Both statics are cleared before navigating, so a later bindData of the same
                // course does not enter the room again.
                BizBaseConst.ENTER_LIVE_NUMBER = "";
                BizBaseConst.LIVE_COURSE_NUMBER = "";
                ARouter.getInstance().navigation(IEnterRoomProvider.class).enterLiveRoom(getContext(), course.clazzType, course.liveClazzLessonNumber);
            }
        } else {
            // 开课时间
            if (course.latelyBeginTime > 0) {
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_start_time).visible();
                // latelyBeginTime is in seconds; the L suffix makes the product a long, so the
                // millisecond value cannot overflow int. A begin time takes precedence over
                // arrangement.
                title = TimeUtils.convertToStr(course.latelyBeginTime * 1000L);
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_start_time).text(title);
            } else if (!TextUtils.isEmpty(course.arrangement)) {
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_start_time).visible();
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_start_time).text(course.arrangement);
            }
            // Bought and not live: a gray "已报名" button that opens the course detail page.
            if (course.hasBuy) {
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).text("已报名");
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).view(TextView.class)
                        .setTextColor(ResourceUtil.getColorStateListByDrawable(getResources(),
                                R.drawable.resource_library_selecter_minor_gray_text));
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).background(R.drawable.resource_library_selecter_minor_gray_button);
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).clicked(new BaseClickListener(p1 -> {
                    openCourseDetail();
                    return null;
                }));
            } else {
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).text("免费报名");
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).textColor(getResources().getColor(R.color.resource_library_white));
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).background(R.drawable.resource_library_selecter_major_button);
                // Not bought: the sign-up button. Unlike the live branch, login here passes the
                // follow-up as a callback to CommonJumper.login instead of registering it on
                // BaseApplication.
                viewQuery.id(R.id.bizbase_course_card_v3_public_course_button).view(TextView.class).setOnClickListener(new View.OnClickListener() {
                    // Called by the login listener once the user has logged in
                    public void goSignAfterLogin(CourseV1Model.CourseV1 loggedInCourse) {
                        goSign(loggedInCourse, false);
                    }

                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.canClick()) {
                            HashMap<String, String> map2 = new HashMap<>();
                            map2.put("clazz_number", mCourseV1.clazzNumber);
                            if (mType == 4) {
                                map2.put("source", "首页公开课");
                            } else if (mType == 5) {
                                map2.put("source", "每日打卡页");
                            }
                            HubbleUtil.onClickEvent(getContext(), BizBaseConst.EventID.SIGN_PUBLIC_COURSE_CLICK, map2);
                            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                                CommonJumper.login(() -> goSignAfterLogin(course));
                                return;
                            }
                            goSign(course, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the detail deep link from the bound course's clazzNumber and hands it to
     * BJActionUtil.
     */
    protected void openCourseDetail() {
        String jumpUrl;
        jumpUrl = "bjhlstudent://o.c?a=classroomCellCourseDetail&cellClazzNumber="
                + mCourseV1.clazzNumber;
        BJActionUtil.sendToTarget(getContext(), jumpUrl);
    }

    /**
     * Without a live lesson number there is no room to enter, so only a toast is shown and no
     * state changes.
     */
    private void enterLiveRoom(CourseV1Model.CourseV1 course) {
        if (TextUtils.isEmpty(course.liveClazzLessonNumber)) {
            // liveClazzLessonNumber 为空
            showToast("系统开小差啦，刷新页面试试~");
            return;
        }
        // Stored before signing up so that, once the course is bought, a later bindData of it
        // enters the room; goSign clears them again on most failures.
        BizBaseConst.ENTER_LIVE_NUMBER = course.liveClazzLessonNumber;
        BizBaseConst.LIVE_COURSE_NUMBER = course.clazzNumber;
        if (!course.hasBuy) {
            goSign(course, true);
        } else {
            ARouter.getInstance().navigation(IEnterRoomProvider.class).enterLiveRoom(getContext(), course.clazzType, course.liveClazzLessonNumber);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    /**
     * Does nothing unless a course is bound and it has a detail schema.
     */
    public void jump() {
        if (mCourseV1 != null && !TextUtils.isEmpty(mCourseV1.clazzDetailSchema)) {
            // One random trace id goes into both the click event and the schema passed through
            // HubbleUtil.getET, so both events carry the same id.
            String traceid = UUID.randomUUID().toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("traceid", traceid);
            HubbleUtil.onClickEvent(getContext(), PUBLIC_COURSE_CLICK, map, mCourseV1.getLoggerId(), String.valueOf(position));
            BJActionUtil.sendToTarget(getContext(), HubbleUtil.getET(mCourseV1.clazzDetailSchema, BizBaseConst.EventID.COURSE_DETAIL_LOAD, traceid));
        }
    }

    static class TextItem implements IAlertItem {

        @Override
        public AlertItemEnum getType() {
            return null;
        }

        @Override
        public String getContent() {
            return "test";
        }

        @Override
        public int getStyle() {
            return 0;
        }
    }

    @Override
    public void setSearchID(String id) {

    }

    @Override
    public void setSearchResultType(String setSearchResultType) {

    }

    /**
     * Posts a free-order request for the course with a progress dialog shown; isLiving only
     * selects the shareKey prefix. Both outcomes dismiss the dialog.
     */
    private void goSign(CourseV1Model.CourseV1 course, final boolean isLiving) {
        showProgressDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("clazzNumber", course.clazzNumber);
        // The sub-class number is sent only when present; after a successful order it is filled
        // from the response.
        if (!TextUtils.isEmpty(course.subClazzNumber)) {
            httpParams.put("cellSubclazzNumber", course.subClazzNumber);
        }
        // 数据来源
        StringBuilder stringBuilder = new StringBuilder();
        // The shareKey is the prefix, the type segment, then the channel part. For example,
        // isLiving true, mType 4 and channel "12" give "n_3" + "010101" + "120000000".
        if (isLiving) {
            stringBuilder.append("n_3");
        } else {
            stringBuilder.append("n_2");
        }
        if (mType == 4) {
            stringBuilder.append("010101");
        } else if (mType == 5) {
            stringBuilder.append("010106");
        }
        if (TextUtils.isEmpty(mChannelId)) {
            stringBuilder.append("000000000");
        } else {
            // A one-character id becomes "0" + id + seven zeros, e.g. "7" gives "070000000";
            // longer ids are right-padded with zeros to nine characters, and ids over nine
            // characters are appended without padding.
            if (mChannelId.length() == 1) {
                stringBuilder.append("0");
                stringBuilder.append(mChannelId);
                stringBuilder.append("0000000");
            } else {
                stringBuilder.append(mChannelId);
                int size = 9 - mChannelId.length();
                for(int i = 0; i < size; i++) {
                    stringBuilder.append("0");
                }
            }
        }
        Map<String, Object> keyValuePairs = new HashMap<>();
        keyValuePairs.put("deviceId", AppParam.DID);
        keyValuePairs.put("appType", 2);
        keyValuePairs.put("shareKey", stringBuilder.toString());
        httpParams.addV1("orderFlowBody", keyValuePairs);

        Request.post(getContext(), BizBaseUrlConstant.creatOrderV2(), httpParams, CreateFreeOrderModel.class, new ApiListener<CreateFreeOrderModel>() {
            @Override
            public void onSuccess(CreateFreeOrderModel model, String msg, String requestId) {
                // Broadcasts the signed-up course number through EventBus.
                CommonEvent event = new CommonEvent(268435464);
                event.writeString("course", course.clazzNumber);
                EventBus.getDefault().post(event);
                PublicCourseNewCardView.this.dismissProgressDialog();
                // Writes the returned sub-class number onto the course object the click listeners
                // hold, so later calls with it send that number.
                course.subClazzNumber = model.cellSubclazzNumber;
                // The guide dialog needs a FragmentActivity context and is skipped otherwise;
                // showAllowingStateLoss lets it be shown even after the activity state has been
                // saved.
                if (PublicCourseNewCardView.this.getContext() instanceof FragmentActivity) {
                    SignSuccessGuideDialogFragment.newInstance(mType, course, "", "").showAllowingStateLoss(((FragmentActivity) PublicCourseNewCardView.this.getContext()).getSupportFragmentManager(), "sign");
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                // Code 10 posts the same course event as a success and keeps the pending room
                // entry. Any other code clears the pending entry when it belongs to this course,
                // so a failed sign-up never leads to an automatic room entry. Both cases show msg
                // as a toast.
                if (errorCode == 10) {
                    CommonEvent event = new CommonEvent(268435464);
                    event.writeString("course", course.clazzNumber);
                    EventBus.getDefault().post(event);
                } else {
                    if (!TextUtils.isEmpty(BizBaseConst.LIVE_COURSE_NUMBER) && !TextUtils.isEmpty(course.clazzNumber) &&
                            BizBaseConst.LIVE_COURSE_NUMBER.equals(course.clazzNumber)) {
                        BizBaseConst.LIVE_COURSE_NUMBER = "";
                        BizBaseConst.ENTER_LIVE_NUMBER = "";
                    }
                }
                PublicCourseNewCardView.this.dismissProgressDialog();
                PublicCourseNewCardView.this.showToast(msg);
            }
        });

    }

}
