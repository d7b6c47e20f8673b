/*
 * Builds a horizontally scrolling row of icon-and-label shortcuts, each a quarter of the screen
 * width. `setData` stores the channel name, clears the row and rebuilds it from the item list.
 * While building, a show event is sent for every item. Each item's tap sends a click event and
 * opens that item's link schema. `hubble` sends both event kinds with the same title, channel and
 * index fields.
 */
package com.hk.brivonix.bizbase.ui.index.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseConst;
import com.hk.brivonix.bizbase.ui.index.model.ChannelData;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.GrowingIo;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;

public class KingKongAreaView extends CusHorizontalScrollView {

    private final int mDp40;
    private final int mDp32;
    private String mChannelName;
    /**
     * Screen width divided by 4, for example 1080 px gives 270 px per item. Four items fill the
     * width and any further items are reached by scrolling.
     */
    private int mItemWidth;

    private void createItem(List<ChannelData.KingKongItem> items) {
        // One horizontal row holds all items. `setData` removes the old row first, so only one row
        // exists at a time.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(linearLayout);

        for (int i = 0; i < items.size(); i++) {
            // Sent as each item is built, for every item, whether or not it is on screen.
            hubble("4", BizBaseConst.EventID.KING_KONG_AREA_SHOW, items.get(i).title, i);

            // Final copies let the click listener report this item's title, index and link.
            final int index = i;
            final ChannelData.KingKongItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hubble("2", BizBaseConst.EventID.KING_KONG_AREA_CLICK, item.title, index);
                    BJActionUtil.sendToTarget(getContext(), item.linkSchema);
                }
            });

            ImageView icon = new ImageView(getContext());
            icon.setId(View.generateViewId());
            GrowingIo.setViewId(icon, icon.getId());

            // The icon is fixed at 40 by 32 dp, and the image is resized to the same size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDp40, mDp32);
            itemView.addView(icon, params);
            ImageLoader.with(getContext()).resize(mDp40, mDp32).load(item.iconUrl, icon);

            TextView title = new TextView(getContext());
            title.setId(View.generateViewId());
            GrowingIo.setViewId(title, title.getId());
            title.setText(item.title);
            title.setMaxLines(1);
            title.setEllipsize(TextUtils.TruncateAt.END);

            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // One eighth of 40dp, about 5dp; at a 3x density that is 120 / 8 = 15 px.
            textViewParams.topMargin = mDp40 / 8;
            itemView.addView(title, textViewParams);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.resource_library_333333));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.resource_library_12sp));
            // Every item gets exactly the quarter-screen width. Long titles stay on one line and
            // are cut with an ellipsis.
            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(mItemWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(itemView, itemParams);
        }
    }

    /**
     * Action "4" sends a show event and "2" a click event, with the index also given as the click
     * position. Any other action builds the map but sends nothing.
     */
    private void hubble(String action, String eventID, String title, int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("element_id", title);
        map.put("source", mChannelName);
        map.put("index", String.valueOf(index));
        switch (action){
            case "4":
                HubbleUtil.onShowEvent(getContext(), eventID, map);
                break;
            case "2":
                HubbleUtil.onClickEvent(getContext(), eventID, map, "", String.valueOf(index));
                break;
        }
    }

    public KingKongAreaView(Context context) {
        this(context, null);
    }

    public KingKongAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KingKongAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setId(View.generateViewId());

        mDp40 = DpPx.dip2px(getContext(), 40);
        mDp32 = DpPx.dip2px(getContext(), 32);

        // The item width is read once here, when the view is created.
        mItemWidth = ScreenUtil.getScreenWidth(getContext()) / 4;
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<ChannelData.KingKongItem> items, String channelName) {
        // the channel name is needed by the show events sent while the items are built
        mChannelName = channelName;
        // Clears earlier children so repeated calls replace the row instead of appending a second
        // one.
        removeAllViews();
        createItem(items);
    }


}
