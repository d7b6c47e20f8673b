/*
 * A grid for choosing images to upload, capped at a maximum count, with an add icon at the head or
 * the tail of the items. Tapping the icon opens a photo picker menu. Picked paths that already
 * have an UploadFileCache entry under this view's key are skipped, and the rest go into the
 * adapter. While the view is attached, upload results arrive as CommonEvent posts through
 * EventBus; they update the cache status and fill a path-keyed map of finished uploads, which
 * getPhotoUrls and getStorageIds read. Deleting an image drops its map entry and puts the add icon
 * back when none is showing.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.photopicker.PhotoPicker;
import com.dralania.photopicker.model.PhotoInfo;
import com.hk.brivonix.study.R;
import com.hk.brivonix.study.model.AddImageModel;
import com.hk.brivonix.study.model.IImage;
import com.hk.brivonix.study.util.DialogFragmentUtil;
import com.hk.brivonix.study.util.UploadFileCache;
import com.hk.brivonix.study.view.adapter.AddImageAdapter;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片
 */
public class AddImageView extends FrameLayout {

    /**
     * Scopes this view's UploadFileCache entries and is handed to the adapter. It is built from
     * the class name and this instance's hashCode, so separate instances normally get separate
     * keys.
     */
    private String mCacheKey;

    private AddImageAdapter mAdapter;

    private int mColumnNum = 5;

    /**
     * 可添加的最大图片数量
     */
    private int mImageMaxCount = 9;

    private DialogFragmentUtil.ImageMenuBuilder mImageMenuBuilder;
    private StudentBaseDialogFragment mMenuDialogFragment;

    private IconLocal mIconLocal = IconLocal.Head;

    /**
     * Holds finished uploads and preset photos, keyed by local path. It is created lazily, so it
     * stays null until the first success event or setPreviewPhotos call.
     */
    private HashMap<String, AddImageModel> mSuccessMap;

    private int mAddIconImageRes;

    private int mAddIconBackgroundRes;

    public AddImageView(@NonNull Context context) {
        this(context, null);
    }

    public AddImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Styled attributes must be read before initView, because the column count, the cap and
        // the icon resources are all used there. An addIconLocal of 0 puts the icon at the head;
        // any other value puts it at the tail.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddImageView);
        if (typedArray != null) {
            mColumnNum = typedArray.getInt(R.styleable.AddImageView_columnNum, mColumnNum);
            mImageMaxCount = typedArray.getInt(R.styleable.AddImageView_imageMaxCount, mImageMaxCount);
            int iconLocalIndex = typedArray.getInt(R.styleable.AddImageView_addIconLocal, 0);
            mIconLocal = iconLocalIndex == 0 ? IconLocal.Head : IconLocal.Tail;
            mAddIconImageRes = typedArray.getResourceId(R.styleable.AddImageView_addIconImage, R.drawable.study_ic_evaluation_add_photos_n);
            mAddIconBackgroundRes = typedArray.getResourceId(R.styleable.AddImageView_addIconBackground, R.drawable.study_selector_image_add_bg);
            typedArray.recycle();
        }

        mCacheKey = AddImageView.class.getName() + "@" + String.valueOf(hashCode());
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The grid starts out holding only the add icon, built from the styled resources.
        AddImageModel addImageModel = new AddImageModel(mAddIconImageRes, true, true);
        addImageModel.setBackgroundRes(mAddIconBackgroundRes);
        mAdapter = new AddImageAdapter(mCacheKey);
        mAdapter.addData(addImageModel);
        mAdapter.setOnDeleteListener(mOnDeleteListener);
        mAdapter.setOnIconClickListener(new AddImageAdapter.OnIconClickListener() {
            @Override
            public void onClick() {
                // Assumes the view sits in a FragmentActivity; with any other context the cast
                // throws ClassCastException.
                FragmentActivity context = (FragmentActivity) getContext();
                if (mMenuDialogFragment == null) {
                    mImageMenuBuilder = DialogFragmentUtil.createImageMenuDialogFragment();
                    // The menu dialog is built only once. Its pick count is the remaining room:
                    // for example, a cap of 9 with 4 images gives 5. Later taps reuse the dialog
                    // and only reset the builder's count.
                    mMenuDialogFragment = mImageMenuBuilder.selectCount(mImageMaxCount - mAdapter.getImageCount()).checkSelectCount(false).photoPickerCallBack(photoPickerCallBack).build(context);
                } else {
                    mImageMenuBuilder.selectCount(mImageMaxCount - mAdapter.getImageCount());
                }
                // Showing is skipped while the dialog is already added, so repeated taps don't
                // stack it.
                if (!mMenuDialogFragment.isAdded()) {
                    mMenuDialogFragment.showAllowingStateLoss(context.getSupportFragmentManager(), "image_menu", true);
                }
            }
        });

