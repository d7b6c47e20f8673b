/*
 * Loads a bitmap from assets or resources and rewrites pixels whose RGB exactly matches one color
 * into another. The static handle and handleRGB methods each decode a resource into a temporary
 * handler and copy its pixels into an int array. They then build a new ARGB_8888 bitmap from the
 * recoloured array and recycle the source through free. handleRGB also masks alpha with a caller
 * value and keeps its results in the shared static LruCache.
 */
package com.common.lib.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public class BitmapRGBHandler {
	public Bitmap mBitmap;
	
	/**
	 * No sizeOf override is given, so LruCache counts entries: the limit is 2,097,152 bitmaps, not
	 * bytes.
	 */
	public static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(1024 * 2 * 1024);

	/**
	 * An IOException from opening the asset propagates to the caller. The decoded image is then
	 * replaced by a copy scaled by the two factors; for example, 0.5 and 0.5 halve each side.
	 */
	public BitmapRGBHandler(Context context, String fileName, float scaleWidth,
			float scaleHeight) throws IOException {
		InputStream is = context.getAssets().open(fileName);
		mBitmap = BitmapFactory.decodeStream(is);
		is.close();
		mBitmap = setScaleSize(mBitmap, scaleWidth, scaleHeight);
	}

	public BitmapRGBHandler(Context context, int id) {
		mBitmap = BitmapFactory.decodeResource(context.getResources(), id);
	}

	public int getWidth() {
		if (mBitmap != null) {
			return mBitmap.getWidth();
		}
		return 0;
	}

	public int getHeight() {
		if (mBitmap != null) {
			return mBitmap.getHeight();
		}
		return 0;
	}

	/**
	 * Copies the whole bitmap into temprgb from index 0 with a row stride equal to the width, so
	 * the array must hold at least width*height entries.
	 */
	public int[] getPixel(int[] temprgb, int pixeloffset, int scanlength) {
		mBitmap.getPixels(temprgb, 0, getWidth(), 0, 0, getWidth(),
				getHeight());
		return temprgb;
	}

	public Bitmap CreateImage(int[] temprgb, int width, int height) {
		Bitmap image = Bitmap.createBitmap(temprgb, width, height,
				Bitmap.Config.ARGB_8888);
		return image;
	}

	/**
	 * width and height are scale factors, not pixel sizes. getWidth and getHeight read mBitmap, so
	 * this relies on mBitmap still being the image passed in.
	 */
	private Bitmap setScaleSize(Bitmap image, float width, float height) {
		Matrix m = new Matrix();
		m.postScale(width, height);
		return Bitmap.createBitmap(image, 0, 0, getWidth(), getHeight(), m,
				true);
	}

	/**
	 * A bitmap that is already recycled or null just leaves the field null. A null handler throws
	 * a NullPointerException, which the catch prints and swallows.
	 */
	public static void free(BitmapRGBHandler image) {
		try {
			if (image.mBitmap != null) {
				if (!image.mBitmap.isRecycled()) {
					image.mBitmap.recycle();
					if (image.mBitmap.isRecycled()) {
						image.mBitmap = null;
					}
				} else {
					image.mBitmap = null;
				}
			} else {
				image.mBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 着色
	 * 
	 * @param context
	 *            Context
	 * @param oldcolor
	 *            image oldColor packet 0xffffff
	 * @param newColor
	 *            new oldColor packet 0xffffff
	 * @return Bitmap
	 */
	public static Bitmap handle(Context context, int imgId, int oldcolor,
			int newColor) {
		Bitmap bitmap = null;
		// Splits the 0xRRGGBB target into channels; for example, 0x336699 gives red 0x33, green
		// 0x66 and blue 0x99.
		int oldred = (oldcolor & 0xffffff) >> 16;
		int oldgreed = (oldcolor & 0x00ff00) >> 8;
		int oldblue = oldcolor & 0x0000ff;

		int newred = (newColor & 0xffffff) >> 16;
		int newgreed = (newColor & 0x00ff00) >> 8;
		int newblue = newColor & 0x0000ff;
		try {
			BitmapRGBHandler mImage = new BitmapRGBHandler(context, imgId);
			int[] imageARGB = new int[mImage.getWidth() * mImage.getHeight()];
			int[] newimage = new int[mImage.getWidth() * mImage.getHeight()];
			mImage.getPixel(imageARGB, 0, 0);
			for (int i = 0; i < mImage.getHeight(); i++) {
				for (int j = 0; j < mImage.getWidth(); j++) {
					int value;
					// Pixels are row-major: with width 10, row 2 column 3 is index 23.
					value = imageARGB[mImage.getWidth() * i + j];
					// A pixel of 0, fully transparent black, is copied unchanged and never
					// recoloured.
					if (value != 0x0) {
						int sourceApla, sourceRed, sourceGreen, sourceBlue;
						sourceApla = (value) & 0xff000000;
						sourceRed = (value & 0xff0000) >> 16;
						sourceGreen = (value & 0x00ff00) >> 8;
						sourceBlue = (value & 0x0000ff);
						// Only exact RGB matches are swapped, while alpha keeps its top byte, so
						// near-matching edge pixels keep their old color.
						if (sourceRed == oldred & sourceGreen == oldgreed
								& sourceBlue == oldblue) {
							sourceRed = newred;
							sourceGreen = newgreed;
							sourceBlue = newblue;
						}
						int sourcePix = sourceApla | (sourceRed << 16)
								| (sourceGreen << 8) | (sourceBlue);
						newimage[mImage.getWidth() * i + j] = sourcePix;
					} else {
						newimage[mImage.getWidth() * i + j] = value;
					}
				}
			}
			bitmap = mImage.CreateImage(newimage, mImage.getWidth(),
					mImage.getHeight());
			// On any exception the error is printed and null is returned.
			free(mImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 着色
	 * 
	 * @param context
	 *            Context
	 * @param oldcolor
	 *            image oldColor packet 0xffffff
	 * @param newColor
	 *            new oldColor packet 0xffffff
	 * @return Bitmap
	 */
	public static Bitmap handleRGB(Context context, int imgId, int oldcolor,
			int newColor, int alpha) {
		// The cache key joins the resource id and the new color; for example, id 7 with 0xff0000
		// gives "7_16711680". A hit skips decoding entirely.
		Bitmap bitmap = cache.get(imgId+"_"+newColor);
		if(bitmap == null){
			int oldred = (oldcolor & 0xff0000) >> 16;
			int oldgreed = (oldcolor & 0x00ff00) >> 8;
			int oldblue = oldcolor & 0x0000ff;

			int newred = (newColor & 0xff0000) >> 16;
			int newgreed = (newColor & 0x00ff00) >> 8;
			int newblue = newColor & 0x0000ff;
			try {
				BitmapRGBHandler mImage = new BitmapRGBHandler(context, imgId);
				int[] imageARGB = new int[mImage.getWidth() * mImage.getHeight()];
				int[] newimage = new int[mImage.getWidth() * mImage.getHeight()];
				mImage.getPixel(imageARGB, 0, 0);
				for (int i = 0; i < mImage.getHeight(); i++) {
					for (int j = 0; j < mImage.getWidth(); j++) {
						int value;
						value = imageARGB[mImage.getWidth() * i + j];
						if (value != 0x0) {
							int sourceApla, sourceRed, sourceGreen, sourceBlue;
							// alpha is ANDed with each pixel: 0xff000000 keeps the pixel's own
							// alpha, and 0 makes the output fully transparent. Set bits below the
							// top byte would OR the original RGB into the result.
							sourceApla = (value) & alpha;
							sourceRed = (value & 0xff0000) >> 16;
							sourceGreen = (value & 0x00ff00) >> 8;
							sourceBlue = (value & 0x0000ff);
							if (sourceRed == oldred & sourceGreen == oldgreed
									& sourceBlue == oldblue) {
								sourceRed = newred;
								sourceGreen = newgreed;
								sourceBlue = newblue;
							}
							int sourcePix = sourceApla | (sourceRed << 16)
									| (sourceGreen << 8) | (sourceBlue);
							newimage[mImage.getWidth() * i + j] = sourcePix;
						} else {
							newimage[mImage.getWidth() * i + j] = value;
						}
					}
				}
				bitmap = mImage.CreateImage(newimage, mImage.getWidth(),
						mImage.getHeight());
				free(mImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// LruCache rejects null values
			if (bitmap != null) {
				cache.put(imgId+"_"+newColor, bitmap);
			}
		}		
		return bitmap;
	}
}
