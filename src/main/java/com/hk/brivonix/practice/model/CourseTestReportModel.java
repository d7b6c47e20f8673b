/*
 * Models an exam report as a tree of nested beans. The top level holds the overall status, the
 * submit and used times as strings, a score summary, per-knowledge-point rates, a question card
 * listing each question's state, and chart data for score and time spread. Most beans are plain
 * getter and setter holders. QuestionsBean and the two chart beans adapt their public fields to
 * IQuestion and IChartModel, so shared question and chart code can consume them. Of all these
 * classes only QuestionsBean is Serializable; the report itself is not.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IChartModel;
import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;
import java.util.List;

public class CourseTestReportModel {

    private String clazzExamStatus;
    /**
     * Each entry pairs a knowledge point with a numeric rate and a display text.
     */
    private List<KnowledgePointAnalysisBean> knowledgePointAnalysis;
    private QuestionCardBean questionCard;
    private ScoreBean score;
    private StationAnalysisBean stationAnalysis;
    private String submitTime;
    private String useTime;

    public String getClazzExamStatus() {
        return clazzExamStatus;
    }

    public List<KnowledgePointAnalysisBean> getKnowledgePointAnalysis() {
        return knowledgePointAnalysis;
    }

    public QuestionCardBean getQuestionCard() {
        return questionCard;
    }

    public ScoreBean getScore() {
        return score;
    }

    public StationAnalysisBean getStationAnalysis() {
        return stationAnalysis;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setClazzExamStatus(String clazzExamStatus) {
        this.clazzExamStatus = clazzExamStatus;
    }

    public void setKnowledgePointAnalysis(List<KnowledgePointAnalysisBean> knowledgePointAnalysis) {
        this.knowledgePointAnalysis = knowledgePointAnalysis;
    }

    public void setQuestionCard(QuestionCardBean questionCard) {
        this.questionCard = questionCard;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    public void setStationAnalysis(StationAnalysisBean stationAnalysis) {
        this.stationAnalysis = stationAnalysis;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Keeps the rate both as a float and as ready-made text. The two are set independently, and
     * this class never derives one from the other.
     */
    public static class KnowledgePointAnalysisBean {

        private String knowledgePoint;
        private float rate;
        private String rateText;

        public String getKnowledgePoint() {
            return knowledgePoint;
        }

        public float getRate() {
            return rate;
        }

        public String getRateText() {
            return rateText;
        }

        public void setKnowledgePoint(String knowledgePoint) {
            this.knowledgePoint = knowledgePoint;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public void setRateText(String rateText) {
            this.rateText = rateText;
        }
    }

    /**
     * Holds the paper's identifiers and status plus the question list. canWatchOtherStudentPaper
     * defaults to false when it is never set.
     */
    public static class QuestionCardBean {
        /*是否可以查看他人试卷*/
        private boolean canWatchOtherStudentPaper;

        public boolean isCanWatchOtherStudentPaper() {
            return canWatchOtherStudentPaper;
        }

        public void setCanWatchOtherStudentPaper(boolean canWatchOtherStudentPaper) {
            this.canWatchOtherStudentPaper = canWatchOtherStudentPaper;
        }

        private String examNumber;
        private String examTitle;
        private String paperNumber;
        /**
         * paperStatus is an int code and paperStatusText is its text, but the class does not map
         * one to the other.
         */
        private int paperStatus;
        private String paperStatusText;
        private List<QuestionsBean> questions;

        public String getExamNumber() {
            return examNumber;
        }

        public String getExamTitle() {
            return examTitle;
        }

        public String getPaperNumber() {
            return paperNumber;
        }

        public int getPaperStatus() {
            return paperStatus;
        }

        public String getPaperStatusText() {
            return paperStatusText;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setExamNumber(String examNumber) {
            this.examNumber = examNumber;
        }

        public void setExamTitle(String examTitle) {
            this.examTitle = examTitle;
        }

        public void setPaperNumber(String paperNumber) {
            this.paperNumber = paperNumber;
        }

        public void setPaperStatus(int paperStatus) {
            this.paperStatus = paperStatus;
        }

        public void setPaperStatusText(String paperStatusText) {
            this.paperStatusText = paperStatusText;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }

        /**
         * Adapts its public fields to IQuestion, and callers may also set those fields directly.
         * It is Serializable so lists of these questions can be passed in serialized form.
         */
        public static class QuestionsBean implements IQuestion, Serializable {

            public String idx;
            public boolean needCommit;
            public String number;
            public String parentQuestionNumber;
            public int    status;
            public String statusText;
            public String type;

            /**
             * Parses the string again on every call. For example, "12" yields 12L. A null, empty
             * or non-numeric parentQuestionNumber makes Long.parseLong throw
             * NumberFormatException, so call this only when the field holds a decimal long.
             */
            @Override
            public long getParentQuestionNumber() {
                return Long.parseLong(parentQuestionNumber);
            }

            @Override
            public String getQuestionNumber() {
                return number;
            }

            @Override
            public int getStatus() {
                return status;
            }

            @Override
            public String getStatusText() {
                return statusText;
            }

            /**
             * The title comes from idx, not from number. getQuestionNumber returns number
             * separately, so the two identifiers can differ.
             */
            @Override
            public String getTitle() {
                return idx;
            }

            @Override
            public String getType() {
                return type;
            }

            /**
             * Updates only status. statusText changes through its own setter, so a caller that
             * changes one must keep the other in step itself.
             */
            @Override
            public void setStatus(int status) {
                this.status = status;
            }

            @Override
            public void setStatusText(String statusText) {
                this.statusText = statusText;
            }

            /**
             * Returns fixed values: 0 here, 0 from getSubjectId whatever hasSubjectId is, and
             * false from isCollected. This bean has no fields behind any of them.
             */
            @Override
            public int getQuestionEnum() {
                return 0;
            }

            @Override
            public int getSubjectId(boolean hasSubjectId) {
                return 0;
            }

            @Override
            public boolean isCollected() {
                return false;
            }
        }
    }

    /**
     * accuracy and totalScore are preformatted strings, while rank and studentCount are ints that
     * default to 0 when they are absent.
     */
    public static class ScoreBean {

        private String accuracy;
        private int rank;
        private int studentCount;
        private String totalScore;

        public String getAccuracy() {
            return accuracy;
        }

        public int getRank() {
            return rank;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }
    }

    /**
     * Groups the two chart datasets, score spread and time use; either one may be null.
     */
    public static class StationAnalysisBean {

        private ScoreAnalysisDataBean scoreAnalysisData;
        private UseTimeAnalysisDataBean useTimeAnalysisData;

        public ScoreAnalysisDataBean getScoreAnalysisData() {
            return scoreAnalysisData;
        }

        public UseTimeAnalysisDataBean getUseTimeAnalysisData() {
            return useTimeAnalysisData;
        }

        public void setScoreAnalysisData(ScoreAnalysisDataBean scoreAnalysisData) {
            this.scoreAnalysisData = scoreAnalysisData;
        }

        public void setUseTimeAnalysisData(UseTimeAnalysisDataBean useTimeAnalysisData) {
            this.useTimeAnalysisData = useTimeAnalysisData;
        }

        /**
         * examScore is a float stored beside the chart entries, and nothing here checks the
         * entries against it.
         */
        public static class ScoreAnalysisDataBean {

            private float examScore;
            private List<ScoreAnalysisBean> scoreAnalysis;

            public float getExamScore() {
                return examScore;
            }

            public List<ScoreAnalysisBean> getScoreAnalysis() {
                return scoreAnalysis;
            }

            public void setExamScore(float examScore) {
                this.examScore = examScore;
            }

            public void setScoreAnalysis(List<ScoreAnalysisBean> scoreAnalysis) {
                this.scoreAnalysis = scoreAnalysis;
            }

            /**
             * A chart entry whose getContent and getTitle return the public fields unchanged.
             */
            public static class ScoreAnalysisBean implements IChartModel {
                public float  content;
                public String title;

                @Override
                public float getContent() {
                    return content;
                }

                @Override
                public String getTitle() {
                    return title;
                }
            }
        }

        public static class UseTimeAnalysisDataBean {

            private int testTime;
            private List<UseTimeAnalysisBean> useTimeAnalysis;

            public int getTestTime() {
                return testTime;
            }

            public List<UseTimeAnalysisBean> getUseTimeAnalysis() {
                return useTimeAnalysis;
            }

            public void setTestTime(int testTime) {
                this.testTime = testTime;
            }

            public void setUseTimeAnalysis(List<UseTimeAnalysisBean> useTimeAnalysis) {
                this.useTimeAnalysis = useTimeAnalysis;
            }

            /**
             * Matches ScoreAnalysisBean except that content is an int. getContent widens it to
             * float, so 45 becomes 45.0f, and chart code reading IChartModel handles both kinds
             * alike.
             */
            public static class UseTimeAnalysisBean implements IChartModel {
                public int    content;
                public String title;

                @Override
                public float getContent() {
                    return content;
                }

                @Override
                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
