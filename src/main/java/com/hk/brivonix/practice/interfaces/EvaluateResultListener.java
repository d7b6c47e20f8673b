/*
 * Callback for an evaluation: success delivers an EvaluateResultModel, while failure and stop
 * report integer codes.
 */
package com.hk.brivonix.practice.interfaces;

import com.hk.brivonix.practice.model.EvaluateResultModel;

public interface EvaluateResultListener {

    void onSuccess(EvaluateResultModel evalulteResultModel);

    void onFail(int errorCode, String message);

    void onStop(int errorCode);
}
