package com.baijiahulian.common.cropperv2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the album (the system picker) for an activity. Each picked picture is copied
 * into the app's cache and handed back as a PhotoInfo, at most maxSize of them.
 */
public class BJCommonImageCropHelper {

    private static final String FRAGMENT_TAG = "com.baijiahulian.common.cropperv2.request";
    private static final int REQUEST_ALBUM = 0x61;

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(List<PhotoInfo> resultList);

        void onHandlerFailure(String message);
    }

    public static void openImageMulti(Activity activity, int maxSize, ThemeConfig themeConfig, OnHandlerResultCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSize > 1);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) callback.onHandlerFailure("no album");
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.intent = intent;
        fragment.maxSize = Math.max(maxSize, 1);
        fragment.callback = callback;
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    static String copy(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "cropperv2");
        dir.mkdirs();
        File out = new File(dir, "photo_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Headless fragment: starts the picker and turns its result into PhotoInfo items, then removes
     * itself.
     */
    public static class RequestFragment extends Fragment {
        private Intent intent;
        private int maxSize;
        private OnHandlerResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, REQUEST_ALBUM);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Context context = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) return;
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && uris.size() < maxSize; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            List<PhotoInfo> photos = new ArrayList<>();
            for (Uri uri : uris) {
                String path = copy(context, uri);
                if (path != null) photos.add(new PhotoInfo(path));
            }
            if (photos.isEmpty()) {
                callback.onHandlerFailure(resultCode == Activity.RESULT_OK ? "no picture" : "canceled");
            } else {
                callback.onHandlerSuccess(photos);
            }
        }
    }
}
