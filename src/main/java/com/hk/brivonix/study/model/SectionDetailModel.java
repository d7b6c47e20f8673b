package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.Pager;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;

import java.util.List;

/**
 * Detail of one lesson: base info, bottom bar and the action buttons.
 */
public class SectionDetailModel {


    public LessonBaseInfo lessonBaseInfo;

    /**
     * 底部显示
     */
    public LessonFootBar lessonFootBar;

    /**
     * 按钮类型：课件LESSON_BUTTON_TYPE_COURSE_WARE
     * 作业LESSON_BUTTON_TYPE_HOMEWORK
     * 补充材料LESSON_BUTTON_TYPE_MATERIAL
     * 无效（灰色按钮）LESSON_BUTTON_TYPE_INVALID
     * 评论LESSON_BUTTON_TYPE_COMMENT
     * 学习报告LESSON_BUTTON_TYPE_STUDY_REPORT
     */
    public List<SectionItem> buttons;

    /**
     * Fields follow the sample in the comment below; cellRoomNumber may be null.
     */
    public static class LessonBaseInfo {
        /**
         * entityType : 1
         * entityNumber : c_xxxxx
         * arrangementTime : 2018-01-22 09:00 - 11:00
         * cellClazzLessonNumber : e+1230512930293
         * cellClazzLessonIndex : 1
         * cellClazzLessonName : 静电场
         * cellClazzNumber : cla_xxx
         * cellRoomNumber :null 商定
         */
        public int entityType;
        public String entityNumber;
        public String arrangementTime;
        public String cellClazzLessonNumber;
        public int cellClazzLessonIndex;
        public String cellClazzLessonName;
        public String cellClazzNumber;
        public String masterTeacherName;
        public String cellRoomNumber;
        /**
         * assistantTeacherNumber : HDZJ-UVPP
         */
        public String assistantTeacherNumber;
    }

    /**
     * canClick picks between playing and showing a not-yet-updated notice; text holds the message
     * shown for that state.
     */
    public static class LessonFootBar {
        // 是否可点击下载
        public boolean canDownload;
        //canClick ? 播放 ： 未更新通知
        public boolean canClick;
        /**
         * 播放进度
         */
        public String playProgress;
        /**
         * 播放类型
         * 1 : 已购买,未观看
         * 2 : 已观看,观看时长不过半
         * 3 : 已观看,观看时长已过半
         */
        public int playType;
        /**
         * text :直播课时,无权限(播放,回放,下载)
         * text :未到观看时间,可下载
         * text :观看时长未过半,可下载
         * text :观看时长超半,可下载
         * text :暂无资源可用
         */
        public String text;
    }

    /**
     * One action button; type holds one of the LESSON_BUTTON_TYPE_* values below.
     */
    public static class SectionItem extends BaseItem {

        /**
         * 按钮类型：
         * 课件LESSON_BUTTON_TYPE_COURSE_WARE
         * 作业LESSON_BUTTON_TYPE_HOMEWORK
         * 补充材料LESSON_BUTTON_TYPE_MATERIAL
         * 无效（灰色按钮）LESSON_BUTTON_TYPE_INVALID
         * 评论LESSON_BUTTON_TYPE_COMMENT
         * 学习报告LESSON_BUTTON_TYPE_STUDY_REPORT
         */
        public static final String LESSON_BUTTON_TYPE_COURSE_WARE = "LESSON_BUTTON_TYPE_COURSE_WARE";//课件LESSON_BUTTON_TYPE_COURSE_WARE
        public static final String LESSON_BUTTON_TYPE_HOMEWORK = "LESSON_BUTTON_TYPE_HOMEWORK";//作业LESSON_BUTTON_TYPE_HOMEWORK
        public static final String LESSON_BUTTON_TYPE_MATERIAL = "LESSON_BUTTON_TYPE_MATERIAL";//补充材料
        public static final String LESSON_BUTTON_TYPE_INVALID = "LESSON_BUTTON_TYPE_INVALID";//无效（灰色按钮）
        public static final String LESSON_BUTTON_TYPE_COMMENT = "LESSON_BUTTON_TYPE_COMMENT";//评论
        public static final String LESSON_BUTTON_TYPE_STUDY_REPORT = "LESSON_BUTTON_TYPE_STUDY_REPORT";//学习报告
        /**
         * Mark-key-points type, the only one not listed in the comment above.
         */
        public static final String LESSON_BUTTON_TYPE_MARK = "LESSON_BUTTON_TYPE_MARK";//标记重点

        /**
         * name : 课件
         * type : 1
         * icon : , :   其实文件名,   后面是扩展名，客户端根据扩展名显示ICON (目前只支持PDF，和PAGE。如果要增加类型每次准备图片 )
         * text : 已归档
         * canClick : true
         * toast :
         * schema :
         */

        public String name;

        public String type;
        /**
         * Only the extension matters: the client picks the icon from it.
         */
        public String icon;
        public String text;
        public boolean canClick;
        public String toast;
        public String schema;
        /**
         * Materials behind this button, paged by pager.
         */
        public List<CourseMaterialModelV1.CourseMaterialV1> items;
        public Pager pager;
        //文字颜色
        public String operateColor;
        public String operateTips;
    }
}
