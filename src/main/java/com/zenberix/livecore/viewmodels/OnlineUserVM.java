/*
 * Online user contract: a Flowable pushes the whole user list on change, getUser and getUserById
 * read single users, and loadMoreUser fetches further users.
 */
package com.zenberix.livecore.viewmodels;

import com.zenberix.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 在线用户功能 viewModel 接口
 */
public interface OnlineUserVM {

    /**
     * 在线用户列表发生变化的 Observable
     *
     * @return IUserModel
     */
    Flowable<List<IUserModel>> getObservableOfOnlineUser();

    /** 当前用户总数量*/
    int getUserCount();

    IUserModel getUser(int index);

    IUserModel getUserById(String uid);

    /**
     * 拉取更多在线用户
     */
    void loadMoreUser();

    int getStudyingCount();

    /**
     * 资源回收 destroy
     */
    void destroy();
}
