/*
 * Lists course materials grouped by lesson and opens or downloads a material when it is tapped.
 * Rows of the title type show a lesson name. Content rows show an icon for the file type, the file
 * name and its formatted size. Tapping a video material (file type 20) fetches play parameters
 * through VideoApi and jumps to the player. Any other type first needs storage permissions, then
 * goes through downloadOrOpen. That method maps the file's URL to a cached path, opens the file if
 * it is already fully on disk, and otherwise starts a DownloadProgressDialog depending on network
 * state. The adapter is that dialog's OnDownloadListener, so onComplete opens the finished file.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.api.VideoApi;
import com.hk.brivonix.study.common.StudyConstant;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.ui.download.dialog.DownloadProgressDialog;
import com.hk.brivonix.study.util.DoubleClickUtils;
import com.hk.brivonix.study.util.FileUtil;
import com.hk.brivonix.study.util.StudyDeviceUtil;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseMultiItemQuickAdapter;
import com.hk.zenvenix.common.util.HttpUtil;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.io.File;

/**
 * 课程资料适配器
 */
public class CourseMaterialAdapterV1 extends StudentBaseMultiItemQuickAdapter<CourseMaterialModelV1.CourseMaterialV1, BaseViewHolder> implements DownloadProgressDialog.OnDownloadListener {

    /**
     * View-type codes registered in the constructor and compared with item.itemType in
     * convertItem; title marks lesson headers and content marks file rows.
     */
    public static int title = 1;
    public static int content = 2;
    /**
     * The second constructor argument; it is sent with video play requests and with lookPdf, while
     * the first argument goes only to the superclass.
     */
    private String mClassNumber;

