/*
 * Full-screen image viewer that pages through one or more image URLs, loads each one with
 * Universal Image Loader and lets the user save the shown picture to external storage. onCreate
 * builds the URL list from the intent, picks the starting page and attaches MyAdapter to the
 * ViewPager. MyAdapter inflates one page per URL and, once that page's image has loaded, wires a
 * tap to close the viewer and a long press to open a save dialog. The dialog calls
 * saveImageToGallery, which writes the view's bitmap as a JPEG and asks the media scanner to index
 * the file.
 */
package com.valravia.student.ui.activities.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.valravia.jinyou.R;
import com.valravia.student.ui.activities.picture.gestureimageview.GestureImageView;
import com.hk.zenvenix.common.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 */
public class PictureActivity extends Activity {
    private static final String TAG = "PictureActivity";
    /**
     * 传递大图url
     */
    public static final String INTENT_IN_PHOTO_URL = "photo_url";
    /**
     * 传递对应的多个url
     */
    public static final String INTENT_IN_PHOTO_URLS = "photo_urls";
    /**
     * Start page within INTENT_IN_PHOTO_URLS; it is ignored when only INTENT_IN_PHOTO_URL is
     * given, and it is clamped into the list's range.
     */
    public static final String INTENT_IN_PHOTO_INDEX = "photo_index";
    private ViewPager mViewPager;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    private float startX;
    private float startY;

    /**
     * Backs MyAdapter with one page per entry; it is never empty once onCreate gets past its
     * finish() check.
     */
    private List<String> urls;
    private int currentUrls = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_photo);

        mImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and EXIF orientation is applied when decoding.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        String url = getIntent().getStringExtra(INTENT_IN_PHOTO_URL);

        urls = getIntent().getStringArrayListExtra(INTENT_IN_PHOTO_URLS);

        // With neither a single URL nor a non-empty list there is nothing to show, so the activity
        // closes and the pager is never set up.
        if (TextUtils.isEmpty(url) && (urls == null || urls.size() == 0)) {
            finish();
        } else {

            // A non-empty list takes precedence over the single URL; the single URL is used only
            // by wrapping it as a one-item list.
            if (urls == null || urls.size() == 0) {
                urls = new ArrayList<>();
                urls.add(url);
                currentUrls = 0;

            } else {
                currentUrls = getIntent().getIntExtra(INTENT_IN_PHOTO_INDEX, 0);

                // Clamps the requested page, e.g. with 5 URLs an index of 9 becomes 4 and an index
                // of -1 becomes 0.
                if (currentUrls < 0) {
                    currentUrls = 0;
                } else if (currentUrls > urls.size() - 1) {
                    currentUrls = urls.size() - 1;
                }

            }


            mViewPager = (ViewPager) findViewById(R.id.activity_view_photo_ll_view_pager);
            mViewPager.setAdapter(new MyAdapter());

            // Called after setAdapter because the pager needs its pages before it can move to one.
            mViewPager.setCurrentItem(currentUrls);

            // 将背景设为高透明黑色
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.high_black));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //对话框提示保存图片
    private void showDialog(Context context, final String imgName, final GestureImageView imageView) {
        // Offers only a save button; closing the dialog any other way saves nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("保存到手机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same GestureImageView is passed on, so its current drawable is what gets
                // written.
                saveImageToGallery(PictureActivity.this, imageView, imgName);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    //保存图片到手机。
    private void saveImageToGallery(Context context, GestureImageView imageView, String picName) {
        // Saves into a "dralania" folder and never overwrites. On a name clash a (n) suffix goes
        // before the extension, giving a.jpg, then a(1).jpg, then a(2).jpg. Names without a dot
        // get the suffix at the end.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 首先保证SD卡成功挂载
            // 获取sd卡的路径
            String dirPath = Environment.getExternalStorageDirectory() + File.separator + "dralania";
            File dir = new File(dirPath);
            if (!dir.exists()) {// 判断下目录是否存在
                // mkdir creates only this one folder under the storage root.
                dir.mkdir();
            }
            // 获取图片名称
            String tempName = picName;
            File file;
            int i = 1;
            // Probes names until one is free. Each suffix is built from picName, not from the
            // previous attempt, so a clash never stacks suffixes into a(1)(2).
            while (true) {
                String imgFilePath = dirPath + File.separator + tempName;
                file = new File(imgFilePath);
                if (!file.exists()) {
                    break;
                } else {// 文件名冲突，则重新获取文件名，例如test(1).jpg
                    // For example, "test.jpg" gives dotIndex 4 and then "test(1).jpg", and a name
                    // with its dot at index 0, such as ".jpg", gives "(1).jpg".
                    int dotIndex = picName.lastIndexOf(".");
                    if (dotIndex < 0) {
                        tempName = picName + "(" + i + ")";
                    } else {
                        tempName = picName.substring(0, dotIndex) + "("
                                + i + ")" + picName.substring(dotIndex);
                    }
                    i++;
                }
            }
            try {
                // createNewFile returns false if the file has appeared since the check above, and
                // then nothing is written.
                boolean result = file.createNewFile();
                if (result) {
                    FileOutputStream fos = new FileOutputStream(file);
                    // The view's drawable must be a BitmapDrawable, or this cast throws
                    // ClassCastException.
                    BitmapDrawable sd = (BitmapDrawable) imageView.getDrawable();
                    Bitmap image = sd.getBitmap();
                    // Always JPEG at quality 100, whatever extension the file name carries.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 通知系统扫描文件夹，4.4是不同的做法
            int currentApiVersion = android.os.Build.VERSION.SDK_INT;
            // Below KitKat the whole folder is also announced through a scan broadcast; the
            // per-file scan that follows runs on every version.
            if (currentApiVersion < android.os.Build.VERSION_CODES.KITKAT) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory() + File.separator + "dralania")));
            }
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, null);
            ToastUtils.showLongToast(this, "图片已保存至" + dirPath);
        }else{
            // Shown when external storage is not mounted; nothing is written in that case.
            ToastUtils.showLongToast(this, "请确认已插入SD卡");
        }
    }


    /**
     * Builds one page per URL. Each page is its own inflated view, and that view is also the key
     * object the pager tracks for the page.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches a page to
            // its key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View v = LayoutInflater.from(PictureActivity.this).inflate(R.layout.item_view_photo, null, false);

            final GestureImageView iv = (GestureImageView) v.findViewById(R.id.item_view_photo_iv);

            final ProgressBar pb = (ProgressBar) v.findViewById(R.id.item_view_photo_pb);

            ((ViewPager) container).addView(v);

            // Loads asynchronously; the progress bar is shown when loading starts and hidden on
            // failure, completion or cancel.
            mImageLoader.displayImage(urls.get(position), iv, mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pb.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ToastUtils.showLongToast(PictureActivity.this, "加载图片失败");
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    pb.setVisibility(View.GONE);
                    iv.setBackgroundColor(ContextCompat.getColor(PictureActivity.this, R.color.white));

                    // 长按图片响应保存图片功能
                    iv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            String url = urls.get(mViewPager.getCurrentItem());
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            showDialog(PictureActivity.this, fileName, iv);
                            return true;
                        }
                    });

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    pb.setVisibility(View.GONE);
                }

            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts to a percentage, e.g. 512 of 2048 gives 25.
                    pb.setProgress(Math.round(100.0f * current / total));
                }
            });

            return v;
        }
    }

}
