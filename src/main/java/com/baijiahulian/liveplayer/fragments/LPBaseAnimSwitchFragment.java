/*
 * Adds a full-screen flag, an action sheet slot and on-screen bounds to the live room's base
 * fragment. Subclasses supply showMenu and may override notifySaveStatus, and getRect reads the
 * view that the base fragment inflated.
 */
package com.baijiahulian.liveplayer.fragments;

import android.graphics.Rect;
import android.os.Bundle;

import com.baijiahulian.liveplayer.dialogs.LPIOSPopupDialog;

/**
 * Base of the fragments that switch between the full screen and a small window (PPT, local and
 * remote video): they tell whether they are full screen and where their view is on screen, from
 * which the activity animates the switch; each keeps its action sheet.
 */
public abstract class LPBaseAnimSwitchFragment extends LPBaseFragment {

    /**
     * Starts false, so a fragment counts as being in the small window until a subclass sets it.
     */
    protected boolean isFullScreen;
    /** The fragment's action sheet, made on its first use. */
    protected LPIOSPopupDialog popupDialog;

    /**
     * Left empty so that subclasses needing no setup after the view exists don't have to override
     * it.
     */
    @Override
    public void init(Bundle savedInstanceState) {
    }

    /** Opens the fragment's actions (its action sheet, or the full-screen switch). */
    protected abstract void showMenu();

    /** Keeps the fragment's state before the activity moves it to another container. */
    public void notifySaveStatus() {
    }

    /** The view's bounds in screen coordinates (empty before the view is laid out). */
    protected Rect getRect() {
        // The rect is the screen position plus the view's size: a 300x150 view at (100, 200) gives
        // Rect(100, 200, 400, 350). view is null before onCreateView, which is why the rect can
        // stay empty.
        Rect rect = new Rect();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        return rect;
    }
}
