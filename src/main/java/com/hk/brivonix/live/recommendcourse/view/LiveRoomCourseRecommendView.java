/*
 * A floating teacher avatar in the live room that can be dragged and tapped to open the
 * recommended-course dialog. The constructor copies the course list and creates one dialog
 * fragment that is reused for every show. initViews binds the views, loads the avatar, shows the
 * course count and makes the avatar reappear when the dialog is dismissed. initData2 adds a touch
 * listener that moves the avatar within its parent and saves the final position as margins. The
 * listener returns false so the click listener still fires, and a flag set once movement passes
 * the touch slop suppresses that click after a drag. Opening the dialog by a tap, by
 * showRecommendCourse(false) or by updateView hides the avatar. Statistics maps set here are also
 * passed on to the dialog.
 */
package com.hk.brivonix.live.recommendcourse.view;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.valravia.android.zenberix_basesdk.base.BaseBusinessView;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.live.R;
import com.hk.brivonix.study.model.RecommendCourseModel;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 直播间推荐课 view
 */

public class LiveRoomCourseRecommendView extends BaseBusinessView implements View.OnClickListener, IStatistics<HashMap<String, HashMap<String, String>>> {

    private ViewGroup parent;
    private RelativeLayout teacherAvatarLayout;
    private ImageView teacherAvatarView;
    private TextView tv_discount;
    private int chatWidth;
    /**
     * Touch position inside the avatar at ACTION_DOWN. It is not updated on move because the
     * avatar follows the finger. For example, a finger that lands at x=50 and moves 10 px gives
     * x=60 and dx=10. After the view shifts by 10, a further 5 px reads as x=55 and dx=5.
     */
    private float lastX;
    private float lastY;
    /**
     * Screen coordinates at ACTION_DOWN, used for the slop check because they don't shift when the
     * avatar moves.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Parent size, read on the first touch because it is 0 before layout. Once set, the drag
     * bounds are never recomputed.
     */
    private int parentWidth;
    private int parentHeight;
    private int touchSlop;
    /**
     * Allowed range for the avatar's left and top edges while dragging.
     */
    private int top, left, right, bottom;
    private List<RecommendCourseModel> recommendCourseModelList = new ArrayList<>();
    private Context context;
    private LRCourseRecommendDialogFragment mRecommendDialogFragment;
    private HashMap<String, HashMap<String, String>> mStatistics;
    private RelativeLayout content;
    /**
     * Set when a gesture moves past the touch slop; onClick then ignores the tap that ends it.
     */
    private boolean isClickDisable;
    private AnimatorSet set;
    private int indicatorPosition;
    private String avatarUrl;

    public LiveRoomCourseRecommendView(Context context, List<RecommendCourseModel> recommendCourseModelList, String avatarUrl, int chatWidth) {
        super(context);
        this.context = context;
        // Copies the entries into this view's own list; updateView later replaces that list with
        // the caller's.
        this.recommendCourseModelList.addAll(recommendCourseModelList);
        this.avatarUrl = avatarUrl;
        this.chatWidth = chatWidth;
        mRecommendDialogFragment = new LRCourseRecommendDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_view_course_recommend_view;
    }

    @Override
    protected void initViews() {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The system's scaled distance, in pixels, that a finger must move before the gesture
        // counts as a drag rather than a tap.
        touchSlop = configuration.getScaledTouchSlop();
        content = (RelativeLayout) findView(R.id.live_home_course_recommend_view_root_layout);
        teacherAvatarLayout = (RelativeLayout) findView(R.id.live_home_course_recommend_view_teacher_layout);
        teacherAvatarView = (ImageView) findView(R.id.live_home_course_recommend_view_teacher_avatar);
        tv_discount = (TextView) findView(R.id.live_home_course_recommend_view_discount);
        // The avatar's parent gives the drag bounds.
        parent = (ViewGroup) teacherAvatarLayout.getParent();
        ImageLoader.with(context).centerCrop().load(avatarUrl, teacherAvatarView);
        // For example, three courses give "3门课限时特惠".
        tv_discount.setText(recommendCourseModelList.size() + "门课限时特惠");
        teacherAvatarLayout.setOnClickListener(this);
        // The avatar is hidden whenever the dialog opens, and this shows it again when the dialog
        // closes.
        mRecommendDialogFragment.setOnDismissListener(dialog -> teacherAvatarLayout.setVisibility(View.VISIBLE));
    }

    /**
     * 为 true 时显示老师头像入口，否则弹出推荐课弹窗
     */
    public void showRecommendCourse(boolean visibility) {
        if (visibility) {
            teacherAvatarLayout.setVisibility(View.VISIBLE);
        } else {
            showRecommendCourse();
        }
    }

