package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valravia.jinyou.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class NetworkImageView extends SimpleDraweeView {
	int mThumbnailWidth, mThumbnailHeight;
	boolean mIsValidate = false;
	
	public NetworkImageView(Context context) {
		super(context);
	}
	
	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NetworkImageView);
		// Reads the first two styleable attributes as layout dimensions with -1 as the default, so
		// a missing attribute, match_parent (-1) or wrap_content (-2) all come out non-positive
		// and turn resizing off.
		mThumbnailWidth = a.getLayoutDimension(0, -1);
		mThumbnailHeight = a.getLayoutDimension(1, -1);
		a.recycle();
		mIsValidate = mThumbnailWidth > 0 && mThumbnailHeight > 0;
	}
	
	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NetworkImageView);
		mThumbnailWidth = a.getLayoutDimension(0, -1);
		mThumbnailHeight = a.getLayoutDimension(1, -1);
		a.recycle();
		mIsValidate = mThumbnailWidth > 0 && mThumbnailHeight > 0;
	}
	
	public NetworkImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
		// No attributes are read here, so both sizes stay zero and resizing is always off for
		// views built this way.
		mIsValidate = mThumbnailWidth > 0 && mThumbnailHeight > 0;
	}
	
	@Deprecated
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
	}
	
	/**
	 * A null or empty string clears the image instead of being parsed.
	 */
	public void setImageUrl(String url) {
		if (!TextUtils.isEmpty(url))
			super.setImageURI(Uri.parse(url));
		else
			super.setImageURI((Uri) null);
	}
	
	public void setImageUri(Uri uri) {
		super.setImageURI(uri);
	}
	
	@Override
	public void setImageURI(Uri uri, @Nullable Object callerContext) {
		// Fresco's one-argument setImageURI forwards to this method, so every loader here passes
		// through this check; a null uri takes the default path, which clears the image.
		if (mIsValidate && uri != null) {
			// ResizeOptions makes Fresco decode the image at roughly the thumbnail size rather
			// than at full size, and auto-rotate applies the image's orientation metadata.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(mThumbnailWidth, mThumbnailHeight))
					.setAutoRotateEnabled(true)
					.build();
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setOldController(getController())
					.setImageRequest(request)
					.build();
			setController(controller);
		} else {
			super.setImageURI(uri, callerContext);
		}
	}
	
	public void setImageFile(File file){
		// A missing file clears the image rather than starting a load that would fail.
		if (file != null && file.exists()){
			super.setImageURI(Uri.fromFile(file));
		} else {
			super.setImageURI((Uri) null);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// An exception thrown while attaching is printed and swallowed, so it does not propagate
		// to the caller.
		try {
			super.onAttachedToWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImageResId(int resId) {
		if (resId > 0) {
			Uri uri = Uri.parse("res:///" + String.valueOf(resId));
			super.setImageURI(uri);
		} else {
			super.setImageURI((Uri) null);
		}
	}
}
