/*
 * Static navigation helpers for the bizbase module. Most methods pack arguments into a Bundle
 * under shared keys such as "type", "number", "extra" and "object", then hand it to BJRouter with
 * a route from BizBaseRoutePath or a literal path, so changing a key or its value type changes
 * what the receiving page gets. myBookList checks login first and otherwise defers to
 * MyBookListLoginListener, which navigates after login succeeds. The remaining methods start
 * outside activities directly with Intents: the app market, and WeChat through a launcher lookup,
 * a URL scheme or the scan shortcut.
 */
package com.hk.brivonix.bizbase.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.X5WebviewConfig;

import java.util.Collections;
import java.util.List;

public class BizBaseJumper extends CommonJumper {


    //个性化标签
    public static void interestLabel() {
        // Type 0 with no LearningTargetModel; the null is stored under "object" as it is.
        interestLabel(0,null);
    }
    //个性化标签
    public static void interestLabel(int type,LearningTargetModel data) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("object", data);
        BJRouter.navigation("/bizbase/interest/interestLabel", bundle);
    }

    public static void searchMain() {
        BJRouter.navigation(BizBaseRoutePath.SearchMain);
    }

    /**
     * 建议和反馈
     */
    public static void feedBack() {
        BJRouter.navigation("/bizbase/feedBack");
    }

    public static void netDiagnose() {
        BJRouter.navigation(BizBaseRoutePath.NET_DIAGNOSE);
    }

    /**
     * 图片
     */
    public static void lookImage(@DrawableRes int resId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("id", resId);
        BJRouter.navigation(BizBaseRoutePath.LOOK_IMAGE, bundle);
    }

    /**
     * The strings go in through putSerializable rather than putString, and "number" carries the
     * isShare flag as a string. The X5 webview settings travel as a Parcelable under "object".
     */
    public static void studyJournalWeb(String url, String title, String isShare) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("title", title);
        bundle.putSerializable("number", isShare);
        X5WebviewConfig config = new X5WebviewConfig();
        config.setLayoutAlgorithm(true);
        config.setPluginsEnabled(true);
        config.setPluginState(true);
        config.setSupportMultipleWindows(true);
        config.setSupportZoom(true);
        bundle.putParcelable("object", config);
        BJRouter.navigation(BizBaseRoutePath.StudyJournalWeb, bundle);
    }


    /**
     * videoList and videoAccount share the COURSE_VIDEO_LIST route and are told apart by "type", 2
     * here and 3 there, while "number" and "extra" carry the two ids in each case.
     */
    public static void videoList(String courseId, String planId) {
        Bundle bundle = new Bundle();
        bundle.putString("number", courseId);
        bundle.putString("extra", planId);
        bundle.putInt("type", 2);
        BJRouter.navigation(BizBaseRoutePath.COURSE_VIDEO_LIST, bundle);
    }

    public static void videoAccount(String golfId, String itemIdNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("extra", itemIdNumber);
        bundle.putInt("type", 3);
        bundle.putString("number", golfId);
        BJRouter.navigation(BizBaseRoutePath.COURSE_VIDEO_LIST, bundle);
    }

    /**
     * Here index is stored under "type" and id under "index", with videoID under "number".
     */
    public static void videoPlay(int index, int id, String videoID) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", index);
        bundle.putInt("index", id);
        bundle.putString("number", videoID);
        BJRouter.navigation(BizBaseRoutePath.COURSE_VIDEO_PLAY, bundle);
    }

    public static void receiveBook() {
        BJRouter.navigation(BizBaseRoutePath.ReceiveBooK);
    }

    public static void receiveBookSuccess() {
        BJRouter.navigation(BizBaseRoutePath.ReceiveBooKSuccess);
    }

    /**
     * When the user is logged out, the list opens only after login reports success to the
     * singleton listener, which calls navigateMyBookList.
     */
    public static void myBookList() {
        if (UserHolderUtil.getUserHolder().checkLogin()) {
            navigateMyBookList();
        } else {
            login(MyBookListLoginListener.INSTANCE);
        }
    }

    /**
     * Package-private so that MyBookListLoginListener in this package can navigate without
     * repeating the login check.
     */
    static void navigateMyBookList() {
        BJRouter.navigation(BizBaseRoutePath.MyBookList);
    }

    //作品邀请进度
    public static void myBookInviteProgress() {
        BJRouter.navigation(BizBaseRoutePath.MyBookInviteProgress);
    }

    /**
     * planId goes under "trace_id" and courseId under "key".
     */
    public static void teacherList(String courseId, String planId) {
        Bundle bundle = new Bundle();
        bundle.putString("trace_id", planId);
        bundle.putString("key", courseId);
        BJRouter.navigation(BizBaseRoutePath.TeacherList, bundle);
    }

    public static void couponList() {
        BJRouter.navigation(BizBaseRoutePath.CouponList);
    }

    public static void personalInfo() {
        BJRouter.navigation(BizBaseRoutePath.PersonalInfo);
    }

    public static void studyJournal() {
        BJRouter.navigation(BizBaseRoutePath.STUDY_JOURNAL);
    }

    public static void shop(Context context) {
        shop(context, null);
    }

    public static void shop(Context context, String packages) {
        try {
            //创建URI
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            //创建Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packages)) {
                intent.setPackage(packages);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //启动Intent
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast(context, "没有安装任何应用商城");
        }
    }

    public static void parentZone(LearningTargetModel.Tag tag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", tag);
        BJRouter.navigation(BizBaseRoutePath.PARENT_ZONE, bundle);
    }

    /**
     * Lists every launcher activity sorted by display name and starts the first one whose package
     * name contains com.tencent.mm. If none matches, it returns without doing anything. It starts
     * from the application context, which is why it needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openWX() {
        Intent it = new Intent(Intent.ACTION_MAIN, null);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn;
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(it, 0);
        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : list) {
            String packageName = info.activityInfo.packageName;//包名
            String activityName = info.activityInfo.name;//activity名
            if (packageName.contains("com.tencent.mm")) {
                cn = new ComponentName(packageName, activityName);
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
                return;
            }
        }
    }

    /**
     * Nothing is caught here, so an ActivityNotFoundException from startActivity reaches the
     * caller.
     */
    public static void openWXWithScheme(Activity activity) {
        String wechat = "weixin://";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(wechat);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * Opens WeChat's LauncherUI with the scan-shortcut extra. If starting it throws, for example
     * because the component is not found, it falls back to openWX, which does nothing when no
     * matching launcher entry exists.
     */
    public static void toWxScan() {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            openWX();
        }
    }
}
