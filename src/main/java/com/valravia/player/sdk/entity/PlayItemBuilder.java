/*
 * Describes one item to play and is passed between Android components as a Parcelable. There are
 * three public constructors: a URI with a live flag, a vid (CDN type), or an int tvId. Each fixes
 * playType, and optional fields are then chained through setters that return this. writeToParcel
 * and the Parcel constructor must read and write the same fields in the same order. Identity for
 * equals/hashCode depends on taskInfoId, tvId, uri, vid, number and sectionId only.
 */
package com.valravia.player.sdk.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用于播放器相关参数设置
 * 播放uri 类型
 */
public class PlayItemBuilder implements Parcelable {
    public static final int TYPE_CDN = 1;
    public static final int TYPE_URI = 2;
    public static final int TYPE_LIVE_URI = 3;
    /**
     * pay_status, index, number, sectionId, definition and confusion are not written to the
     * Parcel, so a copy rebuilt from a Parcel has them at their defaults.
     */
    private String pay_status;
    private String index;

    /**
     * Set only by a constructor; there is no setter, so the type cannot change after the item is
     * built.
     */
    private int playType; // 1: cdn  2: uri  3: live uri
    private String vid;
    private int tvId;
    private String uri; // media url
    private String number; // 课次号
    private String sectionId;
    /**
     * In the shown code, taskInfoId and taskAppkey are assigned only by the Parcel constructor, so
     * items built with the other constructors keep 0 and null.
     */
    private long taskInfoId;
    private String taskAppkey;
    private int definition;
    private String title;
    private String posterImgUrl;
    private String summary;
    private int startPosition;
    private byte[] confusion;
    public Bundle reserved;

    public PlayItemBuilder(String uri, boolean isLive) {
        super();
        this.playType = isLive ? TYPE_LIVE_URI : TYPE_URI;
        this.uri = uri;
    }

    public PlayItemBuilder(String vid) {
        super();
        this.playType = TYPE_CDN;
        this.vid = vid;
    }

    /**
     * An int id gives TYPE_LIVE_URI with uri left null, whereas the String-uri constructor gives
     * TYPE_URI or TYPE_LIVE_URI depending on isLive.
     */
    public PlayItemBuilder(int tvId) {
        super();
        this.playType = TYPE_LIVE_URI;
        this.tvId = tvId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; if one side is reordered or a field is
     * added without the other, every later field is read wrongly.
     */
    public PlayItemBuilder(Parcel in) {
        playType = in.readInt();
        vid = in.readString();
        tvId = in.readInt();
        uri = in.readString();
        taskInfoId = in.readLong();
        taskAppkey = in.readString();
        title = in.readString();
        startPosition = in.readInt();
        posterImgUrl = in.readString();
        summary = in.readString();
        reserved = in.readBundle();
    }

    public PlayItemBuilder setPayStatus(String pay_status) {
        this.pay_status = pay_status;
        return this;
    }

    public PlayItemBuilder setIndex(String index) {
        this.index = index;
        return this;
    }

    public String getPayStatus() {
        return pay_status;
    }

    public String getIndex() {
        return index;
    }


    public String getUri() {
        return uri;
    }

    public PlayItemBuilder setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PlayItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PlayItemBuilder setPoster(String posterImgUrl) {
        this.posterImgUrl = posterImgUrl;
        return this;
    }

    public String getPoster() {
        return posterImgUrl;
    }

    public PlayItemBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public PlayItemBuilder setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public Bundle getReserved() {
        return reserved;
    }

    public PlayItemBuilder setReserved(Bundle reserved) {
        this.reserved = reserved;
        return this;
    }

    public int getPlayType() {
        return playType;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Unlike most setters here, it returns void, so it cannot be chained.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getTvId() {
        return tvId;
    }

    public String getNumber() {
        return number;
    }

    public PlayItemBuilder setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getSectionId() {
        return sectionId;
    }

    public PlayItemBuilder setSectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    /**
     * Returns void as well, so it cannot be chained.
     */
    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getDefinition() {
        return definition;
    }

    public long getTaskInfoId() {
        return taskInfoId;
    }

    public String getTaskAppkey() {
        return taskAppkey;
    }

    public byte[] getConfusion() {
        return confusion;
    }

    public PlayItemBuilder setConfusion(byte[] confusion) {
        this.confusion = confusion;
        return this;
    }

    @Override
    public int describeContents() {
        // 0 means this parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playType);
        dest.writeString(vid);
        dest.writeInt(tvId);
        dest.writeString(uri);
        dest.writeLong(taskInfoId);
        dest.writeString(taskAppkey);
        dest.writeString(title);
        dest.writeInt(startPosition);
        dest.writeString(posterImgUrl);
        dest.writeString(summary);
        dest.writeBundle(reserved);
    }

    /**
     * Android uses this CREATOR to rebuild items from a Parcel, such as Intent extras; it routes
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<PlayItemBuilder> CREATOR = new Parcelable.Creator<PlayItemBuilder>() {

        @Override
        public PlayItemBuilder createFromParcel(Parcel source) {
            return new PlayItemBuilder(source);
        }

        @Override
        public PlayItemBuilder[] newArray(int size) {
            return new PlayItemBuilder[size];
        }
    };

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Folds the 64-bit id into 32 bits the way Long.hashCode does: 0x100000002 gives 1 XOR 2 =
        // 3.
        result = prime * result
                + (int) (taskInfoId ^ (taskInfoId >>> 32));

        result = prime * result
                + tvId;

        result = prime * result
                + ((uri == null) ? 0 : uri.hashCode());
        // TextUtils.isEmpty makes null and "" both add 0. TextUtils.equals in equals() still
        // treats them as different, which is allowed, since unequal objects may share a hash.
        result = prime * result + (TextUtils.isEmpty(vid) ? 0
                : vid.hashCode());
        result = prime * result + (TextUtils.isEmpty(number) ? 0
                : number.hashCode());
        result = prime * result + (TextUtils.isEmpty(sectionId) ? 0
                : sectionId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a PlayItemBuilder.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PlayItemBuilder other = (PlayItemBuilder) obj;
        if (taskInfoId != other.taskInfoId) {
            return false;
        }

        if (tvId != other.tvId) {
            return false;
        }
        if (uri == null) {
            if (other.uri != null) {
                return false;
            }
        } else if (!uri.equals(other.uri)) {
            return false;
        }
        // Title, poster, summary, start position and playType play no part in equality, so two
        // items with the same ids and uri are equal even if their metadata differs.
        if (!TextUtils.equals(vid, other.vid)) {
            return false;
        }
        if (!TextUtils.equals(number, other.number)) {
            return false;
        }
        if (!TextUtils.equals(sectionId, other.sectionId)) {
            return false;
        }
        return true;
    }
}
