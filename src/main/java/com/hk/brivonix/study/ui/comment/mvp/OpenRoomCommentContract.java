/*
 * Extends the section-comment view with setters for labels grouped by score and for a label logger
 * id.
 */
package com.hk.brivonix.study.ui.comment.mvp;

import android.util.SparseArray;

import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentContract;

import java.util.List;

public class OpenRoomCommentContract {
    public interface View extends SectionCommentContract.View{
        void setLabels(SparseArray<List<SectionCommentLabelModel>> labels);

        void setLabelLoggerId(String loggerId);
    }
}
