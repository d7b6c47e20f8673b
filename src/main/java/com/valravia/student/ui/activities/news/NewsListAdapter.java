/*
 * Turns NewsListModel items into list rows, choosing one of three layouts by cover count, and
 * greys the titles of articles already opened. Read ids are loaded from user settings in the
 * constructor and grow in memory on each row tap. They are written back only when saveCacheReadIds
 * is called. A tap opens the item's URL through ActionUtil and, when the list shows favourites
 * (isFromCollect), also logs an analytics event.
 */
package com.valravia.student.ui.activities.news;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valravia.jinyou.R;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.action.ActionUtil;
import com.valravia.student.model.NewsListModel;
import com.valravia.student.ui.viewsupport.NetworkImageView;
import com.common.lib.appcompat.AbstractAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsListAdapter extends AbstractAdapter<NewsListModel> {
    private static final int TYPE_ONE_PIC = 0;
    private static final int TYPE_THREE_PIC = 1;
    private static final int TYPE_NONE_PIC = 2;
    private LayoutInflater inflater;
    /**
     * Numbers of the articles already opened, matched against getNumber(); starts empty when no
     * stored value exists.
     */
    private List<Long> cache_ids;
    private boolean isFromCollect = false;
    /**
     * When false, every title uses the unread colour, but taps still record ids.
     */
    private boolean enable_read_cache = true;
    
    public NewsListAdapter(Context context, boolean isFromCollect) {
        super(context);
        this.isFromCollect = isFromCollect;
        inflater = LayoutInflater.from(context);
        cache_ids = AppContext.getInstance().userSetting.getNewsRead();
        if(cache_ids == null){
            cache_ids = new ArrayList<Long>();
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // Exactly 3 covers give the three-picture row and exactly 1 gives the one-picture row.
        // Null, 0, 2 or 4 or more covers give the text-only row, so an item with 2 covers shows no
        // image.
        if(list.get(position).getCovers() != null && list.get(position).getCovers().size() == 3){
            return TYPE_THREE_PIC;
        }else if(list.get(position).getCovers() != null && list.get(position).getCovers().size() == 1){
            return TYPE_ONE_PIC;
        }else{
            return TYPE_NONE_PIC;
        }
    }
    
    @Override
    public int getViewTypeCount() {
        // Must cover the TYPE_ values 0 to 2, because the list recycles rows per view type.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        // Recycled rows come from the same view type, so the holder's fields match this layout.
        if(convertView == null){
            viewHolder = new ViewHolder();
            switch(type){
            case TYPE_ONE_PIC:
                convertView = inflater.inflate(R.layout.item_news_1p, null);
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.item_learning_headline_title);
                viewHolder.txtAuthor = (TextView) convertView.findViewById(R.id.item_learning_headline_author);
                viewHolder.imgPic = (NetworkImageView) convertView.findViewById(R.id.item_learning_headline_pic);
                viewHolder.date = (TextView) convertView.findViewById(R.id.item_learning_headline_date);
                break;
            case TYPE_THREE_PIC:
                convertView = inflater.inflate(R.layout.item_news_3p, null);
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.item_learning_headline_title);
                viewHolder.txtAuthor = (TextView) convertView.findViewById(R.id.item_learning_headline_author);
                viewHolder.imgPic = (NetworkImageView) convertView.findViewById(R.id.item_learning_headline_pic);
                viewHolder.imgPic1 = (NetworkImageView) convertView.findViewById(R.id.item_learning_headline_pic1);
                viewHolder.imgPic2 = (NetworkImageView) convertView.findViewById(R.id.item_learning_headline_pic2);
                break;
            case TYPE_NONE_PIC:
                convertView = inflater.inflate(R.layout.item_news_0p, null);
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.item_learning_headline_title);
                viewHolder.txtAuthor = (TextView) convertView.findViewById(R.id.item_learning_headline_author);
                viewHolder.date = (TextView) convertView.findViewById(R.id.item_learning_headline_date);
                break;
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtTitle.setText(list.get(position).getHeadline());
        // grey_400 marks a row as read and grey_600 as unread.
        if(enable_read_cache && cache_ids.contains(list.get(position).getNumber())){
            viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.grey_400));
        }else{
            viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.grey_600));
        }
        viewHolder.txtAuthor.setText(list.get(position).getSubhead());
        viewHolder.txtAuthor.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // the three-picture layout has no date view
        if(viewHolder.date != null){
            // create_at is shown as given, with no formatting.
            viewHolder.date.setText(list.get(position).create_at);
        }
        
        // Text-only rows load no images.
        switch(type){
        case TYPE_ONE_PIC:
            viewHolder.imgPic.setImageUrl(list.get(position).getCovers().get(0));
            break;
        case TYPE_THREE_PIC:
            viewHolder.imgPic.setImageUrl(list.get(position).getCovers().get(0));
            viewHolder.imgPic1.setImageUrl(list.get(position).getCovers().get(1));
            viewHolder.imgPic2.setImageUrl(list.get(position).getCovers().get(2));
            break;
        }
        
        // A new listener is set on every bind, so position refers to the item this row currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromCollect){
                    HashMap<String,String>map = new HashMap<String,String>();
                    map.put("news_name", list.get(position).getHeadline());
                    map.put("news_ID", String.valueOf(list.get(position).id));
                    MobclickAgent.onEvent(mContext, "PageMineTab_MyCollectInformationCardClick", map);
                }
                ActionUtil.sendToTarget(NewsListAdapter.this.mContext, list.get(position).getUrl());
                Long id = list.get(position).getNumber();
                // The id is recorded only in memory and the list is not refreshed, so the title
                // turns grey on its next bind.
                if(!cache_ids.contains(id)){
                    cache_ids.add(id);
                }
            }
        });
        return convertView;
    }
    
    public void setEnable_read_cache(boolean enable_read_cache) {
        this.enable_read_cache = enable_read_cache;
    }

    private class ViewHolder{
        private TextView txtTitle,txtAuthor,date;
        private NetworkImageView imgPic,imgPic1,imgPic2;
    }
    
    /**
     * Persists the in-memory read ids; taps made since construction are lost unless this is
     * called.
     */
    public void saveCacheReadIds(){
        AppContext.getInstance().userSetting.setNewsRead(cache_ids);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(int position, View convertView, NewsListModel item) {
    }
}
