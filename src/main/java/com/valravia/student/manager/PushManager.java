/*
 * Registers the app with five push platforms, reports each platform's push id to the server, turns
 * incoming push messages into system notifications, and polls the unread message count. One lazily
 * created instance holds the application context, the last unread count and the polling interval.
 * initPush should run before sendPushInfos, which reports only platforms that already have a
 * non-empty id. Each unread request, whether it succeeds or fails, reschedules itself on a Handler
 * after polling_interval seconds, so polling goes on until a run happens while the user is logged
 * out.
 */
package com.valravia.student.manager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.baijiahulian.common.push.BJPlatformType;
import com.baijiahulian.common.push.BJPushManager;
import com.baijiahulian.common.push.BJPushMessage;
import com.baijiahulian.common.push.BJPushOptions;
import com.baijiahulian.common.utils.StringUtils;
import com.valravia.jinyou.R;
import com.valravia.student.api.MessageApi;
import com.valravia.student.api.PushApi;
import com.valravia.student.application.AppConfig;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.push.PushOnClickReceiver;
import com.valravia.student.model.BJPushModel;
import com.valravia.student.model.UnReadMessageModel;
import com.valravia.student.utils.CheckAppLaunchUtil;
import com.hk.zenvenix.common.util.MyLog;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.StringUtil;
import com.google.gson.Gson;

import java.util.Random;

public class PushManager {

	private static final String CHANNEL = "CHANNEL";
	private static PushManager instance;
	private static Application appContext;
	private int unread_message_number = 0;
	/**
	 * Seconds between unread-count requests; starts at 30 and is replaced by the server's value
	 * after each success.
	 */
	private int polling_interval = 30;
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the
	 * instance, so the first getInstance call must come from a thread that has a Looper.
	 */
	private Handler handler =new Handler();

	private PushManager() {

	}

	public static PushManager getInstance() {
		if (instance == null) {
			synchronized (PushManager.class) {
				if (instance == null) {
					instance = new PushManager();
					// The application context is captured only once, when the instance is created.
					appContext = AppContext.getInstance().getApplication();
				}
			}
		}
		return instance;
	}

	public void initPush() {
		// Debug mode is on for every environment name except "official".
		boolean isDebug = !AppConfig.getEnvironmentName().equals("official");
		BJPushOptions pushOptions = new BJPushOptions();
		pushOptions.setDebugMode(isDebug);
		pushOptions.setFiltable(true);
		startPush(BJPlatformType.Xiaomi, pushOptions);
		startPush(BJPlatformType.Huawei, pushOptions);
		startPush(BJPlatformType.Jpush, pushOptions);
		startPush(BJPlatformType.Getui, pushOptions);
		startPush(BJPlatformType.Baidu, pushOptions);
	}

	/**
	 * Each platform is initialised with the same shared options and then started.
	 */
	private void startPush(BJPlatformType type, BJPushOptions pushOptions) {
		BJPushManager.getInstance(appContext).init(type, pushOptions);
		BJPushManager.getInstance(appContext).start(type);
		MyLog.e("MYAPPLICATION", type.name() + "---start----" + BJPushManager.getInstance(appContext).getPushId(type));
	}

