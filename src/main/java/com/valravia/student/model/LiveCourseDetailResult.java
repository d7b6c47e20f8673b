/*
 * Wraps a live course detail response and exposes it to the detail screen through ICourseDetail.
 * Course getters read from the nested course, and teacher getters read from the nested teacher.
 * Both must therefore be set before any getter is called, or a NullPointerException follows.
 */
package com.valravia.student.model;

import com.valravia.student.application.AppContext;
import com.valravia.student.ui.activities.detail.ICourseDetail;
import com.valravia.student.ui.utils.StringUtil;
import com.common.lib.model.BaseModel;
import com.common.lib.utils.DipPixUtil;

import java.io.Serializable;

public class LiveCourseDetailResult implements BaseModel, Serializable, ICourseDetail {
    public LiveCourseDetailModel course;
    public TeacherModel teacher;
    public boolean favorite; //是否收藏
    public ButtonModel button;

    public ShareInfoModel share_info;

    public void setShare_info(ShareInfoModel share_info) {
        this.share_info = share_info;
    }

    public ShareInfoModel getShare_info() {
        return share_info;
    }

    public static class Teacher {
        public String avatar;
        public long number;
        public int sex;
        public String name;
        public int vip;
        public String introduce;
    }

    public static class TeacherModel {
        public String avatar;
        public long number;
        public String name;
        public String introduce;
    }

    @Override
    public int getSubjectId() {
        return course.subjectId;
    }

    @Override
    public String getDate() {
        return course.arrangement;
    }

    @Override
    public String getPropel() {
        return course.studentCountStr;
    }

    @Override
    public String getCourseTitle() {
        return course.name;
    }

    @Override
    public CharSequence getCoursePrice() {
        // The current price is parsed from course_price.now.value. A missing price object throws
        // NullPointerException, and non-numeric text throws NumberFormatException. For example,
        // "99.5" becomes 99.5f and is then formatted at 10sp and 15sp.
        return StringUtil.priceFormat(Float.parseFloat(course.course_price.now.value), DipPixUtil.sp2px(AppContext.getInstance(), 10), DipPixUtil.sp2px(AppContext.getInstance(), 15));
    }

    @Override
    public CharSequence getCourseOtherPrice() {
        // The other price is handed back as its raw string, with no formatting.
        return course.course_price.other.value;
    }

    @Override
    public String getCourseOriginalPrice() {
        // No original price is offered for live courses; this returns an empty string, where
        // GroupCourseDetailModel returns null for a zero price.
        return "";
    }

    @Override
    public String getCourseIntroduce() {
        return course.information;
    }

    @Override
    public String getTeacherName() {
        return teacher.name;
    }

    @Override
    public String getTeacherIntroduce() {
        return teacher.introduce;
    }

    @Override
    public String getTeacherPortrait() {
        return teacher.avatar;
    }

    @Override
    public String getTeacherNumber() {
        // The teacher number is turned into decimal text, so 3001 becomes "3001".
        return String.valueOf(teacher.number);
    }

    @Override
    public String getHtmlIntroduce() {
        return course.introduction;
    }

    @Override
    public boolean isFavourite() {
        return favorite;
    }

    @Override
    public CoursePrice getCoursePriceModel() {
        return course.course_price;
    }

    @Override
    public Discount getCourseDiscountModel() {
        return course.discount;
    }
}
