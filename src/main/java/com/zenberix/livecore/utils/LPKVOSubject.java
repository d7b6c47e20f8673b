/*
 * Holds one value and pushes it to listeners whenever it is replaced through setParameter, and
 * exposes those changes as RxJava Flowables. Each subscription to newObservableOfParameterChanged
 * registers a listener that forwards new values to the subscriber and unregisters it on
 * cancellation. The current value is not emitted on subscribe.
 */
package com.zenberix.livecore.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LPKVOSubject<T> {
    T parameter;
    private ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    public LPKVOSubject() {
        this(null);
    }

    public LPKVOSubject(T param) {
        parameter = param;
    }

    public T getParameter() {
        return parameter;
    }

    /**
     * Nothing is registered until a subscriber arrives, and each subscriber gets its own listener;
     * LATEST keeps only the newest undelivered value for a slow subscriber.
     */
    public Flowable<T> newObservableOfParameterChanged() {

        return Flowable.create(new LPKVOFlowableOnSubscribe<T>(this), BackpressureStrategy.LATEST);
    }

    void notifyParameterChanged() {
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0) {
            // fromIterable with no scheduler runs the listeners synchronously on the thread
            // calling setParameter, in registration order.
            Flowable.fromIterable(mParameterChangedListeners).subscribe((onParameterChangedListener) -> {
                onParameterChangedListener.onParameterChanged(getParameter());
            });
        }
    }

    /**
     * The queue is created on first registration. Null listeners are ignored, and the same
     * listener added twice is called twice.
     */
    protected void registerParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners == null) {
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        if (listener != null) {
            mParameterChangedListeners.add(listener);
        }
    }


    public void setParameter(T t) {
        parameter = t;
        notifyParameterChanged();
    }

    /**
     * 此方法对应订阅无效，
     */
    public void setParameterWithoutNotify(T t) {
        parameter = t;
    }

    protected void unregisterParameterChangedListener(OnParameterChangedListener<T> listener) {
        if (mParameterChangedListeners != null) {
            mParameterChangedListeners.remove(listener);
        }
    }

    protected static class LPKVOFlowableOnSubscribe<T> implements FlowableOnSubscribe<T> {

        /**
         * Held weakly so an open subscription does not keep the subject reachable; if the subject
         * has been collected, subscribe returns without emitting anything.
         */
        WeakReference<LPKVOSubject> mParameter;

        LPKVOFlowableOnSubscribe(LPKVOSubject subject) {
            mParameter = new WeakReference<>(subject);
        }

        @Override
        public void subscribe(FlowableEmitter<T> e) throws Exception {
            LPKVOSubject value = mParameter.get();
            if (value == null){
                return;
            }
            OnParameterChangedListener listener = parameter -> {
                e.onNext((T) parameter);
            };
            value.registerParameterChangedListener(listener);
            e.setCancellable(() -> {
                WeakReference parameter = mParameter;
                if (parameter == null){
                    return;
                }
                LPKVOSubject kvoSubject = (LPKVOSubject) parameter.get();
                if (kvoSubject == null){
                    return;
                }
                kvoSubject.unregisterParameterChangedListener(listener);
            });
        }
    }

    protected interface OnParameterChangedListener<T> {
        void onParameterChanged(T parameter);
    }


}
