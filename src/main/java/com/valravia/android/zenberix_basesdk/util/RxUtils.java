/*
 * Turns clicks on a View into an RxJava Observable of strings and offers a null-tolerant way to
 * dispose a subscription. clicks wraps the view in ViewClickOnSubscribe. Each subscription
 * installs a click listener that emits the constant VIEW_CLICK, and disposing it clears the view's
 * click listener.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class RxUtils {

    /**
     * Value sent on every click: subscribers get no event details, only this marker.
     */
    private static final String VIEW_CLICK  = "VIEW_CLICK";

    /**
     * View点击
     */
    @CheckResult
    @NonNull
    public static Observable<String> clicks(@NonNull final View view) {
        Precondition.checkNotNull(view, "view == null");
        return Observable.create(new ViewClickOnSubscribe(view));
    }

    private static class ViewClickOnSubscribe implements ObservableOnSubscribe<String> {

        View view;

        ViewClickOnSubscribe(View view){
            this.view = view;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
            LPRxUtils.checkUiThread();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(VIEW_CLICK);
                    }
                }
            };
            // setOnClickListener replaces any listener already on the view, so only the latest
            // subscription to the same view receives clicks.
            view.setOnClickListener(listener);

            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    // Clears whatever listener the view holds at dispose time, not only the one
                    // this subscription installed.
                    view.setOnClickListener(null);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        }
    }

    public static void unSubscribe(Disposable disposable){
        // Null or already-disposed handles are skipped, so callers can pass a field that was never
        // assigned.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
