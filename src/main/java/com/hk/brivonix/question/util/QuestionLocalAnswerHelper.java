/*
 * Wraps one encrypting SharedPreferences file, "STUDENT_QUESTION_LOCAL_ANSWER", as a lazily
 * created process-wide singleton. It is used to keep answers per question set. A single Editor,
 * made in the constructor, serves every write. save and remove commit synchronously, while
 * saveApply writes in the background. read folds a missing value and an empty string into null.
 */
package com.hk.brivonix.question.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.StringUtil;
import com.hk.zenvenix.common.util.sp.SecuritySharedPreference;

public class QuestionLocalAnswerHelper {

    private SharedPreferences.Editor editor;
    private SecuritySharedPreference mSpUtils;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QuestionLocalAnswerHelper instance;

    // ------------------------------SharedPreferences配置项----------------------------------
    private static final String SP_NAME = "STUDENT_QUESTION_LOCAL_ANSWER";
    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * 私有构造
     */
    private QuestionLocalAnswerHelper() {
        // Needs BaseApplication already set up, since the application context backs the preference
        // file.
        mSpUtils = new SecuritySharedPreference(BaseApplication.getInstance(), SP_NAME, MODE);
        editor = mSpUtils.edit();
    }

    /**
     * 本单例类的实例化入口
     *
     * @return 单例
     */
    public static QuestionLocalAnswerHelper getInstance() {
        if (null == instance) {
            synchronized (QuestionLocalAnswerHelper.class) {
                // The second check stops two threads that both saw null from each building an
                // instance.
                if (null == instance) {
                    instance = new QuestionLocalAnswerHelper();
                }
            }
        }
        return instance;
    }

    // ------------------------------数据存储读取操作----------------------------------

    public String read(String key) {
        String str = mSpUtils.getString(key, null);
        if (str == null) {
            return null;
        } else {
            // An empty stored string is reported as null, the same as a missing key.
            if (str.equals("")) {
                return null;
            }
            return str;
        }
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.remove(key);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public boolean save(String key, String value) {
        // An empty key gives false without touching storage.
        if (StringUtil.isEmpty(key)) {
            return false;
        }
        editor.putString(key, value);
        return editor.commit();
    }

    public void saveApply(String key, String value) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        editor.putString(key, value);
        // apply returns at once and gives no success result, unlike save.
        editor.apply();
    }
}
