/*
 * Shows shipment tracking entries as a timeline in list order. setData copies the given entries
 * into the adapter's own list and does not call any notify method itself. Row 0 is drawn bold in
 * dark text, while other rows are normal weight in grey. The last row shows a dot instead of the
 * connecting line that the rows above it show.
 */
package com.hk.brivonix.study.ui.credit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.LogisticsResult;
import com.hk.zenvenix.common.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsHolder> {
    /**
     * Adapter-owned list; setData clears and refills it, so the caller's list is not kept.
     */
    private List<LogisticsResult.LogisticsItem> mData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<LogisticsResult.LogisticsItem> orderListResult) {
        mData.clear();
        // Null or empty input leaves the list empty.
        if (orderListResult != null && orderListResult.size() > 0) {
            mData.addAll(orderListResult);
        }
    }

    @Override
    public void onBindViewHolder(LogisticsHolder holder, int position) {
        LogisticsResult.LogisticsItem data = mData.get(position);

        // The formatted time is split at the space into a date part and a time part. The first
        // piece goes to dateView and the second to timeView.
        String[] timeStr = DateFormatUtil.getTimeNoMillisecond(data.acceptTime).split(" ");
        holder.timeView.setText(timeStr[1]);
        holder.dateView.setText(timeStr[0]);
        holder.infoView.setText(data.acceptStation);

        // The dot appears only on the last row and the line on every other row; with three
        // entries, rows 0 and 1 show the line and row 2 shows the dot.
        holder.dotView.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(position != mData.size() - 1 ? View.VISIBLE : View.GONE);


        Context context = holder.itemView.getContext();
        int colorRes;
        Typeface typeface;
        // Row 0 gets dark bold text and every other row grey normal text. All three text views are
        // set each time because holders are recycled between positions.
        if (position == 0) {
            colorRes = context.getResources().getColor(R.color.resource_library_2D2D2D);
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        } else {
            colorRes = context.getResources().getColor(R.color.resource_library_9D9D9D);
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        holder.timeView.setTextColor(colorRes);
        holder.timeView.setTypeface(typeface);
        holder.dateView.setTextColor(colorRes);
        holder.dateView.setTypeface(typeface);
        holder.infoView.setTextColor(colorRes);
        holder.infoView.setTypeface(typeface);
    }

    @Override
    public LogisticsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogisticsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_recycler_item_logistics, null));
    }

    /**
     * Caches the row's views once at creation so binding does no lookups.
     */
    static class LogisticsHolder extends RecyclerView.ViewHolder {
        View dotView;
        View lineView;
        TextView timeView;
        TextView dateView;
        TextView infoView;

        public LogisticsHolder(View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.student_recycler_item_logistics_v);
            lineView = itemView.findViewById(R.id.student_recycler_item_logistics_line);
            timeView = (TextView) itemView.findViewById(R.id.student_recycler_item_logistics_time);
            dateView = (TextView) itemView.findViewById(R.id.student_recycler_item_logistics_date);
            infoView = (TextView) itemView.findViewById(R.id.student_recycler_item_logistics_info);
        }
    }
}
