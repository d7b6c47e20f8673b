/*
 * Turns a live-room commend message that carries lottery data into a network request, and the
 * response into an app-wide event. handleCommend parses the message's JSON data. For status 1 or 2
 * it logs a statistics event and calls requestLotteryDetail or requestLotteryResult. Each of these
 * stores its pending ApiModel in the caller's map under its loggerId and removes it on success. On
 * success the response, with statistics from getStatMap attached, goes out through sendEvent
 * tagged with the commend key.
 */
package com.hk.brivonix.live.lottery.presenter;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.lottery.api.LotteryApi;
import com.hk.brivonix.live.lottery.model.LotteryDetailModel;
import com.hk.brivonix.live.lottery.model.LotteryResultModel;
import com.hk.brivonix.live.lottery.view.LiveRoomLotteryDialogFragment;
import com.hk.brivonix.live.lottery.view.LiveRoomLotteryResultDialogFragment;
import com.hk.brivonix.util.LPAppNotifyHelper;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.zenberix.livecore.models.LPCommendModel;

import java.util.HashMap;

public class LotteryCommendHandler {
	/**
	 * Builds the statistics map used both for the logging event and for the fetched model. Type is
	 * "8" on the detail path and "9" on the result path, and play_type is always "1".
	 */
	private static HashMap<String, String> getStatMap(LPCommendModel commendModel, String lessonId, String type) {
		HashMap<String, String> stat = new HashMap<String, String>();
		stat.put("room_number", commendModel.roomNum);
		stat.put("sub_room_number", commendModel.subRoomNum);
		stat.put("type", type);
		stat.put("play_type", "1");
		stat.put("clazz_number", commendModel.classId);
		stat.put("clazz_lesson_number", lessonId);
		
		return stat;
	}
	
	/**
	 * ctx must be a FragmentActivity, because the current dialog is looked up in its support
	 * fragment manager under the commend key. requestMap may be null, in which case pending
	 * requests are not tracked.
	 */
	public static void handleCommend(Context ctx, LPCommendModel commendModel, String lessonId, HashMap<String, ApiModel> requestMap) {
		FragmentManager fragmentManager = ((FragmentActivity) ctx).getSupportFragmentManager();
		DialogFragment fragment = (BaseDialogFragment) fragmentManager.findFragmentByTag(commendModel.key);
		
		JSONObject result = JSON.parseObject(commendModel.data);
		// getIntValue yields 0 when the field is absent, so such messages do nothing, like any
		// status other than 1 or 2.
		int status = result.getIntValue("status");// 开奖信息

		String liveLotteryNumber = result.getString("liveLotteryNumber");// 抽奖唯一编号，抽奖
		String roomNumber = result.getString("roomNumber");// 房间编号，抽奖

		switch (status) {
			case 1:
				// A detail request is made unless a lottery dialog under this key is already
				// showing, so a repeated status 1 message does not reopen it. No fragment, a
				// fragment of another type, or a dialog that is not showing all lead to a new
				// request.
				if (!(fragment instanceof LiveRoomLotteryDialogFragment) || fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
					// 显示抽奖
					HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(commendModel, lessonId, "8"));
					requestLotteryDetail(ctx, commendModel, lessonId, roomNumber, liveLotteryNumber, requestMap);
				}
				break;
			case 2:
				// The same guard for the result path: it only requests when no result dialog under
				// this key is currently showing.
				if (!(fragment instanceof LiveRoomLotteryResultDialogFragment) || fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
					// 显示开奖
					HubbleUtil.onClickEvent(BaseApplication.getInstance(), "4675595536263168", getStatMap(commendModel, lessonId, "9"));
					requestLotteryResult(ctx, commendModel, lessonId, roomNumber, liveLotteryNumber, requestMap);
				}
				break;
		}
	}
	
	/**
	 * fetchDetail takes the lottery number before the room id, while fetchResult takes the room id
	 * first.
	 */
	private static void requestLotteryDetail(Context ctx , final LPCommendModel commendModel, final String lessonId, String roomId, String liveLotteryNumber, final HashMap<String, ApiModel> requestMap) {
		ApiModel api = LotteryApi.fetchDetail(ctx, liveLotteryNumber, roomId, new ApiListener<LotteryDetailModel>() {
			@Override
			public void onSuccess(LotteryDetailModel object, String msg, String loggerId) {
				if (object != null) {
					object.createStatistics(getStatMap(commendModel, lessonId, "8"));
					// Only the detail model gets the lesson id; the result model receives only
					// statistics.
					object.lessonId = lessonId;
				}
				// sendEvent runs even when object is null, so listeners can receive a null
				// payload.
				sendEvent(object, commendModel.key);
				if (requestMap != null) {
					requestMap.remove(loggerId);
				}
			}
			
			@Override
			public void onFailed(int status, String msg) {
			}
		});
		// Registers the pending request by its loggerId, the key that onSuccess later removes;
		// onFailed leaves the entry in place.
		if (requestMap != null) {
			requestMap.put(api.loggerId, api);
		}
	}
	
	private static void requestLotteryResult(final Context ctx, final LPCommendModel commendModel, final String lessonId, String roomId, String liveLotteryNumber, final HashMap<String, ApiModel> requestMap) {
		ApiModel api = LotteryApi.fetchResult(ctx, roomId, liveLotteryNumber, new ApiListener<LotteryResultModel>() {
			@Override
			public void onSuccess(LotteryResultModel object, String msg, String loggerId) {
				// As in the detail path, object is null-checked here.
				if (object != null) {
					object.createStatistics(getStatMap(commendModel, lessonId, "9"));
				}
				sendEvent(object, commendModel.key);
				if (requestMap != null) {
					requestMap.remove(loggerId);
				}
			}
			
			@Override
			public void onFailed(int status, String msg) {
				// Unlike the detail path, a failed result request tells the user with a toast.
				ToastUtils.showShortToast(ctx, "网络不佳，开奖失败，请下次再参与");
			}
		});
		if (requestMap != null) {
			requestMap.put(api.loggerId, api);
		}
	}
	
	/**
	 * Wraps the payload in an LPEvent of type EventCommendOperation keyed by the commend key and
	 * hands it to LPAppNotifyHelper for delivery.
	 */
	private static void sendEvent(Object result, String commendKey) {
		LiveSDKWithUI.LPEvent event = new LiveSDKWithUI.LPEvent();
		event.eventType = LiveSDKWithUI.LPEventType.EventCommendOperation;
		event.commendKey = commendKey;
		event.data = result;
		
		LPAppNotifyHelper.notifyEvent(event);
	}
}
