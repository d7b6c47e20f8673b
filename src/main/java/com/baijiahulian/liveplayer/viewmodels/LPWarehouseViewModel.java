/*
 * Drives a two-mode file picker: one mode shows warehouse files and the other shows documents
 * already added to the room. The user toggles items into a selection, and confirm sends add or
 * delete requests for them. One display list instance is reused, refilled on every mode switch and
 * handed to the listener, so positions given to chooseItem index into whatever is currently shown.
 * start loads the warehouse files asynchronously and follows document-list changes. stop releases
 * only the document-list subscription.
 */
package com.baijiahulian.liveplayer.viewmodels;

import com.baijiahulian.liveplayer.LivePlayerSDK;
import com.baijiahulian.liveplayer.R;
import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.models.LPDocumentModel;
import com.baijiahulian.liveplayer.models.LPWareHouseFileTransferModel;
import com.baijiahulian.liveplayer.utils.LPRxUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class LPWarehouseViewModel extends LPBaseViewModel {

    private Subscription subscriptionOfDocList;

    private static final int TYPE_WAREHOUSE = 1;
    private static final int TYPE_ADDED = 2;
    /**
     * type selects the current mode. isAdded, chooseItem, getBtnText and confirm all branch on it.
     */
    private int type = TYPE_WAREHOUSE;

    private LPDocListViewModel docListViewModel;
    private LPWarehouseListener listener;
    private List<LPDocumentModel> wareHouseFileModels;
    private List<LPDocumentModel> addedFileModels;
    /**
     * editFileModels holds the current selection. Every mode switch and every confirm clears it.
     */
    private List<LPDocumentModel> editFileModels;
    private List<LPDocumentModel> displayFileModels;

    public LPWarehouseViewModel(LPSDKContext lpSDKContext, LPDocListViewModel docListViewModel, LPWarehouseListener listener) {
        super(lpSDKContext);
        this.docListViewModel = docListViewModel;
        this.listener = listener;
        addedFileModels = new ArrayList<>();
        addedFileModels.addAll(docListViewModel.getDocumentList());
        // The added list starts as a copy of the document list, minus the first entry whose ext is
        // null.
        removeWhiteBoard(addedFileModels);
        wareHouseFileModels = docListViewModel.getWareHouseFileModels();
        editFileModels = new ArrayList<>();
        displayFileModels = new ArrayList<>();
    }

    public void start() {
        // The warehouse listener is static on the activity and must be set before start runs. Its
        // response can arrive after the rest of start has already shown the initial list.
        LPLivePlayerActivity.getWarehouseListener().requestWarehouseFiles(getLPSDKContext().getContext(), new LivePlayerSDK.LPWarehouseResListener() {
            @Override
            public void onResponse(List<LPWareHouseFileTransferModel> lpWareHouseFileTransferModels) {
                // On a null or empty response the current warehouse list is kept.
                if (lpWareHouseFileTransferModels != null && lpWareHouseFileTransferModels.size() != 0) {
                    Observable.from(lpWareHouseFileTransferModels)
                            .map(new Func1<LPWareHouseFileTransferModel, LPDocumentModel>() {
                                @Override
                                public LPDocumentModel call(LPWareHouseFileTransferModel lpWareHouseFileTransferModel) {
                                    return docListViewModel.transferFileToDocument(lpWareHouseFileTransferModel);
                                }
                            })
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<LPDocumentModel>>() {
                                @Override
                                public void call(List<LPDocumentModel> lpDocumentModels) {
                                    wareHouseFileModels = lpDocumentModels;
                                    // The fetched list is always stored, but the display refreshes
                                    // only while warehouse mode is showing.
                                    if (type == TYPE_WAREHOUSE) {
                                        editFileModels.clear();
                                        displayFileModels.clear();
                                        displayFileModels.addAll(wareHouseFileModels);
                                        listener.showWareHouseFiles(displayFileModels);
                                    }
                                }
                            });

                }
            }
        });
        subscriptionOfDocList = docListViewModel.getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LPDocListViewModel.DocModel>>() {
                    @Override
                    public void call(List<LPDocListViewModel.DocModel> docModelList) {
                        // Each change rebuilds the added list from the document list and reapplies
                        // the current mode, which also drops any selection.
                        addedFileModels.clear();
                        addedFileModels.addAll(docListViewModel.getDocumentList());
                        removeWhiteBoard(addedFileModels);
                        editFileModels.clear();
                        if (type == TYPE_WAREHOUSE){
                            changeToWarehouse();
                        }else {
                            changeToAdded();
                        }
                    }
                });
        displayFileModels.clear();
        displayFileModels.addAll(wareHouseFileModels);
        listener.showWareHouseFiles(wareHouseFileModels);
    }

    /**
     * Only the first entry with a null ext is removed. The break right after list.remove keeps the
     * iterator from advancing over a list that was changed beneath it.
     */
    private void removeWhiteBoard(List<LPDocumentModel> lists){
        Iterator<LPDocumentModel> iter = lists.iterator();
        while (iter.hasNext()){
           LPDocumentModel model = iter.next();
            if (model.ext == null) {
                lists.remove(model);
                break;
            }
        }
    }

    public List<LPDocumentModel> getDisplayFileModels() {
        return displayFileModels;
    }

    /**
     * In added mode every shown item is already added, so this returns false to let those items be
     * selected for removal.
     */
    public boolean isAdded(LPDocumentModel documentModel) {
        if (type == TYPE_ADDED) {
            return false;
        }
        for (LPDocumentModel model : addedFileModels) {
            if (documentModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChosen(LPDocumentModel documentModel) {
        if (editFileModels.size() == 0) {
            return false;
        }
        for (LPDocumentModel model : editFileModels) {
            if (documentModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    public void chooseItem(int position) {
        LPDocumentModel documentModel = getDisplayFileModels().get(position);
        // In warehouse mode a tap on an item that is already added does nothing.
        if (type == TYPE_WAREHOUSE && isAdded(documentModel)) {
            //nothing
        } else {
            boolean haveed = false;
            for (LPDocumentModel model : editFileModels) {
                if (documentModel.equals(model)) {
                    haveed = true;
                    break;
                }
            }
            // A tap toggles the item: if an equal item is in the selection it is removed,
            // otherwise it is added. Either way the listener redraws that position.
            if (haveed) {
                editFileModels.remove(documentModel);
                listener.changeItem(position, documentModel);
            } else {
                editFileModels.add(documentModel);
                listener.changeItem(position, documentModel);
            }
            // The second argument is true exactly when the selection is empty.
            listener.changeBtn(getBtnText(editFileModels.size()), editFileModels.size() != 0 ? false : true);
        }

    }

    /**
     * The label is the mode's add or remove string, followed by the count in brackets when the
     * count is nonzero. For example, a count of 3 in warehouse mode gives the add string plus
     * "(3)", and a count of 0 gives the bare string.
     */
    private String getBtnText(int count) {
        String s = "";
        if (type == TYPE_WAREHOUSE) {
            s += getLPSDKContext().getContext().getResources().getString(R.string.lp_data_warehouse_add);
            if (count == 0) {
                return s;
            }
            s += ("(" + count + ")");
        } else {
            s += getLPSDKContext().getContext().getResources().getString(R.string.lp_data_warehouse_remove);
            if (count == 0) {
                return s;
            }
            s += ("(" + count + ")");
        }
        return s;
    }

    public void confirm() {
        // Warehouse mode sends one add request per selected document. Added mode sends one delete
        // request per selected id.
        if (type == TYPE_WAREHOUSE) {

            for (LPDocumentModel documentModel : editFileModels) {
                getLPSDKContext().getRoomServer().requestDocAdd(documentModel);
            }
        } else {
            for (LPDocumentModel documentModel : editFileModels) {
                getLPSDKContext().getRoomServer().requestDocDel(documentModel.id);
            }
        }
        editFileModels.clear();
        listener.changeBtn(getBtnText(0), true);
    }

    public void changeToWarehouse() {
        type = TYPE_WAREHOUSE;
        editFileModels.clear();
        displayFileModels.clear();
        displayFileModels.addAll(wareHouseFileModels);
        listener.showWareHouseFiles(displayFileModels);
    }

    public void changeToAdded() {
        type = TYPE_ADDED;
        editFileModels.clear();
        displayFileModels.clear();
        displayFileModels.addAll(addedFileModels);
        listener.showAddedFiles(displayFileModels);
    }

    public void stop() {
        LPRxUtils.unSubscribe(subscriptionOfDocList);
    }

    public interface LPWarehouseListener {
        void showWareHouseFiles(List<LPDocumentModel> files);

        void showAddedFiles(List<LPDocumentModel> documentModels);

        void changeItem(int position, LPDocumentModel documentModel);

        void changeBtn(String s, boolean flag);

        void closeDialog();
    }
}
