/*
 * Holds a class test's description screen data as plain Serializable beans. The top-level model
 * carries a title, duration and score as text, a list of DirectionsBean items and one ButtonBean.
 * Every field is a string or a nested bean with no logic, so values are stored and returned
 * unchanged.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * A class test's instructions: title, time limit, score line, directions and the start button.
 */
public class CourseTestDescModel implements Serializable {
    /**
     * The one public field, read and written directly, while the rest go through getters and
     * setters.
     */
    public String title;
    private String duration;
    private String score;
    /**
     * Null until set. The getter returns the stored list itself.
     */
    private List<DirectionsBean> directions;
    private ButtonBean button;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<DirectionsBean> getDirections() {
        return directions;
    }

    public void setDirections(List<DirectionsBean> directions) {
        this.directions = directions;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    /**
     * Extends BaseItem so each direction can serve as an item for the common list code. It also
     * implements Serializable because it lives inside the serializable model.
     */
    public static class DirectionsBean extends BaseItem implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Pairs the button label with a schema string. Both are stored and returned unchanged.
     */
    public static class ButtonBean implements Serializable {
        private String text;
        private String schema;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }
    }
}
