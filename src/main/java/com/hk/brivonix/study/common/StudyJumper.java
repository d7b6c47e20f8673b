/*
 * Static entry points that open study screens. Most methods pack their arguments into a Bundle
 * under string keys and pass it, with a path constant from StudyRouterPath, to
 * BJRouter.navigation, so the target screen has to read back exactly those keys. A few methods act
 * directly instead: they dial a number, launch the chat app found through the package manager, or
 * open the photo gallery activity. The section-detail and course-center methods first start a
 * singleton helper for the given numbers and only then navigate, so loading begins before the new
 * screen is opened.
 */
package com.hk.brivonix.study.common;

import static com.hk.brivonix.study.common.StudyRouterPath.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dralania.photopicker.activity.GalleryViewActivity;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.interfaces.SectionDetailGetDataCallBack;
import com.hk.brivonix.study.model.CreditSignInfo;
import com.hk.brivonix.study.model.MarkModel;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.ui.course.help.CourseCenterHelper;
import com.hk.brivonix.study.ui.course.help.SectionDetailHelper;
import com.hk.brivonix.study.ui.download.activity.MyDownloadActivity;
import com.hk.brivonix.study.util.WeChatUtil;
import com.hk.zenvenix.common.router.BJRouter;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Adds study routes to CommonJumper; every member is static, so no instance state is kept between
 * calls.
 */
public class StudyJumper extends CommonJumper {

    //HubbleReport
    public static final String HUBBLE_REPORT_TRACE_ID = "traceId";

    /**
     * The keys "path", "name", "type", "share" and "clazz_number" are what the screen behind
     * LookPdf receives.
     */
    public static void lookPdf(FragmentActivity mActivity, String path, String name, int type, String classNumber, boolean share) {
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putString("name", name);
        b.putInt("type", type);
        b.putBoolean("share", share);
        b.putString("clazz_number", classNumber);
        BJRouter.navigation(LookPdf, b);
    }

