/*
 * Builds a two-button image source dialog: ImageMenuBuilder collects picker settings and event
 * ids, and build hands them to the private factory, which wires the cancel button to the camera
 * and the confirm button to the album. Each button dismisses the dialog, makes sure the matching
 * runtime permission is granted, then calls startCamera or startAlbum. Those either warn that no
 * more photos can be chosen or launch PhotoPicker with the builder's callback and compression
 * value.
 */
package com.hk.brivonix.practice.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dralania.photopicker.PhotoPicker;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.ui.fragment.CommonConfirmCancelDialogFragment;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class DialogFragmentUtil {

    /**
     * Entry point of the fluent setup; the dialog itself is only created when build is called with
     * an activity.
     */
    public static ImageMenuBuilder createImageMenuDialogFragment() {
        return ImageMenuBuilder.newBuilder();
    }

    static void startAlbum(Context context, ImageMenuBuilder builder) {
        // With the check on, which is the default, a selectCount of zero or less blocks the
        // picker; selectCount defaults to 0, so callers must set it or turn the check off. The
        // custom tip wins over the generic message: with tip empty and maxCount 9 the max-tip
        // string is formatted with 9, while with tip empty and maxCount 0 nothing is shown.
        if (builder.isCheckSelectCount && builder.selectCount <= 0) {
            if (!TextUtils.isEmpty(builder.tip)) {
                ToastUtils.showShortToast(context, builder.tip);
            } else if (builder.maxCount > 0) {
                ToastUtils.showShortToast(context, context.getString(R.string.question_answer_photo_max_tip, builder.maxCount));
            }
        } else {
            // selectCount doubles as the picker's upper limit of photos in multi-select mode.
            PhotoPicker.getPhotoPicker()
                    .setMaxPhotoCounts(builder.selectCount)
                    .setIsMultiSelectType(true)
                    .setPhotoPickerCallBack(builder.photoPickerCallBack)
                    .setCompressValue(builder.compressValue)
                    .startSelectPhoto(context);
        }
        // The click event is logged whether or not the picker opened, as long as an event id was
        // given.
        if (!TextUtils.isEmpty(builder.albumEventId)) {
            HubbleUtil.onClickEventV2(context, builder.albumEventId, builder.loggerId);
        }
    }

    static void startCamera(Context context, ImageMenuBuilder builder) {
        // Same gate as the album path, although the camera launch below does not use selectCount.
        if (builder.isCheckSelectCount && builder.selectCount <= 0) {
            if (!TextUtils.isEmpty(builder.tip)) {
                ToastUtils.showShortToast(context, builder.tip);
            } else if (builder.maxCount > 0) {
                ToastUtils.showShortToast(context, context.getString(R.string.question_answer_photo_max_tip, builder.maxCount));
            }
        } else {
            PhotoPicker.getPhotoPicker()
                    .setPhotoPickerCallBack(builder.photoPickerCallBack)
                    .setCompressValue(builder.compressValue)
                    .startTakePhoto(context);
        }
        if (!TextUtils.isEmpty(builder.cameraEventId)) {
            HubbleUtil.onClickEventV2(context, builder.cameraEventId, builder.loggerId);
        }
    }

    private static StudentBaseDialogFragment createImageMenuDialogFragment(final FragmentActivity activity
            , final ImageMenuBuilder builder) {
        // The cancel slot is labelled camera and the confirm slot album, both in the same text
        // color.
        CommonConfirmCancelDialogFragment.Builder b = new CommonConfirmCancelDialogFragment.Builder();
        b.cancelText = activity.getString(R.string.practice_camera);
        b.cancelTextColor = activity.getResources().getColor(R.color.resource_library_2D2D2E);
        b.confirmText = activity.getString(R.string.practice_album);
        b.confirmTextColor = activity.getResources().getColor(R.color.resource_library_2D2D2E);

        final CommonConfirmCancelDialogFragment fragment = CommonConfirmCancelDialogFragment.newInstance(b);

        fragment.setOnCancelClickListener(new CommonConfirmCancelDialogFragment.OnCancelClickListener() {
            @Override
            public void onClick() {
                // The dialog is closed before any permission request or picker launch; the
                // state-loss variant avoids an exception if the activity state was already saved.
                fragment.dismissAllowingStateLoss();
                // 权限申请
                if (PermissionsUtil.checkPermission(activity, Manifest.permission.CAMERA)) {
                    startCamera(activity, builder);
                } else {
                    // The camera starts only from onAllow; the message built here goes to
                    // PermissionsUtil, but showDialog below skips any prompt by calling
                    // action.onRequest right away.
                    PermissionsUtil.request(activity, "开启拍照，" + activity.getString(R.string.app_name) + "需要申请开启相机的权限，是否继续？", new PermissionsUtil.OnRequestPermissionListener() {
                        @Override
                        public void onAllow() {
                            startCamera(activity, builder);
                        }

                        @Override
                        public void onRefuse(boolean neverAsk) {
                            // A toast appears only when neverAsk is false; with neverAsk true the
                            // refusal is silent.
                            if (!neverAsk) {
                                ToastUtils.showShortToast(activity, "请在设置中授权相机权限");
                            }
                        }

                        @Override
                        public void showDialog(String msg, PermissionsUtil.Action action) {
                            action.onRequest();
                        }
                    }, Manifest.permission.CAMERA);
                }
            }
        });

        fragment.setOnConfirmClickListener(new CommonConfirmCancelDialogFragment.OnConfirmClickListener() {
            @Override
            public void onClick() {
                fragment.dismissAllowingStateLoss();
                // 权限申请
                if (PermissionsUtil.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startAlbum(activity, builder);
                } else {
                    PermissionsUtil.request(activity, "选取相册图片，" + activity.getString(R.string.app_name) + "需要申请访问媒体内容和文件，", new PermissionsUtil.OnRequestPermissionListener() {
                        @Override
                        public void onAllow() {
                            startAlbum(activity, builder);
                        }

                        @Override
                        public void onRefuse(boolean neverAsk) {
                            if (!neverAsk) {
                                ToastUtils.showShortToast(activity, "请在设置中授权存储权限");
                            }
                        }

                        @Override
                        public void showDialog(String msg, PermissionsUtil.Action action) {
                            action.onRequest();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });

        return fragment;
    }

    public static class ImageMenuBuilder {
        private PhotoPicker.OnGetPhotoPickerCallBack photoPickerCallBack;
        private String loggerId;
        private String cameraEventId;
        private String albumEventId;
        /**
         * Defaults: the count check is on, counts and compressValue are 0, and strings stay null
         * until set.
         */
        private boolean isCheckSelectCount = true;
        private int selectCount;
        private int maxCount;
        private String tip;
        private int compressValue;

        private ImageMenuBuilder() {
        }

        public static ImageMenuBuilder newBuilder() {
            return new ImageMenuBuilder();
        }

        public ImageMenuBuilder albumEventId(String albumEventId) {
            this.albumEventId = albumEventId;
            return this;
        }

        /**
         * Each call creates a new dialog that holds this builder, and its fields are read only
         * when a button is tapped, so later setter calls change what an already built dialog will
         * use.
         */
        public StudentBaseDialogFragment build(@NonNull FragmentActivity activity) {
            return DialogFragmentUtil.createImageMenuDialogFragment(activity, this);
        }

        public ImageMenuBuilder cameraEventId(String cameraEventId) {
            this.cameraEventId = cameraEventId;
            return this;
        }

        public ImageMenuBuilder checkSelectCount(boolean checkSelectCount) {
            isCheckSelectCount = checkSelectCount;
            return this;
        }

        public ImageMenuBuilder compressValue(int compressValue) {
            this.compressValue = compressValue;
            return this;
        }

        public ImageMenuBuilder loggerId(String loggerId) {
            this.loggerId = loggerId;
            return this;
        }

        public ImageMenuBuilder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public ImageMenuBuilder photoPickerCallBack(PhotoPicker.OnGetPhotoPickerCallBack photoPickerCallBack) {
            this.photoPickerCallBack = photoPickerCallBack;
            return this;
        }

        public ImageMenuBuilder selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public ImageMenuBuilder tip(String tip) {
            this.tip = tip;
            return this;
        }
    }
}
