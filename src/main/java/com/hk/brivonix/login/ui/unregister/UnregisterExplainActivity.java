/*
 * Shows the deregistration notice as a series of paragraphs, each built with String.format to
 * insert the app name and set into its own TextView. Most paragraphs go through setSpan, which
 * bolds a character range such as a section number or label. tips3 is set as plain text.
 */
package com.hk.brivonix.login.ui.unregister;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.hk.brivonix.login.R;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.ViewQuery;

public class UnregisterExplainActivity extends StudentBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_unregister_explain;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setupContent(ViewQuery viewQuery) {
        // 标题
        adjustTopOffsetDefault(-1);
        setDefaultLeftIcon();
        String appName = getString(R.string.app_name);
        setTitleString(String.format("%s账号注销须知", appName));
        hideTitleBottomLine();
        // 文案
        String str1 = String.format("在你申请注销%s账号之前，请认真阅读、理解并同意《%s账号注销须知》（以下称“注销须知”）。", appName, appName);
        // The bold range runs from the 《 up to length-1, so the title and the parenthetical after
        // it are bold while the closing 。 is not.
        viewQuery.id(R.id.tips1).text(setSpan(str1, str1.indexOf("《"), str1.length() - 1));

        String str2 = String.format("【温馨提示】注销%s账号为不可恢复的操作，注销账号后你将无法再使用本账号或找回你报名、上课、练习、报告等相关的内容或信息（即使你使用相同的手机号码再次注册并使用%s）。", appName, appName);
        // The range 0–6 covers the six characters of 【温馨提示】, both brackets included.
        viewQuery.id(R.id.tips2).text(setSpan(str2, 0, 6));

        String str3 = String.format("建议你在注销前自行备份%s账号中的相关所有信息，并请确认与本账号相关的所有服务均已进行妥善处理。注销成功后，我们将删除你的个人信息，或对其进行匿名化处理。请你知悉并理解，根据相关法律法规规定相关日志记录%s将保留不少于6个月的时间。", appName, appName);
        viewQuery.id(R.id.tips3).text(str3);

        String str4 = String.format("一. 我们对你注销%s账号的决定深表遗憾。注销账号需同时满足以下条件：", appName);
        // An end of 2 bolds the numeral and its period, e.g. "一."; the space after it stays
        // normal.
        viewQuery.id(R.id.tips4).text(setSpan(str4, 0, 2));
        String str4_1 = "1.1 账号中没有未结束的课程；";
        // An end of 3 bolds a sub-number such as "1.1".
        viewQuery.id(R.id.tips4_1).text(setSpan(str4_1, 0, 3));
        String str4_2 = "1.2 账号中没有调班、调课或退款中的课程；";
        viewQuery.id(R.id.tips4_2).text(setSpan(str4_2, 0, 3));
        String str4_3 = "1.3 账号中没有未支付的订单。";
        viewQuery.id(R.id.tips4_3).text(setSpan(str4_3, 0, 3));

        String str5 = String.format("二. 在你的账号注销期间，如果你的账号涉及争议纠纷，包括但不限于投诉、举报、诉讼、仲裁、国家有权机关调查等，你知晓并理解，%s有权自行决定是否终止本账号的注销而无需另行得到你的同意。", appName);
        viewQuery.id(R.id.tips5).text(setSpan(str5, 0, 2));

        String str6 = String.format("三. 注销%s账号，你将无法再使用本%s账号，也将无法找回本%s账号中及与账号相关的任何内容或信息，包括但不限于：", appName, appName, appName);
        viewQuery.id(R.id.tips6).text(setSpan(str6, 0, 2));
        String str6_1 = "3.1 你将无法使用本账号登录包括但不限于云学、云学资讯等网站、客户端以及相关微信开放平台账号或小程序等；";
        viewQuery.id(R.id.tips6_1).text(setSpan(str6_1, 0, 3));
        String str6_2 = "3.2 本%s账号的历史信息和个人资料（包括但不限于报名记录、学习记录、课后练习记录、错题记录、学习计划、学习报告、用户头像、用户名等）都将无法找回；";
        // Formatting after assignment gives the same result as formatting inline, as in the other
        // paragraphs.
        str6_2 = String.format(str6_2, appName);
        viewQuery.id(R.id.tips6_2).text(setSpan(str6_2, 0, 3));
        String str6_3 = "3.3 你曾获得的虚拟权益等财产性利益视为你自动放弃，将无法继续使用。你理解并同意，%s无法协助你重新恢复上述服务。";
        str6_3 = String.format(str6_3, appName);
        viewQuery.id(R.id.tips6_3).text(setSpan(str6_3, 0, 3));

        String str7 = "四. 注销本%s账号并不代表注销前的账号中的行为和相关责任得到豁免或减轻。";
        str7 = String.format(str7, appName);
        viewQuery.id(R.id.tips7).text(setSpan(str7, 0, 2));

    }

    /**
     * Wraps the text in a new builder and bolds [start, end); end is exclusive, so callers pass
     * the index just past the last bold character. An index outside the text makes setSpan throw.
     */
    public SpannableStringBuilder setSpan(String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
}
