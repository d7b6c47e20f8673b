/*
 * Holds a group course's detail response and serves it to the course detail screen through
 * ICourseDetail. Course text fields pass straight through. Prices are turned into styled text by
 * StringUtil.priceFormat at fixed sp sizes. Because this response carries no teacher or schedule,
 * the teacher getters and getDate return empty strings, getSubjectId returns 0, and the price and
 * discount model getters return null. The list field holds the grouped courses, and button holds
 * the action button model.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.detail.ICourseDetail;
import com.valravia.student.ui.utils.StringUtil;
import com.common.lib.model.BaseModel;
import com.common.lib.utils.DipPixUtil;

import java.io.Serializable;
import java.util.List;

public class GroupCourseDetailModel implements BaseModel, Serializable, ICourseDetail {

    public String cover;
    public long number;
    public String name;
    public float price;
    @JSONField(name = "original_price")
    public float originalPrice;
    public String information;//课程介绍信息
    public boolean favorite; //是否收藏
    public String introduction;
    @JSONField(name = "student_count_str")
    public String studentCountStr;
    @JSONField(name = "student_count")
    public int studentCount;

    @JSONField(name = "share_info")
    public ShareInfoModel share_info;

    public void setShare_info(ShareInfoModel share_info) {
        this.share_info = share_info;
    }

    public ShareInfoModel getShare_info() {
        return share_info;
    }

    public ButtonModel button;
    public List<GroupCourseItem> list;

    @Override
    public int getSubjectId() {
        return 0;
    }

    @Override
    public String getDate() {//上课时间
        return "";
    }

    @Override
    public String getPropel() {//拼团学员
        // The propel slot is filled with the student count text, not the numeric studentCount.
        return studentCountStr;
    }

    @Override
    public String getCourseTitle() {//课程名称
        return name;
    }

    @Override
    public CharSequence getCoursePrice() {//课程价格
        // The current price is formatted with 10sp and 15sp, converted to pixels through the
        // application context; how each size is applied is decided inside StringUtil.priceFormat.
        return StringUtil.priceFormat(price, DipPixUtil.sp2px(AppContext.getInstance(), 10),
                DipPixUtil.sp2px(AppContext.getInstance(), 15));
    }

    @Override
    public CharSequence getCourseOtherPrice() {
        return null;
    }

    @Override
    public CharSequence getCourseOriginalPrice() {//课程原价
        // An original price of exactly 0 yields null instead of formatted text, so callers must
        // handle null. Any other value, such as 199, is formatted like the current price but with
        // 14sp as the second size.
        return originalPrice == 0 ? null : StringUtil.priceFormat(originalPrice, DipPixUtil.sp2px(AppContext.getInstance(), 10),
                DipPixUtil.sp2px(AppContext.getInstance(), 14));
    }

    @Override
    public String getCourseIntroduce() { //课程介绍
        return information;
    }

    @Override
    public String getTeacherName() {
        return "";
    }

    @Override
    public String getTeacherIntroduce() {//老师介绍
        return "";
    }

    @Override
    public String getTeacherPortrait() {
        return "";
    }

    @Override
    public String getTeacherNumber() {
        return "";
    }

    @Override
    public String getHtmlIntroduce() {
        return introduction;
    }

    @Override
    public boolean isFavourite() {
        return favorite;
    }

    @Override
    public CoursePrice getCoursePriceModel() {
        return null;
    }

    @Override
    public Discount getCourseDiscountModel() {
        return null;
    }
}
