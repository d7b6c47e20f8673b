/*
 * Holds one paper's questions in a shape built for Gson: a paper sign plus a list of
 * QuestionsBean. Each question carries rich-text content, options, correct answers, analysis and
 * knowledge points. Each of those parts is a list of segments with the same four fields (content,
 * source, style, typeEnum), and each segment kind has its own style class with the same eleven
 * string attributes. QuestionsBean implements IQuestion: it maps number, idx, type and
 * questionStatus onto it and answers constants for the question enum, collected flag and subject
 * id. Every nested bean is Serializable, but the outer model is not.
 */
package com.hk.brivonix.practice.model;

import com.google.gson.annotations.SerializedName;
import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;
import java.util.List;

/**
 * Gson writes paperSign and questions straight into the private fields by reflection. The setters
 * only run when code builds or edits a model by hand.
 */
public class CourseQuestionsModel {

    /**
     * Returned alongside the question list; this class never reads or checks it.
     */
    private String paperSign;
    /**
     * Stays null, not an empty list, when the JSON has no questions key, so callers must check for
     * null before iterating.
     */
    private List<QuestionsBean> questions;

    public String getPaperSign() {
        return paperSign;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public void setPaperSign(String paperSign) {
        this.paperSign = paperSign;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * Serializable together with all of its nested bean classes, so a question can be written with
     * Java serialization as one object graph.
     */
    public static class QuestionsBean implements IQuestion, Serializable {

        public String loggerId;
        /**
         * Kept as a string, so numbers compare as text: for example, "10" sorts before "9".
         */
        public String number;
        /**
         * ContentBean segments in the order the response lists them; null when the key is missing.
         */
        public List<ContentBean> content;

        /**
         * Read only by getParentQuestionNumber, which parses it as a long.
         */
        public String fatherNumber;
        public String fromId;
        public String fromType;

        /**
         * Raw string, like score and type; no range or format is enforced here.
         */
        public String questionDifficulty;
        public String type;
        /**
         * Null when the response has no options. Gson leaves every absent list field null rather
         * than empty.
         */
        public List<OptionsBean> options;

        /**
         * Kept as the raw string from the response; nothing here parses it, so a value such as
         * "2.5" stays exact text.
         */
        public String score;
        public List<CorrectAnswerBean> correctAnswer;

        public List<KnowledgePointsBean> knowledgePoints;

        /**
         * Both timestamps stay raw strings; no date parsing happens in this model.
         */
        public String createTime;
        public String lastModifyTime;

        public String examNumber;
        /**
         * Serves as the IQuestion title through getTitle.
         */
        public String idx;
        /**
         * A primitive int, so it stays 0 when the response omits it; getStatus and setStatus read
         * and write it directly.
         */
        public int questionStatus;

        /**
         * AnalysisBean segments, kept in the order the response lists them.
         */
        public List<AnalysisBean> analysis;

        /**
         * Declared List<?>, so the element type is not fixed here. Gson fills it with generic JSON
         * values, not QuestionsBean, and callers have to inspect each element before using it.
         */
        public List<?> subQuestions;

        /**
         * Changes only through setStatusText. setStatus leaves this text untouched, so a caller
         * that changes the status must update the text as a separate step.
         */
        public String questionStatusText;

        /**
         * Parses fatherNumber in base 10, so "1203" gives 1203L. Text with letters or spaces, or a
         * value beyond the long range, makes Long.parseLong throw NumberFormatException.
         */
        @Override
        public long getParentQuestionNumber() {
            // A question with no parent (fatherNumber null or empty) answers 0, the no-parent value.
            return fatherNumber == null || fatherNumber.isEmpty() ? 0 : Long.parseLong(fatherNumber);
        }

        /**
         * Returns number unchanged, which is null when the response lacks it.
         */
        @Override
        public String getQuestionNumber() {
            return number;
        }

        /**
         * The IQuestion title is idx, not the question's content text, so a null idx gives a null
         * title.
         */
        @Override
        public String getTitle() {
            return idx;
        }

        @Override
        public int getStatus() {
            return questionStatus;
        }

        @Override
        public void setStatus(int status) {
            questionStatus = status;
        }

        @Override
        public String getStatusText() {
            return questionStatusText;
        }

        @Override
        public void setStatusText(String statusText) {
            questionStatusText = statusText;
        }

        /**
         * Passes type through unchanged, so IQuestion callers see the raw server string.
         */
        @Override
        public String getType() {
            return type;
        }

        /**
         * Fixed at 0 for every question whatever its type, so code that branches on
         * getQuestionEnum treats all of these beans as one kind.
         */
        @Override
        public int getQuestionEnum() {
            return 0;
        }

        /**
         * Always false: this model has no collected field, so a collect action never shows here.
         */
        @Override
        public boolean isCollected() {
            return false;
        }

        /**
         * Ignores the flag argument and always answers 0.
         */
        @Override
        public int getSubjectId(boolean b) {
            return 0;
        }

        /**
         * One segment of the question body. typeEnum is a free string tag that nothing in this
         * file checks, and style is null when the segment has no style object.
         */
        public static class ContentBean implements Serializable {
            private String content;
            private String source;

            private StyleBeanXXX style;
            private String typeEnum;

            public String getContent() {
                return content;
            }

            public String getSource() {
                return source;
            }

            public StyleBeanXXX getStyle() {
                return style;
            }

            public String getTypeEnum() {
                return typeEnum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setStyle(StyleBeanXXX style) {
                this.style = style;
            }

            public void setTypeEnum(String typeEnum) {
                this.typeEnum = typeEnum;
            }

            /**
             * Style attributes for a body segment. All eleven are strings, so numeric-looking
             * values such as a width of "320" are never parsed here.
             */
            public static class StyleBeanXXX implements Serializable {
                /**
                 * The JSON key "class" is a Java keyword, so this annotation makes Gson bind it to
                 * classX for both reading and writing.
                 */
                @SerializedName("class")
                private String classX;
                private String border;
                private String cellspacing;
                private String cellpadding;
                private String width;
                private String height;
                private String duration;
                private String src;
                private String style;
                private String id;
                private String borderCollapse;

                public String getBorder() {
                    return border;
                }

                public String getBorderCollapse() {
                    return borderCollapse;
                }

                public String getCellpadding() {
                    return cellpadding;
                }

                public String getCellspacing() {
                    return cellspacing;
                }

                public String getClassX() {
                    return classX;
                }

                public String getDuration() {
                    return duration;
                }

                public String getHeight() {
                    return height;
                }

                public String getId() {
                    return id;
                }

                public String getSrc() {
                    return src;
                }

                public String getStyle() {
                    return style;
                }

                public String getWidth() {
                    return width;
                }

                public void setBorder(String border) {
                    this.border = border;
                }

                public void setBorderCollapse(String borderCollapse) {
                    this.borderCollapse = borderCollapse;
                }

                public void setCellpadding(String cellpadding) {
                    this.cellpadding = cellpadding;
                }

                public void setCellspacing(String cellspacing) {
                    this.cellspacing = cellspacing;
                }

                public void setClassX(String classX) {
                    this.classX = classX;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setSrc(String src) {
                    this.src = src;
                }

                public void setStyle(String style) {
                    this.style = style;
                }

                public void setWidth(String width) {
                    this.width = width;
                }
            }
        }

        /**
         * importanceLevel is a primitive int and stays 0 when the response omits it, so an omitted
         * level cannot be told apart from a sent 0.
         */
        public static class KnowledgePointsBean implements Serializable {
            private int importanceLevel;
            private String knowledgePointId;
            private String knowledgePointName;

            public int getImportanceLevel() {
                return importanceLevel;
            }

            public String getKnowledgePointId() {
                return knowledgePointId;
            }

            public String getKnowledgePointName() {
                return knowledgePointName;
            }

            public void setImportanceLevel(int importanceLevel) {
                this.importanceLevel = importanceLevel;
            }

            public void setKnowledgePointId(String knowledgePointId) {
                this.knowledgePointId = knowledgePointId;
            }

            public void setKnowledgePointName(String knowledgePointName) {
                this.knowledgePointName = knowledgePointName;
            }
        }

        /**
         * Same segment shape as ContentBean but with its own style class, StyleBeanXX;
         * correctAnswer holds a list of these.
         */
        public static class CorrectAnswerBean implements Serializable {

            private String content;
            private String source;

            private StyleBeanXX style;
            private String typeEnum;

            public String getContent() {
                return content;
            }

            public String getSource() {
                return source;
            }

            public StyleBeanXX getStyle() {
                return style;
            }

            public String getTypeEnum() {
                return typeEnum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setStyle(StyleBeanXX style) {
                this.style = style;
            }

            public void setTypeEnum(String typeEnum) {
                this.typeEnum = typeEnum;
            }

            public static class StyleBeanXX implements Serializable {
                /**
                 * Same "class" to classX binding as in StyleBeanXXX. The two classes are separate
                 * types, so a style cannot be assigned from one to the other without copying field
                 * by field.
                 */
                @SerializedName("class")
                private String classX;
                private String border;
                private String cellspacing;
                private String cellpadding;
                private String width;
                private String height;
                private String duration;
                private String src;
                private String style;
                private String id;
                private String borderCollapse;

                public String getBorder() {
                    return border;
                }

                public String getBorderCollapse() {
                    return borderCollapse;
                }

                public String getCellpadding() {
                    return cellpadding;
                }

                public String getCellspacing() {
                    return cellspacing;
                }

                public String getClassX() {
                    return classX;
                }

                public String getDuration() {
                    return duration;
                }

                public String getHeight() {
                    return height;
                }

                public String getId() {
                    return id;
                }

                public String getSrc() {
                    return src;
                }

                public String getStyle() {
                    return style;
                }

                public String getWidth() {
                    return width;
                }

                public void setBorder(String border) {
                    this.border = border;
                }

                public void setBorderCollapse(String borderCollapse) {
                    this.borderCollapse = borderCollapse;
                }

                public void setCellpadding(String cellpadding) {
                    this.cellpadding = cellpadding;
                }

                public void setCellspacing(String cellspacing) {
                    this.cellspacing = cellspacing;
                }

                public void setClassX(String classX) {
                    this.classX = classX;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setSrc(String src) {
                    this.src = src;
                }

                public void setStyle(String style) {
                    this.style = style;
                }

                public void setWidth(String width) {
                    this.width = width;
                }
            }
        }

        /**
         * optionIndex stays the raw string from the response; body holds the option's segments and
         * is null when the JSON has none.
         */
        public static class OptionsBean implements Serializable {

            private String optionIndex;

            private List<BodyBean> body;

            public List<BodyBean> getBody() {
                return body;
            }

            public String getOptionIndex() {
                return optionIndex;
            }

            public void setBody(List<BodyBean> body) {
                this.body = body;
            }

            public void setOptionIndex(String optionIndex) {
                this.optionIndex = optionIndex;
            }

            /**
             * Segment of an option body, shaped like ContentBean but using StyleBeanX as its
             * style.
             */
            public static class BodyBean implements Serializable {
                private String content;
                private String source;

                private StyleBeanX style;
                private String typeEnum;

                public String getContent() {
                    return content;
                }

                public String getSource() {
                    return source;
                }

                public StyleBeanX getStyle() {
                    return style;
                }

                public String getTypeEnum() {
                    return typeEnum;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public void setStyle(StyleBeanX style) {
                    this.style = style;
                }

                public void setTypeEnum(String typeEnum) {
                    this.typeEnum = typeEnum;
                }

                public static class StyleBeanX implements Serializable {
                    /**
                     * Maps JSON "class" to classX, as the other style classes do.
                     */
                    @SerializedName("class")
                    private String classX;
                    private String border;
                    private String cellspacing;
                    private String cellpadding;
                    private String width;
                    private String height;
                    private String duration;
                    private String src;
                    private String style;
                    private String id;
                    private String borderCollapse;

                    public String getBorder() {
                        return border;
                    }

                    public String getBorderCollapse() {
                        return borderCollapse;
                    }

                    public String getCellpadding() {
                        return cellpadding;
                    }

                    public String getCellspacing() {
                        return cellspacing;
                    }

                    public String getClassX() {
                        return classX;
                    }

                    public String getDuration() {
                        return duration;
                    }

                    public String getHeight() {
                        return height;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSrc() {
                        return src;
                    }

                    public String getStyle() {
                        return style;
                    }

                    public String getWidth() {
                        return width;
                    }

                    public void setBorder(String border) {
                        this.border = border;
                    }

                    public void setBorderCollapse(String borderCollapse) {
                        this.borderCollapse = borderCollapse;
                    }

                    public void setCellpadding(String cellpadding) {
                        this.cellpadding = cellpadding;
                    }

                    public void setCellspacing(String cellspacing) {
                        this.cellspacing = cellspacing;
                    }

                    public void setClassX(String classX) {
                        this.classX = classX;
                    }

                    public void setDuration(String duration) {
                        this.duration = duration;
                    }

                    public void setHeight(String height) {
                        this.height = height;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setSrc(String src) {
                        this.src = src;
                    }

                    public void setStyle(String style) {
                        this.style = style;
                    }

                    public void setWidth(String width) {
                        this.width = width;
                    }
                }
            }
        }

        /**
         * Segment of the analysis list: content, source, style and typeEnum again, this time with
         * StyleBean.
         */
        public static class AnalysisBean implements Serializable {
            private String content;
            private String source;

            private StyleBean style;
            private String typeEnum;

            public String getContent() {
                return content;
            }

            public String getSource() {
                return source;
            }

            public StyleBean getStyle() {
                return style;
            }

            public String getTypeEnum() {
                return typeEnum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setStyle(StyleBean style) {
                this.style = style;
            }

            public void setTypeEnum(String typeEnum) {
                this.typeEnum = typeEnum;
            }

            /**
             * Last of the four style classes with identical fields. A new style attribute has to
             * be added to all four to reach every segment kind.
             */
            public static class StyleBean implements Serializable {
                /**
                 * Same keyword workaround: JSON "class" is read into and written from classX.
                 */
                @SerializedName("class")
                private String classX;
                private String border;
                private String cellspacing;
                private String cellpadding;
                private String width;
                private String height;
                private String duration;
                private String src;
                private String style;
                private String id;
                private String borderCollapse;

                public String getBorder() {
                    return border;
                }

                public String getBorderCollapse() {
                    return borderCollapse;
                }

                public String getCellpadding() {
                    return cellpadding;
                }

                public String getCellspacing() {
                    return cellspacing;
                }

                public String getClassX() {
                    return classX;
                }

                public String getDuration() {
                    return duration;
                }

                public String getHeight() {
                    return height;
                }

                public String getId() {
                    return id;
                }

                public String getSrc() {
                    return src;
                }

                public String getStyle() {
                    return style;
                }

                public String getWidth() {
                    return width;
                }

                public void setBorder(String border) {
                    this.border = border;
                }

                public void setBorderCollapse(String borderCollapse) {
                    this.borderCollapse = borderCollapse;
                }

                public void setCellpadding(String cellpadding) {
                    this.cellpadding = cellpadding;
                }

                public void setCellspacing(String cellspacing) {
                    this.cellspacing = cellspacing;
                }

                public void setClassX(String classX) {
                    this.classX = classX;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setHeight(String height) {
                    this.height = height;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setSrc(String src) {
                    this.src = src;
                }

                public void setStyle(String style) {
                    this.style = style;
                }

                public void setWidth(String width) {
                    this.width = width;
                }
            }
        }
    }
}
