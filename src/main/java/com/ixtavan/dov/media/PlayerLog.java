/*
 * Builds a player-wide event log. addLog is the single entry point: codes 101 to 107 stamp
 * wall-clock times on this object, code 43 runs createLog, code 44 runs removeLog, and any other
 * code goes to the node whose handle prefixes the message. createLog makes HandleLog nodes through
 * PlayerLogFactory and links them with append. The node created with type "play" becomes the
 * "nativeplayer" part of getLogContent, so its creation line must arrive first.
 */
package com.ixtavan.dov.media;

import java.math.BigInteger;
import java.util.HashMap;

public class PlayerLog extends HandleLog {
    /**
     * Flat index of every node createLog makes, parents and children alike, keyed by parsed
     * handle; an unparsable handle is stored under key 0.
     */
    HashMap<Long, HandleLog> children = new HashMap<Long, HandleLog>(10);
    /**
     * Handle of the latest "play" node; it stays 0 until one exists, and getLogContent then
     * normally writes an empty string.
     */
    private long mPlayHandle;

    /**
     * Milliseconds since the epoch, set by codes 101 to 107; 0 means the event was never logged,
     * and a repeated code overwrites the time.
     */
    private long mJCreateTime;
    private long mJPrepareTime;
    private long mJStartTime;
    private long mJCompleteTime;
    private long mJErrorTime;
    private long mJStopTime;
    private long mJReleaseTime;

    public PlayerLog() {
        // The root has no native handle of its own, so -1 keeps it apart from any parsed handle,
        // which is never -1 in normal use.
        super(-1L);

    }

    /**
     * Routes by the message prefix: "[0x1a]open" gives key 26, and that node receives "open".
     * Messages for unknown handles are dropped. Without a ']', indexOf gives -1, so the whole text
     * is passed on.
     */
    private void addLogToChild(int code, String log) {
        if (log == null) {
            return;
        }
        Long key = getHandle(log);
        BaseLog child = children.get(key);
        if (child != null) {
            child.addLog(code, log.substring(log.indexOf(']') + 1));
        }
    }

    // Input format: "<handle>|<parent handle>|<type>[|<info>]"
    private void createLog(String log) {
        if (log == null) {
            return;
        }
        // The parent is made only on first sight of its handle, so type, play registration and the
        // info field take effect once. Example: "0x10|0x20|tcp" creates TcpLog 16 and TcpLog 32,
        // then calls append on 32 with 16.
        String items[] = log.split("\\|");
        long key = 0;
        long child_key = 0;
        if (items[0] != null) {
            key = getHandle(items[0]);
        }
        if (items[1] != null) {
            child_key = getHandle(items[1]);
        }
        HandleLog parent = children.get(key);
        if (parent == null) {
            // An unknown type yields null, and the whole line is dropped, child link included.
            parent = PlayerLogFactory.create(items[2], key);
            if (parent == null) {
                return;
            }
            children.put(key, parent);
            if (items[2].equals("play")) {
                this.mPlayHandle = key;
            }
            if (items.length > 3) {
                // The optional fourth field reaches the node as code 43, which TcpLog keeps as its
                // native point.
                parent.addLog(43, items[3]);
            }
        }
        // A child handle of 0 means no child; a missing child gets the parent's type name.
        if (child_key != 0) {
            HandleLog child = children.get(child_key);
            if (child == null) {
                child = PlayerLogFactory.create(items[2], child_key);
                if (child == null) {
                    return;
                }
                children.put(child_key, child);
            }
            child.append(parent);
        }
    }

    @Override
    public String getName() {
        return "player";
    }

    // Accepts "[0x<hex>]...", "[<dec>]...", "0x<hex>" or "<dec>"; returns 0 if unparsable.
    private long getHandle(String text) {
        // The prefix picks the radix: "[0x1f]abc" gives 31 and "[123]x" gives 123. "0x", "[0x]",
        // "[]" and text ending in ']' without a leading '[' give 0. BigInteger.longValue lets 16
        // hex digits wrap to a signed value; Long.parseLong throws on decimal overflow.
        if (text == null || text.length() == 0) {
            return 0;
        }
        long hd = 0;
        int flag = 10;
        int len = 0;
        if (text.startsWith("[")) {
            len = text.indexOf(']');
            if (text.startsWith("[0x")) {
                if (len >= 4) {
                    text = text.substring(3, len);
                    flag = 16;
                } else {
                    text = null;
                }
            } else if (len >= 2) {
                text = text.substring(1, len);
            } else {
                text = null;
            }
        } else if (text.endsWith("]")) {
            text = null;
        } else if (text.startsWith("0x")) {
            if (text.length() >= 3) {
                text = text.substring(2);
                flag = 16;
            } else {
                text = null;
            }
        }
        if (text == null) {
            return 0;
        }

        // A failed parse leaves hd at 0, which callers treat as no handle.
        try {
            if (flag == 16) {
                hd = new BigInteger(text, 16).longValue();
            } else {
                hd = Long.parseLong(text, flag);
            }
        } catch (Exception e) {
        }

        return hd;
    }

    /**
     * "<parent>|<child>": the parent gets code 44 with the child's decimal handle, and the child
     * leaves the map even if the parent is unknown.
     */
    private void removeLog(String log) {
        if (log == null) {
            return;
        }
        String[] items = log.split("\\|");
        long node = getHandle(items[0]);
        long child_node = getHandle(items[1]);
        BaseLog parent = children.get(node);
        if (parent != null) {
            parent.addLog(44, String.valueOf(child_node));
        }
        children.remove(child_node);
    }

    public void addLog(int code) {
        addLog(code, null);
    }

    /**
     * Times are quoted strings; 104 fills "stop" and 105 fills "finish".
     */
    @Override
    public void getLogContent(StringBuilder builder) {

        builder.append("{");
        builder.append("\"dovplayer\"");
        builder.append(":");
        builder.append("{");
        builder.append("\"version\"");
        builder.append(":");
        builder.append("\"");
        builder.append(Version.VersionName);
        builder.append("\"");

        builder.append(",");
        builder.append("\"vcode\"");
        builder.append(":");
        builder.append("\"");
        builder.append(Version.VersionCode);
        builder.append("\"");

        builder.append(",");
        builder.append("\"create\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJCreateTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"prep\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJPrepareTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"start\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJStartTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"finish\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJCompleteTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"err\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJErrorTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"stop\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJStopTime);
        builder.append("\"");

        builder.append(",");
        builder.append("\"release\"");
        builder.append(":");
        builder.append("\"");
        builder.append(mJReleaseTime);
        builder.append("\"");

        builder.append("}");

        builder.append(",");
        builder.append("\"nativeplayer\"");
        builder.append(":");
        BaseLog log = children.get(mPlayHandle);
        if (log != null) {
            log.getLogContent(builder);
        } else {
            builder.append("\"\"");
        }
        builder.append("}");
    }

    @Override
    public void addLog(int code, String log) {
        switch (code) {
            case 101:
                mJCreateTime = System.currentTimeMillis();
                break;
            case 102:
                mJPrepareTime = System.currentTimeMillis();
                break;
            case 103:
                mJStartTime = System.currentTimeMillis();
                break;
            case 104:
                mJStopTime = System.currentTimeMillis();
                break;
            case 105:
                mJCompleteTime = System.currentTimeMillis();
                break;
            case 106:
                mJErrorTime = System.currentTimeMillis();
                break;
            case 107:
                mJReleaseTime = System.currentTimeMillis();
                break;
            case 43:
                createLog(log);
                break;
            case 44:
                removeLog(log);
                break;
            default:
                addLogToChild(code, log);
                break;
        }
    }
}
