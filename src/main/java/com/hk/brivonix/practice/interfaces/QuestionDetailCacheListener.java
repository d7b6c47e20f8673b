/*
 * Callback for a question-detail request keyed by a request tag. It reports an update with a URL,
 * success with a QuestionDetailModel and a data string, or failure with a code and message.
 */
package com.hk.brivonix.practice.interfaces;

import com.hk.brivonix.practice.model.QuestionDetailModel;

public interface QuestionDetailCacheListener {

    void onUpdate(String requestTag, String url);

    void onSuccess(String requestTag, QuestionDetailModel model, String data);

    void onFail(String requestTag, int code, String message);

}
