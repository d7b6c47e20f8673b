/*
 * Keeps one paged list of DBDataModel items in step with an HTTP endpoint, a local database cache
 * and a PagingListView. refresh sends the request without a page key and flags it in paramBundle,
 * and next sends it with the page value taken from the last reply's pager object. The shared
 * updataListener handles each reply on mHandler's thread: it clears or extends mList, saves to the
 * database according to SaveMode, and reports REFRESH, LOAD_MORE or REQUEST_FAILED. Only one
 * request runs at a time, guarded by the call field. The local edit methods change mList and the
 * database together and report CONTENT_CHANGED.
 */
package com.valravia.student.manager.listdata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.baijiahulian.common.networkv2.BJNetCall;
import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.util.CustomerDBUtil;
import com.valravia.student.ui.viewsupport.EmptyView;
import com.valravia.student.ui.viewsupport.paginglistview.PagingListView;
import com.common.lib.common.NetworkState;
import com.common.lib.database.sqlite.WhereBuilder;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.common.lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用条件：1，要求返回数据包含分页字段信息; 2，带到column字段的model继承至DBDataModel
 *
 * @param <T>
 */
public class ListDataManager<T extends DBDataModel> implements IData {
    /**
     * Request in flight, or null; refresh and next start a request only while it is null, and each
     * reply, success or failure, sets it back to null.
     */
    private BJNetCall call;
    /**
     * Made with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this manager; successful replies are applied and events are posted on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Read from has_more of the pager object; next requests a page only while it is true.
     */
    private boolean hasMore = false;
    /**
     * When true, every successful reply calls next at once, so pages keep loading until hasMore
     * turns false.
     */
    private boolean autoRequest = false;
    /**
     * getList returns this same instance, not a copy, so it is changed in place and never
     * replaced.
     */
    private List<T> mList = new ArrayList<T>();
    private RequestParams mParams;
    private CustomerDBUtil mDBUtil;
    private CustomerDBUtil.DBType mDBType = CustomerDBUtil.DBType.TYPE_COMMON;
    private IDataListener<T> dataListener;
    /**
     * When empty, the whole response body is parsed as the item array, and parseJson is not
     * called, so the pager fields keep their previous values.
     */
    public String listTag = "items";//数据解析出来后，列表的标示
    public String pagerInfoTag = "pager";//分页对象
    public String hasMoreTag = "has_more";//下一页标示
    public String nextPageTag = "next_page";//下一页
    public String totalCountTag = "total_page";//总页数
    /**
     * refresh removes this key from the URL parameters so the server sends its first page; next
     * sets it to the stored next value.
     */
    public String requestPageTag = "page";//默认请求的page key
    /**
     * Value for the rows' type column; it scopes the delete on refresh and the query in getList,
     * and when it is empty the whole table for clzz is used instead.
     */
    public String mType;
    /**
     * Passed to the database queries; on a reply, true appends the new items at the end of mList
     * and false puts them at the front.
     */
    public boolean desc = true;
    /**
     * Set after the first database load in getList, so the cache is read only once, even when that
     * load finds nothing.
     */
    public boolean isHadGetDataFromDB = false;
    public PagingListView mPagingListView;
    public EmptyView emptyView;
    /**
     * Page value to request next, read from next_page of the pager object; reset to 0 when a reply
     * has no pager object.
     */
    private int next = 0;
    /**
     * Read from total_page of the pager object; getTotalCount returns it only while hasMore holds.
     */
    private int totalCount;
    private Class<T> clzz;
    private DataFilter<T> mfilter;
    public SaveMode mode = SaveMode.SAVE_ONE_PAGE;

    public static enum SaveMode {//保存到数据库的方式
        SAVE_ONE_PAGE,//只保存第一页的数据
        AWAYS,// 保存所有显示过的数据
        NEVER// 不保存到数据库
    }

    public ListDataManager(RequestParams params, String type, Class<T> clzz) {
        this(params, type, clzz, CustomerDBUtil.DBType.TYPE_COMMON);
    }

    public void setListener(IDataListener<T> listener) {
        this.dataListener = listener;
    }

    public ListDataManager(RequestParams params, String type, Class<T> clzz, CustomerDBUtil.DBType dbType) {
        this(params, type, clzz, dbType, true);
    }

