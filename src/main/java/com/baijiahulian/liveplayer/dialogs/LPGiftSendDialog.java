/*
 * Lists every LPGiftType, with names taken from a string array, and sends one gift of the tapped
 * type through the host's LivePlayerSDK gift listener. The host's response listener drives the
 * rest. On success the dialog builds a gift receive model from the SDK context's current and
 * teacher users, asks the room server to send it, and closes. On failure it shows the host's
 * message and stays open.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPConstants;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.LPGiftModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.liveplayer.viewmodels.modules.LPGiftSendModule;

import javax.inject.Inject;

/**
 * Gift to the teacher: one entry per gift type. A tap asks the host to pay for one gift; once the
 * host reports success the gift is sent to the room (from the current user to the teacher).
 */
public class LPGiftSendDialog extends DialogFragment {

    /**
     * Injected in onCreate and read only inside the success callback.
     */
    @Inject
    LPSDKContext sdkContext;

    private LivePlayerSDK.LPGiftSendListener listener;

    public static LPGiftSendDialog newInstance() {
        return new LPGiftSendDialog();
    }

    public void setListener(LivePlayerSDK.LPGiftSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LPLivePlayerActivity) getActivity()).createScopedGraph(new LPGiftSendModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_gift_send, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.lp_dialog_gift_send_container);
        String[] names = getResources().getStringArray(R.array.lp_gift_names);
        for (final LPConstants.LPGiftType type : LPConstants.LPGiftType.values()) {
            TextView item = (TextView) inflater.inflate(R.layout.lp_item_gift, list, false);
            // Type numbers start at 1 and index the names array from 0, so type 1 takes names[0]
            // and type 2 takes names[1]; the array must list every type in type order.
            item.setText(names[type.getType() - 1]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends an amount of 1.
                    sendGift(type, 1);
                }
            });
            list.addView(item);
        }
        return view;
    }

    private void sendGift(final LPConstants.LPGiftType type, final float amount) {
        // With no host listener, a tap does nothing.
        if (listener == null) return;
        listener.sendGift(type.getType(), amount, new LivePlayerSDK.LPGiftSendResponseListener() {
            @Override
            public void onGiftSendSuccess(String giftNo, String giftModel, String giftAccount) {
                LPResRoomGiftReceiveModel gift = new LPResRoomGiftReceiveModel();
                gift.gift = new LPGiftModel();
                gift.gift.type = type;
                gift.gift.amount = amount;
                // Whole seconds with the milliseconds dropped, so 5,999 ms becomes 5.
                gift.gift.timestamp = System.currentTimeMillis() / 1000;
                gift.from = sdkContext.getCurrentUser();
                gift.to = sdkContext.getTeacherUser();
                sdkContext.getRoomServer().requestGiftSend(gift);
                // dismissAllowingStateLoss is used because the host may answer after the
                // activity's state has been saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onGiftSendFail(String msg) {
                // getContext is null once the dialog is detached, so a late failure shows no
                // toast.
                if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
