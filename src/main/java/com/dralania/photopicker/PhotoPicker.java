package com.dralania.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralania.photopicker.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图/拍照：相册（系统图片选择）或相机拍一张，结果复制为本地文件，按 compressValue 压缩成 JPEG，
 * 以 PhotoInfo 列表交给回调。设置只对下一次 start 有效，之后恢复默认。
 */
public class PhotoPicker {

    private static final String FRAGMENT_TAG = "com.dralania.photopicker.request";
    private static final int REQUEST_ALBUM = 0x51;
    private static final int REQUEST_CAMERA = 0x52;

    private int maxPhotoCounts;
    private boolean isMultiSelectType;
    private boolean isPhotoPreviewWithCamera;
    private boolean isOpenCropType;
    /**
     * 0 keeps the picture as it is; 1..100 is the JPEG quality of the copy.
     */
    private int compressValue;
    private OnGetPhotoPickerCallBack callBack;

    private PhotoPicker() {
        reset();
    }

    public static PhotoPicker getPhotoPicker() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final PhotoPicker INSTANCE = new PhotoPicker();
    }

    public interface OnGetPhotoPickerCallBack {
        void onGetPhotoPickerSuccess(List<PhotoInfo> photoInfos);

        void onGetPhotoPickerFail();
    }

    public PhotoPicker setMaxPhotoCounts(int maxPhotoCounts) {
        this.maxPhotoCounts = maxPhotoCounts;
        return this;
    }

    public PhotoPicker setIsMultiSelectType(boolean isMultiSelectType) {
        this.isMultiSelectType = isMultiSelectType;
        return this;
    }

    public PhotoPicker setIsPhotoPreviewWithCamera(boolean isPhotoPreviewWithCamera) {
        this.isPhotoPreviewWithCamera = isPhotoPreviewWithCamera;
        return this;
    }

    public PhotoPicker setIsOpenCropType(boolean isOpenCropType) {
        this.isOpenCropType = isOpenCropType;
        return this;
    }

    public PhotoPicker setCompressValue(int compressValue) {
        this.compressValue = compressValue;
        return this;
    }

    public PhotoPicker setPhotoPickerCallBack(OnGetPhotoPickerCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startSelectPhoto(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (isMultiSelectType && maxPhotoCounts > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(context, intent, REQUEST_ALBUM, null);
    }

    public void startTakePhoto(Context context) {
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            start(null, null, REQUEST_CAMERA, null);
            return;
        }
        File file = new File(photoDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".photopicker.provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent, REQUEST_CAMERA, file);
    }

    private void start(Context context, Intent intent, int requestCode, File cameraFile) {
        RequestFragment fragment = new RequestFragment();
        fragment.callBack = callBack;
        fragment.maxCount = isMultiSelectType ? Math.max(maxPhotoCounts, 1) : 1;
        fragment.compressValue = compressValue;
        fragment.intent = intent;
        fragment.requestCode = requestCode;
        fragment.cameraFile = cameraFile;
        reset();
        FragmentActivity activity = findActivity(context);
        if (activity == null || intent == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            if (fragment.callBack != null) {
                fragment.callBack.onGetPhotoPickerFail();
            }
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    private void reset() {
        maxPhotoCounts = 9;
        isMultiSelectType = false;
        isPhotoPreviewWithCamera = false;
        isOpenCropType = false;
        compressValue = 0;
        callBack = null;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static File photoDir(Context context) {
        File dir = new File(context.getCacheDir(), "photopicker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Copies the picture into the picker's folder; with a quality above 0 it is re-encoded as JPEG.
     * Returns null when the content can't be read.
     */
    static String saveCopy(Context context, Uri uri, int compressValue) {
        File out = new File(photoDir(context), "photo_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            if (compressValue > 0) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(compressValue, 100), os)) {
                    return null;
                }
            } else {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Headless fragment: starts the album or camera intent and turns its result into PhotoInfo
     * items off the main thread; the callback runs on the main thread. It removes itself after.
     */
    public static class RequestFragment extends Fragment {
        private OnGetPhotoPickerCallBack callBack;
        private Intent intent;
        private int requestCode;
        private int maxCount;
        private int compressValue;
        private File cameraFile;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                remove();
                return;
            }
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            final OnGetPhotoPickerCallBack cb = callBack;
            final Context context = getContext() == null ? null : getContext().getApplicationContext();
            remove();
            if (cb == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || context == null) {
                cb.onGetPhotoPickerFail();
                return;
            }
            final List<Uri> uris = new ArrayList<>();
            if (requestCode == REQUEST_CAMERA) {
                if (cameraFile != null && cameraFile.length() > 0) {
                    uris.add(Uri.fromFile(cameraFile));
                }
            } else if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            if (uris.isEmpty()) {
                cb.onGetPhotoPickerFail();
                return;
            }
            final int quality = compressValue;
            final File taken = requestCode == REQUEST_CAMERA ? cameraFile : null;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                List<PhotoInfo> photos = new ArrayList<>();
                for (Uri uri : uris) {
                    String path = taken != null && quality <= 0 ? taken.getAbsolutePath() : saveCopy(context, uri, quality);
                    if (path != null) {
                        photos.add(new PhotoInfo(path));
                    }
                }
                main.post(() -> {
                    if (photos.isEmpty()) {
                        cb.onGetPhotoPickerFail();
                    } else {
                        cb.onGetPhotoPickerSuccess(photos);
                    }
                });
            }).start();
        }

        private void remove() {
            callBack = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