	public void sendPushInfos() {
		// Platforms that have no push id yet are skipped; a later call can report them.
		if (!StringUtil.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Baidu)))
			sendPushInfo(BJPlatformType.Baidu);
		if (!StringUtil.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Huawei)))
			sendPushInfo(BJPlatformType.Huawei);
		if (!StringUtil.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Jpush)))
			sendPushInfo(BJPlatformType.Jpush);
		if (!StringUtil.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Xiaomi)))
			sendPushInfo(BJPlatformType.Xiaomi);
		if (!StringUtil.isEmpty(BJPushManager.getInstance(appContext).getPushId(BJPlatformType.Getui)))
			sendPushInfo(BJPlatformType.Getui);
	}

	public void sendPushInfo(final BJPlatformType platform) {
		PushApi.setPushInfo("", BJPushManager.getInstance(appContext).getPushId(platform), "" + platform.getId(), new HttpListener() {

					@Override
					public void onSucceed(HttpResponse result, RequestParams params) {
						// The id is saved only after the server accepts it, under the key
						// "CHANNEL_" plus the platform name. A failure saves nothing, so
						// isPushIdChanged keeps returning true.
						savePushId(platform.getName(), BJPushManager.getInstance(appContext).getPushId(platform));
					}

					@Override
					public void onFailure(int code, String message, RequestParams params) {

					}
				});
	}

	public void savePushId(String platform, String id) {
		AppContext.getInstance().commonSetting.setPushId(getChannelKey(platform), id);
	}

	/**
	 * 判断pushid是否更改
	 * 
	 * @param platform
	 * @param id
	 * @return
	 */
	public boolean isPushIdChanged(String platform, String id) {
		String saved_id = AppContext.getInstance().commonSetting.getPushId(getChannelKey(platform));
		// A missing saved id counts as changed; id must not be null, or equals throws.
		return StringUtils.isEmpty(saved_id) || !id.equals(saved_id);
	}

	private String getChannelKey(String channel) {
		return CHANNEL + "_" + channel;
	}

	public void handleMessage(Context context,BJPushMessage bjPushMessage) {
		BJPushModel bmodel = new Gson().fromJson(bjPushMessage.message, BJPushModel.class);
		// A null context falls back to the application context.
		if (null == context) {
			context = appContext;
		}

		// A notification is shown in both cases; only in the foreground is the unread count also
		// refreshed, which restarts polling.
		if (!CheckAppLaunchUtil.isRunningForeground(context)) {
			// 当前应用不再前台，需要在通知栏中显示消息，在点击通知的之后，跳转到相应页面
			showNotification(context, bjPushMessage);
		} else {
			showNotification(context, bjPushMessage);
			requestUnReadMsgNum();
		}
	}

	public int getUnread_message_number() {
		return unread_message_number;
	}

	public void requestUnReadMsgNum() {
		if (AppContext.getInstance().isLogon()) {
			MessageApi.getUnreadMsg(AppContext.getInstance().userSetting.getLastMessageId(), new HttpListener() {

				@Override
				public void onSucceed(HttpResponse result, RequestParams params) {
					UnReadMessageModel model = result.getResult(UnReadMessageModel.class);
					unread_message_number = model.getCount();
					polling_interval = model.getPolling_interval();
					AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_UNREAD_MSG, Const.NOTIFY_TYPE.TYPE_OPERATION_UPDATE);
					// Removing pending callbacks before posting keeps at most one poll scheduled,
					// even when this method is called from several places.
					handler.removeCallbacks(getUnReadMsgRunnable);
					// The interval is in seconds and is converted to milliseconds, for example 30
					// becomes 30000.
					handler.postDelayed(getUnReadMsgRunnable,polling_interval*1000);
				}

				@Override
				public void onFailure(int code, String message, RequestParams params) {
					// A failed request keeps the last known interval and tries again.
					handler.removeCallbacks(getUnReadMsgRunnable);
					handler.postDelayed(getUnReadMsgRunnable,polling_interval*1000);
				}
			});
		}

	}

	private Runnable getUnReadMsgRunnable = new Runnable() {

		@Override
		public void run() {
			requestUnReadMsgNum();
		}
	};

	public void showNotification(Context context,BJPushMessage bjPushMessage) {
		BJPushModel bmodel = new Gson().fromJson(bjPushMessage.message, BJPushModel.class);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentText(bmodel.getDescription());
        // A null or empty title falls back to a fixed default title.
        if (null != bmodel.getTitle() && !bmodel.getTitle().equals("")) {
			mBuilder.setContentTitle(bmodel.getTitle());
		} else {
			mBuilder.setContentTitle("新消息通知");
		}
		mBuilder.setSmallIcon(R.drawable.app_icon);
		// 设置通知首次出现在通知栏时的提示文字
		mBuilder.setTicker(bmodel.getDescription());
		// 设置Notification的默认效果
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);

		// 可以将AutoCancel设为true，这样当用户点击了通知之后，通知会自动被取消。
		mBuilder.setAutoCancel(Boolean.TRUE);
		// Creates an Intent for the receiver
		Intent receiverIntent = new Intent(context, PushOnClickReceiver.class);

		receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Pass the info through the intent
		receiverIntent.putExtra("url", bmodel.getCustom_content().s);
		// The click receiver gets the custom content's s as "url", its cc, and the platform id as
		// a string.
		receiverIntent.putExtra("cc", bmodel.getCustom_content().cc);
		receiverIntent.putExtra("platform", "" + bjPushMessage.platform.getId());

		// Creates the PendingIntent
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(9999), receiverIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);

		// The notification id comes from custom_content.t: a message with the same t replaces the
		// shown notification, and a different t adds a new one. The random request code below 9999
		// keeps PendingIntents mostly distinct, because with FLAG_UPDATE_CURRENT a shared code
		// would overwrite an earlier notification's extras.
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通过通知管理器来发起通知。如果id不同，则每click，在statu那里增加一个提示

		mNotifyMgr.notify(bmodel.custom_content.t, mBuilder.build());

	}

}
