/*
 * Wraps LPMediaViewModel.parseMediaModel as a reusable RxJava mapping step that processes each
 * media model and returns that same instance.
 */
package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.models.LPMediaModel;

import io.reactivex.functions.Function;

/**
 * 处理 LPMediaModel 后原样返回
 */
public final class MediaModelProcessor implements Function<LPMediaModel, Object> {

    private MediaModelProcessor() {
    }

    /**
     * With the constructor private, this shared instance is the only one.
     */
    public static final MediaModelProcessor instance = new MediaModelProcessor();

    @Override
    public final Object apply(LPMediaModel model) throws Exception {
        LPMediaViewModel.parseMediaModel(model);
        return model;
    }

}
