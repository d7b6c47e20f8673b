/*
 * Shows one image, full width, in a dialog over an 85% dim; Glide loads it from the URL passed in
 * the arguments under PICTURE_IMAGE_URL, and tapping the image closes the dialog. init reads the
 * URL before initViews starts the load, so the arguments must be set before the dialog is shown.
 */
package com.zenberix.playback.util;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.bumptech.glide.Glide;
import com.zenberix.playback.ui.R;

public class PicturePreviewDialogFragment extends BaseDialogFragment {
    public static final String PICTURE_IMAGE_URL = "picture_image_url";
    private String imageUrl;
    private TextView pictureLoadingTv;
    private ImageView pictureImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_picture_preview_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        //需要设置dialog的内容区域的布局背景
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), R.color.liveback_transparent));
        // imageUrl stays null when no arguments were supplied.
        if (arguments != null) {
            imageUrl = arguments.getString(PICTURE_IMAGE_URL);
        }
        initViews();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.85f;//调整dialog背景颜色
        params.windowAnimations = R.style.ViewBigPicAnim;
    }

    @Override
    protected void onDialogDismiss() {

    }

    private void initViews() {
        pictureLoadingTv = contentView.findViewById(R.id.liveback_dialog_big_picture_loading_label);
        pictureImageView = contentView.findViewById(R.id.liveback_dialog_big_picture_img);
        pictureImageView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(imageUrl).into(pictureImageView);
        pictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant lets a tap close the dialog even after the host has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });

    }
}
