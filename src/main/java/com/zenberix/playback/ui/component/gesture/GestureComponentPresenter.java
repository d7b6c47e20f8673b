/*
 * Minimal presenter that holds its view: the constructor registers itself with the view, and
 * destroy drops that reference.
 */
package com.zenberix.playback.ui.component.gesture;

/**
 * Presenter of the gesture component: it binds itself to the view; the gestures are handled by the
 * component itself.
 */
public class GestureComponentPresenter implements GestureComponentContract.Presenter {

    private GestureComponentContract.View view;

    public GestureComponentPresenter(GestureComponentContract.View view) {
        this.view = view;
        // The view gets its presenter from within the constructor, so no separate setPresenter
        // call is needed.
        view.setPresenter(this);
    }

    @Override
    public void destroy() {
        view = null;
    }
}
