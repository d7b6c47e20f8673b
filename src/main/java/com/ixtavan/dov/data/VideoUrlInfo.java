/*
 * Holds one video URL split into protocol, host and path, with an optional IP list, and derives a
 * video key from the path.
 */
package com.ixtavan.dov.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoUrlInfo{
    public String mProtocol;
    public String mPath;
    public String mHost;
    public String mCdn;
    public List<String> mIps;

    private VideoUrlInfo(String protocol, String host, String[] ips, String path) {
        mProtocol = protocol;
        mPath = path;
        mHost = host;
        mCdn = null;
        if(ips != null) {
            mIps = new ArrayList<String>();
            for(String ip:ips) {
                mIps.add(ip);
            }
        }
    }

    public static VideoUrlInfo create(String protocol,String host,String[] ips,String path) {
        return new VideoUrlInfo(protocol,host,ips,path);
    }

    public static VideoUrlInfo create(String url) {
        int index = url.indexOf("://") + 3;
        String protocol = url.substring(0,index).toLowerCase(Locale.ENGLISH);
        url = url.substring(index);
        index = url.indexOf("/");
        String host = url.substring(0,index);
        String path= url.substring(index);
        return new VideoUrlInfo(protocol, host, null, path);
    }

    public String getVideoKey() {
        // The key runs from after the last slash to "_f.wz1", or else to ".flv"; "/v/abc_f.wz1"
        // gives "abc", and a path with neither marker throws.
        int startIndex = mPath.lastIndexOf("/") + 1;
        int endIndex = mPath.indexOf("_f.wz1");
        if (endIndex == -1) {
            endIndex = mPath.indexOf(".flv");
        }
        String videoKey = mPath.substring(startIndex, endIndex);
        return videoKey;
    }
}
