/*
 * A screen that gets an image from the camera or the gallery, lets the user adjust a crop frame on
 * it, and returns the path of the cropped JPEG to its caller. Callers start it through crop(),
 * which passes the image source and crop shape as int extras. onCreate launches the picker or
 * camera at once, and onActivityResult decodes the returned image into mBitmap and applies the
 * crop shape. The submit button runs CropTask to compress the crop, write it to picResultPath and
 * finish with that path. Saved instance state carries the URI, paths, types and a cached copy of
 * the bitmap across recreation.
 */
package com.common.lib.widgets.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.common.lib.widgets.R;
import com.common.lib.widgets.utils.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "CropImageActivity";

    /**
     * Request code used when launching the camera; onActivityResult handles it exactly like
     * CODE_TAKE_PIC.
     */
    private static final int CODE_PICK_PIC = 10003;
    /**
     * Request code used when launching the gallery picker.
     */
    private static final int CODE_TAKE_PIC = 10004;

    private CropImageView mImageView;
    private Bitmap mBitmap;

    private Uri picUri;
    private boolean isBig;
    /**
     * Target file for the cropped JPEG in the cache directory, named by creation time; it is saved
     * and restored so a recreated screen writes to the same file.
     */
    private String picResultPath;

    private ChooseImageType mChooseType;
    private CropImageType mCropType;

    public final static String TAG_CROP_IMAGE_RESULT_PATH = "tag_crop_image_result_path";
    public final static int REQUEST_CODE_CROP_IMAGE = 9999;

    /**
     * Guards the submit button so repeated taps start only one CropTask; onPostExecute clears it.
     */
    private boolean isCropping = false;

    //set default aspect ratio
    private final static int DEFAULT_ASPECT_RATIO_VALUES = 10;

    /**
     * Image source; its int tag is what travels in intent extras and saved state.
     */
    public enum ChooseImageType {
        TYPE_CHOOSE_FROM_CAMERA(0),
        TYPE_CHOOSE_FROM_ALBUM(1);
        private int tag = 0;

        ChooseImageType(int tag) {
            this.tag = tag;
        }

        public int value() {
            return tag;
        }

        /**
         * Any tag other than 0 maps to the album, e.g. 5 gives TYPE_CHOOSE_FROM_ALBUM.
         */
        public static ChooseImageType valueOf(int tag) {
            return tag == 0 ? TYPE_CHOOSE_FROM_CAMERA : TYPE_CHOOSE_FROM_ALBUM;
        }
    }

    public enum CropImageType {
        TYPE_CROP_IMAGE_FREE(0),
        TYPE_CROP_IMAGE_RECT(1),
        TYPE_CROP_IMAGE_SQUARE(2);
        private int tag = 0;

        CropImageType(int tag) {
            this.tag = tag;
        }

        public int value() {
            return tag;
        }

        /**
         * Unknown tags fall back to free cropping, e.g. 7 gives TYPE_CROP_IMAGE_FREE.
         */
        public static CropImageType valueOf(int tag) {
            return tag == 0 ? TYPE_CROP_IMAGE_FREE : tag == 1 ? TYPE_CROP_IMAGE_RECT : tag == 2 ? TYPE_CROP_IMAGE_SQUARE : TYPE_CROP_IMAGE_FREE;
        }
    }

    public static void crop(Activity activity, ChooseImageType chooseType, CropImageType cropType) {
        crop(activity, chooseType, cropType, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * The caller gets the outcome in its onActivityResult under requestCode; on success the result
     * intent holds the file path under TAG_CROP_IMAGE_RESULT_PATH.
     */
    public static void crop(Activity activity, ChooseImageType chooseType, CropImageType cropType, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("chooseType", chooseType.value());
        intent.putExtra("cropType", cropType.value());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_crop_image);
        isBig = true;
        // A new instance has no path yet, so one is generated here; when state is restored below,
        // the saved path replaces it.
        if (picResultPath == null) {
            picResultPath = getCacheDir() + File.separator + "imagecache_" + System.currentTimeMillis() + ".jpg";
        }
        // Views must exist before restoring, because onRestoreInstanceState calls setBitmap, which
        // uses mImageView.
        initViews();
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            // Missing extras read as 0, which means camera and free cropping.
            mChooseType = ChooseImageType.valueOf(this.getIntent().getIntExtra("chooseType", 0));
            mCropType = CropImageType.valueOf(this.getIntent().getIntExtra("cropType", 0));
            doPickPhoto(mChooseType);
        }
    }

    private void doPickPhoto(ChooseImageType chooseType) {
        if (chooseType == ChooseImageType.TYPE_CHOOSE_FROM_ALBUM) {
            Intent intent = new Intent();
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CODE_TAKE_PIC);
        } else {
            try {
                // The camera writes its full image to a timestamped file in app-specific external
                // storage; picUri is kept so onActivityResult can read that file when the camera
                // returns no data. If anything here throws, it is only logged and no camera is
                // started.
                String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator
                        + "imagecache_" + System.currentTimeMillis() + ".jpg";
                picUri = Uri.fromFile(new File(filePath));

             /*
             * 下面这句指定调用相机拍照后的照片存储的路径
             */
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        picUri);
                startActivityForResult(intent, CODE_PICK_PIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view is cleared before the bitmap is recycled so it never draws a recycled bitmap.
     */
    @Override
    public void finish() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mImageView.setImageBitmap(null);
            mBitmap.recycle();
            mBitmap = null;
        }
        super.finish();
    }

    private void initViews() {
        mImageView = (CropImageView) findViewById(R.id.crop_image);
        mImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        View rotateButton = findViewById(R.id.btn_rotate);
        rotateButton.setOnClickListener(CropImageActivity.this);
        View confirmButton = findViewById(R.id.btn_submit);
        confirmButton.setOnClickListener(CropImageActivity.this);
        View cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(CropImageActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        outState.putParcelable("picUri", picUri);
        outState.putBoolean("isBig", isBig);
        outState.putString("picResultPath", picResultPath);
        if (mChooseType != null) {
            outState.putInt("chooseType", mChooseType.value());
        }
        if (mCropType != null) {
            outState.putInt("cropType", mCropType.value());
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The bitmap is written to a cache file so the crop screen can be rebuilt without
            // reloading the image from its source.
            String bitmapPath = picResultPath + ".state.jpg";
            try {
                FileOutputStream fos = new FileOutputStream(bitmapPath);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                // The key is stored only after compress and close succeed, so a failed write just
                // means no image is restored.
                outState.putString("bitmapPath", bitmapPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
        picUri = savedInstanceState.getParcelable("picUri");
        isBig = savedInstanceState.getBoolean("isBig");
        picResultPath = savedInstanceState.getString("picResultPath");
        // Missing keys read as 0, giving camera and free cropping as in onCreate.
        mChooseType = ChooseImageType.valueOf(savedInstanceState.getInt("chooseType", 0));
        mCropType = CropImageType.valueOf(savedInstanceState.getInt("cropType", 0));
        String bitmapPath = savedInstanceState.getString("bitmapPath");
        mBitmap = bitmapPath != null ? BitmapFactory.decodeFile(bitmapPath) : null;
        if (mBitmap != null) {
            Log.d(TAG, "has bitmap result, will set to image view");
            setBitmap(mBitmap);
        }
    }

    /**
     * Shows the image and shapes the crop frame from mCropType: RECT locks 16:9, SQUARE locks 1:1,
     * FREE unlocks the ratio; a null type leaves the frame as it was.
     */
    private void setBitmap(Bitmap bt) {
        mImageView.setImageBitmap(bt);

        if (mCropType == CropImageType.TYPE_CROP_IMAGE_RECT) {
            mImageView.setAspectRatio(16, 9);
            mImageView.setFixedAspectRatio(true);
        } else if (mCropType == CropImageType.TYPE_CROP_IMAGE_FREE) {
            mImageView.setFixedAspectRatio(false);
        } else if (mCropType == CropImageType.TYPE_CROP_IMAGE_SQUARE) {
            mImageView.setAspectRatio(1, 1);
            mImageView.setFixedAspectRatio(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of the picker or camera cancels the whole crop and returns RESULT_CANCELED
        // to the caller.
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Any other non-OK code also cancels, but shows a load-failure toast first.
        if (resultCode != RESULT_OK) {
            Toast.makeText(getApplicationContext(), "加载图片失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }


        // Both sources share one path: a returned URI is preferred, otherwise the file the camera
        // was told to write is read.
        switch (requestCode) {
            case CODE_PICK_PIC:
            case CODE_TAKE_PIC:
                try {
                    // The URI is turned into a file path when possible and decoded with the screen
                    // width as the bound; if no path is found, the URI itself is decoded bounded
                    // by screen width and height.
                    if (data != null && data.getData() != null) {
                        Uri _uri = data.getData();
                        String path = ImageUtils.getRealPathFromURI(CropImageActivity.this, _uri);
                        if (!TextUtils.isEmpty(path)) {
                            mBitmap = ImageUtils.getThumbnail(
                                    path, getApplicationContext().getResources().getDisplayMetrics().widthPixels, 0);
                        } else {
                            mBitmap = ImageUtils.getThumbnail(CropImageActivity.this, _uri, this.getResources().getDisplayMetrics().widthPixels,
                                    this.getResources().getDisplayMetrics().heightPixels);
                        }
                    } else {
                        // picUri was set in doPickPhoto, or restored from saved state if the
                        // screen was recreated while the camera was open.
                        String picPath = picUri.getPath();
                        mBitmap = ImageUtils.getThumbnail(picPath, getApplicationContext().getResources().getDisplayMetrics().widthPixels, 0);
                    }
                    if (mBitmap == null) {
                        Toast.makeText(getApplicationContext(), "加载图片失败", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                    setBitmap(mBitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "手机内存不足，无法加载图片", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
                // Other request codes fall through and are ignored.
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (!isCropping) {
                isCropping = true;
                CropTask cropTask = new CropTask();
                cropTask.execute();
            }
        } else if (v.getId() == R.id.btn_rotate) {
            mImageView.rotateImage(90);
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancel reopens the picker or camera with the same source rather than leaving the
            // screen.
            doPickPhoto(mChooseType);
        }
    }

    /**
     * Runs compression and the file write off the main thread and returns the result path, or null
     * if the crop itself fails.
     */
    private class CropTask extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Object... params) {
            byte[] data = null;
            try {

                Bitmap croppedImg = mImageView.getCroppedImage();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compression has to finish before the cropped bitmap is recycled; the JPEG bytes
                // are held in memory and copied to the file afterwards.
                croppedImg.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                if (croppedImg != null && !croppedImg.isRecycled()) {
                    croppedImg.recycle();
                }
                data = baos.toByteArray();

            } catch (OutOfMemoryError e1) {
                Log.e(TAG, "crop image error, out of memory ", e1);
                return null;
            } catch (Exception e) {
                Log.e(TAG, "crop image error ", e);
                return null;
            }
            // Copies in 1024-byte chunks; a failed write is only logged and the path is still
            // returned.
            if (data != null) {
                try {
                    // write the bytes in file
                    FileOutputStream fos = new FileOutputStream(picResultPath);
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = bais.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                        fos.flush();
                    }
                    fos.flush();
                    bais.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return picResultPath;

        }

        @Override
        protected void onPostExecute(String result) {
            isCropping = false;
            // A null result leaves the screen open, and because isCropping is cleared, the user
            // can press submit again.
            if (result != null) {
                Intent data = new Intent();
                data.putExtra(TAG_CROP_IMAGE_RESULT_PATH, result);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
