/*
 * Shows one user's avatar, display name and gold count in a layout that is inflated and added as
 * this frame's only child. The constructors inflate the layout and look up the three child views
 * once. setData then fills them from a PoetryUser and can be called again to refresh them.
 */
package com.hk.brivonix.poetry.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.zenvenix.common.util.ImageLoader;

public class PoetryHomeFlipperView extends FrameLayout {

    private ImageView avatar;
    private TextView name;
    private TextView content;

    public PoetryHomeFlipperView(@NonNull Context context) {
        this(context, null);
    }

    public PoetryHomeFlipperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poetry_view_flipper, null);
        avatar = view.findViewById(R.id.poetry_view_flipper_avatar);
        name = view.findViewById(R.id.poetry_view_flipper_name);
        content = view.findViewById(R.id.poetry_view_flipper_content);
        addView(view);
    }

    /**
     * A null user leaves every view unchanged. With no avatar URL, the default avatar drawable is
     * loaded circle-cropped instead. An empty display name keeps whatever name text was shown
     * before.
     */
    public void setData(PoetryUser poetryUser) {
        if (poetryUser != null) {
            if (!TextUtils.isEmpty(poetryUser.avatarUrl))
                ImageLoader.with(getContext()).circleCrop().placeholder(R.drawable.poetry_avatar_normal).load(poetryUser.avatarUrl, avatar);
            else
                ImageLoader.with(getContext()).circleCrop().load(R.drawable.poetry_avatar_normal, avatar);
            if (!TextUtils.isEmpty(poetryUser.displayName))
                name.setText(poetryUser.displayName);
            content.setText("" + poetryUser.gold);
        }

    }

}