    /**
     * @param params   请求参数
     * @param type     数据类型
     * @param dbType   CustomerDBUtil
     * @param desc     数据库查询、更新，是排序否
     */
    public ListDataManager(RequestParams params, String type, Class<T> clzz, CustomerDBUtil.DBType dbType, boolean desc) {
        this.mType = type;
        this.desc = desc;
        this.clzz = clzz;
        mParams = params;
        mDBType = dbType;
        // Each manager gets its own CustomerDBUtil for the chosen database; setDBType replaces the
        // type and the util together.
        mDBUtil = CustomerDBUtil.newInstance(dbType);
    }

    public void setListView(PagingListView pagingListView) {
        setListView(pagingListView, null);
    }

    /**
     * @param listViewEmptyHint listView 空试图提示信息
     */
    public void setListView(PagingListView pagingListView, String listViewEmptyHint) {
        this.mPagingListView = pagingListView;
        emptyView = mPagingListView.getEmptyView();
        // The footer stays hidden until a reply shows that more pages exist.
        mPagingListView.hiddenFooterView();
        // Stored even when null or empty; reloadByOnview passes this value to showEmpty.
        emptyHint = listViewEmptyHint;
        if (!TextUtils.isEmpty(listViewEmptyHint))
            emptyView.setEmptyLayoutInstructionText(emptyHint);

        // Pull-to-refresh maps to refresh(null, false), which skips the empty view's progress
        // state; reaching the end of the list maps to next.
        mPagingListView.setDataListener(new PagingListView.DataListener() {

            @Override
            public void onRefresh() {
                refresh(null, false);
            }

            @Override
            public void onLoading() {
                next();
            }
        });
    }

    public void setAutoRequest(boolean auto) {
        this.autoRequest = auto;
    }

    public void setSaveMode(SaveMode mode) {
        this.mode = mode;
    }

    public void setListTag(String tag) {
        listTag = tag;
    }

    public void setDBType(CustomerDBUtil.DBType dbType) {
        this.mDBType = dbType;
        mDBUtil = CustomerDBUtil.newInstance(dbType);
    }

