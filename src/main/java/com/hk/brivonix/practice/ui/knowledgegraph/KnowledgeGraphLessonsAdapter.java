/*
 * RecyclerView adapter listing lesson names with one row highlighted as current. The names are
 * copied into the adapter's own list at construction. Each row's click reports its position to the
 * listener and, if that row was not current, makes it current and rebinds every row so the
 * highlight moves. setCurrentPosition only stores the index, so the caller must notify the adapter
 * for the change to show.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.practice.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeGraphLessonsAdapter extends RecyclerView.Adapter<KnowledgeGraphLessonsAdapter.ViewHolder> {

    private List<String> nameList = new ArrayList<>();
    /**
     * Index into nameList of the highlighted row; a value outside 0..size-1 highlights no row.
     */
    private int currentPosition;
    private Context context;
    private OnItemClickListener listener;

    public KnowledgeGraphLessonsAdapter(List<String> nameList, int currentPosition) {
        this.nameList.addAll(nameList);
        this.currentPosition = currentPosition;
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (currentPosition == position) {
            // context is cached in onCreateViewHolder, which runs before any holder is bound, so
            // it is non-null here.
            holder.textView.setTextAppearance(context, R.style.TextOrange17B);
        } else {
            holder.textView.setTextAppearance(context, R.style.TextDarkGrey15N);
        }
        holder.textView.setText(nameList.get(position));
        // The listener is called even when the current row is tapped. The position is captured at
        // bind time, and notifyDataSetChanged rebinds every row, so each row's captured position
        // stays right while the list is unchanged.
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.click(position);
            }
            if (currentPosition != position) {
                currentPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is kept and is used for the text appearances of every
        // row.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_recycler_item_knowledge_graph_lesson, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.knowledge_graph_item_lesson);
        }
    }

    public interface OnItemClickListener {

        void click(int position);
    }
}
