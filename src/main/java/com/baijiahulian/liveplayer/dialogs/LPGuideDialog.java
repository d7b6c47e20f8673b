/*
 * Inflates the guide layout in a titleless dialog and closes it on a tap anywhere on that layout.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baijiahulian.liveplayer.R;

/**
 * The teacher's first-use guide of the live room: a hint on the room's controls, closed by a tap.
 */
public class LPGuideDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_guide, container, false);
        // The root view takes the tap, so any touch on the guide closes it and no separate close
        // button is needed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
