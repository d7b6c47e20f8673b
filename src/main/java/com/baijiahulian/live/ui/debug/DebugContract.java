/*
 * Defines the presenter and view pair for the debug screen: the view receives streamed data and
 * control messages, and the presenter handles going back and finding the teacher's media model.
 */
package com.baijiahulian.live.ui.debug;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.livecore.models.imodels.IMediaModel;

public interface DebugContract {
    interface Presenter extends BasePresenter{
        void back();
        IMediaModel getTeacherMediaModel();
    }
    interface View extends BaseView<Presenter>{
        public void notifyHubbleDataAdded(String data);
        public void notifyMessageControlAdded(String data);
        String getVideoCodec();

    }

}
