/*
 * Callbacks for zipping the logs: the zip's path on success, a message on failure.
 */
package com.zenberix.log;

public interface OnZipCallback {

    /**
     * @param msg "error:" and the reason
     */
    void onZipFailed(String msg);

    /**
     * @param res the path of the zip
     */
    void onZipSuccess(String res);
}
