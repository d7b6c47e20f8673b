/*
 * Shows a bottom-end dialog where the user types a short label for a custom dot and saves it. init
 * finds the input and button, focuses the input after a delay, and wires the listeners. A text
 * watcher enables the save button only while there is text. A click checks the text, hands it to
 * the presenter set through setPresenter, and closes the dialog. The presenter can later report
 * the outcome through saveCustomDotFail or saveCustomDotSuss, which each show a toast and dismiss.
 */
package com.zenberix.playback.controller.customdot;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.util.PBActionStatistics;

public class PBCustomDotDialogFragment extends BaseDialogFragment implements PBCustomDotContract.View {

  private EditText customDotInput;
  private Button saveCustomDot;
  /**
   * Null until setPresenter is called, and every save click is ignored while it stays null.
   */
  private PBCustomDotContract.Presenter presenter;

  @Override
  protected int getLayoutId() {
    return R.layout.wzzb_playback_dialog_cunstom_dot_layout;
  }

  @Override
  protected void init(Bundle savedInstanceState, Bundle arguments) {
    // contentView is expected to be inflated from getLayoutId before init runs, because both
    // lookups below read from it.
    hideTitleBar();
    customDotInput = contentView.findViewById(R.id.liveback_dialog_custom_dot_input_et);
    saveCustomDot = contentView.findViewById(R.id.liveback_dialog_custom_dot_save_bt);

    // Focus the input and show the soft keyboard once the dialog is laid out
    customDotInput.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The 300 ms callback can run after the fragment has left its activity, so it stops here
        // rather than asking a null activity for the input service.
        if (getActivity() == null) {
          return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        customDotInput.requestFocus();
        customDotInput.requestFocusFromTouch();
        imm.showSoftInput(customDotInput, InputMethodManager.SHOW_IMPLICIT);
      }
    }, 300);

    initListeners();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Destroying the presenter drops its router and view references, so later saves from it become
    // no-ops.
    if (presenter != null) {
      presenter.destroy();
    }
  }

  private void initListeners() {
    saveCustomDot.setOnClickListener(view -> {
      if (presenter != null) {
        // Empty text gets one toast, whitespace-only text gets another, and only text with a
        // non-blank character is sent.
        if (customDotInput.getText().toString().length() == 0) {
          UIToastUtil.getInstance().showToast(getActivity(), "请输入描述");
        } else if (validateBlank(customDotInput.getText().toString())) {
          // The raw text is sent untrimmed, so "  a " is saved with its spaces.
          presenter.saveCustomDot(customDotInput.getText().toString());
          PBActionStatistics.getInstance().clickToCustomSave(getContext());
          // The dialog closes right after the request is handed off, without waiting for a success
          // or failure callback.
          dismissAllowingStateLoss();
        } else {
          UIToastUtil.getInstance().showToast(getActivity(), "请输入正确文字");
        }


      }
    });
    customDotInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Enabled state and colors are both switched here on every edit, so clearing the field
        // disables the button and turns it gray again.
        if (TextUtils.isEmpty(charSequence)) {
          saveCustomDot.setEnabled(false);
          changeSaveButtonBg(false);
        } else {
          saveCustomDot.setEnabled(true);
          changeSaveButtonBg(true);
        }
        // The warning fires only when the length is exactly 10, so typing the tenth character
        // warns once, and an eleventh character does not warn again.
        if (charSequence.length() == 10) {
          UIToastUtil.getInstance().showToast(getActivity(), "您最多输入十个字符");
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * Blue background with white text marks a usable button, and gray with black text marks a
   * disabled one.
   */
  private void changeSaveButtonBg(boolean isCanSave) {
    if (isCanSave) {
      saveCustomDot
          .setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.liveback_shape_corners_5dp_color_blue));
      saveCustomDot
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_white));
    } else {
      saveCustomDot.setBackgroundDrawable(
          ContextCompat.getDrawable(getActivity(), R.drawable.liveback_shape_corners_5dp_color_gray));
      saveCustomDot
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.liveback_black));
    }
  }

  /**
   * Trims the text and reports whether anything is left, so "   " gives false and " a" gives true.
   */
  private boolean validateBlank(String excuseReason) {
    boolean isOk = true;
    String text = excuseReason.trim();
    if (text.length() == 0) {
      isOk = false;
    }
    return isOk;
  }

  @Override
  protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    // END combined with BOTTOM pins the full-width dialog to the bottom edge, with its content
    // sized to fit.
    layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
    layoutParams.windowAnimations = R.style.LiveBackBaseBottomEndAnim;
  }

  @Override
  public void setPresenter(PBCustomDotContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void onDialogDismiss() {

  }

  @Override
  public void saveCustomDotFail(int code, String message) {
    // The toast includes the failure code and message as they were received, and the dialog is
    // then closed.
    UIToastUtil.getInstance().showToast(getActivity(), "标记失败，请重试 code = " + code
        + " message = " + message);
    dismissAllowingStateLoss();
  }

  @Override
  public void saveCustomDotSuss() {
    UIToastUtil.getInstance().showToast(getActivity(), "标记成功，已保存至相册");
    dismissAllowingStateLoss();
  }

  public static PBCustomDotDialogFragment newInstance() {
    return new PBCustomDotDialogFragment();
  }
}
