/*
 * User profile parsed with fastjson, where @JSONField maps server keys such as number, mobile and
 * sex onto renamed fields. It also turns the gender code into a localized label and into a
 * two-entry option list.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.common.lib.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAccount implements BaseModel, Serializable {

    @JSONField(name = "number")
    public long uid;
    @JSONField(name = "mobile")
    public String mobileNumber;
    @JSONField(name = "real_name")
    public String realName;
    @JSONField(name = "display_name")
    public String displayName;
    public String nickname;
    public String avatar;

    public int usertype;

    /**
     * 性别 0：男 1：女
     */
    @JSONField(name = "sex")
    public int gender;

    /**
     * 0 maps to the male string, 1 to the female one, and any other value, e.g. 2 or -1, to the
     * not-selected string; it needs the AppContext instance to exist.
     */
    public String getStrGender() {
        return gender == 0 ? AppContext.getInstance().getString(R.string.common_male)
                : gender == 1 ? AppContext.getInstance().getString(R.string.common_female)
                : AppContext.getInstance().getString(R.string.common_not_select);
    }

    /**
     * 当用户进行了实名后此字段为true,实名后用户不能连续修改两次
     */
    public boolean realname_locked;

    @JSONField(name = "exam_information")
    public ExamInfo examInfo;


    /**
     * Builds the options in the order female then male; only the one matching gender is marked
     * selected, so gender 1 yields [女 selected, 男 not] and any code other than 0 or 1 leaves both
     * unselected.
     */
    public ArrayList<SpinnerModel> getGenderOption() {

        ArrayList<SpinnerModel> genderList = new ArrayList<>();
        SpinnerModel man = new SpinnerModel();
        man.name = "男";
        man.value = "0";
        if (gender == 0) {
            man.isSelected = true;
        }

        SpinnerModel women = new SpinnerModel();
        women.name = "女";
        women.value = "1";
        if (gender == 1) {
            women.isSelected = true;
        }

        genderList.add(women);
        genderList.add(man);
        return genderList;
    }

    public static class ExamInfo {
        /**
         * 学科id
         */
        @JSONField(name = "subject_id")
        public int subjectId;

        /**
         * 学科name
         */
        @JSONField(name = "subject_name")
        public String subjectName;

        /**
         * 年份
         */
        public int year;
    }

}
