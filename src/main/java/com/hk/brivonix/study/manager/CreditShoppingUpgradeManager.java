/*
 * Process-wide holder for credit-shop upgrade data. requestCreditShoppingUpgradeData fetches the
 * model and keeps it. getUpgradeModel and isShowUpgradeDialog then both ignore any model that
 * lacks a jump message or a popup message. showUpgradeDialog only records that the dialog was
 * shown, and from then on isShowUpgradeDialog returns false for the life of the instance.
 */
package com.hk.brivonix.study.manager;

import android.util.Log;

import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.model.CreditShoppingUpgradeModel;
import com.hk.zenvenix.common.network.ApiListener;

public class CreditShoppingUpgradeManager {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile CreditShoppingUpgradeManager upgradeManager;
    private CreditShoppingUpgradeModel mUpgradeModel = null;
    /**
     * Set by showUpgradeDialog and never reset.
     */
    private boolean isShowDialog = false;


    public static CreditShoppingUpgradeManager getInstance() {

        if (upgradeManager == null) {
            synchronized (CreditShoppingUpgradeManager.class) {
                if (upgradeManager == null) {
                    upgradeManager = new CreditShoppingUpgradeManager();
                }
            }
        }
        return upgradeManager;
    }

    /**
     * 响应数据校验
     */
    private boolean isLegalData(CreditShoppingUpgradeModel creditShoppingUpgradeModel) {

        if (creditShoppingUpgradeModel == null) {
            return false;
        }

        // A null or empty jumpMessage makes the model count as invalid, and so does a null or
        // empty popupMessage.
        if (creditShoppingUpgradeModel.jumpMessage == null
                || creditShoppingUpgradeModel.jumpMessage.isEmpty()) {
            return false;
        }
        if (creditShoppingUpgradeModel.popupMessage == null
                || creditShoppingUpgradeModel.popupMessage.isEmpty()) {
            return false;
        }
        return true;
    }

    public CreditShoppingUpgradeModel getUpgradeModel() {

        if (!isLegalData(mUpgradeModel)) {
            return null;
        }

        return mUpgradeModel;
    }

    public boolean isShowUpgradeDialog() {

        if (!isLegalData(mUpgradeModel)) {
            return false;
        }

        // 已弹出过则不再弹出
        if (isShowDialog) {
            return false;
        }

        // Reached only for a valid model that has not been shown yet; the result then follows
        // popupFlag.
        if (mUpgradeModel.popupFlag) {
            return true;
        }

        return false;
    }

    /**
     * 获取升级信息
     */
    public void requestCreditShoppingUpgradeData() {

        // On success the response replaces any earlier model, even when it is null. On failure the
        // previous model is kept.
        CreditApi.getCreditShoppingUpgrade(new ApiListener<CreditShoppingUpgradeModel>() {
            @Override
            public void onFailed(int code, String errMsg) {
                Log.d("ss", "sd");

            }

            @Override
            public void onSuccess(CreditShoppingUpgradeModel creditShoppingUpgradeModel, String errMsg, String errCode) {
                mUpgradeModel = creditShoppingUpgradeModel;
            }
        });

    }

    public void showUpgradeDialog() {
        isShowDialog = true;
    }
}
