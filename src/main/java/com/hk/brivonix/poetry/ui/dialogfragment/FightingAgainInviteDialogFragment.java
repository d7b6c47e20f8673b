/*
 * Shows a modal invite to play again for the room passed to newInstance. The room value travels
 * through the fragment arguments and is read back in bindViews, which also locks the dialog open
 * and wires both buttons. Confirming posts ADD_CREAT_ROOM_FRAGMENT, sends "joinFriendRoom" with
 * that room over PoetrySocket, then dismisses. Declining dismisses, finishes the host activity and
 * posts FIND_FRIEND_PK_ACTIVITY_FINISH.
 */
package com.hk.brivonix.poetry.ui.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.PoetryCreatRoomNumber;
import com.hk.brivonix.poetry.ui.dialogfragment.base.PoetryBaseDialogFragment;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.zenvenix.common.util.ViewQuery;

import de.greenrobot.event.EventBus;

public class FightingAgainInviteDialogFragment extends PoetryBaseDialogFragment implements View.OnClickListener {

    private static final String TYPE = "type";
    private PoetryCreatRoomNumber number;

    /**
     * The room is stored as a Serializable argument, so the framework restores it if the fragment
     * is recreated, unlike a plain field.
     */
    public static FightingAgainInviteDialogFragment newInstance(PoetryCreatRoomNumber number) {
        FightingAgainInviteDialogFragment dialogFragment = new FightingAgainInviteDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE, number);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected void bindViews(ViewQuery query) {

        number = (PoetryCreatRoomNumber) getArguments().getSerializable(TYPE);
        // On a missing room it returns before locking the dialog or wiring listeners, so neither
        // button reacts and the dialog stays cancelable.
        if (number == null) {
            return;
        }
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Consuming the back key here, together with setCancelable(false), leaves the two buttons
        // as the only way to close the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return  true;
                }
                return false;
            }
        });
        query.id(R.id.poetry_fragment_fighting_again_invite_dialog_sure).view(CommonShapeSelector.class).setOnClickListener(this);
        query.id(R.id.poetry_fragment_fighting_again_invite_dialog_cancel).view(CommonShapeSelector.class).setOnClickListener(this);
    }

    /**
     * No data step is needed; the texts come from the layout as inflated.
     */
    @Override
    protected void initData() {

    }

    /**
     * Zero margins make the base class keep its defaults: full width and wrap-content height.
     */
    @Override
    protected int getHorizontalMargin() {
        return 0;
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomAligned() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_fragment_fighting_again_invite_dialog;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.poetry_fragment_fighting_again_invite_dialog_sure) {

            // Order matters: listeners get the event first, then the join request goes out, then
            // the dialog closes.
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT));
            PoetrySocket.with(getContext()).sendMessage("joinFriendRoom", number);
            dismiss();
        } else if (id == R.id.poetry_fragment_fighting_again_invite_dialog_cancel) {
            dismiss();
            // The activity is finished before the event is posted, so other subscribers learn of
            // the exit after the host has begun finishing.
            getActivity().finish();
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.FIND_FRIEND_PK_ACTIVITY_FINISH));
        }
    }


}