    public CourseMaterialAdapterV1(String classNumber, String clazzNumber) {
        super(classNumber);
        this.mClassNumber = clazzNumber;
        // Every itemType used in convertItem must be registered here with its layout, or the row
        // cannot be inflated.
        addItemType(title, R.layout.study_item_course_material_title);
        addItemType(content, R.layout.study_item_course_material_content);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final CourseMaterialModelV1.CourseMaterialV1 item) {
        if (item.itemType == title) {
            helper.setText(R.id.item_course_material_section_title, item.lessonName);
        } else if (item.itemType == content) {
            // Picks the icon from fileType: 10 is mp3, 20 is mp4, 30 is pdf, and any other value
            // gets the default icon.
            switch (item.fileType) {
                case 10:
                    helper.setImageResource(R.id.item_course_material_content_img, R.drawable.study_mp3_icon);
                    break;
                case 20:
                    helper.setImageResource(R.id.item_course_material_content_img, R.drawable.study_mp4_icon);
                    break;
                case 30:
                    helper.setImageResource(R.id.item_course_material_content_img, R.drawable.study_pdf_icon);
                    break;
                default:
                    helper.setImageResource(R.id.item_course_material_content_img, R.drawable.study_material_default_icon);
                    break;
            }
            helper.setText(R.id.item_course_material_content_title, item.name);
            // totalSize is formatted here; downloadOrOpen compares the same value with the cached
            // file's length in bytes.
            helper.setText(R.id.item_course_material_content_size, FileUtil.getFileSize(item.totalSize));
            // The listener returns the item's logger id whether or not the click is acted on.
            helper.itemView.setOnClickListener(new BaseClickListener("4530539879557120", view -> {
                // canClick filters rapid repeat taps; a filtered tap does nothing but still
                // returns the logger id.
                if (DoubleClickUtils.canClick()) {
                    if (item.fileType == 20) {
                        String clazzLessonNumber = "";
                        // Only material types 1 and 3 send their clazzLessonNumber; for any other
                        // type, e.g. 2, an empty string is sent.
                        switch (item.type) {
                            case 1:
                            case 3:
                                clazzLessonNumber = item.clazzLessonNumber;
                                break;
                            default:
                                break;
                        }
                        // Both callbacks below dismiss this loading state, so it cannot be left
                        // showing after a response.
                        showLoading();
                        VideoApi.getMaterialVideoPlayParams(mClassNumber, clazzLessonNumber, item.fid, item.name, new ApiListener<CourseMaterialModelV1.VideoMaterialModel>() {
                            @Override
                            public void onSuccess(CourseMaterialModelV1.VideoMaterialModel videoMaterialModel, String message, String requestId) {
                                dismissLoading();
                                // A null model produces no jump and no message, only the dismissed
                                // loading state.
                                if (videoMaterialModel != null) {
                                    StudyOutJumper.startFromMaterial(view.getContext(), videoMaterialModel);
                                }
                            }

                            @Override
                            public void onFailed(int errorNo, String errorMessage) {
                                dismissLoading();
                                ToastUtils.showShortToast(mContext, errorMessage);
                            }
                        });
                    } else {
                        // Both read and write storage permissions must already be granted to skip
                        // the request; if either is missing, both are requested together.
                        if (PermissionsUtil.checkPermission((FragmentActivity) helper.itemView.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                PermissionsUtil.checkPermission((FragmentActivity) helper.itemView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            downloadOrOpen(helper.itemView.getContext(), item);
                        } else {
                            PermissionsUtil.request((FragmentActivity) helper.itemView.getContext(), String.format("下载文件，%s需要申请访问媒体内容和文件，", helper.itemView.getContext().getString(R.string.app_name)),
                                    new PermissionsUtil.OnRequestPermissionListener() {
                                        @Override
                                        public void onAllow() {
                                            // Once both permissions are granted, the click resumes
                                            // with the same context and item.
                                            downloadOrOpen(helper.itemView.getContext(), item);
                                        }

                                        @Override
                                        public void onRefuse(boolean isNeverAsk) {
                                            ToastUtils.showShortToast(mContext, "请同意存储权限，否则无法下载");
                                        }

                                        @Override
                                        public void showDialog(String tip, PermissionsUtil.Action action) {
                                            // Rationale dialog shown before the system request:
                                            // "继续" calls action.onRequest to proceed, "取消" only
                                            // closes it, and touching outside does not dismiss it.
                                            DialogFactory.newTipBuilder()
                                                    .left("取消").leftStyle(R.style.TextBlack18N).right("继续").touchOutside(false)
                                                    .rightStyle(R.style.TextOrange18N).content(tip).autoClose(true).rightClickListener((OnButtonClickListener) fragment -> action.onRequest())
                                                    .show(((FragmentActivity) mContext).getSupportFragmentManager());
                                        }
                                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
                return item.getLoggerId();
            }));
        }
    }

    /**
     * Needs a non-empty rawFileUrl. Only fileType 10 and 30 get a file name; e.g. a pdf becomes
     * DOWNLOAD_MATERIAL_PATH + "pdf/" + MD5(url) + ".pdf", so the same URL always maps to the same
     * cached file.
     */
    final void downloadOrOpen(Context context, CourseMaterialModelV1.CourseMaterialV1 item) {
        if (TextUtils.isEmpty(item.rawFileUrl)) {
            ToastUtils.showShortToast(context, "文件地址错误");
            return;
        }

        String filePath = StudyConstant.Download.DOWNLOAD_MATERIAL_PATH;
        String fileName = null;
        switch (item.fileType) {
            case 10:
                filePath += "mp3" + File.separator;
                fileName = Md5Util.getMD5Str(item.rawFileUrl) + ".mp3";
                break;
            case 30:
                filePath += "pdf" + File.separator;
                fileName = Md5Util.getMD5Str(item.rawFileUrl) + ".pdf";
                BJRemoteLog.w("downloadOrOpen pdf : rawFileUrl-" + item.rawFileUrl + ";totalSize-" + item.totalSize + ";fid-" + item.fid + ";name-" + item.name, 2);
                break;
        }

        // Any fileType other than 10 or 30 leaves fileName null and stops here with a format-error
        // toast.
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.showShortToast(context, "文件格式错误");
            return;
        }

        File f = new File(filePath);
        // Creates the per-type subdirectory so that the download has a folder to write into.
        if (!f.exists()) {
            f.mkdirs();
        }

        File file = new File(f, fileName);
        if (file.exists()) {//获取文件存在，并且大小一致，表示已下载过
            // A file whose length differs from totalSize, such as a partial download, is not
            // opened and falls through to download again.
            if (file.length() == item.totalSize) {
                open(file.getPath(), item.name, item.fileType);
                return;
            }
        }

        // The URL format is checked only after the cache check, so a fully cached file still opens
        // even if the URL fails isUrl.
        if (!HttpUtil.isUrl(item.rawFileUrl)) {
            ToastUtils.showShortToast(context, "文件地址错误");
            return;
        }

        // Any status value other than 0, 1 or 2 does nothing.
        switch (StudyDeviceUtil.getNetWorkStatus(context)) {
            case 2: // mobile network
                showNetMobileTip(context, item.rawFileUrl, file.getPath(), item.name, item.fileType);
                break;
            case 0: // no network
                ToastUtils.showShortToast(context, "无网络连接，请稍后重试");
                break;
            case 1: // wifi
                download(context, item.rawFileUrl, file.getPath(), item.name, item.fileType);
                break;
        }
    }

    private void open(String path, String title, int type) {
        // Every material type, including mp3, is opened through lookPdf with its type and the
        // stored class number.
        StudyJumper.lookPdf((FragmentActivity) mContext, path, title, type, mClassNumber, true);
    }

    private void download(Context context, String downloadUrl, String cachePath, String name, int type) {
        DownloadProgressDialog.Builder builder = new DownloadProgressDialog.Builder();
        builder.url = downloadUrl;
        builder.path = cachePath;
        // Breakpoint resume is requested, so a partly written file at cachePath can be continued.
        builder.isBreakPointResume = true;
        builder.name = name;
        builder.type = type;
        DownloadProgressDialog downloadProgressDialog = DownloadProgressDialog.newStance(builder);
        // Registers this adapter as the listener so that onComplete opens the finished file.
        downloadProgressDialog.setOnDownloadListener(this);
        downloadProgressDialog.showAllowingStateLoss(((FragmentActivity) context).getSupportFragmentManager(), "material_download");
    }

    private void showNetMobileTip(Context context, String downloadUrl, String cachePath, String title, int type) {
        // Confirmation dialog for downloading on mobile data: the left button's handler is empty
        // and autoClose closes the dialog, while the right button starts the download.
        DialogFactory.newTipBuilder()
                .tag("dialog")
                .dimAmount(0.5f)
                .touchOutside(true)
                .landscapeMargin(context.getResources().getDimensionPixelSize(R.dimen.resource_library_50dp))
                .autoClose(true)
                .content("你正在使用移动网络，确定继续下载文件吗？")
                .left("取消")
                .leftStyle(R.style.TextBlack18N)
                .leftClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {

                    }
                })
                .right("确定")
                .rightStyle(R.style.TextOrange18B)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        download(context, downloadUrl, cachePath, title, type);
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    @Override
    public void onComplete(DialogFragment dialogFragment, String path, String title, int type) {
        // Dismisses the progress dialog if one is passed, then opens the downloaded path with its
        // title and type.
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        open(path, title, type);
    }
}
