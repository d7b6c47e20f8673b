/*
 * Builds a card view for one recommended course: the constructor inflates the layout and fills the
 * cover, discount line, title, price and struck-through original price from the model, then wires
 * the sign-up button. Prices are integers that are divided by 100 for display, and the discount
 * price is used only while isDiscountInValidity accepts the discount. A type 1 discount starts a
 * repeating countdown through showRestTime, and the owner must call cancelCountDownUtil to stop
 * it. Statistics can be attached after construction, because the click handler reads mIStatistics
 * only when the button is pressed.
 */
package com.hk.brivonix.live.recommendcourse.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.recommendcourse.RoundSpan;
import com.hk.brivonix.study.model.RecommendCourseModel;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class RecommendCourseView extends ConstraintLayout {
    /**
     * Set only when a non-null model reaches initView; with a null model every getter falls back
     * to empty or zero values.
     */
    private RecommendCourseModel course;
    private ImageView iv_cover;
    private TextView tv_discount;
    private TextView tv_title;
    private TextView tv_presentPrice;
    private TextView tv_originPrice;
    private Button btn_signUp;
    private CountDownTimer mCountDownTimer;
    /**
     * Copy of the discount end time, parsed again on every countdown tick.
     */
    private String endTime;

    /**
     * Optional statistics source; its "stat2" entry supplies the click event's parameters.
     */
    private IStatistics<HashMap<String, HashMap<String, String>>> mIStatistics;

    public RecommendCourseView(Context context, RecommendCourseModel course) {
        this(context, null, course);
    }

    public RecommendCourseView(Context context, AttributeSet attrs, RecommendCourseModel course) {
        this(context, attrs, 0, course);
    }

    public RecommendCourseView(Context context, AttributeSet attrs, int defStyleAttr, RecommendCourseModel course) {
        super(context, attrs, defStyleAttr);
        initView(course);
    }


    /**
     * Returns the title text. For recommendType 4 the first four characters are a badge drawn by
     * RoundSpan and the course name after them is sized to 13sp; any other type gives the plain
     * name, and a missing course gives an empty string.
     */
    private Spannable getCourseName() {
        Spannable spannable;
        if (course != null) {
            if (course.recommendType == 4) {
                RoundSpan roundSpan = RoundSpan.getBuilder(getContext())
                        .textColor(R.color.resource_library_FFFFFF)
                        .textSize(11)
                        .paddingLeft(2)
                        .paddingRight(2)
                        .radius(2)
                        .paddingBottom(1)
                        .paddingTop(1)
                        .backgroundColor(R.color.resource_library_1EB955)
                        .otherTextSize(13)
                        .marginRight(2)
                        .builder();
                spannable = new SpannableString("联报优惠" + course.name);
                spannable.setSpan(roundSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpPx.sp2px(getContext(), 13));
                spannable.setSpan(absoluteSizeSpan, 4, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannable;
            } else
                spannable = new SpannableString(course.name);
        } else
            spannable = new SpannableString("");
        return spannable;
    }


    /**
     * Picks the discount price over the list price only while the discount is active, so the shown
     * price changes back once the discount window closes or its quota is used up.
     */
    private int getPrice() {
        int price = 0;
        if (course != null) {
            price = course.price;
            if (isDiscountInValidity())
                price = course.discount.discountPrice;
        }
        return price;
    }

    /**
     * A price of zero, which includes a missing course, gets the first color; any other price gets
     * the second.
     */
    private int getPriceColor() {
        if (getPrice() == 0) {
            return getResources().getColor(R.color.resource_library_48B14B);
        } else {
            return getResources().getColor(R.color.resource_library_FF3C00);
        }
    }

    /**
     * Integer division drops the sub-unit part, for example 19990 becomes "199"; zero shows the
     * free label instead.
     */
    private String getPriceStr() {
        int price = getPrice();
        if (price == 0)
            return "免费";
        else
            return getResources().getString(R.string.rmb) + " " + String.valueOf(price / 100);
    }

    public void setIStatistics(IStatistics<HashMap<String, HashMap<String, String>>> IStatistics) {
        this.mIStatistics = IStatistics;
    }

    /**
     * Runs from the constructor, so the model must be given at construction and there is no later
     * rebind; the layout views are looked up even when the course is null.
     */
    private void initView(RecommendCourseModel course) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_item_view_recommend_course, this, true);
        iv_cover = view.findViewById(R.id.recommend_item_view_cover);
        tv_discount = view.findViewById(R.id.recommend_item_view_discount);
        tv_title = view.findViewById(R.id.recommend_item_view_title);
        tv_presentPrice = view.findViewById(R.id.recommend_item_view_present_price);
        tv_originPrice = view.findViewById(R.id.recommend_item_view_origin_price);
        btn_signUp = view.findViewById(R.id.recommend_item_view_sign_up);

        if (course != null) {
            this.course = course;
            ImageLoader.with(getContext())
                    .centerCrop()
                    .roundedCrop(5)
                    .placeholder(R.drawable.live_bg_placeholder_recommend_course)
                    .resize(DpPx.dip2px(getContext(), 188), DpPx.dip2px(getContext(), 106))
                    .load(this.course.coverUrl, iv_cover);

            // When discount is null the discount view keeps the visibility set in the layout.
            if (this.course.discount != null) {
                //isDiscountInValidity有判断是否有限时优惠以及是否超过限定  人数
                if (isDiscountInValidity()) {
                    tv_discount.setVisibility(View.VISIBLE);
                    //判断是否是限时优惠
                    if (this.course.discount.type == 1) {
                        //取结束时间
                        this.endTime = this.course.discount.endTime;
                        showRestTime();
                        //判断是否是限额优惠
                    } else if (this.course.discount.type == 2) {
                        // Remaining quota is limitCount minus count, for example 50 and 47 give
                        // "3". The spans set the six-character label to 12sp, the space-padded
                        // number to 15sp and the final character to 12sp.
                        SpannableString spannable = new SpannableString("特惠名额仅剩 " + String.valueOf(this.course.discount.limitCount - this.course.discount.count) + " 人");
                        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpPx.sp2px(getContext(), 12));
                        spannable.setSpan(absoluteSizeSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(DpPx.sp2px(getContext(), 15));
                        spannable.setSpan(absoluteSizeSpan1, 6, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(DpPx.sp2px(getContext(), 12));
                        spannable.setSpan(absoluteSizeSpan2, spannable.length() - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_discount.setText(spannable);
                    }
                } else
                    tv_discount.setVisibility(View.GONE);
            }

            tv_title.setText(getCourseName());
            tv_presentPrice.setText(getPriceStr());
            tv_presentPrice.setTextColor(getPriceColor());

            // Only values of 100 or more are shown, so the divided amount is at least 1.
            if (this.course.originPrice > 99) {
                tv_originPrice.setText(getContext().getResources().getString(R.string.rmb) + " " + String.valueOf(this.course.originPrice / 100));
                tv_originPrice.getPaint().setAntiAlias(true);//抗锯齿
                // setFlags replaces all paint flags, including the anti-alias flag set just above,
                // and leaves only strike-through.
                tv_originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线并加清晰
                tv_originPrice.setVisibility(View.VISIBLE);
            } else {
                tv_originPrice.setVisibility(View.GONE);
            }
        }

        btn_signUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing without a course. With a statistics map, the "stat2" entry
                // goes to HubbleUtil; otherwise a fixed HubbleStatisticsSDK event is sent. Either
                // way the course scheme is then opened.
                if (course != null) {
                    if (mIStatistics != null && mIStatistics.getStatistics() != null) {
                        HubbleUtil.onClickEvent(getContext(), "4675602334115840", mIStatistics.getStatistics().get("stat2"));
                    } else
                        HubbleStatisticsSDK.onEventV2(getContext(), "2", "19769987", "");
                    BJActionUtil.sendToTarget(getContext(), course.scheme);
                }
            }
        });
    }

    /**
     * 判断优惠是否还在有效期 & 且是否超过限定人数
     */
    private boolean isDiscountInValidity() {
        // The result is true only when the discount has a non-empty end time, the current time
        // lies strictly between begin and end, and, for type 2, count is still below limitCount. A
        // parse failure leaves isInTime false, so the discount counts as inactive.
        boolean isIn = false;
        boolean isInTime = false;
        if (course != null && course.discount != null && !TextUtils.isEmpty(course.discount.endTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date beginTime = simpleDateFormat.parse(course.discount.beginTime);
                Date endTime = simpleDateFormat.parse(course.discount.endTime);
                long now = System.currentTimeMillis();
                isInTime = beginTime.getTime() < now && endTime.getTime() > now;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (course.discount.type == 2) {
                isIn = isInTime && course.discount.count < course.discount.limitCount;
            } else
                isIn = isInTime;

        }
        return isIn;
    }

    /**
     * 显示优惠倒计时
     */
    private void showRestTime() {
        // The first call creates and starts a timer for the whole remaining time. Each tick calls
        // this method again, and because the timer already exists, it only recomputes the time
        // from the clock and rewrites the label.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long mEndTime = simpleDateFormat.parse(this.endTime).getTime();
            long restTime = mEndTime - System.currentTimeMillis();
            //显示倒计时
            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(restTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        showRestTime();
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                mCountDownTimer.start();
            }
            long restTimeMillis = restTime;
            // Example: 3725000 ms is 3725 s, which gives hour 1, min 2 and second 5, shown as
            // "01:02:05". Hours are not wrapped at 24.
            int hour = (int) (restTimeMillis / 1000 / 3600);
            int min = (int) ((restTimeMillis / 1000 % 3600) / 60);
            int second = (int) ((restTimeMillis / 1000) % 60);
            SpannableString spannable = new SpannableString("结束仅剩 " + String.format("%02d", (hour)) + ":" + String.format("%02d", (min)) + ":" + String.format("%02d", (second)));
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpPx.sp2px(getContext(), 12));
            // The 12sp span covers the four-character label; the space and the time after it are
            // drawn at 15sp.
            spannable.setSpan(absoluteSizeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(DpPx.sp2px(getContext(), 15));
            spannable.setSpan(absoluteSizeSpan1, 4, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_discount.setText(spannable);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁资源
     */
    public void cancelCountDownUtil() {
        // Stops the repeating ticks, which would otherwise keep calling showRestTime and updating
        // tv_discount.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }


}
