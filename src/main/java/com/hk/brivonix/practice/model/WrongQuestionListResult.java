/*
 * Paged wrong-question list that feeds the list framework through ListData, where each item is
 * both a list row and an IQuestion. The nested item maps entityNumber, type and subjectId onto the
 * interface, and the status setters and most other getters are fixed no-ops.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

public class WrongQuestionListResult implements ListData {

    public Pager pager;
    public List<QuestionItem> items;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class QuestionItem extends BaseItem implements Serializable, IQuestion{
        /**
         * Fully qualified because it refers to the package-level QuestionItem class, whose simple
         * name this nested class shadows.
         */
        public List<com.hk.brivonix.practice.model.QuestionItem> body;
        public int subjectId;
        public int type;//题目类型
        public int entityType;
        public String entityNumber;
        public String collectFrom;
        public String createTime;
        public String questionTypeName;

        /**
         * Status cannot be changed here. getStatus always returns 0 and getStatusText returns null
         * whatever is set.
         */
        @Override
        public void setStatus(int status) {

        }

        @Override
        public String getStatusText() {
            return null;
        }

        /**
         * The numeric type field doubles as the question enum, while getType returns null.
         */
        @Override
        public int getQuestionEnum() {
            return type;
        }

        @Override
        public void setStatusText(String statusText) {

        }

        @Override
        public long getParentQuestionNumber() {
            return 0;
        }

        @Override
        public String getQuestionNumber() {
            return entityNumber;
        }

        @Override
        public int getStatus() {
            return 0;
        }

        @Override
        public String getTitle() {
            return null;
        }

        /**
         * Returns the same subjectId whether or not a child question is asked for.
         */
        @Override
        public int getSubjectId(boolean isChildQuestion) {
            return subjectId;
        }

        @Override
        public String getType() {
            return null;
        }

        @Override
        public boolean isCollected() {
            return false;
        }
    }
}
