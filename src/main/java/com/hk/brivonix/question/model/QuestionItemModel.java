/*
 * Serializable fastjson bean for one question: its id, type, level, name, content, answer,
 * analysis text, options, images and hit counts. The topic_list field holds further
 * QuestionItemModel instances, so a question can nest child questions, and parentTopicId and
 * parent_type point back up that tree. Fields whose Java names use underscores are bound through
 * @JSONField to camelCase JSON keys. Fields without the annotation keep their default fastjson
 * naming.
 */
package com.hk.brivonix.question.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class QuestionItemModel implements Serializable {
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getAnalysis_text() {
        return analysis_text;
    }

    public void setAnalysis_text(String analysis_text) {
        this.analysis_text = analysis_text;
    }

    public String getAnswer() {
        return answer;
    }

    public void setUserRightAmount(int userRightAmount) {
        this.userRightAmount = userRightAmount;
    }

    public void setUserAnsweredAmount(int userAnsweredAmount) {
        this.userAnsweredAmount = userAnsweredAmount;
    }

    public QuestionOptionModel[] getOptions() {
        return options;
    }

    public void setOptions(QuestionOptionModel[] options) {
        this.options = options;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_type() {
        return parent_type;
    }

    public void setParent_type(int parent_type) {
        this.parent_type = parent_type;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    @JSONField(name = "imageList")
    private QuestionImageModel[] image_list;
    /**
     * Array of the same type, which lets one question own a list of child questions to any depth.
     */
    @JSONField(name = "topicList")
    private QuestionItemModel[] topic_list;
    private int id;
    private int type;
    private int level;
    /**
     * Has no annotation, unlike parent_type next to it, so its JSON key follows fastjson's default
     * naming.
     */
    private int parentTopicId;
    @JSONField(name = "parentType")
    private int parent_type;
    private String name;
    private String content;
    private String answer;
    @JSONField(name = "analysisText")
    private String analysis_text;
    private QuestionOptionModel[] options;
    @JSONField(name = "answerOption")
    private String answer_option;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Under the bean naming convention the isFavorite()/setFavorite pair exposes this field as the
     * property "favorite".
     */
    private boolean isFavorite;

    public QuestionImageModel[] getImage_list() {
        return image_list;
    }

    public void setImage_list(QuestionImageModel[] image_list) {
        this.image_list = image_list;
    }

    public String getAnswer_option() {
        return answer_option;
    }

    public void setAnswer_option(String answer_option) {
        this.answer_option = answer_option;
    }

    public String getAnswered_amount() {
        return answered_amount;
    }

    public void setAnswered_amount(String answered_amount) {
        this.answered_amount = answered_amount;
    }

    public String getRight_amount() {
        return right_amount;
    }

    public void setRight_amount(String right_amount) {
        this.right_amount = right_amount;
    }

    /**
     * The server-side counts are Strings, while the user counts below are ints with plain
     * accessors and no annotation.
     */
    @JSONField(name = "rightAmount")
    private String right_amount;
    @JSONField(name = "answeredAmount")
    private String answered_amount;
    private int userRightAmount;
    private int userAnsweredAmount;
    @JSONField(name = "topicAmount")
    private int topic_amount;

    public String getFallibilityOption() {
        return fallibilityOption;
    }

    public void setFallibilityOption(String fallibilityOption) {
        this.fallibilityOption = fallibilityOption;
    }

    private String fallibilityOption;

    public QuestionItemModel[] getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(QuestionItemModel[] topic_list) {
        this.topic_list = topic_list;
    }

    public int getParentTopicId() {
        return parentTopicId;
    }

    public void setParentTopicId(int parentTopicId) {
        this.parentTopicId = parentTopicId;
    }

    public int getUserRightAmount() {
        return userRightAmount;
    }

    public int getUserAnsweredAmount() {
        return userAnsweredAmount;
    }

    /**
     * The JSON key "caseId" is bound to this int field.
     */
    @JSONField(name = "caseId")
    private int case_id;

    public int getCase_id() {
        return case_id;
    }

    public void setCase_id(int case_id) {
        this.case_id = case_id;
    }
}
