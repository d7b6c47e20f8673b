/*
 * Episode list overlay that marks downloaded and trial items, numbers rows forward or backward
 * depending on the source, and highlights the active item. show reads the source type and
 * highlight colour from PlayerView at call time, then gives the items and the active item to the
 * adapter. The downloaded section ids are kept in a separate owned list that is checked while
 * binding. Each row carries its position as a tag and shares one click listener.
 */
package com.valravia.player.widget.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valravia.player.R;
import com.valravia.player.sdk.entity.PlayItemBuilder;
import com.valravia.player.widget.PlayerView;
import com.valravia.player.widget.model.StemFrom;

import java.util.ArrayList;
import java.util.List;

public class SeriesLayout extends FrameLayout {

    private ListView                  listView;
    private SeriesAdapter mAdapter;
    /**
     * Owned copy of downloaded section ids; only setDownloadedList replaces it.
     */
    private List<String>              mDownloadedList = new ArrayList<String>();
    private View.OnClickListener      clickListener;
    private StemFrom                  mStemFrom;
    /**
     * 0 means no custom colour, and the highlight falls back to orange.
     */
    private int                       selectedColor;

    public SeriesLayout(Context context) {
        super(context);
        init();
    }

    public SeriesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_series, this);

        listView = (ListView) findViewById(R.id.layout_series_listview);
        mAdapter = new SeriesAdapter(getContext());
        listView.setDivider(null);
        listView.setAdapter(mAdapter);
    }

    /**
     * A null list is ignored and the previous ids stay. With changeState false the ids change but
     * rows only pick them up on the next redraw.
     */
    public void setDownloadedList(List<String> downloadedList, boolean changeState) {
        if (downloadedList != null) {
            mDownloadedList.clear();
            mDownloadedList.addAll(downloadedList);
            if (changeState) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Source and colour are read on each show, so later changes in PlayerView apply from the next
     * show.
     */
    public void show(List<PlayItemBuilder> dataAll, PlayItemBuilder selectBuilder) {
        mStemFrom = PlayerView.getStemFrom();
        selectedColor = PlayerView.getSelectedSectionTextColor();

        setVisibility(VISIBLE);
        mAdapter.activeItem = selectBuilder;
        mAdapter.setData(dataAll);
        mAdapter.notifyDataSetChanged();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class SeriesAdapter extends AbsAdapter<PlayItemBuilder> {
        public PlayItemBuilder activeItem;
        public static final String PAY_STATUS = "3"; // 试听

        public SeriesAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_definitions_item;
        }

        @Override
        public void initView(int position, View view, PlayItemBuilder data) {
            TextView textView = (TextView) view.findViewById(R.id.layout_definitions_item_text);
            TextView stateView = (TextView) view.findViewById(R.id.layout_definitions_item_state);

            // When an item is both downloaded and a trial item, the downloaded badge wins.
            boolean isDownloaded = isDownloaded(data.getSectionId());
            if (isDownloaded) { // 已下载
                stateView.setVisibility(VISIBLE);
                stateView.setText("已下载");
            } else if (data.getPayStatus() != null && data.getPayStatus().equals(PAY_STATUS)) {
                stateView.setVisibility(VISIBLE);
                stateView.setText("试听");
            } else {
                stateView.setVisibility(GONE);
            }

            // Example with 10 items: reversed numbering labels position 0 as "10." and position 9
            // as "1."; otherwise position 0 is "1.".
            if (mStemFrom == StemFrom.Playback
                    || mStemFrom == StemFrom.OfflineVideo) { // 逆序编号
                textView.setText(getCount() - position + ". " + data.getTitle());
            } else {
                textView.setText((position + 1) + ". " + data.getTitle());
            }
            // An item is active only when vid, number and section id all match. activeItem's
            // getters must return non-null, since equals is called on them.
            if (activeItem != null
                    && activeItem.getVid().equals(data.getVid())
                    && activeItem.getNumber().equals(data.getNumber())
                    && activeItem.getSectionId().equals(data.getSectionId())) {

                if (selectedColor != 0) {
                    textView.setTextColor(selectedColor);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.orange));
                }
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            // The tag holds the adapter position, which gives the shared listener a way to tell
            // rows apart.
            view.setTag(position);

            view.setOnClickListener(clickListener);
        }

        /**
         * Linear scan over the ids; a null or empty section id never counts as downloaded.
         */
        private boolean isDownloaded(String sectionId) {
            if (!TextUtils.isEmpty(sectionId)) {
                for (String id : mDownloadedList) {
                    if (sectionId.equals(id)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
