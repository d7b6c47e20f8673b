/*
 * Base class for the buffering indicator. It starts hidden and starts buffering on any of the four
 * play-request UI events or on player event -99010. It stops on -99011, or when a -99031 status
 * change reports STATE_STARTED. Subclasses decide what startBuffering and stopBuffering show.
 */
package com.zenberix.playback.ui.component.buffering;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.wzzbvideoplayer.player.PlayerStatus;

public abstract class BaseBufferingComponent extends BaseComponent {


    public BaseBufferingComponent(Context context) {
        super(context);
        // The view stays hidden until startBuffering runs.
        getView().setVisibility(View.GONE);
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.BUFFERING_COMPONENT;
    }

    @Override
    public void onComponentEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_PRE:
            case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SELECT:
            case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_SESSION:
            case UIEventKey.CUSTOM_CODE_REQUEST_PLAY_NEXT:
                startBuffering();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99010:
                startBuffering();
                break;
            case -99011:
                stopBuffering();
                break;

            case -99031:
                // A value that is not a PlayerStatus, including a missing entry, fails the
                // instanceof check and is ignored. Only STATE_STARTED stops buffering; other
                // states leave it as it is.
                Object status = bundle.getSerializable("serializable_data");
                if (status instanceof  PlayerStatus){
                   if ( (PlayerStatus)status == PlayerStatus.STATE_STARTED){
                       stopBuffering();
                   }
                }
                break;
            default:
                break;
        }

    }

    protected abstract void stopBuffering();

    protected abstract void startBuffering();
}
