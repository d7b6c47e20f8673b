/*
 * Checked exception whose message is the unhandled URL; ActionUtil creates one to print a stack
 * trace when no route matches.
 */
package com.valravia.student.common.action;

public class ActionNotFoundException extends Exception {

    private static final long serialVersionUID = 7473499078143935470L;

    public ActionNotFoundException() {
    }
    
    public ActionNotFoundException(String url) {
        super(url);
    }

}
