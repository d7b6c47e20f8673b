/*
 * Defines the package's int status codes, 0 for success and negative values for failures, together
 * with getName, which turns a code into a text label.
 */
package com.ixtavan.dov.vod;

public class Error {
    /**
     * PARSE_HOST_ERROR is what CacheDomainParser returns on any cache failure, and HostInfo starts
     * and resets with NO_START.
     */
    public static final int ERROR_START         = -9000 ;
    public static final int NO_START            = -9001 ;
    public static final int PARSE_HOST_ERROR    = -9002 ;
    public static final int PARSING             = -9003 ;

    // error codes
    public static final int NONE           = 0;
    /**
     * HostInfo returns NULL when it has no address list and END when its cursor has no address
     * left.
     */
    public static final int NO_SUPPORT     = -8001;
    public static final int END            = -8002;
    public static final int NULL           = -8003;
    public static final int EAGINE         = -8004;
    public static final int TIMEOUT        = -8005;
    public static final int ERROR_IO       = -8006;
    public static final int NETUNREACH     = -8007;
    public static final int NETRESET       = -8008;
    public static final int CONNRESET      = -8009;
    public static final int CONNREFUSED    = -8010;
    public static final int EXIT           = -8011;
    public static final int RETRY          = -8012;
    public static final int HTTP_FAKE_SERVER_403 = -8013;

    //detail error
    public static final int HTTP_400 = -808465656;
    public static final int HTTP_401 = -825242872;
    public static final int HTTP_411 = -825308408;
    public static final int HTTP_403 = -858797304;
    public static final int HTTP_413 = -858862840;
    public static final int HTTP_404 = -875574520;
    public static final int HTTP_414 = -875640056;
    public static final int HTTP_416 = -909194488;
    public static final int HTTP_408 = -942683384;
    public static final int HTTP_4XX = -1482175736;
    public static final int HTTP_5XX = -1482175992;

    public static final int HTTP_302_HAPPEN = 0x01;



    /**
     * Several labels differ from the constant names: ERROR_IO gives "EIO" and CONNREFUSED gives
     * "ECONNREFUSED". Codes with no case, among them HTTP_FAKE_SERVER_403 and HTTP_302_HAPPEN,
     * give "NOFOUND".
     */
    public static String getName(int code) {
        switch (code) {
            case NONE:
                return "NONE";
            case END:
                return "END";
            case NO_SUPPORT:
                return "NO_SUPPORT";
            case NULL:
                return "NULL";
            case NO_START:
                return "NO_START";
            case ERROR_START:
                return "ERROR_START";
            case PARSE_HOST_ERROR:
                return "PARSE_HOST_ERROR";
            case EAGINE:
                return "EAGINE";
            case TIMEOUT:
                return "TIMEOUT";
            case ERROR_IO:
                return "EIO";
            case NETUNREACH:
                return "ENETUNREACH";
            case PARSING:
                return "PARSING";
            case CONNREFUSED:
                return "ECONNREFUSED";
            case HTTP_411:
                return  "HTTP_411";
            case HTTP_404:
                return "HTTP_404";
            case HTTP_403:
                return "HTTP_403";
            case HTTP_400:
                return "HTTP_400";
            case HTTP_401:
                return "HTTP_401";
            case HTTP_413:
                return  "HTTP_413";
            case HTTP_414:
                return "HTTP_414";
            case HTTP_416:
                return "HTTP_416";
            case HTTP_408:
                return "HTTP_408";
            case HTTP_4XX:
                return "HTTP_4XX";
            case HTTP_5XX:
                return "HTTP_5XX";
            case EXIT:
                return "EXIT";
            case RETRY:
                return "RETRY";
            case NETRESET:
                return "ENETRESET";
            case CONNRESET:
                return "ECONNRESET";
            default:
                return "NOFOUND";
        }
    }
}
