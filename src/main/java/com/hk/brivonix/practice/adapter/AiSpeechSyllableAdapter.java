/*
 * Grid adapter that shows one cell per phoneme result from a speech evaluation: its pronunciation
 * content and its score, both tinted by score band. getView inflates a cell once and caches its
 * two TextViews in a ViewHolder stored as the view tag. On every call it rebinds them from the
 * item at that position.
 */
package com.hk.brivonix.practice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtavan.lib.speech.response.BaseInfo;
import com.ixtavan.lib.speech.response.PhoneInfosItem;
import com.hk.brivonix.practice.R;

import java.util.List;

public class AiSpeechSyllableAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneInfosItem> phoneInfosItems;

    public AiSpeechSyllableAdapter(Context context, List<PhoneInfosItem> phoneInfosItems) {
        this.context = context;
        this.phoneInfosItems = phoneInfosItems;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getItem and getView are not asked for positions.
        return phoneInfosItems == null ? 0 : phoneInfosItems.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneInfosItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.priactice_grid_item_ai_syllable, null);
            holder.pronunciationTv = (TextView) convertView.findViewById(R.id.item_ai_syllable_pronunciation);
            holder.scoreTv = (TextView) convertView.findViewById(R.id.item_ai_syllable_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!phoneInfosItems.isEmpty()) {
            PhoneInfosItem phoneInfosItem = phoneInfosItems.get(position);
            if (phoneInfosItem != null) {
                BaseInfo baseInfo = phoneInfosItem.getBaseInfo();
                // Colour bands: a score of 70 or more is green and below 40 is red. Scores of 40
                // to 69, and items without baseInfo, keep dark grey; e.g. 55 fails both checks and
                // stays #333333.
                String colorStr = "#333333";
                if (baseInfo != null) {
                    if (baseInfo.getPronunciationScore() >= 70) {
                        colorStr = "#15D564";
                    } else if (baseInfo.getPronunciationScore() < 40) {
                        colorStr = "#FF212C";
                    }
                }
                holder.pronunciationTv.setText(context.getString(R.string.evaluate_pronunciation_content, phoneInfosItem.getPronunciationContent()));
                // The pronunciation and score texts share one colour, so the whole cell shows the
                // same band.
                holder.pronunciationTv.setTextColor(Color.parseColor(colorStr));
                // Score text is cleared when baseInfo is null, so a recycled view shows no stale score.
                holder.scoreTv.setText(baseInfo == null ? "" : context.getString(R.string.evaluate_pronunciation_score, baseInfo.getPronunciationScore()));
                holder.scoreTv.setTextColor(Color.parseColor(colorStr));
            }

        }

        return convertView;
    }


    /**
     * Caches the two text views on the cell's tag so recycled cells skip findViewById.
     */
    public class ViewHolder {
        public TextView pronunciationTv;
        public TextView scoreTv;
    }
}
