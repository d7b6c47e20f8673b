/*
 * Holds the sending strategy: report mode, delay count, report count, whether retry is allowed,
 * and retry count. Values are fixed once built; they are set through Builder, or read from a
 * Parcel by CREATOR. The report mode is stored as the enum name string so it can be written as a
 * plain string. writeToParcel and the Parcel constructor must keep the same field order, or the
 * values are read back into the wrong fields.
 */
package com.valravia.hubble.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.valravia.hubble.sdk.model.ReportMode;

/**
 * 发送策略：ReportMode,ReportCount,DelayCount,RetryTimes
 */

public class Strategy implements Parcelable {
    private final String mReportMode;

    private final int mDelayCount;

    private final int mReportCount;
    /**
     * 是否支持重试
     */
    private final boolean mIsSupportRetry;
    /**
     * 重试次数
     */
    private final int mRetryTimes;

    /**
     * Default strategy: realTime mode, retry allowed, delay count 5, report count 5, 2 retries.
     */
    private static final Strategy DEF_STRATEGY = new Builder().setReportMode(ReportMode.realTime)
        .supportRetry(true)
        .setDelayCount(5)
        .setReportCount(5)
        .setRetryTimes(2)
        .build();

    /**
     * Copies the builder's values, so changing the builder later does not change this Strategy.
     */
    public Strategy(Builder builder) {
        mReportMode = builder.mReportMode;
        mDelayCount = builder.mDelayCount;
        mReportCount = builder.mReportCount;
        mIsSupportRetry = builder.mIsSupportRetry;
        mRetryTimes = builder.mRetryTimes;
    }

    public static Strategy getDfeConfig() {
        return DEF_STRATEGY;
    }

    public int getDelayCount() {
        return mDelayCount;
    }

    public int getReportCount() {
        return mReportCount;
    }

    /**
     * Turns the stored name back into the enum. The Builder must have had setReportMode called,
     * because valueOf throws on a null name.
     */
    public ReportMode getReportMode() {
        return ReportMode.valueOf(mReportMode);
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public boolean isSupportRetry() {
        return mIsSupportRetry;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mReportMode);
        dest.writeInt(this.mDelayCount);
        dest.writeInt(this.mReportCount);
        // The boolean is written as a byte: 1 for true, 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.mIsSupportRetry ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mRetryTimes);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: string, int, int, byte, int.
     */
    protected Strategy(Parcel in) {
        this.mReportMode = in.readString();
        this.mDelayCount = in.readInt();
        this.mReportCount = in.readInt();
        this.mIsSupportRetry = in.readByte() != 0;
        this.mRetryTimes = in.readInt();
    }

    public static final Parcelable.Creator<Strategy> CREATOR = new Parcelable.Creator<Strategy>() {
        @Override public Strategy createFromParcel(Parcel source) {
            return new Strategy(source);
        }

        @Override public Strategy[] newArray(int size) {
            return new Strategy[size];
        }
    };

    /**
     * Fields that are never set keep Java defaults: 0 for the counts, false for retry and null for
     * the mode.
     */
    public static class Builder {
        private String mReportMode;

        private int mDelayCount;

        private int mReportCount;
        /**
         * 是否支持重试
         */
        private boolean mIsSupportRetry;
        /**
         * 重试次数
         */
        private int mRetryTimes;

        public Builder() {

        }

        public Builder setDelayCount(int delayCount) {
            mDelayCount = delayCount;
            return this;
        }

        public Builder setReportCount(int reportCount) {
            mReportCount = reportCount;
            return this;
        }

        /**
         * Keeps only the enum name; a null argument throws when name() is called.
         */
        public Builder setReportMode(ReportMode reportMode) {
            mReportMode = reportMode.name();
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            mRetryTimes = retryTimes;
            return this;
        }

        public Builder supportRetry(boolean supportRetry) {
            mIsSupportRetry = supportRetry;
            return this;
        }

        public Strategy build() {
            return new Strategy(this);
        }
    }
}