    /**
     * Runs after every reply and posts to the main thread. With no network connection it shows a
     * prompt whose button opens the system wireless settings; otherwise it shows the empty image
     * with emptyHint.
     */
    private void reloadByOnview() {
        handle.post(new Runnable() {
            @Override
            public void run() {
                if (emptyView != null) {
                    // 0: no network connection
                    if (AppContext.networkState.getNetworkType() == NetworkState.NETWORK_TYPE_UNCONNECT) {
                        emptyView.showEmpty(R.drawable.ic_find_wifi_n, "当前无网络连接, 请检查系统网络设置", "网络设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                emptyView.getContext().startActivity(intent);
                            }
                        });
                    } else {
                        emptyView.showEmpty(R.drawable.ic_emptypage, emptyHint, null, null);
                    }
                }
            }
        });
    }

    /**
     * 解析分页信息
     *
     * @param resultObject
     */
    public void parseJson(JSONObject resultObject) {
        // Each pager field is overwritten only when its key is present, and a null pager value
        // changes nothing. A reply without a pager key resets all three fields, which stops
        // paging. Example: {"pager":{"has_more":true,"next_page":3}} sets hasMore to true and next
        // to 3 and leaves totalCount unchanged.
        if (null != resultObject && resultObject.containsKey(pagerInfoTag)) {
            JSONObject pagerInfoObj = resultObject.getJSONObject(pagerInfoTag);
            if (null != pagerInfoObj) {
                if (pagerInfoObj.containsKey(hasMoreTag)) {
                    hasMore = pagerInfoObj.getBoolean(hasMoreTag);
                }
                if (pagerInfoObj.containsKey(nextPageTag)) {
                    next = pagerInfoObj.getIntValue(nextPageTag);
                }
                if (pagerInfoObj.containsKey(totalCountTag)) {
                    totalCount = pagerInfoObj.getIntValue(totalCountTag);
                }
            }
        } else {
            hasMore = false;
            next = 0;
            totalCount = 0;
        }
    }

    public void onRequestEvent(final int type, final String message, final HttpResponse response, final Bundle bundle) {
        Runnable event = new Runnable() {
            @Override
            public void run() {
                // The listener is read when the event runs, so one cleared by release or
                // cancelHttpCall before a posted event runs is not called.
                if (dataListener != null) {
                    dataListener.onEvent(type, message, ListDataManager.this, response, bundle);
                }
            }
        };
        // On the handler's own thread (a success, see updataListener) it is told at once, so the
        // adapter hears of the changed list before the list view lays out again.
        if (Looper.myLooper() == mHandler.getLooper()) event.run(); else mHandler.post(event);
    }

    /**
     * One instance serves every request; the refresh flag in the request's paramBundle tells
     * first-page replies from later pages.
     */
    HttpListener updataListener = new HttpListener() {

        @Override
        public void onSucceed(final HttpResponse result, final RequestParams params) {
            // The list that the adapters hold is changed on the handler's (main) thread only.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    succeed(result, params);
                }
            });
        }

        private void succeed(HttpResponse result, RequestParams params) {
            // Set by refresh and removed by next, so it is true only for a first-page reply.
            boolean refresh = params.paramBundle.getBoolean("refresh", false);
            if (!TextUtils.isEmpty(listTag)) {
                JSONObject resultObject = result.getResultJSONObject();
                parseJson(resultObject);
            }
            List<T> list = null;
            long startTime = System.currentTimeMillis();
            // On refresh, the cached rows for mType (or the whole table when mType is empty) and
            // mList are cleared before the new page is added, so a refresh replaces the list
            // rather than merging into it.
            if (refresh) {
                if (!(mode == SaveMode.NEVER)) {
                    if (!TextUtils.isEmpty(mType)) {
                        WhereBuilder wb = WhereBuilder.b();
                        wb.and("type", "=", mType);
                        mDBUtil.delete(clzz, wb);
                    } else {
                        mDBUtil.deleteAll(clzz);
                    }
                }
                mList.clear();
            }
            // A parse failure is printed and treated like an empty page, so the reply is still
            // reported as a success with no new items.
            if (!TextUtils.isEmpty(result.result)) {
                try {
                    if (!TextUtils.isEmpty(listTag)) {
                        list = result.parseArray(result.getListJSONObejct(listTag), clzz);
                    } else {
                        list = result.parseArray(result.result, clzz);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (list == null) {
                list = new ArrayList<T>();
            }
            Logger.d("list data manager > saveOrUpdateAll delay1 " + (System.currentTimeMillis() - startTime));
            if (list != null) {
                // With desc the page goes to the end; otherwise it goes to the front, so a list
                // [c, d] that receives page [a, b] becomes [a, b, c, d].
                if (desc)
                    mList.addAll(list);
                else if (mList.size() > 0)
                    mList.addAll(0, list);
                else
                    mList.addAll(list);
                // SAVE_ONE_PAGE writes only first-page replies, so the cache holds just the latest
                // first page; AWAYS writes every page received.
                if (mode == SaveMode.SAVE_ONE_PAGE) {
                    if (refresh) {
                        mDBUtil.saveOrUpdate(list, mType);
                    }
                } else if (mode == SaveMode.AWAYS) {
                    mDBUtil.saveOrUpdate(list, mType);
                } else if (mode == SaveMode.NEVER) {//do nothing

                }
            }
            Logger.d("list data manager > saveOrUpdateAll delay2 " + (System.currentTimeMillis() - startTime));
            // Posted to the list view; the footer is shown only if hasNext holds after this
            // reply's pager was parsed.
            mPagingListView.post(new Runnable() {
                @Override
                public void run() {
                    mPagingListView.setRefreshing(false);
                    if (hasNext())
                        mPagingListView.showFooterView();
                    else
                        mPagingListView.hiddenFooterView();
                }

            });

            // Events carry mParams.paramBundle, so the bundle of a REFRESH event still holds
            // refresh=true.
            if (refresh) {
                onRequestEvent(IDataListener.REFRESH, result.message, result, mParams.paramBundle);
            } else {
                onRequestEvent(IDataListener.LOAD_MORE, result.message, result, mParams.paramBundle);
            }
            reloadByOnview();
            // Cleared before the automatic next call below, so that call is not refused with
            // DO_REQUESTING.
            call = null;
            if (autoRequest)
                next();
        }

        @Override
        public void onFailure(int errorNo, String strMsg, RequestParams params) {
            onRequestEvent(IDataListener.REQUEST_FAILED, strMsg, null, mParams.paramBundle);
            mPagingListView.post(new Runnable() {
                @Override
                public void run() {
                    mPagingListView.setRefreshing(false);
                }

            });
            reloadByOnview();
            call = null;
        }

    };

    /**
     * Linear scan that compares getSeqId with equals and returns the first match; a null id or an
     * absent id returns null.
     */
    public T getItemByID(String id) {
        T model = null;
        for (int i = 0; i < mList.size(); i++) {
            model = mList.get(i);
            if (model.getSeqId().equals(id))
                break;
            else
                model = null;
        }
        return model;
    }

    @Override
    public void refresh() {
        refresh(null, true);
    }

    public void refresh(String pageTag) {
        refresh(pageTag, true);
    }

    /**
     * If a request is already running, no new one starts, but the progress view is still shown
     * when asked for. Removing the page key makes the request fetch the first page, and the method
     * is set to GET on each call.
     */
    public void refresh(String pageTag, boolean showEmptyView) {
        if (call == null) {
            String s = TextUtils.isEmpty(pageTag) ? requestPageTag : pageTag;
            mParams.removeUrlPamamKey(s);
            mParams.setHttpMethod(RequestParams.HttpMethod.GET);
            mParams.paramBundle.putBoolean("refresh", true);
            call = ServiceApi.getInstance().doHttpRequest(mParams, updataListener);
        }
        if (emptyView != null && showEmptyView) {
            handle.post(new Runnable() {
                @Override
                public void run() {
                    emptyView.showProgress();
                }
            });
        }
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public void next() {
        next(null, null);
    }

    /**
     * A non-empty key replaces the page parameter name and sends value under it; a non-empty value
     * alone overrides the stored page under requestPageTag. Example: next("cursor", "abc") sends
     * cursor=abc, and next(null, null) with next at 3 sends page=3.
     */
    public void next(String key, String value) {
        if (hasNext()) {
            String curNextPageTag = requestPageTag;
            String curNextPageValue = String.valueOf(next);
            if (!TextUtils.isEmpty(key)) {
                curNextPageTag = key;
                curNextPageValue = value;
            }
            if (!TextUtils.isEmpty(value)) {
                curNextPageValue = value;
            }
            if (call == null) {
                // Removing the refresh flag makes the reply append to the list and report
                // LOAD_MORE instead of replacing the list.
                mParams.paramBundle.remove("refresh");
                mParams.removeUrlPamamKey(curNextPageTag);
                mParams.put(curNextPageTag, curNextPageValue);
                call = ServiceApi.getInstance().doHttpRequest(mParams, updataListener);
            } else {
                // A request is already running: the listener is told at once, on the calling
                // thread, instead of a second request starting.
                if (dataListener != null) {
                    dataListener.onEvent(IDataListener.DO_REQUESTING, null, this, null, mParams.paramBundle);
                }
            }
        } else {
            // The footer is hidden and NO_NEXT is sent only when a listener is registered.
            if (dataListener != null) {
                mPagingListView.hiddenFooterView();
                dataListener.onEvent(IDataListener.NO_NEXT, null, this, null, mParams.paramBundle);
            }
        }
    }

    @Override
    public void release() {
        dataListener = null;
        mList.clear();
    }

    @Override
    public int getTotalCount() {
        // While more pages exist this returns the value read under totalCountTag; once paging ends
        // it returns how many items are loaded.
        return hasMore ? totalCount : mList.size();
    }

    @Override
    public int getCurrentCount() {
        return mList.size();
    }

    /**
     * Finds the old entry through the model's equals, swaps in t at that index and saves it; a
     * null t or one not held changes nothing and returns false.
     */
    public boolean update(T t) {
        if (t != null && mList.contains(t)) {
            int index = mList.indexOf(t);
            mList.set(index, t);
            mDBUtil.saveOrUpdate(t, mType);
            if (dataListener != null)
                dataListener.onEvent(IDataListener.CONTENT_CHANGED, null, this, null, mParams.paramBundle);
            return true;
        }
        return false;
    }

    public void saveOrUpdate(T t) {
        saveOrUpdate(t, true);
    }

    /**
     * Adds every item without checking mList for equal entries, unlike saveOrUpdate; passing false
     * for notify skips the CONTENT_CHANGED event.
     */
    public void saveList(List<T> t, boolean addToFrist, boolean notify) {
        if (!addToFrist) {
            mList.addAll(t);
        } else if (mList.size() > 0) {
            mList.addAll(0, t);
        } else
            mList.addAll(t);
        mDBUtil.saveOrUpdate(t, mType);
        if (dataListener != null && notify) {
            dataListener.onEvent(IDataListener.CONTENT_CHANGED, null, this, null, mParams.paramBundle);
        }
    }

    /**
     * An item equal to one already held replaces it in place; a new one goes to the front or to
     * the end. A null t is ignored and sends no event.
     */
    public void saveOrUpdate(T t, boolean addToFrist) {
        if (t != null) {
            if (mList.contains(t)) {
                mList.set(mList.indexOf(t), t);
            } else if (!addToFrist) {
                mList.add(t);
            } else if (mList.size() > 0) {
                mList.add(0, t);
            } else
                mList.add(t);
            mDBUtil.saveOrUpdate(t, mType);
            if (dataListener != null)
                dataListener.onEvent(IDataListener.CONTENT_CHANGED, null, this, null, mParams.paramBundle);
        }
    }

    /**
     * 用于数据的更新
     *
     * @param t
     */
    public void saveOrUpdate2Top(T t) {
        // Moves t to the front even when it is already held, by removing the first equal entry and
        // inserting t at index 0; the database write goes through saveOrUpdate2Top.
        if (mList.contains(t))
            mList.remove(t);
        if (mList.size() > 0) {
            mList.add(0, t);
        } else
            mList.add(t);
        mDBUtil.saveOrUpdate2Top(t, mType);
        if (dataListener != null)
            dataListener.onEvent(IDataListener.CONTENT_CHANGED, null, this, null, mParams.paramBundle);
    }

    /**
     * Removes the first equal entry from mList and the row from the database, and reports
     * CONTENT_CHANGED even when t was not held.
     */
    public void delete(T t) {
        mList.remove(t);
        mDBUtil.delete(t);
        if (dataListener != null)
            dataListener.onEvent(IDataListener.CONTENT_CHANGED, null, this, null, mParams.paramBundle);
    }

    public boolean contains(T t) {
        return mList.contains(t);
    }

    @Override
    public List<T> getList() {
        return getList(null);
    }

    @Override
    public List<T> getList(DataFilter filter) {
        // The first call while mList is empty loads the cached rows for mType, or all rows of clzz
        // when mType is empty, unless mode is NEVER. With no filter the live mList is returned;
        // with a filter, a new list of the items it accepts.
        if (mList.size() == 0 && !isHadGetDataFromDB) {
            long startTime = System.currentTimeMillis();
            List<T> list = null;
            if (!(mode == SaveMode.NEVER)) {
                if (!TextUtils.isEmpty(mType)) {
                    WhereBuilder wb = WhereBuilder.b();
                    wb.and("type", "=", mType);
                    list = mDBUtil.find(clzz, wb, desc);
                } else {
                    list = mDBUtil.findALL(clzz, desc);
                }
            }

            if (list != null) {
                mList.addAll(list);
            }
            isHadGetDataFromDB = true;
            Logger.d("list data manager > findAll delay" + (System.currentTimeMillis() - startTime));
        }
        if (filter == null)
            return mList;
        else {
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < mList.size(); i++) {
                T t = mList.get(i);
                if (filter.filter(t))
                    list.add(t);
            }
            return list;
        }
    }


    @Override
    public void setFileter(DataFilter filter) {
        mfilter = filter;
    }

    private String emptyHint = "无相关数据";
    /**
     * Bound to the main looper, unlike mHandler; empty-view updates are posted here.
     */
    public Handler handle = new Handler(Looper.getMainLooper());

    @Override
    public void cancelHttpCall() {
        // Dropping the listener as well keeps any event of the cancelled request from reaching it;
        // clearing call lets refresh or next start a request again.
        dataListener = null;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

}
