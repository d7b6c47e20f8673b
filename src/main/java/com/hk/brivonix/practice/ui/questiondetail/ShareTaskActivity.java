/*
 * Shows a card for a submitted practice task that the user can save or share as an image.
 * setupContent reads the ShareTaskModel extra into a field and sets the title, and initData fills
 * each card view from that field. The save and share buttons both render the card view to an image
 * file; share then opens a dialog with that file. Close, the title back arrow and the system back
 * key all go through exit, which either opens the homework detail screen or finishes.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsavio.student.shareui.dialog.ShareDialog;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.ShareData;
import com.hk.brivonix.practice.model.SharePlatformData;
import com.hk.brivonix.practice.model.ShareTaskModel;
import com.hk.brivonix.practice.util.ActivityManager;
import com.hk.brivonix.practice.util.HubbleStatisticsUtils;
import com.hk.zenvenix.common.interfaces.OnClickListener;
import com.hk.zenvenix.common.interfaces.OnSaveImageListener;
import com.hk.zenvenix.common.interfaces.impl.BaseClickListener;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.EncodingHandler;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.SaveViewCacheToBitmapUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/practice/showTask")
public class ShareTaskActivity extends StudentBaseActivity {
    /**
     * Intent extra key holding the Serializable ShareTaskModel that setupContent reads.
     */
    public static final String SHARE_TASK_MODEL = "shareTask";
    /**
     * Starts as an empty model and is replaced by the intent extra; it becomes null when that
     * extra is missing, and initData checks for that before binding.
     */
    private ShareTaskModel shareTaskModel = new ShareTaskModel();
    /**
     * Value of the "number" intent extra; when present, exit opens the homework detail screen
     * instead of finishing.
     */
    private String homeworkNumber;

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        if (getIntent()==null) {
           exit();
        }
        shareTaskModel = (ShareTaskModel) getIntent().getSerializableExtra(SHARE_TASK_MODEL);

        if (shareTaskModel==null) {
            exit();
        }
        setTitleLeftClickListener(v -> exit());
        // The title keeps its default when the class name is empty.
        if (shareTaskModel!=null&& !TextUtils.isEmpty(shareTaskModel.clazzName)) {
            setTitleString(shareTaskModel.clazzName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_share_task;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before the null check so exit still knows where to go even when there is no model
        // to show.
        homeworkNumber = getIntent().getStringExtra("number");
        if (shareTaskModel == null) {
            return;
        }
        //任务背景
        if (!TextUtils.isEmpty(shareTaskModel.bgImageUrl)) {
            // Each card field below is written only when its value is non-empty; a missing value
            // leaves that view as the layout defines it.
            ImageLoader.with(this).load(shareTaskModel.bgImageUrl, viewQuery.id(R.id.practice_activity_share_task_practice_info_bg).view(ImageView.class), false);
        }

        //头像
        if (shareTaskModel.user != null && !TextUtils.isEmpty(shareTaskModel.user.avatarUrl)) {
            // The avatar is cropped to a circle; both the avatar and the name need a non-null
            // user.
            ImageLoader.with(this).circleCrop().load(shareTaskModel.user.avatarUrl, viewQuery.id(R.id.practice_activity_share_task_practice_info_avatar).view(ImageView.class));
        }
        //名字
        if (shareTaskModel.user != null && !TextUtils.isEmpty(shareTaskModel.user.displayName)) {
            viewQuery.id(R.id.practice_activity_share_task_practice_info_name).text(shareTaskModel.user.displayName);
        }
        //标语
        if (!TextUtils.isEmpty(shareTaskModel.slogan)) {
            viewQuery.id(R.id.practice_activity_share_task_practice_info_txt).text(shareTaskModel.slogan);
        }
        //第几节课
        if (!TextUtils.isEmpty(shareTaskModel.lessonIndex)) {
            viewQuery.id(R.id.practice_activity_share_task_practice_info_task_num).text(shareTaskModel.lessonIndex);
            // The completion label is shown only when there is a lesson index.
            viewQuery.id(R.id.practice_activity_share_task_practice_info_task_complete).view(TextView.class).setVisibility(View.VISIBLE);
        }
        //提交日期
        if (!TextUtils.isEmpty(shareTaskModel.submitDate)) {
            viewQuery.id(R.id.practice_activity_share_task_practice_info_time).text(shareTaskModel.submitDate);
        }
        //课程名字
        if (!TextUtils.isEmpty(shareTaskModel.courseName)) {
            viewQuery.id(R.id.practice_activity_share_task_course_info_name).text(shareTaskModel.courseName);
        }
        //在学
        if (!TextUtils.isEmpty(shareTaskModel.studentCount)) {
            // The count string is parsed to an Integer before formatting, so the resource's
            // placeholder gets a number rather than the raw text.
            String desc = String.format(getResources().getString(R.string.practice_course_learn_num), Integer.valueOf(shareTaskModel.studentCount));
            viewQuery.id(R.id.practice_activity_share_task_course_info_learn_count).text(desc);
        }
        //课程二维码
        if (!TextUtils.isEmpty(shareTaskModel.courseDetailUrl)) {
            // The course link is encoded as an 84 dp square QR bitmap, and its caption is made
            // visible along with it.
            viewQuery.id(R.id.practice_activity_share_task_course_info_qr_code).view(ImageView.class).setImageBitmap(EncodingHandler.createQRImage(shareTaskModel.courseDetailUrl, DpPx.dip2px(this, 84), DpPx.dip2px(this, 84), null, 0));
            viewQuery.id(R.id.practice_activity_share_task_course_info_qr_code_tv).view(TextView.class).setVisibility(View.VISIBLE);
        }

        //关闭按钮
        viewQuery.id(R.id.practice_activity_share_task_content_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close, save and share report the same click event with button types 3, 1 and 2.
                HubbleUtil.onClickEvent(ShareTaskActivity.this, "4959972566067200", HubbleStatisticsUtils.shareButtonType("3"));

                exit();
            }
        });
        //保存
        viewQuery.id(R.id.practice_activity_share_task_button_save).clicked(new BaseClickListener("28480885", new OnClickListener() {
            @Override
            public String onClick(View v) {
                HubbleUtil.onClickEvent(ShareTaskActivity.this, "4959972566067200", HubbleStatisticsUtils.shareButtonType("1"));

                // The progress dialog stays up until the capture callback, which dismisses it on
                // both success and failure.
                showProgressDialog();
                // The whole content view is captured, so everything bound above ends up in the
                // saved image.
                SaveViewCacheToBitmapUtil.saveViewCacheToImage(ShareTaskActivity.this, viewQuery.id(R.id.practice_activity_share_task_content).view(), new OnSaveImageListener() {
                    @Override
                    public void onSuccess(String imgPath) {
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.practice_save_success));
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissProgressDialog();
                        showToast(getResources().getString(R.string.practice_save_error));
                    }
                });
                return null;
            }
        }));
        //分享按钮
        viewQuery.id(R.id.practice_activity_share_task_button_share).clicked(new BaseClickListener("28480904", new OnClickListener() {
                    @Override
                    public String onClick(View v) {
                        HubbleUtil.onClickEvent(ShareTaskActivity.this, "4959972566067200", HubbleStatisticsUtils.shareButtonType("2"));

                        showProgressDialog();
                        SaveViewCacheToBitmapUtil.saveViewCacheToImage(ShareTaskActivity.this, viewQuery.id(R.id.practice_activity_share_task_content).view(), new OnSaveImageListener() {
                            @Override
                            public void onSuccess(String imgPath) {
                                dismissProgressDialog();
                                // The share dialog opens only after the image file exists, using
                                // its path; a failed capture shows the save error toast instead.
                                showShareDialog(imgPath);
                            }

                            @Override
                            public void onFailed(String msg) {
                                dismissProgressDialog();
                                showToast(getResources().getString(R.string.practice_save_error));
                            }
                        });
                        return null;
                    }
                })
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A show event is reported on every resume, not only the first time the screen appears.
        HubbleUtil.onShowEvent(this, "4959699311355904", null);
    }

    private void showShareDialog(String imgPath) {
        ShareData shareData = new ShareData();

        SharePlatformData sharePlatformData = new SharePlatformData();
        sharePlatformData.imgPath = imgPath;

        // The column count matches the four platform labels listed below.
        shareData.NumColumns = 4;
        List<String> list = new ArrayList<>();
        list.add("微信好友");
        list.add("朋友圈");
        list.add("QQ");
        list.add("QQ空间");
        shareData.platforms = list;

        // All four platforms share one SharePlatformData object, so each one shares the same
        // captured image.
        shareData.qq = sharePlatformData;
        shareData.weChatMoments = sharePlatformData;
        shareData.qzone = sharePlatformData;
        shareData.weChat = sharePlatformData;

        ShareDialog.newInstance(shareData)
                .show(getSupportFragmentManager(), "share");
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit without calling super, so it behaves like the close button.
        exit();
    }

    private void exit() {
        if (homeworkNumber != null) {
            // With a homework number the activity is not finished here; it opens homework detail
            // and is added to ActivityManager instead.
            PracticeJumper.homeworkDetail(homeworkNumber, null, null, null, null);
            ActivityManager.add(this);
        } else {
            finish();
        }
    }
}
