/*
 * Static helpers that each build an explicit Intent for one screen, attach that screen's arguments
 * as extras, and start it from the given context. Each target screen reads its own keys, so the
 * key names and value types used here must match its reads. For example, "id" is a long for the
 * course detail screens but a String for the scan result and payment screens. Two helpers read
 * stored user settings from the application singleton, one to pick the target screen and one to
 * fill an argument.
 */
package com.valravia.student.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valravia.student.application.AppContext;
import com.valravia.student.model.LiveSection;
import com.valravia.student.model.OrderModel;
import com.valravia.student.model.SpinnerModel;
import com.valravia.student.ui.activities.SettingActivity;
import com.valravia.student.ui.activities.coupon.MyCouponActivity;
import com.valravia.student.ui.activities.detail.GroupCourseDetailActivity;
import com.valravia.student.ui.activities.detail.LiveCourseDetailActivity;
import com.valravia.student.ui.activities.detail.ReplayActivity;
import com.valravia.student.ui.activities.detail.VideoCourseDetailActivity;
import com.valravia.student.ui.activities.logon.PlatFormBoundActivity;
import com.valravia.student.ui.activities.my.AboutActivity;
import com.valravia.student.ui.activities.my.EditActivity;
import com.valravia.student.ui.activities.my.ExamInfoActivity;
import com.valravia.student.ui.activities.my.ExchangeRuleActivity;
import com.valravia.student.ui.activities.my.NewCommentActivity;
import com.valravia.student.ui.activities.my.OrderListActivity;
import com.valravia.student.ui.activities.my.PersonalInfoActivity;
import com.valravia.student.ui.activities.news.PubMedNewsActivity;
import com.valravia.student.ui.activities.offline.OfflineCourseActivity;
import com.valravia.student.ui.activities.offline.OfflineDownloadActivity;
import com.valravia.student.ui.activities.offline.OfflinePlayActivity;
import com.valravia.student.ui.activities.offline.OfflineVideoActivity;
import com.valravia.student.ui.activities.pay.PayOrderSdkActivity;
import com.valravia.student.ui.activities.qrcode.CaptureActivity;
import com.valravia.student.ui.activities.qrcode.ScanResultActivity;
import com.valravia.student.ui.activities.question.BuySubjectActivity;
import com.valravia.student.ui.activities.question.ChoosePaperActivity;
import com.valravia.student.ui.activities.question.ChoseCategoryActivity;
import com.valravia.student.ui.activities.question.QuestionActivity;
import com.valravia.student.ui.activities.web.WebViewActivity;

import java.util.ArrayList;

/**
 * summary: Activity的跳转代码封装类
 */
public class ActivityJumper {
	/**
	 * The course number goes under "id" as a long; a screen reading it with an int getter would
	 * get its default value instead.
	 */
	public static void intoLiveCourseDetail(Context context, long number) {
		Intent intent = new Intent(context, LiveCourseDetailActivity.class);
		intent.putExtra("id", number);
		context.startActivity(intent);
	}

	public static void intoVideoCourseDetail(Context context, long number) {
		Intent intent = new Intent(context, VideoCourseDetailActivity.class);
		intent.putExtra("id", number);
		context.startActivity(intent);
	}

	public static void intoGroupCourseDetail(Context context, long number) {
		Intent intent = new Intent(context, GroupCourseDetailActivity.class);
		intent.putExtra("id", number);
		context.startActivity(intent);
	}

	public static void intoPersonalInfo(Context context) {
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		context.startActivity(intent);
	}

	public static void intoExamInfo(Context context) {
		Intent intent = new Intent(context, ExamInfoActivity.class);
		context.startActivity(intent);
	}

