/*
 * Extends ArrayList to hold the playable sources of one item, each a Result wrapping a
 * MediaResource (stream type, quality, file type, URI) and a size. The lookup methods choose an
 * entry for a requested quality and record it as the current result, which getCurResult returns
 * later. They differ in fallback: an exact match, then a lower quality, the first entry, a
 * stream-type rule, or null. sort orders entries by decode type, then quality, then stream type.
 * getSupportDefinitions lists the distinct qualities offered for a decoder type.
 */
package com.valravia.player.sdk.manager;

import android.text.TextUtils;

import com.valravia.player.sdk.base.logger.Logger;
import com.valravia.player.sdk.base.utils.QualityConvertUtil;
import com.valravia.player.sdk.manager.MediaResource.FileType;
import com.valravia.player.sdk.manager.MediaResource.Quality;
import com.valravia.player.sdk.manager.MediaResource.StreamType;
import com.valravia.player.sdk.manager.strategy.PlayerDefinition;
import com.valravia.player.sdk.manager.strategy.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ResultList extends ArrayList<Result> {

    private static final long serialVersionUID = -3019503553816000798L;

    private static final String TAG = "ResultList";
    /**
     * Every lookup overwrites this, with null when nothing is found. The decoder-aware lookup can
     * store a clone that is not an element of the list.
     */
    private Result mCurResult = null;

    /**
     * An empty URI is logged and dropped, so the list never gains an entry without a URI through
     * this method.
     */
    public void add(String uri, StreamType streamType, Quality quality, FileType fileType, long size) {
        if (TextUtils.isEmpty(uri)) {
            Logger.w(TAG, "TextUtils.isEmpty(uri)");
            return;
        }
        MediaResource mr = new MediaResource(streamType, quality, fileType, uri);
        Logger.d(TAG, "add uri:" + uri);
        add(new Result(mr, size));
    }

    /**
     * Tries three steps in order. First the first entry whose quality equals the request. Next,
     * scanning from the end, the last entry whose hardware value is below the request's. Otherwise
     * the first entry, or null on an empty list.
     */
    public Result getResult(Quality quality) {
        Result r;
        for (Result result : this) {
            r = result;
            if (r.mMediaResource.mQuality == quality) {
                mCurResult = r;
                return r;
            }
        }

        for (int i = this.size() - 1; i >= 0; i--) {
            r = this.get(i);
            if (r.mMediaResource.mQuality.getValueForHardware() < quality.getValueForHardware()) {
                mCurResult = r;
                return r;
            }
        }

        if (this.size() > 0) {
            mCurResult = this.get(0);
        } else {
            mCurResult = null;
        }

        return mCurResult;
    }

    /**
     * 根据分辨率高低获取
     */
    public Result getResultByDefinition(Quality definition) {
        Logger.d(TAG, "getResultByDefinition:" + "size=" + this.size());
        Result r;
        for (Result result : this) {
            r = result;
            if (r.mMediaResource.mQuality == definition) {
                mCurResult = r;
                return r;
            }
        }

        if (this.size() > 0) {
            mCurResult = this.get(0);
        } else {
            mCurResult = null;
        }
        return mCurResult;
    }

    /**
     * Turns the quality into a definition number and counts down from it to 1, scanning every
     * entry at each step, so a lower definition is chosen only when no entry matches a higher one.
     * For example, a request for definition 3 with decoder type 2 and entries at definitions 1 and
     * 2 finds nothing at i=3 and returns the definition-2 entry at i=2.
     */
    public Result getResultByDefinitionAndType(Quality definition, int type) {
        if (this.size() > 0 && definition != null) {
            int tmpDefinition = QualityConvertUtil.quality2Definition(definition);
            // A definition number of 0 or below skips this loop and goes straight to the fallback
            // scan.
            for (int i = tmpDefinition; i > 0; i--) {
                Result tmpResult;
                for (Iterator<Result> iterator = this.iterator(); iterator.hasNext(); ) {
                    tmpResult = iterator.next();
                    if (tmpResult == null || tmpResult.mMediaResource == null || tmpResult.mMediaResource.mQuality == null) {
                        Logger.d(TAG, "continue index : " + i);
                        continue;
                    }

                    Logger.d(TAG, "getResultByDefinitionAndType decodeType(in) : " + type
                            + " ,definition(in) : " + i
                            + " ,quality : " + QualityConvertUtil.quality2Definition(tmpResult.mMediaResource.mQuality)
                            + " ,stream : " + tmpResult.mMediaResource.mStreamType);
                    if (type == PlayerControl.DECODER_TYPE_UNKNOWN) {
                        // For the unknown decoder type a match also needs an M3U8 stream and an
                        // entry whose own decode type is unknown.
                        if (tmpResult.mMediaResource.mStreamType == StreamType.M3U8 &&
                                tmpResult.getDecodeType() == type && QualityConvertUtil.quality2Definition(tmpResult.mMediaResource.mQuality) == i) {
                            mCurResult = tmpResult;
                            Logger.d(TAG, "accurate find(" + type + ") ,quality : " + i);
                            return tmpResult;
                        }
                    } else if (QualityConvertUtil.quality2Definition(tmpResult.mMediaResource.mQuality) == i) {
                        // An entry that already has a decoder type other than 0 is returned as it
                        // is, even if that type differs from the one requested.
                        if(tmpResult.getDecodeType() != 0){
                            mCurResult = tmpResult;
                            Logger.d(TAG, "accurate find(" + type + ") ,quality : " + i);
                            return tmpResult;
                        }else{
                            // The clone, not the stored entry, gets the requested decoder type. If
                            // clone returns null, the scan moves on to the next entry.
                            tmpResult = tmpResult.clone();
                            if (tmpResult != null) {
                                tmpResult.setDecodeType(type);
                                mCurResult = tmpResult;
                                Logger.d(TAG, "tmpResult accurate find(" + type + ") ,quality : " + i);
                                return tmpResult;
                            }
                        }
                    }
                }
            }
            Result tmpResult;
            // Fallback when no definition matched. For a known decoder type it returns the first
            // entry. For the unknown type it returns the first entry that is M3U8 or, failing
            // that, a LOCAL file, taking whichever comes first in the list.
            for (Iterator<Result> iterator = this.iterator(); iterator.hasNext(); ) {
                tmpResult = iterator.next();
                if(type != PlayerControl.DECODER_TYPE_UNKNOWN){
                    mCurResult = this.get(0);
                    Logger.d(TAG, "default, don't match definition find(" + type + ")");
                    return tmpResult;
                }
                if (tmpResult.mMediaResource.mStreamType == StreamType.M3U8) {
                    mCurResult = tmpResult;
                    Logger.d(TAG, "default, don't match definition find(" + type + ")");
                    return tmpResult;
                } else if (tmpResult.mMediaResource.mFileType == FileType.LOCAL) {
                    mCurResult = tmpResult;
                    Logger.d(TAG, "default, don't match definition find(" + type + ") Use local");
                    return tmpResult;
                }
            }
            Logger.d(TAG, "no found");
        } else {
            Logger.d(TAG, "size is 0");
        }
        // Reached for an empty list, a null definition, or an unknown-type fallback that found
        // neither an M3U8 nor a local entry.
        mCurResult = null;
        return mCurResult;
    }

    /**
     * Collects distinct qualities in list order. With the unknown decoder type only qualities of
     * M3U8 entries count. Otherwise PlayerDefinition picks a decoder for each quality from the
     * configured player types in AppContext.
     */
    public List<Quality> getSupportDefinitions(int currentDecodeType) {
        Logger.d(TAG, "getSupportDefinitions currentDecodeType :  " + currentDecodeType);
        List<Quality> definitions = new ArrayList<>();
        if(currentDecodeType == PlayerControl.DECODER_TYPE_UNKNOWN){
            for (Result result : this) {
                if (!definitions.contains(result.mMediaResource.mQuality) && result.mMediaResource.mStreamType == StreamType.M3U8) {
                    definitions.add(result.mMediaResource.mQuality);
                    Logger.d(TAG, "StreamType m3u8 add ");
                }
            }
        }else{
            for (Result result : this) {
                if (!definitions.contains(result.mMediaResource.mQuality)) {
                    int tmpDecodeType = PlayerDefinition.getPlayerDecodeByDefinition(result.mMediaResource.mQuality, AppContext.getInstance().playParams.mPlayerTypes);
                    Logger.d(TAG, "tmpDecodeType : " + tmpDecodeType);
                    if(tmpDecodeType == PlayerControl.DECODER_TYPE_UNKNOWN){
                        // only offered when an m3u8 stream of this quality exists
                        if(systemResultIsExist(result.mMediaResource.mQuality)){
                            definitions.add(result.mMediaResource.mQuality);
                            Logger.d(TAG, "StreamType MPEG4 m3u8 add ");
                        }
                    }else{
                        definitions.add(result.mMediaResource.mQuality);
                        Logger.d(TAG, "StreamType MPEG4 add ");
                    }
                }
            }
        }
        return definitions;
    }

    private boolean systemResultIsExist(Quality quality) {
        if (quality != null) {
            for (Result result : this) {
                // Comparing ordinals of the same enum gives the same answer as comparing the
                // values with ==.
                if (quality.ordinal() == result.mMediaResource.mQuality.ordinal()) {
                    if (result.mMediaResource.mStreamType == StreamType.M3U8) {
                        Logger.e(TAG, "systemResultIsExist " + "quality is find" + ", true ");
                        return true;
                    }
                }
            }
            Logger.e(TAG, "systemResultIsExist " + "quality not found" + ", false ");
        } else {
            Logger.e(TAG, "systemResultIsExist " + "quality is null" + ", false ");
        }
        return false;
    }

    /**
     * Sorts in place with DefaultComparator and logs each entry before and after the sort.
     */
    public void sort() {
        Result r;
        Logger.d(TAG, "before sort:");
        for (Result result : this) {
            r = result;
            Logger.d(TAG, "DecodeType:" + r.getDecodeType() + "|" + "quality:" + r.mMediaResource.mQuality + "|" + r.mMediaResource);
        }

        Collections.sort(this, new DefaultComparator());

        Logger.d(TAG, "after sort:");
        for (Result result : this) {
            r = result;
            Logger.d(TAG, "DecodeType:" + r.getDecodeType() + "|" + "quality:" + r.mMediaResource.mQuality + "|" + r.mMediaResource);
        }
    }

    private class DefaultComparator implements Comparator<Result> {
        @Override
        public int compare(Result lhs, Result rhs) {
            // A higher decode type sorts first. For lhs decode 0 and rhs decode 2 this gives 2,
            // which places rhs ahead.
            int ret = rhs.getDecodeType() - lhs.getDecodeType();
            if (ret == 0) {
                // For equal decode types, the quality with the lower enum ordinal comes first. If
                // quality is also equal, the stream type with the higher ordinal comes first.
                ret = lhs.mMediaResource.mQuality.compareTo(rhs.mMediaResource.mQuality);

                if (ret == 0)
                    ret = rhs.mMediaResource.mStreamType.compareTo(lhs.mMediaResource.mStreamType);
            }

            return ret;
        }
    }

    public Result getCurResult() {
        return mCurResult;
    }
}
