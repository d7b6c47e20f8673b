/*
 * Callback through which a ListDataManager reports list events; type is one of the constants
 * below, and response is null for every event except the REFRESH and LOAD_MORE that follow a
 * successful reply.
 */
package com.valravia.student.manager.listdata;

import android.os.Bundle;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.common.lib.http.HttpResponse;

public interface IDataListener<T extends DBDataModel> {
    public static final int NO_NEXT = 0; //无下一页
    public static final int LOAD_MORE = 1;//加载更多
    public static final int REQUEST_FAILED = 2;//请求失败
    public static final int REFRESH = 3;//刷新
    public static final int CONTENT_CHANGED = 4;//数据改变
    /**
     * Sent by ListDataManager.next when a previous request is still running and no new one is
     * started.
     */
    public static final int DO_REQUESTING = 5;
    public void onEvent(int type, String message, ListDataManager<T> listDataManager, HttpResponse response, Bundle bundle);
}
