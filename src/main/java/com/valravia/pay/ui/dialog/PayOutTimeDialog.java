/*
 * Shows a title-less dialog for a timed-out payment with two text buttons: one calls the
 * listener's cancel and the other its rePay, and each tap then closes the dialog. The listener is
 * kept only in a field set through the setter and is read at tap time, so it may be set before or
 * after showing. The re-pay text color follows the global app type constant.
 */
package com.valravia.pay.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.valravia.pay.ui.R;
import com.valravia.pay.ui.listener.PayTimeOutNoticeListener;

public class PayOutTimeDialog extends DialogFragment {

    private PayTimeOutNoticeListener payTimeOutNoticeListener;

    private TextView payTimeOutCancel;
    private TextView payTimeOutRePay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pay_out_time, container, false);
        // Needs the dialog the fragment creates when shown as a dialog; the title must be removed
        // here, before this view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    /**
     * 找控件
     *
     * @param view
     */
    private void initView(View view) {
        payTimeOutCancel = view.findViewById(R.id.pay_out_time_dialog_cancel_tv);
        payTimeOutRePay = view.findViewById(R.id.pay_out_time_dialog_re_pay_tv);
        // If the app type matches none of the three codes, the layout's own color stays; the last
        // two branches pick the same color.
        if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_STUDENT.getCode()) {
            payTimeOutRePay.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_950));
        } else if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_GARDEN.getCode()) {
            payTimeOutRePay.setTextColor(ContextCompat.getColor(getContext(), R.color.green_jinyou));
        } else if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_WEISHI.getCode()) {
            payTimeOutRePay.setTextColor(ContextCompat.getColor(getContext(), R.color.green_jinyou));
        }
        /*
            监听
         */
        payTimeOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be missing after the system recreates the dialog, so it is
                // only called when set.
                if (payTimeOutNoticeListener != null) {
                    payTimeOutNoticeListener.cancel();
                }
                // Runs whether or not a listener is set, so a tap always closes the dialog.
                dismiss();
            }
        });

        payTimeOutRePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payTimeOutNoticeListener != null) {
                    payTimeOutNoticeListener.rePay();
                }
                dismiss();
            }
        });
    }

    /**
     * A later call replaces the earlier listener; passing null leaves both buttons only
     * dismissing.
     */
    public void setPayTimeOutNoticeListener(PayTimeOutNoticeListener payTimeOutNoticeListener) {
        this.payTimeOutNoticeListener = payTimeOutNoticeListener;
    }
}
