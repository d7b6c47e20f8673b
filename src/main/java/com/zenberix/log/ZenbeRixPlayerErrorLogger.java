/*
 * Queues player error reports, saves each one in a private SharedPreferences file keyed by its
 * millisecond timestamp, and uploads them to the log server one at a time. init must run first: it
 * opens the store, reloads reports left from earlier runs into the in-memory queue and starts
 * draining it. postError records a new report, appends it and triggers an upload. Each successful
 * upload deletes that report from both store and queue, then starts the next one. A failure just
 * stops the chain and leaves the head of the queue for the next trigger.
 */
package com.zenberix.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenbeRixPlayerErrorLogger {
    private String TAG = ZenbeRixPlayerErrorLogger.class.getSimpleName();

    /**
     * Set at the end of init. Until then postError drops reports without storing them.
     */
    private boolean isInit = false;
    /**
     * Keeps only one report in flight at a time. Both upload callbacks clear it.
     */
    private boolean isUploading = false;
    /**
     * Name of the SharedPreferences file that holds pending reports, one JSON string per timestamp
     * key.
     */
    private static final String filePath = "ZENBERIX_PLAYER_ERROR_LOGS";
    private ZenbeRixFileUploader uploader;
    /**
     * One model instance is reused for every report. localRecord overwrites its fields each time,
     * so getLogModel returns the data of the most recent report.
     */
    private PlayerErrorLog logModel;
    /**
     * In-memory queue of pending reports in arrival order. Uploads always take index 0.
     */
    private List<PlayerErrorLogItem> listPlayerErrorLogs;
    private String userNumber;
    private String entityNumber;

    private SharedPreferences sharedPreferences;

    /**
     * Package-private, so instances are created only within this package.
     */
    ZenbeRixPlayerErrorLogger() {
        this.uploader = ZenbeRixFileUploader.getInstance();
        this.logModel = new PlayerErrorReportModel();
        this.listPlayerErrorLogs = new ArrayList<>();
        // Both numbers start as empty strings rather than null, so the null checks in uploadError
        // pass even before init or setEntityNumber supply real values.
        this.userNumber = "";
        this.entityNumber = "";
    }

    public void init(Application application, String userNumber) {
        this.userNumber = userNumber;
        this.sharedPreferences = application.getSharedPreferences(filePath, Context.MODE_PRIVATE);
        // Runs before isInit is set, so reports restored from disk begin uploading before any new
        // report can be posted.
        initQuene();
        isInit = true;
    }

    private void initQuene() {
        if (sharedPreferences != null) {
            Gson gson = new Gson();
            JsonObject value;
            // Every stored value was written by localRecord with putString, which is why the cast
            // to String holds. Restored items follow the map's iteration order, which need not
            // match timestamp order.
            Map<String, ?> allEntries = sharedPreferences.getAll();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String key = entry.getKey();
                value = gson.fromJson((String) entry.getValue(), JsonObject.class);
                listPlayerErrorLogs.add(createItem(key, value));
            }
            uploadError();
        }
    }

    public PlayerErrorLog getLogModel() {
        return logModel;
    }

    /**
     * The three maps are turned into JSON right away in localRecord, so later changes by the
     * caller don't alter the queued report text.
     */
    public void postError(HashMap<String, String> playerLogs, HashMap<String, String> netLogs, HashMap<String, String> dnsLogs) {
        if (!isInit) {
            return;
        }
        // The timestamp serves as both the storage key and the report's ust field. Two reports in
        // the same millisecond share a key: the second overwrites the first on disk while both
        // stay in the queue.
        String key = getCurrentSystemTime();
        // Inserting at size() appends, which gives first-in, first-out uploads.
        listPlayerErrorLogs.add(listPlayerErrorLogs.size(), createItem(key, localRecord(playerLogs, netLogs, dnsLogs, key)));
        uploadError();
    }

    private void uploadError() {
        // Returns at once if an upload is already running or the queue is empty.
        if (!isUploading && listPlayerErrorLogs != null && listPlayerErrorLogs.size() > 0 && userNumber != null && entityNumber != null) {
            isUploading = true;
            // The head item is read but not removed. It leaves the queue only after a successful
            // upload.
            final PlayerErrorLogItem item = listPlayerErrorLogs.get(0);
            final String key = item.getKey();
            final JsonObject value = item.getValue();

            uploader.uploadPlayerErrorLogs(buildBody(value), new OnLogUploadCallback() {
                @Override
                public void onSuccess() {
                    // 如果上传成功，则表示之前的错误已经上报了，删除掉
                    if (sharedPreferences != null) {
                        // Removing the persisted copy keeps it from being reloaded and sent again
                        // on the next init.
                        if (sharedPreferences.contains(key)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove(key);
                            editor.apply();
                        }

                    }
                    if (listPlayerErrorLogs != null && listPlayerErrorLogs.size() > 0) {
                        listPlayerErrorLogs.remove(item);
                    }
                    isUploading = false;
                    // Calling back into uploadError drains the queue one report per round trip,
                    // until the queue is empty or an upload fails.
                    uploadError();
                }

                @Override
                public void onFailure() {
                    // The report stays at the head of the queue and in storage. Nothing retries
                    // until the next postError or init calls uploadError.
                    isUploading = false;
                }

                @Override
                public void onProgress(long progress) {

                }
            });
        }
    }

    private PlayerErrorLogItem createItem(String key, JsonObject value) {
        PlayerErrorLogItem item = new PlayerErrorLogItem();
        item.setKey(key);
        item.setValue(value);
        return item;
    }

    /**
     * Upload body: the two numbers, plus the whole report as a JSON string under video_log.
     */
    private HashMap<String, String> buildBody(JsonObject video_log) {
        HashMap<String, String> map = new HashMap<>();
        map.put("entity_number", entityNumber);
        map.put("user_number", userNumber);
        map.put("video_log", video_log.toString());
        return map;
    }

    /**
     * Fills the shared model and serializes it with Gson using its runtime class. It then parses
     * the text back into a JsonObject for the queue and writes the same JSON to storage under the
     * timestamp. apply writes to disk asynchronously.
     */
    private JsonObject localRecord(HashMap<String, String> playerLogs, HashMap<String, String> netLogs, HashMap<String, String> dnsLogs, String timeStamp) {

        logModel.setUst(timeStamp);
        logModel.setPlayerLog(playerLogs);
        logModel.setNetLog(netLogs);
        logModel.setDnsLog(dnsLogs);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(logModel);

        JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonStr);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(timeStamp, jsonObject.toString());
            editor.apply();
        }
        return jsonObject;
    }

    private String getCurrentSystemTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Can be called at any time. Only uploads built afterwards carry the new value.
     */
    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }
}
