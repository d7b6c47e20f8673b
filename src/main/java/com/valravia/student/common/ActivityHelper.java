/*
 * Static factories build explicit Intents for the app's screens and put their arguments in extras
 * under the keys in Const.BUNDLE_KEY. Callers still have to start each returned Intent themselves.
 * Because the extras are looked up by key, the key a value goes under is the one the target
 * activity has to read. The optional strings title, referer and number are added only when
 * StringUtil.isEmpty reports them as non-empty, so the target sees a missing extra rather than an
 * empty one.
 */
package com.valravia.student.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valravia.student.ui.activities.collection.CollectionActivity;
import com.valravia.student.ui.activities.my.ConcernActivity;
import com.valravia.student.ui.activities.news.ArticleDetailActivity;
import com.valravia.student.ui.activities.teacher.TeacherDynamicsActivity;
import com.valravia.student.ui.activities.teacher.TeacherInfoActivity;
import com.valravia.student.ui.activities.teacher_tab.CoursePagerActivity;
import com.valravia.student.ui.activities.web.LiveCourseActivity;
import com.valravia.student.ui.activities.web.WebViewActivity;
import com.hk.zenvenix.common.util.StringUtil;

public class ActivityHelper {

    /**
     * The arguments go under keys that differ from their names: id under ID, teacherId under FLAG,
     * subject under TITLE and tag, a boolean, under TAG. All four go into one Bundle, which is
     * added with putExtras.
     */
    public static Intent getTeacherTabListIntent(Context context,String id,String teacherId,String  subject,boolean  tag) {
        Intent intent = new Intent(context, CoursePagerActivity.class);
        Bundle bundle= new Bundle();
        bundle.putString(Const.BUNDLE_KEY.ID, id);
        bundle.putString(Const.BUNDLE_KEY.FLAG, teacherId);
        bundle.putString(Const.BUNDLE_KEY.TITLE,subject);
        bundle.putBoolean(Const.BUNDLE_KEY.TAG,tag);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * url is always put, with no empty check. title, referer and number are each skipped when
     * empty; for example, an empty title leaves the TITLE extra absent, so the receiver gets a
     * missing key instead of an empty string.
     */
    public static Intent getArticleDetailIntent(Context context, @NonNull String url, @Nullable String title, @Nullable String referer, String number) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(Const.BUNDLE_KEY.URL, url);
        if (!StringUtil.isEmpty(title)) {
            intent.putExtra(Const.BUNDLE_KEY.TITLE, title);
        }
        if (!StringUtil.isEmpty(referer)) {
            intent.putExtra(Const.BUNDLE_KEY.REFERER, referer);
        }
        if (!StringUtil.isEmpty(number)) {
            intent.putExtra(Const.BUNDLE_KEY.NUMBER, number);
        }
        return intent;
    }

    /**
     * Fills the same URL, TITLE and REFERER extras as getArticleDetailIntent, with the same empty
     * checks, but has no number and opens the web view screen instead.
     */
    public static Intent getWebViewIntent(Context context, @NonNull String url, @Nullable String title, @Nullable String referer) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Const.BUNDLE_KEY.URL, url);
        if (!StringUtil.isEmpty(title)) {
            intent.putExtra(Const.BUNDLE_KEY.TITLE, title);
        }
        if (!StringUtil.isEmpty(referer)) {
            intent.putExtra(Const.BUNDLE_KEY.REFERER, referer);
        }
        return intent;
    }

    /**
     * number is stored under NUMBER with no empty check, unlike the optional number in
     * getArticleDetailIntent.
     */
    public static Intent getTeacherInfoIntent(Context context, @NonNull String number) {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        intent.putExtra(Const.BUNDLE_KEY.NUMBER, number);
        return intent;
    }

    /**
     * url goes in unchecked, and unlike the web view factories there is no title or referer.
     */
    public static Intent getLiveCourseIntent(Context context, String url) {
        Intent intent = new Intent(context, LiveCourseActivity.class);
        intent.putExtra(Const.BUNDLE_KEY.URL, url);
        return intent;
    }

    /**
     * Carries no extras, so the target screen gets nothing from the caller.
     */
    public static Intent getFollowIntent(Context contetx){
        Intent intent=new Intent(contetx,ConcernActivity.class);
        return intent;
    }

    /**
     * Carries no extras, like getFollowIntent.
     */
    public static Intent getCollectionIntent(Context contetx){
        Intent intent=new Intent(contetx,CollectionActivity.class);
        return intent;
    }

    /**
     * Carries no extras, like getFollowIntent.
     */
    public static Intent getDynamicTeacherIntent(Context contetx){
        Intent intent=new Intent(contetx,TeacherDynamicsActivity.class);
        return intent;
    }

}
