/*
 * Builds the string parameter maps attached to analytics events, with each method returning a
 * fresh HashMap for one kind of event. Most methods put their arguments under fixed keys as given,
 * including null. A few leave a key out when its argument is null or empty. Two translate an
 * incoming type constant into the label or code that is actually recorded.
 */
package com.hk.brivonix.practice.util;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 作业，题库所有咱数据的封装类
 * HubbleEventId 和 Label一一对应
 */
public class HubbleStatisticsUtils {
    /**
     * 课程列表其他作业形式
     *
     * @param from_page — 作业形式，如：第二课，搜索结果页，模拟练习、错题卡片中。
     */
    public static HashMap<String, String> otherWorkForm(String from_page) {
        // Each call allocates a new map, so callers may add further keys without affecting other
        // events.
        HashMap<String, String> map = new HashMap<>();
        map.put("from_page", from_page);
        return map;
    }

    /**
     * 题目详情作答历史按钮点击
     *
     * @param content_type —历史记录还是真人老师解析
     * @param module —— 题库或者作业
     */
    public static HashMap<String, String> questionDetailAnswerHistory(String content_type, String module) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content_type", content_type);
        map.put("module", module);
        return map;
    }

    /**
     * 题目详情各个按钮点击  课件->讲解精讲 支持业务线如下AI：AI作业、AI题库 / 优培：优培作业
     *
     * @param button_type — 类型如：上一篇、下一篇、提交、答案解析、加入笔记、小赖、每日打卡
     * @param subject     — 所属科目
     */
    public static HashMap<String, String> questionDetailButtonType(String button_type, String subject) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_type", button_type);
        // The subject key is omitted entirely when subject is null or empty, rather than stored as
        // an empty value.
        if (!TextUtils.isEmpty(subject)) {
            map.put("subject", subject);
        }
        return map;
    }

    /**
     * 手写订正页各个按钮点击
     *
     * @param button_type —按钮类型如：撤销、重做、提交答案、全部清空
     */
    public static HashMap<String, String> questionDetailCompButtonType(String button_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_type", button_type);
        return map;
    }

    /**
     * 题目详情页展示
     *
     * @param page_name 页面名称，如：课程讲解、复习课中等。
     */
    public static HashMap<String, String> questionDetailPageName(String page_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", page_name);
        return map;
    }

    /**
     * 排行榜榜单点击
     *
     * @param type——详情页还是，头部专注时长
     **/
    public static HashMap<String, String> rankItemClick(String type) {
        HashMap<String, String> map = new HashMap<>();
        // The argument is recorded under content_type, the same key questionDetailAnswerHistory
        // uses.
        map.put("content_type", type);
        return map;
    }

    /**
     * 解析页面各个按钮点击的统计
     *
     * @param clazz_number 课程number
     */
    public static HashMap<String, String> selfCorrect(String clazz_number, String getSelfCorrectType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("clazz_number", clazz_number);
        // The self-correct type constant becomes a Chinese button label; for example,
        // SOLUTION_SELF_CORRECT_TRUE_LITTLE is stored as 基本正确. A null, empty or unrecognised type
        // adds no button_type, leaving only clazz_number in the map.
        if (!TextUtils.isEmpty(getSelfCorrectType)) {
            if ("SOLUTION_SELF_CORRECT_FALSE_COMPLETE".equals(getSelfCorrectType)) {
                map.put("button_type", "完全不对");
            } else if ("SOLUTION_SELF_CORRECT_FALSE_LITTLE".equals(getSelfCorrectType)) {
                map.put("button_type", "有点沾边");
            } else if ("SOLUTION_SELF_CORRECT_TRUE_LITTLE".equals(getSelfCorrectType)) {
                map.put("button_type", "基本正确");
            } else if ("SOLUTION_SELF_CORRECT_TRUE_COMPLETE".equals(getSelfCorrectType)) {
                map.put("button_type", "十分正确");
            }
        }
        return map;
    }

    /**
     * 分享按钮点击
     *
     * @param button_type 分享渠道
     */
    public static HashMap<String, String> shareButtonType(String button_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_type", button_type);
        return map;
    }

    /**
     * 相似题展示
     *
     * @param subject —业务线或科目
     */
    public static HashMap<String, String> similarShow(String subject) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject", subject);
        return map;
    }

    /**
     * 作业讲评按钮各个按钮点击
     *
     * @param element_type — 类型如：讲评、家长版
     */
    public static HashMap<String, String> workDetailComment(String element_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("element_type", element_type);
        return map;
    }

    /**
     * 提交按钮点击
     *
     * @param element_text   ——元素文字
     * @param exam_view_type ——分类：进群课后作业[AFTER_CLAZZ]、阶段测试[PHASE_TEST]、课程搜索[CLAZZ_SEARCH]、考试[EVALUATION]
     * @param clazz_number   ——课程id
     */
    public static HashMap<String, String> workDetailSubmit(String element_text, String exam_view_type, String clazz_number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("element_text", element_text);
        // Only two exam view types produce an element_type: EXAM_VIEW_TYPE_PHASE_TEST gives 2 and
        // EXAM_VIEW_TYPE_AFTER_CLAZZ gives 1. Any other value, such as EXAM_VIEW_TYPE_EVALUATION,
        // leaves the key out.
        if (!TextUtils.isEmpty(exam_view_type)) {
            if ("EXAM_VIEW_TYPE_PHASE_TEST".equals(exam_view_type)) {
                map.put("element_type", "2");
            } else if ("EXAM_VIEW_TYPE_AFTER_CLAZZ".equals(exam_view_type)) {
                map.put("element_type", "1");
            }
        }
        // clazz_number is recorded only when non-empty, while element_text is always put, even if
        // null.
        if (!TextUtils.isEmpty(clazz_number)) {
            map.put("clazz_number", clazz_number);
        }
        return map;
    }

    /**
     * 错题详情搜索页展示
     *
     * @param subject   对应右上角的tab科目
     * @param page_name 搜索页展示的情况
     */
    public static HashMap<String, String> wrongListShow(String subject, String page_name) {
        // Both values are stored as given, so a null subject or page_name appears as a key with a
        // null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("subject", subject);
        map.put("page_name", page_name);
        return map;
    }

    /**
     * 搜索页面跳转
     *
     * @param page_name 搜索页展示的情况
     */
    public static HashMap<String, String> wrongSearchPage(String page_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", page_name);
        return map;
    }

    /**
     * Unlike wrongListShow, this adds page_name only when it is non-empty, so
     * wrongSubjectId("math", "") yields {subject=math}; subject itself is stored even when null.
     */
    public static HashMap<String, String> wrongSubjectId(String subject, String page_name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("subject", subject);
        if (!TextUtils.isEmpty(page_name)) {
            map.put("page_name", page_name);
        }
        return map;
    }

}
