/*
 * Shows the add-button menu in a titleless dialog placed at the coordinates given by setLocation.
 * The folder row appears only when warehouseEnable was true, and the switch row is labelled by the
 * current board. Every row dismisses the dialog and then calls one listener method. The listener's
 * onAnimationStart is called from onStart and onAnimationEnd from onDismiss, so the host can hide
 * and restore its add button around the dialog's life.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;

/**
 * The actions of the left menu's add button, shown at the button: the data warehouse (when the
 * room enables it), a picture from the album, and a switch between the whiteboard and the PPT.
 * While it is open the listener hides the add button; it shows it again once it is dismissed.
 */
public class LPLeftMenuButtonDialog extends DialogFragment {

    /**
     * Callbacks for the host: the first two bracket the dialog's display, and the rest report one
     * row each.
     */
    public interface LPLeftMenuDialogListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onFolderClicked();

        void onPictureClicked();

        void switchToWhiteBoard();

        void switchToPPT();
    }

    private static final String KEY_WHITEBOARD = "isWhiteBoard";
    private static final String KEY_WAREHOUSE = "warehouseEnable";

    private LPLeftMenuDialogListener listener;
    /**
     * Kept only in fields, not in the arguments bundle, so setLocation must be called before the
     * dialog starts; if unset, both are 0, the window's top-left corner.
     */
    private int x, y;

    /**
     * @param isWhiteBoard    whether the whiteboard (page 0) is shown: the switch then goes to the PPT
     * @param warehouseEnable whether the data warehouse entry is offered
     */
    public static LPLeftMenuButtonDialog newInstance(boolean isWhiteBoard, boolean warehouseEnable) {
        LPLeftMenuButtonDialog dialog = new LPLeftMenuButtonDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_WHITEBOARD, isWhiteBoard);
        args.putBoolean(KEY_WAREHOUSE, warehouseEnable);
        dialog.setArguments(args);
        return dialog;
    }

    /** Window coordinates of the add button, where the dialog opens. */
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setListener(LPLeftMenuDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once when the view is built; both the switch row's label and the method it calls
        // follow from it.
        final boolean isWhiteBoard = getArguments().getBoolean(KEY_WHITEBOARD);
        View view = inflater.inflate(R.layout.lp_dialog_left_menu_button, container, false);
        View folder = view.findViewById(R.id.lp_dialog_left_menu_folder);
        folder.setVisibility(getArguments().getBoolean(KEY_WAREHOUSE) ? View.VISIBLE : View.GONE);
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onFolderClicked();
            }
        });
        view.findViewById(R.id.lp_dialog_left_menu_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onPictureClicked();
            }
        });
        TextView switchView = (TextView) view.findViewById(R.id.lp_dialog_left_menu_switch);
        // The label names the board to switch to: with the whiteboard shown it offers the PPT, and
        // otherwise the whiteboard.
        switchView.setText(isWhiteBoard ? R.string.lp_left_menu_ppt : R.string.lp_left_menu_whiteboard);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row closes the dialog before calling the listener, and a null listener
                // turns the tap into a plain close.
                dismiss();
                if (listener == null) return;
                if (isWhiteBoard) listener.switchToPPT();
                else listener.switchToWhiteBoard();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Top-start gravity makes x and y offsets from the window's top-left corner.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
        // onStart runs again whenever the fragment restarts, so the host may get onAnimationStart
        // more than once before one onAnimationEnd.
        if (listener != null) listener.onAnimationStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onAnimationEnd();
    }
}
