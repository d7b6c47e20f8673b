/*
 * Binds each order row in a list: the order number, a status line, a nested vertical list of the
 * order's courses and a row of action buttons built from the order's scheme strings. Unpaid orders
 * of course type 15 or 18 show a countdown to expireTime; every other order shows a status label.
 * Each course row in turn hosts a horizontal list of teachers. The nested adapters are created
 * once per view holder and refilled on every bind. Pixel sizes are computed in onCreateViewHolder
 * and read later while binding, and notifyItemAfterSetAddress patches local data after an address
 * is set.
 */
package com.hk.brivonix.study.ui.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.OrderListModel;
import com.hk.brivonix.study.model.Teacher;
import com.hk.brivonix.study.util.StudyButtonUtil;
import com.hk.brivonix.study.view.DateCountDownTextView;
import com.hk.brivonix.study.view.HorizontalItemDecoration;
import com.hk.brivonix.study.view.VerticalItemDecoration;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.v5.button.V5Button;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 订单状态(status)
 * 1:未支付
 * 2:已支付
 * 3:已取消
 * 4:已退款
 * 5、6:退款中
 */
public class OrderListAdapter extends StudentBaseQuickAdapter<OrderListModel.OrderItem, BaseViewHolder> {
    /**
     * Values of orderBase.addressSet; only 1 (no address yet) changes the status text and color of
     * a paid order.
     */
    private final static int STATUS_SETTED_ADDRESS = 0;
    private final static int STATUS_UNSET_ADDRESS = 1;

    /**
     * Order status codes as listed in the class comment; 5 and 6 both render with the refunding
     * label.
     */
    private final static int STATUS_UNPAID = 1;
    private final static int STATUS_PAID = 2;
    private final static int STATUS_CANCEL = 3;
    private final static int STATUS_REFUNDED = 4;
    private final static int STATUS_REFUNDING = 5;// 退款中
    private final static int STATUS_REFUNDED_NEW = 6;// 退款中

    /**
     * Lesson ways are single bits, but getLessonWayStr matches exact values, so a combined value
     * such as 2|4 = 6 falls through to the "other" label.
     */
    private final static int LESSON_WAY_CONSULT = 1;
    private final static int LESSON_WAY_ONLINE = 1 << 1;
    private final static int LESSON_WAY_STUDENT_VISIT = 1 << 2;
    private final static int LESSON_WAY_TEACHER_VISIT = 1 << 3;
    private final static int LESSON_WAY_OTHER = 1 << 4;
    private final static int LESSON_WAY_VIDEO = 1 << 5;

    /**
     * Pixel sizes stay 0 until the first onCreateViewHolder computes them from dp; CourseAdapter
     * also reads spacing for its teacher list.
     */
    private int spacing;
    private int btnWidth;
    private int btnHeight;

    public OrderListAdapter() {
        super(R.layout.study_recycler_item_order_list, "5070878");
    }

