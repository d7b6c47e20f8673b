/*
 * Shows the dot type menu as a dialog sized from the arguments given to init, anchored to the end
 * edge, with no dimming behind it. Each of the three options asks the presenter to mark a dot of
 * its type and then dismisses the dialog. Destroying the fragment also destroys the presenter.
 */
package com.zenberix.playback.dotmenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.playback.ui.R;

public class DotOptionsMenuDialogFragment extends BaseDialogFragment implements DotMenuContract.View{

    private DotMenuContract.Presenter presenter;
    private RelativeLayout optionImportant;/**重要*/
    private RelativeLayout optionUnUnderstand;/**听不懂*/
    private RelativeLayout optionCustom;/**自定义*/

    /**
     * windowParamsX and windowParamsY are never assigned in this class, so the window offsets stay
     * 0.
     */
    private int windowParamsX;
    private int windowParamsY;
    private int windowParamsWidth;
    private int windowParamsHeight;
    private int windowParamsGravity;
    private int windowParamsAnimations;

    public DotOptionsMenuDialogFragment(){}

    public static DotOptionsMenuDialogFragment newInstance() {
        return new DotOptionsMenuDialogFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_dialog_dot_options_menu;
    }

    @Override
    protected void init(Bundle bundle, Bundle bundle1) {
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(),R.color.liveback_transparent));
        windowParamsAnimations = R.style.PlaybackDialogAnim;
        // bundle1 must be non-null. The floats are truncated, so 412.9f becomes a height of 412. A
        // missing key gives 0.
        windowParamsHeight = (int) bundle1.getFloat("float_arg1");
        windowParamsWidth = (int) bundle1.getFloat("float_arg2");
        // Gravity.END anchors the window at the end edge of the screen.
        windowParamsGravity = Gravity.END;
        optionImportant = contentView.findViewById(R.id.liveback_mark_option_important_rv);
        optionUnUnderstand = contentView.findViewById(R.id.liveback_mark_option_un_understand_rv);
        optionCustom = contentView.findViewById(R.id.liveback_mark_option_custom_rv);
        initListener();
    }

    private void initListener(){
        optionImportant.setOnClickListener(view -> {
            // With no presenter set, the click does nothing and the dialog stays open.
            if(null != presenter) {
                presenter.markPoint(1,"很重要");
                dismissAllowingStateLoss();
            }
        });
        optionUnUnderstand.setOnClickListener(view -> {
            if(null != presenter) {
                presenter.markPoint(2,"没听懂");
                dismissAllowingStateLoss();
            }
        });
        optionCustom.setOnClickListener(view -> {
            if(null != presenter) {
                // The custom option passes an empty tag, since the presenter does not use the tag
                // for type 0.
                presenter.markPoint(0,"");
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, so the window is
        // touched only when a dialog exists.
        if(getDialog() == null){
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the content behind the menu undimmed.
        lp.dimAmount = 0;
        window.setAttributes(lp);
    }

    @Override
    protected void onDialogDismiss() {

    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        // Applies the size, gravity and animation stored in init over the base settings, so they
        // take effect only if init has run first.
        super.setWindowParams(lp);
        lp.height = windowParamsHeight;
        lp.width = windowParamsWidth;
        lp.gravity = windowParamsGravity;
        lp.windowAnimations = windowParamsAnimations;
        lp.x = windowParamsX;
        lp.y = windowParamsY;
    }

    @Override
    public void setPresenter(DotMenuContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            // The presenter is destroyed together with the fragment, which clears its view and
            // router.
            this.presenter.destroy();
        }
    }
}
