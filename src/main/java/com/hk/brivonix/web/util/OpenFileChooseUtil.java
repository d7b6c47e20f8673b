/*
 * Turns a web page's file-input request into a native file picker, a camera or recorder launch, or
 * a camera-or-album menu, and reports the outcome through the page's ValueCallback. openChoose
 * looks at the accept types and the capture flag and picks one of these paths. The picker, photo
 * and video paths first go through PermissionsUtil. When the user backs out, its rationale and
 * refusal dialogs complete the callback with an empty array. Every picker or capture launch goes
 * through startActivity, which hands the intent and callback to a single OpenFileChooserFragment
 * kept under FRAGMENT_TAG, and that fragment delivers the result. Capture paths write into
 * app-specific external directories and, on Android N and later, share the target file through a
 * FileProvider.
 */
package com.hk.brivonix.web.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;
import com.hk.brivonix.dialog.interfaces.OnAlertItemClickListener;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.web.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.web.DefaultWebViewContainer;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class OpenFileChooseUtil {

    /**
     * Tag under which the result-relay fragment is found and reused, so repeated requests in one
     * activity share one instance instead of adding new ones.
     */
    private static final String FRAGMENT_TAG = "com.bj.web.intent.fragment";

    /**
     * Accept字段转为MimeType
     *
     * @param accept Accept字段
     * @return MimeType
     */
    @SuppressLint("LongLogTag")
    private static String acceptToMimeType(@NonNull String accept) {
        if (accept.startsWith(".")) {
            accept = accept.substring(1).toLowerCase();
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(accept);
        } else {
            return accept;
        }
    }

    /**
     * Shows a bottom menu with a camera item and an album item. The album choice opens the
     * single-file picker with the same accept type, and any other item takes a photo. The cancel
     * button completes the callback with an empty array so the page's request doesn't stay
     * pending.
     */
    private static void chooseImageOrTake(@NonNull DefaultWebViewContainer container, String accept, ValueCallback<Uri[]> callback) {
        ArrayList<IAlertItem> items = new ArrayList<>();
        // Both menu items are normal-type entries with style 0, so only their text tells them
        // apart in the click handler below.
        items.add(new IAlertItem() {
            @Override
            public AlertItemEnum getType() {
                return AlertItemEnum.Normal;
            }

            @Override
            public String getContent() {
                return "相机";
            }

            @Override
            public int getStyle() {
                return 0;
            }
        });
        items.add(new IAlertItem() {
            @Override
            public AlertItemEnum getType() {
                return AlertItemEnum.Normal;
            }

            @Override
            public String getContent() {
                return "相册";
            }

            @Override
            public int getStyle() {
                return 0;
            }
        });
        FragmentActivity activity = container.getActivity();
        // The listener lambdas below use intersection casts, so each one also implements
        // Serializable alongside its listener interface.
        DialogFactory.newAlertBuilder()
                .tag("dialog_tag")
                .dimAmount(0.5f)
                .touchOutside(false)
                .autoClose(true)
                .titleStyle(R.style.TextDarkGrey18N)
                .items(items)
                .itemClickListener((OnAlertItemClickListener & Serializable) item -> {
                    // Matching is by display text, so renaming the album label means changing this
                    // comparison too; every item that isn't the album falls through to the camera.
                    if ("相册".equals(item.getContent())) {
                        openSingleChoose(container, accept, callback);
                    } else {
                        takePhoto(container, callback);
                    }
                })
                .bottom("取消")
                .bottomClickListener((OnButtonClickListener & Serializable) fragment -> {
                    if (callback != null) {
                        callback.onReceiveValue(new Uri[]{});
                    }
                })
                .bottomStyle(R.style.TextRed18N)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Opens the system application-details settings page for this app's package in a new task, so
     * the user can grant a refused permission; any failure to launch is printed and swallowed.
     */
    public static void goAppDetail(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openChoose(@NonNull DefaultWebViewContainer container, @NonNull ValueCallback<Uri[]> callback, @NonNull String[] accept, boolean isCapture) {
        // 仅支持单个MimeType的capture模式
        if (accept.length == 1) {
            accept = accept[0].split(",");
        }
        if (accept.length == 1 && accept[0].contains("image")) {
            chooseImageOrTake(container, accept[0], callback);
        } else {
            if (isCapture) {
                String word = accept[0];
                if (word.contains("image")) {
                    chooseImageOrTake(container, accept[0], callback);
                } else if (word.contains("video")) {
                    takeVideo(container, callback);
                } else if (word.contains("audio")) {
                    takeAudio(container, callback);
                } else {
                    openMultipleChoose(container, accept, callback);
                }
            } else {
                openMultipleChoose(container, accept, callback);
            }
        }
    }

    /**
     * 多文件选择
     *
     * @param accept 文件类型限制，MimeType
     */
    private static void openMultipleChoose(@NonNull DefaultWebViewContainer container, String[] accept, ValueCallback<Uri[]> callback) {
        // Asks for storage read access before opening the picker. PermissionsUtil answers through
        // onAllow, onRefuse or showDialog; the refusal path and the rationale dialog's cancel
        // button complete the callback with an empty array.
        FragmentActivity activity = container.getActivity();
        PermissionsUtil.request(activity, String.format("选择文件，%s需要申请存储权限，是否继续？", activity.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void onAllow() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                //增加限制
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    for (int index = 0; index < accept.length; index++) {
                        accept[index] = acceptToMimeType(accept[index]);
                        if (TextUtils.isEmpty(accept[index])) {
                            accept[index] = "*/*";
                        }
                    }
                    i.putExtra(Intent.EXTRA_MIME_TYPES, accept);
                }
                // Checking for a handler first avoids launching an intent no app can take; when
                // there is none, the page gets an empty array instead.
                if (i.resolveActivity(container.getActivity().getPackageManager()) != null) {
                    startActivity(container.getActivity(), Intent.createChooser(i, "选择文件"), callback);
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(new Uri[]{});
                    }
                }
            }

            @Override
            public void onRefuse(boolean isNeverAsk) {
                // A refusal, whether or not never-ask-again was chosen, shows a tip linking to the
                // app's settings page. The callback is completed right away rather than after that
                // tip, so granting the permission there doesn't resume this request.
                DialogFactory.newTipBuilder()
                        .middle("去设置")
                        .content("请前往设置 > 应用管理 > " + container.getActivity().getString(R.string.app_name) + " > 权限管理，打开存储权限")
                        .autoClose(true)
                        .touchOutside(true)
                        .middleClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment fragment) {
                                goAppDetail(activity);
                            }
                        }).show(activity.getSupportFragmentManager());
                if (callback != null) {
                    callback.onReceiveValue(new Uri[]{});
                }
            }

            @Override
            public void showDialog(String msg, PermissionsUtil.Action action) {
                // Rationale prompt shown at PermissionsUtil's request: Cancel completes the
                // callback with an empty array, and Continue hands control back through
                // action.onRequest() to go on with the system request.
                DialogFactory.newTipBuilder()
                        .left("取消")
                        .leftStyle(R.style.TextBlack18N)
                        .title("温馨提示")
                        .right("继续")
                        .touchOutside(false)
                        .rightStyle(R.style.TextOrange18N)
                        .content(msg)
                        .autoClose(true)
                        .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                            if (callback != null) {
                                callback.onReceiveValue(new Uri[]{});
                            }
                        })
                        .rightClickListener((OnButtonClickListener & Serializable) fragment -> {
                            action.onRequest();
                        })
                        .show(activity.getSupportFragmentManager());
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 单文件选择
     *
     * @param accept 文件类型限制
     */
    private static void openSingleChoose(@NonNull DefaultWebViewContainer container, String accept, ValueCallback<Uri[]> callback) {
        // Same permission flow as the multi-type picker, but one accept value is set directly as
        // the intent type; it is reached from the album item of the camera/album menu.
        FragmentActivity activity = container.getActivity();
        PermissionsUtil.request(activity, String.format("选择文件，%s需要申请读取存储的权限，是否继续？", activity.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void onAllow() {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                if (!TextUtils.isEmpty(accept)) {
                    i.setType(acceptToMimeType(accept));
                } else {
                    i.setType("*/*");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Here the openable category is added only from KitKat on, whereas the
                    // multi-type picker always adds it.
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                }
                if (i.resolveActivity(container.getActivity().getPackageManager()) != null) {
                    startActivity(container.getActivity(), Intent.createChooser(i, "请选择文件"), callback);
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(new Uri[]{});
                    }
                }
            }

            @Override
            public void onRefuse(boolean isNeverAsk) {
                // Same refusal handling as the multi-type picker: a settings tip plus an immediate
                // empty result.
                DialogFactory.newTipBuilder()
                        .middle("去设置")
                        .content("请前往设置 > 应用管理 > " + container.getActivity().getString(R.string.app_name) + " > 权限管理，打开存储权限")
                        .autoClose(true)
                        .middleClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment fragment) {
                                goAppDetail(activity);
                            }
                        })
                        .touchOutside(true).show(activity.getSupportFragmentManager());
                if (callback != null) {
                    callback.onReceiveValue(new Uri[]{});
                }
            }

            @Override
            public void showDialog(String msg, PermissionsUtil.Action action) {
                DialogFactory.newTipBuilder()
                        .left("取消")
                        .leftStyle(R.style.TextBlack18N)
                        .title("温馨提示")
                        .right("继续")
                        .touchOutside(false)
                        .rightStyle(R.style.TextOrange18N)
                        .content(msg)
                        .autoClose(true)
                        .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                            if (callback != null) {
                                callback.onReceiveValue(new Uri[]{});
                            }
                        })
                        .rightClickListener((OnButtonClickListener & Serializable) fragment -> {
                            action.onRequest();
                        }).show(activity.getSupportFragmentManager());
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Launches an intent through the shared result fragment. If one is already attached under
     * FRAGMENT_TAG, its callback and intent are replaced and it launches directly, so only the
     * latest request's callback stays reachable. Otherwise a new fragment is configured and then
     * added, and it launches from its own onCreate.
     */
    private static void startActivity(FragmentActivity activity, Intent intent, ValueCallback<Uri[]> filePathCallback) {
        Fragment frag = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (frag != null) {
            // The cast relies on whatever sits under this tag being the result fragment added in
            // the branch below.
            OpenFileChooserFragment fragment = (OpenFileChooserFragment) frag;
            fragment.setFilePathCallbacks(filePathCallback);
            fragment.setExtraIntent(intent);
            frag.startActivityForResult(intent, OpenFileChooserFragment.INTENT_CHOOSE_FILE);
        } else {
            // The setters must run before add, because the transaction commits immediately and
            // onCreate reads the stored intent to start it.
            OpenFileChooserFragment fragment = new OpenFileChooserFragment();
            fragment.setFilePathCallbacks(filePathCallback);
            fragment.setExtraIntent(intent);
            fragment.add(activity.getSupportFragmentManager(), FRAGMENT_TAG);
        }
    }

    /**
     * Records audio into a new file named by the current epoch seconds in the app's external music
     * directory. Unlike the photo and video paths, it starts without a permission prompt.
     */
    private static void takeAudio(DefaultWebViewContainer container, ValueCallback<Uri[]> callback) {
        String fileName = System.currentTimeMillis() / 1000 + ".mp3";
        String imagePath = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        // Creates the directory on first use so the recorder has somewhere to write.
        if (!new File(imagePath).exists()) {
            new File(imagePath).mkdirs();
        }
        File outputImage = new File(imagePath + File.separator + fileName);
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(container.getActivity(), container.getActivity().getPackageName() + ".CommonFileProvider", outputImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(outputImage);
        }
        // The fragment's setExtraIntent reads EXTRA_OUTPUT back and reports it as the result when
        // the recorder returns no data URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(container.getActivity().getPackageManager()) != null) {
            startActivity(container.getActivity(), intent, callback);
        } else {
            if (callback != null) {
                callback.onReceiveValue(new Uri[]{});
            }
        }
    }

    /**
     * Asks for the camera permission, then starts the image capture app, writing a JPEG named by
     * epoch seconds into the app's external pictures directory.
     */
    private static void takePhoto(DefaultWebViewContainer container, ValueCallback<Uri[]> callback) {
        FragmentActivity activity = container.getActivity();
        PermissionsUtil.request(activity, String.format("开启拍照，%s需要申请开启相机的权限，是否继续？", activity.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void onAllow() {
                String fileName = System.currentTimeMillis() / 1000 + ".jpeg";
                String imagePath = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                if (!new File(imagePath).exists()) {
                    new File(imagePath).mkdirs();
                }
                File outputImage = new File(imagePath + File.separator + fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                // Content URI on N and later, with only a read grant here; the video and audio
                // paths also grant write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(container.getActivity(), container.getActivity().getPackageName() + ".CommonFileProvider", outputImage);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(outputImage);
                }
                // These two extras are sent alongside EXTRA_OUTPUT, which is the only one the
                // result fragment reads back.
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("filePath", outputImage.getAbsolutePath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                if (intent.resolveActivity(container.getActivity().getPackageManager()) != null) {
                    startActivity(container.getActivity(), intent, callback);
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(new Uri[]{});
                    }
                }
            }

            @Override
            public void onRefuse(boolean isNeverAsk) {
                DialogFactory.newTipBuilder()
                        .middle("去设置")
                        .content("请前往设置 > 应用管理 > " + container.getActivity().getString(R.string.app_name) + " > 权限管理，打开相机权限")
                        .autoClose(true)
                        .middleClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment fragment) {
                                goAppDetail(activity);
                            }
                        })
                        .touchOutside(true).show(activity.getSupportFragmentManager());
                if (callback != null) {
                    callback.onReceiveValue(new Uri[]{});
                }
            }

            @Override
            public void showDialog(String msg, PermissionsUtil.Action action) {
                DialogFactory.newTipBuilder()
                        .left("取消")
                        .leftStyle(R.style.TextBlack18N)
                        .title("温馨提示")
                        .right("继续")
                        .touchOutside(false)
                        .rightStyle(R.style.TextOrange18N)
                        .content(msg)
                        .autoClose(true)
                        .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                            if (callback != null) {
                                callback.onReceiveValue(new Uri[]{});
                            }
                        })
                        .rightClickListener((OnButtonClickListener & Serializable) fragment -> {
                            action.onRequest();
                        }).show(activity.getSupportFragmentManager());
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Same camera-permission flow as takePhoto, but capturing an MP4 into the app's external
     * movies directory.
     */
    private static void takeVideo(DefaultWebViewContainer container, ValueCallback<Uri[]> callback) {
        FragmentActivity activity = container.getActivity();
        PermissionsUtil.request(container.getActivity(), String.format("拍摄视频，%s需要申请开启相机的权限，是否继续？", activity.getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
            @Override
            public void onAllow() {
                String fileName = System.currentTimeMillis() / 1000 + ".mp4";
                String imagePath = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                if (!new File(imagePath).exists()) {
                    new File(imagePath).mkdirs();
                }
                File outputImage = new File(imagePath + File.separator + fileName);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(container.getActivity(), container.getActivity().getPackageName() + ".CommonFileProvider", outputImage);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(outputImage);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // A quality value of 1 asks the capture app for high quality, where 0 would ask
                // for low.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                if (intent.resolveActivity(container.getActivity().getPackageManager()) != null) {
                    startActivity(container.getActivity(), intent, callback);
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(new Uri[]{});
                    }
                }
            }

            @Override
            public void onRefuse(boolean isNeverAsk) {
                // Same settings tip and immediate empty result as the other refusal handlers, here
                // pointing at the camera permission.
                DialogFactory.newTipBuilder()
                        .middle("去设置")
                        .content("请前往设置 > 应用管理 > " + container.getActivity().getString(R.string.app_name) + " > 权限管理，打开相机权限")
                        .autoClose(true)
                        .middleClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment fragment) {
                                goAppDetail(activity);
                            }
                        }).touchOutside(true).show(activity.getSupportFragmentManager());
                if (callback != null) {
                    callback.onReceiveValue(new Uri[]{});
                }
            }

            @Override
            public void showDialog(String msg, PermissionsUtil.Action action) {
                DialogFactory.newTipBuilder()
                        .left("取消")
                        .leftStyle(R.style.TextBlack18N)
                        .title("温馨提示")
                        .right("继续")
                        .touchOutside(false)
                        .rightStyle(R.style.TextOrange18N)
                        .content(msg)
                        .autoClose(true)
                        .leftClickListener((OnButtonClickListener & Serializable) fragment -> {
                            if (callback != null) {
                                callback.onReceiveValue(new Uri[]{});
                            }
                        })
                        .rightClickListener((OnButtonClickListener & Serializable) fragment -> {
                            action.onRequest();
                        }).show(activity.getSupportFragmentManager());
            }
        }, Manifest.permission.CAMERA);
    }
}
