/*
 * Declares an ARouter IProvider service with two calls: request a homework's detail by id, and
 * request an exam's questions.
 */
package com.hk.zenvenix.common.module.practice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Description : 教辅服务
 */
public interface IPracticeService extends IProvider {
    void requestHomeworkDetail(Context context, String id, Map extraData);
    void requestExamQuestions(Context context, String exam_id,String wexamType,int stage,int subject);
}
