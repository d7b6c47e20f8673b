/*
 * Declares the public class ShareUIUtil with no members.
 */
package com.solsavio.student.shareui;

public class ShareUIUtil {

}
