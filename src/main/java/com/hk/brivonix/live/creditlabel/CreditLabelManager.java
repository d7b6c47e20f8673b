/*
 * Fetches a credit label through `CreditLabelApi` and caches the result in a static field shared
 * by all instances. `sendLabelInfo` later consumes that cache once, pushing the label style URL
 * and a continue-student flag to the app notify as a chat extension. `destroy` cancels this
 * instance's last request and clears the shared cache.
 */
package com.hk.brivonix.live.creditlabel;

import android.content.Context;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.api.CreditLabelApi;
import com.hk.brivonix.live.creditlabel.model.CreditLabelModel;
import com.hk.brivonix.util.LPAppNotifyHelper;
import com.hk.zenvenix.common.network.ApiListener;
import com.zenberix.livecore.models.LPChatExtension;

public class CreditLabelManager {
    /**
     * Set by a successful request and cleared either when consumed by `sendLabelInfo` or by any
     * instance's `destroy`.
     */
    private static CreditLabelModel sLabelModel;

    private IRequest mRequest;

    /**
     * 发送标签信息
     *
     * @param isContinueStudent 续班学员标
     */
    public static synchronized boolean sendLabelInfo(int isContinueStudent) {
        LiveSDKWithUI.LPAppNotify appNotify = LPAppNotifyHelper.getLPAppNotify();
        // Returns false without consuming the label when either piece is missing, so a later call
        // can still send it.
        if (appNotify == null || sLabelModel == null) {
            return false;
        }
        String styleUrl = sLabelModel.styleUrl;
        // Clearing before sending means each fetched label is pushed at most once; a second call
        // returns false until a new fetch succeeds.
        sLabelModel = null;

        LPChatExtension chatExtension = new LPChatExtension();
        chatExtension.isContinueStudent = isContinueStudent;
        chatExtension.user = new LPChatExtension.User();
        chatExtension.user.labelUrl = styleUrl;

        appNotify.changeExtension(chatExtension);
        return true;
    }

    public void destroy() {
        if (mRequest != null) {
            mRequest.cancel();
        }
        // Clears the static cache even if a different instance filled it.
        sLabelModel = null;
    }

    public void requestLabelInfo(Context context, final ApiListener<CreditLabelModel> callback) {
        // Only the most recent request is kept for `destroy` to cancel; an earlier request is
        // overwritten, not cancelled.
        mRequest = CreditLabelApi.requestInfo(context, new ApiListener<CreditLabelModel>() {
            @Override
            public void onFailed(int errorId, String msg) {
                if (callback != null) {
                    callback.onFailed(errorId, msg);
                }
            }

            @Override
            public void onSuccess(CreditLabelModel model, String errorId, String msg) {
                // Stored exactly as received; a null model just makes `sendLabelInfo` return
                // false.
                CreditLabelManager.sLabelModel = model;

                if (callback != null) {
                    callback.onSuccess(model, errorId, msg);
                }
            }
        });
    }
}
