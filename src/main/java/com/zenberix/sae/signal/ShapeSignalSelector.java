/*
 * Records shape_add (only with a shape field), shape_del and shape_update messages in one
 * time-ordered list, tagged with document id and page. It returns those in a window, and
 * getAllShapes can narrow them to one document page. shape_laser messages are not recorded. Unlike
 * the other selectors' windows, slice includes signals stamped exactly at the window's end.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShapeSignalSelector implements SignalSelector {

    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";

    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";

    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";

    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";


    /**
     * 画笔列表
     */
    private List<ShapeSignal> shapeAddSignals = new ArrayList<>();


    @Override
    public void clear() {
        shapeAddSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (LP_ROOM_SERVER_SHAPE_ADD.equals(messageType)) {
            if (!json.has("shape")) {
                //没有shape字段的信令不记录
                return false;
            }
            ShapeSignal signal = new ShapeSignal(json.toString(), timestamp, messageType);
            // doc_id and page are required for all three kinds; a missing one makes the Gson
            // getter throw.
            signal.setDocId(json.get("doc_id").getAsString());
            signal.setPage(json.get("page").getAsInt());
            signal.setShapeId(json.get("shape").getAsJsonObject().get("id").getAsString());
            shapeAddSignals.add(signal);
            return true;
        } else if (LP_ROOM_SERVER_SHAPE_DEL.equals(messageType)) {
            ShapeSignal signal = new ShapeSignal(json.toString(), timestamp, messageType);
            signal.setDocId(json.get("doc_id").getAsString());
            signal.setPage(json.get("page").getAsInt());
            shapeAddSignals.add(signal);
            return true;
        } else if (LP_ROOM_SERVER_SHAPE_UPDATE.equals(messageType)) {
            ShapeSignal signal = new ShapeSignal(json.toString(), timestamp, messageType);
            signal.setDocId(json.get("doc_id").getAsString());
            signal.setPage(json.get("page").getAsInt());
            shapeAddSignals.add(signal);
            return true;
        }
        return false;
    }

    /**
     * Keeps only the signals of currentDoc and currentPage stamped from startTime to endTime
     * inclusive. The copy made by slice is what gets pruned, so shapeAddSignals stays intact.
     */
    public List<? extends Signal> getAllShapes(String currentDoc, int currentPage, int startTime, int endTime) {
        List<? extends Signal> signals = slice(startTime, endTime);
        Iterator iterator = signals.iterator();
        while (iterator.hasNext()) {
            ShapeSignal shapeSignal = (ShapeSignal) iterator.next();
            if (shapeSignal.getDocId().equals(currentDoc) && shapeSignal.getPage() == currentPage) {
                continue;
            }
            iterator.remove();
        }
        return signals;
    }

    @Override
    public List<? extends Signal> slice(int nowTimes, int startTime) {
        List<Signal> newSignal = new LinkedList<>();
        int start = SignalUtil.searchSignal(shapeAddSignals, nowTimes, false);
        // isUp true gives the index past the last entry stamped startTime, so stamps 5,10,10,15
        // with (5,10) return 5,10,10.
        int end = SignalUtil.searchSignal(shapeAddSignals, startTime, true);
        // Copying the subList view into a new LinkedList lets getAllShapes remove entries without
        // touching the backing list.
        newSignal.addAll(SignalUtil.subList(shapeAddSignals, start, end));
        return newSignal;
    }
}
