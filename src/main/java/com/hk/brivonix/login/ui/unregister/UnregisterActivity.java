/*
 * Account deregistration screen. The confirm button stays disabled until the agreement checkbox is
 * ticked, and the bracketed notice title in the agreement text opens UnregisterExplainActivity.
 * Tapping confirm shows a progress dialog and asks UnregisterViewModel to check eligibility. The
 * mCheckModel result closes the dialog and opens either a can-unregister dialog or a cannot dialog
 * with the server message. Accepting the first dialog starts the unregister request, and a
 * successful mResultModel ends the login session and inflates a success view whose button goes to
 * the main activity.
 */
package com.hk.brivonix.login.ui.unregister;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.util.LoginUtil;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

@Route(path = "/login/unregister")
public class UnregisterActivity extends StudentBaseActivity {

    /**
     * Created in setupContent and shared by the confirm handler and the dialog button, which start
     * the two requests whose results the observers receive.
     */
    private UnregisterViewModel mUnregisterViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_unregister;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // 标题
        setDefaultLeftIcon();
        setTitleString("账号注销");
        hideTitleBottomLine();
        // 提示
        String needText = "我已阅读并同意《" + getString(R.string.app_name) + "账号注销须知》";
        SpannableStringBuilder notifyBuilder = new SpannableStringBuilder();
        // The clickable span set below starts at index 7, the 《 character, and runs to the end, so
        // only the bracketed notice title responds to taps; the confirm button is disabled just
        // before this so it waits for the checkbox.
        notifyBuilder.append(needText);
        // 确认按钮
        viewQuery.id(R.id.confirm).view().setEnabled(false);
        // 跳转协议
        notifyBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the notice page on top of this one; this screen stays in the back stack.
                Intent intent = new Intent(UnregisterActivity.this, UnregisterExplainActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calling super first keeps the default link paint, then the underline is removed
                // and the color is overridden.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(UnregisterActivity.this, R.color.resource_library_FF5F00));
            }
        }, 7, needText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        viewQuery.id(R.id.tips).text(notifyBuilder);
        // LinkMovementMethod is what delivers touches to the ClickableSpan; without it the title
        // would not respond.
        viewQuery.id(R.id.tips).view(TextView.class).setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash over the link
        // when pressed.
        viewQuery.id(R.id.tips).view(TextView.class).setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // 勾选按钮控制
        CheckBox cb = (CheckBox) viewQuery.id(R.id.checkbox).view();
        // Posted so it runs after layout; before layout getHitRect would give an empty rect and
        // the delegate would catch nothing.
        cb.post(() -> {
            Rect rect = new Rect();
            cb.getHitRect(rect);
            // Grows the hit area by 50 pixels on every side, e.g. a rect (10,10)-(50,50) becomes
            // (-40,-40)-(100,100), 140 pixels square.
            rect.right += 50;
            rect.bottom += 50;
            rect.top -= 50;
            rect.left -= 50;
            // Touches inside the enlarged rect on the container are forwarded to the checkbox.
            TouchDelegate delegate = new TouchDelegate(rect, cb);
            viewQuery.id(R.id.container).view().setTouchDelegate(delegate);
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is the only input that enables or disables confirm.
                updateConfirmButton(isChecked);
            }
        });

        // 检测结果监听
        mUnregisterViewModel = new ViewModelProvider(this).get(UnregisterViewModel.class);
        // Observers are tied to this activity's lifecycle, so results arrive only while it is
        // started.
        mUnregisterViewModel.mCheckModel.observe(this, new Observer<UnregisterCheckModel>() {
            @Override
            public void onChanged(UnregisterCheckModel model) {
                // Dismissed before the flag test so the spinner from the confirm tap closes on
                // failure too.
                dismissProgressDialog();
                // On failure the ViewModel has already shown the error toast, so nothing else is
                // done.
                if (!model.isApiSuccess) {
                    return;
                }
                // The server's check_result picks the dialog; both show the server's result_msg.
                if (model.canUnregister) {
                    showCanRegister(model.message);
                } else {
                    showCantRegister(model.message);
                }
            }
        });
        // 注销结果监听
        mUnregisterViewModel.mResultModel.observe(this, new Observer<UnregisterResultModel>() {
            @Override
            public void onChanged(UnregisterResultModel model) {
                dismissProgressDialog();
                if (!model.isApiSuccess) {
                    return;
                }
                // Reached when the request succeeded, including an empty response that the
                // ViewModel replaced with a default model.
                unregisterSuccess();
            }
        });
        viewQuery.id(R.id.confirm).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed by the mCheckModel observer once the check responds.
                showProgressDialog();
                mUnregisterViewModel.check(UnregisterActivity.this);

            }
        });
    }

    // 可以注销，确认后发起注销
    private void showCanRegister(String message) {
        // Tip dialog with only a right button; autoClose closes it on tap before the unregister
        // request starts.
        DialogFactory.newTipBuilder().leftStyle(R.style.TextBlack14N).rightStyle(R.style.TextOrange14N)
                .content(message)
                .right("确定")
                .autoClose(true)
                .rightClickListener(new OnButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment fragment) {
                        // This second spinner is dismissed by the mResultModel observer.
                        showProgressDialog();
                        mUnregisterViewModel.unregister(UnregisterActivity.this);
                    }
                }).show(getSupportFragmentManager());
    }

    // 不可以注销，提示不可以
    private void showCantRegister(String message) {
        // Single middle button that only closes the dialog.
        DialogFactory.newTipBuilder()
                .middle("好的")
                .autoClose(true)
                .content(message)
                .show(getSupportFragmentManager());
    }

    /**
     * 注销成功
     */
    private void unregisterSuccess() {
        // 1 清空登录信息
        LoginApi.loginOut(this);
        // Both local logout calls run before the success view is shown, so leaving through goMain
        // happens logged out.
        LoginUtil.logOut();
        // 2 提示页面
        View successRoot = LayoutInflater.from(this).inflate(R.layout.login_unregister_success, viewQuery.id(R.id.container).view(ViewGroup.class), true);
        // The lookup therefore searches the whole container for goMain.
        TextView textView = successRoot.findViewById(R.id.goMain);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityController.goToMainActivity();
            }
        });
    }

    private void updateConfirmButton(boolean check) {
        // Reached from the checkbox listener; ticking enables confirm, unticking disables it.
        viewQuery.id(R.id.confirm).view().setEnabled(check);
    }
}
