/*
 * Handles the buttons of the share dialog that shareBigData opens for a poster file. Cancel sends
 * shareCallBack with result cancel to the page at once. Each platform button needs isWxAvailable
 * to be true and a non-null imagePath; it then shares the image and sets the fragment's
 * isClickedShare, so the success message goes out when the fragment resumes. Otherwise a toast is
 * shown.
 */
package com.hk.brivonix.web;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.share.interfac.SharePlatform;
import com.valravia.plugins.share.util.ToastUtils;
import com.hk.brivonix.web.dialog.ShareRecordDialogFragment;
import com.hk.zenvenix.common.web.CommonJockeyHandler;

class ShareCallbackListener implements ShareRecordDialogFragment.OnShareClickListener {

    final CommonWebViewFragment fragment;
    /**
     * Null when shareBigData wrote no file, for example because the requested path resolved
     * outside the external files folder.
     */
    final String imagePath;

    ShareCallbackListener(CommonWebViewFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public void onCancel() {
        JSONObject msg = new JSONObject();
        msg.put("result", "cancel");
        CommonJockeyHandler.getInstance().getJockey().send("shareCallBack", fragment.mViewWeb, msg);
    }

    @Override
    public void onWechatFriendCircleClick() {
        boolean wxAvailable = com.valravia.plugins.share.util.ShareUtil.isWxAvailable(fragment.getContext());
        if (wxAvailable) {
            if (imagePath != null) {
                SharePlatform.newBuilder()
                        .shareContext(fragment.getContext())
                        .setPlatform("朋友圈")
                        .shareImagePath(imagePath)
                        .build().share();
                // Success is not sent here; the flag makes CommonWebViewFragment.onResume send it
                // when the user returns.
                fragment.isClickedShare = true;
            } else {
                ToastUtils.showShortToast(fragment.getContext(), "分享海报生成失败");
            }
        } else {
            ToastUtils.showShortToast(fragment.getContext(), "请先安装微信");
        }
    }

    @Override
    public void onWechatFriendClick() {
        boolean wxAvailable = com.valravia.plugins.share.util.ShareUtil.isWxAvailable(fragment.getContext());
        if (wxAvailable) {
            if (imagePath != null) {
                SharePlatform.newBuilder()
                        .setPlatform("微信好友")
                        .shareContext(fragment.getContext())
                        .shareImagePath(imagePath)
                        .build().share();
                fragment.isClickedShare = true;
            } else {
                com.hk.zenvenix.common.util.ToastUtils.showShortToast(fragment.getContext(), "分享海报生成失败");
            }
        } else {
            com.hk.zenvenix.common.util.ToastUtils.showShortToast(fragment.getContext(), "请先安装微信");
        }
    }

}