    public static void callPhoneNumber(Activity mActivity, String phoneNumber) {
        // A null activity, or a null or empty number, returns without doing anything.
        if (mActivity == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        try {
            // ACTION_CALL places the call at once rather than opening the dialer; any exception
            // from startActivity, such as a missing call permission or no handler for tel: URIs,
            // becomes a short toast.
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast("请使用手机拨打电话");
            return;
        }
	}

	public static void sectionMark(MarkModel markModel) {
		Bundle b = new Bundle();
		// The receiver gets the model back from the "object" key.
		b.putSerializable("object", markModel);
		BJRouter.navigation(SectionMark, b);
	}

	public static void commentEdit(MyCommentResult.Comment comment, String editTitle) {
		Bundle b = new Bundle();
		b.putString("name", editTitle);
		b.putSerializable("model", comment);

		BJRouter.navigation(CommentEdit, b);
	}

	/**
	 * Uses the same CommentEdit route as the overload above but with different keys ("version" and
	 * "number"), so the edit screen receives either this pair or "name" and "model".
	 */
	public static void commentEdit(int classRoomSectionVersion, String finalNumber) {
		Bundle b = new Bundle();
		b.putInt("version", classRoomSectionVersion);
		b.putString("number", finalNumber);
		BJRouter.navigation(CommentEdit, b);
	}

	/**
	 * The id travels under "number" and the order-list origin under the generic "flag" key.
	 */
	public static void giftDetail(String id, boolean isFromOrderList) {
		Bundle b = new Bundle();
		b.putString("number", id);
		b.putBoolean("flag", isFromOrderList);
		BJRouter.navigation(GiftDetail, b);
	}

	public static void sectionDetail(String classNumber, String sectionNumber, int viewType,
			SectionDetailGetDataCallBack sectionDetailGetDataCallBack) {
		BJRemoteLog.w("SectionLog StudyJumper_sd2 c = " + classNumber + " s = " + sectionNumber, 2);
		// A null or empty class number becomes "0", the same value the two-argument overload
		// passes, so neither the helper nor the bundle sees an empty class number.
		if (TextUtils.isEmpty(classNumber)) {
			classNumber = "0";
		}
		Bundle b = new Bundle();
		b.putInt("type", viewType);
		b.putString("number", sectionNumber);
		b.putString("clazzNumber", classNumber);

		// setDetailModel returns the helper, so start is chained on it; the callback is therefore
		// set before loading starts, and both happen before the detail screen is opened.
		SectionDetailHelper.getInstance().setDetailModel(sectionDetailGetDataCallBack).start(classNumber, sectionNumber);

		BJRouter.navigation(SectionDetail, b);
	}

	public static void sectionDetail(String sectionNumber, int viewType) {
		// Delegates with class number "0", the same placeholder used when a caller passes an empty
		// one.
		sectionDetail("0", sectionNumber, viewType);
	}

	public static void sectionDetail(String classNumber, String sectionNumber, int viewType) {
		BJRemoteLog.w("SectionLog StudyJumper_sd1 c = " + classNumber + " s = " + sectionNumber, 2);
		if (TextUtils.isEmpty(classNumber)) {
			classNumber = "0";
		}
		Bundle b = new Bundle();
		b.putInt("type", viewType);
		b.putString("number", sectionNumber);
		b.putString("clazzNumber", classNumber);

		// Unlike the callback overload, this starts the helper without setting a detail model.
		SectionDetailHelper.getInstance().start(classNumber, sectionNumber);

		BJRouter.navigation(SectionDetail, b);
	}

	public static void publicAccount(String publicNumber) {
	}

	public static void courseCenter(String cellClazzNumber, String cacheKey, Object cacheData,
			String... traceId) {
		Bundle b = new Bundle();
		b.putString("cellClazzNumber", cellClazzNumber);
		// Only the first trace id is used, and with none given or a null array the key is left
		// out; courseCenter("12", "a", "b") stores "a".
		if (traceId != null && traceId.length > 0) {
			b.putString(HUBBLE_REPORT_TRACE_ID, traceId[0]);
		}

		// The cache key and data are handed to the helper before start runs, while the bundle
		// carries only the class number and trace id.
		CourseCenterHelper.getInstance().setCacheDate(cacheKey, cacheData).start(cellClazzNumber);

		BJRouter.navigation(CourseCenter, b);
	}

	public static void courseCenter(String cellClazzNumber, String... traceId) {
		Bundle b = new Bundle();
		b.putString("cellClazzNumber", cellClazzNumber);
		if (traceId != null && traceId.length > 0) {
			b.putString(HUBBLE_REPORT_TRACE_ID, traceId[0]);
		}

		CourseCenterHelper.getInstance().start(cellClazzNumber);

		BJRouter.navigation(CourseCenter, b);
	}

	public static void sectionWare(String sectionNumber, int viewType) {
		Bundle b = new Bundle();
		b.putString("number", sectionNumber);
		b.putInt("type", viewType);
		BJRouter.navigation(SectionWare, b);
	}

	public static void goToWeChatWithDialog(final FragmentActivity fragmentActivity) {
		// Returns early because the dialog needs the activity's fragment manager and string
		// resources.
		if (fragmentActivity == null) {
			return;
		}
		// The confirm button calls goToWeChat; casting the lambda to the intersection type
		// OnButtonClickListener & Serializable makes the lambda object itself serializable.
		DialogFactory.newTipBuilder().left("取消").leftStyle(R.style.TextBlack17B).right("打开").touchOutside(false)
				.rightStyle(R.style.TextOrange17B)
				.content("\"" + fragmentActivity.getString(R.string.app_name) + "\""
						+ fragmentActivity.getResources().getString(R.string.gsx_open_wechat))
				.autoClose(true).rightClickListener((OnButtonClickListener & Serializable) dialog -> goToWeChat(fragmentActivity))
				.show(fragmentActivity.getSupportFragmentManager());
	}

	/**
	 * 启动微信
	 */
	public static void goToWeChat(Context paramContext) {
		// Launcher activities are searched only when WeChatUtil reports the app as available;
		// otherwise a toast is shown.
		if (WeChatUtil.isWeChatAvilible(paramContext)) {
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = paramContext.getApplicationContext().getPackageManager();
			// Collects every launcher activity on the device and sorts them by display name before
			// scanning.
			List<ResolveInfo> resolveinfo = pm.queryIntentActivities(intent, 0);
			Collections.sort(resolveinfo, new ResolveInfo.DisplayNameComparator(pm));
			for (ResolveInfo ri : resolveinfo) {
				String packageName = ri.activityInfo.packageName;
				String shortName = ri.activityInfo.name;
				// Each activity whose package name contains this substring is started;
				// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
				// Activity.
				if (packageName.contains("com.tencent.mm")) {
					ComponentName componentName = new ComponentName(packageName, shortName);
					Intent i = new Intent();
					i.setComponent(componentName);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					paramContext.startActivity(i);
				}
			}
		} else {
			ToastUtils.showShortToast(paramContext, "请先安装微信");
		}
	}

	/**
	 * 图片浏览页面
	 */
	public static void imageGallery(Context context, List<PhotoInfo> list, int position, ImageView imageView) {
		// A null or empty list shows a toast and opens nothing.
		if (list == null || list.size() == 0) {
			ToastUtils.showShortToast(context, "图片列表为空");
			return;
		}
		// Out-of-range positions are clamped and logged: with three photos, -2 becomes 0 and 5
		// becomes 2.
		if (position < 0) {
			position = 0;
			Log.e("Jumper", "position < 0");
		}
		if (position >= list.size()) {
			position = list.size() - 1;
			Log.e("Jumper", "position >= list.size");
		}
		GalleryViewActivity.launch(context, list, position, imageView);
	}

	public static void dailyClockIn(CreditSignInfo info) {
		// With null info the route is opened without any bundle.
		if (info != null) {
			Bundle b = new Bundle();
			b.putSerializable("signInfo", info);
			BJRouter.navigation(DailyClockIn, b);
		} else {
			BJRouter.navigation(DailyClockIn);
		}
	}

	public static void creditExchange() {
		BJRouter.navigation(CreditExchange);
	}

	public static void creditDetailed() {
		BJRouter.navigation(CreditDetailed);
	}

	public static void creditMain() {
		BJRouter.navigation(CreditMain);
	}

	public static void toMyTags() {
		BJRouter.navigation(MYPERSONALITYTAG);
	}

	public static void toDownloadAct(Context activity, boolean isClassId) {
		// Starts the download activity directly instead of going through BJRouter.
		MyDownloadActivity.start(activity, isClassId);
	}

	public static void watchHistory(boolean create) {
		Bundle bundle = new Bundle();
		// The boolean travels under "flag", the same key giftDetail and sectionCommentV1 use for
		// other meanings.
		bundle.putBoolean("flag", create);
		BJRouter.navigation(WatchHistory, bundle);
	}

	public static void creditShopping() {
		BJRouter.navigation(CreditShopping);
	}

	public static void creditRankActivity(String creditNumber, String className) {
		Bundle bundle = new Bundle();
		// The credit number is stored under "cellClazzNumber", the key courseCenter uses for its
		// class number.
		bundle.putString("cellClazzNumber", creditNumber);
		bundle.putString("className", className);
		BJRouter.navigation(CREDITRANK, bundle);
	}

	public static void downloadList() {
		BJRouter.navigation(ZenbeRixDownloadList);
	}

	public static void studyRemind() {
		BJRouter.navigation(StudyRemind);
	}

	public static void goMaterialActivity(String number) {
		Bundle bundle = new Bundle();
		bundle.putString("clazzNumber", number);
		BJRouter.navigation(COURSE_MATERIAL, bundle);
	}

	/**
	 * The result index is passed as a String under "index", and the class flag under "flag".
	 */
	public static void sectionCommentV1(String title, String cellClazzNumber, String sectionNumber, String classRoomSectionResultIndex, boolean isClass) {
		Bundle bundle = new Bundle();
		bundle.putString("clazzNumber", cellClazzNumber);
		bundle.putString("number", sectionNumber);
		bundle.putString("index", classRoomSectionResultIndex);
		bundle.putBoolean("flag", isClass);
		bundle.putString("name", title);
		BJRouter.navigation(SectionCommentV1, bundle);
	}
}
