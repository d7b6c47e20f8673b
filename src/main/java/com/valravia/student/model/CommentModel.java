/*
 * Holds one comment with its score, text, time, thumb-up count and state, and its author. Replies
 * are held as a list of this same type, so a thread forms a tree.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

import java.util.List;

public class CommentModel  implements DBDataModel {
    public String id;
    public String score;
    public String content;
    public String create_time;
    public String thumb_count;
    public UserModel user;
    public boolean thumb_up;
    public String total;
    public List<CommentModel> reply_comments;

    @Override
    public Class getDBClass() {
        return DBTableEntity.class;
    }

    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    @Override
    public Class getDataClass() {
        return CommentModel.class;
    }

    @Override
    public String getSeqId() {
        // The seq id is the comment id as text; String.valueOf turns a null id into the text
        // "null" instead of throwing.
        return String.valueOf(id);
    }
}
