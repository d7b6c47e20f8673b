/*
 * Bottom-docked sheet offering to share, save or dismiss the image at a URL given to newInstance.
 * The URL travels as a fragment argument and is read into url in onStart, which also sizes and
 * animates the window. Share builds a ShareModel pointing every platform slot at that URL and
 * opens a ShareDialog; save shows a progress dialog and downloads the bitmap through
 * ImageDownloadUtil with this class as the ApiListener. onSuccess stores the bitmap in the
 * MediaStore, resolves its file path and asks the media scanner to index it, while onFailed toasts
 * the error; both end by dismissing the progress dialog.
 */
package com.hk.brivonix.bizbase.dialogFragment;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valravia.plugins.share.model.ShareModel;
import com.solsavio.student.shareui.dialog.ShareDialog;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.util.ImageDownloadUtil;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseCardInviteDialog extends DialogFragment implements View.OnClickListener,
        ApiListener<Bitmap> {
    private TextView tvShare;
    private TextView tvSave;
    private TextView tvCancel;
    private View view;
    /**
     * Read from the "URL" argument in onStart; null until then, and stays null when the fragment
     * has no arguments.
     */
    private String url = null;
    /**
     * Created on each save click and dismissed by whichever download callback runs.
     */
    private ProgressDialog mProgressDialog;

    private void initData() {
        tvShare.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Docks the dialog to the bottom at full screen width with content height, and sets the enter
     * and exit animation style.
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ScreenUtil.getScreenWidth(getContext());
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setWindowAnimations(R.style.CourseCardInviteDialog);
            window.setAttributes(params);
        }
    }

    private void initView() {
        tvShare = (TextView) view.findViewById(R.id.dialog_course_card_invite_share);
        tvSave = (TextView) view.findViewById(R.id.dialog_course_card_invite_save);
        tvCancel = (TextView) view.findViewById(R.id.dialog_course_card_invite_cancel);
    }

    /**
     * The "URL" key must match the one onStart reads.
     */
    public static CourseCardInviteDialog newInstance(String url) {
        CourseCardInviteDialog fragment = new CourseCardInviteDialog();
        Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Makes a saved image visible to gallery apps. A null path, as when intertToImage cannot
     * resolve the file, returns without scanning.
     */
    private void notifyFileSystemChanged(String path) {
        if (path == null) {
            return;
        }

        final File file = new File(path);

        // From KITKAT on, the scanner is asked directly, with no MIME types and no completion
        // callback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            String[] paths = new String[] {
                    path
            };
            MediaScannerConnection.scanFile(getContext(), paths,
                    null, null);
        } else {
            final Intent intent;
            // On older releases a directory triggers a mount broadcast to the media provider's
            // receiver for the whole external storage root, while a single file gets a scan
            // broadcast.
            if (file.isDirectory()) {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(path)));
            }
            getContext().sendBroadcast(intent);
        }
    }


    /**
     * Called from onSuccess with the downloaded image. insertImage returns the new entry's URI
     * string, or null when the insert fails, which leads to the failure toast.
     */
    public void intertToImage(Bitmap bitmap) {
    String imageString = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
            bitmap, null, null);
        // The bitmap is recycled as soon as it is inserted, so callers must not draw or reuse it
        // afterwards.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (imageString != null) {
            Uri uri = Uri.parse(imageString);
            if (null == uri) {
                return;
            }

            String scheme = uri.getScheme();
            String data = null;
            // Resolves the URI to a filesystem path: a plain or file URI carries it directly, a
            // content URI needs the DATA column queried, and any other scheme leaves data null, so
            // no scan runs but the success toast still shows.
            if (scheme == null) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContext().getContentResolver().query(uri, new String[] {
                        MediaStore.Images.ImageColumns.DATA
                }, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        // getColumnIndex returns -1 for a missing column, which leaves data null.
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }

            notifyFileSystemChanged(data);
            ToastUtils.showShortToast(getActivity(), "保存图片成功");
        } else {
            ToastUtils.showShortToast(getActivity(), "保存图片失败，请重试");
        }
        // Dismissed on both outcomes so the progress dialog never stays up after a save attempt.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.dialog_course_card_invite_share) {
            ShareModel model = new ShareModel();
            // One page model is shared by all five per-platform slots, so every slot carries the
            // same image URL.
            ShareModel page = new ShareModel();
            // Four columns, matching the four platform labels added below.
            model.num_columns = 4;
            page.img = url;
            List<String> platform = new ArrayList<>();
            platform.add("微信好友");
            platform.add("朋友圈");
            platform.add("QQ");
            platform.add("QQ空间");
            model.platform = platform;
            model.share_qq = page;
            model.share_pyq = page;
            model.share_qzone = page;
            model.share_weibo = page;
            model.share_weixin = page;
            ShareDialog shareDialog = ShareDialog.newInstance(model);
            shareDialog.show(getFragmentManager().beginTransaction(), "dialog");
        } else if (id == R.id.dialog_course_card_invite_save) {
            mProgressDialog =
                    new ProgressDialog(getContext(), R.style.CheckDialog);
            mProgressDialog.setMessage("努力下载中……");
            mProgressDialog.show();
            // Starts the download with this dialog as the listener; the result arrives in
            // onSuccess or onFailed.
            ImageDownloadUtil.imageDownload(url, this);
        } else if (id == R.id.dialog_course_card_invite_cancel) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent container, using this class's own layout rather than a
        // subclass hook.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.bizbase_dialog_course_card_invite,
                null);
        // The title feature has to be requested before the dialog's content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background so only the layout's own shape and colors show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(true);
        initView();
        initData();
        return view;
    }

    @Override
    public void onFailed(int code, String message) {
        // The listener's message is shown unchanged as the toast text.
        ToastUtils.showShortToast(getActivity(), message);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap, String msg, String islocal) {
        // msg and islocal are not used; saving depends on the bitmap alone.
        intertToImage(bitmap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reading the argument here, just before initParams, sets url each time the dialog starts.
        Bundle args = getArguments();
        if (null != args) {
            url = args.getString("URL");
        }
        initParams();
    }

    /**
     * Builds a rounded-rectangle drawable filled with one ARGB color; radii are in pixels and each
     * channel runs 0 to 255.
     */
    public Drawable setDialogBack(float tl, float tr, float bl, float br, int a, int r, int g,
                                  int b) {
        // RoundRectShape takes x and y radius pairs clockwise from top-left, so br comes before
        // bl. For example setDialogBack(10, 10, 0, 0, 255, 255, 255, 255) gives opaque white with
        // 10px rounded top corners and square bottom corners.
        float[] outer = {
                tl, tl, tr, tr, br, br, bl, bl
        };
        RoundRectShape roundRectShape = new RoundRectShape(outer, null, null);
        ShapeDrawable postDrawable = new ShapeDrawable(roundRectShape);

        int alpha = a; //透明度
        int red = r; //红色
        int green = g; //绿色
        int blue = b; //蓝色
        postDrawable.getPaint().setColor(Color.argb(alpha, red, green, blue));

        return postDrawable;
    }


}
