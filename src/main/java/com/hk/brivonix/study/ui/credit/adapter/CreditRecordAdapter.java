/*
 * Binds exchange records on the "my exchange" page. Virtual items show how long they stay valid
 * and when they expire. Physical items show a track-detail button. That button shows a logistics
 * dialog on the activity, either straight away when there is no logistics number, or after
 * fetching logistics info with a progress dialog shown during the request. The activity is held
 * weakly, so clicks after it is gone do nothing.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.api.CreditApi;
import com.hk.brivonix.study.model.CreditRecordModel;
import com.hk.brivonix.study.model.LogisticsResult;
import com.hk.brivonix.study.ui.credit.activity.MyExchangeActivity;
import com.hk.brivonix.study.ui.credit.fragment.LogisticsDialogFragment;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.DateFormatUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CreditRecordAdapter extends BaseQuickAdapter<CreditRecordModel.CreditRecordItem, BaseViewHolder> {
    /**
     * Holding the activity weakly lets it be collected even while this adapter is still
     * referenced.
     */
    private WeakReference<MyExchangeActivity> weakReference;

    public CreditRecordAdapter(MyExchangeActivity myExchangeActivity) {
        super(R.layout.study_item_student_credit_record);
        weakReference = new WeakReference<>(myExchangeActivity);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CreditRecordModel.CreditRecordItem item) {
        TextView trackNumber = helper.getView(R.id.item_student_credit_record_tv_track_number);
        TextView time = helper.getView(R.id.item_student_credit_record_tv_time);
        ImageView cover = helper.getView(R.id.item_student_credit_record_iv_cover);
        TextView name = helper.getView(R.id.item_student_credit_record_tv_name);
        TextView type = helper.getView(R.id.item_student_credit_record_tv_type);
        TextView effective = helper.getView(R.id.item_student_credit_record_tv_effective);
        TextView expire = helper.getView(R.id.item_student_credit_record_tv_expire);
        TextView trackDetail = helper.getView(R.id.item_student_credit_record_tv_track_detail);
        Group group = helper.getView(R.id.item_student_credit_record_virtual_group);

        // Text fields are cleared when the value is empty so that a recycled row does not keep its
        // earlier text.
        if (!TextUtils.isEmpty(item.trackNumber)) {
            trackNumber.setText(item.trackNumber);
        } else {
            trackNumber.setText("");
        }
        if (!TextUtils.isEmpty(item.createTime)) {
            time.setText(DateFormatUtil.getYearDateSpot(item.createTime));
        } else {
            time.setText("");
        }

        ImageLoader.with(mContext).centerCrop()
                .placeholder(R.drawable.study_shape_solid_fafafa)
                .error(R.drawable.study_shape_solid_fafafa)
                .load(item.coverUrl, cover);
        if (!TextUtils.isEmpty(item.typeName)) {
            type.setText(item.typeName);
        } else {
            type.setText("");
        }
        if (!TextUtils.isEmpty(item.entityName)) {
            name.setText(item.entityName);
        } else {
            name.setText("");
        }

        // The virtual group and the track-detail button are toggled in both branches, so a
        // recycled row never shows the controls of the other kind.
        if (item.isVirtual) {
            group.setVisibility(View.VISIBLE);
            trackDetail.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.effectiveDay)) {
                // The 天 suffix is added to the raw value, e.g. "30" becomes "30天".
                effective.setText(String.format("%s天", item.effectiveDay));
            } else {
                effective.setText("");
            }
            if (!TextUtils.isEmpty(item.expireTime)) {
                expire.setText(DateFormatUtil.getYearDateSpot(item.expireTime));
            } else {
                expire.setText("");
            }
        } else {
            group.setVisibility(View.GONE);
            trackDetail.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so it always captures the item currently
            // shown in this row.
            trackDetail.setOnClickListener(v -> {
                MyExchangeActivity activity;
                if (weakReference.get() != null) {
                    activity = weakReference.get();
                } else {
                    activity = null;
                }
                // Once the activity is gone the click returns early, which also skips the
                // statistics event below.
                if (activity == null) {
                    return;
                }

                // Without a logistics number no request is made; the dialog opens with an empty
                // number and a null list.
                if (TextUtils.isEmpty(item.logisticsNumber)) {
                    showLogisticsDialog(activity, "", null);
                } else {
                    // The progress dialog is shown before the request and dismissed in both
                    // callbacks, so it does not stay up after success or failure.
                    activity.showProgressDialog();
                    CreditApi.fetchLogisticsInfo(mContext, item.logisticsNumber, new ApiListener<LogisticsResult>() {
                        @Override
                        public void onSuccess(LogisticsResult logisticsResult, String errorMessage, String jsonString) {
                            // The dialog is shown only while the activity is alive and its
                            // fragment state is not yet saved, because showing a fragment after
                            // state is saved throws. The progress dialog is still dismissed either
                            // way.
                            if (!activity.isFinishing() && !activity.isDestroyed()
                                    && !activity.getSupportFragmentManager().isStateSaved()) {
                                showLogisticsDialog(activity, item.logisticsNumber, logisticsResult.items);
                            }
                            activity.dismissProgressDialog();
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            activity.dismissProgressDialog();
                            ToastUtils.showShortToast(mContext, errorMessage);
                        }
                    });
                }
                // The event is logged for both branches, with the adapter position read at click
                // time, not at bind time.
                HubbleStatisticsSDK.onEventV2(mContext, "2", "37144339", item.getLoggerId(), String.valueOf(helper.getAdapterPosition()));
            });
        }

    }

    /**
     * Packs the number and the item list, which may be null, into the arguments under "number" and
     * "list", then shows the dialog on the activity's fragment manager with the tag "logistics".
     */
    final void showLogisticsDialog(MyExchangeActivity baseActivity, String number, ArrayList<LogisticsResult.LogisticsItem> logisticsItems) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putSerializable("list", logisticsItems);
        LogisticsDialogFragment dialogFragment = new LogisticsDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(baseActivity.getSupportFragmentManager(), "logistics");


    }
}
