/*
 * Payload of one evaluation reply: overall, fluency and integrity scores, a top-level BaseInfo,
 * per-word details and poetry content, plus audio duration, byte size, a url, a status and a
 * last-response flag. Word details nest WordInfosItem to SyllableInfosItem to PhoneInfosItem, each
 * carrying its own BaseInfo, while ContentInfo leads to PoetryInfo. Gson fills the fields
 * directly, so accessor names play no part in the mapping.
 */
package com.ixtavan.lib.speech.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluatorResult {
    @SerializedName("overall")
    private int overall;
    /**
     * Null when the reply has no word_infos key, since nothing initializes the list.
     */
    @SerializedName("word_infos")
    private List<WordInfosItem> wordInfos;
    @SerializedName("base_info")
    private BaseInfo baseInfo;
    /**
     * duration and byteSize are long, so values beyond the int range still fit, and missing keys
     * leave them 0.
     */
    @SerializedName("duration")
    private long duration;
    /**
     * 返回输入音频的实际字节数
     */
    @SerializedName("byte_size")
    private long byteSize;
    /**
     * Unlike the other keys this one is capitalized, and Gson's exact matching means a lowercase
     * content_info key would leave it null.
     */
    @SerializedName("ContentInfo")
    private ContentInfo contentInfo;
    @SerializedName("url")
    private String url;
    @SerializedName("fluency")
    private int fluency;
    /**
     * The getter is isLastResponse() and the setter setLastResponse(), but Gson reads and writes
     * the field itself by the annotated key, so those method names do not affect parsing.
     */
    @SerializedName("is_last_response")
    private boolean isLastResponse;
    @SerializedName("integrity")
    private int integrity;
    @SerializedName("status")
    private int status;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public long getByteSize() {
        return byteSize;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public long getDuration() {
        return duration;
    }

    public int getFluency() {
        return fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getOverall() {
        return overall;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public List<WordInfosItem> getWordInfos() {
        return wordInfos;
    }

    public boolean isLastResponse() {
        return isLastResponse;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public void setLastResponse(boolean lastResponse) {
        isLastResponse = lastResponse;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWordInfos(List<WordInfosItem> wordInfos) {
        this.wordInfos = wordInfos;
    }

    @Override
    public String toString() {
        return "EvaluatorResult{" +
                "url='" + url + '\'' +
                ", byteSize=" + byteSize +
                ", duration=" + duration +
                ", integrity=" + integrity +
                ", contentInfo=" + contentInfo +
                ", overall=" + overall +
                ", fluency=" + fluency +
                ", baseInfo=" + baseInfo +
                ", wordInfos=" + wordInfos +
                ", isLastResponse=" + isLastResponse +
                ", status=" + status +
                '}';
    }
}
