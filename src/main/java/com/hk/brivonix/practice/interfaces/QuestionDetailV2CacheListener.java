/*
 * Same three callbacks as QuestionDetailCacheListener, except that success carries a
 * KPQuestionDetailModel and no data string.
 */
package com.hk.brivonix.practice.interfaces;

import com.hk.brivonix.practice.model.KPQuestionDetailModel;

public interface QuestionDetailV2CacheListener {

    void onUpdate(String requestTag, String url);

    void onSuccess(String requestTag, KPQuestionDetailModel model);

    void onFail(String requestTag, int code, String message);

}