        int itemPadding = DpPx.dip2px(getContext(), 5);
        int spaceHalheight = DpPx.dip2px(getContext(), 3);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnNum));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new GridItemDecoration(spaceHalheight, itemPadding, mColumnNum, false));
        addView(recyclerView);
    }

    private PhotoPicker.OnGetPhotoPickerCallBack photoPickerCallBack = new PhotoPicker.OnGetPhotoPickerCallBack() {
        @Override
        public void onGetPhotoPickerSuccess(List<PhotoInfo> photos) {
            if (photos != null && photos.size() > 0) {
                List<IImage> list = new ArrayList<>();
                boolean isHaveUpdate = false;
                for (int i = 0; i < photos.size(); i++) {
                    AddImageModel addImageModel = new AddImageModel(photos.get(i).getPhotoPath(), false, false);
                    // A path already known to the cache under this key is skipped. A single toast
                    // is shown after the loop, not one per duplicate.
                    if (UploadFileCache.isExist(mCacheKey, addImageModel.getPath())) {
                        isHaveUpdate = true;
                    } else {
                        list.add(addImageModel);
                    }
                }
                addList(list);
                if (isHaveUpdate) {
                    ToastUtils.showShortToast(getContext(), "选择了重复图片，已去重");
                }
            }
        }

        @Override
        public void onGetPhotoPickerFail() {

        }
    };

    /**
     * Head mode appends after the icon at index 0. Tail mode inserts just before the last item,
     * which is the icon. Once the image count equals the cap, the icon is removed; for example, 7
     * images plus 2 picked with a cap of 9 leaves no icon.
     */
    private void addList(List<IImage> list) {
        if (list.size() > 0) {
            switch (mIconLocal) {
                case Head:
                    mAdapter.addData(list);
                    break;
                case Tail:
                    mAdapter.addData(mAdapter.getItemCount() - 1, list);
                    break;
            }
            if (mAdapter.getImageCount() == mImageMaxCount) {
                mAdapter.removeIcon();
            }
        }
    }

    private UploadImageView.OnDeleteListener mOnDeleteListener = new UploadImageView.OnDeleteListener() {
        @Override
        public void onDelete(String uniqueId) {
            deleteModel(uniqueId);
        }
    };

    /**
     * Drops the finished-upload entry, then re-adds the add icon unless an icon already sits at
     * the first or last position. If the adapter is empty, the icon is re-added.
     */
    private void deleteModel(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) return;
        if (mSuccessMap != null && mSuccessMap.containsKey(uniqueId)) {
            mSuccessMap.remove(uniqueId);
        }
        //第一位不是添加按钮
        if (mAdapter.getItemCount() != 0) {
            if (mAdapter.getItem(0).isIcon()) return;
            //最后一位不是添加按钮
            if (mAdapter.getItem(mAdapter.getItemCount() - 1).isIcon()) return;
        }
        AddImageModel addImageModel = new AddImageModel(mAddIconImageRes, true, true);
        addImageModel.setBackgroundRes(mAddIconBackgroundRes);
        switch (mIconLocal) {
            case Head:
                mAdapter.addData(0, addImageModel);
                break;
            case Tail:
                mAdapter.addData(addImageModel);
                break;
        }
    }

    /**
     * The order follows HashMap iteration, not the order shown in the grid.
     */
    public List<String> getPhotoUrls() {
        List<String> list = new ArrayList<>();
        if (mSuccessMap != null && mSuccessMap.size() > 0) {
            for (Map.Entry<String, AddImageModel> entry : mSuccessMap.entrySet()) {
                list.add(entry.getValue().getUrl());
            }
        }
        return list;
    }

    /**
     * Reads the same map as getPhotoUrls, so photos given to setPreviewPhotos contribute their
     * storage ids here too.
     */
    public List<String> getStorageIds() {
        List<String> list = new ArrayList<>();
        if (mSuccessMap != null && mSuccessMap.size() > 0) {
            for (Map.Entry<String, AddImageModel> entry : mSuccessMap.entrySet()) {
                list.add(entry.getValue().getStorageId());
            }
        }
        return list;
    }

    public boolean hasUploadFailed() {
        return UploadFileCache.hasStatusCache(mCacheKey, 3);
    }

    public boolean hasUploading() {
        return UploadFileCache.hasStatusCache(mCacheKey, 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // The upload states are kept, so a reattached view still records its pending uploads.
    }

    /**
     * EventBus calls this on the main thread between attach and detach. Events whose path has no
     * cache entry under this key are ignored, so sibling AddImageViews don't take each other's
     * results.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            // 上传成功
            case Const.EventType.UPLOAD_FILE_SUCCESS:
                String successName = event.readString("path");
                if (!UploadFileCache.isExist(mCacheKey, successName)) {
                    break;
                }
                UploadFileCache.update(mCacheKey, successName, UploadFileCache.UPLOAD_STATUS_SUCCESS);
                AddImageModel addImageModel = new AddImageModel(successName, false, false);
                addImageModel.setStorageId(event.readString("id"));
                addImageModel.setUrl(event.readString("url"));
                if (mSuccessMap == null) {
                    mSuccessMap = new HashMap<>();
                }
                // A fresh model keyed by path replaces any earlier entry for the same path, and
                // the adapter row is then refreshed by path.
                mSuccessMap.put(successName, addImageModel);
                mAdapter.notifyItemChanged(successName);
                break;
            // 上传失败
            case Const.EventType.UPLOAD_FILE_FAILED:
                String failName = event.readString("path");
                if (!UploadFileCache.isExist(mCacheKey, failName)) {
                    break;
                }
                // A failure only changes the cache status and redraws the row; nothing is put into
                // mSuccessMap.
                UploadFileCache.update(mCacheKey, failName, UploadFileCache.UPLOAD_STATUS_FAILED);
                mAdapter.notifyItemChanged(failName);
                break;
        }
    }

    /**
     * Shows images that were already uploaded. Only as many as fit under the cap are kept, taken
     * from the front: a cap of 9 with 6 shown and 5 given keeps the first 3. Each kept image is
     * also recorded as finished with its path and storage id, so getStorageIds reports it.
     */
    public void setPreviewPhotos(List<? extends IImage> list) {
        if (list != null && list.size() > 0) {
            if (mSuccessMap == null) {
                mSuccessMap = new HashMap<>();
            }
            int remainCount = mImageMaxCount - mAdapter.getImageCount();
            int oriSize = list.size();
            List<IImage> list2 = new ArrayList<>();
            if (oriSize > remainCount) {
                list2.addAll(list.subList(0, remainCount));
            } else {
                list2.addAll(list);
            }
            addList(list2);
            for (int i = 0; i < list2.size(); i++) {
                IImage imageModel = list2.get(i);
                AddImageModel addImageModel = new AddImageModel(imageModel.getPath(), false, true);
                addImageModel.setStorageId(imageModel.getStorageId());
                mSuccessMap.put(addImageModel.getPath(), addImageModel);
            }
        }
    }

    /**
     * Where the add icon sits: Head is index 0, Tail is the last item.
     */
    public enum IconLocal {
        Head, Tail
    }
}
