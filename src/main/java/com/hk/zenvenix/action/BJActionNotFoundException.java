/*
 * Checked exception signalling that no matching action could be found; it offers only the
 * no-argument and message constructors.
 */
package com.hk.zenvenix.action;

//找不到对应的action时，抛出该异常
public class BJActionNotFoundException extends Exception {

	private static final long serialVersionUID = 7473499078143935470L;

	public BJActionNotFoundException() {
		super();
	}

	public BJActionNotFoundException(String Message) {
		super(Message);
	}
}
