/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.valravia.student.common;

public class VoiceVerifyHelper {
}
