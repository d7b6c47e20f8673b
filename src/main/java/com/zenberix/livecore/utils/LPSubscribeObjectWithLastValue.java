/*
 * Remembers the value from before the latest change, which both setters record.
 * setParameterWithoutNotify changes the value without notifying subscribers.
 */
package com.zenberix.livecore.utils;

public class LPSubscribeObjectWithLastValue<T> extends LPSubscribeObject<T> {

    private T last = null;

    public LPSubscribeObjectWithLastValue() {

    }

    public LPSubscribeObjectWithLastValue(T parameter) {
        super(parameter);
    }

    public T getLastParameter() {
        return last;
    }

    @Override
    public void setParameter(T parameter) {
        last = this.parameter;
        this.parameter = parameter;
        notifyParameterChanged();
    }

    public void setParameterWithoutNotify(T parameter) {
        last = this.parameter;
        this.parameter = parameter;
    }

}
