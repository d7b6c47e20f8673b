/*
 * Dispatches in-app action links and web URLs to registered handlers. On class load the shared
 * BJAction instance is set up with the scheme, host and key constants, cleared, and then filled
 * from generated loader classes, one per module name; each loader fills a map from handler class
 * name to action name, and each entry's class is created reflectively and registered under its
 * action. handleTarget sends links marked is_login=1 to login for logged-out users, dispatches the
 * rest through BJAction, and falls back to a web page for unhandled http(s) links or in-app action
 * links. ActionHandler URL-decodes arguments before subclasses see them.
 */
package com.hk.zenvenix.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.hk.zenvenix.action.BJAction;
import com.hk.zenvenix.action.BJActionNotFoundException;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.action.interfaces.BJActionLoader;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.network.AuthApi;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.web.WebPageParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class BJActionUtil {

    public static final String ACTION_SCHEMA = "bjhlstudent";
    public static final String ACTION_HOST = "o.c";
    public static final String ACTION_KEY = "a";

    private static final String ACTION_LOADER_PACKAGE = "com.hk.zenvenix.action";
    private static final String ACTION_LOADER_CLASS = "BJAction$$Loader$$";

    private static BJAction bjAction = BJAction.getInstance();

    static {
        // Runs once, when the class is first used; clearing before registering leaves the handler
        // table holding only what is registered after this point.
        bjAction.initialAction(ACTION_SCHEMA, ACTION_HOST, null, ACTION_KEY);

        unregisterSchema();
        registerSchema();
    }

    /**
     * Null or empty targets are ignored.
     */
    static void handleTarget(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        // A logged-out user opening a link containing is_login=1 is sent to login instead; the
        // listener keeps the context and target, and nothing is dispatched now.
        if (!UserHolderUtil.getUserHolder().checkLogin() && target.contains("is_login=1")) {
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                CommonJumper.login();
                BaseApplication.getInstance().setLoginListener(new LoginActionListener(context, target));
            }
            return;
        }
        // Starts true, so if sendToTarget throws, no fallback page is opened; if only the source
        // report throws, the false result from dispatch is kept and the fallback still runs.
        boolean result = true;
        try {
            result = bjAction.sendToTarget(context, target);
            BJUrl bjUrl = BJUrl.parse(target);
            // A source query value is reported after any dispatch that did not throw, whether or
            // not a handler took the link.
            if (bjUrl.getParameters() != null && bjUrl.getParameters().containsKey("source")) {
                AuthApi.sourceFiledReport(context, String.valueOf(bjUrl.getParameters().get("source")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!result) {
            BJUrl bjUrl = BJUrl.parse(target);
            // Only http and https links open as ordinary web pages; the title is hidden when
            // student_hide_title appears anywhere in the target, and eventId and traceId query
            // values are passed to the page.
            boolean urlLegal = bjUrl.getProtocol().equals("http") || bjUrl.getProtocol().equals("https");
            if (urlLegal) {
                WebPageParams.Builder builder = WebPageParams.newBuilder().url(target).hideTitle(target.contains("student_hide_title"));

                HashMap<String, String> parameters = bjUrl.getParameters();
                if (parameters != null) {
                    if (parameters.containsKey("eventId")) {
                        builder.eventId(parameters.get("eventId"));
                    }
                    if (parameters.containsKey("traceId")) {
                        builder.traceId(parameters.get("traceId"));
                    }
                }

                CommonJumper.toWebPage(builder.build());
            } else {
                // an in-app action link that no handler took is opened through the empty web page
                if (ACTION_HOST.equals(bjUrl.getHost()) && bjUrl.getParameters() != null && bjUrl.getParameters().containsKey(ACTION_KEY)) {
                    // The whole target is encoded and appended as the scheme value, so its own
                    // query separators stay inside that value.
                    String url = UrlConstant.BASE_WEB_URL + "page/empty?scheme=" + Uri.encode(target);
                    CommonJumper.toWebPage(WebPageParams.newBuilder().url(url).build());
                } else {
                    // Any other unhandled target only has its stack trace printed; nothing is
                    // shown to the user.
                    new BJActionNotFoundException(target).printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a handler at run time, keyed by action name, alongside those registered from the
     * loaders.
     */
    public static void register(String action, BJActionHandler handler) {
        bjAction.on(action, handler);
    }

    private static void registerSchema() {
        Map<String, String> map = new HashMap<>();
        String[] loaderList = new String[]{
                "app",
                "study",
                "bizbase",
                "live",
                "practice",
                "pay",
        };
        for (String loader : loaderList) {
            // Loader classes are found by name: for "app" the class is
            // com.hk.zenvenix.action.BJAction$$Loader$$app. A missing or unusable loader is
            // printed and skipped, so the remaining modules still register.
            try {
                ((BJActionLoader) Class.forName(ACTION_LOADER_PACKAGE + "." + ACTION_LOADER_CLASS + loader).newInstance()).load(map);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    // The key is a handler class name and the value the action it serves; a class
                    // that fails to load or instantiate is printed and skipped.
                    BJActionHandler handler = (BJActionHandler) Class.forName(entry.getKey()).newInstance();
                    bjAction.on(entry.getValue(), handler);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Only in debuggable builds, a long toast warns when the number of map entries differs
            // from the count BJAction reports as registered.
            if ((BaseApplication.getInstance().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                if (map.size() != bjAction.getRegisterCount()) {
                    ToastUtils.showLongToast("Action注册数量不匹配");
                }
            }
        }
    }

    private static void unregisterSchema() {
        bjAction.clear();
    }

    public static void sendToTarget(Context context, String url) {
        handleTarget(context, url);
    }

    /**
     * Subclasses implement handler and receive args whose values are already URL-decoded as UTF-8;
     * doPerform is final, so this decoding step always runs first.
     */
    public static abstract class ActionHandler implements BJActionHandler {

        @Override
        public final void doPerform(Context context, String pageName, Map<String, String> args) {
            if (args != null && args.size() != 0) {
                for (Map.Entry<String, String> entry : args.entrySet()) {
                    try {
                        // Decodes in place through the entry, so the caller's map is changed; for
                        // example "a%20b" and "a+b" both become "a b".
                        entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            handler(context, pageName, args);
        }

        public abstract void handler(Context context, String pageName, Map<String, String> args);
    }
}
