/*
 * Pairs the gesture component's view and presenter with the shared MVP base types; neither adds
 * members.
 */
package com.zenberix.playback.ui.component.gesture;

import com.zenberix.playback.ui.activity.mvp.BasePresenter;
import com.zenberix.playback.ui.activity.mvp.BaseView;

/**
 * 约定手势组件UI与Presenter层应该做什么样的交互
 */
public class GestureComponentContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
    }
}
