/*
 * Holds a value and pushes it to registered listeners each time setParameter replaces it.
 * newObservableOfParameterChanged turns this into an RxJava Observable. Each subscriber gets its
 * own listener, which is registered on subscribe and removed on dispose. Subscribers receive only
 * later changes, not the value held when they subscribe.
 */
package com.zenberix.livecore.utils;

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
     * Assigning this field directly changes the value without notifying anyone.
     */
    public T parameter;

    /**
     * Null until the first registration, and notifying is skipped while it is null or empty.
     */
    protected ConcurrentLinkedQueue<LPSubscribeObject.OnParameterChangedListener<T>> mParameterChangedListeners;

    protected interface OnParameterChangedListener<T> {
        void onParameterChanged(T parameter);
    }

    public LPSubscribeObject() {
        this(null);
    }

    public Observable<T> newObservableOfParameterChanged() {
        return Observable.create(new LPSubscribeObject.LPObjectParameterOnSubscribe<>(LPSubscribeObject.this));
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

    /**
     * fromIterable without a scheduler delivers on the calling thread. Each listener gets
     * getParameter() as read at delivery time, so a subclass override of getParameter decides the
     * value sent.
     */
    protected void notifyParameterChanged() {
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {
            Observable.fromIterable(mParameterChangedListeners)
                    .subscribe(new Consumer<OnParameterChangedListener<T>>() {
                        @Override
                        public void accept(LPSubscribeObject.OnParameterChangedListener<T> onParameterChangedListener) throws Exception {
                            onParameterChangedListener.onParameterChanged(getParameter());
                        }
                    });
        }
    }

    protected void registerParameterChangedListener(OnParameterChangedListener<T> listener) {
        // The queue is created even for a null listener, and the null itself is not added. The
        // queue accepts duplicates, so registering the same listener twice notifies it twice.
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        if (listener != null) {
            mParameterChangedListeners.add(listener);
        }
    }

    protected void unregisterParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners != null) {
            // Removes a single occurrence of the listener.
            mParameterChangedListeners.remove(listener);
        }
    }

    protected static class LPObjectParameterOnSubscribe<T> implements ObservableOnSubscribe<T> {

        /**
         * Weak, so an Observable that has not been subscribed does not keep the holder alive.
         */
        protected WeakReference<LPSubscribeObject> mParameter;

        public LPObjectParameterOnSubscribe(LPSubscribeObject object) {
            this.mParameter = new WeakReference<>(object);
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<T> emitter) throws Exception {
            // If the holder has been collected, the subscription stays open and never emits or
            // completes.
            if (mParameter.get() == null) {
                return;
            }
            final OnParameterChangedListener listener = new OnParameterChangedListener<T>() {
                @Override
                public void onParameterChanged(T parameter) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(parameter);
                    }
                }
            };
            mParameter.get().registerParameterChangedListener(listener);
            // Disposing unregisters this subscriber's listener, if the holder still exists.
            emitter.setDisposable(new Disposable() {
                private final AtomicBoolean unsubscribed = new AtomicBoolean();

                @Override
                public void dispose() {
                    unsubscribed.set(true);
                    if (mParameter != null && mParameter.get() != null) {
                        mParameter.get().unregisterParameterChangedListener(listener);
                    }
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        }
    }
}
