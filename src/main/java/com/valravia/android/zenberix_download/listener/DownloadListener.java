/*
 * Declares an empty listener class with no fields or methods.
 */
package com.valravia.android.zenberix_download.listener;

public class DownloadListener {

}
