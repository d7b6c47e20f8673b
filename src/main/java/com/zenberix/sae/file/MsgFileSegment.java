/*
 * Describes one chunk of a split message file: its local JSON file and the offset range it covers.
 */
package com.zenberix.sae.file;

import java.io.File;

public class MsgFileSegment {
  public int startOffset, endOffset;
  public File localFile;

  public MsgFileSegment() {
  }

  public MsgFileSegment(int startOffset, int endOffset, File localFile) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.localFile = localFile;
  }
}
