/*
 * Binds one row per entry of the model's steps list. onCreateViewHolder inflates the step layout,
 * the Holder caches its text and image views, and onBindViewHolder fills them from the step at
 * that position.
 */
package com.hk.brivonix.live.projectionscreen.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live.projectionscreen.model.ProjectionScreenModel;
import com.hk.zenvenix.common.util.ImageLoader;

/**
 * The steps of the cast-to-TV guide: number and text, with the step's picture under it.
 */
public class ProjectionScreenAdapter extends RecyclerView.Adapter<ProjectionScreenAdapter.Holder> {

    private final ProjectionScreenModel model;

    public ProjectionScreenAdapter(ProjectionScreenModel model) {
        this.model = model;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_projection_screen_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ProjectionScreenModel.Step step = model.steps.get(position);
        // Numbering starts at one, so position 0 with the text "Open settings" shows "1. Open
        // settings"; a null text shows just "1. ".
        holder.text.setText((position + 1) + ". " + (step.text == null ? "" : step.text));
        if (TextUtils.isEmpty(step.image)) {
            // Visibility is set on both branches because holders are reused; otherwise a row that
            // hid its image would stay hidden for a later step that has one.
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.with(holder.image.getContext()).load(step.image, holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // A null step list counts as empty, so onBindViewHolder is never called and never reads
        // it.
        return model.steps == null ? 0 : model.steps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.live_item_projection_screen_step_text);
            image = itemView.findViewById(R.id.live_item_projection_screen_step_image);
        }
    }
}
