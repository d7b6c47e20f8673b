/*
 * Builds a list of connection records from id-tagged messages and renders it as JSON-style
 * objects. Message id 39 starts an empty ConnectInfo at the end of the list. Each later message
 * with a known id overwrites one field of that newest record. getLogContent writes every record
 * with all nine fields escaped for a quoted string and separates the objects with commas. Adding
 * records and rendering take one lock.
 */
package com.ixtavan.dov.media;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConnectLog implements BaseLog {
    private int mCapacity = 16;
    private List<ConnectInfo> mInfos = new LinkedList<>();
    private Lock mLock = new ReentrantLock();
    public ConnectLog(int capacity) {
        mCapacity = capacity;
    }

    private void append(ConnectInfo info) {
        mLock.lock();
        // The check is strictly greater, so with capacity 16 the list may reach 17; the next
        // append drops index 8 before adding and it stays at 17.
        if (mInfos.size() > mCapacity) {
            mInfos.remove(mCapacity >> 1);
        }
        mInfos.add(info);
        mLock.unlock();
    }

    @Override
    public void addLog(int id, String msg) {
        // A null message is ignored for every id, including 39.
        if (msg == null)
            return;

        // 39 starts a new connection record; the other ids fill in the latest one
        switch (id) {
            case 39: {
                ConnectInfo info = new ConnectInfo();
                append(info);
                break;
            }
            default:
                // Field messages that arrive before any id-39 record are dropped.
                if (mInfos.size() <= 0)
                    break;
                // Ids map to fields: 0 response header, 1 request header, 6 URL, 2 HTTP code, 4
                // file size, 31 deny reason, 30 referer, 54 request range, 55 response range; any
                // other id is ignored.
                switch (id) {
                    case 0: {
                        mInfos.get(mInfos.size() - 1).setResHeader(msg);
                        break;
                    }
                    case 1: {
                        mInfos.get(mInfos.size() - 1).setReqHeader(msg);
                        break;
                    }
                    case 6: {
                        mInfos.get(mInfos.size() - 1).setUrl(msg);
                        break;
                    }
                    case 2: {
                        mInfos.get(mInfos.size() - 1).setHttpCode(msg);
                        break;
                    }
                    case 4: {
                        mInfos.get(mInfos.size() - 1).setFileSize(msg);
                        break;
                    }
                    case 31: {
                        mInfos.get(mInfos.size() - 1).setDenyReason(msg);
                        break;
                    }
                    case 30: {
                        mInfos.get(mInfos.size() - 1).setReferer(msg);
                        break;
                    }
                    case 54: {
                        mInfos.get(mInfos.size() - 1).setReqRange(msg);
                        break;
                    }
                    case 55: {
                        mInfos.get(mInfos.size() - 1).setResRange(msg);
                        break;
                    }
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void getLogContent(StringBuilder sb) {
        int length = sb.length();

        mLock.lock();
        for (ConnectInfo info : mInfos) {
            // The comma goes in only after this call has written something, so earlier content in
            // sb never gets a leading comma.
            if (length != sb.length())
                sb.append(',');
            sb.append('{');
                sb.append("\"url\":\"");
                appendEscaped(sb, info.getUrl());
                sb.append('\"');
                sb.append(",\"hc\":\"");
                appendEscaped(sb, info.getHttpCode());
                sb.append('\"');
                sb.append(",\"fs\":\"");
                appendEscaped(sb, info.getFileSize());
                sb.append('\"');
                sb.append(",\"dr\":\"");
                appendEscaped(sb, info.getDenyReason());
                sb.append('\"');
                sb.append(",\"rf\":\"");
                appendEscaped(sb, info.getReferer());
                sb.append('\"');
                sb.append(",\"resh\":\"");
                appendEscaped(sb, info.getResHeader());
                sb.append('\"');
                sb.append(",\"resr\":\"");
                appendEscaped(sb, info.getResRange());
                sb.append('\"');
                sb.append(",\"reqh\":\"");
                appendEscaped(sb, info.getReqHeader());
                sb.append('\"');
                sb.append(",\"reqr\":\"");
                appendEscaped(sb, info.getReqRange());
                sb.append('\"');
            sb.append('}');
        }
        mLock.unlock();
    }

    private static void appendEscaped(StringBuilder sb, Object value) {
        // String.valueOf turns a null value into the text "null"; addLog never passes null to the
        // setters.
        String s = String.valueOf(value);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // Other control characters below 0x20 become a six-character backslash-u
                    // escape with four lowercase hex digits, such as 0001 for char 1.
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
    }
}
