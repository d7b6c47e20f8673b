/*
 * Pairs the mark list view with its presenter. The view learns the outcome of a delete through
 * deleteDotSuccess or deleteDotFailed. The presenter supplies the student and tutor lists, seeks,
 * deletes and reports events.
 */
package com.zenberix.playback.dotlist;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.playback.model.PBDotModel;

import java.util.List;

/**
 * Contract of the mark (dot) list dialog: the view shows my marks and the teacher's, the presenter
 * seeks to a mark, deletes one and reports the taps.
 */
public class PBDotListContract {

    /**
     * Public, so views outside this package can implement it; the Presenter interface below is
     * package-private.
     */
    public interface View extends BaseView<Presenter> {

        void deleteDotSuccess();

        void deleteDotFailed();
    }

    interface Presenter extends BasePresenter {

        void seekTo(int second, int position);

        void seekTo(int second);

        void deleteDot(PBDotModel dotModel);

        List<PBDotModel> getStuDotList();

        List<PBDotModel> getTutorsDotList();

        void deleteAction(int position);

        void deleteListOk(int position);

        void onEventReport(String event);

        void onDismiss();
    }
}
