/*
 * Pairs the playback view with a presenter that keeps a list of video parameters and tracks which
 * one is current. The navigation and select calls move that current item, and the getters read
 * from it.
 */
package com.zenberix.playback.playback;

import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.playback.model.PBSession;
import com.zenberix.playback.ui.activity.mvp.BasePresenter;
import com.zenberix.playback.ui.activity.mvp.BaseView;

import java.util.List;

public class PlayBackViewContract {
    interface Presenter extends BasePresenter {
        //初始化videoParams
        void initVideoInfoParams(List<IVideoInfoParams> paramsList);
        //网络变化
        void notifyData(List<IVideoInfoParams> paramsList);
        //获取默认播放视频
        IVideoInfoParams getDefParams();
        void doPlayPrevious();
        void doPlayNext();
        /**
         * Select by entity number alone, select by entity number plus session id, or switch the
         * session of the current item.
         */
        void doPlaySelect(String entityNumber);
        void doPlayGTSelect(String entityNumber, String sessionId);
        void doPlaySession(String sessionId);
        void startLoad();
        boolean isHavePre();
        boolean isHaveNext();

        //刷新后获取
        String getNextSession();
        String getEntityNumber();
        IVideoInfoParams getCurrentParams();
        List<PBSession> getSessions();
    }

    interface View extends BaseView<PlayBackViewContract.Presenter> {

    }
}
