/*
 * Receives the result of QuestionDetailCacheHelperV1_1, which passes the caller's action and save
 * flag back as status and isSelect.
 */
package com.hk.brivonix.practice.ui.questiondetailv1_1;

import com.hk.brivonix.practice.model.QuestionDetailModelV1_1;

import java.util.List;

public interface QuestionDetailCacheListenerV1_1  {
    void onSuccess(int status, boolean isSelect, List<QuestionDetailModelV1_1> list);

    void onFail(int status, boolean isSelect, int code, String msg);
}