	public static void intoOrderList(Context context) {
		Intent intent = new Intent(context, OrderListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Both values are Strings, and isnew travels under "type", not under a key of its own name.
	 */
	public static void intoScanResult(Context context, String id, String isnew) {
		Intent intent = new Intent(context, ScanResultActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", isnew);
		context.startActivity(intent);
	}

	/**
	 * The keys do not follow the parameter order: order_id goes under "id" and course_number goes
	 * under "number".
	 */
	public static void intoPayOrder(Context context, String course_number, String order_id) {
		Intent payIntent = new Intent();
		payIntent.setClass(context, PayOrderSdkActivity.class);
		payIntent.putExtra("id", order_id);
		payIntent.putExtra("number", course_number);
		context.startActivity(payIntent);
	}

	/**
	 * Forwards the third-party platform type, open id and access token under keys named after the
	 * parameters.
	 */
	public static void intoBoundAccount(Context context, String platform_type, String open_id, String access_token) {
		Intent intent = new Intent(context, PlatFormBoundActivity.class);
		intent.putExtra("platform_type", platform_type);
		intent.putExtra("open_id", open_id);
		intent.putExtra("access_token", access_token);
		context.startActivity(intent);
	}

	/**
	 * Text-mode edit: "type" is EditType.text and the current value goes in "content". Both
	 * overloads send the field key as "tag" and the category as "flag".
	 */
	public static void intoEdit(Context context, String title, String key, String content, EditActivity.EditCategory category) {
		Intent intent = new Intent(context, EditActivity.class);
		intent.putExtra("type", EditActivity.EditType.text);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("flag", category);
		intent.putExtra("tag", key);
		context.startActivity(intent);
	}

	/**
	 * Spinner-mode overload: the options go in "list" instead of "content". The ArrayList is sent
	 * as a Serializable, so each SpinnerModel must serialize at runtime.
	 */
	public static void intoEdit(Context context, String title, String key, ArrayList<SpinnerModel> list, EditActivity.EditCategory category) {
		Intent intent = new Intent(context, EditActivity.class);
		intent.putExtra("type", EditActivity.EditType.spinner);
		intent.putExtra("title", title);
		intent.putExtra("list", list);
		intent.putExtra("flag", category);
		intent.putExtra("tag", key);
		context.startActivity(intent);
	}

	/**
	 * Sends the full section list together with the course number and the id of the section to
	 * open, both as longs.
	 */
	public static void intoReplay(Context context, long courseNumber, long currentSectionId, ArrayList<LiveSection> replayList) {
		Intent intent = new Intent(context, ReplayActivity.class);
		intent.putExtra("list", replayList);
		intent.putExtra("number", courseNumber);
		intent.putExtra("id", currentSectionId);
		context.startActivity(intent);
	}

	/**
	 * Opens the shared web view screen with only a title and a URL.
	 */
	public static void intoClauseActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	public static void intoAbout(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	public static void intoCapture(Context context) {
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivity(intent);
	}

	public static void intoExchangeRule(Context context) {
		Intent intent = new Intent(context, ExchangeRuleActivity.class);
		context.startActivity(intent);
	}

	public static void intoOfflineCourse(Context context) {
		Intent intent = new Intent(context, OfflineCourseActivity.class);
		context.startActivity(intent);

	}

	/**
	 * Offline screens take the course number under "number", not under "id" as the online detail
	 * screens do.
	 */
	public static void intoOfflineVideo(Context context, long number) {
		Intent intent = new Intent(context, OfflineVideoActivity.class);
		intent.putExtra("number", number);
		context.startActivity(intent);
	}

	public static void intoDownloadVideo(Context context) {
		Intent intent = new Intent(context, OfflineDownloadActivity.class);
		context.startActivity(intent);

	}

	/**
	 * The index travels as an int next to the long course number.
	 */
	public static void intoOfflinePlay(Context context, long courseNumber, int index) {
		Intent intent = new Intent(context, OfflinePlayActivity.class);
		intent.putExtra("number", courseNumber);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}

	public static void intoSetting(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	public static void intoPubMedNews(Context mContext) {
		Intent intent = new Intent(mContext, PubMedNewsActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Here "type" is an int, unlike the String "type" sent by intoScanResult.
	 */
	public static void intoMyCoupon(Context mContext, int type) {
		Intent intent = new Intent(mContext, MyCouponActivity.class);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

	/**
	 * Opens the question screen only when the stored setting says a category has already been
	 * chosen; otherwise it opens category selection. Neither intent carries extras.
	 */
	public static void intoQuestion(Context mContext) {
		Intent intent;
		if (AppContext.getInstance().userSetting.getCategoryChose()) {
			intent = new Intent(mContext, QuestionActivity.class);
		} else {
			intent = new Intent(mContext, ChoseCategoryActivity.class);
		}
		mContext.startActivity(intent);
	}

	/**
	 * Uses a Bundle with the upper-case key "MINORID" rather than lower-case putExtra keys;
	 * putExtras copies the bundle's entries into the intent.
	 */
	public static void intoPaperList(Context mContext, String minorId) {
		Bundle bundle = new Bundle();
		bundle.putString("MINORID", minorId);
		Intent intent = new Intent(mContext, ChoosePaperActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * The minor id is not a parameter; it is read from the stored question setting at call time,
	 * so it is whatever value was saved last.
	 */
	public static void intoBuyPaper(Context mContext, String majorId) {
		final String minorId = AppContext.getInstance().userSetting.getQuestionCurMinorId();
		Bundle bundle = new Bundle();
		bundle.putString("MAJORID", majorId);
		bundle.putString("MINORID", minorId);
		Intent intent = new Intent(mContext, BuySubjectActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * The order is sent as a Serializable under "model", so the new screen works on its own
	 * deserialized instance, not on this caller's object.
	 */
	public static void intoNewComment(Context context, OrderModel orderModel) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", orderModel);
		Intent intent = new Intent(context, NewCommentActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
