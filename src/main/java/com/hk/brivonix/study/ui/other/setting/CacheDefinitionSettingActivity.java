/*
 * Lets the user pick a download definition from a fixed list of three. jumpIn passes the current
 * setting code as an extra, onCreate reads it into cacheDefinition, and the inner adapter draws
 * one row per cacheDefinitionArray entry, checking only the row whose code equals it. Tapping a
 * row's name saves that code to StudyCacheHolder, posts StudyEvent 10026 so CacheSettingActivity
 * re-reads the setting, then moves the check and redraws. CacheSettingActivity also reads the
 * array to turn a stored code into its display name.
 */
package com.hk.brivonix.study.ui.other.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.common.StudyEvent;
import com.hk.brivonix.study.enums.Quality;
import com.hk.brivonix.study.view.NewTitleBarView;

import de.greenrobot.event.EventBus;

//下载清晰度设置界面
public class CacheDefinitionSettingActivity extends FragmentActivity implements
        View.OnClickListener {

    private ListView ltView;
    private NewTitleBarView titleBarView;
    /**
     * Holds a code from column 0 of cacheDefinitionArray, not a display name, and may be null.
     */
    private String cacheDefinition;//用于保存当前选中的下载清晰度

    /**
     * [0]：服务端存储的码率,清晰度；[1]：APP上展示的清晰度
     */
    public static final String[][] cacheDefinitionArray = {
            {String.valueOf(Quality.FLUENCY.getValueForHardware()), "标清"},
            {String.valueOf(Quality.HIGH.getValueForHardware()), "高清"},
            {String.valueOf(Quality.HD2.getValueForHardware()), "超清"}
    };

    private void initView() {
        titleBarView = (NewTitleBarView) findViewById(R.id.activity_cache_definition_seting_titleBar);
        ltView = (ListView) findViewById(R.id.activity_cache_definition_setting_ltView);

        titleBarView.setCustemView("下载清晰度", null, false, this, null);

        CacheDefinitionSettingAdapter adapter = new CacheDefinitionSettingAdapter();
        ltView.setAdapter(adapter);

    }

    /**
     * The extra key must match the one read in onCreate; passing null leaves every row unchecked.
     */
    public static void jumpIn(Context context, String cacheDefinition) {
        Intent intent = new Intent(context, CacheDefinitionSettingActivity.class);
        intent.putExtra("CACHE_DEFINITION", cacheDefinition);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_titlebar_new_view_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_activity_cache_definition_setting);
        // Null when the activity is started without the extra; getView treats null as matching no
        // row.
        cacheDefinition = getIntent().getStringExtra("CACHE_DEFINITION");
        initView();
    }

    class CacheDefinitionSettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cacheDefinitionArray.length;
        }

        @Override
        public Object getItem(int position) {
            return cacheDefinitionArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows bring their holder in the tag, so the text, icon and listener below
            // must be set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(CacheDefinitionSettingActivity.this).inflate(R.layout.study_item_adapter_cache_definition_setting, null);
                holder = new ViewHolder();
                holder.checkImage = (ImageView) convertView.findViewById(R.id.item_adapter_cache_definition_setting_cb);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_adapter_cache_definition_setting_txt_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(cacheDefinitionArray[position][1]);
            // The match is on the stored code in column 0: if cacheDefinition equals
            // String.valueOf(Quality.HIGH.getValueForHardware()), only row 1 ("高清") gets the
            // pressed icon.
            if (cacheDefinition == null || !cacheDefinition.equals(cacheDefinitionArray[position][0])) {
                holder.checkImage.setImageResource(R.drawable.study_ic_check_nor_n);

            } else {
                holder.checkImage.setImageResource(R.drawable.study_ic_check_press_n);

            }

            // The listener sits on the name text, not the whole row, and is replaced on each call
            // so a recycled row always uses its current position.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is saved before the event is posted so subscribers that read
                    // StudyCacheHolder see the new value, and the field is updated before
                    // notifyDataSetChanged so the redraw moves the check.
                    StudyCacheHolder.getInstance().setCacheDefinitionSetting(cacheDefinitionArray[position][0]);
                    EventBus.getDefault().post(new StudyEvent(10026));//发送事件ID
                    cacheDefinition = cacheDefinitionArray[position][0];
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView checkImage;
            TextView nameText;
        }


    }
}
