/*
 * Reports each share click on a study journal as an analytics event carrying the journal id and
 * the chosen channel.
 */
package com.hk.brivonix.bizbase.ui.studyjournal;

import android.text.TextUtils;

import com.valravia.plugins.share.interfac.OnShareClickListener;
import com.valravia.plugins.share.interfac.PlatformContentModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.HubbleUtil;

import java.util.HashMap;

public class OnStudyJournalShareListenerImpl implements OnShareClickListener {
    public String id;

    public OnStudyJournalShareListenerImpl(String id) {
        this.id = id;
    }

    @Override
    public void onClick(String channel, PlatformContentModel platformContentModel) {
        HashMap<String, String> hashMap = new HashMap<>();
        // A null or empty id is sent as an empty string, so the map never holds null under this
        // key.
        hashMap.put("id", TextUtils.isEmpty(id) ? "" : id);
        hashMap.put("channel", channel);
        HubbleUtil.onClickEvent(BaseApplication.getInstance(), "36551639", hashMap);

    }
}
