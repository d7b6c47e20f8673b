/*
 * Lists a section's course materials and, on tap, either requests video play parameters and
 * launches the player, or downloads or opens an audio or PDF file. For non-video items, convert
 * first checks both storage permissions. downloadOrOpen then builds a cache path from the MD5 of
 * the URL and opens a file of the expected size at once; otherwise it downloads, asks first on
 * mobile data, or refuses, depending on network status. Downloads run in a DownloadProgressDialog
 * whose onComplete callback, implemented here, dismisses it and calls open, so both paths end in
 * the same viewer jump.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.action.StudyOutJumper;
import com.hk.brivonix.study.api.VideoApi;
import com.hk.brivonix.study.common.StudyConstant;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.ui.course.view.ItemViewCallBack;
import com.hk.brivonix.study.ui.download.dialog.DownloadProgressDialog;
import com.hk.brivonix.study.util.FileUtil;
import com.hk.brivonix.study.util.StudyDeviceUtil;
import com.hk.zenvenix.common.model.CourseMaterialModelV1;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.HttpUtil;
import com.hk.zenvenix.common.util.Md5Util;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

public class SectionMaterialAdapter extends StudentBaseQuickAdapter<CourseMaterialModelV1.CourseMaterialV1, BaseViewHolder> implements DownloadProgressDialog.OnDownloadListener {

    /**
     * Optional; when set, open calls isRefresh(false) on it before jumping to the viewer.
     */
    private ItemViewCallBack mItemViewCallBack;
    /**
     * Class number given at construction; it goes to the video API, the viewer jump and the video
     * analytics map.
     */
    String mClazzNumber;
    /**
     * Section number, used only for the video play-params request.
     */
    private String mSectionNumber;

    public SectionMaterialAdapter(String classNumber, String sectionNumber) {
        super(R.layout.study_item_recycler_section_material, "33495529");
        mSectionNumber = sectionNumber;
        mClazzNumber = classNumber;
    }
    /**
     * Builds a resumable download aimed at the full file path and registers this adapter as
     * listener, so onComplete fires when the file is saved. The context must be a
     * FragmentActivity, or the cast fails.
     */
    private void download(final Context mContext, final String downloadUrl, final String path, final String fileName, int fileType) {
        DownloadProgressDialog.Builder builder = new DownloadProgressDialog.Builder();
        builder.url = downloadUrl;
        builder.path = path;
        builder.isBreakPointResume = true;
        builder.name = fileName;
        builder.type = fileType;
        DownloadProgressDialog downloadProgressDialog = DownloadProgressDialog.newStance(builder);
        downloadProgressDialog.setOnDownloadListener(this);
        downloadProgressDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "material_download");
    }

    /**
     * An empty URL returns silently. Example: type 30 with URL u gives directory
     * DOWNLOAD_MATERIAL_PATH + "pdf/" and name md5(u) + ".pdf", so one URL always maps to one
     * cached file.
     */
    final void downloadOrOpen(final Context mContext, final String downloadUrl, long size, final String fileName, int fileType) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // fileSuffix first holds the subdirectory name and is then reused for the file name.
        String fileSuffix;
        String path = StudyConstant.Download.DOWNLOAD_MATERIAL_PATH;
        if (fileType == 10) {
            fileSuffix = "mp3";
            path = path + fileSuffix + File.separator;
            fileSuffix = Md5Util.getMD5Str(downloadUrl) + ".mp3";
        } else if (fileType == 20) {
            return;
        } else if (fileType == 30) {
            fileSuffix = "pdf";
            path = path + fileSuffix + File.separator;
            fileSuffix = Md5Util.getMD5Str(downloadUrl) + ".pdf";
        } else {
            // Any other type leaves fileSuffix null and ends at the "wrong file format" toast
            // below.
            fileSuffix = null;
        }
        if (TextUtils.isEmpty(fileSuffix)) {
            ToastUtils.showShortToast(mContext, "文件格式错误");
            return;
        }
        // The directory is created before any download so the dialog has somewhere to write.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File mFile = new File(file, fileSuffix);
        // A cache hit needs the exact byte length to equal totalSize; a partial file falls through
        // to a download, which resumes from the break point.
        if (mFile.exists() && mFile.length() == size) {
            open(mFile.getPath(), fileName, fileType);
        } else {
            if (!HttpUtil.isUrl(downloadUrl)) {
                ToastUtils.showShortToast(mContext, "文件地址错误");
                return;
            }
            // Status 0 shows a "no network" toast, 1 downloads at once, 2 asks for confirmation on
            // mobile data, and any other value does nothing.
            switch (StudyDeviceUtil.getNetWorkStatus(mContext)) {
                case 0:
                    ToastUtils.showShortToast(mContext, "无网络连接，请稍后重试");
                    return;
                case 1:
                    download(mContext, downloadUrl, mFile.getPath(), fileName, fileType);
                    return;
                case 2:
                    showNetMobileTip(mContext, downloadUrl, mFile.getPath(), fileName, fileType);
                    return;
            }
        }
    }

    /**
     * Shared by the cache-hit path and onComplete. It relies on the adapter's own mContext being a
     * FragmentActivity and passes the type on to lookPdf with the class number.
     */
    private void open(String path, String fileName, int type) {
        if (mItemViewCallBack != null) {
            mItemViewCallBack.isRefresh(false);
        }
        StudyJumper.lookPdf((FragmentActivity) mContext, path, fileName, type, mClazzNumber, true);
    }

    /**
     * Confirmation for mobile data: "cancel" does nothing, and "confirm" starts the same download
     * as the direct path.
     */
    private void showNetMobileTip(final Context mContext, final String downloadUrl, final String path, final String fileName, final int fileType) {
        DialogFactory.newTipBuilder()
                .tag("dialog")
                .dimAmount(0.5f)
                .touchOutside(true)
                .landscapeMargin(mContext.getResources().getDimensionPixelSize(R.dimen.resource_library_50dp))
                .autoClose(true)
                .content("你正在使用移动网络，确定继续下载文件吗？")
                .left("取消").leftStyle(R.style.TextBlack18N)
                .leftClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {

                    }
                })
                .right("确定").rightStyle(R.style.TextOrange18B)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        download(mContext, downloadUrl, path, fileName, fileType);
                    }
                })
                .show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    /**
     * dismissAllowingStateLoss avoids a crash if the activity state was already saved while the
     * download ran.
     */
    @Override
    public void onComplete(DialogFragment dialogFragment, String path, String fileName, int type) {
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
        open(path, fileName, type);
    }

    public void setItemViewCallBack(ItemViewCallBack mItemViewCallBack) {
        this.mItemViewCallBack = mItemViewCallBack;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CourseMaterialModelV1.CourseMaterialV1 item) {
        // Index shown is 1-based, from the holder position.
        holder.setText(R.id.student_item_recycler_section_material_index, String.valueOf((holder.getPosition() + 1)));
        holder.setText(R.id.student_item_recycler_section_material_name, TextUtils.isEmpty(item.name) ? "" : item.name);
        holder.setText(R.id.student_item_recycler_section_material_size, FileUtil.getFileSize(item.totalSize));
        holder.itemView.setOnClickListener(v -> {
            // Logs the tap with the item's logger id and its 0-based position before branching.
            HubbleStatisticsSDK.onEventV2(holder.itemView.getContext(), "2", "4495508666411008", item.getLoggerId(), String.valueOf(holder.getPosition()));
            // Video branch: shows loading and requests play params; both callbacks dismiss
            // loading, and only a non-null model launches the player.
            if (item.fileType == 20) {
                showLoading();
                VideoApi.getMaterialVideoPlayParams(mClazzNumber, mSectionNumber, item.fid, item.name, new ApiListener<CourseMaterialModelV1.VideoMaterialModel>() {
                    @Override
                    public void onFailed(int i, String s) {
                        dismissLoading();
                        ToastUtils.showShortToast(mContext, s);
                    }

                    @Override
                    public void onSuccess(CourseMaterialModelV1.VideoMaterialModel model, String s, String s1) {
                        dismissLoading();
                        if (model != null) {
                            // Copies the item's fid onto the response model before the player
                            // receives it.
                            model.fid = item.fid;
                            StudyOutJumper.startFromMaterial(v.getContext(), model);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("clazz_number", mClazzNumber);
                            HubbleStatisticsSDK.onEvent(mContext, "4", "4879947714226176", "default_tag", map);
                        }
                    }
                });
            } else {
                // Both read and write storage permissions are required; otherwise they are
                // requested, and onAllow retries the same downloadOrOpen.
                if (PermissionsUtil.checkPermission((FragmentActivity) holder.itemView.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionsUtil.checkPermission((FragmentActivity) holder.itemView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downloadOrOpen(holder.itemView.getContext(), item.rawFileUrl, item.totalSize, item.name, item.fileType);
                } else {
                    PermissionsUtil.request((FragmentActivity) holder.itemView.getContext()
                            , String.format("下载文件，%s需要申请访问媒体内容和文件，", holder.itemView.getContext().getString(R.string.app_name))
                            , new PermissionsUtil.OnRequestPermissionListener() {
                                @Override
                                public void onAllow() {
                                    downloadOrOpen(holder.itemView.getContext(), item.rawFileUrl, item.totalSize, item.name, item.fileType);
                                }

                                @Override
                                public void showDialog(String message, PermissionsUtil.Action action) {
                                    // Rationale dialog; "continue" calls action.onRequest to
                                    // prompt again. The intersection cast makes the lambda
                                    // Serializable.
                                    DialogFactory.newTipBuilder()
                                            .left("取消").leftStyle(R.style.TextBlack18N)
                                            .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N)
                                            .content(message)
                                            .autoClose(true)
                                            .rightClickListener((OnButtonClickListener & Serializable) dialogFragment -> action.onRequest()).show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager());
                                }

                                // Refusal is ignored, so the material stays unopened.
                                @Override
                                public void onRefuse(boolean shouldShowRequestPermissionRationale) {

                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }
}
