/*
 * Wraps a batch of PBMessageModel; LPChatViewModel drops batches whose list is null.
 */
package com.zenberix.pbvm.models;

import java.util.List;

/**
 * 回放特有
 */
public class PBMessageListModel extends BaseDataModel {

    public List<PBMessageModel> pbMessageModels;

}
