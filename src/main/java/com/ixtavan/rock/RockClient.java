/*
 * Entry point for reading toggles. Construction immediately calls ToggleService.initToggles. init
 * builds a client and stores it as the shared instance, while newInstance builds one without
 * storing it. Instance methods delegate to the ToggleService.
 */
package com.ixtavan.rock;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtavan.rock.http.pojo.Toggle;
import com.ixtavan.rock.service.ToggleService;
import com.ixtavan.rock.utils.Logger;

import java.util.Map;

public class RockClient {

    /**
     * Set only by init; getDefault and getInstance throw NullPointerException while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    private static RockClient INSTANCE;

    private final ToggleService toggleService;

    RockClient(ToggleService toggleService) {
        this.toggleService = toggleService;
        // Runs during build, so toggle initialization starts as soon as a client is created.
        initToggles();
    }

    public static RockClient getDefault() {
        if (INSTANCE == null) throw new NullPointerException("RockClient is null , please init first");
        return INSTANCE;
    }

    /**
     * 这个方法其实是 {@link RockClient#getDefault()}
     */
    @Deprecated
    public static RockClient getInstance() {
        if (INSTANCE == null) throw new NullPointerException("RockClient is null , please init first");
        return INSTANCE;
    }

    public static void init(@NonNull Application app, @NonNull RockBuilder builder) {
        // Calling init again replaces the shared instance; clients obtained earlier keep their own
        // service.
        INSTANCE = builder.build(app);
    }

    /**
     * 提前初始化 toggles
     */
    private void initToggles() {
        toggleService.initToggles();
    }

    @NonNull
    public static RockClient newInstance(@NonNull Application app, @NonNull RockBuilder builder) {
        // Each call creates a separate client and ToggleService, which getDefault does not return.
        return builder.build(app);
    }

    public static void setLogger(@NonNull Logger.ILogger ILogger) {
        Logger.setLogger(ILogger);
    }

    @NonNull
    public Map<String, String> getParams() {
        return toggleService.getParams();
    }

    @NonNull
    public Toggle getToggle(@NonNull String subject) {
       return toggleService.getToggle(subject);
    }

    public void getToggleAsync(@NonNull String subject, @Nullable ToggleCallback callback) {
        toggleService.getToggleAsync(subject, callback);
    }

    public void setUserId(@NonNull String userId) {
        toggleService.setUserId(userId);
    }
}
