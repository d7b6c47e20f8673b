/*
 * Combines a purchase flag, an array of PaperResultItemModel and a major category id. The flag
 * defaults to false, the id to 0 and the array to null until their setters run.
 */
package com.valravia.student.ui.activities.question.model;

import com.hk.brivonix.question.model.PaperResultItemModel;
import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class PaperResultModel implements BaseModel, Serializable {
    /**
     * isHas_purchased reads this flag. An instance whose flag was never set reports false, the
     * same as one set to false.
     */
    private boolean has_purchased;
    private PaperResultItemModel[] list;
    private int major_category_id;

    public boolean isHas_purchased() {
        return has_purchased;
    }

    public void setHas_purchased(boolean has_purchased) {
        this.has_purchased = has_purchased;
    }



    public PaperResultItemModel[] getList() {
        return list;
    }

    public void setList(PaperResultItemModel[] list) {
        this.list = list;
    }

    public int getMajor_category_id() {
        return major_category_id;
    }

    public void setMajor_category_id(int major_category_id) {
        this.major_category_id = major_category_id;
    }
}
