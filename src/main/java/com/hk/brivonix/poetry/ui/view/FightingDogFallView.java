/*
 * Inflates the layout for this battle-result screen. setData() shows the gold amount and plays the
 * "allwin" sound through the shared sound pool helper.
 */
package com.hk.brivonix.poetry.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;

public class FightingDogFallView extends FrameLayout {
    private TextView tvGold;

    public FightingDogFallView(@NonNull Context context) {
        this(context, null);
    }

    public FightingDogFallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.poetry_view_fighting_dog_fall, null);
        addView(view);
        tvGold = view.findViewById(R.id.poetry_view_fighting_dog_fall_gold_container_tv);
    }

    public void setData(int gold) {
        // Concatenating with "" turns the int into text. setText(int) would treat the number as a
        // string resource id.
        tvGold.setText("" + gold);
        SoundPoolHelperImpl.getInstance(getContext()).play("allwin", false);
    }
}
