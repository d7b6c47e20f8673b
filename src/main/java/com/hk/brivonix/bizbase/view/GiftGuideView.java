/*
 * A guide overlay that inflates its own layout in onCreate, shows a circular-cropped avatar loaded
 * from a URL, and writes a stored flag when tapped anywhere on it.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.common.BizBaseSpHolder;
import com.hk.zenvenix.common.ui.view.BaseConstraintLayout;
import com.hk.zenvenix.common.util.ImageLoader;

public class GiftGuideView extends BaseConstraintLayout {


    public GiftGuideView(Context context) {
        super(context);
    }

    public GiftGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(String url) {
        // The placeholder shows while loading and the error drawable from the common module
        // replaces a failed load; the target ImageView is found through the inherited viewQuery,
        // so the layout from onCreate must already be set.
        ImageLoader.with(getContext())
                .error(com.hk.zenvenix.common.R.drawable.common_ic_my_defaultavatar)
                .placeholder(R.drawable.common_ic_my_defaultavatar)
                .circleCrop()
                .load(url, viewQuery.id(R.id.bizbase_gift_guide_avatar).view(ImageView.class));
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.bizbase_view_gift_guide);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the stored flag is written here; the view does not hide or remove itself,
                // so callers must handle dismissal.
                BizBaseSpHolder.getInstance().saveGiftCourseCenterGuide(true);
            }
        });
    }
}
