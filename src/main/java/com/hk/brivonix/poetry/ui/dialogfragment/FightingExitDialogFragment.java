/*
 * Asks whether to leave an ongoing fight, reusing the invite dialog's layout with its texts
 * overwritten in initData. The dialog cannot be cancelled by touch or back key. Confirming clears
 * the PoetrySocket, dismisses, releases MediaPlayerHelper and finishes the host activity;
 * cancelling only dismisses.
 */
package com.hk.brivonix.poetry.ui.dialogfragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.ui.dialogfragment.base.PoetryBaseDialogFragment;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.zenvenix.common.util.ViewQuery;

public class FightingExitDialogFragment extends PoetryBaseDialogFragment implements View.OnClickListener {


    /**
     * No arguments are set, so nothing needs restoring and bindViews has no early exit.
     */
    public static FightingExitDialogFragment newInstance() {
        FightingExitDialogFragment dialogFragment = new FightingExitDialogFragment();
        return dialogFragment;
    }

    @Override
    protected void bindViews(ViewQuery query) {

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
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

    @Override
    protected void initData() {

        // initData runs after bindViews inside PoetryBaseDialogFragment.initView, so query already
        // points at the inflated layout here.
        query.id(R.id.poetry_fragment_fighting_again_invite_dialog_text)
                .view(TextView.class)
                .setText(getContext().getResources().getString(R.string.poetry_fighting_exit));
        // Literal labels replace whatever the shared layout shows for the invite dialog's buttons.
        query.id(R.id.poetry_fragment_fighting_again_invite_dialog_sure_text)
                .view(TextView.class)
                .setText("确定");
        query.id(R.id.poetry_fragment_fighting_again_invite_dialog_sure_cancel)
                .view(TextView.class)
                .setText("取消");

    }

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

            // Teardown order: the socket is cleared and the dialog dismissed before media is
            // released and the activity finished.
            PoetrySocket.with(getContext()).clear();

            dismiss();

            MediaPlayerHelper.release();
            getActivity().finish();
        } else if (id == R.id.poetry_fragment_fighting_again_invite_dialog_cancel) {
            // Cancel leaves the socket, media and activity untouched.
            dismiss();

        }
    }


}
