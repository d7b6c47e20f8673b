/*
 * Single-type list adapter base for BaseItem rows that reports a show event at most once per
 * distinct item through HubbleUtil, then calls convertItem, which does nothing unless overridden.
 * Subclasses add event fields through getShowParams, and the shared showMap, emptied by
 * clearHubbleCache, stops repeat reports while scrolling. An empty showEventId turns reporting
 * off, and a lazily created loading dialog is shared by showLoading and dismissLoading.
 */
package com.hk.zenvenix.common.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.HubbleAdapterCache;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class StudentBaseQuickAdapter<T extends BaseItem, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> implements HubbleAdapterCache {

    private Map<String, String> showMap = new HashMap<>();
    private String showEventId;
    private LoadingDialog mLoadingDialog;

    public StudentBaseQuickAdapter(int layoutResId, String showEventId) {
        super(layoutResId);
        this.showEventId = showEventId;
    }

    @Override
    protected void convert(K helper, T item) {
        String key = item.toString() + "_" + item.hashCode();
        if (!TextUtils.isEmpty(showEventId) && !showMap.containsKey(key)) {
            int index = helper.getAdapterPosition();
            // Header rows count in adapter positions, so one header shifts every reported index
            // down by one.
            if (getHeaderLayout() != null) {
                index -= 1;
            }
            showMap.put(key, item.getLoggerId());
            HashMap<String, String> params = getShowParams(item);
            // These two puts run after getShowParams, so they overwrite any index or logger_id a
            // subclass supplied, and the returned map must be mutable.
            params.put("index", String.valueOf(index));
            params.put("logger_id", item.getLoggerId());
            HubbleUtil.onShowEvent(helper.itemView.getContext(), showEventId, params);
        }
        convertItem(helper, item);
    }

    protected void convertItem(K helper, T item) {
    }

    protected void showLoading() {
        // The dialog is built only once, and only when mContext is set; later calls reuse it.
        if (mLoadingDialog == null && mContext != null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
    }

    @Override
    public void clearHubbleCache() {
        showMap.clear();
    }

    // ***************************动画部分**********************************
    private boolean onlyDown;

    public void onlyDownAnimation(boolean onlyDown) {
        this.onlyDown = onlyDown;
    }

    public void setShowEventId(String showEventId) {
        this.showEventId = showEventId;
    }

    /**
     * 记录滑动方向；只向下动画时，方向为0则动画只在Item首次显示时播放
     *
     * @param direction 滑动方向
     */
    public void slideDirection(int direction) {
        this.direction = direction;
        if (onlyDown) {
            isFirstOnly(direction == 0);
        }
    }

    private int direction;

    /**
     * Returns a fresh map on each bind, which convert then fills further; overrides should also
     * return a new mutable map.
     */
    protected HashMap<String, String> getShowParams(T item) {
        return new HashMap<>();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }
}
