/*
 * Read-only accessors describing one homework entry: its number, status, text and type.
 */
package com.hk.brivonix.study.interfaces;

public interface HomeworkButtonOptions {
    String getHomeworkNumber();

    int getHomeworkStatus();

    String getHomeworkText();

    int getHomeworkType();
}
