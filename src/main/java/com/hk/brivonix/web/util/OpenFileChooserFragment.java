/*
 * Holds one pending file request for its host activity and relays the picker's or capture app's
 * result to the page's ValueCallback. OpenFileChooseUtil sets the callback and the intent. It then
 * either adds the fragment, whose onCreate starts the intent, or calls startActivityForResult on
 * an existing instance. setExtraIntent also keeps the intent's EXTRA_OUTPUT target, which
 * onActivityResult reports when the other app returns no data URI. Returned HEIF images are
 * converted to JPEG on P and later before being reported.
 */
package com.hk.brivonix.web.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hk.brivonix.web.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.ImageUtil;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.ToastUtils;

public class OpenFileChooserFragment extends Fragment {

    /**
     * Request code that onActivityResult matches; results with other codes are ignored here.
     */
    public static final int INTENT_CHOOSE_FILE = 2;

    private ValueCallback<Uri[]> mFilesPathCallback;
    /**
     * Output target taken from EXTRA_OUTPUT in setExtraIntent; it is null for the chooser intents,
     * which don't carry that extra themselves.
     */
    private Uri mFileUri;
    private Intent mExtraIntent;
    /**
     * Bound to the main looper so code running inside MyThreadPool.execute can post UI work such
     * as the toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OpenFileChooserFragment() {
        // Required empty public constructor
    }

    /**
     * Adds the fragment without a container and commits immediately, allowing state loss, so
     * onCreate and its launch can happen within this call.
     */
    public void add(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_CHOOSE_FILE) {
            try {
                if (mFilesPathCallback != null) {
                    // Capture apps often return no data. This branch also covers a non-OK result
                    // code, which reports an empty array; on success an intent that carried
                    // EXTRA_OUTPUT reports that URI. Without one, the page gets an empty array.
                    if (data == null || resultCode != Activity.RESULT_OK) {
                        Uri[] results = null;
                        if (mFileUri != null && resultCode == Activity.RESULT_OK) {
                            results = new Uri[]{mFileUri};
                        }
                        if (results == null) {
                            mFilesPathCallback.onReceiveValue(new Uri[]{});
                        } else {
                            mFilesPathCallback.onReceiveValue(results);
                        }
                    } else {
                        // With a data intent, the result is reported from inside
                        // MyThreadPool.execute, so the callback may run off the main thread. A
                        // null data string there falls back to the EXTRA_OUTPUT target or an empty
                        // array.
                        MyThreadPool.execute(() -> {
                            String dataString = data.getDataString();
                            if (dataString != null) {
                                Uri uriOrigin = Uri.parse(dataString);
                                // Below P a HEIF image gets an empty array and a toast. From P on,
                                // it is converted by ImageUtil.heicToJPG and the converted URI is
                                // reported instead.
                                if (ImageUtil.isHEIF(uriOrigin, BaseApplication.getInstance().getContentResolver())) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                        if (mFilesPathCallback != null) {
                                            mFilesPathCallback.onReceiveValue(new Uri[]{});
                                        }
                                        mHandler.post(() -> ToastUtils.showShortToast("手机版本过低，不支持HEIF格式图片"));
                                    } else {
                                        Uri uri = ImageUtil.heicToJPG(1000, uriOrigin, BaseApplication.getInstance().getContentResolver());
                                        if (mFilesPathCallback != null) {
                                            mFilesPathCallback.onReceiveValue(new Uri[]{uri});
                                        }
                                    }
                                } else {
                                    if (mFilesPathCallback != null) {
                                        mFilesPathCallback.onReceiveValue(new Uri[]{uriOrigin});
                                    }
                                }
                            } else if (mFilesPathCallback != null) {
                                mFilesPathCallback.onReceiveValue(mFileUri != null ? new Uri[]{mFileUri} : new Uri[]{});
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment configured before being added launches here. A reused instance is
        // launched by OpenFileChooseUtil, and a recreated one has no stored intent because these
        // fields aren't saved.
        if (mExtraIntent != null) {
            startActivityForResult(mExtraIntent, INTENT_CHOOSE_FILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    /**
     * Each new intent replaces the previous output target, so an earlier request's target is never
     * reported for a later one.
     */
    public void setExtraIntent(Intent extraIntent) {
        this.mExtraIntent = extraIntent;
        mFileUri = extraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallback) {
        this.mFilesPathCallback = filePathCallback;
    }
}
