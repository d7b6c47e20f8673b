/*
 * Binds the rows of a credit-earning task list. Each row shows the task name, an HTML description
 * with the credit amount, an icon and an action button. One shared click listener is attached to
 * each button when its holder is created. That listener finds the row's item and position through
 * view tags, which convertItem refreshes on every bind, so the two methods must keep using the
 * same tag keys. A click on a task that has a scheme either navigates at once and records a
 * statistics event, or first asks for confirmation when the task carries pop text.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CreditTaskSignModel;
import com.hk.brivonix.study.ui.credit.view.IconTextView;
import com.hk.brivonix.study.util.HtmlTextUtil;
import com.hk.brivonix.study.view.dialog.SingleCheckDialog;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewUtil;

public class CreditTaskAdapter extends StudentBaseQuickAdapter<CreditTaskSignModel.NewTaskInfo.CreditTaskItem, BaseViewHolder> {
    /**
     * Logger id sent with every direct-click statistics event; it stays null until setLoggerId is
     * called, and a later call only affects clicks made after it.
     */
    private String mLoggerId;

    public CreditTaskAdapter() {
        super(R.layout.study_recycler_item_credit_task, null);
    }

    public void setLoggerId(String logger_id) {
        mLoggerId = logger_id;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder helper = super.onCreateViewHolder(parent, viewType);
        // The listener is set once per holder rather than once per bind, because it reads its data
        // from tags and not from a captured item, so recycled rows still act on the item they
        // currently show.
        helper.getView(R.id.student_recycler_item_credit_task_btn).setOnClickListener(btnClickListener);
        return helper;
    }

    /**
     * A single listener instance is shared by every row's button; it must not keep any per-row
     * state of its own.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the item that convertItem stored on the button; a missing item or an empty
            // scheme makes the click do nothing.
            final CreditTaskSignModel.NewTaskInfo.CreditTaskItem item = ViewUtil.getViewTagObjcet(v,
                    R.id.adapter_item_data, CreditTaskSignModel.NewTaskInfo.CreditTaskItem.class);
            if (item != null && !TextUtils.isEmpty(item.scheme)) {
                // Non-empty pop text is shown as the message of a confirmation dialog with no
                // title and no checkbox, so navigation waits for the user.
                if (!TextUtils.isEmpty(item.pop)){
                    final String msg = item.pop;
                    SingleCheckDialog dialog = new SingleCheckDialog(v.getContext());
                    dialog.show();
                    dialog.setTitleGone();
                    dialog.setMessage(msg);
                    dialog.setCheckMessageGone();
                    dialog.setCancelMessage("取消");
                    dialog.setConfirmMessage("确定");
                    // The checkbox callback is left empty because the check message is hidden;
                    // confirm dismisses and then navigates to the scheme, while cancel only
                    // dismisses.
                    dialog.setSingleCheckDialogListener(new SingleCheckDialog.SingleCheckDialogListener() {
                        @Override
                        public void onCheckBoxSelect(boolean isSelect) {

                        }
                        @Override
                        public void onConfirmSelect() {
                            dialog.dismiss();
                            BJActionUtil.sendToTarget(v.getContext(), item.scheme);
                        }

                        @Override
                        public void onCancelSelect() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else {
                    // Position saved at bind time by convertItem; it is reported as the last field
                    // of the click event.
                    int index = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
                    BJActionUtil.sendToTarget(v.getContext(), item.scheme);
                    //点击跳转
                    HubbleStatisticsSDK.onEventV2(v.getContext(), "2", "37141084", mLoggerId, String.valueOf(index));
                }
            }
        }
    };

    @Override
    protected void convertItem(BaseViewHolder helper, CreditTaskSignModel.NewTaskInfo.CreditTaskItem item) {
        helper.setText(R.id.student_recycler_item_credit_task_name, item.name);
        // Builds the description as HTML so only the number is orange; for credit 5 the text reads
        // "可获得 5 学分" with the 5 highlighted.
        HtmlTextUtil.showHtmlText((TextView) helper.getView(R.id.student_recycler_item_credit_task_desc), "可获得 <font color=\"#FF6C00\">" + item.credit + "</font> 学分");

        // A finished task disables its button, and a disabled view does not deliver clicks, so
        // btnClickListener only runs for open tasks.
        helper.getView(R.id.student_recycler_item_credit_task_btn).setEnabled(!item.finish);
        // These two tags are the only link between the bound data and btnClickListener.
        helper.getView(R.id.student_recycler_item_credit_task_btn).setTag(R.id.adapter_item_data, item);
        helper.getView(R.id.student_recycler_item_credit_task_btn).setTag(R.id.adapter_item_position, helper.getAdapterPosition());

        // Both branches reset the drawable, label and alpha because views are recycled. A finished
        // row gets no icon, the item's buttonFont label and 40% opacity. An open row gets the
        // score icon on the right, a label such as "+5" for credit 5, white text and full opacity.
        if (item.finish) {
            ((IconTextView) helper.getView(R.id.student_recycler_item_credit_task_btn)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            helper.setText(R.id.student_recycler_item_credit_task_btn, item.buttonFont);
            ((IconTextView) helper.getView(R.id.student_recycler_item_credit_task_btn)).setAlpha(0.4f);
            ((IconTextView) helper.getView(R.id.student_recycler_item_credit_task_btn)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else {

            ((IconTextView) helper.getView(R.id.student_recycler_item_credit_task_btn)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.study_ic_score), null);
            helper.setText(R.id.student_recycler_item_credit_task_btn, "+" + item.credit);
            helper.setTextColor(R.id.student_recycler_item_credit_task_btn, ContextCompat.getColor(mContext, R.color.resource_library_white));
            ((IconTextView) helper.getView(R.id.student_recycler_item_credit_task_btn)).setAlpha(1);

        }
        ImageLoader
                .with(helper.itemView.getContext())
                .doTransform()
                .load(item.icon, (ImageView) helper
                        .getView(R.id.student_recycler_item_credit_task_icon));
    }
}
