/*
 * Binds favourite entries into rows showing a name and a topic count, and turns a row tap into
 * either a detail request or an explanatory dialog. Each row's model is stored as a view tag
 * during binding, and one shared click listener, attached when each holder is created, reads that
 * tag back, so a recycled row acts on the item it currently shows. For source type
 * SOURCE_TYPE_ZHEN_TI a tap goes straight to the listener. For any other type, the item's free
 * flag, permission state and opened flag decide whether the listener is called or a tip dialog is
 * shown.
 */
package com.hk.brivonix.question.ui.favorite;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.FavoriteListItemModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ViewUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class FavoriteListAdapter extends StudentBaseQuickAdapter<FavoriteListItemModel, BaseViewHolder> {

    private int sourceType;
    private FavoriteDetailListener listener;

    public FavoriteListAdapter(int sourceType, FavoriteDetailListener listener) {
        super(R.layout.question_recycler_item_favorite_list, null);
        this.sourceType = sourceType;
        this.listener = listener;
    }

    /**
     * Permission states other than -1, 0 and 1 match no case, so such a tap does nothing.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FavoriteListItemModel model = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, FavoriteListItemModel.class);
            if (sourceType == FavoriteListFragment.SOURCE_TYPE_ZHEN_TI) {
                if (listener != null) {
                    listener.getDetail(model.getSourceId());
                }
            } else {
                if (model.isFree()) {
                    isHasOpened(model);
                } else {
                    int permissionState = model.getPermissionState();
                    switch (permissionState) {
                        case -1:
                            showExpiredDlg();
                            break;
                        case 0:
                            showUnPurchaseDlg();
                            break;
                        case 1:
                            isHasOpened(model);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Final gate shared by free items and by permission state 1: an opened item is passed to the
     * listener by its source id, otherwise a dialog shows the item's open time.
     */
    private void isHasOpened(FavoriteListItemModel model) {
        if (model.isHasOpened()) {
            if (listener != null) {
                listener.getDetail(model.getSourceId());
            }
        } else {
            showOpenTimeDlg(model.getOpenTime());
        }
    }

    /**
     * The three dialog helpers cast mContext to FragmentActivity to reach its fragment manager, so
     * the adapter must be used with a context of that type.
     */
    private void showExpiredDlg() {
        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getString(R.string.question_paper_is_expired_need_repay));
        sb.append(mContext.getString(R.string.question_course_has_expired_staff_contact_information));
        DialogFactory.newTipBuilder()
                .content(sb.toString())
                .middle(mContext.getString(R.string.question_i_know_v2))
                .autoClose(true)
                .show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void showOpenTimeDlg(String openTime) {
        DialogFactory.newTipBuilder()
                .content(mContext.getString(R.string.question_paper_will_be_open, openTime))
                .middle(mContext.getString(R.string.question_i_know_v2))
                .autoClose(true)
                .show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void showUnPurchaseDlg() {
        DialogFactory.newTipBuilder()
                .content(mContext.getString(R.string.question_paper_is_not_purchase_need_pay))
                .middle(mContext.getString(R.string.question_i_know_v2))
                .autoClose(true)
                .show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View itemView) {
        BaseViewHolder holder = super.createBaseViewHolder(itemView);
        // Attached once per holder rather than on every bind; the tag written in convertItem tells
        // the listener which item was tapped.
        holder.itemView.setOnClickListener(mItemClickListener);
        return holder;
    }

    @Override
    protected void convertItem(BaseViewHolder holder, FavoriteListItemModel item) {
        try {
            holder.itemView.setTag(R.id.adapter_item_data, item);
            holder.setText(R.id.question_recycler_item_favorite_list_title, item.getName());
            // The count is turned into text before formatting, so for a count of 12 the resource's
            // placeholder receives the string 12.
            holder.setText(R.id.question_recycler_item_favorite_list_count,
                    String.format(mContext.getString(R.string.question_topic_count), String.valueOf(item.getCount())));
        } catch (Exception e) {
            // A binding failure is reported to the crash service and swallowed, so the row stays
            // partly filled instead of failing the whole list.
            CrashReport.postCatchedException(e);
        }
    }

    public interface FavoriteDetailListener {
        void getDetail(int sourceId);
    }
}
