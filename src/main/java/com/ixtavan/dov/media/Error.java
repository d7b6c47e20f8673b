/*
 * Integer error codes: one block counts down by one from ERROR_START, and a set of constants named
 * for HTTP statuses are given as fixed negative literals far below that block.
 */
package com.ixtavan.dov.media;

public class Error {
	/**
	 * Each following code is ERROR_START minus its offset; for example, TIMEOUT is -8005 and
	 * HTTP_FAKE_SERVER_403 is -8013.
	 */
	public static final int ERROR_START = -8000;
	public static final int NO_SUPPORT = ERROR_START -1;
	public static final int END = ERROR_START -2;
	public static final int NULL = ERROR_START -3;
	public static final int EAGINE = ERROR_START -4;
	public static final int TIMEOUT = ERROR_START -5;
	public static final int EIO = ERROR_START -6;
	public static final int ENETUNREACH = ERROR_START -7;
	public static final int ENETRESET = ERROR_START -8;
	public static final int ECONNRESET = ERROR_START -9;
	public static final int ECONNREFUSED = ERROR_START -10;

	public static final int EXIT = ERROR_START -11;
	public static final int RETRY = ERROR_START -12;
	public static final int HTTP_FAKE_SERVER_403 = ERROR_START - 13;

	/**
	 * These literals are not derived from ERROR_START and lie outside its range, so checks for the
	 * -8001 to -8013 block do not match them.
	 */
	public static final int HTTP_4XX  = -1482175736;
	public static final int HTTP_5XX  = -1482175992;

	public static final int HTTP_400  = -808465656;
	public static final int HTTP_401  = -825242872;
	public static final int HTTP_403  = -858797304;
	public static final int HTTP_404  = -875574520;
	public static final int HTTP_408  = -942683384;
	public static final int HTTP_411  = -825308408;
	public static final int HTTP_413  = -858862840;
	public static final int HTTP_414  = -875640056;
	public static final int HTTP_416  = -909194488;

	public Error() {
	}
}
