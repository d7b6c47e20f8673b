/*
 * Static jump helpers. Most put string-keyed extras in a Bundle and hand a CommonRoutePath
 * constant to BJRouter, while the dialer, the app market and the photo gallery are started
 * directly. The customer-service flow spans several calls: openWaiter checks login, and if the
 * user is logged out it starts login with a WaiterLoginCallback that later calls goWaiter.
 * goWaiter requests a redirect URL and opens it through toWebPage. Failures surface as toasts
 * rather than exceptions.
 */
package com.hk.zenvenix.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dralania.photopicker.activity.GalleryViewActivity;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.interfaces.ICommonLoginListener;
import com.hk.zenvenix.common.interfaces.WaiterEntry;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.web.WebPageParams;

import java.util.HashMap;
import java.util.List;

public class CommonJumper {

    /**
     * 登录
     */
    public static void login() {
        BJRouter.navigation(CommonRoutePath.LOGIN_ENTRY);
    }

    /**
     * 登录
     */
    public static void login(ICommonLoginListener loginCallback) {
        // The callback does not travel with the route; it is handed to BaseApplication, where the
        // login flow has to pick it up.
        BJRouter.navigation(CommonRoutePath.LOGIN_ENTRY);
        BaseApplication.getInstance().setLoginListener(loginCallback);
    }

    /**
     * A login callback in success/fail form.
     */
    public interface LoginListener extends ICommonLoginListener {
        void loginSuccess();

        void loginFail();

        @Override
        default void onSuccess() {
            loginSuccess();
        }

        @Override
        default void onFailure() {
            loginFail();
        }
    }
    /**
     * 修改密码
     */
    public static void modifyPWD() {
        BJRouter.navigation(CommonRoutePath.MODIFY_PWD);
    }

    /**
     * 修改手机
     */
    public static void modifyPhone() {
        BJRouter.navigation(CommonRoutePath.MODIFY_PHONE);
    }

    /**
     * H5 加载页面
     *
     * @param webPageParams 页面参数
     */
    public static void toWebPage(@NonNull WebPageParams webPageParams) {
        // The parameters' Bundle becomes the route extras unchanged.
        BJRouter.navigation(CommonRoutePath.WEB_PAGE, webPageParams.getData());
    }

    /**
     * 使用H5 页面显示无网络界面
     */
    public static void toNoNetwork() {
        // Shows a page bundled in the app's assets, so it loads even with no network.
        toWebPage(WebPageParams.newBuilder()
                .url("file:///android_asset/nonet.html")
                .title("无网络链接")
                .build());
    }

    /**
     * 使用原生webView 加载连接
     *
     * @param url 地址
     */
    public static void toNativeWebView(String url) {
        Bundle bundle = new Bundle();
        // Extra keys here and in the helpers below are plain string literals, so a rename has to
        // match what the target page reads.
        bundle.putString("url", url);
        BJRouter.navigation(CommonRoutePath.NATIVE_WEB_PAGE, bundle);
    }

    /**
     * 知识图谱
     *
     * @param clazzNumber 班级ID
     */
    public static void knowledgeGraph(String clazzNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("clazzNumber", clazzNumber);
        BJRouter.navigation(CommonRoutePath.KnowledgeGraph, bundle);
    }

    /**
     * 阶段测试详情页
     *
     * @param number 阶段测试ID
     */
    public static void stageTestExplain(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        BJRouter.navigation(CommonRoutePath.HomeworkStageTestExplain, bundle);
    }


    /**
     * 错题阶段列表页
     */
    public static void wrongQuestionCatalog() {
        BJRouter.navigation(CommonRoutePath.WrongQuestionCatalog);
    }

    /**
     * 诗词大会
     */
    public static void poetryHome() {
        BJRouter.navigation(CommonRoutePath.PoetryStudentHome);
    }

    /**
     * 第三方授权
     */
    public static void thirdApprove() {
        BJRouter.navigation(CommonRoutePath.THIRD_APPROVE);
    }

    /**
     * 第三方授权，带请求码跳转
     *
     * @param activity    发起跳转的页面
     * @param requestCode 请求码
     */
    public static void thirdApprove(Activity activity,int requestCode) {
        // With an activity and a real request code, BJRouter starts for a result and returns null.
        // Passing Integer.MIN_VALUE as the code turns it into a plain jump.
        BJRouter.navigation(CommonRoutePath.THIRD_APPROVE,null,activity,requestCode);
    }

