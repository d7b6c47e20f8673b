/*
 * Writes small signal files as JSON arrays to a temporary folder, opens each with SignalFile and
 * checks three queries: chat messages in a time window, optionally teachers' only; the current
 * document at a time; and a page's shapes in a time range. msg builds one chat entry and contents
 * reduces results to "time:content" strings, so result lists compare as text.
 */
package com.zenberix.sae.file;

import static org.junit.Assert.assertEquals;

import com.zenberix.sae.signal.DocSignal;
import com.zenberix.sae.signal.Signal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Chat replay: the signal file's chat messages are sliced by time, all or teachers' only. */
public class SignalFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String msg(int at, int fromType, String content, boolean keyed) {
        // keyed adds a key field; the one keyed message (liked, at 6) is left out of every
        // expected result below.
        return "{\"message_type\":\"message_send\",\"offset_timestamp\":" + at + ",\"content\":\"" + content + "\","
                + (keyed ? "\"key\":\"k\"," : "") + "\"from\":{\"type\":" + fromType + "}}";
    }

    private static List<String> contents(List<? extends Signal> signals) {
        List<String> out = new ArrayList<>();
        for (Signal s : signals) {
            // The regex keeps only the content value, e.g. a signal at 5 with content welcome
            // becomes 5:welcome.
            out.add(s.getOffsetTimeStamp() + ":" + s.getSignalText().replaceAll(".*\"content\":\"([^\"]*)\".*", "$1"));
        }
        return out;
    }

    @Test
    public void slicesChatByTimeAndKeepsTeachersOnlyWhenAsked() throws Exception {
        File file = folder.newFile("signal.json");
        // Sender types 0, 1, 0, 0, 2 at times 2, 5, 6, 9, 12, plus a page change at 3 that is not
        // a chat message.
        String json = "[" + msg(2, 0, "hi", false) + "," + msg(5, 1, "welcome", false) + ","
                + msg(6, 0, "liked", true) + "," + msg(9, 0, "question", false) + ","
                + msg(12, 2, "answer", false)
                + ",{\"message_type\":\"page_change\",\"offset_timestamp\":3,\"doc_id\":\"0\",\"page\":1}]";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        SignalFile signalFile = new SignalFile(file);
        signalFile.open();

        // The window 3 to 10 drops hi at 2, the keyed liked at 6 and answer at 12, leaving welcome
        // at 5 and question at 9; getCountMessage(10, 2) must give the same two.
        assertEquals("[5:welcome, 9:question]", contents(signalFile.getCountMessagePosition(3, 10)).toString());
        assertEquals("[5:welcome, 9:question]", contents(signalFile.getCountMessage(10, 2)).toString());

        signalFile.setTaOnly(true);
        // With the flag on only sender types 1 and 2 pass, so within 0 to 13 the type 0 messages
        // at 2 and 9 drop and welcome and answer remain.
        assertEquals("[5:welcome, 12:answer]", contents(signalFile.getCountMessagePosition(0, 13)).toString());
    }

    @Test
    public void aWhiteboardStoredAfterThePageChangesKeepsTheCurrentPage() throws Exception {
        File file = folder.newFile("doc.json");
        String json = "[{\"message_type\":\"page_change\",\"offset_timestamp\":3,\"doc_id\":\"7\",\"page\":2},"
                + "{\"message_type\":\"wb\",\"doc\":{\"page_list\":[{\"width\":800,\"height\":600,\"url\":\"u\"}]}}]";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        SignalFile signalFile = new SignalFile(file);
        signalFile.open();

        DocSignal current = (DocSignal) signalFile.getCurrentDoc(10);
        // The page change at 3 sets doc 7 page 2; the whiteboard entry after it, which has no
        // offset_timestamp, must not change the current page at 10.
        assertEquals("7:2", current.getDocId() + ":" + current.getPage());
    }

    @Test
    public void shapesStampedAtTheEndOfTheRangeAreKept() throws Exception {
        File file = folder.newFile("shapes.json");
        String json = "[{\"message_type\":\"shape_add\",\"offset_timestamp\":2,\"doc_id\":\"7\",\"page\":2,\"shape\":{\"id\":\"a\"}},"
                + "{\"message_type\":\"shape_add\",\"offset_timestamp\":7,\"doc_id\":\"7\",\"page\":2,\"shape\":{\"id\":\"b\"}}]";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        SignalFile signalFile = new SignalFile(file);
        signalFile.open();

        // Both shapes count: the one at 7 lies exactly on the end of the range 0 to 7, so the end
        // is inclusive.
        assertEquals(2, signalFile.getAllShapes("7", 2, 0, 7).size());
    }
}
