/*
 * Base for cursor-paged question requests: a subclass supplies the URL, the query parameters, the
 * result class and how a response becomes listener callbacks. The constructor seeds more, total
 * and cursor from an optional pager. requestNextPage issues a GET through Request and routes the
 * outcome to dispatchSuccess or dispatchFailure. clear cancels a request that is still pending.
 * The paging fields are protected so a subclass can read cursor when building parameters and
 * advance it when a page arrives.
 */
package com.hk.brivonix.practice.util;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.io.Serializable;
import java.util.List;

public abstract class QuestionPage<T> implements Serializable {

    /**
     * Handle of the request in flight; set when a page is requested and reset to null once it
     * succeeds, fails or is cleared.
     */
    private IRequest mRequest;
    protected boolean more;
    protected int total;
    protected long cursor;


    /**
     * A null pager leaves more false, total 0 and cursor 0, the Java defaults.
     */
    public QuestionPage(IPager pager) {
        if (pager != null) {
            more = pager.isMore();
            total = pager.fetchTotal();
            cursor = pager.fetchCursor();
        }
    }

    /**
     * 根据传入的参数和当前的页码，构建请求参数
     */
    protected abstract HttpParams buildParams();

    /**
     * 请求的URL，由子类指定
     */
    protected abstract String getUrl();

    /**
     * 当请求成功后，把结果传递给子类，由子类根据指定的结果类型进行转换
     */
    protected abstract void dispatchSuccess(OnRequestListener listener, T result, String msg, String serverTime);

    /**
     * 当请求失败时调用
     */
    protected abstract void dispatchFailure(OnRequestListener listener, int code, String msg);

    /**
     * 获取请求相应的结果类
     */
    protected abstract Class<T> getResultClass();

    /**
     * 清理数据
     */
    public void clear() {
        // Only a pending request is cancelled; after any response mRequest is already null, so
        // this does nothing.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    public long getCursor() {
        return cursor;
    }

    public int getTotal() {
        return total;
    }

    public boolean hasMore() {
        return more;
    }

    /**
     * 请求下一页数据
     *
     * @param listener 监听回调
     */
    public boolean requestNextPage(Context context, OnRequestListener listener) {
        // Without a context nothing is sent and false is returned, so the caller knows the
        // listener will not be called.
        if (context != null) {
            mRequest = Request.get(context, getUrl(), buildParams(), getResultClass(), new ApiListener<T>() {
                @Override
                public void onSuccess(T result, String msg, String serverTime) {
                    mRequest = null;
                    dispatchSuccess(listener, result, msg, serverTime);
                }

                @Override
                public void onFailed(int errType, String msg) {
                    mRequest = null;
                    dispatchFailure(listener, errType, msg);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 请求数据监听器
     */
    public interface OnRequestListener {
        /**
         * 请求成功
         */
        void onSuccess(List<? extends IQuestion> questionList);

        /**
         * 请求失败
         */
        void onFailed(String msg);
    }

}
