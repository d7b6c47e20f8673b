/*
 * Response model for a course centre page, holding course facts, lesson data and teachers in
 * nested static classes. The three TYPE_LEVEL constants are the item-type codes that the list rows
 * return, so a multi-type adapter can tell chapter, lesson and arrange-course rows apart. Lesson
 * groups the most recent lesson, a paged lesson list, the chapters, the additional lessons and the
 * recommendations.
 */
package com.hk.brivonix.study.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 课程接口
 * key:首字母驼峰命名
 */
public class CourseCenterModel implements Serializable {
    /**
     * Row codes: 0 for chapter rows, which also use it as their expand level, 1 for lesson rows
     * and -1 for the arrange-course row.
     */
    public static final int TYPE_LEVEL_CHAPTER   = 0;
    public static final int TYPE_LEVEL_LESSON    = 1;
    public static final int TYPE_LEVEL_ARRANGE_COURSE  = -1;

    public String loggerId;

    public Course course;     //课程信息
    public Lesson lesson;
    public Teacher teacher;   //老师信息

    public static class Course {
        public String name;             //课程名
        public String orderNumber;      //订单号
        public String cellClazzNumber;  //课程号
        public String scheme;           //课程跳转链接
        public String coverUrl;         //课程图片
        public int    chapterMode;
        public int    lessonCount;
        public String deadline;         //截止时间
        public String beginTime;        //开始时间
        public String arrangement;
        public String qrcode;           //二维码

        public int  hasClazzMaterial;  // 课程教材标识
    }

    public static class Lesson {
        public Recent  recent;       //最近一课
        public Lists   list;         //课表
        public List<Chapter> chapter;
        public List<Additional> additional;
        public List<Recommend> recommend;
    }

    public static class Recommend {
        public String name;
        public String scheme;
        public String arrangement;
        public String coverUrl;
    }

    /**
     * Top-level expandable row built on the BaseRecyclerViewAdapterHelper library; it reports
     * TYPE_LEVEL_CHAPTER as both item type and level, so it sits at depth 0 and can hold
     * MultiItemEntity children.
     */
    public static class Chapter extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity{
        /**
         * Static but not final, so reassigning either one changes the value that Chapters built
         * later take as their default chapterType.
         */
        public static int CHAPTER_TYPE_NORMAL = 0;
        public static int CHAPTER_TYPE_ADDITION = 1;
        public int idx;
        public String name;
        public String loggerId;
        /**
         * Takes the value of CHAPTER_TYPE_NORMAL at construction time.
         */
        public int chapterType = CHAPTER_TYPE_NORMAL;
        public String cellChapterNumber;
        @Override
        public int getItemType() {
            return TYPE_LEVEL_CHAPTER;
        }

        @Override
        public int getLevel() {
            return TYPE_LEVEL_CHAPTER;
        }
    }

    /**
     * Summary of the most recent lesson with its action button and homework state; the int codes
     * courseType, entityType and lessonType are kept as they arrive, with no mapping here.
     */
    public static class Recent {
        public String beginTime;
        public Button button;
        public int courseType;
        public int chapterIdx;
        public int entityType;
        public String endTime;
        public String cellClazzLessonNumber;
        public int idx;                //课程序号
        public int lessonType;         //课程类型
        public int lengthMinute;       //课程时长
        public int regular;            //强制开关
        public HomeWork homework;      //作业属性
    }

    /**
     * One page of lesson items that uses the shared list-library Pager.
     */
    public static class Lists {
        public Pager pager;            //页码
        public List<LessonResult.Item> items; //课程列表
    }

    /**
     * Exposes type and text through ButtonOptions so that code written against that interface can
     * read them; url is read straight from the field.
     */
    public static class Button implements ButtonOptions {
        public int type;       //课程按钮类型
        public String text;    //按钮文字
        public String url;     //跳转链接

        @Override
        public String getButtonText() {
            return text;
        }

        @Override
        public int getButtonType() {
            return type;
        }
    }

    public static class HomeWork {
        public int status;  //作业状态
        public String number;
        public Button button;
        public String statusText;

    }

    /**
     * Lesson-level row that reports TYPE_LEVEL_LESSON as its item type; entityType starts at 1
     * until it is overwritten.
     */
    public static class Additional implements MultiItemEntity {
        public int entityType = 1;
        public Button button;
        public String cellClazzLessonNumber;
        public int idx;                //课程序号
        public String name;            //课程名称
        public String time;
        public String beginTime;
        public String endTime;
        public String roomNumber;
        public String loggerId;

        @Override
        public int getItemType() {
            return TYPE_LEVEL_LESSON;
        }
    }

    /**
     * Row with no fields that only reports item type -1, so an arrange-course entry can sit among
     * the chapter and lesson rows.
     */
    public static class ArrangeCourse implements MultiItemEntity{
        @Override
        public int getItemType() {
            return TYPE_LEVEL_ARRANGE_COURSE;
        }
    }

    /**
     * Groups a list of master teachers with a single assistant teacher.
     */
    public static class Teacher {
        public List<MasterTeacher> masterTeachers;
        public AssistantTeacher assistantTeacher;
    }

    public static class MasterTeacher {
        public String number;
        public String displayName;
        public String avatarUrl;
    }

    /**
     * Has the same fields as AssistantInfoModel but is not Serializable, so the two types can't be
     * swapped for each other.
     */
    public static class AssistantTeacher {
        public String number;
        public String displayName;
        public String weixinQrcodeUrl;
        public String weixinNumber;
        public String avatarUrl;
        public String mobile;
    }
}
