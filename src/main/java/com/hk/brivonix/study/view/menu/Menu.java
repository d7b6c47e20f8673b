/*
 * Holds one popup menu entry: display attributes, an id, a label and an attached Parcelable
 * payload, and can itself travel through a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order (four ints, two strings, then the payload), or reading back shifts
 * every value.
 */
package com.hk.brivonix.study.view.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class Menu<T extends Parcelable> implements Parcelable {
    /**
     * icon, 一下为0表示没有
     */
    private int icon;
    /**
     * 字号
     */
    private int contentSize;
    /**
     * 字体颜色
     */
    private int contentColor;
    /**
     * 高度
     */
    private int height;
    /**
     * 菜单id
     */
    private String id;
    /**
     * 名称
     */
    private String content;
    /**
     * 夹带的数据
     */
    private T data;


    /**
     * Sets only the payload; the display fields stay at 0 or null, which MenuAdapter treats as
     * defaults.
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

    /**
     * MenuAdapter uses only the first entry's height, and applies it to every row.
     */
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // The payload is read with Menu's class loader, so its concrete class must be loadable by
        // that loader.
        this.data = in.readParcelable(Menu.class.getClassLoader());
    }

    /**
     * Raw Creator type: restored entries carry whatever payload the parcel held, with no check
     * against T.
     */
    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu<>(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
