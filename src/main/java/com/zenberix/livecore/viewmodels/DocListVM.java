/*
 * Declares the document list contract: a page index and a DocModel list are readable directly and
 * also streamed as list, page index, add, delete and full-set events. Documents are added by id
 * with their size and type, and images are uploaded either as plain images, as PPT documents, or
 * with progress callbacks.
 */
package com.zenberix.livecore.viewmodels;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.zenberix.livecore.models.LPDocumentModel;
import com.zenberix.livecore.models.LPUploadDocModel;
import com.zenberix.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.zenberix.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 文档列表功能 ViewModel 接口
 */
public interface DocListVM {

    int getDocPageIndex();

    /**
     * Returns DocModel entries, while getDocumentList returns LPDocumentModel, so the two getters
     * are not interchangeable.
     */
    List<LPDocListViewModel.DocModel> getDocList();

    void addDocument(String id, String name, String fileType, int width, int height, String st, int type, boolean isSlide);

    /**
     * ppt文档使用addDocument 图片文档使用addPictureDocument
     * @param id
     * @param name
     * @param fileType
     * @param width
     * @param height
     * @param st
     */
    void addPictureDocument(String id, String name, String fileType, int width, int height, String st);

    void deleteDocument(String fileId);

    /**
     * 获取文档列表 Observable (LPDocListViewModel.DocModel)
     *
     * @return
     */
    Observable<List<LPDocListViewModel.DocModel>> getObservableOfDocListChanged();

    Observable<Integer> getObservableOfDocPageIndex();


    /**
     * Additions arrive on a Flowable, while the other document events use Observable.
     */
    Flowable<LPDocumentModel> getObservableOfDocAdd();

    Observable<String> getObservableOfDocDelete();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    /**
     * The caller receives the Disposable and is responsible for disposing it.
     */
    Disposable createPageChangeObservable();

    List<LPDocumentModel> getDocumentList();

    // 上传图片
    Observable<LPUploadDocModel> uploadImage(String filepath);

    // 上传图片文档（上传到PPT列表）,会转换为PPT再回调
    Observable<Boolean> uploadImageToPPT(String filepath);

    // 批量上传
    void uploadImageWithProgress(String filepath, long progressDelayTime, Object tag, BJProgressCallback callback);

    // 批量上传
    void uploadImageWithProgress(String filepath, Object tag, BJProgressCallback callback);

    /**
     * 资源回收 destroy
     */
    void destroy();

}
