/*
 * Serves as both the top-level PlatformModel and the per-target PlatformContentModel. Its share_*
 * fields hold nested ShareModel instances, which the per-target model getters return, while the
 * content getters return this object's own strings. It is also Parcelable: writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in the same order,
 * recursing into each nested model. The fields are public and mutable, so any code holding an
 * instance can change it.
 */
package com.valravia.plugins.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.valravia.plugins.share.interfac.PlatformModel;

import java.util.ArrayList;
import java.util.List;

public class ShareModel implements Parcelable, PlatformModel, PlatformContentModel {
    /**
     * Defaults to 4 in every constructor except the Parcel one, which overwrites it with the
     * stored value.
     */
    public int           num_columns = 4;
    /**
     * Not set by the long constructor, so it is null unless assigned directly. It is never null
     * after unparceling, because the Parcel constructor installs a fresh list.
     */
    public List<String>  platform;
    public String        img_url;
    public String        text;
    public String        url;
    public String        title;
    public String        content;
    public String        img;
    /**
     * Nested models for each target. Any of them may be null, and a nested model can itself hold
     * further nested models.
     */
    public ShareModel    share_weibo;
    public ShareModel    share_weixin;
    public ShareModel    share_pyq;
    public ShareModel    share_qq;
    public ShareModel    share_qzone;
    public ShareModel    share_sms;
    public String        price;
    public String        brief;
    /**
     * Only read from a Parcel or assigned directly; neither of the other constructors sets it.
     */
    public String        imgPath;
    public ShareModel    share_reward;

    /**
     * Sets the eight strings and seven nested models; platform and imgPath stay null and
     * num_columns stays 4.
     */
    public ShareModel(String img_url, String text, String url, String title, String content, String img, String price, String brief, ShareModel share_weibo, ShareModel share_weixin, ShareModel share_pyq, ShareModel share_qq, ShareModel share_qzone, ShareModel share_sms, ShareModel share_reward) {
        this.img_url = img_url;
        this.text = text;
        this.url = url;
        this.title = title;
        this.content = content;
        this.img = img;
        this.share_weibo = share_weibo;
        this.share_weixin = share_weixin;
        this.share_pyq = share_pyq;
        this.share_qq = share_qq;
        this.share_qzone = share_qzone;
        this.share_sms = share_sms;
        this.price = price;
        this.brief = brief;
        this.share_reward = share_reward;
    }

    @Override
    public String getBrief() {
        return brief;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public PlatformContentModel getCopyModel() {
        return share_pyq;
    }

    @Override
    public PlatformContentModel getEmailModel() {
        return share_sms;

    }

    @Override
    public String getImg() {
        return img;
    }

    @Override
    public String getImgPath() {
        return imgPath;
    }

    @Override
    public String getImgUrl() {
        return img_url;
    }

    @Override
    public int getNumColumns() {
        return num_columns;
    }

    @Override
    public List<String> getPlatform() {
        return platform;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public PlatformContentModel getQQModel() {
        return share_qq;
    }

    @Override
    public PlatformContentModel getQzoneModel() {
        return share_qzone;
    }

    @Override
    public PlatformContentModel getRewardModel() {
        return share_reward;
    }

    @Override
    public PlatformContentModel getSmsModel() {
        return share_sms;

    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public PlatformContentModel getWeChatModel() {
        return share_weixin;
    }

    @Override
    public PlatformContentModel getWeChatMomentsModel() {
        return share_pyq;
    }

    @Override
    public PlatformContentModel getWeiboModel() {
        return share_weibo;
    }

    /**
     * Recurses into every nested model through string concatenation; platform, num_columns and
     * imgPath are not included.
     */
    @Override
    public String toString() {
        return "ShareModel{" +
                "brief='" + brief + '\'' +
                ", img_url='" + img_url + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", price='" + price + '\'' +
                ", share_weibo=" + share_weibo +
                ", share_weixin=" + share_weixin +
                ", share_pyq=" + share_pyq +
                ", share_qq=" + share_qq +
                ", share_qzone=" + share_qzone +
                ", share_sms=" + share_sms +
                ", share_reward=" + share_reward +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is a contract with the Parcel constructor: eight strings, seven nested models, the
     * platform list, the column count, then imgPath. Adding or moving a field on one side without
     * the other shifts every later read. Nested models are written with flags 0, whatever flags
     * came in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img_url);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.img);
        dest.writeString(this.price);
        dest.writeString(this.brief);
        dest.writeParcelable(this.share_weibo, 0);
        dest.writeParcelable(this.share_weixin, 0);
        dest.writeParcelable(this.share_pyq, 0);
        dest.writeParcelable(this.share_qq, 0);
        dest.writeParcelable(this.share_qzone, 0);
        dest.writeParcelable(this.share_sms, 0);
        dest.writeParcelable(this.share_reward, 0);
        dest.writeStringList(this.platform);
        dest.writeInt(this.num_columns);
        dest.writeString(this.imgPath);
    }

    /**
     * Leaves everything null except num_columns, which keeps its default of 4.
     */
    public ShareModel() {
    }

    /**
     * Reads in exactly the write order. Nested models are read with ShareModel's class loader so
     * the Parcel can resolve the class.
     */
    protected ShareModel(Parcel in) {
        this.img_url = in.readString();
        this.text = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.img = in.readString();
        this.price = in.readString();
        this.brief = in.readString();
        this.share_weibo = in.readParcelable(ShareModel.class.getClassLoader());
        this.share_weixin = in.readParcelable(ShareModel.class.getClassLoader());
        this.share_pyq = in.readParcelable(ShareModel.class.getClassLoader());
        this.share_qq = in.readParcelable(ShareModel.class.getClassLoader());
        this.share_qzone = in.readParcelable(ShareModel.class.getClassLoader());
        this.share_sms = in.readParcelable(ShareModel.class.getClassLoader());
        this.share_reward = in.readParcelable(ShareModel.class.getClassLoader());
        // readStringList fills an existing list, so one is created first; this is why platform is
        // non-null after unparceling.
        this.platform = new ArrayList<>();
        in.readStringList(this.platform);
        this.num_columns = in.readInt();
        this.imgPath = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild single instances and
     * arrays.
     */
    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel source) {
            return new ShareModel(source);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };
}
