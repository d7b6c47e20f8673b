/*
 * Holds one menu entry's display settings (icon resource id, text size and color, height, id and
 * text) plus a generic Parcelable payload, and moves them all through an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order, so the two must change together.
 */
package com.hk.brivonix.practice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜单config类
 */
public class Menu<T extends Parcelable> implements Parcelable {
    /**
     * CREATOR uses the raw Menu type, so a menu recreated from a Parcel loses its type parameter
     * and getData's result must be cast by the caller.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    /**
     * 资源id
     */
    private int    icon;

    /**
     * 内容字体大小
     */
    private int    contentSize;

    /**
     * 内容字体颜色
     */
    private int    contentColor;

    private int    height;

    private String id;

    /**
     * 菜单内容
     */
    private String content;

    private T      data;

    /**
     * Sets only data. The int fields stay 0 and the strings stay null until their setters run.
     */
    public Menu(T data) {
        this.data = data;
    }

    public String getContent() {
        return content;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getContentSize() {
        return contentSize;
    }

    public T getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes icon, contentSize, contentColor, height, id, content, then data. Changing this
        // order without changing Menu(Parcel) would load the values into the wrong fields.
        dest.writeInt(this.icon);
        dest.writeInt(this.contentSize);
        dest.writeInt(this.contentColor);
        dest.writeInt(this.height);
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeParcelable(this.data, flags);
    }

    public Menu() {
    }

    protected Menu(Parcel in) {
        this.icon = in.readInt();
        this.contentSize = in.readInt();
        this.contentColor = in.readInt();
        this.height = in.readInt();
        this.id = in.readString();
        this.content = in.readString();
        // Reads the payload with the class loader that loaded Menu, so the payload's class must be
        // reachable through that loader.
        this.data = in.readParcelable(Menu.class.getClassLoader());
    }

    /**
     * Returns 0, flagging no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
