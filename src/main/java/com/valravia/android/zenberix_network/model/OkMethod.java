/*
 * Lists the two HTTP methods, each carrying its verb string.
 */
package com.valravia.android.zenberix_network.model;

public enum OkMethod {

    POST("POST"),GET("GET");

    private String method;

    OkMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Ignores the receiver and checks only the argument: POST has a body, GET does not.
     */
    public boolean hasBody(OkMethod method) {
        switch (method) {
            case POST:
                return true;
            default:
                return false;
        }
    }

}
