/*
 * Multi-item list adapter base that reports a show event at most once per distinct item, then
 * hands row binding to the subclass's convertItem. Each item seen in convert is recorded in
 * showMap, so rebinding during scrolling does not report it again until clearHubbleCache empties
 * the map. An empty showEventId turns reporting off, and one lazily created loading dialog is
 * shared by showLoading and dismissLoading.
 */
package com.hk.zenvenix.common.ui.adapter;

import android.text.TextUtils;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.HubbleAdapterCache;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class StudentBaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> implements HubbleAdapterCache {
    /**
     * Maps item toString plus hashCode to the logger id already reported; items with equal strings
     * and hash codes share one key.
     */
    private Map<String, String> showMap = new HashMap<>();
    private String showEventId;
    private LoadingDialog mLoadingDialog;

    public StudentBaseMultiItemQuickAdapter(String showEventId) {
        super(null);
        this.showEventId = showEventId;
    }

    @Override
    protected void convert(K helper, T item) {
        String key = item.toString() + "_" + item.hashCode();
        if (!TextUtils.isEmpty(showEventId) && !showMap.containsKey(key)) {
            int index = helper.getAdapterPosition();
            // Adapter positions count the header row, so with a header the first data item at
            // position 1 is reported as index 0.
            if (getHeaderLayout() != null) {
                index -= 1;
            }
            try {
                // The cast runs before put, so an item that is not a BaseItem is never recorded
                // and throws again on each bind; if only the report fails, the key is already
                // stored and is not retried.
                showMap.put(key, ((BaseItem) item).getLoggerId());
                HubbleStatisticsSDK.onEventV2(helper.itemView.getContext(), "4",
                        showEventId, ((BaseItem) item).getLoggerId(), String.valueOf(index));
            } catch (Exception e) {
                // 非BaseItem或上报失败时忽略
            }
        }
        convertItem(helper, item);
    }

    protected abstract void convertItem(K helper, T item);

    protected void showLoading() {
        // Without mContext no dialog is made and nothing shows.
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
            // This only applies with onlyDown set; any nonzero direction lets items animate again
            // each time they appear.
            isFirstOnly(direction == 0);
        }
    }

    private int direction;

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }
}
