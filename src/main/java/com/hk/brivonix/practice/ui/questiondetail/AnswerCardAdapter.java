/*
 * Fills a grid of answer-card cells, one per question, from a private copy of the question list
 * and a list of 1-based indexes whose upload failed. Each cell shows the question title, a grey or
 * orange style and a status label chosen by whether the status is 0, and a failure marker. Tapping
 * a cell's cover passes the question and its position to the supplied OnItemClickListener. Views
 * are recycled through a ViewHolder stored as the row tag, so each bind rewrites the listener,
 * style, label and marker.
 */
package com.hk.brivonix.practice.ui.questiondetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.interfaces.IQuestion;
import com.hk.brivonix.practice.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {

    /**
     * The adapter owns these lists: the constructor copies the caller's elements in, so later
     * changes to the caller's lists do not reach the grid.
     */
    private List<IQuestion> mQuestion=new ArrayList<>();
    private List<Integer> uploadFailIndex=new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    /**
     * Both lists must be non-null because addAll throws on null. The listener must be non-null
     * because every cell click calls it.
     */
    public AnswerCardAdapter(Context context,List<IQuestion> mQuestion,List<Integer> uploadFailIndex, OnItemClickListener listener) {
        this.context = context;
        this.uploadFailIndex.clear();
        this.mQuestion.clear();
        this.uploadFailIndex.addAll(uploadFailIndex);
        this.mQuestion.addAll(mQuestion);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mQuestion == null ? 0 : mQuestion.size();
    }

    @Override
    public Object getItem(int position) {
        return mQuestion == null ? null : mQuestion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.practice_item_work_anwser_card, null);
            holder.indexView = convertView.findViewById(R.id.practice_item_work_answer_card_index);
            holder.coverView = convertView.findViewById(R.id.practice_item_work_answer_card_cover);
            holder.statusView = convertView.findViewById(R.id.practice_item_work_answer_card_status);
            holder.uploadFailView = convertView.findViewById(R.id.practice_item_work_answer_upload_fail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled view may have served another position; the click
        // reports the position captured in this call.
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(mQuestion.get(position), position);
            }
        });

        // Status 0 gets the grey style and the not-yet-answered label; any other status, such as
        // 1, gets the orange style and the answered label.
        if (mQuestion.get(position).getStatus() == 0) {
            holder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_cccccc_1dp_0dcccccc);

            holder.indexView.setTextColor(context.getResources().getColor(R.color.resource_library_5D5D5D));
            holder.statusView.setText("待作答");
        } else {
            holder.coverView.setBackgroundResource(R.drawable.resource_library_shape_c_ffaf25_1dp_0dffaf25);
            holder.indexView.setTextColor(context.getResources().getColor(R.color.resource_library_FFAF25));
            holder.statusView.setText("已作答");
        }
        holder.indexView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.indexView.setTextSize(16);
        // The index text is replaced only when the title is non-empty.
        if (!TextUtils.isEmpty(mQuestion.get(position).getTitle())){
            holder.indexView.setText(mQuestion.get(position).getTitle());
        }

        // Hide the marker first so a recycled cell that showed it does not keep it.
        if (holder.uploadFailView.getVisibility() == View.VISIBLE){
            holder.uploadFailView.setVisibility(View.GONE);
        }
        if (!uploadFailIndex.isEmpty()){
            for (int i = 0;i<uploadFailIndex.size();i++){
                // Indexes are 1-based: an entry of 3 marks position 2, the third cell.
                if (position == uploadFailIndex.get(i) - 1){
                    holder.uploadFailView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView indexView;
        TextView statusView;
        ViewGroup coverView;
        ImageView uploadFailView;
    }
}
