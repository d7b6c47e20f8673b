package com.ixtavan.dov.data.listener;

/**
 * Listener for the data source's log reports, kept by MediaData.
 */
public interface OnReportLogListener {
}
