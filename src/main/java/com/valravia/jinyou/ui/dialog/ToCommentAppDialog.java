/*
 * Asks the user to rate the app, offering three buttons: rate in the store, send feedback, or
 * refuse. bindViews finds the buttons, routes them to onClick and logs a show event. Each button
 * saves the next time to ask through StudentCacheHolder, logs its own click event and dismisses
 * the dialog. onDestroy posts a StudentEvent on the default EventBus however the dialog was
 * closed, including by cancel.
 */
package com.valravia.jinyou.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valravia.jinyou.FinanceApplication;
import com.valravia.jinyou.R;
import com.valravia.jinyou.common.StudentCacheHolder;
import com.valravia.jinyou.common.StudentEvent;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class ToCommentAppDialog extends StudentBaseDialogFragment implements View.OnClickListener {

    private Button btnToComment;

    private Button btnExperAgain;

    private Button btnRefuse;


    private void registerListener() {
        btnExperAgain.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
        btnToComment.setOnClickListener(this);
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        btnToComment = (Button) viewQuery.id(R.id.dialog_comment_app_btn_comment).view();
        btnExperAgain = (Button) viewQuery.id(R.id.dialog_comment_app_btn_exper).view();
        btnRefuse = (Button) viewQuery.id(R.id.dialog_comment_app_btn_refuse).view();
        registerListener();
        HubbleUtil.onShowEventV2(getContext(), "4440012584740864", "");
        // Back or an outside touch closes it without saving a next-ask time, since only the
        // buttons call saveCommentNextTime.
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.dialog_comment_app_btn_comment) {
            // Builds a market link from this app's package name. The next-ask time below is saved
            // before any store app is looked up, so it is kept even when nothing opens.
            String url = "market://details?id=" + AppUtils.getPackageInfo(FinanceApplication.getInstance()).packageName;
            // Asks again 180 days after a rating or feedback; a refusal asks again after 30 days.
            StudentCacheHolder.getInstance().saveCommentNextTime(FinanceApplication.getInstance(), System.currentTimeMillis() + 180L * 24 * 60 * 60 * 1000);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // fall back to the web store page when no market app can handle the link
            if (intent.resolveActivity(FinanceApplication.getInstance().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Falls back to the web store page with the same package; if that does not resolve
                // either, nothing opens, but the dialog still logs and closes.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + FinanceApplication.getInstance().getPackageName()));
                if (intent.resolveActivity(FinanceApplication.getInstance().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            HubbleUtil.onClickEventV2(FinanceApplication.getInstance(), "4440019681306624", "");
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        } else if (i == R.id.dialog_comment_app_btn_exper) {
            StudentCacheHolder.getInstance().saveCommentNextTime(FinanceApplication.getInstance(), System.currentTimeMillis() + 180L * 24 * 60 * 60 * 1000);
            BJRouter.navigation("/bizbase/feedBack");
            HubbleUtil.onClickEventV2(FinanceApplication.getInstance(), "4440015026546688", "");
            dismissAllowingStateLoss();
        } else if (i == R.id.dialog_comment_app_btn_refuse) {
            // The L suffix keeps the product a long: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms,
            // which is more than an int can hold (2,147,483,647).
            StudentCacheHolder.getInstance().saveCommentNextTime(FinanceApplication.getInstance(), System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
            HubbleUtil.onClickEventV2(FinanceApplication.getInstance(), "4440017224034304", "");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destruction, whether it followed a button, a cancel or host teardown.
        EventBus.getDefault().post(new StudentEvent(536870980));
        super.onDestroy();
    }

    @Override
    protected int getLandscapeMargin() {
        // No margins and a WRAP_CONTENT width leave the layout to size the dialog.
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
    protected int getLayoutId() {
        return R.layout.student_dialog_comment_app;
    }

    /**
     * All setup happens in bindViews, so there is nothing to load here.
     */
    @Override
    protected void initData() {

    }
}
