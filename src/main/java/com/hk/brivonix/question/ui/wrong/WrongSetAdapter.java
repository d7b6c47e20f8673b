/*
 * A list adapter for wrong-question rows that shows a name and a question count. Both tabs share
 * it. Each row's model is stored as a view tag in convertItem, and the shared click listener reads
 * it back from that tag. A source type of 1 passes the row id straight to the listener. Any other
 * source type checks the free flag, the permission state and the opened state first. When one of
 * these blocks the row, a tip dialog is shown instead.
 */
package com.hk.brivonix.question.ui.wrong;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.question.R;
import com.hk.brivonix.question.model.WrongListItemModel;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.ViewUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class WrongSetAdapter extends StudentBaseQuickAdapter<WrongListItemModel, BaseViewHolder> {

    /**
     * Chosen by the owning fragment, with 1 for chapters and 2 for papers; it decides whether a
     * click goes through the access checks.
     */
    private int sourceType;

    private GetWrongDetailListener listener;

    /**
     * Starts with no data; rows arrive later from the list loader that owns this adapter.
     */
    WrongSetAdapter(int sourceType, GetWrongDetailListener listener) {
        super(R.layout.question_recycler_item_wrong_set_chapter, null);
        this.sourceType = sourceType;
        this.listener = listener;
    }

    /**
     * One shared click listener is attached when each holder is created, not on every bind. The
     * clicked row is identified through the view tag, not through a position.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        BaseViewHolder baseViewHolder = super.createBaseViewHolder(view);
        baseViewHolder.itemView.setOnClickListener(mItemClickListener);
        return baseViewHolder;
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the model that convertItem placed on the row view, so a click only works on a
            // row that has been bound.
            WrongListItemModel item = ViewUtil.getViewTagObjcet(v, R.id.adapter_item_data, WrongListItemModel.class);
            if (sourceType == 1) {
                if(listener != null){
                    listener.getDetail(sourceType, String.valueOf(item.getId()));
                }
            } else {
                // Free rows skip the permission switch but still have to be opened before their
                // details can be shown.
                if (item.isFree()) {
                    isHasOpened(item);
                } else {
                    int permissionState = item.getPermissionState();
                    // Only the values 1, 0 and -1 are handled; any other permission state makes
                    // the click do nothing.
                    switch (permissionState) {
                        case 1:
                            //可用
                            isHasOpened(item);
                            break;
                        case 0:
                            //未购买
                            showUnPurchaseDlg();
                            break;
                        case -1:
                            //已过期
                            showExpiredDlg();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Opened rows go to the listener with their id as a string; rows not yet opened show a dialog
     * with their scheduled open time.
     */
    private void isHasOpened(WrongListItemModel item) {
        if (item.isHasOpened()) {
            if(listener != null){
                listener.getDetail(sourceType, String.valueOf(item.getId()));
            }
        } else {
            showOpenTimeDlg(item.getOpenTime());
        }
    }

    /**
     * The dialog text joins two string resources. Casting mContext to FragmentActivity requires
     * the adapter to be used inside a FragmentActivity; otherwise the cast throws.
     */
    private void showExpiredDlg() {
        String content = mContext.getString(R.string.question_paper_is_expired_need_repay) +
                mContext.getString(R.string.question_course_has_expired_staff_contact_information);
        DialogFactory.newTipBuilder().content(content).middle(mContext.getString(R.string.question_i_know_v2)).autoClose(true).
                show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void showOpenTimeDlg(String openTime) {
        // openTime is filled into the string resource as its format argument.
        DialogFactory.newTipBuilder().content(mContext.getString(R.string.question_paper_will_be_open, openTime)).
                middle(mContext.getString(R.string.question_i_know_v2)).autoClose(true).
                show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    private void showUnPurchaseDlg() {
        DialogFactory.newTipBuilder().content(mContext.getString(R.string.question_paper_is_not_purchase_need_pay)).
                middle(mContext.getString(R.string.question_i_know_v2)).autoClose(true).
                show(((FragmentActivity) mContext).getSupportFragmentManager());
    }

    /**
     * The row model is tagged onto the view first, so clicks can find it even if a later setText
     * fails. Any exception is reported through Bugly instead of crashing the list. For example, an
     * amount of 12 becomes "12" and is formatted into the question_topic_count text.
     */
    @Override
    protected void convertItem(BaseViewHolder helper, WrongListItemModel item) {
        try {
            helper.itemView.setTag(R.id.adapter_item_data, item);
            helper.setText(R.id.question_recycler_item_wrong_set_chapter_title, item.getName());
            helper.setText(R.id.question_recycler_item_wrong_set_chapter_count,
                    String.format(mContext.getString(R.string.question_topic_count), String.valueOf(item.getAmount())));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * paperId carries the row id as a string for both tabs. The chapter fragment treats it as a
     * chapter id.
     */
    public interface GetWrongDetailListener{
        void getDetail(int sourceType, String paperId);
    }
}
