/*
 * Builds a pop-up from a CreditShoppingUpgradeModel passed through the arguments. It fills a title
 * line, a list of rich-text message rows and a jump button. bindViews sets up the list and the
 * click handlers. initData fills the content only when the model is present and its popupFlag is
 * true. Tapping the jump text opens the schema and download address of the first jump message.
 * Both buttons send a statistics event.
 */
package com.hk.brivonix.study.ui.credit.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.CreditShoppingUpgradeModel;
import com.hk.brivonix.study.util.JumpToSuperHighUtil;
import com.hk.zenvenix.common.ui.adapter.StudentBaseQuickAdapter;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;
import com.tencent.bugly.crashreport.CrashReport;

public class CreditShoppingUpgradeDialogFragment extends StudentBaseDialogFragment {

    /**
     * Argument key shared by newInstance and initData.
     */
    private static final String EXTRA_UPGRADE_MODEL = "upgradeModel";

    private RecyclerView mRecyclerView;

    private CreditShoppingUpgradeDialogAdapter adapter;

    private CreditShoppingUpgradeModel mUpgradeModel;

    public static CreditShoppingUpgradeDialogFragment newInstance(CreditShoppingUpgradeModel upgradeModel) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_UPGRADE_MODEL, upgradeModel);
        CreditShoppingUpgradeDialogFragment fragment = new CreditShoppingUpgradeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_dialog_fragment_credit_shopping_upgrade;
    }

    @Override
    protected void initData() {
        // A missing value or a value of another type leaves mUpgradeModel null, so nothing is
        // filled and the jump click does nothing.
        Object o = getArguments().getSerializable(EXTRA_UPGRADE_MODEL);
        if (o instanceof CreditShoppingUpgradeModel) {
            mUpgradeModel = (CreditShoppingUpgradeModel) o;
        }
        // When popupFlag is false the dialog keeps whatever text its layout defines.
        if (mUpgradeModel != null && mUpgradeModel.popupFlag) {
            if (mUpgradeModel.topicMessage != null && !mUpgradeModel.topicMessage.isEmpty()) {
                viewQuery.id(R.id.credit_shopping_dialog_upgrade_tx).view(TextView.class).setText(mUpgradeModel.topicMessage);
            }
            if (mUpgradeModel.popupMessage != null && !mUpgradeModel.popupMessage.isEmpty()) {
                adapter = new CreditShoppingUpgradeDialogAdapter();
                // mRecyclerView must already have been assigned by bindViews, or this call fails.
                // The adapter is only created when there are popup messages.
                mRecyclerView.setAdapter(adapter);
                adapter.addData(mUpgradeModel.popupMessage);
                adapter.notifyDataSetChanged();

            }
            if (mUpgradeModel.jumpMessage != null && !mUpgradeModel.jumpMessage.isEmpty()) {
                // Only the first jump message is used. The click handler in bindViews reads the
                // same entry.
                CreditShoppingUpgradeModel.CreditShoppingUpgradeJumpMessage jumpMessage = mUpgradeModel.jumpMessage.get(0);
                viewQuery.id(R.id.credit_shopping_dialog_txt).view(TextView.class).setText(jumpMessage.content);
            }
        }

    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        mRecyclerView = viewQuery.id(R.id.credit_shopping_dialog_recycler_view).view(RecyclerView.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        viewQuery.id(R.id.credit_shopping_dialog_txt).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the null and empty checks here because the click can arrive whether or
                // not initData filled the model.
                if (mUpgradeModel != null && mUpgradeModel.jumpMessage != null && !mUpgradeModel.jumpMessage.isEmpty()) {
                    CreditShoppingUpgradeModel.CreditShoppingUpgradeJumpMessage jumpMessage = mUpgradeModel.jumpMessage.get(0);
                    JumpToSuperHighUtil.jump(jumpMessage.schema, jumpMessage.downLoadUrl);
                }
                // Sent on every tap, even when no jump happened.
                HubbleStatisticsSDK.onEventV2(getContext(), "2", "7649935027169280", null);
            }
        });

        viewQuery.id(R.id.credit_shopping_dialog_upgrade_close).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before dismissing, so the close is recorded even as the dialog goes away.
                HubbleStatisticsSDK.onEventV2(getContext(), "2", "7649929736316928", null);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Renders each popup message as a plain title above an HTML-formatted body.
     */
    public class CreditShoppingUpgradeDialogAdapter extends StudentBaseQuickAdapter<CreditShoppingUpgradeModel.CreditShoppingUpgradePopupMessage, BaseViewHolder> {
        public CreditShoppingUpgradeDialogAdapter() {
            super(R.layout.credit_shopping_upgrade_dialog_item_view, "");
        }

        @Override
        protected void convertItem(BaseViewHolder helper, CreditShoppingUpgradeModel.CreditShoppingUpgradePopupMessage item) {
            try {
                String contentBefore = item.content;
                // A fixed app-name string is wrapped in red font tags. Then "\r\n" is replaced
                // before "\n", so "a\r\nb" becomes "a<br />b" and not "a\r<br />b", which gives
                // one line break for each line ending.
                String contentEnd = contentBefore.replace("示例学习App", "<font color='#FF0000'>示例学习App</font>").replace("\r\n", "<br />").replace("\n", "<br />");
                TextView titleTV = (TextView) helper.getView(R.id.credit_shopping_upgrade_dialog_item_title);
                TextView contentTV = (TextView) helper.getView(R.id.credit_shopping_upgrade_dialog_item_content);
                titleTV.setText(item.title);
                contentTV.setText(Html.fromHtml(contentEnd));
            } catch (Exception e) {
                // Any exception, such as a null content value, is reported to the crash reporter
                // and that row is left unfilled rather than stopping the list.
                CrashReport.postCatchedException(e);
            }
        }
    }
}
