/*
 * Screen at the ARouter path /bizbase/lookImage that shows a title and one image. Both values come
 * from the id and title extras.
 */
package com.hk.brivonix.bizbase.ui.pdf;

import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/bizbase/lookImage")
public class LookImageActivity extends StudentBaseActivity {

    /**
     * Stays 0 when the Intent carries no id extra.
     */
    @Autowired(name = "id")
    public int imageId;

    @Autowired(name = "title")
    public String mTitle;

    @Override
    protected void setupContent(ViewQuery $) {
        // Injection must come first, since setTitleString and the image load read the fields it
        // fills. Before it runs, imageId is 0 and mTitle is null.
        ARouter.getInstance().inject(this);
        setDefaultLeftIcon();
        adjustTopOffsetDefault(-1);
        setTitleString(mTitle);

        // imageId is handed to ImageLoader as an int, not a URL, and lands in the common_image
        // view.
        ImageLoader.with(this).load(imageId, $.id(R.id.common_image).view(ImageView.class));
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_activity_look_image;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
