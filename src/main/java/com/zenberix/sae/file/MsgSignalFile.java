/*
 * Serves chat messages from a file split into segments, with at most two segments parsed at a
 * time. getAllMessages maps an offset to a segment and, when the segment changes, reloads the
 * selector from the previous segment and the found one before slicing. getCountMessage and
 * setTaOnly only act on whatever is currently loaded.
 */
package com.zenberix.sae.file;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.zenberix.sae.signal.MessageSignalSelector;
import com.zenberix.sae.signal.Signal;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MsgSignalFile {
  private int mCurrentSegmentIndex;
  private Gson gson = new Gson();
  private MsgFileSegment[] mMsgFileSegments;
  private MessageSignalSelector mSignalSelector = new MessageSignalSelector();

  public MsgSignalFile(MsgFileSegment[] msgFileSegments) {
    mMsgFileSegments = msgFileSegments;
    mCurrentSegmentIndex = -1;
  }

  /**
   * Non-objects and objects lacking message_type or offset_timestamp are skipped silently.
   */
  private void _dispatchSignals(JsonReader reader) throws IOException {
    JsonElement jsonElement = TypeAdapters.JSON_ELEMENT.read(reader);
    if (!(jsonElement instanceof JsonObject)) {
      return;
    }
    JsonObject jsonObject = (JsonObject) jsonElement;
    if (!jsonObject.has("message_type")) {
      return;
    }
    if (!jsonObject.has("offset_timestamp")) {
      return;
    }
    String type = jsonObject.get("message_type").getAsString();
    int offset = jsonObject.get("offset_timestamp").getAsInt();

    mSignalSelector.doSelector(type, offset, jsonObject);
  }

  /**
   * Segment i owns offsets in (end[i-1], end[i]]; the first also takes everything up to end[0] and
   * the last everything beyond its end. With ends 100 and 200, offsets 50, 150 and 250 map to 0, 1
   * and 1. It returns -1 when no range matches, for example with an empty array.
   */
  private int findIndexOfOffset(int offset) {
    for (int i = 0; i < mMsgFileSegments.length; i++)
      if (i == 0 && offset <= mMsgFileSegments[i].endOffset)
        return i;
      else if (i == mMsgFileSegments.length - 1 && offset > mMsgFileSegments[i].endOffset)
        return i;
      else if (offset <= mMsgFileSegments[i].endOffset && offset > mMsgFileSegments[i - 1].endOffset)
        return i;
    return -1;
  }

  /**
   * The segment file must hold one top-level JSON array, and each element is passed to
   * _dispatchSignals.
   */
  private void loadSegment(MsgFileSegment mSegment) throws IOException {
    if (mSegment == null)
      return;
    JsonReader reader = gson.newJsonReader(new FileReader(mSegment.localFile));
    reader.beginArray();
    while (reader.hasNext()) {
      _dispatchSignals(reader);
    }
    reader.endArray();
    reader.close();
  }

  public void close() {
    mSignalSelector.clear();
  }

  public List<? extends Signal> getAllMessages(int position, int offset) {
    if (mMsgFileSegments == null) {
        return Collections.emptyList();
    }

    int index = findIndexOfOffset(offset);

    // Reloading happens only when the segment changes. The preceding segment is loaded too, so the
    // selector holds messages from both; a read error is only printed, and the slice uses whatever
    // was loaded.
    if (index >= 0 && index != mCurrentSegmentIndex) {
      mSignalSelector.clear();
      mCurrentSegmentIndex = index;

      try {
        if (mCurrentSegmentIndex > 0)
          loadSegment(mMsgFileSegments[mCurrentSegmentIndex - 1]);
        loadSegment(mMsgFileSegments[mCurrentSegmentIndex]);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return mSignalSelector.slice(position, offset);
  }

  public List<? extends Signal> getCountMessage(int offset, int count) {
    return mSignalSelector.sliceWithCount(offset, count);
  }

  public void setTaOnly(boolean ta) {
    if(mSignalSelector != null){
      mSignalSelector.setTaOnly(ta);
    }
  }
}
