/*
 * Shows a two-button menu that lets the user either take a photo or pick images from the album,
 * then opens the PhotoPicker library with settings held in ImageMenuBuilder. Callers chain the
 * builder's setters and call build(activity), which wires the fragment's cancel button to the
 * camera flow and its confirm button to the album flow. Each button dismisses the menu, checks its
 * runtime permission, and either starts at once or first requests the permission behind a
 * rationale dialog. startAlbum and startCamera share a count guard that shows a toast instead of
 * opening the picker, and both log a statistics event whenever an event id is set.
 */
package com.hk.brivonix.study.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.dralania.photopicker.PhotoPicker;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.course.dialog.CommonConfirmCancelDialogFragment;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.Serializable;

public class DialogFragmentUtil {


    /**
     * 拍照菜单
     */
    public static ImageMenuBuilder createImageMenuDialogFragment() {
        return ImageMenuBuilder.newBuilder();
    }

    /**
     * Package-private so the dialog listeners below can call it; it reads the builder's fields at
     * click time, so builder changes made after build still apply.
     */
    static void startAlbum(Context context, DialogFragmentUtil.ImageMenuBuilder builder) {
        // With checking on and no slots left, nothing opens. For example, selectCount 0, no tip
        // and maxCount 9 gives a toast formatted with 9, while maxCount 0 and no tip gives no
        // feedback at all.
        if (builder.isCheckSelectCount && builder.selectCount <= 0) {
            if (!TextUtils.isEmpty(builder.tip)) {
                ToastUtils.showShortToast(context, builder.tip);
            } else {
                // maxCount is used only to format this toast; it never limits the picker.
                if (builder.maxCount > 0) {
                    ToastUtils.showShortToast(context, context.getString(R.string.question_answer_photo_max_tip, builder.maxCount));
                }
            }
        } else {
            // The picker's limit comes from selectCount, not maxCount; when checking is turned
            // off, a zero or negative selectCount is passed through unchanged.
            PhotoPicker.getPhotoPicker()
                    .setMaxPhotoCounts(builder.selectCount)
                    .setIsMultiSelectType(true)
                    .setPhotoPickerCallBack(builder.photoPickerCallBack)
                    .setCompressValue(builder.compressValue)
                    .startSelectPhoto(context);
        }

        // Runs whether or not the picker opened, so a blocked tap is still logged; loggerId may be
        // null if never set.
        if (!TextUtils.isEmpty(builder.albumEventId))
            HubbleStatisticsSDK.onEventV2(context, "2", builder.albumEventId, builder.loggerId);
    }

    /**
     * Applies the same guard as startAlbum, but the camera launch takes no count limit, only the
     * callback and compression value.
     */
    static void startCamera(Context context, DialogFragmentUtil.ImageMenuBuilder builder) {
        if (builder.isCheckSelectCount && builder.selectCount <= 0) {
            if (!TextUtils.isEmpty(builder.tip)) {
                ToastUtils.showShortToast(context, builder.tip);
            } else {
                if (builder.maxCount > 0) {
                    ToastUtils.showShortToast(context, context.getString(R.string.question_answer_photo_max_tip, builder.maxCount));
                }
            }
        } else {
            PhotoPicker.getPhotoPicker()
                    .setPhotoPickerCallBack(builder.photoPickerCallBack)
                    .setCompressValue(builder.compressValue)
                    .startTakePhoto(context);
        }

        if (!TextUtils.isEmpty(builder.cameraEventId))
            HubbleStatisticsSDK.onEventV2(context, "2", builder.cameraEventId, builder.loggerId);
    }

