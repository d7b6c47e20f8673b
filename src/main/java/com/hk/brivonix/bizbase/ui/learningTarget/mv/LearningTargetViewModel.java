/*
 * Loads the learning-target list from the server into an observable LiveData, and saves the user's
 * selected targets back to it. Loading writes successes and failures to the same LiveData. Saving
 * reports success through a global event bus and failure through a toast. The two calls share no
 * state, so they can run in any order.
 */
package com.hk.brivonix.bizbase.ui.learningTarget.mv;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LearningTargetViewModel extends ViewModel {

    /**
     * Observers get either a server model or a locally built failure model; they tell the two
     * apart by isApiSuccess.
     */
    public MutableLiveData<LearningTargetModel> mLearningTargetData = new MutableLiveData<>();

    public void getLearningTargets(Context context){
        HttpParams params = new HttpParams();
        Request.get(context,
                BizBaseUrlConstant.getLearningTargetUrl(), params, LearningTargetModel.class, new ApiListener<LearningTargetModel>() {
                    @Override
                    public void onFailed(int errorCode, String reason) {
                        // A failure is wrapped in a model with isApiSuccess false and msg set to
                        // the reason, so it reaches observers through the same channel as data.
                        LearningTargetModel reTemp = new LearningTargetModel();
                        reTemp.isApiSuccess = false;
                        reTemp.msg = reason;

                        mLearningTargetData.setValue(reTemp);

                    }

                    @Override
                    public void onSuccess(LearningTargetModel model, String requestUrl, String traceId) {
                        // A null success model leaves the LiveData unchanged, so observers are not
                        // notified at all.
                        if( model != null){
                            mLearningTargetData.setValue(model);
                        }
                    }
                });
    }

    /**
     * Only each tag's id is sent; a null list sends an empty ids list rather than skipping the
     * request.
     */
    public void pushLearningTargetsToServer(Context context, List<LearningTargetModel.Tag> selected){
        List<String> ids = new ArrayList<>();
        if(selected != null){
            for (LearningTargetModel.Tag tag : selected) {
                ids.add(tag.id);
            }
        }
        HttpParams params = new HttpParams();
        params.addV1("ids", ids);
        Request.post(context,
                BizBaseUrlConstant.getSaveLearningTargetUrl(), params, JSONObject.class, new ApiListener<JSONObject>() {
                    @Override
                    public void onFailed(int errorCode, String reason) {
                        ToastUtils.showShortToast(reason);
                    }

                    @Override
                    public void onSuccess(JSONObject model, String requestUrl, String traceId) {
                        // The saved result is not pushed into mLearningTargetData; other screens
                        // learn of the update only through this event.
                        EventBus.getDefault().post(new BizbaseEvent(BizBaseEventType.INTEREST_LABEL_UPDATE_SUCCESS));
                    }
                });
    }
}
