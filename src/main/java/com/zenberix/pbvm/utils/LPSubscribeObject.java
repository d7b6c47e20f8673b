/*
 * Holds a mutable value and turns changes to it into RxJava events. setParameter stores the value
 * and pushes it to every listener registered in the ConcurrentLinkedQueue.
 * newObservableOfParameterChanged creates an Observable: subscribing registers such a listener,
 * and disposing removes it. Each subscriber therefore sees only values set after it subscribed,
 * never the value already held. The OnSubscribe holds the owner only through a weak reference, so
 * a pending Observable does not keep the owner alive.
 */
package com.zenberix.pbvm.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class LPSubscribeObject<T> {

    /**
     * The field is public and writable; assigning it directly skips notification, unlike
     * setParameter.
     */
    public T parameter;
    /**
     * Created lazily on first registration, so it stays null until someone subscribes.
     */
    protected ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;


    public LPSubscribeObject() {
        this(null);
    }

    public LPSubscribeObject(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        notifyParameterChanged();
    }

    public Observable<T> newObservableOfParameterChanged() {
        return Observable.create(new LPObjectParameterOnSubscribe<>(this));
    }

    protected void notifyParameterChanged() {
        // Listeners are called synchronously on the caller's thread, and each receives the value
        // read through getParameter at call time.
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {
            Observable.fromIterable(mParameterChangedListeners)
                    .subscribe(new Consumer<OnParameterChangedListener<T>>() {
                        @Override
                        public void accept(OnParameterChangedListener<T> tOnParameterChangedListener) throws Exception {
                            tOnParameterChangedListener.onParameterChanged(getParameter());
                        }
                    });
        }
    }

    protected void registerParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        // A null listener still causes the queue to be created, but it is not added.
        if (listener != null) {
            mParameterChangedListeners.add(listener);
        }
    }

    protected void unregisterParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners != null) {
            mParameterChangedListeners.remove(listener);
        }
    }


    protected static class LPObjectParameterOnSubscribe<T> implements ObservableOnSubscribe<T> {

        protected WeakReference<LPSubscribeObject> mParameter;


        public LPObjectParameterOnSubscribe(LPSubscribeObject parameter) {
            mParameter = new WeakReference<>(parameter);
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<T> emitter) throws Exception {
            // When the owner has been collected, the subscription returns without emitting or
            // completing.
            if (mParameter.get() == null){
                return;
            }
            final OnParameterChangedListener<T> listener = new OnParameterChangedListener<T>() {
                @Override
                public void onParameterChanged(T parameter) {
                    // Values that arrive after disposal are dropped instead of emitted.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(parameter);
                    }
                }
            };
            mParameter.get().registerParameterChangedListener(listener);

            // Disposing the downstream unregisters this exact listener instance, so the queue does
            // not keep entries for ended subscriptions.
            emitter.setDisposable(new Disposable() {
                private final AtomicBoolean unsubscribed = new AtomicBoolean();

                @Override
                public void dispose() {
                    unsubscribed.set(true);

                    if (mParameter == null || mParameter.get() == null) {
                        return;
                    }
                    mParameter.get().unregisterParameterChangedListener(listener);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        }
    }

    protected interface OnParameterChangedListener<T> {
        void onParameterChanged(T parameter);
    }
}
