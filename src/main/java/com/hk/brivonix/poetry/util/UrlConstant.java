/*
 * Picks the HTTP and WebSocket base addresses of the poetry service from an environment code. Both
 * fields stay null until initConfig runs, so it must be called before anything reads them.
 */
package com.hk.brivonix.poetry.util;

public class UrlConstant {
    public static String BASE_HTTP_POETRY_URL;
    public static String BASE_WEBSOCKET_POETRY_URL;

    public static void initConfig(int envType) {
        String head = com.hk.zenvenix.common.constant.UrlConstant.BASE_HEAD;

        // Code 2 selects the beta hosts and codes 3 and 4 the test hosts; any other value selects
        // the production hosts. The HTTP scheme comes from the common module's BASE_HEAD, while
        // the WebSocket addresses always use wss.
        switch (envType) {
            case 2:
                BASE_HTTP_POETRY_URL = head + "://beta-poetry-api.quizapp.example";
                BASE_WEBSOCKET_POETRY_URL = "wss://beta-poetry-ws.quizapp.example";
                break;
            case 3:
            case 4:
                BASE_HTTP_POETRY_URL = head + "://test-poetry-api.quizapp.example";
                BASE_WEBSOCKET_POETRY_URL = "wss://test-poetry-ws.quizapp.example";
                break;
            default:
                BASE_HTTP_POETRY_URL = head + "://poetry-api.quizapp.example";
                BASE_WEBSOCKET_POETRY_URL = "wss://poetry-ws.quizapp.example";
                break;
        }
    }

}
