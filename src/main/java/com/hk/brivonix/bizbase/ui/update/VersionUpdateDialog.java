/*
 * Shows the app update prompt and follows the APK download. newInstance stores version, notes,
 * force flag, APK URL and resume flag as arguments. initData reads them back into the views found
 * in bindViews, so bindViews has to run first. Tapping OK asks the manager given through
 * setManager to download, then switches to the progress bar. Progress then arrives as EventBus
 * events, registered in bindViews and unregistered in onDestroy, and the dialog closes itself at
 * 100 percent.
 */
package com.hk.brivonix.bizbase.ui.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseEventType;
import com.hk.brivonix.bizbase.common.BizbaseEvent;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.ui.view.RxProgressBar;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class VersionUpdateDialog extends StudentBaseDialogFragment {
    private Button btnClose;
    private TextView btnOk;
    private TextView txtContent;
    private TextView txtVersion;

    private TextView textTips;
    private RxProgressBar progressBar;

    private VersionUpdateManager mManager;
    /**
     * When true, the dialog opens straight into the downloading state without the user pressing
     * OK.
     */
    private boolean isResume;

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Optional listener that onDismiss forwards to after the base class handles the dismissal.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    private void initView() {
        btnClose = (Button) viewQuery.id(R.id.dialog_update_btn_close).view();
        btnOk = (TextView) viewQuery.id(R.id.dialog_update_btn_ok).view();
        txtContent = (TextView) viewQuery.id(R.id.dialog_update_txt_content).view();
        txtVersion = (TextView) viewQuery.id(R.id.dialog_update_txt_version).view();

        textTips = (TextView) viewQuery.id(R.id.dialog_update_tips).view();
        progressBar = (RxProgressBar) viewQuery.id(R.id.dialog_download_progress_pb).view();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog without throwing even if the host's
                // state has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    public static VersionUpdateDialog newInstance(String version, String content, boolean isForce, String apkUrl,boolean isResume) {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("version", version);
        bundle.putString("content", content);
        bundle.putBoolean("isForce", isForce);
        bundle.putString("apkUrl", apkUrl);
        bundle.putBoolean("isResume", isResume);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Hides OK so the button cannot start another download, then shows the progress bar and the
     * downloading tip.
     */
    private void setProgressBarAndVisibility (){
        btnOk.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textTips.setText("正在努力下载...");
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        EventBus.getDefault().register(this);

        HubbleUtil.onShowEventV2(getContext(),"49254706");

        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_update;
    }

    @Override
    protected void initData() {
        // These keys must match the ones newInstance writes; a missing key reads back as null or
        // false.
        Bundle bundle = getArguments();
        String version = bundle.getString("version");
        String content = bundle.getString("content");
        boolean isForce = bundle.getBoolean("isForce");
        String apkUrl = bundle.getString("apkUrl");
        // isResume has to be stored before initData(version, ...) below, because that method reads
        // it.
        isResume = bundle.getBoolean("isResume");
        initData(version, content, isForce, apkUrl);
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 监听下载进度
     *
     * @param event
     */
    public void onEventMainThread(BizbaseEvent event) {
        // 10027: apk download progress
        if (event.getEventType() == BizBaseEventType.DOWNLOAD_PROGRESS_PERCENT) {
            try {
                // Any missing or non-numeric value throws NumberFormatException, which the catch
                // below logs and ignores. A zero total does not throw: the double division gives
                // infinity or NaN, which the cast turns into Integer.MAX_VALUE or 0.
                int totalLen = Integer.parseInt(event.readString("total"));
                int progress = Integer.parseInt(event.readString("progress"));
                // Multiplying by 100.0 first makes the division floating point. For example, 500
                // of 2000 gives 25.0, then 25, instead of integer division truncating 500/2000 to
                // 0.
                int percent = (int) (100.0 * progress / totalLen);
                progressBar.setProgress(percent);
                // Only exactly 100 closes the dialog. For example, 1999 of 2000 gives 99.95, which
                // the cast cuts to 99, so the dialog stays open until progress equals total.
                if (percent == 100) {
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setManager(VersionUpdateManager mManager) {
        this.mManager = mManager;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    private void initData(String version, String content, boolean isForce, String apkUrl) {
        if (!TextUtils.isEmpty(version)) {
            txtVersion.setText(String.format("版本号：%s", version));
        }
        if (!TextUtils.isEmpty(content)) {
            txtContent.setText(content);
        }
        if (isResume){
            setProgressBarAndVisibility();
        }

        // The download only starts when a manager was set, but the view switches to the
        // downloading state either way.
        btnOk.setOnClickListener(new BaseClickListener("49254722", v -> {
            if (null != mManager) {
                mManager.download(apkUrl);
            }
            setProgressBarAndVisibility();
            return null;
        }));
        // A forced update hides the close button and turns off back-press and outside-tap
        // cancelling, leaving OK as the only way forward.
        btnClose.setVisibility(isForce ? View.GONE : View.VISIBLE);
        setCancelable(!isForce);
    }
}