    /**
     * The cancel slot is labelled from the camera string and the confirm slot from the album
     * string, and the listeners below follow that mapping. Both text colours come from the same
     * colour resource.
     */
    private static StudentBaseDialogFragment createImageMenuDialogFragment(final FragmentActivity activity, final ImageMenuBuilder builder) {
        CommonConfirmCancelDialogFragment.Builder dialogBuilder = new CommonConfirmCancelDialogFragment.Builder();
        dialogBuilder.cancelText = activity.getString(R.string.resource_library_camera);
        dialogBuilder.cancelTextColor = activity.getResources().getColor(R.color.resource_library_2D2D2E);
        dialogBuilder.confirmText = activity.getString(R.string.resource_library_album);
        dialogBuilder.confirmTextColor = activity.getResources().getColor(R.color.resource_library_2D2D2E);
        // The fragment is held in a final local so both anonymous listeners can dismiss it.
        final CommonConfirmCancelDialogFragment fragment = CommonConfirmCancelDialogFragment.newInstance(dialogBuilder);
        fragment.setOnCancelClickListener(new CommonConfirmCancelDialogFragment.OnCancelClickListener() {
            @Override
            public void onClick() {
                // Dismissing before the permission check means the menu closes even if the
                // permission is later refused.
                fragment.dismissAllowingStateLoss();
                if (PermissionsUtil.checkPermission(activity, Manifest.permission.CAMERA)) {
                    startCamera(activity, builder);
                } else {
                    // The rationale text is formatted with the app name; PermissionsUtil decides
                    // whether to pass it to showDialog below before asking the system.
                    PermissionsUtil.request(activity,
                            String.format("\u5f00\u542f\u62cd\u7167\uff0c%s\u9700\u8981\u7533\u8bf7\u5f00\u542f\u76f8\u673a\u7684\u6743\u9650\uff0c\u662f\u5426\u7ee7\u7eed\uff1f",
                                    activity.getString(R.string.app_name)),
                            new PermissionsUtil.OnRequestPermissionListener() {
                                @Override
                                public void onAllow() {
                                    startCamera(activity, builder);
                                }

                                @Override
                                public void onRefuse(boolean shouldShowRationale) {
                                    // A toast appears only when the system says no rationale
                                    // should be shown; otherwise a refusal is silent.
                                    if (!shouldShowRationale) {
                                        ToastUtils.showShortToast(activity, "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6388\u6743\u76f8\u673a");
                                    }
                                }

                                @Override
                                public void showDialog(String message, PermissionsUtil.Action action) {
                                    // Left button only closes the tip (autoClose); the right
                                    // button calls action.onRequest() to continue the permission
                                    // request. The intersection cast makes the lambda implement
                                    // Serializable as well as OnButtonClickListener.
                                    DialogFactory.newTipBuilder().left("\u53d6\u6d88").leftStyle(R.style.TextBlack18N).right("\u7ee7\u7eed")
                                            .touchOutside(false).rightStyle(R.style.TextOrange18N).content(message).autoClose(true)
                                            .rightClickListener((OnButtonClickListener & Serializable) dialog -> action.onRequest())
                                            .show(activity.getSupportFragmentManager());
                                }
                            },
                            Manifest.permission.CAMERA);
                }
            }
        });
        // Mirrors the camera listener, using READ_EXTERNAL_STORAGE and startAlbum.
        fragment.setOnConfirmClickListener(new CommonConfirmCancelDialogFragment.OnConfirmClickListener() {
            @Override
            public void onClick() {
                fragment.dismissAllowingStateLoss();
                if (PermissionsUtil.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startAlbum(activity, builder);
                } else {
                    PermissionsUtil.request(activity,
                            String.format("\u9009\u53d6\u76f8\u518c\u56fe\u7247\uff0c%s\u9700\u8981\u7533\u8bf7\u8bbf\u95ee\u5a92\u4f53\u5185\u5bb9\u548c\u6587\u4ef6\uff0c",
                                    activity.getString(R.string.app_name)),
                            new PermissionsUtil.OnRequestPermissionListener() {
                                @Override
                                public void onAllow() {
                                    startAlbum(activity, builder);
                                }

                                @Override
                                public void onRefuse(boolean shouldShowRationale) {
                                    if (!shouldShowRationale) {
                                        ToastUtils.showShortToast(activity, "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6388\u6743\u5b58\u50a8\u6743\u9650");
                                    }
                                }

                                @Override
                                public void showDialog(String message, PermissionsUtil.Action action) {
                                    DialogFactory.newTipBuilder().left("\u53d6\u6d88").leftStyle(R.style.TextBlack18N).right("\u7ee7\u7eed")
                                            .touchOutside(false).rightStyle(R.style.TextOrange18N).content(message).autoClose(true)
                                            .rightClickListener((OnButtonClickListener & Serializable) dialog -> action.onRequest())
                                            .show(activity.getSupportFragmentManager());
                                }
                            },
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });
        return fragment;
    }

    /**
     * Fields are private but read directly by the outer class's static methods, which Java allows
     * for nested classes. With default values (checking on, selectCount 0), both buttons are
     * blocked by the count guard until selectCount is set above 0 or checking is turned off.
     */
    public static class ImageMenuBuilder {

        private PhotoPicker.OnGetPhotoPickerCallBack photoPickerCallBack;
        private int compressValue;
        /**
         * Defaults to true, so the count guard is active unless turned off explicitly.
         */
        private boolean isCheckSelectCount = true;
        private String tip;
        /**
         * Defaults to 0, which with checking on blocks both the album and the camera.
         */
        private int selectCount;
        private int maxCount;
        private String loggerId;
        private String cameraEventId;
        private String albumEventId;

        /**
         * Private, so instances come only from newBuilder().
         */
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
         * Each call creates a new fragment that keeps a reference to this builder rather than a
         * copy of its values.
         */
        public StudentBaseDialogFragment build(@NonNull FragmentActivity activity) {
            return createImageMenuDialogFragment(activity, this);
        }

        public ImageMenuBuilder cameraEventId(String cameraEventId) {
            this.cameraEventId = cameraEventId;
            return this;
        }

        /**
         * Passing false lets the picker open even when selectCount is zero or negative.
         */
        public ImageMenuBuilder checkSelectCount(boolean isCheckSelectCount) {
            this.isCheckSelectCount = isCheckSelectCount;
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
