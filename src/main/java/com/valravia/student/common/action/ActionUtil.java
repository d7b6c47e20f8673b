/*
 * Routes a URL string to an app screen. Loading the class sets up the shared BJAction instance for
 * the bjhljinyou scheme with host "o.c" and registers one handler per action name. A sendToTarget
 * call records the URL and push flag in static fields, then handleTarget offers the URL to
 * BJAction first. A matching handler gets its parameters URL-decoded by ActionHandler.doPerform
 * and usually opens a screen through startActivity. URLs that BJAction doesn't support fall back
 * to http or https handling: article hosts, live lessons, or a generic web view.
 */
package com.valravia.student.common.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hk.zenvenix.action.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.util.BJUrl;
import com.baijiahulian.liveplayer.LPErrorListener;
import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.utils.LPError;
import com.valravia.student.application.AppConfig;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.ActivityHelper;
import com.valravia.student.ui.activities.MainActivity;
import com.valravia.student.ui.activities.teacher_tab.TeacherPagerActivity;
import com.valravia.student.ui.utils.ActivityJumper;
import com.hk.zenvenix.common.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class ActionUtil {

	/**
	 * Hosts whose http or https URLs open the native article screen instead of a web view; the
	 * URL's host must equal an entry exactly, character for character.
	 */
	private static final String[] articleHosts = new String[] {
		"news.m.edu-app.example", "news.edu-app.example", "dev-news.m.edu-app.example", "beta-news.m.edu-app.example", "test-news.m.edu-app.example", "beta-news.edu-app.example"
	};
	
	private static BJAction bjAction;	

	// 静态块初始化
    static {
        // 协议格式为 bjhljinyou://o.c/path1/path2/..., "o.c"为唯一标识
        BJAction.getInstance().initialAction("bjhljinyou", "o.c", null, "a");
        // initialAction has to run before the instance is cached and handlers are registered, so
        // this block does it first. The block runs once per class load, so handlers are registered
        // once.
        bjAction = BJAction.getInstance();
        registerSchema();
    }
    
    /**
     * Context for the launch in progress. handleTarget sets it before dispatching, startActivity
     * and the teacher_list handler read it, and startActivity sets it back to null after
     * launching.
     */
    private static Context mContext;
    /**
     * Raw URL of the latest sendToTarget call; the live_room handler parses it again to read its
     * parameters.
     */
    private static String mUrl;

    /**
     * Non-push entry point. It leaves isPushBl untouched, because that flag is cleared only when
     * startActivity runs.
     */
    public static void sendToTarget(Context context, String url) {
    	mUrl = url;
        handleTarget(context, url);
    }

    private static boolean isPushBl;
    /**
     * Push entry point: a true isPush makes the next startActivity put MainActivity under the
     * target screen.
     */
    public static void sendToTarget(Context context, String url, boolean isPush) {
    	isPushBl = isPush;
    	mUrl = url;
        handleTarget(context, url);
    }

    /**
     * URLs that StringUtil.isEmpty reports as empty do nothing. The context is stored before
     * dispatch so that handlers and startActivity can reach it.
     */
    private static void handleTarget(Context context, String url) {
        mContext = context;
        // This starts true, so if BJAction throws IllegalArgumentException the fallback below is
        // skipped and only that exception's stack trace is printed.
        boolean isProtocolSupport = true;
        if (!StringUtil.isEmpty(url)) {
            try {
                isProtocolSupport = bjAction.sendToTarget(context, url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Fallback for URLs that BJAction did not accept. Only http and https are handled
            // here; any other scheme reaches the ActionNotFoundException trace below and nothing
            // opens.
            if (!isProtocolSupport) {
                BJUrl bjUrl = BJUrl.parse(url);
                if (bjUrl.getProtocol().equals("http") || bjUrl.getProtocol().equals("https")) {
                	for (String articleHost: articleHosts) {
                		if (bjUrl.getHost().equals(articleHost)) {
                			Intent intent = ActivityHelper.getArticleDetailIntent(context, url, null, null, null);
                			startActivity(intent);
                			// Returning right after the launch keeps a matching article URL from
                			// also falling through to the web view branch.
                			return;
                		}
                	}
                	
                	Intent intent = null;
                	
                	// Any path containing live/lesson, for example /live/lesson/123, opens the
                	// live course screen with the full URL; every other path opens a web view.
                	if (bjUrl.getPath().contains("live/lesson")) {
                		intent = ActivityHelper.getLiveCourseIntent(context, url);
                	} else {
                		String titleString = null;
                		// The optional title parameter is decoded as UTF-8 for the web view title,
                		// so title=Math%20Review becomes "Math Review"; without it the title stays
                		// null.
                		if (bjUrl.getParameters() != null && bjUrl.getParameters().containsKey("title")) {
                			try {
								titleString = URLDecoder.decode(bjUrl.getParameters().get("title"), "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
                		}
						intent = ActivityHelper.getWebViewIntent(context, url, titleString, null);
                	}
					startActivity(intent);
					return;
                }
                new ActionNotFoundException(url).printStackTrace();
            }
        }
    }

    /**
     * Launches through mContext, so it must follow a handleTarget call that set the context. For a
     * push, the flag is reset first and two intents start together: MainActivity in a new task,
     * then the target on top of it. Leaving the target screen therefore lands on the main screen.
     */
    private static void startActivity(Intent intent) {
    	if (isPushBl) {
        	isPushBl = false;
        	Intent[] intents = new Intent[2];
        	//这个intent初始化的目的是为了点击推送后能一级界面pop
            intents[0] = new Intent(mContext, MainActivity.class);
            intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents[1] = intent;
        	mContext.startActivities(intents);
        } else {
        	mContext.startActivity(intent);
        }
        mContext = null;
	}
    
    /**
     * Each on() call binds an action name to a handler; handlers receive the parameter map already
     * decoded by ActionHandler.doPerform.
     */
    private static void registerSchema() {
        bjAction.on("pubmed_news", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                ActivityJumper.intoPubMedNews(context);
            }
        });

        bjAction.on("news_detail", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                String url = data.get("url");
                String entry_no = data.get("number");
                Intent intent = ActivityHelper.getArticleDetailIntent(context, url, null, null, entry_no);
                startActivity(intent);
            }
        });

        // Starts no activity and only switches MainActivity's pager, so mContext and the push flag
        // are left as they are.
        bjAction.on("Questions", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                String url = data.get("url");
                String entry_no = data.get("number");
                // 切换到主页的第二个标签
                MainActivity.getPager().setCurrentItem(1);
            }
        });

        bjAction.on("teacher_list", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                String subject_id = data.get("subject_id");
                String title = data.get("title");
                // The intent is built from mContext rather than the handler's context, and
                // subject_id is passed under the "flag" extra key.
                Intent intent = new Intent(mContext, TeacherPagerActivity.class);
                intent.putExtra("flag", subject_id);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

        bjAction.on("course_list", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                String subject_id = data.get("subject_id");
                String teacher_number = data.get("teacher_number");
                String title = data.get("title");
                String isProfession = data.get("is_profession_course");
                boolean profession = false;
                // is_profession_course counts as true only for the exact string "1"; "0", "true"
                // or a missing value all give false.
                if (isProfession != null && isProfession.equals("1")) {
                    profession = true;
                }
                // The intent is built from the application context, not from the handler's
                // context.
                Intent intent = ActivityHelper.getTeacherTabListIntent(AppContext.getInstance(), subject_id, teacher_number, title, profession);
                startActivity(intent);
            }
        });

        bjAction.on("teacher_detail", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                String teacher_number = data.get("number");
                Intent intent = ActivityHelper.getTeacherInfoIntent(context, teacher_number);
                startActivity(intent);
            }
        });

        bjAction.on("live_course", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                String number = data.get("number");
                // Long.parseLong throws NumberFormatException if number is missing or not numeric,
                // and nothing here catches it. The same holds for the other course handlers and
                // for room_id in live_room.
                ActivityJumper.intoLiveCourseDetail(context, Long.parseLong(number));
            }
        });

        bjAction.on("live_room", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                // Reads parameters from the raw URL in mUrl instead of the decoded data map.
                // user_avatar and user_name are decoded here with UTF-8, while room_id,
                // user_number, room_sign and partner_id are passed on as BJUrl returns them.
                BJUrl bjUrl = BJUrl.parse(mUrl);
				String user_avatar = null;
				String user_name = null;
				try {
					if (bjUrl.getParameters().get("user_avatar") != null) {
						user_avatar = URLDecoder.decode(bjUrl.getParameters().get("user_avatar"), "utf-8");
					}
					if (bjUrl.getParameters().get("user_name") != null) {
						user_name = URLDecoder.decode(bjUrl.getParameters().get("user_name"), "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
                LivePlayerSDK.enterRoom(
                        context,
                        Long.parseLong(bjUrl.getParameters().get("room_id")),                 //room id
                        bjUrl.getParameters().get("user_number"),                             // userNumber
                        user_name,                                 //用户名
                        LPConstants.LPUserType.Student,                                        // 用户角色
                        user_avatar,
                        AppConfig.LPDeployType,
                        bjUrl.getParameters().get("room_sign"),                                  // room sign(进入教室需要的凭据)
                        bjUrl.getParameters().get("partner_id"), 							//partnerID
                        new LPErrorListener() {
                            @Override
                            public void LPRoomCompletion(boolean b, LPError lpError) {
                                Log.e("s_ta", "lpError=" + lpError.getMessage());
                            }
                        });
            }
        });

        bjAction.on("video_course", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                String number = data.get("number");
                ActivityJumper.intoVideoCourseDetail(context, Long.parseLong(number));
            }
        });
        
        bjAction.on("package_course", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                String number = data.get("number");
                ActivityJumper.intoGroupCourseDetail(context, Long.parseLong(number));
            }
        });

        bjAction.on("v_yan_ke_code", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                String id = data.get("id");
                String questionExamo = data.get("questionExamo");
                String isnew = data.get("is_new");
                ActivityJumper.intoScanResult(context, id, isnew);
            }
        });

        bjAction.on("dynamics", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                Intent intent = ActivityHelper.getDynamicTeacherIntent(context);
                startActivity(intent);
            }
        });

        bjAction.on("Questions", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                ActivityJumper.intoQuestion(context);
            }
        });

        bjAction.on("paperlist", new ActionHandler() {

            @Override
            public void handle(Context context, String action,  Map<String, String> data) {
                String minorId = data.get("minorId");
                ActivityJumper.intoPaperList(context, minorId);
            }
        });

        bjAction.on("buypaper", new ActionHandler() {

            @Override
            public void handle(Context context, String action, Map<String, String> data) {
                String majorId = data.get("majorId");
                ActivityJumper.intoBuyPaper(context, majorId);
            }
        });

    }

    /**
     * Removes the handlers for the names listed here; names registered above but not listed stay
     * bound.
     */
    public static void unregisterSchema() {
        bjAction.off("pubmed_news");
        bjAction.off("teacher_list");
        bjAction.off("course_list");
        bjAction.off("teacher_detail");
        bjAction.off("live_course");
        bjAction.off("live_room");
        bjAction.off("video_course");
        bjAction.off("v_yan_ke_code");
        bjAction.off("dynamics");
    }
    
    /**
     * Base for every registered handler. doPerform is final, so every BJAction call passes through
     * the decoding step before the subclass's handle runs.
     */
    abstract static class ActionHandler implements BJActionHandler {

        public abstract void handle(Context context, String action,
                Map<String, String> data);

        @Override
        public final void doPerform(Context context, String action, Map<String, String> data) {
        	// Each value is replaced in the map with its UTF-8 URL decoding, so "math%2Bphysics"
        	// becomes "math+physics" and a plain plus sign becomes a space. A null or empty map
        	// goes to handle unchanged.
        	if (data != null && data.size() != 0) {
            	for (Map.Entry<String, String> entry: data.entrySet()) {
            		try {
						entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
            	}
        	}
            handle(context, action, data);
        }

    }
    /**
     * Unregisters the handlers listed in unregisterSchema when an ActionUtil instance is
     * finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        ActionUtil.unregisterSchema();
        super.finalize();
    }
}
