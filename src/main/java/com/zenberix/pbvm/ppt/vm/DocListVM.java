/*
 * Exposes the document page list, current page index, deletions, additions and full-room snapshots
 * as reactive streams, alongside synchronous getters for the latest list and index. Additions use
 * a Flowable while the other streams are Observables, and the page-change subscription is handed
 * back as a Disposable.
 */
package com.zenberix.pbvm.ppt.vm;

import com.zenberix.pbvm.models.LPDocumentModel;
import com.zenberix.pbvm.models.LPResRoomDocAllModel;
import com.zenberix.pbvm.ppt.vm.impl.LPDocListViewModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Document VM interface, Listen on the document change, operate document changes
 */
public interface DocListVM {

    Observable<List<LPDocListViewModel.DocModel>> getObservableOfDocListChanged();

    Observable<Integer> getObservableOfDocPageIndex();

    Observable<String> getObservableOfDocDelete();

    Flowable<LPDocumentModel> getObservableOfDocAdd();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    List<LPDocListViewModel.DocModel> getDocList();

    List<LPDocumentModel> getDocumentList();

    int getDocPageIndex();

    Disposable createPageChangeObservable();

    void destroy();
}