    /**
     * 打开公众号
     * @param scheme
     */
    public static void publicAccount(String scheme) {
        Bundle bundle = new Bundle();
        bundle.putString("scheme", scheme);
        BJRouter.navigation(CommonRoutePath.PUBLIC_ACCOUNT, bundle);
    }

    /**
     * 打开发送号码的App
     *
     * @param context 上下文
     * @param phone   打开电话应用的phone
     */
    public static void openCallPhone(Context context, String phone) {
        // A null context or an empty phone does nothing, with no toast.
        if (context != null && !TextUtils.isEmpty(phone)) {
            try {
                // ACTION_DIAL only opens the dialer prefilled, e.g. phone "123" gives tel:123. No
                // call is placed and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // Reached when startActivity throws, for example when no app handles the dial
                // intent.
                ToastUtils.showShortToast("请使用手机拨打电话");
            }
        }
    }

    /**
     * 设置兴趣标签页面
     */
    public static void interestLabel() {
        BJRouter.navigation(CommonRoutePath.InterestLabel);
    }

    /**
     * 打开联系人客服，未登录时先登录
     * @param waiterEntry 客服入口
     */
    public static void openWaiter(WaiterEntry waiterEntry){
        // When the user is logged out the request is deferred: the waiter page opens only from
        // WaiterLoginCallback after login succeeds.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            login(new WaiterLoginCallback(waiterEntry));
        } else {
            goWaiter(waiterEntry);
        }
    }

    /**
     * Package-private so WaiterLoginCallback, in the same package, can resume the flow after
     * login.
     */
    static void goWaiter(WaiterEntry waiterEntry) {
        // The loading shown here is dismissed in both callbacks, so every finished request hides
        // it.
        waiterEntry.showWaiterLoading();
        HttpParams httpParams = new HttpParams();
        httpParams.add("titlebarLess", "true");
        httpParams.add("clientPlatform", "CLIENT_PLATFORM_ANDROID");
        httpParams.add("appType", "APP_TYPE_STUDENT");
        Request.get(waiterEntry.getContext(), UrlConstant.getWaiterUrl(), httpParams, HashMap.class,
                new ApiListener<HashMap>() {
                    @Override
                    public void onSuccess(HashMap response, String strStatus, String message) {
                        waiterEntry.dismissWaiterLoading();
                        // A null response only hides the loading. A missing redirectUrl key still
                        // opens a page, because String.valueOf turns null into "null".
                        if (response != null) {
                            toWebPage(WebPageParams.newBuilder()
                                    .url(String.valueOf(response.get("redirectUrl")))
                                    .build());
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        waiterEntry.dismissWaiterLoading();
                        ToastUtils.showShortToast(message);
                    }
                });
    }

    /**
     * 图片浏览
     *
     * @param activity  上下文
     * @param pageInfos 浏览的图片
     * @param position 开始加载的位置
     * @param imageView 缩放动画执行view
     */
    public static void imageGallery(Context activity, List<PhotoInfo> pageInfos, int position, ImageView imageView) {
        // A null or empty list toasts and returns before any index is used.
        if (pageInfos == null || pageInfos.size() == 0) {
            ToastUtils.showShortToast(activity, "图片列表为空");
            return;
        }
        // Out-of-range positions are clamped, not rejected: with 3 photos, -1 becomes 0 and 5
        // becomes 2, each logged as an error.
        if (position < 0) {
            position = 0;
            Log.e("Jumper", "position < 0");
        }
        if (position >= pageInfos.size()) {
            position = pageInfos.size() - 1;
            Log.e("Jumper", "position >= list.size");
        }
        GalleryViewActivity.launch(activity, pageInfos, position, imageView);
    }

    /**
     * 打开应用商城
     *
     * @param context 上下文
     */
    public static void shop(Context context) {
        // A null package leaves the choice of market to the system.
        shop(context, null);
    }

    /**
     * 打开应用商城
     *
     * @param context       上下文
     * @param marketPackage 指定的商城包名，为空时由系统选择
     */
    public static void shop(Context context, String marketPackage) {
        try {
            // Market URI for this app's own package, taken from the context.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Setting a package restricts the intent to that market app. If that app is not
            // installed, startActivity throws and the toast below shows.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast(context, "没有安装任何应用商城");
        }
    }
}
