package com.hk.brivonix.bizbase.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MineFragmentTest {

    @Test
    public void loggedOutUserSeesTheLoginPrompt() {
        // The tab asks the formal host for its ad slot, as the application would set it up.
        UrlConstant.initConfig(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MineFragment()).commitNow();

        TextView name = activity.findViewById(R.id.bizbase_mine_tv_name);
        assertEquals(activity.getString(R.string.bizbase_login_immediately), name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bizbase_mine_order_count).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bizbase_mine_message_group).getVisibility());
    }
}
