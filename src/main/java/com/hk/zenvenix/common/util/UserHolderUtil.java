/*
 * Keeps the signed-in user's model and tokens in the sharedPreferences store inherited from
 * AppCacheHolder, and also caches the user model in memory. getUserHolder hands out one shared
 * instance. saveUser writes all three login values at once, and cancelUser clears them and posts
 * LogoutEvent on EventBus. The readers check the store on each call, except for the cached user.
 * The anonymous token is saved separately and survives logout.
 */
package com.hk.zenvenix.common.util;

import android.text.TextUtils;

import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.model.UserModel;

import de.greenrobot.event.EventBus;

/**
 * The signed-in user and the tokens, kept in the AppCacheHolder store. The login token wins over
 * the anonymous one in getAutoAuth().
 */
public class UserHolderUtil extends AppCacheHolder {

    /**
     * 1 when the server or the user ended the login, 0 again after a new login.
     */
    public static int CANCEL_LOGIN = 0;

    private static final String KEY_USER = "user_holder_user";
    private static final String KEY_AUTH = "user_holder_auth_token";
    private static final String KEY_IM_TOKEN = "user_holder_im_token";
    private static final String KEY_ANONYMOUS_AUTH = "user_holder_anonymous_auth";

    private static UserHolderUtil userHolder;
    private UserModel user;

    public static UserHolderUtil getUserHolder() {
        // Called before the instance is created; its result is not used.
        AppCacheHolder.getAppCacheHolder();
        if (userHolder == null) {
            userHolder = new UserHolderUtil();
        }
        return userHolder;
    }

    public UserModel getUser() {
        // The user is parsed from stored JSON only while the cache is empty. saveUser,
        // updateNickName and cancelUser keep the cache and the store in step.
        if (user == null) {
            String json = sharedPreferences.read(KEY_USER);
            if (!TextUtils.isEmpty(json)) {
                user = JsonParse.parseJavaObject(json, UserModel.class);
            }
        }
        return user;
    }

    public boolean checkLogin() {
        // Signed in means both a user model and a non-empty login token; either alone is not
        // enough.
        return getUser() != null && !TextUtils.isEmpty(sharedPreferences.read(KEY_AUTH));
    }

    /**
     * The user's number, or "" when nobody is signed in.
     */
    public String getUserId() {
        UserModel model = getUser();
        if (model == null || model.number == null) {
            return "";
        }
        return model.number;
    }

    /**
     * The login token when signed in, else the anonymous token, else null.
     */
    public String getAutoAuth() {
        String auth = sharedPreferences.read(KEY_AUTH);
        if (!TextUtils.isEmpty(auth)) {
            return auth;
        }
        String anonymous = sharedPreferences.read(KEY_ANONYMOUS_AUTH);
        return TextUtils.isEmpty(anonymous) ? null : anonymous;
    }

    public void saveAnonymousAuth(String anonymousAuth) {
        sharedPreferences.save(KEY_ANONYMOUS_AUTH, anonymousAuth);
    }

    public void saveUser(UserModel userModel, String authToken, String imToken) {
        user = userModel;
        // A null model stores null, and the cache is set to the same value.
        sharedPreferences.save(KEY_USER, userModel == null ? null : JsonParse.parseString(userModel));
        sharedPreferences.save(KEY_AUTH, authToken);
        sharedPreferences.save(KEY_IM_TOKEN, imToken);
    }

    public void updateNickName(String nickName) {
        UserModel model = getUser();
        if (model != null) {
            // The cached model is changed in place before it is stored again; with nobody signed
            // in, nothing happens.
            model.nickname = nickName;
            sharedPreferences.save(KEY_USER, JsonParse.parseString(model));
        }
    }

    /**
     * Forgets the user and the login token (the anonymous token stays) and tells the screens.
     */
    public void cancelUser() {
        // Read before clearing, so LogoutEvent is posted only when someone was actually signed in.
        boolean wasLogin = checkLogin();
        user = null;
        sharedPreferences.save(KEY_USER, null);
        sharedPreferences.save(KEY_AUTH, null);
        sharedPreferences.save(KEY_IM_TOKEN, null);
        if (wasLogin) {
            EventBus.getDefault().post(new LogoutEvent());
        }
    }
}
