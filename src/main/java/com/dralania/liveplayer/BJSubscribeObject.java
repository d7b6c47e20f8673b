/*
 * Holds one mutable value, tells registered listeners each time it is set, and exposes those
 * changes as an RxJava Observable. setParameter stores the value, then notifyParameterChanged
 * calls every listener with it synchronously on the calling thread. Each subscription to
 * newObservableOfParameterChanged registers its own listener through BJObjectParameterOnSubscribe
 * and removes it on unsubscribe. Subscribers therefore see only values set after they subscribe,
 * never the current one, and the observable holds the object only weakly.
 */
package com.dralania.liveplayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class BJSubscribeObject<T> {

    private T parameter;

    /**
     * Created lazily on first registration. A ConcurrentLinkedQueue lets listeners be added or
     * removed while another thread iterates it, and it keeps duplicates.
     */
    protected ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    public BJSubscribeObject() {
        this(null);
    }

    public BJSubscribeObject(final T parameter) {
        this.parameter = parameter;
    }

    /**
     * Notifies even when the new value equals the old one, so a caller that wants only real
     * changes must filter them, as connect in BJWebSocketInterface does with distinctUntilChanged.
     */
    public void setParameter(final T parameter) {
        this.parameter = parameter;
        notifyParameterChanged();
    }

    public T getParameter() {
        return parameter;
    }

    /**
     * Each subscription to the returned Observable registers a separate listener. The Observable
     * never completes or errors on its own.
     */
    public Observable<T> newObservableOfParameterChanged() {

        return Observable.create(new BJObjectParameterOnSubscribe(this));
    }

    protected void notifyParameterChanged() {

        if(mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {

            // With no scheduler, Observable.from iterates the queue on the current thread, so
            // every listener runs before setParameter returns. getParameter is read once per
            // listener, so a listener that sets a new value changes what later listeners receive.
            Observable.from(mParameterChangedListeners)
                    .subscribe(new Action1<OnParameterChangedListener<T>>() {
                        @Override
                        public void call(OnParameterChangedListener<T> listener) {
                            listener.onParameterChanged(getParameter());
                        }
                    });
        }
    }

    protected void registerParameterChangedListener(final OnParameterChangedListener<T> listener) {

        if(mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<OnParameterChangedListener<T>>();
        }
        if(listener != null) {
            mParameterChangedListeners.add(listener);
        }
    }

    /**
     * Removes one matching entry. A listener that was never registered, or a queue not yet
     * created, is ignored.
     */
    protected void unregisterParameterChangedListener(final OnParameterChangedListener<T> listener) {

        if(mParameterChangedListeners != null) {

            mParameterChangedListeners.remove(listener);
        }
    }


    protected static class BJObjectParameterOnSubscribe<T> implements Observable.OnSubscribe<T> {

        /**
         * Held weakly, so a live subscription alone does not keep the object reachable.
         */
        protected WeakReference<BJSubscribeObject> mParameter;

        public BJObjectParameterOnSubscribe(BJSubscribeObject parameter) {
            assert parameter != null;

            mParameter = new WeakReference<BJSubscribeObject>(parameter);
        }

        @Override
        public void call(final Subscriber<? super T> subscriber) {
            // If the object has already been collected, nothing is registered and the subscriber
            // receives no values.
            if(mParameter.get() != null) {

                final OnParameterChangedListener listener = new OnParameterChangedListener<T>() {
                    @Override
                    public void onParameterChanged(T parameter) {
                        // Skips delivery after unsubscribe, which covers a notification that was
                        // already iterating the queue when the listener was removed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(parameter);
                        }
                    }
                };

                mParameter.get().registerParameterChangedListener(listener);

                // Tying the removal to the subscriber's own subscriptions means that
                // unsubscribing, directly or through the subscriber, detaches the listener from
                // the object.
                subscriber.add(new Subscription() {

                    private final AtomicBoolean unsubscribed = new AtomicBoolean();

                    @Override
                    public void unsubscribe() {
                        // The flag is set before removal, so the onNext guard above stops delivery
                        // at once.
                        unsubscribed.set(true);
                        if(mParameter != null) {

                            // 回收在obj中注册的listener
                            BJSubscribeObject obj = mParameter.get();
                            if (obj != null) {
                                obj.unregisterParameterChangedListener(listener);
                            }
                        }

                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return unsubscribed.get();
                    }
                });
            }
        }
    }

    protected interface OnParameterChangedListener<T> {

        public void onParameterChanged(final T parameter);
    }
}
