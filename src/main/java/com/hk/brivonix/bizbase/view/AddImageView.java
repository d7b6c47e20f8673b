/*
 * Shows a grid of picked images plus an add tile, lets the user add photos from the camera or
 * gallery and delete them, and records upload results that arrive over EventBus. Tapping the add
 * tile opens a chooser dialog. Once the needed permission is granted, PhotoPicker hands the paths
 * to photoPickerCallBack. That callback drops any path already in UploadFileCache under this
 * view's key and passes the rest to addList. addList rewrites the paths off the main thread,
 * inserts them on it while keeping the add tile at the head or tail, and removes the tile at the
 * maximum count. Upload success events fill mSuccessMap, which getPhotoUrls and getStorageIds
 * read. Deleting an image clears its entry and restores a missing add tile.
 */
package com.hk.brivonix.bizbase.view;

import android.Manifest;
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
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.interfaces.IImage;
import com.hk.brivonix.bizbase.model.AddImageModel;
import com.hk.brivonix.bizbase.util.MainThreadUtil;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.enums.AlertItemEnum;
import com.hk.brivonix.dialog.interfaces.IAlertItem;
import com.hk.brivonix.dialog.interfaces.OnAlertItemClickListener;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageUtil;
import com.hk.zenvenix.common.util.MyThreadPool;
import com.hk.zenvenix.common.util.PermissionsUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UploadFileCache;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view must live in a FragmentActivity, because the add-tile click casts getContext() to one
 * to show its dialogs. It only handles upload events while attached to a window.
 */
public class AddImageView extends FrameLayout {

    /**
     * Uploaded or preset images, keyed by local path. The map is created lazily, so it stays null
     * until the first success event or setPreviewPhotos call, and every reader checks for that.
     */
    private HashMap<String, AddImageModel> mSuccessMap;

    private int mAddIconImageRes;  //添加图标的图片
    private int mAddIconBackgroundRes;  // 添加图标的背景
    private int mColumnNum = 5; // 列(默认5列)
    int mImageMaxCount = 9;//最多可以选择图片数目(默认9张)
    private IconLocal mIconLocal = IconLocal.Head; //加号图片的位置(默认在前面)
    /**
     * Per-instance namespace in the shared UploadFileCache, built from the class name and this
     * object's hashCode. This keeps the upload states of separate AddImageView instances apart.
     */
    private String mCacheKey;

    AddImageAdapter mAdapter;

    public AddImageView(@NonNull Context context) {
        this(context, null);
    }


    public AddImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes override the field defaults. An addIconLocal value of 0 selects Head and any
        // other value selects Tail.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AddImageView);
        if (ta != null) {
            mColumnNum = ta.getInt(R.styleable.AddImageView_columnNum, 5);
            mImageMaxCount = ta.getInt(R.styleable.AddImageView_imageMaxCount, 9);
            mIconLocal = ta.getInt(R.styleable.AddImageView_addIconLocal, 0) == 0 ? IconLocal.Head : IconLocal.Tail;
            mAddIconImageRes = ta.getResourceId(R.styleable.AddImageView_addIconImage, R.drawable.bizbase_ic_evaluation_add_photos_n);
            ta.recycle();
        }
        // Set before initView, because the adapter is constructed with this key.
        mCacheKey = AddImageView.class.getName() + "@" + this.hashCode();
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so onEventMainThread only runs while
        // the view is attached.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        // The add tile is seeded as the only item, so the grid starts with just the tile whatever
        // mIconLocal is.
        AddImageModel lastModel = new AddImageModel(mAddIconImageRes, true, true);
        lastModel.setBackgroundRes(mAddIconBackgroundRes);