    @Override
    protected void convertItem(BaseViewHolder helper, OrderListModel.OrderItem item) {
        TextView numTv = helper.getView(R.id.student_recycler_item_order_list_number_tv);
        DateCountDownTextView statusTv = helper.getView(R.id.student_recycler_item_order_list_status_tv);
        LinearLayout btnLayout = helper.getView(R.id.student_recycler_item_order_list_btn_layout);


        RecyclerView courseListRv = helper.getView(R.id.student_recycler_item_order_list_course_recycler);

        // Countdown and label use different text sizes (11 vs 13); the color below is applied in
        // both branches.
        if (item.orderBase.status == STATUS_UNPAID && (item.orderBase.courseType == 15 || item.orderBase.courseType == 18)) {     //未支付且课程类型为15或18时显示倒计时
            statusTv.setTargetDate(item.orderBase.expireTime);
            statusTv.setTextSize(11);
        } else {
            statusTv.setDateText(getStatusStr(helper.itemView.getContext(), item.orderBase.status, item.orderBase.addressSet));
            statusTv.setTextSize(13);
        }
        statusTv.setTextColor(getStatusTextColor(helper.itemView.getContext(), item.orderBase.status, item.orderBase.addressSet));
        numTv.setText(item.orderBase.number);
        // The inner adapter is null only on the first bind of this holder; afterwards it is reused
        // and its data replaced.
        CourseAdapter adapter = (CourseAdapter) courseListRv.getAdapter();
        if (adapter == null) {
            adapter = new CourseAdapter();
            courseListRv.setAdapter(adapter);
        }
        adapter.replaceData(item.courses);
        // The course adapter shows this formatted price on its last course row only.
        adapter.setPayPriceStr(getPayPrice(helper.itemView.getContext(), item.orderBase.payPrice));

        // Buttons are rebuilt from scratch because a recycled row may still hold the previous
        // order's buttons.
        if (item.schemes != null && item.schemes.size() > 0) {        //如果schemes不为null,则加载其中定义的按钮
            ViewUtil.setVisibility(btnLayout, View.VISIBLE);
            if (btnLayout.getChildCount() > 0) {
                btnLayout.removeAllViews();
            }
            int lenth = item.schemes.size();
            for (int i = 0; i < lenth; i++) {
                // The helper may return null for a scheme; such schemes add no button, so the row
                // can end up with fewer buttons than schemes.
                V5Button button = StudyButtonUtil.getOrderListButtonStyle(btnLayout.getContext(), item.schemes.get(i), item.getLoggerId());
                if (button != null) {
                    // Each button gets the fixed 68x26 dp size and a 10 dp left margin computed in
                    // onCreateViewHolder.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth, btnHeight);
                    params.setMargins(spacing, 0, 0, 0);
                    btnLayout.addView(button, params);
                }
            }
        } else {
            // Hidden rather than emptied, so an order without schemes takes no space for buttons.
            ViewUtil.setVisibility(btnLayout, View.GONE);

        }
    }

    /**
     * Unknown status codes return an empty string; a paid order with addressSet 1 gets a
     * hard-coded text instead of a resource.
     */
    private String getStatusStr(Context context, int status, int addressSet) {
        String statusStr = "";
        switch (status) {
            case STATUS_UNPAID:
                statusStr = context.getResources().getString(R.string.order_status_display_unpaid);
                break;
            case STATUS_PAID:
                if (addressSet == STATUS_UNSET_ADDRESS) {
                    statusStr = "已支付未设置地址";
                } else {
                    statusStr = context.getResources().getString(R.string.order_status_display_paid);
                }
                break;
            case STATUS_CANCEL:
                statusStr = context.getResources().getString(R.string.order_status_display_cancel);
                break;
            case STATUS_REFUNDING:
                statusStr = context.getResources().getString(R.string.order_status_display_refunding);
                break;
            case STATUS_REFUNDED:
                statusStr = context.getResources().getString(R.string.order_status_display_refunded);
                break;
            case STATUS_REFUNDED_NEW:
                statusStr = context.getResources().getString(R.string.order_status_display_refunding);
                break;
        }
        return statusStr;
    }

    /**
     * Unpaid orders and paid orders still lacking an address use the F61A1A color; all others use
     * 333333.
     */
    private int getStatusTextColor(Context context, int status, int addressSet) {
        if (status == STATUS_UNPAID || (status == STATUS_PAID && addressSet == STATUS_UNSET_ADDRESS)) {
            return context.getResources().getColor(R.color.resource_library_F61A1A);
        } else {
            return context.getResources().getColor(R.color.resource_library_333333);
        }
    }

