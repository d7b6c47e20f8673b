/*
 * Checks DialogFactory's tip and alert builders against a bare FragmentActivity. The tip dialog's
 * right button must call only its own listener, passing the dialog itself, and with autoClose must
 * remove the dialog. The alert dialog must pass clicked item rows to its item listener but not the
 * title row. Each dialog is shown through the activity's fragment manager and the main looper is
 * idled, so the fragment's dialog exists before its views are looked up.
 */
package com.hk.brivonix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void tipDialogButtonsCallTheirListenersAndClose() {
        // The listeners receive the DialogFragment, so a list's add method can serve as a listener
        // and records every call.
        List<DialogFragment> left = new ArrayList<>();
        List<DialogFragment> right = new ArrayList<>();
        BaseDialogFragment dialog = DialogFactory.newTipBuilder()
                .title("Title").content("Body").left("No").right("Yes").autoClose(true)
                .leftClickListener(left::add).rightClickListener(right::add)
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getDialog().getWindow().getDecorView();
        TextView yes = root.findViewById(R.id.dialog_library_tip_btn_right);
        assertEquals("Yes", yes.getText().toString());
        // Only left and right texts were set, so the middle button must stay hidden.
        assertEquals(View.GONE, root.findViewById(R.id.dialog_library_tip_btn_middle).getVisibility());
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, left.size());
        assertEquals(1, right.size());
        // The listener must be handed the very dialog that show() returned.
        assertSame(dialog, right.get(0));
        // A null lookup for "default_dialog" means the dialog is no longer in the fragment manager
        // after the click.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("default_dialog"));
    }

    @Test
    public void alertDialogHandsTheClickedItemAndIgnoresTheTitle() {
        List<IAlertItem> picked = new ArrayList<>();
        ArrayList<IAlertItem> items = new ArrayList<>();
        items.add(item("Camera"));
        items.add(item("Album"));
        BaseDialogFragment dialog = DialogFactory.newAlertBuilder().title("Pick").items(items)
                .itemClickListener(picked::add).show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getDialog().findViewById(R.id.dialog_library_alert_recycler);
        // measure(0, 0) passes UNSPECIFIED specs for both sides, and layout gives the list bounds,
        // so the RecyclerView creates its child rows before they are clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The rows are title, "Camera", "Album" at indices 0, 1 and 2: clicking 0 and 2 must yield
        // one pick, the second item, because the title row reports nothing.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();

        assertEquals(1, picked.size());
        assertSame(items.get(1), picked.get(0));
    }

    /**
     * A minimal IAlertItem of Normal type and style 0 whose content is the given text.
     */
    private static IAlertItem item(String text) {
        return new IAlertItem() {
            @Override
            public AlertItemEnum getType() {
                return AlertItemEnum.Normal;
            }

            @Override
            public int getStyle() {
                return 0;
            }

            @Override
            public String getContent() {
                return text;
            }
        };
    }
}
