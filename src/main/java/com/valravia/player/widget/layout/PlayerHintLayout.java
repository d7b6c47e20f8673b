/*
 * Error overlay with a message and a retry button; the caller chooses on each show whether the
 * button appears.
 */
package com.valravia.player.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valravia.player.R;
import com.valravia.player.sdk.LoadFailure;

public class PlayerHintLayout extends FrameLayout {

    private TextView hintView;
    private Button btn;

    /**
     * Can be called any time after construction, since every constructor runs init, which creates
     * the button.
     */
    public void setClickListnener(View.OnClickListener clickListener) {
        btn.setOnClickListener(clickListener);
    }

    public PlayerHintLayout(Context context) {
        super(context);
        init();
    }

    public PlayerHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_playersdk_player_hint, this);

        hintView = (TextView) findViewById(R.id.layout_playersdk_player_hint_text);
        btn = (Button) findViewById(R.id.layout_playersdk_player_hint_btn);
    }

    /**
     * The button label is reset on every show. isShow alone decides whether the button appears,
     * and GONE leaves no space for it in the layout.
     */
    public void show(String hint, LoadFailure failure, boolean isShow) {
        setVisibility(VISIBLE);
        hintView.setText(hint);
        btn.setText("重新加载");
        if (isShow) {
            btn.setVisibility(VISIBLE);
        } else {
            btn.setVisibility(GONE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Only VISIBLE counts as showing.
     */
    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }
}
