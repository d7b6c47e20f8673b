/*
 * Holds an array of ProgressInfo entries. It implements BaseModel but not Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

public class WrongProgressModel implements BaseModel {
    private ProgressInfo[] progressInfos;

    public ProgressInfo[] getProgressInfos() {
        return progressInfos;
    }

    public void setProgressInfos(ProgressInfo[] progressInfos) {
        this.progressInfos = progressInfos;
    }
}