    /**
     * 设置地址后在本地更新订单的地址状态，并移除设置地址的按钮。
     */
    public void notifyItemAfterSetAddress(String orderId) {
        for (int j = 0; j < getData().size(); j++) {
            if (getData().get(j).orderBase.number.equals(orderId)) {
                OrderListModel.OrderItem item = getData().get(j);
                item.orderBase.addressSet = 0;
                for (int i = 0; i < item.schemes.size(); i++) {
                    BJUrl bjUrl = BJUrl.parse(item.schemes.get(i));
                    if ("orderAddressDetail".equals(bjUrl.getParameters().get("a"))) {
                        item.schemes.remove(i);
                        setData(j, item);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Treats price as hundredths and drops trailing zero digits: 1200 gives "12", 1250 gives fen
     * 50, bf 0 and "12.5", 1205 gives jiao 0, bf 5 and "12.05", 1234 gives "12.34".
     */
    private String getPayPrice(Context context, int price) {
        StringBuilder priceStr = new StringBuilder("");
        int fen = price % 100;
        int yuan = price / 100;
        int jiao = fen / 10;
        int bf = price % 10;
        if (fen == 0) {
            priceStr.append(yuan);
        } else if (bf == 0) {
            priceStr.append(yuan).append(".").append(jiao);
        } else {
            priceStr.append(yuan).append(".").append(jiao).append(bf);
        }
        return priceStr.toString();

    }


    /**
     * Header, empty, footer and loading holders lack the course list, so they are returned
     * untouched.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == FOOTER_VIEW || viewType == LOADING_VIEW) {
            return holder;
        }
        RecyclerView rv = holder.getView(R.id.student_recycler_item_order_list_course_recycler);
        // A zero field means not yet computed; each size is converted from dp once and then shared
        // by all rows.
        if (spacing == 0) {
            spacing = DpPx.dip2px(rv.getContext(), 10);
        }
        if (btnWidth == 0) {
            btnWidth = DpPx.dip2px(rv.getContext(), 68);
        }
        if (btnHeight == 0) {
            btnHeight = DpPx.dip2px(rv.getContext(), 26);
        }
        // Layout manager and decoration are set once per holder here, because convertItem runs on
        // every rebind and would stack decorations.
        LinearLayoutManager manager = new LinearLayoutManager(rv.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new VerticalItemDecoration(spacing));
        // Nested scrolling is off so the course list does not scroll on its own inside the outer
        // list.
        rv.setNestedScrollingEnabled(false);
        return holder;
    }

    /**
     * Inner, non-static class so it can read the outer spacing and call the outer date and
     * lesson-way formatters.
     */
    private class CourseAdapter extends StudentBaseQuickAdapter<OrderListModel.Course, BaseViewHolder> {
        /**
         * Price of the whole order, set by the outer bind and shown on the last course row.
         */
        private String payPriceStr;

        private void setPayPriceStr(String payPriceStr) {
            this.payPriceStr = payPriceStr;
        }

        public CourseAdapter() {
            super(R.layout.study_recycler_item_order_list_course_list, null);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == FOOTER_VIEW || viewType == LOADING_VIEW) {
                return holder;
            }
            // Teacher list is horizontal, spaced with the outer spacing, which the outer
            // onCreateViewHolder has already computed for the row that contains this list.
            RecyclerView rv = holder.getView(R.id.student_recycler_item_order_list_course_list_teacher_recycler);
            LinearLayoutManager manager = new LinearLayoutManager(rv.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(manager);
            rv.addItemDecoration(new HorizontalItemDecoration(spacing));
            return holder;
        }

        @Override
        protected void convertItem(BaseViewHolder holder, OrderListModel.Course item) {
            holder.setText(R.id.student_recycler_item_order_list_course_list_name_tv, item.name);

            // Price fields are cleared first so a recycled holder that was once the last row does
            // not keep showing a price.
            holder.setText(R.id.student_recycler_item_order_list_price_label_tv, "");
            holder.setText(R.id.student_recycler_item_order_list_price_tv, "");
            if (holder.getAdapterPosition() == getItemCount() - 1) {
                holder.setText(R.id.student_recycler_item_order_list_price_label_tv, "￥");
                holder.setText(R.id.student_recycler_item_order_list_price_tv, payPriceStr);
            }
            // Type 3 hides the divider and date line; any other type shows them, with text chosen
            // by type: 15 uses arrangement, 1 the lesson way, and the rest a begin to end date
            // range.
            if (item.type == 3) {
                holder.setGone(R.id.student_recycler_item_order_list_course_list_line2, false);
                holder.setGone(R.id.student_recycler_item_order_list_course_list_date_tv, false);
            } else {
                holder.setGone(R.id.student_recycler_item_order_list_course_list_line2, true);
                holder.setGone(R.id.student_recycler_item_order_list_course_list_date_tv, true);
                if (item.type == 15) {
                    holder.setText(R.id.student_recycler_item_order_list_course_list_date_tv, item.arrangement);
                } else if (item.type == 1) {
                    holder.setText(R.id.student_recycler_item_order_list_course_list_date_tv, getLessonWayStr(holder.itemView.getContext(), item.lessonWay));
                } else {                                                           //其他
                    holder.setText(R.id.student_recycler_item_order_list_course_list_date_tv, getDataStr(item.beginTime, item.endTime));
                }
            }


            // lessonCount is formatted into a string resource with a placeholder.
            String lessonCountStr = holder.itemView.getContext().getResources().getString(R.string.order_list_lesson_count, item.lessonCount);
            holder.setText(R.id.student_recycler_item_order_list_course_list_lesson_count_tv, lessonCountStr);

            RecyclerView rv = holder.getView(R.id.student_recycler_item_order_list_course_list_teacher_recycler);
            // Same reuse pattern as the course list: create the teacher adapter once per holder,
            // then replace its data.
            TeacherAdapter adapter = (TeacherAdapter) rv.getAdapter();
            if (adapter == null) {
                adapter = new TeacherAdapter();
                rv.setAdapter(adapter);
            }
            adapter.replaceData(item.getTeachers());
        }
    }

    /**
     * Level 0 gets the master label; any other level, including unknown ones, gets the coach
     * label.
     */
    private class TeacherAdapter extends StudentBaseQuickAdapter<Teacher, BaseViewHolder> {

        public TeacherAdapter() {
            super(R.layout.study_recycler_item_order_list_teacher_list, null);
        }

        @Override
        protected void convertItem(BaseViewHolder holder, Teacher item) {
            TextView levelTv = holder.getView(R.id.student_recycler_item_order_list_teacher_list_label);
            TextView nameTv = holder.getView(R.id.student_recycler_item_order_list_teacher_list_name);

            if (item.level == 0) {
                levelTv.setText(levelTv.getContext().getResources().getString(R.string.teacher_level_master_new));
            } else {
                levelTv.setText(levelTv.getContext().getResources().getString(R.string.teacher_level_coach_new));
            }
            nameTv.setText(item.mergeDisplayName);

        }
    }

    /**
     * Either time empty yields "". Both times are parsed before anything is appended, so a parse
     * error also returns "".
     */
    private String getDataStr(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = inputSdf.parse(start);
            Date endDate = inputSdf.parse(end);
            SimpleDateFormat outputSdf = new SimpleDateFormat("MM月dd日");
            SimpleDateFormat outputTotalSdf = new SimpleDateFormat("yy年MM月dd日");
            // The current year's digits are searched anywhere in the raw string. If they are
            // found, the year is omitted: a start in this year and an end in the next give
            // "MM月dd日-yy年MM月dd日".
            if (start.contains(String.valueOf(year))) {
                stringBuilder.append(outputSdf.format(startDate));
            } else {
                stringBuilder.append(outputTotalSdf.format(startDate));
            }
            stringBuilder.append("-");
            if (end.contains(String.valueOf(year))) {
                stringBuilder.append(outputSdf.format(endDate));
            } else {
                stringBuilder.append(outputTotalSdf.format(endDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Only exact single-bit values get their own label; LESSON_WAY_OTHER, 0 and any combined or
     * unknown value share the "other" string.
     */
    private String getLessonWayStr(Context context, int lessonWay) {
        switch (lessonWay) {
            case LESSON_WAY_ONLINE:
                return context.getResources().getString(R.string.order_lesson_way_online);
            case LESSON_WAY_TEACHER_VISIT:
                return context.getResources().getString(R.string.order_lesson_way_teacher_visit);
            case LESSON_WAY_VIDEO:
                return context.getResources().getString(R.string.order_lesson_way_video);
            case LESSON_WAY_STUDENT_VISIT:
                return context.getResources().getString(R.string.order_lesson_way_student_visit);
            case LESSON_WAY_CONSULT:
                return context.getResources().getString(R.string.order_lesson_way_consult);
            case LESSON_WAY_OTHER:
            default:
                return context.getResources().getString(R.string.order_lesson_way_other);
        }
    }
}
