/*
 * Shows a star rating and a check box at the comment button's window coordinates, then passes the
 * result to the host's LivePlayerSDK comment listener with the room id and the current user's
 * avatar. The LPSDKContext comes from the activity's scoped graph in onCreate and is read only
 * when a rating is submitted. The host's response listener decides what happens next. On success
 * the SDK context turns commenting off and the dialog closes. On failure the host's message is
 * shown and the dialog stays open for another try.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Toast;

import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.modules.LPCommentModule;

import javax.inject.Inject;

/**
 * The student's rating of the lesson, opened at the comment button: stars and a check box, handed
 * to the host's comment listener. Once the host accepts it, the room takes no further rating.
 */
public class LPCommentDialog extends DialogFragment {

    private static final String KEY_LOCATION = "location";

    /**
     * Set by the scoped graph's inject call in onCreate, so it is null before that runs.
     */
    @Inject
    LPSDKContext sdkContext;

    /**
     * Held only in a field, so it must be set after newInstance and before the user submits; with
     * no listener, submit does nothing.
     */
    private LivePlayerSDK.LPCommentSendListener listener;

    /** @param location window coordinates (x, y) of the comment button */
    public static LPCommentDialog newInstance(int[] location) {
        LPCommentDialog dialog = new LPCommentDialog();
        Bundle args = new Bundle();
        args.putIntArray(KEY_LOCATION, location);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(LivePlayerSDK.LPCommentSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be an LPLivePlayerActivity, since the next step casts it to build
        // the scoped graph that injects sdkContext.
        super.onCreate(savedInstanceState);
        ((LPLivePlayerActivity) getActivity()).createScopedGraph(new LPCommentModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_comment, container, false);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.lp_dialog_comment_star);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.lp_dialog_comment_check);
        view.findViewById(R.id.lp_dialog_comment_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is truncated to an int, so 3.5 stars is sent as 3 and half a star
                // becomes 0, which submit rejects with a toast.
                submit((int) ratingBar.getRating(), checkBox.isChecked());
            }
        });
        return view;
    }

    private void submit(int star, boolean checked) {
        if (listener == null) return;
        if (star < 1) {
            Toast.makeText(getContext(), R.string.lp_comment_no_star, Toast.LENGTH_SHORT).show();
            return;
        }
        // Success and failure arrive on this callback, possibly after the dialog has left its
        // activity, hence the getContext checks and dismissAllowingStateLoss.
        listener.requestComment(getContext(), String.valueOf(sdkContext.getRoomInfo().roomId),
                sdkContext.getCurrentUser().avatar, star, checked, new LivePlayerSDK.LPCommentResponseListener() {
                    @Override
                    public void onCommentSuccess() {
                        sdkContext.setCommentAvailable(false);
                        if (getContext() != null) Toast.makeText(getContext(), R.string.lp_comment_success, Toast.LENGTH_SHORT).show();
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCommentFail(String msg) {
                        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] location = getArguments().getIntArray(KEY_LOCATION);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // Without a usable location, the dialog keeps the platform's default centred placement.
        if (window != null && location != null && location.length >= 2) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Top-start gravity makes x and y offsets from the window's top-left corner, so the
            // dialog opens at the button.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1];
            window.setAttributes(params);
        }
    }
}
