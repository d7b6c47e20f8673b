/*
 * Shows a list of definition options as an overlay toggled by visibility, with the chosen option
 * in orange and the others in white. show copies and reverses the given list before passing it to
 * the adapter and marks the selection by quality value. All rows share the click listener set with
 * setListener.
 */
package com.valravia.player.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.player.R;
import com.valravia.player.widget.model.DefinitionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 清晰度的布局
 */
public class DefinitionsLayout extends FrameLayout {

    private ListView     listView;
    private DefinistionsAdapter       adapter;
    private View.OnClickListener clickDefinitionsListener;

    public DefinitionsLayout(Context context) {
        super(context);
        init();
    }

    public DefinitionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_definitions, this);

        listView = (ListView) findViewById(R.id.layout_definitions_listview);
        adapter = new DefinistionsAdapter(getContext());
        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    /**
     * dataAll must not be null. Copying keeps the reverse from changing the caller's list; for
     * example items A, B, C display as C, B, A.
     */
    public void show(List<DefinitionItem> dataAll, int selectDefinition) {
        dataAll = new ArrayList<DefinitionItem>(dataAll);
        Collections.reverse(dataAll);
        setVisibility(VISIBLE);
        adapter.curQuality = selectDefinition;
        adapter.setData(dataAll);
        adapter.notifyDataSetChanged();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    private class DefinistionsAdapter extends AbsAdapter<DefinitionItem> {

        /**
         * Quality value of the selected option, compared with each item's quality rather than its
         * position.
         */
        public int curQuality;

        public DefinistionsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_video_quality;
        }

        @Override
        public void initView(int position, View view, DefinitionItem data) {
            TextView textView = (TextView) view.findViewById(R.id.layout_definitions_item_text);
            textView.setText(data.name);
            if (curQuality == data.quality) {
                textView.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // The listener is read each time a row is bound, so call setListener before show for
            // every row to get it.
            view.setOnClickListener(clickDefinitionsListener);
        }
    }

    public void setListener(View.OnClickListener clickListener) {
        clickDefinitionsListener = clickListener;
    }
}
