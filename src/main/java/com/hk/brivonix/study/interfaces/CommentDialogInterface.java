/*
 * Callbacks that a comment dialog exposes so a strategy can supply labels grouped by integer key,
 * a logger id and star-rating event ids.
 */
package com.hk.brivonix.study.interfaces;

import android.util.SparseArray;

import com.hk.brivonix.study.model.SectionCommentLabelModel;

import java.util.List;

public interface CommentDialogInterface {
    //供strategy对话框设置标签
    void setLabels(SparseArray<List<SectionCommentLabelModel>> labels);

    //供strategy在分享之前添加loggerId
    void setLabelLoggerId(String loggerId);

    void setTutorStarEventId(String eventId);

    void setLecturerStarEventId(String eventId);
}
