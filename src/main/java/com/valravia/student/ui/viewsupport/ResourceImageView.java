/*
 * An AsyncImageView that reads thumbnail size, shape and a default drawable from XML, then wraps
 * each URI or URL it is given in an ImageResource. When both thumbnail dimensions are positive,
 * the resource is limited to that size, with thumbnail and crop support switched on. Otherwise a
 * plain resource is built. A null or empty source clears the image.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.valravia.jinyou.R;

import me.add1.resource.ImageResource;
import me.add1.widget.AsyncImageView;

public class ResourceImageView extends AsyncImageView {

    int mThumbnailWidth = 0;
    int mThumbnailHeight = 0;
    /**
     * Passed to the builder as supportCorp; it starts as true.
     */
    boolean isCorp = true;
    /**
     * Set only in the attribute constructor, so a view built with the one-argument constructor
     * always loads plain resources.
     */
    boolean mIsValidate = false;


    public ResourceImageView(Context context) {
        super(context);
    }

    float mRadius;

    public ResourceImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray arr =  context.obtainStyledAttributes(attrs, R.styleable.ResourceImageView);
        // Styleable entries are read by position: 0 width, 1 height, 2 default drawable, 3 shape,
        // 4 radius.
        int resId = arr.getResourceId(2, 0);
        int shape = arr.getInt(3,0);
        mThumbnailWidth = arr.getLayoutDimension(0,0);
        mThumbnailHeight = arr.getLayoutDimension(1,0);
        mRadius = arr.getLayoutDimension(4,0);
        mRadius = 0;
        setShape(Shape.valueOf(shape));
        // Both dimensions must be above 0. For example, 120 by 0 leaves sizing off.
        mIsValidate = mThumbnailWidth > 0 && mThumbnailHeight > 0;

        if(mRadius > 0){
            setRadius(mRadius);
        }
        Log.d("ResouceImageView","radius:"+mRadius+" shape:"+shape);

        if(resId != 0)
            setDefaultDrawable(getResources().getDrawable(resId));

        arr.recycle();
    }

    public void setImageUri(Uri uri){
        // A null URI clears the current resource instead of building one.
        if(uri == null){
            setResource(null);
        }else {
            ImageResource resource;
            if(mIsValidate){
                resource = new ImageResource.Builder().uri(uri).limitHeight(mThumbnailHeight).limitWidth(mThumbnailWidth).supportThumb(true).supportCorp(isCorp).build();
            }else {
                resource = new ImageResource(uri);
            }
            setResource(resource);
        }

    }

    public void setImageUrl(String url){
        // Both null and "" count as empty here.
        if (TextUtils.isEmpty(url)){
            setResource(null);
        }else {
            ImageResource resource;
            if(mIsValidate){
                resource = new ImageResource.Builder().uri(Uri.parse(url)).limitHeight(mThumbnailHeight).limitWidth(mThumbnailWidth).supportThumb(true).supportCorp(isCorp).build();
            }else {
                resource = new ImageResource(url);
            }
            setResource(resource);
        }
    }


}
