/*
 * Shows a vertically sliding carousel of course cards in an AdapterViewFlipper, plus "more"
 * controls. onCreate inflates the layout and, once the flipper has been measured, installs slide
 * animations and starts flipping. bindData then builds the adapter the first time and hands it to
 * the flipper. The adapter reads the course list and a per-position flag array from fields that
 * each bind replaces. Each click, on a "more" control or on a card, sends a click event and opens
 * the parent zone with the tag given through setTag.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.TimeUtils;

public class ParentZoneView extends BaseConstraintLayout implements View.OnClickListener {
    private AdapterViewFlipper mViewFlipper;
    private LearningTargetModel.Tag mTag;
    private BaseAdapter mAdapter;
    private CourseV1Model mModel;
    /**
     * One slot per course from the last bind: 0 until that position's show event has been sent,
     * then 1.
     */
    private int[] mInts;

    public ParentZoneView(Context context) {
        super(context);
    }

    public ParentZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(@NonNull final CourseV1Model model) {
        // A fresh array on each bind lets every card of the new model report its show event once
        // again.
        mInts = new int[model.items.size()];
        mModel = model;
        // The adapter is built only on the first bind. getCount/getView read the model from the
        // latest bind through mModel.
        if (mAdapter == null) {
            mAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return mModel.items.size();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // The bounds check guards against mInts and the list the adapter reads
                    // differing in length.
                    if (position >= 0 && position < mInts.length) {
                        // The flipper cycles through the cards again and again; this flag limits
                        // the show event to the first display of each position after a bind.
                        if (mInts[position] == 0) {
                            mInts[position] = 1;
                            HubbleUtil.onShowEventV2(getContext(), "4677301952210944", null, String.valueOf(position));
                        }
                    }
                    final CourseV1Model.CourseV1 courseV1Model = mModel.items.get(position);
                    // A new view is inflated on every call; convertView is not reused.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.bizbase_parent_zone_item, mViewFlipper, false);
                    View parent2 = view.findViewById(R.id.item_parent_zone_container);
                    TextView tagTV = view.findViewById(R.id.item_parent_zone_tag);
                    TextView itemParentZoneCourseName = view.findViewById(R.id.item_parent_zone_course_name);

                    TextView itemParentZoneCourseBeginTime = view.findViewById(R.id.item_parent_zone_course_begin_time);

                    Group itemParentZoneLivingGroup = view.findViewById(R.id.item_parent_zone_living_group);
                    ImageView itemParentZoneLivingIv = view.findViewById(R.id.item_parent_zone_iv_living);

                    TextView itemParentZoneCourseNumber = view.findViewById(R.id.item_parent_zone_course_number);
                    ImageView itemParentZoneTeacherAvatar = view.findViewById(R.id.item_parent_zone_teacher_avatar);
                    TextView itemParentZoneTeacherName = view.findViewById(R.id.item_parent_zone_teacher_name);

                    // Without a master subject the tag text stays as the layout provides it.
                    if (courseV1Model.masterSubject != null) {
                        tagTV.setText(courseV1Model.masterSubject.name);
                    }
                    itemParentZoneCourseName.setText(courseV1Model.clazzName);
                    // A live course shows the living group and image and hides the start time.
                    // Otherwise it is the reverse, and the time text comes from latelyBeginTime
                    // or, when that is 0 or less, from arrangement.
                    if (courseV1Model.isLiving){
                        itemParentZoneLivingGroup.setVisibility(VISIBLE);
                        ImageLoader.with(view.getContext()).load(R.drawable.bizbase_course_living,itemParentZoneLivingIv);
                        itemParentZoneCourseBeginTime.setVisibility(GONE);
                    }else {
                        itemParentZoneCourseBeginTime.setVisibility(VISIBLE);
                        itemParentZoneLivingGroup.setVisibility(GONE);

                        long latelyBeginTime = courseV1Model.latelyBeginTime;

                        if(latelyBeginTime > 0){
                            // latelyBeginTime is multiplied by 1000 before TimeUtils formats it,
                            // so 1500 is passed on as 1500000.
                            itemParentZoneCourseBeginTime.setText(TimeUtils.convertToStr(latelyBeginTime * 1000));
                        }else {
                            // With neither a positive begin time nor an arrangement, the time text
                            // keeps whatever the layout supplies.
                            if(!TextUtils.isEmpty(courseV1Model.arrangement)){
                                itemParentZoneCourseBeginTime.setText(courseV1Model.arrangement);
                            }
                        }
                    }
                    // Below ten students a fixed label replaces the count: 9 shows the label, 10
                    // shows "10人已报名".
                    if (courseV1Model.studentCount < 10) {
                        itemParentZoneCourseNumber.setText("火热报名中");
                    } else {
                        itemParentZoneCourseNumber.setText(courseV1Model.studentCount + "人已报名");
                    }
                    // Only the first master teacher is shown; the avatar falls back to the default
                    // image while loading and on error.
                    if (courseV1Model.masterTeachers != null && !courseV1Model.masterTeachers.isEmpty()) {
                        ImageLoader.with(getContext()).placeholder(R.drawable.common_ic_mine_avatar_default).error(R.drawable.common_ic_mine_avatar_default).circleCrop().load(courseV1Model.masterTeachers.get(0).avatar, itemParentZoneTeacherAvatar);
                        itemParentZoneTeacherName.setText(courseV1Model.masterTeachers.get(0).name);
                    }
                    // All cards share this view as their click handler; onClick tells cards from
                    // the "more" controls by view id.
                    parent2.setOnClickListener(ParentZoneView.this);

                    return view;
                }
            };
        }
        // If bindData runs before onCreate, mViewFlipper is null, so the adapter is built but not
        // attached.
        if (mViewFlipper != null) {
            mViewFlipper.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Both kinds of click end in the same parent zone jump; only the reported event id
        // differs.
        String eventId = "";
        int id = v.getId();
        if (id == R.id.bizbase_parent_zonev2_more || id == R.id.bizbase_parent_zonev2_more_arrow) {
            eventId = "4677217800251392";
        } else if (id == R.id.item_parent_zone_container) {
            eventId = "4677281124083712";
        }
        HubbleUtil.onClickEvent(v.getContext(), eventId, null);
        BizBaseJumper.parentZone(mTag);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_parent_zone_content);
        mViewFlipper = (AdapterViewFlipper) viewQuery.id(R.id.bizbase_parent_zonev2_flipper).view();
        // Posted so the height is read after the flipper has been laid out; read earlier it could
        // be 0 and the slides would move no distance. Each new card moves y from the full height
        // up to 0, and the outgoing one from 0 to minus the height, both over 500 ms at constant
        // speed.
        mViewFlipper.post(() -> {
            int measuredHeight = mViewFlipper.getMeasuredHeight();
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mViewFlipper, "y", measuredHeight, 0.0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(500);
            final ObjectAnimator outAni = ObjectAnimator.ofFloat(mViewFlipper, "y", 0.0f, -measuredHeight);
            outAni.setInterpolator(new LinearInterpolator());
            outAni.setDuration(500);
            mViewFlipper.setInAnimation(animator);
            mViewFlipper.setOutAnimation(outAni);
            mViewFlipper.startFlipping();
        });
        viewQuery.id(R.id.bizbase_parent_zonev2_more).clicked(this);
        viewQuery.id(R.id.bizbase_parent_zonev2_more_arrow).clicked(this);
    }

    public void setTag(LearningTargetModel.Tag tag) {
        mTag = tag;
    }
}
