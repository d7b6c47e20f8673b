/*
 * Holds a list of exam entries and exposes it through the ListData contract, so generic list code
 * can read it. getList hands back the same exams list that setExams stored, typed as BaseItem
 * because each ExamsBean extends BaseItem. Each entry carries its title, number, type,
 * introduction, and start and end times as strings, plus an optional ButtonBean for that row. The
 * model provides no paging.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;

import java.io.Serializable;
import java.util.List;

public class CourseTestListModel implements Serializable, ListData {

    private List<ExamsBean> exams;

    /**
     * Returns the stored list itself, not a copy, so changes made through getExams or by the list
     * code are seen on both sides. It is null until setExams is called.
     */
    @Override
    public List<? extends BaseItem> getList() {
        return exams;
    }

    /**
     * Always returns null, so any caller that asks this model for a pager must handle getting
     * none.
     */
    @Override
    public IPager getPager() {
        return null;
    }

    public List<ExamsBean> getExams() {
        return exams;
    }

    public void setExams(List<ExamsBean> exams) {
        this.exams = exams;
    }

    /**
     * Extends BaseItem so each exam can be a list row, and implements Serializable so it can
     * travel in serialized form. Its times stay plain strings and are never parsed here.
     */
    public static class ExamsBean extends BaseItem implements Serializable {

        private ButtonBean button;
        private String endTime;
        private String examNumber;
        private String examTitle;
        private String examType;
        private String introduction;
        private String startTime;

        public ButtonBean getButton() {
            return button;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExamNumber() {
            return examNumber;
        }

        public String getExamTitle() {
            return examTitle;
        }

        public String getExamType() {
            return examType;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExamNumber(String examNumber) {
            this.examNumber = examNumber;
        }

        public void setExamTitle(String examTitle) {
            this.examTitle = examTitle;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Button state for an exam row. Like its enclosing classes this type is
         * Serializable, so an ExamsBean with a non-null button can be serialized.
         */
        public static class ButtonBean implements Serializable {

            private String buttonText;
            /**
             * Defaults to false when never set, so a button built without data reports that it
             * cannot be clicked.
             */
            private boolean canClick;
            private String schemaUrl;
            private String style;

            public String getButtonText() {
                return buttonText;
            }

            public String getSchemaUrl() {
                return schemaUrl;
            }

            public String getStyle() {
                return style;
            }

            public boolean isCanClick() {
                return canClick;
            }

            public void setButtonText(String buttonText) {
                this.buttonText = buttonText;
            }

            public void setCanClick(boolean canClick) {
                this.canClick = canClick;
            }

            public void setSchemaUrl(String schemaUrl) {
                this.schemaUrl = schemaUrl;
            }

            public void setStyle(String style) {
                this.style = style;
            }
        }
    }

}
