/*
 * Shows the two phone numbers passed to newInstance and wires the call button to the injected
 * LPFreeCallViewModel. The scoped module is given this dialog, which implements the view model's
 * listener, and callSuccess and callFail turn its replies into toasts. The view model is started
 * when the view is built and stopped when it is destroyed, so the two calls stay paired with the
 * view.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.viewmodels.LPFreeCallViewModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPFreeCallModule;

import javax.inject.Inject;

/**
 * Free call for help: shows the teacher's number and the number the call will come from; "call"
 * asks the room server for the call back, whose answer is shown as a toast.
 */
public class LPFreeCallDialog extends DialogFragment implements LPFreeCallViewModel.LPFreeCallListener {

    /**
     * Tells the host that the user pressed call; the call's result does not come back through this
     * interface.
     */
    public interface LPFreeCallListener {
        void call();
    }

    private static final String KEY_TEACHER_NUMBER = "teacherNumber";
    private static final String KEY_INCOMING_NUMBER = "incomingNumber";

    @Inject
    LPFreeCallViewModel viewModel;

    /**
     * Optional; when it is null, the press is only sent to the view model.
     */
    private LPFreeCallListener freeCallListener;

    public static LPFreeCallDialog newInstance(String teacherNumber, String incomingNumber) {
        LPFreeCallDialog dialog = new LPFreeCallDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TEACHER_NUMBER, teacherNumber);
        args.putString(KEY_INCOMING_NUMBER, incomingNumber);
        dialog.setArguments(args);
        return dialog;
    }

    public void setFreeCallListener(LPFreeCallListener freeCallListener) {
        this.freeCallListener = freeCallListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be an LPLivePlayerActivity, since the scoped graph built from it
        // injects viewModel.
        super.onCreate(savedInstanceState);
        ((LPLivePlayerActivity) getActivity()).createScopedGraph(new LPFreeCallModule(this)).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_free_call, container, false);
        ((TextView) view.findViewById(R.id.lp_dialog_free_call_teacher)).setText(getArguments().getString(KEY_TEACHER_NUMBER));
        ((TextView) view.findViewById(R.id.lp_dialog_free_call_incoming)).setText(
                getString(R.string.lp_free_call_incoming, getArguments().getString(KEY_INCOMING_NUMBER)));
        view.findViewById(R.id.lp_dialog_free_call_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes to the view model first and then the host is told, so the host
                // hears of the press whatever the request's outcome.
                viewModel.requestFreeCall();
                if (freeCallListener != null) freeCallListener.call();
            }
        });
        view.findViewById(R.id.lp_dialog_free_call_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        viewModel.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewModel.stop();
    }

    @Override
    public void callSuccess() {
        if (getContext() != null) Toast.makeText(getContext(), R.string.lp_free_call_success, Toast.LENGTH_SHORT).show();
        // Only success closes the dialog; callFail leaves it open so the user can press call
        // again.
        dismissAllowingStateLoss();
    }

    @Override
    public void callFail() {
        if (getContext() != null) Toast.makeText(getContext(), R.string.lp_free_call_fail, Toast.LENGTH_SHORT).show();
    }
}
