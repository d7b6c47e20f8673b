/*
 * Contract for a toast view exposing its text, text size and two inner container views.
 */
package com.hk.brivonix.live.reward.view;

import android.view.View;

interface ILiveToastView {
    void setText(String text);

    void setTextSize(float fontSize);

    View getContentView();

    View getAnimContentView();
}
