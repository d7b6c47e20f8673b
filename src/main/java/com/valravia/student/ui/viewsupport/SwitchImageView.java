/*
 * Draws an on/off switch as a background image and keeps its state in one boolean. Each state
 * change goes through change(), which swaps the image and reports the new state to the listener's
 * after(). On a click, a listener's click() can claim the event; if none is set, or it returns
 * false, the view flips itself. setOpen changes the state only when the value differs.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valravia.jinyou.R;

/**当前控件做为开关图标
 */

public class SwitchImageView  extends View implements View.OnClickListener{
    /**
     * Starts false, so init shows the "off" image.
     */
    private boolean isOpen;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    public SwitchImageView(Context context) {
        super(context);
        init();
    }
    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public SwitchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置开关点击监听器
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * @return is open
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * set the switch is open
     */
    public void setOpen(boolean isOpen) {
        // Passing the current value does nothing, so after() is not called again.
        if (this.isOpen != isOpen) {
            this.isOpen = isOpen;
            change();
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnCheckedChangeListener != null) {
            // Returning true leaves the state as it is; the listener can then change it by calling
            // setOpen.
            if (!mOnCheckedChangeListener.click(isOpen)) {
                this.isOpen = !this.isOpen;
                change();
            }
        } else {
            this.isOpen = !this.isOpen;
            change();
        }
    }
    /**
     * 初始化的赋值动作
     */
    private void init(){
        setOnClickListener(this);
        // Runs before any listener can be set, so here it only sets the initial image.
        change();
    }
    /**
     * 切换当前开关的状体
     */
    private void change(){
        if(isOpen){
            setBackgroundResource(R.drawable.ic_switch_open);
        }else {
            setBackgroundResource(R.drawable.ic_switch_turnoff);
        }
        // Also runs after setOpen, so after() reports changes made in code as well as by clicks.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.after(isOpen);
        }
    }
    public interface OnCheckedChangeListener {
        /**
         * 开关动作之后的执行
         * @param isOpen 是否开启 否定true false
         */
        void after(boolean isOpen);

        /**
         * Listener
         * @return 表示当前应该执行的toggle方法，是否进行执行<p>
         * true表示自行处理，否则为自动切换 view的属性
         */
        boolean click(boolean isOpen);
    }
}
