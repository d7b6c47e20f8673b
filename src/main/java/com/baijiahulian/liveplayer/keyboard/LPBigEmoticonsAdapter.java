/*
 * Builds grid cells for a page of large emoticons. getView reuses or inflates a cell and caches
 * its child views in a ViewHolder, bindView fills the image, label and click handler, and updateUI
 * sizes the cell. Row height is the measured height of the grid's parent divided by the page's
 * line count, clamped between the base item height and 1.6 times it. Clicks go to the shared click
 * listener with the big-image click type and a flag telling whether the cell is the delete button.
 */
package com.baijiahulian.liveplayer.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.context.LPConstants;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * 表情适配器
 * 修改表情适配器，支持动态确定条目高度
 */
public class LPBigEmoticonsAdapter extends EmoticonsAdapter<LPEmojEntity>{

    /**
     * Upper bound on row height as a multiple of the base item height; the constructor copies it
     * into mItemHeightMaxRatio.
     */
    protected final double DEF_HEIGHTMAXTATIO = 1.6;

    public LPBigEmoticonsAdapter(Context context, EmoticonPageEntity entity, EmoticonClickListener onEmoticonClickListener) {
        super(context, entity, onEmoticonClickListener);
        // Replaces the base item height with the big-emoticon dimension, truncated to whole
        // pixels.
        mItemHeight = (int) context.getResources().getDimension(R.dimen.item_emoticon_size_big);
        mItemHeightMaxRatio = DEF_HEIGHTMAXTATIO;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout root's params, so updateUI sets the
            // sizes explicitly afterwards.
            convertView = mInflater.inflate(R.layout.lp_item_emoticon_big, null);
            holder.rootView = convertView;
            holder.ly_root = (LinearLayout) convertView.findViewById(R.id.ly_root);
            holder.iv_emoticon = (ImageView) convertView.findViewById(R.id.iv_emoticon);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            // The holder is stored as the tag so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding and sizing run for recycled views too, since a recycled cell still shows the
        // previous position's data.
        bindView(position, holder);
        updateUI(holder, parent);
        return convertView;
    }

    protected void updateUI(ViewHolder holder, ViewGroup parent) {
        // Replaces the image's params only when the item height differs from the default, giving
        // full width (-1 is MATCH_PARENT) and the item height.
        if (mDefalutItemHeight != mItemHeight) {
            holder.iv_emoticon.setLayoutParams(new LinearLayout.LayoutParams(-1, mItemHeight));
        }

        // Max and min are computed on first use and then kept, because a non-zero value is reused.
        // Example: an item height of 100 px with ratio 1.6 gives max 160 and min 100.
        mItemHeightMax = (mItemHeightMax != 0 ? mItemHeightMax : (int) (mItemHeight * mItemHeightMaxRatio));
        mItemHeightMin = (mItemHeightMin != 0 ? mItemHeightMin : mItemHeight);

        // The grid's parent must already be measured; before measurement its height is 0, and the
        // clamp below then yields the minimum.
        View emoticonsBoard = (View) parent.getParent();
        // Example with limits 100 and 160: a 450 px board with 3 lines gives 150, which is kept; a
        // 600 px board gives 200, which is clamped to 160.
        int height = (emoticonsBoard.getMeasuredHeight() / mEmoticonPageEntity.getLine());
        height = Math.min(height, mItemHeightMax);
        height = Math.max(height, mItemHeightMin);
        holder.ly_root.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    }


    protected void bindView(int position, ViewHolder holder) {

        // Both values are final so the click listener below captures them for this position.
        final boolean isDelBtn = isDelBtn(position);
        final LPEmojEntity emojEntity = mData.get(position);

        if (isDelBtn) {
            holder.iv_emoticon.setImageResource(R.drawable.lp_icon_del);
            holder.iv_emoticon.setBackgroundResource(R.drawable.lp_keyboard_bg_emoticon);
        } else {
            // A null entry leaves the image and label as they were in a recycled cell.
            if (emojEntity != null) {
                String iconUri = emojEntity.getIconUri();
                // iconUri is used as a drawable resource name in this app's package; getIdentifier
                // returns 0 when no such drawable exists.
                int resId = mContext.getResources().getIdentifier(iconUri, "drawable", mContext.getPackageName());

                holder.iv_emoticon.setImageResource(resId);
                holder.tv_content.setText(emojEntity.getName());
                holder.tv_content.setVisibility(View.VISIBLE);
            }
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnEmoticonClickListener) {
                    mOnEmoticonClickListener.onEmoticonClick(emojEntity, LPConstants.EMOTICON_CLICK_BIGIMAGE, isDelBtn);
                }

            }
        });
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
        public TextView tv_content;
    }

}
