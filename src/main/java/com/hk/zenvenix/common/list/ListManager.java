/*
 * Drives a pull-to-refresh, paged list bound to a RefreshRecyclerView. A fluent chain sets the
 * adapter, URL, request parameters, result data class and empty/error views, and then load or
 * loadRefresh starts the first request. Refresh and load-more both go through loadData, which
 * either sends a GET through the shared client and parses the reply into the configured ListData
 * type, or asks a ListDataInterceptor on a background thread. Results go to bindData, which posts
 * to the view to replace or append items. Failures go to failedHandler, which reports the error
 * and shows a placeholder. The isLoading flag, loadDataMode and the pager from the last reply are
 * shared state across these calls, and release cancels any request in flight.
 */
package com.hk.zenvenix.common.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.NetException;
import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.network.ClientHolder;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.NewAsyncHttpResponseHandler;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.ui.view.IndexRefreshHeader;
import com.hk.zenvenix.common.ui.view.PlaceholderView;
import com.hk.zenvenix.common.ui.view.RefreshRecyclerView;
import com.hk.zenvenix.common.ui.view.RequestExceptionView;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HttpUtil;
import com.hk.zenvenix.common.util.JsonParse;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds the list view only through a WeakReference, so nearly every method first checks that it is
 * still reachable and otherwise returns without doing anything. Instances are created only through
 * with.
 */
public class ListManager {

    /**
     * loadDataMode takes one of these two values; it decides whether results replace or append,
     * and whether finishRefresh or finishLoadMore ends the spinner.
     */
    public static final int LOAD_DATA_MODE_REFRESH = 0;
    public static final int LOAD_DATA_MODE_MORE = 1;

    /**
     * Cleared by release, after which every view-dependent method returns early.
     */
    private WeakReference<RefreshRecyclerView> weakReference;
    private BaseQuickAdapter adapter;
    private HttpParams params;
    /**
     * Null means the next request is for the first page; firstRefresh resets it. A successful
     * reply that carries a pager replaces it, and loadData reads it to add the page or
     * cursor/status parameters.
     */
    private IPager pager;
    private View customEmptyView;

    private OnRequestListener onRequestListener;
    /**
     * Handle of the in-flight network request, kept so release can cancel it.
     */
    private IRequest requestCall;
    /**
     * Defaults to 0, so isPullDownRefresh reports true before any load has run.
     */
    private int loadDataMode;
    /**
     * Must be a ListData subtype; without it the network path shows the empty view and a toast
     * instead of sending a request.
     */
    private Class dataClass;
    /**
     * Guard that makes loadData drop a new request while one is still running.
     */
    private boolean isLoading;
    //true时，请求时和加载更多时，都用page替换cursor
    private boolean isUsePage;
    //进度
    private boolean isUesProgress = true;

    /**
     * Created lazily by loadRefresh from the view's context and reused for every later request.
     */
    private LoadingDialog processDialogUtil;

    private String url;

    /**
     * When set, loadData skips url, dataClass and params entirely and pulls items from this
     * interceptor instead.
     */
    private ListDataInterceptor listDataInterceptor;

    //是否支持ListView空数据情况有Header

    private boolean isIgnoreHeaderEmpty;
    /**
     * False turns addEmptyToHeaderLayout into a no-op.
     */
    private boolean isUseHeaderEmpty = true;

    /**
     * Placeholder currently inserted into the adapter's header layout, and the show type it was
     * built for; it is rebuilt only when that type changes.
     */
    private PlaceholderView headerEmpty;
    private int headerEmptyType;
    /**
     * Default empty/error view installed by the constructor. bindData shows it with type 0 for
     * empty data; failedHandler uses 1 when the HTTP response code was 200 and 2 otherwise.
     */
    private RequestExceptionView commonExceptionView;

    private IndexRefreshHeader.OnStateChangedListener mOnStateChangedListener;

