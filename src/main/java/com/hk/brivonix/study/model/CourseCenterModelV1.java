/*
 * Response model for a course centre page: top-level course buttons, preparation items, an exam
 * card, base info, lesson info, a continue-class entry and a config block, with every nested class
 * Serializable. Lesson data comes as separate lists for recent lessons, parent meetings,
 * additional lessons, chapters and the main lesson list. Their rows implement MultiItemEntity with
 * fixed item types, so one multi-type adapter can mix them: ChapterItem 0, ListItem 1,
 * RecentLessonItem 2 and LoadMoreItem -1. ChapterItem is also an expandable level-0 row with
 * MultiItemEntity children. Button type and style values are strings, spelled out by constants
 * beside each button class.
 */
package com.hk.brivonix.study.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.interfaces.HomeworkButtonOptions;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 课程接口
 * key:首字母驼峰命名
 */
public class CourseCenterModelV1 implements Serializable {

    /**
     * Top-level course buttons, each carrying its own type string, scheme and red-dot state.
     */
    public List<CourseButton> buttons;
    public List<PreparationItem> preparation;
    public ClazzExam examCard;
    public BeanInfo baseInfo;
    public LessonInfo lessonInfo;
    public String loggerId;                 //日志id
    public ContinueClazz continueClazz;
    public CourseConfig config;

    /**
     * Timing data attached to a PlayInfo; startTime and sessionId are ints, while syncTimestamp is
     * kept as a string.
     */
    public static class CloudTimeData implements Serializable {
        public String entityNumber;
        public int    startTime;
        public String syncTimestamp;
        public int    sessionId;
    }

    /**
     * Media description used for each of PlayInfo's preClass, inClass and postClass; sessionId is
     * a string here but an int in CloudTimeData.
     */
    public static class PalyBaseClass implements Serializable {
        public String  roomId;
        public String  videoId;
        public List<String>
               urls;
        public int     type;
        public int     size;
        public String  partnerId;
        public String  groupId;
        public String  videoSignal;
        public String  sessionId;
        public String pureVideo;
    }

    /**
     * Cursor-based paging with no total count, unlike the Pager in CreditDetailResult; hasMore is
     * the only end signal it gives.
     */
    public static class Pager implements Serializable {
        public int    cursor;
        public int    size;
        public boolean hasMore;
    }

    /**
     * Bundle carried by a PlayButton: room numbers, entity ids, a title, optional CloudTimeData
     * and one PalyBaseClass for each class phase.
     */
    public static class PlayInfo implements Serializable {
        public String subRoomNumber;
        public String roomNumber;
        public int    type;
        public int    entityType;
        public String title;
        public String lessonId;
        public CloudTimeData cloudTimeData;
        public String entityNumber;
        public PalyBaseClass postClass;
        public PalyBaseClass preClass;
        public PalyBaseClass inClass;
        public String         text;

    }

    /**
     * Play action for a lesson row; getButtonType returns the int type, and playInfo carries the
     * data for the action.
     */
    public static class PlayButton implements ButtonOptions,Serializable {
        public int type;
        public PlayInfo playInfo;
        public String text;

        @Override
        public String getButtonText() {
            return text;
        }

        @Override
        public int getButtonType() {
            return type;
        }
    }

    /**
     * Has the same fields as ListItem, one for one, but is a separate class with item type 2, so
     * rows of the two kinds are told apart by getItemType alone.
     */
    public static class RecentLessonItem implements MultiItemEntity, Serializable {

        public int idx;
        public int entityType;
        public String loggerId;
        public String beginTime;
        public String endTime;
        public int    lengthMinute;
        public int    regular;
        public String          time;
        public String          number;
        public String          name;
        /**
         * A String here, unlike the int courseType in CourseCenterModel.Recent.
         */
        public String          courseType;//直播类型
        public int             playRecord;
        public PlayButton playButton;
        public String label;
        public boolean isAdditionalOrParent;
        public String cellChapterNumber;
        public boolean canClick;
        public boolean isParent; //父课程
        public List<LessonButton> buttons;
        /**
         * 前端用，带参数scheme
         */
        private String
                scheme;
        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * Same shape as Chapter below: both pair a cursor Pager with ChapterItem rows.
     */
    public static class ChapterList implements Serializable{
        public Pager               pager;
        public List<ChapterItem> items;
    }

    /**
     * chapterMode is a boolean here but an int in BeanInfo, so the two can't be compared directly.
     */
    public static class Clazz implements Serializable {
        public String  name;        //班级名称
        public String  number;      //班级编号
        public String  orderNumber; //订单编号
        public String  beginTime;   //开始时间
        public String  deadline;    //截止时间
        public boolean chapterMode; //是否是章节模式
        public int     lessonCount; //课程数量
        public String  arrangement;
        public String  scheme;      //班级跳转
        public String  assistantTeacherNumber; //助教number
        public int     category;      //课程类型
        public String  subjectName;
        public String  qrcode;        // 课程二维码

