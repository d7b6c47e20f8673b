/*
 * Holds one answer record for a homework question: its identifiers, the answer type and content, a
 * local file path with its MD5, a second count, a storage id, the question index and the image
 * rotation angle. Values come from the full constructor or the setters. The IAnswerModel getters
 * expose url, type, content, filePath and second. The object is both Java-serializable and handled
 * by fastjson.
 */
package com.hk.zenvenix.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.hk.zenvenix.common.interfaces.IAnswerModel;

import java.io.Serializable;

/**
 * 记录答题信息
 *
 */

public class AnswerModel implements Serializable, IAnswerModel {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 5960447190184180718L;

    private String  homeworkNumber;
    private String  questionNumber;
    //原始的路径
    private String  url;
    //答案类型
    private int     type;
    //可能是空
    private String  content;
    //文件路径
    @JSONField(serialize = false)
    private String  filePath;
    //文件的md5
    private String  fileMd5;
    private int     second;
    private long    storageId;
    //题号
    private int     questionIndex;
    //当前图片的旋转角度
    private int     picRotateAngle;


    /**
     * Takes storageId before second, the reverse of the field order, so callers must pass the
     * arguments in this order. picRotateAngle is not set here and stays 0 until setPicRotateAngle
     * is called. filePath is stored, but its annotation leaves it out of fastjson output, while
     * Java serialization still includes it.
     */
    public AnswerModel(String homeworkNumber, String questionNumber, String url, int type, String content, String filePath, String fileMd5, long storageId, int second, int questionIndex) {
        this.homeworkNumber = homeworkNumber;
        this.questionNumber = questionNumber;
        this.url = url;
        this.type = type;
        this.content = content;
        this.filePath = filePath;
        this.fileMd5 = fileMd5;
        this.storageId = storageId;
        this.second = second;
        this.questionIndex = questionIndex;
    }

    /**
     * Leaves every field at its default, for code that fills the object through setters.
     */
    public AnswerModel() {
    }

    @Override
    public String getContent() {
        return content;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public String getHomeworkNumber() {
        return homeworkNumber;
    }

    public int getPicRotateAngle() {
        return picRotateAngle;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    @Override
    public int getSecond() {
        return second;
    }

    public long getStorageId() {
        return storageId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHomeworkNumber(String homeworkNumber) {
        this.homeworkNumber = homeworkNumber;
    }

    public void setPicRotateAngle(int picRotateAngle) {
        this.picRotateAngle = picRotateAngle;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setStorageId(long storageId) {
        this.storageId = storageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
