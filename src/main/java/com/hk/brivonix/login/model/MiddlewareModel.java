/*
 * A Parcelable carrier of the login flow's shared values. The Parcel constructor and writeToParcel
 * must stay in step, and copy gives each screen its own instance.
 */
package com.hk.brivonix.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State handed from one login screen to the next (bundle key "object"): phone number, country
 * code, SMS code, captcha result, WeChat union id and the kind of login in progress.
 */
public class MiddlewareModel implements Parcelable {

    public String phone;
    public String phoneCode;
    public String code;
    public String captcha;
    public String unionid;
    public int loginType;

    public MiddlewareModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, then
     * loginType. A new field must be added at the same place in both methods, or later values are
     * read into the wrong fields.
     */
    protected MiddlewareModel(Parcel in) {
        phone = in.readString();
        phoneCode = in.readString();
        code = in.readString();
        captcha = in.readString();
        unionid = in.readString();
        loginType = in.readInt();
    }

    /**
     * A new model with the same values, or an empty one for null, so a screen can edit its copy
     * without touching the one in its arguments.
     */
    public static MiddlewareModel copy(MiddlewareModel model) {
        // Copies field by field; the strings are shared, which is harmless because Java strings
        // cannot change.
        MiddlewareModel copy = new MiddlewareModel();
        if (model != null) {
            copy.phone = model.phone;
            copy.phoneCode = model.phoneCode;
            copy.code = model.code;
            copy.captcha = model.captcha;
            copy.unionid = model.unionid;
            copy.loginType = model.loginType;
        }
        return copy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(phoneCode);
        dest.writeString(code);
        dest.writeString(captcha);
        dest.writeString(unionid);
        dest.writeInt(loginType);
    }

    @Override
    public int describeContents() {
        // Zero, since the model holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field; it rebuilds single models and arrays of them
     * from a Parcel.
     */
    public static final Creator<MiddlewareModel> CREATOR = new Creator<MiddlewareModel>() {
        @Override
        public MiddlewareModel createFromParcel(Parcel in) {
            return new MiddlewareModel(in);
        }

        @Override
        public MiddlewareModel[] newArray(int size) {
            return new MiddlewareModel[size];
        }
    };
}