        public boolean isOpenOrExperience;
        public String learnReportListScheme;
    }

    /**
     * Expandable chapter row built on the BaseRecyclerViewAdapterHelper library, with item type
     * and level both 0; isLoading is a per-row flag that this class never sets itself.
     */
    public static class ChapterItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, Serializable{

        /**
         * Chapter kinds stored in chapterType: 0 normal, 1 additional, 2 parent meeting; these are
         * static but not final, so reassigning them changes the default for items built later.
         */
        public static int CHAPTER_DATA_TYPE_NORMAL = 0;
        public static int CHAPTER_DATA_TYPE_ADDITIONAL = 1;
        public static int CHAPTER_DATA_TYPE_PARENT_MEETING = 2;
        public int idx;
        public String name;
        public String number;
        public String loggerId;
        /**
         * Takes the value of CHAPTER_DATA_TYPE_NORMAL at construction time.
         */
        public int chapterType = CHAPTER_DATA_TYPE_NORMAL;
        public boolean isLoading;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }
    /**
     * Continue-class entry with name, arrangement, lesson count, number and the scheme to open it.
     */
    public static class ContinueClazz implements Serializable{
        public String name;
        public String arrangement;
        public String number;
        public int lessonCount;//	int	课程数量
        public String scheme;//	string	课程跳转
    }

    public static class PreparationItem implements Serializable{
        public String titleText;//	string	商品名称
        public String buttonText;//	string	按钮文本
        public String qrCodeUrl;//	string	二维码
        public String scheme;//	string	商品跳转
    }

    /**
     * Main lesson row with item type 1; buttons holds the actions for this lesson, each a
     * LessonButton with its own styleType string and canClick flag.
     */
    public static class ListItem implements MultiItemEntity, Serializable {

        public int idx;
        public int entityType;
        public String loggerId;
        public String beginTime;        //开始时间
        public String endTime;          //结束时间
        public int    lengthMinute;       //时长（分钟）
        public int    regular;              //强制开关
        public String          time;
        public String          number;
        public String          name;
        public String          courseType;      //直播类型
        public int             playRecord;
        public PlayButton playButton;
        public String label;
        public boolean isAdditionalOrParent; //是否是额外课程或者是父课程
        public String cellChapterNumber;
        public boolean canClick;
        public boolean isParent;             //父课程
        public List<LessonButton> buttons;   //课程可操作的Button
        /**
         * 前端用，带参数scheme
         */
        private String
                scheme;

        @Override
        public int getItemType() {
            return 1;
        }

    }

    /**
     * One page of ListItem rows with a cursor Pager, stored as LessonInfo.list.
     */
    public static class LessonList implements Serializable{
        public List<ListItem>            items;
        public Pager                     pager;
    }

    /**
     * CHAPTERMODE_CHAPTER (1) is the named value for chapterMode; category is a string here but an
     * int in Clazz.
     */
    public static class BeanInfo implements Serializable{
        public static final int CHAPTERMODE_CHAPTER = 1;
        public String cellClazzNumber;
        public int    chapterMode;                //课包模式
        public String orderNumber;                 //订单号
        public String cellClazzName;         //课程包名称 name
        public String clazzDetailScheme;

        public String arrangement;
        public String beginTime;
        public String category;
        public String assistantTeacherName;
        public String masterTeacherName;
        public String assistantTeacherNumber;
        public String masterTeacherNumber;
        public String masterSubjectName;
        public String deadline;
    }

    /**
     * Lesson sections of the page: parent meetings and additional lessons as ListItem lists,
     * recent lessons as RecentLessonItem, chapters as a paged Chapter and the main list as a paged
     * LessonList.
     */
    public static class LessonInfo implements Serializable {
        public List<ListItem> parentMeeting;
        public List<ListItem> additional;
        public List<RecentLessonItem> recentLesson;
        public Chapter chapter;
        public LessonList list;
    }

    public static class Chapter implements Serializable{
        public Pager               pager;
        public List<ChapterItem> items;
    }

    /**
     * Row with item type -1 that carries a chapter number, a cursor Pager and an isLoading flag,
     * with no display text of its own.
     */
    public static class LoadMoreItem implements MultiItemEntity,Serializable{
        public String cellChapterNumber;
        public boolean isLoading;
        public Pager pager;

        @Override
        public int getItemType() {
            return -1;
        }
    }

