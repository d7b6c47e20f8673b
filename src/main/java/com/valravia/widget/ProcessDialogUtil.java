/*
 * Manages one reusable loading dialog that shows an animated image and a line of text. The first
 * showProcessDialog builds the dialog from the given context and starts the animation. Later calls
 * reuse that dialog, first dismissing it if it is showing, and only replace the text. Both cancel
 * flags are applied on every show, so the setters take effect at the next showProcessDialog.
 */
package com.valravia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravia.plugins.impl.R;

public class ProcessDialogUtil {
    private Dialog mProgressDialog;
    private boolean isCancleable = true;
    private boolean isOutsideCancleable = true;

    /**
     * Kept so that later calls can find the text view again without inflating the layout again.
     */
    private View mContentView;

    public ProcessDialogUtil() {

    }

    /**
     * 隐藏进度框
     */
    public void dismissProcessDialog() {

        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isShowingProgressDialog(){
        if(mProgressDialog !=null){
            return mProgressDialog.isShowing();
        }
        return false;
    }

    public void setCancelable(boolean cancelable){
        this.isCancleable = cancelable;
    }


    public void setOutsideCancelable(boolean isOutsideCancelable){
        this.isOutsideCancleable =isOutsideCancelable;
    }

    public void showProcessDialog(Context context){
        showProcessDialog(context,null);
    }

    public void showProcessDialog(Context context,String message){

        // Hides a visible instance so that the same dialog is shown again with the new text.
        dismissProcessDialog();

        // The dialog keeps the context from its first creation. A context passed later is used
        // only to look up the default string.
        if (mProgressDialog == null) {
            mContentView = LayoutInflater.from(context).inflate(R.layout.tools_layout_dialog_loading, null);

            View rootView = mContentView.findViewById(R.id.dialog_loading);
            ImageView img = (ImageView) mContentView.findViewById(R.id.dialog_loading_img_loading);
            TextView text = (TextView) mContentView.findViewById(R.id.dialog_loading_txt_remind);

            AnimationDrawable animation = (AnimationDrawable) img.getBackground();
            animation.start();

            // A null or empty message falls back to the default loading string resource.
            if (TextUtils.isEmpty(message)) {
                text.setText(context.getResources().getString(R.string.tools_loading));
            } else {
                text.setText(message);
            }

            mProgressDialog = new Dialog(context,R.style.Tools_Theme_Dialog);
            // Only the dialog_loading view is used as the content, sized to match the dialog's
            // width and height.
            mProgressDialog.setContentView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            TextView text = (TextView) mContentView.findViewById(R.id.dialog_loading_txt_remind);
            if (TextUtils.isEmpty(message)) {
                text.setText(context.getResources().getString(R.string.tools_loading));
            } else {
                text.setText(message);
            }
        }

        mProgressDialog.setCancelable(isCancleable);
        mProgressDialog.setCanceledOnTouchOutside(isOutsideCancleable);
        mProgressDialog.show();
    }

}
