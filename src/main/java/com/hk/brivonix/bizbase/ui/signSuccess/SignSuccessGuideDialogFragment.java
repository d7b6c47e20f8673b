/*
 * Shows a bottom dialog after a successful sign-up that steers the user to follow an official
 * account, contact a teacher or join a group, and may add upcoming lessons to the device calendar.
 * bindViews reads the arguments built by newInstance and wires the close and action buttons.
 * initData uses the ids that bindViews stored to ask SignSuccessViewModel for lesson info, message
 * config and guide info. Lesson info feeds preInsert and insert, while the other two responses
 * share a countdown so show() runs only once both have arrived. show() fills the texts and picks a
 * layout, and onClick on the action button opens a WeChat subscribe message, follows a scheme, or
 * saves the QR bitmap and jumps to the WeChat scanner.
 */
package com.hk.brivonix.bizbase.ui.signSuccess;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valravia.plugins.share.util.ShareUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.brivonix.bizbase.ui.index.model.CourseV1Model;
import com.hk.brivonix.bizbase.ui.index.model.SignGuideModel;
import com.hk.brivonix.bizbase.ui.signSuccess.model.WXSubscribeMsgConfigModel;
import com.hk.brivonix.bizbase.util.CalendarUtils;
import com.hk.brivonix.bizbase.util.WXSubscribeMsgUtil;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.BJUrl;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignSuccessGuideDialogFragment extends StudentBaseDialogFragment implements View.OnClickListener {
    /**
     * Created in bindViews; the QR-saving pool task posts its toasts and the delayed scanner jump
     * through it.
     */
    private Handler mHandler;
    /**
     * Source code from the "key" argument, default 4; initHubbleParams turns 3 to 6 into a label,
     * and any other value leaves mSource null.
     */
    private int from;
    /**
     * This id, courseType and clazzNumber come from separate arguments (default "") but are
     * replaced by the values of mCourseV1 when that object is present.
     */
    private String subClazzNumber;
    private String courseType;
    private String clazzNumber;
    /**
     * Optional course passed as "object"; onClick uses its start time for the subscribe redirect,
     * and event params use its clazzName.
     */
    private CourseV1Model.CourseV1 mCourseV1;
    /**
     * onClick changes this model in place, filling wxMsgTmpTitle and extending wxMsgRedirectUrl
     * before passing it on.
     */
    private WXSubscribeMsgConfigModel mMsgConfigModel;
    private SignSuccessViewModel mViewModel;
    /**
     * Guide response; show() reads it only after the countdown reaches zero, so it is non-null
     * there.
     */
    private SignGuideModel mSignGuideModel;
    private String mScheme;
    private String mVideoName;
    private int mGroupType = 1;  //1 关注公众号，2 联系老师，3、4 加群
    private String mElementType;
    /**
     * show() overwrites this with pageVersion; value 3 also occurs, uses the QR layout like 2, but
     * on click follows the scheme like 1.
     */
    private int mShowType = 2; //1 代表方案1，2代表方案2
    private String mPageVersion;
    private String mSource;
    private String mImageUrl;
    /**
     * Stays "" unless show() gets a non-empty url; only then is it appended as the url parameter
     * of the subscribe redirect.
     */
    private String mEncodedUrl = "";

    /**
     * Titles and drawables for the three plan-1 icons, set by the mGroupType switch in show(); a
     * group type outside 1 to 4 leaves them null and 0.
     */
    private String image1Title;
    private String image2Title;
    private String image3Title;
    private int image1;
    private int image2;
    private int image3;


    private Group mPlanA, mPlanBAndC;
    /**
     * Filled asynchronously by the Glide callback in show(); null until the image loads, and the
     * save path reports failure while it is null.
     */
    private Bitmap mQrCode;
    // 两个接口都返回后再展示
    private int mInterfaceCount = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_sign_success_guide;
    }

    @Override
    protected void initData() {
        mViewModel = new ViewModelProvider(this).get(SignSuccessViewModel.class);
        mViewModel.requestLessonInfo(clazzNumber, courseType);
        mViewModel.getMsgConfig();
        // A null schedule or a null list is skipped, so no permission prompt appears without
        // lessons to insert.
        mViewModel.lessonInfo.observe(this, signLessonSchedule -> {
            if (signLessonSchedule != null) {
                List<SignGuideModel.LessonInfo> list = signLessonSchedule.list;
                if (list != null) {
                    preInsert(list);
                }
            }
        });
        // Whichever of the two responses comes second triggers show(): config first takes the
        // count from 2 to 1, then the guide takes it to 0.
        mViewModel.msgConfig.observe(this, new Observer<WXSubscribeMsgConfigModel>() {
            @Override
            public void onChanged(WXSubscribeMsgConfigModel wxSubscribeMsgConfigModel) {
                mInterfaceCount--;
                mMsgConfigModel = wxSubscribeMsgConfigModel;
                if (mInterfaceCount == 0) {
                    show();
                }
            }
        });
        mViewModel.requestWeChatInfo(subClazzNumber, courseType);
        mViewModel.weChatInfo.observe(this, new Observer<SignGuideModel>() {
            @Override
            public void onChanged(SignGuideModel signGuideModel) {
                mSignGuideModel = signGuideModel;
                mInterfaceCount--;
                if (mInterfaceCount == 0) {
                    show();
                }
            }
        });
    }


    /**
     * Stops when there is no usable activity or when CalendarUtils reports a negative account, so
     * no event is written without an account.
     */
    private void insert(List<SignGuideModel.LessonInfo> list) {
        int account = -1;
        if (getActivity() != null && !getActivity().isDestroyed()) {
            account = CalendarUtils.checkCalendarAccount(getActivity());
        }

        if (account < 0) {
            return;
        }
        for (SignGuideModel.LessonInfo info : list) {
            // Copied into a local so the lambda captures a value instead of the non-final loop
            // variable.
            int calendarAccount = account;
            // Each lesson becomes its own pool task, which adds one event with the lesson name,
            // begin and end times and app-name texts.
            MyThreadPool.execute(() -> {
                // The task runs later on a pool thread, by which time the fragment may be
                // detached, so the activity and context are checked again.
                if (getActivity() == null || getActivity().isDestroyed() || getContext() == null) {
                    return;
                }
                CalendarUtils.addCalendarEvent(getActivity(), calendarAccount, info.name,
                        String.format("%sAPP上课提醒", getString(R.string.app_name)),
                        getString(R.string.app_name), info.beginTime, info.endTime, 10);
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Close records a click event only when a video name was passed, then dismisses without
        // the subscribe or save logic.
        if (view.getId() == R.id.bizbase_dialog_fragment_sign_success_guide_close) {
            if (!TextUtils.isEmpty(mVideoName)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("ad_type", mVideoName);
                if (mCourseV1 != null) {
                    param.put("banner_name", getArguments().getString("course", ""));
                    param.put("source_page", mCourseV1.clazzName);
                }
                HubbleUtil.onClickEvent(getContext(), "6001524072146944", param);
            }
            dismissAllowingStateLoss();

        } else if (view.getId() == R.id.bizbase_dialog_fragment_sign_success_guide_add) {
            // The action button dismisses first; the work below runs on captured fields and the
            // application context, not on the dialog's views.
            dismissAllowingStateLoss();
            hubbleClick();
            // Both responses must be present; if either is missing the user only gets a retry
            // toast.
            if (mSignGuideModel != null && mMsgConfigModel != null) {
                // The subscribe path needs redirectType "wechat_msg" and a non-empty access token;
                // otherwise the scheme or QR path below runs.
                if ("wechat_msg".equals(mSignGuideModel.redirectType)
                        && !TextUtils.isEmpty(mMsgConfigModel.wxApiAccessToken)) {
                    // An empty template title falls back to the guide's mainText when that is
                    // non-empty.
                    if (TextUtils.isEmpty(mMsgConfigModel.wxMsgTmpTitle)) {
                        if (mSignGuideModel != null && !TextUtils.isEmpty(mSignGuideModel.mainText)) {
                            mMsgConfigModel.wxMsgTmpTitle = mSignGuideModel.mainText;
                        }
                    }
                    // latelyBeginTime is in seconds and is converted to ms for formatting, e.g. 90
                    // becomes 90000; zero or less falls back to the arrangement text, and with no
                    // course the value stays empty.
                    String startTime = "";
                    if (mCourseV1 != null) {
                        long time = mCourseV1.latelyBeginTime;
                        if (time > 0) {
                            startTime = TimeUtils.convertToStr(time * 1000);
                        } else if (!TextUtils.isEmpty(mCourseV1.arrangement)) {
                            startTime = mCourseV1.arrangement;
                        }
                    }
                    if (mSignGuideModel != null) {
                        // Parameters are appended with "&", so the configured redirect URL must
                        // already carry a query; only the url value is encoded, the other values
                        // go in as they are.
                        StringBuilder builder = new StringBuilder(mMsgConfigModel.wxMsgRedirectUrl);
                        builder.append("&starttime=");
                        builder.append(startTime);
                        builder.append("&windowtype=");
                        builder.append(mSignGuideModel.windowType);
                        builder.append("&maintext=");
                        builder.append(mSignGuideModel.mainText);
                        if (!TextUtils.isEmpty(mEncodedUrl)) {
                            builder.append("&url=");
                            builder.append(mEncodedUrl);
                        }
                        mMsgConfigModel.wxMsgRedirectUrl = builder.toString();
                    }


                    WXSubscribeMsgUtil.openWXSubscribe(mMsgConfigModel.wxApiAccessToken, mMsgConfigModel);
                } else {
                    // Values 1 and 3 follow the scheme through BJActionUtil; any other value saves
                    // the QR image when an image url exists.
                    if (mShowType == 1 || mShowType == 3) {
                        if (!TextUtils.isEmpty(mScheme)) {
                            BJActionUtil.sendToTarget(getActivity(), mScheme);
                        } else {
                            ToastUtils.showShortToast("scheme 为 null,请稍后再试");
                        }
                    } else if (!TextUtils.isEmpty(mImageUrl)) {
                        // The application context is taken now because the dialog is already
                        // dismissed and the task runs afterwards.
                        final Context appContext = getContext().getApplicationContext();
                        MyThreadPool.execute(() -> {
                            try {
                                // The Glide load may still be in progress; the failure toast is
                                // posted to the main looper since this is a pool thread.
                                if (mQrCode == null) {
                                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShortToast("保存失败，请截图后微信扫码"));
                                    return;
                                }
                                // Files go in the app-specific external pictures directory, named
                                // after the URL-encoded image url plus ".jpg".
                                File appDir = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                                if (!appDir.exists()) {
                                    appDir.mkdir();
                                }
                                String fileName = URLEncoder.encode(mImageUrl) + ".jpg";
                                String path = appDir.getAbsolutePath() + File.separator + fileName;
                                File file = new File(path);
                                // An existing file with the same name is reused without rewriting,
                                // so one url is written at most once.
                                if (!file.exists()) {
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(file);
                                        // JPEG at quality 100; write errors are only printed, and
                                        // the code continues to the gallery insert.
                                        mQrCode.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            if (fos != null) {
                                                fos.close();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Copies the file into the system gallery titled with the image
                                // url, then asks the media scanner to index the file path.
                                MediaStore.Images.Media.insertImage(appContext.getContentResolver(), path, mImageUrl, null);
                                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                                mHandler.post(() -> ToastUtils.showLongToast("“二维码已保存，正在跳转…"));
                                // The scanner jump waits 1500 ms so the saved toast is seen first;
                                // without WeChat only a toast is shown.
                                if (ShareUtil.isWxAvailable(appContext)) {
                                    mHandler.postDelayed(BizBaseJumper::toWxScan, 1500);
                                } else {
                                    mHandler.post(() -> ToastUtils.showShortToast("未安装微信"));
                                }
                            } catch (Exception e) {
                                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShortToast("保存失败，请截图后微信扫码"));
                            }
                        });
                    } else {
                        ToastUtils.showShortToast("保存失败，请截图后微信扫码");
                    }
                }
            } else {
                ToastUtils.showShortToast("请稍后再试", Gravity.CENTER);
            }
        }


    }

    /**
     * Bottom-anchored dialog with no side margins in either orientation.
     */
    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }


    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        mHandler = new Handler();
        // Without arguments nothing can be requested, so the dialog closes and no views or
        // listeners are bound.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }
        // newInstance only stores "key", "name", "course" and "object", so when it is used the
        // three ids come only from the course object.
        from = getArguments().getInt("key", 4);
        subClazzNumber = getArguments().getString("subClazzNumber", "");
        courseType = getArguments().getString("type", "");
        clazzNumber = getArguments().getString("clazzNumber", "");
        mCourseV1 = (CourseV1Model.CourseV1) getArguments().getSerializable("object");
        if (mCourseV1 != null) {
            courseType = String.valueOf(mCourseV1.clazzType);
            subClazzNumber = mCourseV1.subClazzNumber;
            clazzNumber = mCourseV1.clazzNumber;
        }
        mVideoName = getArguments().getString("name");
        Log.d("sign", DpPx.dip2px(getContext(), 240f) + "----" + DpPx.dip2px(getContext(), 40f));
        // Not cancelable, so back and outside touches do nothing; the close button is the way out.
        setCancelable(false);
        mPlanA = (Group) viewQuery.id(R.id.plan_a).view();
        mPlanBAndC = (Group) viewQuery.id(R.id.plan_b_c).view();
        // 扩大关闭按钮的点击区域
        viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_close).view(ImageView.class).post(new Runnable() {
            @Override
            public void run() {
                // Posted so layout has run and the hit rect holds real coordinates; it grows 200
                // px per side, so a 40x40 px button gets a 440x440 px touch area.
                Rect rect = new Rect();
                viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_close).view(ImageView.class).getHitRect(rect);
                rect.right += 200;
                rect.bottom += 200;
                rect.top -= 200;
                rect.left -= 200;
                TouchDelegate touchDelegate = new TouchDelegate(rect, viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_close).view(ImageView.class));
                viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_container).view(ConstraintLayout.class).setTouchDelegate(touchDelegate);
            }
        });
        viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_close).clicked(this);
        viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).clicked(this);
        // Disabled until show() enables it for a successful response whose button is not hidden.
        viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).enable(false);
        // Show event for the video-name case, separate from the one sent by hubbleShow.
        if (!TextUtils.isEmpty(mVideoName)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("ad_type", mVideoName);
            if (mCourseV1 != null) {
                param.put("banner_name", getArguments().getString("course", ""));
                param.put("source_page", mCourseV1.clazzName);
            }
            HubbleUtil.onShowEvent(getContext(), "6001522605778944", param);
        }
        initHubbleParams();
    }

    /**
     * Source labels used as the "source" param of both show and click events.
     */
    private void initHubbleParams() {
        switch (from) {
            case 3:
                mSource = "搜索页";
                break;
            case 4:
                mSource = "首页公开课";
                break;
            case 5:
                mSource = "每日打卡页";
                break;
            case 6:
                mSource = "短视频公开课";
                break;
        }
    }

    /**
     * Finds the "path" parameter of mScheme, URL-decodes it and returns its "type" query value;
     * "%2Fp%3Ftype%3D2" decodes to "/p?type=2" and yields "2". Without "?" the whole path is read
     * as a query, and null means not found.
     */
    private String parseType() {
        BJUrl bjUrl = BJUrl.parse(mScheme);
        String type = null;
        if (bjUrl != null) {
            Map<String, String> params = bjUrl.getParameters();
            if (params != null && params.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = params.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    if (entry != null && "path".equals(entry.getKey())) {
                        try {
                            if (!TextUtils.isEmpty(entry.getValue())) {
                                String path = URLDecoder.decode(entry.getValue(), "UTF-8");
                                String query = path.substring(path.indexOf("?") + 1);
                                Map<String, String> map = BJUrl.anaylizeUrlParameters(query, false);
                                Set<Map.Entry<String, String>> entrySet1 = map.entrySet();
                                for (Map.Entry<String, String> entry1 : entrySet1) {
                                    if ("type".equals(entry1.getKey())) {
                                        type = entry1.getValue();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Decode or parse errors go to the crash reporter and the search
                            // stops, returning null.
                            CrashReport.postCatchedException(e);
                        }
                        break;
                    }
                }
            }
        }
        return type;
    }


    private void preInsert(List<SignGuideModel.LessonInfo> list) {
        if (getActivity() == null) {
            return;
        }
        // Both calendar permissions must be granted before inserting; otherwise a request with an
        // explanatory message runs.
        if (PermissionsUtil.checkPermission(this, Manifest.permission.WRITE_CALENDAR) &&
                PermissionsUtil.checkPermission(this, Manifest.permission.READ_CALENDAR)) {
            insert(list);
        } else {
            PermissionsUtil.request(this, String.format("为了更好地提醒您上课，%s将申请访问您的日历，是否继续？", getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
                @Override
                public void onAllow() {
                    insert(list);
                }

                @Override
                public void onRefuse(boolean showNotAskAgain) {

                }

                @Override
                public void showDialog(String msg, PermissionsUtil.Action action) {
                    // Rationale dialog: the left button counts as a refusal and the right one
                    // resumes the permission request via action.onRequest().
                    DialogFactory.newTipBuilder()
                            .left("取消")
                            .leftStyle(R.style.TextBlack18N)
                            .title("温馨提示")
                            .right("继续")
                            .touchOutside(false)
                            .rightStyle(R.style.TextOrange18N)
                            .content(msg)
                            .autoClose(true)
                            .leftClickListener((OnButtonClickListener & Serializable) dialogFragment -> {
                                onRefuse(false);
                            })
                            .rightClickListener((OnButtonClickListener & Serializable) dialogFragment -> {
                                action.onRequest();
                            })
                            .show(getChildFragmentManager());
                }
            }, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        }
    }


    private void show() {
        // The loading view hides in both branches, so the dialog content always appears once both
        // responses arrive.
        viewQuery.id(R.id.loading_view).gone();
        if (mSignGuideModel.isSuccess) {
            mScheme = mSignGuideModel.scheme;
            mGroupType = mSignGuideModel.windowType;
            mShowType = mSignGuideModel.pageVersion;
            mImageUrl = mSignGuideModel.url;
            if (!TextUtils.isEmpty(mImageUrl)) {
                // The encoded form is kept for the subscribe redirect's url parameter.
                mEncodedUrl = URLEncoder.encode(mSignGuideModel.url);
            }
            // Only the QR layouts load the image; the bitmap feeds both the code view and the
            // later save.
            if (mShowType == 2 || mShowType == 3) {
                Glide.with(getActivity()).asBitmap().load(mImageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mQrCode = resource;
                        viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_code).view(ImageView.class).setImageBitmap(resource);

                    }
                });
            }
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_primaryTips).text(mSignGuideModel.mainText);
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_subTips).text(mSignGuideModel.secondaryText);
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).text(mSignGuideModel.buttonText);
            // A hidden button is INVISIBLE rather than GONE, so it keeps its place in the layout,
            // and it is disabled as well.
            if (mSignGuideModel.hideContactButton) {
                viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).visibility(View.INVISIBLE);
                viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).enable(false);
            } else {
                viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).visibility(View.VISIBLE);
                viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).enable(true);
            }
        } else {
            // On failure a bundled QR image and fixed follow-the-account texts are shown and the
            // button stays disabled; mShowType keeps its default 2, so the QR layout is used.
            ImageLoader.with(getActivity()).error(R.drawable.gsx_official_account_qr).load(R.drawable.gsx_official_account_qr, viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_code).view(ImageView.class));
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_primaryTips).text(String.format("关注%s官方公众号", getResources().getString(R.string.app_name)));
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_subTips).text("接收上课提醒，参加更多福利活动");
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).text("立即关注公众号");
            showToast(mSignGuideModel.msg);
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_add).enable(false);
        }

        // Plan 1 shows three icons and places the sub tips 55dp below the first icon title; the
        // other plans place them 20dp below the QR background.
        if (mShowType == 1) {
            mPageVersion = "方案1";
            mPlanA.setVisibility(View.VISIBLE);
            mPlanBAndC.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_subTips).view().getLayoutParams();
            layoutParams.topMargin = DpPx.dip2px(getContext(), 55);
            layoutParams.topToBottom = R.id.plan_one_imag1_title;
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_subTips).view().setLayoutParams(layoutParams);
            // The group type picks the three icon titles and drawables: 2 is teacher contact, 1 is
            // the official account, 3 and 4 are group joining.
            switch (mGroupType) {
                case 2:
                    image1Title = "辅导答疑";
                    image1 = R.drawable.bizbase_fudaodayi;
                    image2Title = "学习提醒";
                    image2 = R.drawable.bizbase_xuexitixing;
                    image3Title = "课程资料";
                    image3 = R.drawable.bizbase_kechengziliao;
                    break;
                case 1:
                    image1Title = "开课通知";
                    image1 = R.drawable.bizbase_kaiketongzhi;
                    image2Title = "学习提醒";
                    image2 = R.drawable.bizbase_xuexitixing;
                    image3Title = "惊喜福利";
                    image3 = R.drawable.bizbase_jingxifuli;
                    break;
                case 3:
                case 4:
                    image1Title = "答疑互动";
                    image1 = R.drawable.bizbase_dayihudong;
                    image2Title = "课程资料";
                    image2 = R.drawable.bizbase_kechengziliao;
                    image3Title = "惊喜福利";
                    image3 = R.drawable.bizbase_jingxifuli;
                    break;
            }
            viewQuery.id(R.id.plan_one_imag1).image(image1);
            viewQuery.id(R.id.plan_one_imag2).image(image2);
            viewQuery.id(R.id.plan_one_imag3).image(image3);
            viewQuery.id(R.id.plan_one_imag1_title).text(image1Title);
            viewQuery.id(R.id.plan_one_imag2_title).text(image2Title);
            viewQuery.id(R.id.plan_one_imag3_title).text(image3Title);

        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_subTips).view().getLayoutParams();
            layoutParams.topMargin = DpPx.dip2px(getContext(), 20);
            layoutParams.topToBottom = R.id.QR_code_bg;
            viewQuery.id(R.id.bizbase_dialog_fragment_sign_success_guide_subTips).view().setLayoutParams(layoutParams);
            if (mShowType == 2) {
                mPageVersion = "方案2";
            } else if (mShowType == 3) {
                mPageVersion = "方案3";
            }
            mPlanBAndC.setVisibility(View.VISIBLE);
            mPlanA.setVisibility(View.GONE);
        }
        // Same group-type mapping, giving the element_type label sent with the show and click
        // events.
        switch (mGroupType) {
            case 2:
                mElementType = "联系老师";
                break;
            case 1:
                mElementType = "关注公众号";
                break;
            case 3:
            case 4:
                mElementType = "加群";
                break;
        }
        hubbleShow();
    }

    private void hubbleShow() {
        HashMap<String, String> param = new HashMap<>();
        // Values come from initHubbleParams and show(), so this runs last in show() after they are
        // set.
        param.put("source", mSource);
        param.put("element_type", mElementType);
        param.put("page_version", mPageVersion);
        HubbleUtil.onShowEvent(getContext(), "4046430169884672", param);
    }

    private void hubbleClick() {
        HashMap<String, String> param = new HashMap<>();
        param.put("source", mSource);
        param.put("element_type", mElementType);
        param.put("page_version", mPageVersion);
        // The click event adds the video and course params only when a video name was passed.
        if (!TextUtils.isEmpty(mVideoName)) {
            param.put("ad_type", mVideoName);
            if (mCourseV1 != null) {
                param.put("banner_name", getArguments().getString("course", ""));
                param.put("source_page", mCourseV1.clazzName);
            }
        }
        HubbleUtil.onClickEvent(getContext(), "6001523391031296", param);
    }

    /**
     * Builds the dialog with the source code, course object, video name and course label that
     * bindViews and the event params read back.
     */
    public static SignSuccessGuideDialogFragment newInstance(int from, CourseV1Model.CourseV1 courseV1, String name, String course) {
        SignSuccessGuideDialogFragment fragment = new SignSuccessGuideDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key", from);
        bundle.putString("name", name);
        bundle.putString("course", course);
        bundle.putSerializable("object", courseV1);
        fragment.setArguments(bundle);
        return fragment;
    }


    public static class Builder {

    }
}