    /**
     * 用新的推荐课列表刷新弹窗
     */
    public void updateView(@NonNull List<RecommendCourseModel> recommendCourseModelList) {
        this.recommendCourseModelList = recommendCourseModelList;
        // If the dialog is not showing, it is shown and filled. If it is, it is refreshed in
        // place, which also cancels the old countdowns and returns to the first page. The context
        // must be a FragmentActivity or the cast throws.
        if (!mRecommendDialogFragment.isVisible()) {
            mRecommendDialogFragment.showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), LRCourseRecommendDialogFragment.TAG, true);
            mRecommendDialogFragment.setData(recommendCourseModelList);
        } else {
            HubbleStatisticsSDK.onEventV2(context, "2", "4217492285515776", "");
            mRecommendDialogFragment.updateView(recommendCourseModelList);
        }
        // Both branches leave the dialog open, so the avatar is hidden either way.
        teacherAvatarLayout.setVisibility(View.GONE);
        // Locale.CHINA fixes the digit formatting whatever the device locale is.
        tv_discount.setText(String.format(Locale.CHINA, "%d门课限时特惠", recommendCourseModelList.size()));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData2() {
        teacherAvatarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                // Measured lazily because the parent has no size until it is laid out.
                if (parentWidth == 0 && parentHeight == 0) {
                    parentWidth = parent.getWidth();
                    parentHeight = parent.getHeight();
                    left = 0;
                    top = 0;
                    // For example, a parent 1080 wide and an avatar 160 wide allow left edges from
                    // 0 to 920.
                    right = parentWidth - teacherAvatarLayout.getWidth();
                    bottom = parentHeight - teacherAvatarLayout.getHeight();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cleared at the start of every gesture, so an earlier drag does not block
                        // a later tap.
                        isClickDisable = false;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = x - lastX;
                        float dy = y - lastY;
                        // Measured from the down point, not the last event, so slow drags are
                        // caught too. Once set, the flag stays true until the next ACTION_DOWN.
                        if (Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop) {
                            isClickDisable = true;
                        }
                        // Clamps the new left and top into the bounds and keeps the size. For
                        // example, a left of 900 plus a dx of 50 gives 950, which is clamped to
                        // 920, with the right edge at 1080. layout() moves the view without
                        // changing its layout params.
                        teacherAvatarLayout.layout(
                                Math.max(Math.min(teacherAvatarLayout.getLeft() + (int) dx, right), left),
                                Math.max(Math.min(teacherAvatarLayout.getTop() + (int) dy, bottom), top),
                                Math.max(Math.min(teacherAvatarLayout.getLeft() + (int) dx, right), left) + teacherAvatarLayout.getWidth(),
                                Math.max(Math.min(teacherAvatarLayout.getTop() + (int) dy, bottom), top) + teacherAvatarLayout.getHeight());
                        break;
                    case MotionEvent.ACTION_UP:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) teacherAvatarLayout.getLayoutParams();
                        // Saves the dragged position as margins so the next layout pass does not
                        // snap the avatar back. For example, a parent 1600 tall and a bottom at
                        // 1400 give a bottom margin of 200.
                        layoutParams.bottomMargin = parentHeight - teacherAvatarLayout.getBottom();
                        layoutParams.leftMargin = teacherAvatarLayout.getLeft();
                        teacherAvatarLayout.setLayoutParams(layoutParams);
                        break;
                }
                // Returning false lets the view's own touch handling run, and that handling is
                // what delivers onClick.
                return false;
            }
        });
    }

    @Override
    protected void release2() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.live_home_course_recommend_view_teacher_layout) {
            // A tap that ends a drag does not open the dialog.
            if (isClickDisable) {
                return;
            }
            // Reports a click event only when a "stat1" entry has been supplied.
            if (mStatistics != null && mStatistics.containsKey("stat1")) {
                HubbleUtil.onClickEvent(context, "3962525655328768", mStatistics.get("stat1"));
            }
            showRecommendCourse();
        }
    }

    @Override
    public void createStatistics(HashMap<String, HashMap<String, String>> statistics) {
        this.mStatistics = statistics;
        // Keeps the dialog's statistics in step with this view's.
        mRecommendDialogFragment.createStatistics(mStatistics);
    }

    @Override
    public HashMap<String, HashMap<String, String>> getStatistics() {
        return mStatistics;
    }

    private void showRecommendCourse() {
        // Shows the dialog under its TAG, fills it with the current list and hides the avatar. The
        // dismiss listener set in initViews brings the avatar back. The context must be a
        // FragmentActivity.
        mRecommendDialogFragment.showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), LRCourseRecommendDialogFragment.TAG, true);
        mRecommendDialogFragment.setData(recommendCourseModelList);
        teacherAvatarLayout.setVisibility(View.GONE);
    }
}
