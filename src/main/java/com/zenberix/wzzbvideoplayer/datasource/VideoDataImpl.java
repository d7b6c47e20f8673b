/*
 * Turns the video parameters into the request parameter map used by the download layer.
 */
package com.zenberix.wzzbvideoplayer.datasource;

import android.text.TextUtils;

import com.zenberix.wzzbvideoplayer.bean.IVideoParams;

import java.util.HashMap;

public class VideoDataImpl extends DLDataImpl {
    private static final long serialVersionUID = 2795494445772875212L;
    private IVideoParams params;
    private HashMap<String, String> downLoadParams = new HashMap<>();

    public VideoDataImpl(IVideoParams params) {
        this.params = params;
    }

    @Override
    protected void getReqParams() {
        // Values are put into one map kept on the object, then handed over with setReqParams.
        downLoadParams.put("entity_number", params.getEntityNumber());
        downLoadParams.put("entity_type", params.getEntityType());
        downLoadParams.put("is_encrypted", params.isEncrypted());
        downLoadParams.put("partner_id", params.getPartnerId());
        downLoadParams.put("sign", params.getSign());
        // "ev" is added only when the encrypted flag is exactly the string "1".
        if (!TextUtils.isEmpty(params.isEncrypted()) && params.isEncrypted().equals("1")) {
            downLoadParams.put("ev", "1");
        }
        setReqParams(downLoadParams);
    }
}
