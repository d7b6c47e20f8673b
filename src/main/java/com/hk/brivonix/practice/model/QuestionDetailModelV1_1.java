/*
 * Holds one question in the V1_1 form and exposes it through IQuestion: its content, options,
 * correct answer, analysis, answer history, knowledge points and nested sub-questions. The
 * IQuestion getters read the plain fields. Status and status text come from questionStatus and
 * questionStatusText, and number and title come from number and idx. Collection state and the
 * parent number are found by parsing the string fields collectionNumber and fatherNumber. The
 * IQuestion setters leave the object unchanged. Nested static classes describe options, UI flags,
 * spoken-evaluation info, remaining time, solutions and knowledge points. subQuestions reuses this
 * same class, so a question can form a tree.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailModelV1_1 implements Serializable, IQuestion {

    /**
     * Starts as true, so the flag stays set unless something assigns false.
     */
    public boolean questionTypeAllowed = true;

    //试卷id
    public String examNumber;
    public String number;
    public String lessonNumber;
    //作业id
    public String homeworkNumber;
    public List<OptionItemV1_1> options;                            //选项列表
    public UIControlV1_1 uiControl;                              //UI控制
    public AiSpoken spokenTextInfo;                              //AI语音评测模块
    public List<QuestionItem> content;                           //题目内容
    /**
     * Each sub-question is another full V1_1 model, so sub-questions can nest to any depth.
     */
    public List<QuestionDetailModelV1_1> subQuestions;           //子题目
    public String score;                                         //问题分数
    public RemainInfoV1_1 remainInfo;                            //剩余信息
    public List<QuestionItem> correctAnswer;                     //正确答案
    public List<QuestionItem> analysis;                          //解析
    public List<SolutionV1_1> solutionTimelines;                 //用户作答历史列表
    public int questionType;                                     //题型
    public SolutionV1_1 solution;
    public String fatherNumber;
    /**
     * Starts at -1 instead of Java's default 0 when nothing assigns it, so code reading it can
     * test for -1 to tell that no value was set.
     */
    public int childIndex=-1;
    public String idx;
    //延续现有收藏，1:题目，2:方案
    public int collectionType;
    public int collectionEntityType;
    //传入的是课程详情中返回的
    public String clazzNumber;
    /**
     * 题目所属科目
     */
    public int subjectId;
    public List<KnowledgePointItemV1_1> knowledgePoints;         //知识点

    public boolean finishSelfComment;//提交自测无解析时，标注true 其他场景不标注即false
    //聊天窗上游来源,聊天加塞题目
    public String fromId;
    public String loggerId;
    public String fromType;

    public String questionTypeText;
    public String questionDifficulty;                            //易难
    public int questionStatus;
    public String questionStatusText;
    public String collectionNumber;
    public String createTime;
    public String lastModifyTime;

    public boolean canWatchOther;

    @Override
    public int getStatus() {
        return questionStatus;
    }

    /**
     * Ignores the value: getStatus keeps returning questionStatus, so change that field directly.
     */
    @Override
    public void setStatus(int status) {
    }

    @Override
    public void setStatusText(String statusText) {
    }

    @Override
    public String getStatusText() {
        return questionStatusText;
    }

    @Override
    public String getQuestionNumber() {
        return number;
    }

    /**
     * Returns idx unchanged, unlike QuestionDetailModel, which builds "idx.childIndex".
     */
    @Override
    public String getTitle() {
        return idx;
    }


    @Override
    public String getType() {
        return null;
    }

    /**
     * Always 0 for this model, whatever collectionType holds.
     */
    @Override
    public int getQuestionEnum() {
        return 0;
    }

    @Override
    public boolean isCollected() {
        // A null or empty collectionNumber means not collected. Any positive value counts as collected.
        if (collectionNumber == null || collectionNumber.isEmpty()) {
            return false;
        }
        // Parsed as a decimal long, so "0" or "-5" gives false, and text that is not a number
        // throws NumberFormatException.
        return Long.parseLong(collectionNumber)>0;
    }

    /**
     * A non-empty fatherNumber must hold a decimal long; for example, "1024" gives 1024. Any other
     * text makes Long.parseLong throw NumberFormatException.
     */
    @Override
    public long getParentQuestionNumber() {
        // A question with no parent (fatherNumber null or empty) answers 0, the no-parent value.
        return fatherNumber == null || fatherNumber.isEmpty() ? 0 : Long.parseLong(fatherNumber);
    }

    /**
     * Returns 0 for either value of isKong.
     */
    @Override
    public int getSubjectId(boolean isKong) {
        return 0;
    }

    public static class QuestionItemV1_1 implements Serializable {
    }

    public static class OptionItemV1_1 extends BaseItem implements Serializable {
        public List<QuestionItem> body;
        public String optionIndex;
        public boolean isSelected;

        /**
         * A boxed Boolean, so null serves as a third state beside true and false.
         */
        public Boolean isRightAnswer = null;
    }


    public static class UIControlV1_1 implements Serializable {
        public boolean showNoAnswer;    //是否展示常见答题错误
    }

    public static class AiSpoken implements Serializable {
        public String spokenTextType;//评测类型 空时则展示老的评测界面 为1时展示ASR评测 目前只有在这里是1
        public String readContent;
    }

    public static class RemainInfoV1_1 implements Serializable {
        public boolean showRemainTime;                           //是否需要展示题目剩余时间
        public String remainTime;                                 //剩余时间(秒)
    }

    /**
     * A single answer record; comment and content each carry texts, images, URLs, voices and
     * videos as a TPADataStruct.
     */
    public static class SolutionV1_1 implements Serializable {
        public String number;
        public String questionNumber;
        public String createTime;
        public String createUserNumber;

        public String questionType;                     //题型
        public TPADataStruct comment;  //批注     (数据结构体：TPADataStruct)

        public String selfCorrect;                      //最终提交时使用——自我批改 1:正确，0：不正确
        public String solutionOwnerType;                //最终提交时使用——是否有意义的记录:1:作答记录，2:草稿
        public int solutionTime;                        //最终提交时使用——作答时长


        public List<OptionItemV1_1> options;
        public TPADataStruct content;  //(数据结构体：TPADataStruct)
        public String score;                                //批改分数（已发表后才能看到）
        public String mark;                                 //打分值 '录音时长"(秒)'

        public String gsxappSolutionStatus;                               //批改状态
        public String gsxappSolutionStatusText;                           //批改状态文案

        public String qIdx;
    }

    public static class KnowledgePointItemV1_1 implements Serializable {
        public String knowledgePointId;
        public int importanceLevel;                                  //进度接口用到了
        public String knowledgePointName;
    }

}
