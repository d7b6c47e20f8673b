/*
 * Shows the room's expressions in a grid and passes the tapped one to the registered callback.
 * init reads the list from the hosting activity's live room, so that activity must implement
 * LiveRoomRouterListener. Its room must already be available. The adapter and the click handler
 * both index that one list, so a tapped position maps straight to its expression.
 */
package com.baijiahulian.live.ui.chat.emoji;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.baijiahulian.live.ui.base.BaseFragment;
import com.valravia.android.zenberix_basesdk.util.DisplayUtils;
import com.valravia.android.zenberix_basesdk.util.ImageLoader;
import com.zenberix.livecore.models.imodels.IExpressionModel;

import java.util.List;

/**
 * 表情面板：以网格列出教室的表情（聊天的表情列表），点选的表情交给回调
 */
public class EmojiFragment extends BaseFragment {

    /**
     * Optional; taps are ignored until a callback is set.
     */
    private EmojiSelectCallBack callBack;
    private List<IExpressionModel> expressions;

    public static EmojiFragment newInstance() {
        Bundle args = new Bundle();
        EmojiFragment fragment = new EmojiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallBack(EmojiSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Fetched once per init. The layout's root view is used directly as the GridView.
        expressions = ((LiveRoomRouterListener) getActivity()).getLiveRoom().getChatVM().getExpressions();
        GridView grid = (GridView) view;
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                if (callBack != null) {
                    // Only the single-argument form of the callback is used here.
                    callBack.onEmojiSelected(expressions.get(position));
                }
            }
        });
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return expressions.size();
        }

        @Override
        public Object getItem(int position) {
            return expressions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = DisplayUtils.dip2px(getContext(), 40);
            // Reuses a recycled cell when one is given. Each cell is 40dp square, converted to
            // pixels by DisplayUtils, and the image is loaded at that same pixel size.
            ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            image.setLayoutParams(new GridView.LayoutParams(size, size));
            ImageLoader.loadImageWithSize(getContext(), expressions.get(position).getUrl(), size, size, image);
            return image;
        }
    }
}
