/*
 * Runs a two-step privacy consent dialog that cannot be cancelled. onCreate fills the tips text
 * with a paragraph in which three bracketed document titles are clickable spans; these open the
 * user agreement, privacy policy and children's privacy statement in an external viewer. Tapping
 * exit swaps the first button row for a second one and replaces the text with a plain explanation.
 * Agree on the first step, or the right button on the second step, calls the confirm listener, and
 * the left button on the second step calls the cancel listener. Nothing in the class dismisses the
 * dialog, so the listeners decide what follows.
 */
package com.valravia.jinyou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valravia.jinyou.R;
import com.hk.zenvenix.common.constant.UrlConstant;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    private OnConfirmClickListener mConfirmClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    private TextView mTipsText;

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. NEW_TASK is required because the
     * dialog's context need not be an Activity. A failure, such as no app able to handle the link,
     * is printed and otherwise ignored.
     */
    private void openWebOutside(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both agree buttons lead to the same confirm callback, whichever step is showing.
        if (i == R.id.dialog_privacy_policy_agree || i == R.id.dialog_privacy_tip_btn_right) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else if (i == R.id.dialog_privacy_policy_exit) {
            // Moves to the second step. Setting a plain string removes the clickable spans, and no
            // code in this class switches back to the first step.
            findViewById(R.id.secondStepButton).setVisibility(View.VISIBLE);
            findViewById(R.id.firstStepButton).setVisibility(View.GONE);
            mTipsText.setText("示例应用将采用互联网业内的标准技术措施和数据安全措施保护您的个人信息安全。\n" +
                    "为支持正常浏览内容，我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及存储相关文件。上述权限以及摄像头、麦克风、相册等敏感权限均不会默认开启以收集您的信息。\n" +
                    "您的信任对我们非常重要，如果您坚持退出应用，我们很遗憾无法为您提供服务。");
        } else if (i == R.id.dialog_privacy_tip_btn_left) {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick();
            }
        }
    }

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);

        // The back key and touches outside cannot close it, so the user must answer through one of
        // the buttons.
        setCancelable(false);

        findViewById(R.id.dialog_privacy_policy_exit).setOnClickListener(this);
        findViewById(R.id.dialog_privacy_policy_agree).setOnClickListener(this);
        findViewById(R.id.dialog_privacy_tip_btn_left).setOnClickListener(this);
        findViewById(R.id.dialog_privacy_tip_btn_right).setOnClickListener(this);

        // onClick writes to mTipsText on the exit tap; this is safe because the button listeners
        // are attached only here, after the field is set.
        mTipsText = (TextView) findViewById(R.id.dialog_privacy_policy_tips);

        // Each span opens its own document URL; updateDrawState removes the underline but keeps
        // the link colour set further down.
        ClickableSpan sUserAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebOutside(UrlConstant.getServiceContract());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan sPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebOutside(UrlConstant.getPrivacyPolicy());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan sChildPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebOutside(UrlConstant.getChildPrivacy());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String userAgreement = "《用户服务协议》";
        String privacy = "《隐私政策》";
        String childPrivacy = "《儿童隐私保护声明》";
        SpannableString userAgreementString = new SpannableString(userAgreement);
        SpannableString privacyString = new SpannableString(privacy);
        SpannableString childPrivacyString = new SpannableString(childPrivacy);
        // Each span covers its whole bracketed title, and the spans are carried over when the
        // strings are appended to the builder.
        userAgreementString.setSpan(sUserAgreementSpan, 0, userAgreement.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(sPrivacySpan, 0, privacy.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        childPrivacyString.setSpan(sChildPrivacySpan, 0, childPrivacy.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("感谢您下载并使用示例应用！我们非常重视您的个人信息和隐私保护。")
                .append("\n\n")
                .append("为了更好的保障您的权益，请您认真阅读")
                .append(userAgreementString)
                .append("、")
                .append(privacyString)
                .append("和")
                .append(childPrivacyString)
                .append("的全部内容，如您同意并接受全部条款，请点击下方“同意”按钮并开始使用我们的产品和服务。");

        // Without LinkMovementMethod the ClickableSpans would not receive taps; the transparent
        // highlight hides the press flash on a link.
        mTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        mTipsText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
        mTipsText.setLinkTextColor(ContextCompat.getColor(getContext(), R.color.resource_library_333333));
        // SPANNABLE buffer type keeps the spans live in the TextView.
        mTipsText.setText(builder, TextView.BufferType.SPANNABLE);

    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        mConfirmClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onClick();
    }

    public interface OnCancelClickListener {
        void onClick();
    }
}
