/*
 * Wraps a course detail response and adapts it to ICourseDetail, answering each interface call by
 * reading through the nested detail model. Most getters dereference detail, and the teacher ones
 * also detail.teacher, so both must be set before those calls.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.detail.ICourseDetail;
import com.valravia.student.ui.utils.StringUtil;
import com.common.lib.model.BaseModel;
import com.common.lib.utils.DipPixUtil;

import java.io.Serializable;

public class VideoCourseDetailResult implements BaseModel, Serializable, ICourseDetail {

    @JSONField(name = "share_info")
    public ShareInfoModel share_info;
    @JSONField(name = "order_url")
    public String orderUrl;//url中添加了课程的详细信息,用于订单页面显示

    @JSONField(name = "purchase_id")
    public String purchaseId;

    @JSONField(name = "video_course")
    public VideoCourseDetailModel detail;

    @JSONField(name = "expire_time")
    public long expireTime; //过期时间

    @JSONField(name = "has_buy_course")
    public boolean hasBuy;

    @JSONField(name = "within_expire")
    public boolean withinExpire;

    public String scheme;

    @Override
    public int getSubjectId() {
        return detail.subjectId;
    }

    @Override
    public String getDate() {
        return detail.expireDesc;
    }

    @Override
    public String getPropel() {
        return detail.studentCountStr;
    }

    @Override
    public String getCourseTitle() {
        return detail.name;
    }

    /**
     * Parses course_price.now.value with Float.valueOf and passes it, with 10sp and 15sp converted
     * to pixels, to StringUtil.priceFormat; a value like "99.5" becomes 99.5f, while a null value
     * throws NullPointerException and a non-numeric one NumberFormatException.
     */
    @Override
    public CharSequence getCoursePrice() {
        return StringUtil.priceFormat(Float.valueOf(detail.course_price.now.value), DipPixUtil.sp2px(AppContext.getInstance(), 10), DipPixUtil.sp2px(AppContext.getInstance(), 15));
    }

    /**
     * Same as getCoursePrice but reads course_price.other.value, with the same null and parse
     * failures.
     */
    @Override
    public CharSequence getCourseOtherPrice() {
        return StringUtil.priceFormat(Float.valueOf(detail.course_price.other.value), DipPixUtil.sp2px(AppContext.getInstance(), 10),DipPixUtil.sp2px(AppContext.getInstance(), 15));
    }

    /**
     * Always returns an empty string, independent of detail.
     */
    @Override
    public String getCourseOriginalPrice() {
        return "";
    }

    @Override
    public String getCourseIntroduce() {
        return detail.introduce;
    }

    @Override
    public String getTeacherName() {
        return detail.teacher.name;
    }

    @Override
    public String getTeacherIntroduce() {
        return detail.teacher.introduce;
    }

    @Override
    public String getTeacherPortrait() {
        return detail.teacher.avatar;
    }

    /**
     * Converts the long teacher number to decimal text, e.g. 42 gives "42".
     */
    @Override
    public String getTeacherNumber() {
        return String.valueOf(detail.teacher.number);
    }

    /**
     * Always returns null, so callers must handle a missing HTML introduction.
     */
    @Override
    public String getHtmlIntroduce() {
        return null;
    }

    @Override
    public boolean isFavourite() {
        return detail.favorite;
    }


    /**
     * Returns the course_price and discount objects held by detail itself, not copies.
     */
    @Override
    public CoursePrice getCoursePriceModel() {
        return detail.course_price;
    }

    @Override
    public Discount getCourseDiscountModel() {
        return detail.discount;
    }

    public ShareInfoModel getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoModel share_info) {
        this.share_info = share_info;
    }

}
