/*
 * Holds one value and pushes each newly set value to registered listeners.
 * newObservableOfParameterChanged wraps that push as an RxJava Observable. Each subscription adds
 * its own listener when it subscribes and removes it when it unsubscribes, so values reach a
 * subscriber only while it is subscribed. The Observable keeps only a weak reference to the
 * holder. Listeners live in a lazily created concurrent queue, which can be changed while a
 * notification is walking it.
 */
package com.baijiahulian.liveplayer.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class LPSubscribeObject<T> {
    private T parameter;
    /**
     * Stays null until the first listener registers; notify and unregister both check for this.
     */
    protected ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    public LPSubscribeObject() {
        this(null);
    }

    public LPSubscribeObject(T parameter) {
        this.parameter = parameter;
    }

    /**
     * Every call notifies, even when the value is unchanged, and listeners run synchronously on
     * the calling thread.
     */
    public void setParameter(T parameter) {
        this.parameter = parameter;
        notifyParameterChanged();
    }

    public T getParameter() {
        return parameter;
    }

    /**
     * Emits only values set after subscribing, never the current value, and never completes.
     */
    public Observable<T> newObservableOfParameterChanged() {
        return Observable.create(new LPObjectParameterOnSubscribe<>(this));
    }

    protected void notifyParameterChanged() {
        if (mParameterChangedListeners != null
                && mParameterChangedListeners.size() > 0) {
            // Listeners are called in queue order, each reading the value at its own turn.
            Observable.from(mParameterChangedListeners).subscribe(new Action1<OnParameterChangedListener<T>>() {
                @Override
                public void call(OnParameterChangedListener<T> tOnParameterChangedListener) {
                    tOnParameterChangedListener.onParameterChanged(getParameter());
                }
            });
        }
    }

    protected void registerParameterChangedListener(LPSubscribeObject.OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        // Null listeners are ignored; a listener added twice is called twice per change.
        if (listener != null) {
            mParameterChangedListeners.add(listener);
        }
    }

    protected void unregisterParameterChangedListener(LPSubscribeObject.OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners != null) {
            mParameterChangedListeners.remove(listener);
        }
    }

    protected static class LPObjectParameterOnSubscribe<T> implements Observable.OnSubscribe<T> {
        /**
         * A weak reference, so an outstanding Observable does not keep the holder alive.
         */
        protected WeakReference<LPSubscribeObject> mParameter;

        public LPObjectParameterOnSubscribe(LPSubscribeObject parameter) {
            // The assert runs only when assertions are enabled; otherwise a null holder gives a
            // reference whose get is null, and subscribers receive nothing.
            assert parameter != null;
            mParameter = new WeakReference<>(parameter);
        }


        @Override
        public void call(final Subscriber<? super T> subscriber) {
            // If the holder is already collected, the subscriber gets no values and no completion.
            if (mParameter.get() != null) {
                final LPSubscribeObject.OnParameterChangedListener<T> listener = new LPSubscribeObject.OnParameterChangedListener<T>() {
                    @Override
                    public void onParameterChanged(T parameter) {
                        // Drops a value that arrives after unsubscribe but before the listener is
                        // removed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(parameter);
                        }
                    }
                };
                mParameter.get().registerParameterChangedListener(listener);
                // Tied to the subscriber so that its unsubscribe removes exactly this listener.
                subscriber.add(new Subscription() {
                    private final AtomicBoolean unsubscribed = new AtomicBoolean();

                    @Override
                    public void unsubscribe() {
                        unsubscribed.set(true);
                        // The target may already have been collected, so get() can return null.
                        LPSubscribeObject target = mParameter != null ? mParameter.get() : null;
                        if (target != null) {
                            target.unregisterParameterChangedListener(listener);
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
        void onParameterChanged(T parameter);
    }
}