    /**
     * Load-more stays disabled until a reply's pager reports more data. The manager registers its
     * own refresh and load-more listeners. The state-change lambda reads mOnStateChangedListener
     * at event time, so that listener can be set later. The retry button restarts from the first
     * page with the dialog.
     */
    private ListManager(RefreshRecyclerView v) {
        if (v != null) {
            v.setEnableLoadMore(false);
        }
        weakReference = new WeakReference<>(v);
        if (weakReference.get() != null) {
            weakReference.get().setOnRefreshListener(refreshListener);
            weakReference.get().setOnLoadMoreListener(loadMoreListener);
            weakReference.get().setOnStateChangedListener((refreshZone, isRefreshing, progress) -> {
                if (mOnStateChangedListener != null) {
                    mOnStateChangedListener.onStateChanged(refreshZone, isRefreshing, progress);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            commonExceptionView = new RequestExceptionView(weakReference.get().getContext());
            commonExceptionView.setRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRefresh();
                }
            });
            weakReference.get().setEmptyView(commonExceptionView, params);
        }
    }

    /**
     * The only way to create a manager; a null view yields one whose calls all return early.
     */
    public static ListManager with(RefreshRecyclerView view) {
        return new ListManager(view);
    }

    /**
     * Must be called before any load: bindData, failedHandler and the header-placeholder methods
     * dereference adapter without a null check.
     */
    public ListManager adapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        if (weakReference.get() != null) {
            weakReference.get().setAdapter(adapter);
        }
        return this;
    }

    /**
     * Starts the view's refresh animation; with the default listener this leads to firstRefresh,
     * unless setOnRefreshListener has replaced it.
     */
    public void autoRefresh() {
        if (weakReference.get() == null) {
            return;
        }
        this.weakReference.get().autoRefresh();
    }

    public <T extends ListData> ListManager dataClass(Class<T> dataClass) {
        this.dataClass = dataClass;
        return this;
    }

    public ListManager dataInterceptor(ListDataInterceptor listDataInterceptor) {
        this.listDataInterceptor = listDataInterceptor;
        return this;
    }

    public ListManager emptyButtonText(@StringRes int stringId) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyButtonText(stringId);
        }
        return this;
    }

    public ListManager emptyButtonText(String text) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyButtonText(text);
        }
        return this;
    }

    /**
     * Goes to the view only when commonExceptionView is null, i.e. after release or when the view
     * was null at construction.
     */
    public ListManager emptyClickListener(View.OnClickListener listener) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyClickListener(listener);
        } else if (weakReference.get() != null) {
            weakReference.get().setOnEmptyClickListener(listener);
        }
        return this;
    }

    /**
     * Applied to both the default exception view and the view's own empty image.
     */
    public ListManager emptyImage(@DrawableRes int imgId) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyImage(imgId);
        }
        if (weakReference.get() != null) {
            weakReference.get().setEmptyImg(imgId);
        }
        return this;
    }

    public ListManager emptyOperate(View view) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyOperate(view);
        }
        return this;
    }

    /**
     * The header placeholder is updated only if one is currently displayed.
     */
    public ListManager emptyTip(@StringRes int stringId) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyTip(stringId);
        }
        if (headerEmpty != null) {
            headerEmpty.setTip(stringId);
        }
        if (weakReference.get() != null) {
            weakReference.get().setEmptyTip(stringId);
        }
        return this;
    }

    public ListManager emptyTip(String text) {
        if (commonExceptionView != null) {
            commonExceptionView.setEmptyTip(text);
        }
        if (headerEmpty != null) {
            headerEmpty.setTip(text);
        }
        if (weakReference.get() != null) {
            weakReference.get().setEmptyTip(text);
        }
        return this;
    }

    public ListManager emptyView(View view) {
        return emptyView(view, null);
    }

    /**
     * customEmptyView is remembered so bindData reinstalls it on an empty result; a failed refresh
     * swaps commonExceptionView back in as the empty view.
     */
    public ListManager emptyView(View view, FrameLayout.LayoutParams layoutParams) {
        if (weakReference.get() != null) {
            customEmptyView = view;
            weakReference.get().setEmptyView(view, layoutParams);
        }
        return this;
    }

    public ListManager emptyViewLayout(FrameLayout.LayoutParams layoutParams) {
        if (commonExceptionView != null && layoutParams != null) {
            commonExceptionView.setLayoutParams(layoutParams);
        }
        return this;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public IPager getPager() {
        return pager;
    }

    public void setPager(IPager pager) {
        this.pager = pager;
    }

    public RefreshRecyclerView getView() {
        return weakReference.get();
    }

    /**
     * See isIgnoreHeaderEmpty; the flag is read on each empty or failed refresh.
     */
    public ListManager ignoreHeaderEmpty(boolean isIgnoreHeaderEmpty) {
        this.isIgnoreHeaderEmpty = isIgnoreHeaderEmpty;
        return this;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isPullDownRefresh() {
        return loadDataMode == LOAD_DATA_MODE_REFRESH;
    }

    /**
     * Same as loadRefresh but never shows the loading dialog.
     */
    public void load() {
        if (weakReference.get() == null) {
            return;
        }
        firstRefresh();
    }

    /**
     * 从头开始刷新
     */
    public void loadRefresh() {
        if (weakReference.get() == null) {
            return;
        }
        // The dialog is dismissed by dismissLoadingDialog once the request succeeds or fails.
        if (isUesProgress) {
            if (processDialogUtil == null) {
                if (weakReference.get().getContext() != null) {
                    processDialogUtil = new LoadingDialog(weakReference.get().getContext());
                }
            }
            if (processDialogUtil != null) {
                processDialogUtil.showLoading();
            }
        }
        firstRefresh();
    }

    public ListManager onStateChangedListener(IndexRefreshHeader.OnStateChangedListener mOnStateChangedListener) {
        this.mOnStateChangedListener = mOnStateChangedListener;
        return this;
    }

    /**
     * setParams reads the current url field to choose how the token is attached, so url should be
     * set before params.
     */
    public ListManager params(HttpParams params) {
        this.params = params;
        setParams();
        return this;
    }

    /**
     * 设置刷新控件的footer
     *
     * @param footer
     * @return
     */
    public ListManager recyclerFooter(RefreshFooter footer) {
        if (weakReference.get() != null) {
            weakReference.get().setFooter(footer);
        }
        return this;
    }

    public ListManager recyclerHeader(RefreshHeader header) {
        if (weakReference.get() != null) {
            weakReference.get().setHeader(header);
        }
        return this;
    }

    /**
     * 刷新auth_token和sign
     * @return
     */
    public ListManager refreshAuthToken() {
        if (params == null) {
            return this;
        }
        if (weakReference.get() == null) {
            return this;
        }
        String auto = "";
        auto = UserHolderUtil.getUserHolder().getAutoAuth();

        if (HttpUtil.isNewInterface(url)) {
            params.setAuthToken(auto);
        } else {
            params.add("auth_token", auto);
            params.configSignatrue(url, auto);
        }
        return this;
    }

    /**
     * If a request is running, it is cancelled and the spinner for the current mode is closed with
     * no delay. Clearing the reference then turns every later view-dependent call into a no-op.
     */
    public void release() {
        if (isLoading) {
            if (requestCall != null) {
                requestCall.cancel();
                requestCall = null;
            }
            if (weakReference.get() != null) {
                if (loadDataMode != LOAD_DATA_MODE_REFRESH) {
                    weakReference.get().finishLoadMore(0);
                } else {
                    weakReference.get().finishRefresh(0);
                }
            }
            isLoading = false;
        }
        weakReference.clear();
        commonExceptionView = null;
        customEmptyView = null;
    }

    /**
     * When set, onFailed replaces the default failure toast, onLoadBefore can edit params right
     * before each request, and onSuccess receives the parsed data before it is bound.
     */
    public ListManager requestListener(OnRequestListener requestListener) {
        this.onRequestListener = requestListener;
        return this;
    }

    /**
     * recyclerview滚到到第一条
     */
    public void scrollToTop() {
        if (weakReference.get() == null) {
            return;
        }
        weakReference.get().scrollToTop();
    }

    /**
     * Replaces the manager's own load-more listener, so loadData(LOAD_DATA_MODE_MORE) is no longer
     * triggered by the view.
     */
    public ListManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (weakReference.get() == null) {
            return this;
        }
        weakReference.get().setOnLoadMoreListener(listener);
        return this;
    }

    /**
     * Replaces the manager's own refresh listener, so pull-to-refresh no longer calls
     * firstRefresh.
     */
    public ListManager setOnRefreshListener(OnRefreshListener listener) {
        if (weakReference.get() == null) {
            return this;
        }
        weakReference.get().setOnRefreshListener(listener);
        return this;
    }

    public ListManager setPredictiveAnimations(boolean enabled) {
        if (weakReference.get() != null) {
            weakReference.get().setPredictiveAnimations(enabled);
        }
        return this;
    }

    public ListManager supportsChangeAnimation(boolean enabled) {
        if (weakReference.get() != null) {
            weakReference.get().setSupportChangeAnimations(enabled);
        }
        return this;
    }

    /**
     * Besides the request target, the URL selects, through HttpUtil, the success code, the JSON
     * keys for data, message and logger id, and the signing scheme.
     */
    public ListManager url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 是否允许开启HeaderEmpty模式
     * @param useHeaderEmpty true为支持
     * @return
     */
    public ListManager useHeaderEmpty(boolean useHeaderEmpty) {
        this.isUseHeaderEmpty = useHeaderEmpty;
        return this;
    }

    /**
     * True sends "page" from pager.fetchNext() instead of "cursor" and "status".
     */
    public ListManager usePage(boolean isUsePage) {
        this.isUsePage = isUsePage;
        return this;
    }

    /**
     * 是否在请求时显示进度框
     *
     * @param useProgress false隐藏
     * @return
     */
    public ListManager useProgress(boolean useProgress) {
        this.isUesProgress = useProgress;
        return this;
    }

    /**
     * Type follows commonExceptionView.show: 0 for empty, 1 or 2 for failures. When the same type
     * is already shown, nothing is rebuilt, so repeated empty refreshes do not stack placeholders.
     * Otherwise the old placeholder is removed and a new one is added centred with a 35dp top
     * margin, then adapter data is cleared so only the headers and placeholder remain. Needs a
     * live view for the dp conversion.
     */
    private void addEmptyToHeaderLayout(int type) {
        if (!isUseHeaderEmpty || commonExceptionView == null) {
            return;
        }
        if (headerEmpty == null || headerEmptyType != type) {
            headerEmptyType = type;
            removeEmptyToHeaderLayout();
            LinearLayout container = adapter.getHeaderLayout();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DpPx.dip2px(weakReference.get().getContext(), 35.0F), 0, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            headerEmpty = commonExceptionView.createPlaceholderView(type);
            container.addView(headerEmpty, params);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts to the view so UI changes happen on the view's thread, including when called from the
     * interceptor's background thread. The reference is checked again inside because release may
     * run between post and execution.
     */
    private void bindData(final List<? extends BaseItem> items) {
        if (weakReference.get() == null) {
            return;
        }
        weakReference.get().post(new Runnable() {
            @Override
            public void run() {
                if (weakReference.get() == null) {
                    return;
                }
                boolean hasMore = false;
                if (items != null && items.size() != 0) {
                    weakReference.get().showList();
                    // On refresh, any header placeholder is removed and the data replaced.
                    // Load-more is re-enabled only when the pager reports more; otherwise it stays
                    // off, as firstRefresh left it.
                    if (loadDataMode == LOAD_DATA_MODE_REFRESH) {
                        removeEmptyToHeaderLayout();//删除手动加到头部的空视图
                        if (adapter instanceof HubbleAdapterCache) {
                            ((HubbleAdapterCache) adapter).clearHubbleCache();
                        }

                        weakReference.get().finishRefresh();
                        adapter.replaceData(items);
                        if (pager != null && pager.isMore()) {
                            weakReference.get().setNoMoreData(false);
                            weakReference.get().setEnableLoadMore(true);
                        }
                    } else {
                        // On load-more, finishLoadMore(0) keeps paging open, otherwise the footer
                        // is marked as having no more data; the items are appended either way.
                        if (pager != null && pager.isMore()) {
                            hasMore = true;
                        }
                        if (hasMore) {
                            weakReference.get().finishLoadMore(0);
                        } else {
                            weakReference.get().finishLoadMoreWithNoMoreData();
                        }
                        adapter.addData(items);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Empty result with header views: the list stays visible so the headers are
                    // not hidden, and the empty state goes into the header unless
                    // isIgnoreHeaderEmpty is set.
                    LinearLayout container = adapter.getHeaderLayout();
                    if (container != null && container.getChildCount() > 0) {
                        if (loadDataMode == LOAD_DATA_MODE_REFRESH) {
                            if (adapter instanceof HubbleAdapterCache) {
                                ((HubbleAdapterCache) adapter).clearHubbleCache();
                            }
                            weakReference.get().finishRefresh();
                            if (isIgnoreHeaderEmpty) {
                                if (customEmptyView != null) {
                                    weakReference.get().setEmptyView(customEmptyView);
                                }
                                weakReference.get().showEmpty();
                                if (commonExceptionView != null && customEmptyView == null) {
                                    commonExceptionView.show(0);
                                }
                            } else {
                                addEmptyToHeaderLayout(0);
                            }
                        } else {
                            weakReference.get().finishLoadMoreWithNoMoreData();
                        }

                        weakReference.get().showList();
                    } else {
                        //空视图不在头部的情况下
                        if (loadDataMode == LOAD_DATA_MODE_REFRESH) {
                            if (customEmptyView != null) {
                                weakReference.get().setEmptyView(customEmptyView);
                            }
                            weakReference.get().showEmpty();
                            weakReference.get().finishRefresh();
                            if (commonExceptionView != null && customEmptyView == null) {
                                commonExceptionView.show(0);
                            }
                        } else {
                            weakReference.get().finishLoadMore(false);
                        }
                    }

                    // Applies to every empty result: a pager that reports no more data closes
                    // paging even after a refresh.
                    if (pager != null && !pager.isMore()) {
                        weakReference.get().finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when progress is disabled. With an Activity context it skips dismissal while
     * the Activity is finishing. When the view is gone, so that the context is null, it still
     * dismisses a showing dialog.
     */
    private void dismissLoadingDialog() {
        if (!this.isUesProgress) {
            return;
        }
        Context context = null;
        if (weakReference.get() == null) {
            context = null;
        } else {
            context = weakReference.get().getContext();
        }
        if (context == null) {
            if (processDialogUtil != null) {
                if (processDialogUtil.isShowing()) {
                    processDialogUtil.dismissLoading();
                }
            }
        } else if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (processDialogUtil != null) {
                    if (processDialogUtil.isShowing()) {
                        processDialogUtil.dismissLoading();
                    }
                }
            }
        } else {
            if (processDialogUtil != null) {
                if (processDialogUtil.isShowing()) {
                    processDialogUtil.dismissLoading();
                }
            }
        }
    }

    /**
     * Reports to CrashReport: a NetException is unwrapped to its inner throwable. Without a
     * throwable, a synthetic one is posted only when message is non-empty, e.g. responseCode 200,
     * code 1004, message "x" gives "responseCode=200/code=1004/x".
     */
    private void failedHandler(int responseCode, int code, String message, Throwable throwable) {
        if (throwable != null) {
            if (throwable instanceof NetException) {
                NetException exception = (NetException) throwable;
                CrashReport.postCatchedException(exception.getThrowable());
            } else {
                CrashReport.postCatchedException(throwable);
            }
        } else {
            if (!TextUtils.isEmpty(message)) {
                CrashReport.postCatchedException(new Throwable("responseCode=" + responseCode + "/" + "code=" + code + "/" + message));
            }
        }

        //失败，因为没有返回data或者responsecode不是200
        if (onRequestListener != null) {
            onRequestListener.onFailed(code, message);
        } else {
            if (weakReference.get() != null) {
                ToastUtils.showShortToast(weakReference.get().getContext(), message);
            }
        }

        // Closes the spinner for the current mode and clears isLoading before deciding what to
        // display.
        recyclerReset();

        isLoading = false;
        dismissLoadingDialog();
        // Only refresh failures change the empty/error display; a failed load-more leaves existing
        // items as they are.
        if (isPullDownRefresh()) {
            LinearLayout container = adapter.getHeaderLayout();
            //判断是否有头部布局，和是否忽略头部空白页
            if (!isIgnoreHeaderEmpty && (container != null && container.getChildCount() > 0)) {
                if (weakReference.get() != null) {
                    weakReference.get().showList();
                    // 1 when the server answered 200 with a non-success code or unparsable data, 2
                    // for transport failures. The two-argument onFailure always passes 0, so it
                    // yields 2.
                    final int type = responseCode == 200 ? 1 : 2;
                    addEmptyToHeaderLayout(type);
                }
            } else {
                if (weakReference.get() != null) {
                    if (commonExceptionView != null) {
                        weakReference.get().setEmptyView(commonExceptionView);
                    }
                    weakReference.get().showEmpty();
                }
                if (responseCode == 200) {
                    if (commonExceptionView != null) {
                        commonExceptionView.show(1);
                    }
                } else {
                    if (commonExceptionView != null) {
                        commonExceptionView.show(2);
                    }
                }
            }

            // After a failed refresh, paging stays off until a later refresh succeeds with more
            // data.
            if (weakReference.get() != null) {
                weakReference.get().setEnableLoadMore(false);
            }
        }
    }

    /**
     * Dropping the pager and the paging keys makes the next request start from the first page.
     * Load-more stays disabled until bindData sees a pager with more data.
     */
    private void firstRefresh() {
        this.pager = null;
        if (params != null) {
            params.remove("cursor");
            params.remove("status");
            params.remove("page");
        }
        if (weakReference.get() != null) {
            weakReference.get().setEnableLoadMore(false);
        }
        loadData(LOAD_DATA_MODE_REFRESH);
    }

    private void loadData(int type) {
        // A request arriving while another is running is dropped, e.g. a pull-to-refresh during a
        // load-more does nothing.
        if (isLoading) {
            return;
        }
        isLoading = true;
        this.loadDataMode = type;
        if (weakReference.get() == null) {
            return;
        }

        if (listDataInterceptor == null) {
            Context context = weakReference.get().getContext();
            // Invalid setup: the spinner is closed and the empty view shown, and no request is
            // sent.
            if (TextUtils.isEmpty(url)) {
                recyclerReset();
                weakReference.get().showEmpty();
                ToastUtils.showShortToast(context.getResources().getString(R.string.common_invalid_url));
                return;
            }
            if (dataClass == null) {
                recyclerReset();
                weakReference.get().showEmpty();
                ToastUtils.showShortToast(context.getResources().getString(R.string.common_invalid_data_class));
                return;
            }

            // Created on first use and given the auth token immediately.
            if (params == null) {
                params = new HttpParams();
                setParams();
            }

            //配置paging参数
            if (pager != null){
                if (isUsePage) {
                    params.add("page", String.valueOf(pager.fetchNext()));
                } else {
                    params.addV1("cursor", pager.fetchCursor());
                    params.addV1("status", pager.fetchStatus());
                }
            }

            params.createLoggerId();

            if (onRequestListener != null) {
                onRequestListener.onLoadBefore(params, loadDataMode);
            }

            // Sends a GET through the shared client; the returned handle lets release cancel it.
            requestCall = ClientHolder.client.get(weakReference.get().getContext(), url, params, new NewAsyncHttpResponseHandler() {
                @Override
                public void onFailure(int code, byte[] bytes, Throwable throwable) {
                    String str = null;
                    if (bytes != null) {
                        str = new String(bytes);
                    }
                    failedHandler(0, code, str, throwable);
                }

                @Override
                public void onSuccess(int code, byte[] bytes) {
                    // The reply is judged by its JSON "code" against the URL-specific success
                    // code, not by the HTTP status.
                    String json = new String(bytes);

                    JSONObject jsonObject = JsonParse.parseObject(json);
                    int status = jsonObject.getInteger("code");
                    if (status == HttpUtil.getSuccessCode(url)) {
                        String loggerId = jsonObject.getString(HttpUtil.getLoggerIdKey(url));
                        ListData dataObject = null;
                        try {
                            // A parse exception is reported with responseCode 200, so a refresh
                            // shows failure type 1.
                            dataObject = (ListData) JsonParse.parseJavaObject(jsonObject.getString(HttpUtil.getDataKey(url)), dataClass);
                        } catch (Exception e) {
                            e.printStackTrace();
                            failedHandler(200, status, "json parsing failure!", e);
                            return;
                        }
                        if (dataObject == null) {
                            //解析data值为空了
                            String message = jsonObject.getString(HttpUtil.getMessageKey(url));
                            failedHandler(200, status, message, null);
                        } else {
                            // Each item is stamped with the reply's logger id before binding.
                            List<? extends BaseItem> list = dataObject.getList();
                            if (list != null && list.size() > 0) {
                                for (int i = 0, len = list.size(); i < len; i++) {
                                    list.get(i).setLoggerId(loggerId);
                                }
                            }
                            IPager pagerObj = dataObject.getPager();
                            // A reply without a pager keeps the previous one, so the next
                            // load-more reuses its cursor or page.
                            if (pagerObj != null) {
                                pager = pagerObj;
                            }
                            //data已解析成功
                            if (onRequestListener != null) {
                                onRequestListener.onSuccess(dataObject, json, loggerId);
                            }
                            bindData(list);
                            // isLoading is cleared once bindData has posted its work, which may
                            // run slightly later on the view's thread.
                            isLoading = false;
                            dismissLoadingDialog();
                        }
                    } else {
                        // 这些code表示登录状态失效，注销当前用户
                        if (status == 1004 || status == 1003 || status == 1005) {
                            UserHolderUtil.CANCEL_LOGIN = 1;
                            UserHolderUtil.getUserHolder().cancelUser();
                        }
                        // Any non-success code, including the ones that cancel the user above,
                        // ends in failedHandler with responseCode 200.
                        String message = jsonObject.getString(HttpUtil.getMessageKey(url));
                        failedHandler(200, status, message, null);
                    }
                }

                @Override
                public void onFailure(int responseCode, int code, byte[] bytes, Throwable throwable) {
                    String str = null;
                    if (bytes != null) {
                        str = new String(bytes);
                    }
                    failedHandler(responseCode, code, str, throwable);
                }
            });
        } else {
            // getList runs on a new thread with the current pager, null for the first page. The
            // pager is then taken from the interceptor after bindData has posted the items.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isLoading = true;
                    final List<? extends BaseItem> list = listDataInterceptor.getList(pager);

                    bindData(list);
                    pager = listDataInterceptor.getPager();

                    dismissLoadingDialog();
                    isLoading = false;
                }
            }).start();
        }
    }

    /**
     * Default pull-to-refresh handler: always restarts from the first page.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            firstRefresh();
        }
    };

    /**
     * Default load-more handler: fetches the next page using the current pager.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            loadData(LOAD_DATA_MODE_MORE);
        }
    };

    /**
     * finishLoadMore(false) ends the footer animation as a failed load.
     */
    private void recyclerReset() {
        if (weakReference.get() == null) {
            return;
        }
        if (loadDataMode == LOAD_DATA_MODE_REFRESH) {
            weakReference.get().finishRefresh();
        } else {
            weakReference.get().finishLoadMore(false);
        }
    }

    /**
     * The reference is cleared even if the header was already empty, so the next
     * addEmptyToHeaderLayout always builds a fresh placeholder.
     */
    private void removeEmptyToHeaderLayout() {
        if (headerEmpty != null) {
            LinearLayout container = adapter.getHeaderLayout();
            if (container != null && container.getChildCount() > 0) {
                container.removeView(headerEmpty);
            }
            headerEmpty = null;
        }
    }

    /**
     * New-style interfaces carry the token through setAuthToken; others add an "auth_token"
     * parameter plus a signature computed from the URL and token.
     */
    private void setParams() {
        if (params != null) {
            if (weakReference.get() == null) {
                return;
            }

            String auto = "";
            auto = UserHolderUtil.getUserHolder().getAutoAuth();

            if (HttpUtil.isNewInterface(url)) {
                params.setAuthToken(auto);
            } else {
                params.add("auth_token", auto);
                params.configSignatrue(url, auto);
            }
        }
    }

}