        mAdapter = new AddImageAdapter(mCacheKey);
        mAdapter.addData(lastModel);
        mAdapter.setOnDeleteListener(mOnDeleteListener);
        mAdapter.setOnIconClickListener(() -> {
            // Throws ClassCastException if the view was created with a context that is not a
            // FragmentActivity.
            FragmentActivity activity = (FragmentActivity) getContext();

            //打开相册或者相机的Dialog
            final ArrayList<IAlertItem> items = new ArrayList<>();
            items.add(new IAlertItem() {
                @Override
                public AlertItemEnum getType() {
                    return AlertItemEnum.Normal;
                }

                @Override
                public String getContent() {
                    return "相机";
                }

                @Override
                public int getStyle() {
                    return 0;
                }
            });
            // Both branches ask for their permission first. Only onAllow opens PhotoPicker, and
            // both send results to the same photoPickerCallBack.
            DialogFactory.newAlertBuilder()
                    .tag("dialog_tag")
                    .dimAmount(0.5f)
                    .touchOutside(true)
                    .autoClose(true)
                    .titleStyle(R.style.TextDarkGrey15N)
                    .items(items)
                    .itemClickListener((OnAlertItemClickListener & Serializable) item ->
                            PermissionsUtil.request(activity, String.format("开启拍照，%s需要申请开启相机的权限，是否继续？", getContext().getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
                                        @Override
                                        public void onAllow() {
                                            // The camera branch sets no maximum count; addList
                                            // still removes the tile once the limit is reached.
                                            PhotoPicker.getPhotoPicker().setPhotoPickerCallBack(photoPickerCallBack).startTakePhoto(getContext());
                                        }

                                        @Override
                                        public void onRefuse(boolean isDone) {
                                        }

                                        @Override
                                        public void showDialog(String deniedMsg, PermissionsUtil.Action permission) {
                                            DialogFactory.newTipBuilder()
                                                    .left("取消").leftStyle(R.style.TextBlack18N)
                                                    .title("温馨提示")
                                                    .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N)
                                                    .content(deniedMsg).autoClose(true)
                                                    .leftClickListener((OnButtonClickListener & Serializable) F -> onRefuse(false))
                                                    .rightClickListener((OnButtonClickListener & Serializable) F -> permission.onRequest())
                                                    .show(activity.getSupportFragmentManager());
                                        }
                                    }
                                    , Manifest.permission.CAMERA))
                    .bottom("相册")
                    .bottomClickListener((OnButtonClickListener & Serializable) F ->
                            PermissionsUtil.request(activity, String.format("选取相册图片，%s需要申请访问媒体内容和文件，是否继续？", getContext().getString(R.string.app_name)), new PermissionsUtil.OnRequestPermissionListener() {
                                        @Override
                                        public void onAllow() {
                                            // Caps the selection at the remaining room. For
                                            // example, with a maximum of 9 and 4 images shown, at
                                            // most 5 can be picked.
                                            PhotoPicker.getPhotoPicker().setMaxPhotoCounts(mImageMaxCount - mAdapter.getImageCount())
                                                    .setIsMultiSelectType(true)
                                                    .setPhotoPickerCallBack(photoPickerCallBack)
                                                    .startSelectPhoto(getContext());
                                        }

                                        @Override
                                        public void onRefuse(boolean isDone) {
                                            ToastUtils.showShortToast(activity, "请在设置中授权相机和读写存储权限");
                                        }

                                        @Override
                                        public void showDialog(String deniedMsg, PermissionsUtil.Action permission) {
                                            DialogFactory.newTipBuilder()
                                                    .left("取消").leftStyle(R.style.TextBlack18N)
                                                    .title("温馨提示")
                                                    .right("继续").touchOutside(false).rightStyle(R.style.TextOrange18N)
                                                    .content(deniedMsg).autoClose(true)
                                                    .leftClickListener((OnButtonClickListener & Serializable) F -> onRefuse(false))
                                                    .rightClickListener((OnButtonClickListener & Serializable) F -> permission.onRequest())
                                                    .show(activity.getSupportFragmentManager());
                                        }
                                    }
                                    , Manifest.permission.READ_EXTERNAL_STORAGE))
                    .bottomStyle(R.style.TextRed18N)
                    .show(activity.getSupportFragmentManager());
        });

        //设置item的间隔
        int horSpace = DpPx.dip2px(getContext(), 5);
        int verSpace = DpPx.dip2px(getContext(), 3);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The grid and its decoration share mColumnNum, so spacing is computed for the same column
        // count the layout uses.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnNum));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new GridItemDecoration(verSpace, horSpace, mColumnNum, false));

        addView(recyclerView);
    }

    private UploadImageView.OnDeleteListener mOnDeleteListener = this::deleteModel;

    /**
     * Called through the adapter's delete listener with the removed image's local path; an empty
     * path is ignored. It drops the image from mSuccessMap. Because addList removes the add tile
     * at the limit, it then puts a new tile back at the configured end, unless the first or last
     * item already is a tile.
     */
    private void deleteModel(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        // 删除成功缓存
        if (null != mSuccessMap && mSuccessMap.containsKey(localPath)) {
            mSuccessMap.remove(localPath);
        }

        // 检查是否有plus按钮被删，并补回来
        if (mAdapter.getItemCount() != 0) {
            if (mAdapter.getItem(0).isIcon()) {
                //头部有, 直接返回
                return;
            } else if (mAdapter.getItem(mAdapter.getItemCount() - 1).isIcon()) {
                //尾部有, 直接返回
                return;
            }
        }

        AddImageModel temp = new AddImageModel(mAddIconImageRes, true, true);
        temp.setBackgroundRes(mAddIconBackgroundRes);

        switch (mIconLocal) {
            case Head:
                //放到最前面
                mAdapter.addData(0, temp);
                break;

            case Tail:
                //放在最后面
                mAdapter.addData(temp);
                break;
        }
    }

    PhotoPicker.OnGetPhotoPickerCallBack photoPickerCallBack = new PhotoPicker.OnGetPhotoPickerCallBack() {

        @Override
        public void onGetPhotoPickerSuccess(List<PhotoInfo> photoInfos) {
            // A picked path that is already present under mCacheKey is skipped. One toast covers
            // all skips and is shown after the rest are handed to addList.
            if (photoInfos == null || photoInfos.size() <= 0) return;
            boolean existSame = false;//是否已存在相同图片
            List<IImage> imageList = new ArrayList<>();
            for (int i = 0; i < photoInfos.size(); i++) {
                AddImageModel model = new AddImageModel(photoInfos.get(i).getPhotoPath(), false, false);
                if (UploadFileCache.isExist(mCacheKey, model.getPath())) {
                    existSame = true;
                    continue;
                }
                imageList.add(model);
            }
            addList(imageList);
            if (existSame) {
                ToastUtils.showShortToast(getContext(), "选择了重复图片，已去重");
            }
        }

        @Override
        public void onGetPhotoPickerFail() {
        }
    };

    /**
     * An empty list is ignored. Path rewriting runs on MyThreadPool, and the adapter is touched
     * only after switching back to the main thread, so items appear later than this call returns.
     */
    private void addList(List<IImage> list) {
        if (list.size() > 0) {
            MyThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    if (list != null) {
                        for (IImage image : list) {
                            if (image instanceof AddImageModel) {
                                ((AddImageModel) image).setPath(ImageUtil.heicToJPG(1000, image.getPath()));
                            }
                        }
                    }
                    MainThreadUtil.transformMain(new Runnable() {
                        @Override
                        public void run() {
                            //除+号图以外的其他照片
                            if (mIconLocal == IconLocal.Tail) {
                                // With the tile at the tail, new images go just before it. For
                                // items [a, b, +], the count is 3, so the insert index is 2 and
                                // the result is [a, b, new…, +]. With the tile at the head,
                                // appending keeps it first.
                                mAdapter.addData(mAdapter.getItemCount() - 1, list);
                            } else {
                                mAdapter.addData(list);
                            }

                            //达到最大图片数目, 则删除加号图
                            if (mAdapter.getImageCount() == mImageMaxCount) {
                                mAdapter.removeIcon();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取上传成功后的图片链接
     */
    public List<String> getPhotoUrls() {
        // Order follows HashMap iteration, not grid order. An empty list is returned when nothing
        // is recorded.
        List<String> urls = new ArrayList<>();
        if (null != mSuccessMap && mSuccessMap.size() > 0) {
            Iterator<Map.Entry<String, AddImageModel>> iterator = mSuccessMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AddImageModel> entry = iterator.next();
                urls.add(entry.getValue().getUrl());
            }
        }
        return urls;
    }

    /**
     * 获取上传成功后的图片的storageIds
     */
    public List<String> getStorageIds() {
        // Iterates the same map as getPhotoUrls, so the two lists match index by index as long as
        // the map is not changed between the calls.
        List<String> ids = new ArrayList<>();
        if (null != mSuccessMap && mSuccessMap.size() > 0) {
            Iterator<Map.Entry<String, AddImageModel>> iterator = mSuccessMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AddImageModel> entry = iterator.next();
                ids.add(entry.getValue().getStorageId());
            }
        }
        return ids;
    }

    public boolean hasUploadFailed() {
        return UploadFileCache.hasStatusCache(mCacheKey, 3);  // 对应上传失败状态缓存不为空为上传失败图片存在，需要重新上传
    }

    public boolean hasUploading() {
        return UploadFileCache.hasStatusCache(mCacheKey, 1);  // 对应上传中状态缓存不为空为还有图片正在上传中，需要加载框
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);  //取消订阅事件
        // The upload states are kept, so a reattached view still records its pending uploads.
    }

    /**
     * 接收上传图片事件
     */
    public void onEventMainThread(CommonEvent event) {
        // EventBus calls this on the main thread for every CommonEvent. A path not registered
        // under this view's cache key is ignored, since other instances receive the same events.
        switch (event.getEventType()) {
            case Const.EventType.UPLOAD_FILE_SUCCESS: //上传成功

                String localPath = event.readString("path");
                if (!UploadFileCache.isExist(mCacheKey, localPath)) {
                    break;
                }
                // Marks the path as uploaded, then records the event's id and url under the local
                // path, replacing any earlier entry for that path.
                UploadFileCache.update(mCacheKey, localPath, UploadFileCache.UPLOAD_STATUS_SUCCESS);

                //保存成功的图片
                AddImageModel model = new AddImageModel(localPath, false, false);
                model.setStorageId(event.readString("id"));
                model.setUrl(event.readString("url"));
                if (null == mSuccessMap) {
                    mSuccessMap = new HashMap<>();
                }
                mSuccessMap.put(localPath, model);

                //取消加载框
                mAdapter.notifyItemChanged(localPath);
                break;

            // Upload failure: status 3 makes hasUploadFailed return true until the image is
            // deleted or uploaded again.
            case Const.EventType.UPLOAD_FILE_FAILED: //上传失败
                String failedPath = event.readString("path");
                if (!UploadFileCache.isExist(mCacheKey, failedPath)) {
                    break;
                }
                UploadFileCache.update(mCacheKey, failedPath, UploadFileCache.UPLOAD_STATUS_FAILED);
                mAdapter.notifyItemChanged(failedPath);
                break;
        }
    }

    /**
     * 加号在头还是尾
     */
    public enum IconLocal {
        /**
         * 加号在头
         */
        Head,

        /**
         * 加号在尾
         */
        Tail
    }

    /**
     * 设置默认显示的图片链接
     */
    public void setPreviewPhotos(List<? extends IImage> photoInfos) {
        // Shows images that are already uploaded. The list is trimmed to the remaining room: with
        // a maximum of 9, 4 shown and 7 given, the first 5 are kept. Those are added through
        // addList, which works asynchronously. They are also recorded in mSuccessMap right away
        // with their storage ids, so getStorageIds returns them without any upload event.
        if (photoInfos != null && photoInfos.size() > 0) {
            if (mSuccessMap == null) {
                mSuccessMap = new HashMap<>();
            }

            // 还可以添加的图片数目
            int remainCount = mImageMaxCount - mAdapter.getImageCount();
            int defaultLen = photoInfos.size();
            ArrayList<IImage> imageList = new ArrayList<>();
            if (defaultLen > remainCount) {
                imageList.addAll(photoInfos.subList(0, remainCount));
            } else {
                imageList.addAll(photoInfos);
            }
            addList(imageList);

            for (int i = 0; i < imageList.size(); i++) {
                IImage imageUrl = imageList.get(i);
                AddImageModel model = new AddImageModel(imageUrl.getPath(), false, true);
                model.setStorageId(imageUrl.getStorageId());
                mSuccessMap.put(model.getPath(), model);
            }
        }
    }
}
