/*
 * Shows a list of images as center-cropped thumbnails in a RecyclerView and opens an image gallery
 * when one is tapped. setImages replaces the backing list and redraws every row. Each bound
 * thumbnail stores its position as a view tag. The shared click listener reads that tag back and
 * passes the gallery a PhotoInfo list built from every image path, so the gallery starts at the
 * tapped picture.
 */
package com.hk.brivonix.study.ui.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyJumper;
import com.hk.brivonix.study.model.IImage;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AlreadyCommentImageAdapter extends RecyclerView.Adapter<AlreadyCommentImageAdapter.ImageHolder> {

    /**
     * setImages copies entries into this list, so the adapter keeps its own list even if the
     * caller's list changes later.
     */
    private List<IImage> mImages = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    public void setImages(List<? extends IImage> images) {
        // Null or empty input leaves the adapter empty rather than failing, and the full redraw
        // still runs.
        mImages.clear();

        if (images != null && images.size() > 0) {
            mImages.addAll(images);
        }

        notifyDataSetChanged();
    }

    private View.OnClickListener mItemClickListener = v -> {
        // The position comes from the tag set in onBindViewHolder, because one listener instance
        // serves every thumbnail.
        int position = ViewUtil.getViewTagInt(v, R.id.adapter_item_position);
        StudyJumper.imageGallery(v.getContext(), getPhotoInfoList(), position, (ImageView) v);
    };

    /**
     * Rebuilt on each tap from the current images. With three images it returns three PhotoInfo
     * entries in the same order, so the tapped position indexes straight into it.
     */
    private List<PhotoInfo> getPhotoInfoList() {
        int size = getItemCount();

        List<PhotoInfo> image = new ArrayList<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PhotoInfo photoInfo =new PhotoInfo();
                photoInfo.setPhotoPath(mImages.get(i).getPath());
                image.add(photoInfo);
            }
        }
        return image;
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        ImageLoader.with(holder.itemView.getContext())
                .centerCrop()
                .load(mImages.get(position).getPath(), holder.imageView);
        // Re-tagged on every bind because recycled views are reused for other positions.
        holder.imageView.setTag(R.id.adapter_item_position, position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageHolder holder = new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.study_recylery_item_already_comment_image, null));
        // The listener is attached once per holder here and not on each bind; the per-position
        // data travels through the tag.
        holder.imageView.setOnClickListener(mItemClickListener);
        return holder;
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.student_recycler_item_already_comment_image_img);
        }
    }
}
