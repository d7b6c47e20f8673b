package com.baijiahulian.liveplayer;

import com.baijiahulian.liveplayer.utils.LPError;

/**
 * Every enterRoom and enterRoomQuick call in LivePlayerSDK reports through this method, with
 * success=false and a non-null error, or success=true and a null error.
 */
public interface LPErrorListener {
    /**
     * 房间进入情况代理
     *
     * @param success YES:成功进入房间; NO:未成功进入房间
     * @param error   当失败情况发生时, error需要返回错误提示
     */
    void LPRoomCompletion(boolean success, LPError error);
}
