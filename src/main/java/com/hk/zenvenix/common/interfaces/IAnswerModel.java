/*
 * Read-only view of an answer's type, URL, file path, content and seconds.
 */
package com.hk.zenvenix.common.interfaces;

public interface IAnswerModel {
    int getType();

    String getUrl();

    String getFilePath();

    String getContent();

    int getSecond();
}
