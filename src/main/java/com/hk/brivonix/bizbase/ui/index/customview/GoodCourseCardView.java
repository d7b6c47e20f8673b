/*
 * Fills a course card from a course model and tracks taps that open the course detail. `bindData`
 * first hides the price views, then shows the subject tag, title, teacher list, start time, price
 * and offer label as the data allows. A tap on the teacher list goes to `jump`. `jump` picks the
 * click event from the type set through `ICourseCardView` and, for search results, adds the search
 * id and result type. Those setters must be called before a tap for the event to carry their
 * values.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The `ICourseCardView` setters only store fields that `jump` reads later.
 */
public class GoodCourseCardView extends BaseConstraintLayout implements ICourseCardView {


    private CourseV1Model.CourseV1 mCourseV1;

    public GoodCourseCardView(Context context) {
        super(context);
    }

    public GoodCourseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_course_card_good);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.resource_library_selector_card_v5));
    }

    public void setPosition(int position) {
        // Sent as the position string of the click event.
        this.position = position;
    }

    private int position;
    /**
     * Picks the click event in `jump`: 2 is a good-course click and 3 a search click. Any other
     * value sends an empty event id.
     */
    private int type;
    private String mSearchID;

    /**
     * 搜索结果到达时的类型
     */
    private String mSearchResultType;

    public void bindData(CourseV1Model.CourseV1 courseV1) {
        mCourseV1 = courseV1;

        // The price views start hidden so a card bound again does not keep views shown for a
        // previous course.
        viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).gone();
        viewQuery.id(R.id.bizbase_course_card_v2_good_course_old_price).gone();
        viewQuery.id(R.id.bizbase_course_card_v2_good_course_new_price_group).gone();

        if (courseV1.masterSubject == null || TextUtils.isEmpty(courseV1.masterSubject.name)) {
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_tag).gone();
        } else {
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_tag).text(courseV1.masterSubject.name);
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_tag).visible();
        }

        // For class type 17 with a link tag, the link tag replaces the subject text and is shown
        // even when there is no subject.
        if (courseV1.clazzType == 17 && !TextUtils.isEmpty(courseV1.linkClazzTag)) {
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_tag).visible();
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_tag).text(courseV1.linkClazzTag);
        }


        // An empty class name leaves whatever title text the view already had.
        if (!TextUtils.isEmpty(courseV1.clazzName)) {
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_title).text(courseV1.clazzName);
        }


        if (courseV1.masterTeachers != null && !courseV1.masterTeachers.isEmpty()) {
            viewQuery.id(R.id.bizbase_course_card_v2_good_teacher_list).visible();
            // Teacher list taps go through `jump`, so they are tracked and opened like a tap on
            // the card.
            viewQuery.id(R.id.bizbase_course_card_v2_good_teacher_list).view(TeacherListView.class).bindData(courseV1.masterTeachers);
            viewQuery.id(R.id.bizbase_course_card_v2_good_teacher_list).view(TeacherListView.class).setOnViewClickListener(new TeacherListView.OnViewClickListener() {
                @Override
                public void onClick() {
                    jump();
                }
            });
        } else {
            viewQuery.id(R.id.bizbase_course_card_v2_good_teacher_list).gone();
        }


        // 开课时间
        viewQuery.id(R.id.bizbase_course_card_v2_good_course_start_time).gone();

        // The start time view is shown only for a non-empty arrangement string.
        if (!TextUtils.isEmpty(courseV1.arrangement)) {
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_start_time).visible();
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_start_time).text(courseV1.arrangement);
        }

        // `discount.price` is the original price and `discount.discount.price` the reduced one,
        // both divided by 100 for display. With 19900 and 9900, the old price reads "¥199" struck
        // through and the new price reads "99". Without an inner discount, the original price is
        // shown as the only price.
        if (courseV1.discount != null) {
            CourseV1Model.Discount discount = courseV1.discount;
            String price;
            if (discount.discount != null) {
                // 折扣后的金额
                price = String.valueOf(discount.discount.price / 100);
                // 原价
                viewQuery.id(R.id.bizbase_course_card_v2_good_course_old_price).visible();
                viewQuery.id(R.id.bizbase_course_card_v2_good_course_old_price).text("¥" + discount.price / 100);
                // 实现点划线表示原价
                viewQuery.id(R.id.bizbase_course_card_v2_good_course_old_price).view(TextView.class).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                // 原价，无折扣
                price = String.valueOf(discount.price / 100);
            }

            viewQuery.id(R.id.bizbase_course_card_v2_good_course_new_price_group).visible();
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_new_price).text(price);
        }

        // Class type 17 always gets the green joint-price label, whatever its discount. Otherwise
        // an inner discount gets a red label whose text depends on whether its type is 1.
        if (courseV1.clazzType == 17) {
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).visible();
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).background(R.drawable.bizbase_course_offer_green_bg);
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).text("联报价格");
        } else if (courseV1.discount != null && courseV1.discount.discount != null) {
            String text;
            if (courseV1.discount.discount.type == 1) {
                text = "限时优惠";
            } else {
                text = "限额优惠";
            }
            viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).text(text);

            viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).background(R.drawable.bizbase_course_offer_red_bg);

            viewQuery.id(R.id.bizbase_course_card_v2_good_course_price_tag_limit_time).visible();

        }
    }


    /**
     * Counts below 10 give a fixed phrase, and larger counts are shown as a number, for example 25
     * gives "25人已报名".
     */
    private String getStudyCount(int data) {
        if (data < 10) {
            return "火热报名中";
        } else {
            return data + "人已报名";
        }
    }


    /**
     * Adds search fields to a click map. The subject is added only when present and the result
     * type only when non-empty, while trace id, class number and category are always put.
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

    public static final String GOOD_COURSE_CLICK = "40349078";
    public static final String PUBLIC_COURSE_CLICK = "40349054";
    public static final String SEARCH_COURSE_CLICK = "40349106";


    public void jump() {
        // Does nothing without a course or a non-empty detail schema.
        if (mCourseV1 != null && !TextUtils.isEmpty(mCourseV1.clazzDetailSchema)) {
            // A new trace id for each tap goes into both the click event and the schema that is
            // opened, tying the click to the detail load event.
            String traceID = UUID.randomUUID().toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("traceid", traceID);
            String eventID = "";
            switch (type) {
                case 2:
                    eventID = GOOD_COURSE_CLICK;
                    break;
                case 3:
                    eventID = SEARCH_COURSE_CLICK;
                    hubbleSearch(map);
                    break;
            }

            HubbleUtil.onClickEvent(getContext(), eventID, map, mCourseV1.getLoggerId(), String.valueOf(position));
            // The schema that is opened is built from the detail schema, the detail load event id
            // and the same trace id.
            String newSchema = HubbleUtil.getET(mCourseV1.clazzDetailSchema, BizBaseConst.EventID.COURSE_DETAIL_LOAD, traceID);

            BJActionUtil.sendToTarget(getContext(), newSchema);

        }


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and drops any pending request when the card leaves the window.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    private IRequest request;

    @Override
    public void setSearchID(String mSearchID) {
        this.mSearchID = mSearchID;
    }

    @Override
    public void setSearchResultType(String mSearchResultType) {
        this.mSearchResultType = mSearchResultType;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
