/*
 * Shows shipping progress for a gift. The shipping entries come from a serialized list in the
 * arguments, shown with the order label and number above them. An empty state replaces the list
 * when there are no entries. Tapping outside does not close the dialog. Only the close button
 * does.
 */
package com.hk.brivonix.study.ui.credit.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.ui.credit.adapter.LogisticsAdapter;
import com.hk.brivonix.study.view.EmptyView;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;

public class LogisticsDialogFragment extends StudentBaseDialogFragment {
    /**
     * Created only when entries exist, so it stays null in the empty state.
     */
    private LogisticsAdapter mAdapter;

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        viewQuery.id(R.id.student_dialog_fragment_logistics_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The layout manager is set here once, before initData possibly attaches the adapter.
        viewQuery.id(R.id.student_dialog_fragment_logistics_recycler)
                .view(RecyclerView.class)
                .setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_logistics;
    }

    @Override
    protected void initData() {
        // The list is read as a raw ArrayList under the key "list". A null or empty list goes to
        // the empty-state branch.
        ArrayList models = (ArrayList) getArguments().getSerializable("list");
        if (models != null && models.size() != 0) {
            String orderName = getArguments().getString("name");
            String orderNum = getArguments().getString("number");

            // For example, with no name and number "123" the line below shows "快递单号:123". A
            // missing number turns into "null" through string concatenation.
            orderName = TextUtils.isEmpty(orderName)?"快递单号" : orderName;

            mAdapter = new LogisticsAdapter();
            mAdapter.setData(models);

            // The visibility calls below pair with those in the else branch, so each state hides
            // the views that belong to the other.
            viewQuery.id(R.id.student_dialog_fragment_logistics_title).text("运输中");
            viewQuery.id(R.id.student_dialog_fragment_logistics_number).visible();
            viewQuery.id(R.id.student_dialog_fragment_logistics_number).text(orderName + ":" + orderNum);
            viewQuery.id(R.id.student_dialog_fragment_logistics_empty).gone();
            viewQuery.id(R.id.student_dialog_fragment_logistics_gr).visible();
            viewQuery.id(R.id.student_dialog_fragment_logistics_recycler).visible();
            viewQuery.id(R.id.student_dialog_fragment_logistics_recycler).view(RecyclerView.class)
                    .setAdapter(mAdapter);
        } else {
            //空页面
            viewQuery.id(R.id.student_dialog_fragment_logistics_title).text("该礼物暂未发货");
            // The number line, the list and the group view are hidden, leaving only the title and
            // the empty view.
            viewQuery.id(R.id.student_dialog_fragment_logistics_number).gone();
            viewQuery.id(R.id.student_dialog_fragment_logistics_recycler).gone();
            viewQuery.id(R.id.student_dialog_fragment_logistics_gr).gone();
            viewQuery.id(R.id.student_dialog_fragment_logistics_empty).visible();
            // The empty view's button is hidden, so the empty state offers only its tip text.
            viewQuery.id(R.id.student_dialog_fragment_logistics_empty).view(EmptyView.class).hideButton();
            viewQuery.id(R.id.student_dialog_fragment_logistics_empty).view(EmptyView.class)
                    .setTipText("暂无物流信息");
        }

    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return DpPx.dip2px(getContext(), 40);
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Turning off outside-touch cancelling leaves the close button as the only way to dismiss
        // the dialog by touch.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