    /**
     * type is a String, so getButtonType can't return it and always returns 0; getButtonText
     * returns name, not text.
     */
    public static class LessonButton implements ButtonOptions,Serializable{
        /**
         * Full-string values for styleType; being Strings, they have to be compared with equals,
         * not ==.
         */
        public static final String NORMAL_BUTTON_TYPE= "LESSON_STYLE_TYPE_NORMAL_BUTTON_TYPE";
        public static final String ALARM_BUTTON_TYPE= "LESSON_STYLE_TYPE_ALARM_BUTTON_TYPE";
        public static final String EMPHASIS_BUTTON_TYPE= "LESSON_STYLE_TYPE_EMPHASIS_BUTTON_TYPE";
        public static final String CAN_NOT_CLICK_TYPE= "LESSON_STYLE_TYPE_CAN_NOT_CLICK_TYPE";

        public String type;
        public String name;
        public String text;
        public String toast;
        public String icon;
        public String styleType;
        public String operateColor;
        public String operateTips;
        public String schema;
        public boolean canClick;
        public String loggerId;
        public String label;

        @Override
        public String getButtonText() {
            return name;
        }

        @Override
        public int getButtonType() {
            return 0;
        }
    }

    /**
     * Exam card stored in examCard; start and end times are kept as strings.
     */
    public static class ClazzExam implements Serializable {
        public String examTitle;
        public String examType;
        public String examNumber;
        public String startTime;
        public String endTime;
        public ClazzExamButton button;
    }

    /**
     * The four BUTTON_STYLE constants name the style values; canClick is a separate flag, so style
     * and clickability are set apart from each other.
     */
    public static class ClazzExamButton implements Serializable {
        public static final String BUTTON_STYLE_GRAY = "BUTTON_STYLE_GRAY"; //灰色按钮
        public static final String BUTTON_STYLE_RED = "BUTTON_STYLE_RED"; //红色按钮
        public static final String BUTTON_STYLE_WHITE = "BUTTON_STYLE_WHITE"; //白色按钮
        public static final String BUTTON_STYLE_INVALID = "BUTTON_STYLE_INVALID"; //无效按钮

        public String buttonText;
        public String schemaUrl;
        public boolean canClick;
        public String style;
    }

    /**
     * Int-typed button that exposes text and type through ButtonOptions; url is read straight from
     * the field.
     */
    public static class Button implements ButtonOptions, Serializable{
        public int type;
        public String text;
        public String url;
        @Override
        public String getButtonText() {
            return text;
        }

        @Override
        public int getButtonType() {
            return type;
        }
    }

    /**
     * Maps the homework fields onto HomeworkButtonOptions one for one: text, status, number and
     * type.
     */
    public static class HomeWork implements HomeworkButtonOptions, Serializable {
        public int      status;
        public String   text;
        public String   number;
        public int      type;

        @Override
        public String getHomeworkText() {
            return text;
        }

        @Override
        public int getHomeworkStatus() {
            return status;
        }

        @Override
        public String getHomeworkNumber() {
            return number;
        }

        @Override
        public int getHomeworkType() {
            return type;
        }
    }
    /**
     * Two knowledge-point flags plus the scheme that goes with them.
     */
    public static class KnowledgePointMap implements Serializable {
        public boolean hasNewKnowledgePoint;
        public boolean isKnowledgePointOpened;
        public String scheme;
    }
    /**
     * The CLASSROOM_BUTTON_TYPE constants spell out type values as full strings, so equals is
     * needed to compare them; hasRedDot and redDotContent are separate fields and neither is
     * derived from the other.
     */
    public static class CourseButton implements Serializable {

        public static final String CLASSROOM_BUTTON_TYPE_MATERIAL = "CLASSROOM_BUTTON_TYPE_MATERIAL";
        public static final String CLASSROOM_BUTTON_TYPE_RANK = "CLASSROOM_BUTTON_TYPE_RANK";
        public static final String CLASSROOM_BUTTON_TYPE_TASK = "CLASSROOM_BUTTON_TYPE_TASK";
        public static final String CLASSROOM_BUTTON_TYPE_STUDY_REPORT = "CLASSROOM_BUTTON_TYPE_STUDY_REPORT";
        public static final String CLASSROOM_BUTTON_TYPE_KNOWLEDGE_MAP = "CLASSROOM_BUTTON_TYPE_KNOWLEDGE_MAP";
        public static final String CLASSROOM_BUTTON_TYPE_INVALID = "CLASSROOM_BUTTON_TYPE_INVALID";
        public static final String CLASSROOM_BUTTON_TYPE_MORE_EXERCISE = "CLASSROOM_BUTTON_TYPE_MORE_EXERCISE";
        public static final String CLASSROOM_BUTTON_TYPE_COURSE_TEST = "CLASSROOM_BUTTON_TYPE_COURSE_TEST";

        public String text;
        public String icon;
        public String type;
        public String scheme;
        public String toast;
        public String redDotContent;
        public boolean hasRedDot;
        public boolean canClick;
    }

    /**
     * Two display switches from the config block, both false until set.
     */
    public static class CourseConfig implements Serializable {
        public boolean hideContactButton;

        public boolean appDownloadHideFlag;
    }
}
