/*
 * Fetches the student's status with a GET that carries no parameters to the status URL.
 * Request.get parses the reply into a StudentStatusModel and passes it to the listener.
 */
package com.valravia.jinyou.api;

import android.content.Context;

import com.valravia.jinyou.common.StudentUrlConstant;
import com.valravia.jinyou.model.StudentStatusModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

/**
 * 获取学生状态
 */
public class StudentStatusApi {
    public static void getStudentStatus(Context context, ApiListener<StudentStatusModel> listener) {
        String url = StudentUrlConstant.getStudentStatusUrl();
        HttpParams params = new HttpParams();
        Request.get(context, url, params, StudentStatusModel.class, listener);
    }
}
