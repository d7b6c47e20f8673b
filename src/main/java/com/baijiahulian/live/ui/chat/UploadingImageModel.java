/*
 * Exposes a local image file as a chat image message sent by the given user. Only the sender, the
 * Image type and the file path carry data. Every other IMessageModel getter returns null or 0. A
 * separate integer status, starting at 0, is read and written through getStatus and setStatus.
 */
package com.baijiahulian.live.ui.chat;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPDataModel;
import com.zenberix.livecore.models.LPMessageDataModel;
import com.zenberix.livecore.models.imodels.IMessageModel;
import com.zenberix.livecore.models.imodels.IUserModel;

import java.util.Date;

class UploadingImageModel extends LPDataModel implements IMessageModel {

    private IUserModel self;
    private String filePath;
    /**
     * Starts at 0. This class gives its values no meaning and only stores what setStatus passes.
     */
    private int status = 0;

    UploadingImageModel(String filePath, IUserModel self){
        this.filePath = filePath;
        this.self = self;
    }

    //IMessageModel
    @Override
    public IUserModel getFrom() {
        return self;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return LPConstants.MessageType.Image;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getUrl() {
        // The URL is the local file path given to the constructor, not a remote address.
        return filePath;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public LPChatExtension getChatExtension() {
        return null;
    }

    @Override
    public Date getTimestamp() {
        return null;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public LPMessageDataModel getMessageDataModel() {
        return null;
    }

    //getter setter
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
