/*
 * Routes scheme links to registered handlers. initialAction fixes the accepted scheme, host and
 * optional path, plus the query parameter that names the action. on and off edit an
 * action-to-handler map guarded by the instance lock. sendToTarget checks a link against those
 * settings, looks up the handler and hands it every query parameter.
 */
package com.hk.zenvenix.action;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.hk.zenvenix.action.interfaces.BJActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime of the scheme actions: links of the form schema://host[/path]?key=action&k=v... go to the
 * handler registered for that action, with all query parameters.
 */
public class BJAction {
    private static final BJAction INSTANCE = new BJAction();

    private final Map<String, BJActionHandler> handlers = new HashMap<>();
    private String schema;
    private String host;
    private String path;
    private String actionKey;

    public static BJAction getInstance() {
        return INSTANCE;
    }

    /**
     * A null path accepts any path.
     */
    public void initialAction(String schema, String host, String path, String actionKey) {
        // Must run before sendToTarget, because until then all four fields are null.
        this.schema = schema;
        this.host = host;
        this.path = path;
        this.actionKey = actionKey;
    }

    public synchronized void on(String action, BJActionHandler handler) {
        handlers.put(action, handler);
    }

    public synchronized void off(String action) {
        handlers.remove(action);
    }

    public synchronized int getRegisterCount() {
        return handlers.size();
    }

    public synchronized void clear() {
        handlers.clear();
    }

    /**
     * True when a handler took the link; false for other links and unknown actions.
     */
    public boolean sendToTarget(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        Uri uri = Uri.parse(target);
        // An opaque link such as mailto:x has no query part, and Uri.getQueryParameter throws on
        // opaque URIs, so it is rejected before any lookup.
        if (!TextUtils.equals(schema, uri.getScheme()) || !TextUtils.equals(host, uri.getHost())
                || (path != null && !TextUtils.equals(path, uri.getPath())) || uri.isOpaque()) {
            return false;
        }
        String action = uri.getQueryParameter(actionKey);
        BJActionHandler handler;
        synchronized (this) {
            handler = action == null ? null : handlers.get(action);
        }
        if (handler == null) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        // Called outside the lock, so a slow handler does not hold up on and off on other threads.
        handler.doPerform(context, action, params);
        return true;
    }
}
