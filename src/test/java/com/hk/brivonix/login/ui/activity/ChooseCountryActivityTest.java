/*
 * Checks that the country code chosen in the picker changes the length rule on the phone-login
 * page. It passes privacy consent on the one-key page and types an eight-digit number, which the
 * default +86 rule refuses. It opens ChooseCountryActivity for request code 1 and builds it from
 * that exact intent. It taps the hot section's second row and feeds the picker's result back to
 * LoginActivity. page() looks up the shown page afresh each time, because navigating replaces it.
 */
package com.hk.brivonix.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hk.brivonix.login.R;
import com.hk.brivonix.login.ui.fragment.InputPhoneFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseCountryActivityTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Two levels are needed: the activity's primary navigation fragment is the host, and the
     * host's child manager's primary navigation fragment is the page now shown.
     */
    private static Fragment page(LoginActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Advancing the main looper two seconds first runs delayed work queued before the click.
     * Idling afterwards runs what the click posted, such as a page change.
     */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenCountryCodeChangesThePhoneRule() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View oneKey = page(login).getView();
        ((CheckBox) oneKey.findViewById(R.id.one_key_login_privacy_checkbox)).setChecked(true);
        tap(oneKey.findViewById(R.id.one_key_login_use_phone));
        View phonePage = page(login).getView();
        EditText phone = phonePage.findViewById(R.id.login_fragment_input_edit_phone);
        phone.setText("55512345");
        // Eight digits are refused under the default code; the end of the test shows the same text
        // accepted under +852.
        assertFalse(phonePage.findViewById(R.id.login_fragment_input_next).isEnabled());

        // The code beside the number opens the picker by its route, for result 1.
        tap(phonePage.findViewById(R.id.login_fragment_input_phone_text_inter));
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ChooseCountryActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);

        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class, picker.intent).setup().get();
        ViewGroup sticky = choose.findViewById(R.id.activity_choose_country_new_stickyView);
        ListView list = (ListView) sticky.getChildAt(0);
        // The list's adapter is set after start-up, so this polls up to 300 rounds of 20 ms, about
        // six seconds.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asking the adapter for row 0 with no recycled view builds the row directly, so the check
        // does not depend on the list having been laid out.
        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals("热门", ((TextView) firstRow.findViewById(R.id.item_adaper_choose_country_new_head_txt)).getText().toString());
        // Rows keep the adapter's positions: the hot section's second row is Hong Kong.
        list.performItemClick(null, 1, 1);
        assertTrue(choose.isFinishing());
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("+852", chosen.getStringExtra("countryCode"));

        // The result is paired with the picker's original intent, and so with request code 1.
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        shadowOf(Looper.getMainLooper()).idle();
        // The phone page is still the one shown, so the view found earlier is the one whose code
        // label must now read +852.
        assertTrue(page(login) instanceof InputPhoneFragment);
        assertEquals("+852", ((TextView) phonePage.findViewById(R.id.login_fragment_input_phone_text_inter)).getText().toString());
        // Outside +86 eight characters are enough.
        assertTrue(phonePage.findViewById(R.id.login_fragment_input_next).isEnabled());
    }
}
