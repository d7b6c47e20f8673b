/*
 * Concrete subclasses of OpenAPIResponse with the type argument fixed, so a parser such as
 * JSONParser can be given a plain class to bind.
 */
package com.valravia.player.sdk.base.entity.openapi;

import com.valravia.player.sdk.base.entity.LibVersion;
import com.valravia.player.sdk.base.entity.LiveDetail;

public class OpenAPIWrap {

    public static class LibVersionWrap extends OpenAPIResponse<LibVersion> {

    }
    public static class LiveDetailWrap extends OpenAPIResponse<LiveDetail> {

    }
}
