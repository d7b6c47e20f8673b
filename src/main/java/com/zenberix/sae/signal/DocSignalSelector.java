/*
 * Collects document messages for playback: doc_add messages that have a doc field, page_change
 * messages, and wb messages, each of which becomes a synthetic whiteboard document plus a
 * page_change to it stamped -1. doc_del messages are not recorded. Readers pick the documents
 * added before a time (getAllDocs, slice) and the page shown at a time (getCurrentDoc, slice)
 * through SignalUtil's binary search. The recorded lists must therefore be in non-decreasing
 * timestamp order, apart from the -1 entries placed at the front. clear empties the three lists.
 */
package com.zenberix.sae.signal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DocSignalSelector implements SignalSelector {
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";

    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";

    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";

    private static final String LP_ROOM_SERVER_WHITE_BOARD = "wb";



    /**
     * doc列表
     */
    private List<DocSignal> docAddSignals = new ArrayList<>();
    private List<DocSignal> docDelSignals = new ArrayList<>();

    /**
     * PPTChange列表
     */
    private List<DocSignal> pageChangeSignals = new ArrayList<>();


    private Signal whiteBoardSignal;


    /**
     * Template for the whiteboard's doc_add text. doSelector fills the three braced placeholders;
     * the width and height ones are unquoted, so they become JSON numbers.
     */
    private final String DOC_WHITE_BOARD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc\": {\n" +
            "    \"ext\": \".jpg\",\n" +
            "    \"id\": \"0\",\n" +
            "    \"name\": \"whiteboard\",\n" +
            "    \"page_info\": {\n" +
            "      \"height\": {board_url_height},\n" +
            "      \"is_doc\": false,\n" +
            "      \"total_pages\": 0,\n" +
            "      \"url\": \"{real_board_url}\",\n" +
            "      \"url_prefix\": \"{real_board_url}\",\n" +
            "      \"width\": {board_url_width}\n" +
            "    }\n" +
            "  },\n" +
            "  \"message_type\": \"doc_add\",\n" +
            "  \"offset_timestamp\": -1,\n" +
            "  \"timestamp\": 0\n" +
            "}";

    /**
     * Fixed page_change text pointing at doc id 0, page 0, the same id the whiteboard template
     * uses.
     */
    private final String DOC_PAGE_CHANTE_WHITE_BOARD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"0\",\n" +
            "  \"message_type\": \"page_change\",\n" +
            "  \"offset_timestamp\": -1,\n" +
            "  \"page\": 0,\n" +
            "  \"timestamp\": 0,\n" +
            "  \"user_id\": \"0\"\n" +
            "}";


    /**
     * Chooses where slice starts reading docAddSignals: while true, from the first entry stamped
     * -1 or later; otherwise from nowTime.
     */
    private boolean isFirstSlice = true;

    @Override
    public void clear() {
        docAddSignals.clear();
        docDelSignals.clear();
        pageChangeSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int timestamp, JsonObject json) {
        if (LP_ROOM_SERVER_DOC_ADD_RES.equals(messageType)) {
            if (!json.has("doc")) {
                return false;
            }
            DocSignal signal = new DocSignal(json.toString(), timestamp, messageType);
            // doc must be an object holding a string id, or the Gson getters throw.
            signal.setDocId(json.get("doc").getAsJsonObject().get("id").getAsString());
            docAddSignals.add(signal);
            return true;
        } else if (LP_ROOM_SERVER_DOC_DEL_RES.equals(messageType)) {
            // 删除文档信令不记录
        } else if (LP_ROOM_SERVER_PAGE_CHANGE_RES.equals(messageType)) {
            DocSignal signal = new DocSignal(json.toString(), timestamp, messageType);
            // doc_id and page must both be present; if either is missing, get returns null and the
            // getter throws.
            signal.setDocId(json.get("doc_id").getAsString());
            signal.setPage(json.get("page").getAsInt());
            pageChangeSignals.add(signal);
            return true;
        } else if (LP_ROOM_SERVER_WHITE_BOARD.equals(messageType)) {
           // Requires doc.page_list with at least one entry; only the first page's width, height
           // and url shape the whiteboard.
           JsonArray jsonArray = json.get("doc").getAsJsonObject().get("page_list").getAsJsonArray();
           JsonObject docJson = jsonArray.get(0).getAsJsonObject();



           int boardWidth = docJson.get("width").getAsInt();
           int boardHeight = docJson.get("height").getAsInt();
           String boardUrl = docJson.get("url").getAsString();

            String initDocJson = DOC_WHITE_BOARD;
            initDocJson = initDocJson.replace("{board_url_height}", String.valueOf(boardHeight));
            initDocJson = initDocJson.replace("{board_url_width}", String.valueOf(boardWidth));
            // String.replace swaps every occurrence, so the url fills both url and url_prefix.
            initDocJson = initDocJson.replace("{real_board_url}", boardUrl);

            // Kept apart from docAddSignals and stamped -1; a later wb message overwrites it, so
            // getAllDocs and slice offer at most one whiteboard.
            this.whiteBoardSignal = new Signal(initDocJson,
                    -1, LP_ROOM_SERVER_DOC_ADD_RES);

            // A page_change to doc "0" page 0 stamped -1 is inserted at the front, so timestamp
            // order holds even if wb arrives late.
            DocSignal signal = new DocSignal(DOC_PAGE_CHANTE_WHITE_BOARD,
                    -1, LP_ROOM_SERVER_PAGE_CHANGE_RES);
            signal.setDocId("0");
            signal.setPage(0);
            pageChangeSignals.add(0, signal);
            return true;
        }
        return false;
    }


    /**
     * Returns the whiteboard first when one was seen, then every doc_add stamped from -1 up to but
     * not including nowTime. For example, stamps 0,5,9 with nowTime 9 give the whiteboard and the
     * docs at 0 and 5.
     */
    public List<? extends Signal> getAllDocs(int nowTime) {
        List<Signal> newSignal = new LinkedList<>();
        if (whiteBoardSignal != null) {
            newSignal.add(whiteBoardSignal);
        }
        int start = SignalUtil.searchSignal(docAddSignals, -1, false);
        int end = SignalUtil.searchSignal(docAddSignals, nowTime, false);
        newSignal.addAll(SignalUtil.subList(docAddSignals, start, end));
        return newSignal;
    }


    public Signal getCurrentDoc(int nowTime) {
        // searchNearBySignal gives the page_change at or just before nowTime, or index 0 when
        // nowTime precedes them all. On an empty list it also gives 0, which the size check turns
        // into null.
        int index = SignalUtil.searchNearBySignal(pageChangeSignals, nowTime);
        if (pageChangeSignals.size() > index) {
            return pageChangeSignals.get(index);
        }
        return null;
    }

    @Override
    public List<? extends Signal> slice(int nowTime, int startTime) {
        List<Signal> newSignal = new LinkedList<>();
        // The whiteboard is added only when nowTime is negative.
        if (nowTime < 0 && whiteBoardSignal != null) {
            newSignal.add(whiteBoardSignal);
        }
        int start = 0;
        if (isFirstSlice) {
            start = SignalUtil.searchSignal(docAddSignals,-1, false);
        } else {
            start = SignalUtil.searchSignal(docAddSignals, nowTime, false);
        }
        // Adds the doc_add entries from start up to the lower bound of startTime, then exactly one
        // page_change, the one at or before startTime. For page changes at -1, 30 and 60 with
        // startTime 45, that is the one at 30.
        int end = SignalUtil.searchSignal(docAddSignals, startTime, false);
        newSignal.addAll(SignalUtil.subList(docAddSignals, start, end));
        int index = SignalUtil.searchNearBySignal(pageChangeSignals, startTime);
        if (pageChangeSignals.size() > index) {
            newSignal.add(pageChangeSignals.get(index));
        }
        return newSignal;
    }
}
