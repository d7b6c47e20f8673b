/*
 * Handler for the createFreeOrder bridge name that forwards the clazzNumber argument to the rest
 * of the app through the default EventBus as a CommonEvent.
 */
package com.hk.brivonix.bizbase.jockey;

import android.text.TextUtils;

import com.dralania.x5_jockeyjs.JockeyHandler;
import com.hk.brivonix.jockey.annotation.BJJockey;
import com.hk.zenvenix.common.model.CommonEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

@BJJockey(name = "createFreeOrder")
public class CreateFreeOrder extends JockeyHandler{


    @Override
    protected void a(Map<Object, Object> args) {
        String clazzNumber = (String) args.get("clazzNumber");
        // A null or empty clazzNumber posts nothing. Otherwise the value is written under the key
        // course, which subscribers read.
        if(!TextUtils.isEmpty(clazzNumber)){
            // Subscribers tell this event apart from others by this code.
            CommonEvent event = new CommonEvent(268435464);
            event.writeString("course", clazzNumber);
            EventBus.getDefault().post(event);
        }
    }
}
