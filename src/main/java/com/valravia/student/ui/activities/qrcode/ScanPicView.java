/*
 * Shows one image, loaded with Universal Image Loader, inside a BaseView. When the image is
 * tapped, it opens PictureActivity with the whole list in ScanQuestionFragment.picUrls and this
 * view's position in that list. The index given to the constructor is the image's slot in that
 * shared static list, so views and list entries must be created in the same order.
 */
package com.valravia.student.ui.activities.qrcode;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.BaseView;
import com.valravia.student.ui.activities.picture.PictureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 动态添加图片
 * 
 */
public class ScanPicView extends BaseView {
    private ImageView img;
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Index of this image within ScanQuestionFragment.picUrls, sent to PictureActivity as
     * photo_index.
     */
    private int num;

    public ScanPicView(Context context, String imgurl,int num) {
        super(context);

        this.num=num;
        setImg(imgurl);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.view_scan_pic);
        img = (ImageView) findViewById(R.id.view_scan_pic_img);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        config = new ImageLoaderConfiguration.Builder(getContext()).build();
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is initialised with a default configuration each time one of
        // these views is created.
        imageLoader.init(config);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), PictureActivity.class);
                intent.putStringArrayListExtra("photo_urls", ScanQuestionFragment.picUrls);
                intent.putExtra("photo_index",num);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Uses img, options and imageLoader, which are all assigned in onCreate, so onCreate must have
     * run before this call.
     */
    private void setImg(String imgurl) {
        imageLoader.displayImage(imgurl, img, options);
    }

}
