/*
 * Keeps the room's online student and assistant sets and republishes the full user list after
 * every change. Callers enqueue join, leave and clear messages from any thread; a single worker
 * thread started by the constructor takes them in order, updates the sets and emits a freshly
 * ordered list through the PublishSubject on that worker thread. destroy() interrupts the worker
 * and empties both sets.
 */
package com.zenberix.livecore.viewmodels.impl;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPConstants.LPUserType;
import com.zenberix.livecore.models.LPUserModel;
import com.zenberix.livecore.models.imodels.IUserModel;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

class LPUserHandler {

    private LPUserModel currentUser;
    private LPUserModel teacherUser;

    private PublishSubject<List<IUserModel>> mOnlineUserList;

    /**
     * Unbounded, so offer() in the sendMsg methods never blocks and in practice never rejects a
     * message.
     */
    private LinkedBlockingDeque<Message> mMessagesQueue = new LinkedBlockingDeque<>();
    private InnerThread mInnerThread;

    /**
     * One queued event: what holds an InnerThread WHAT_ code, and userModel stays null for a
     * clear.
     */
    private static final class Message {
        int what;
        LPUserModel userModel;
    }

    private class InnerThread extends Thread {

        static final int WHAT_USER_IN = 0;
        static final int WHAT_USER_OUT = 1;
        static final int WHAT_USER_CLEAR = 2;

        @Override
        public void run() {
            // Messages are handled one at a time: take() blocks until one is queued, and an
            // interrupt while waiting ends the loop through the InterruptedException branch.
            while (!isInterrupted()) {
                try {
                    Message msg = mMessagesQueue.take();
                    if (msg != null) {
                        switch (msg.what) {
                            case WHAT_USER_IN:
                                // Students and visitors join the student set; an assistant joins
                                // the assistant set unless its userId equals the current user's;
                                // any other type, such as a teacher, changes neither set but still
                                // triggers a publish.
                                if (msg.userModel.getType() == LPUserType.Student || msg.userModel.getType() == LPUserType.Visitor) {
                                    studentList.add(msg.userModel);
                                } else if (msg.userModel.getType() == LPUserType.Assistant) {
                                    if (!currentUser.getUserId().equals(msg.userModel.getUserId())) {
                                        assistantList.add(msg.userModel);
                                    }
                                }

                                break;
                            case WHAT_USER_OUT:
                                // Removal is tried on both sets because the message does not say
                                // which one holds the user; matching uses LPUserModel's equals and
                                // hashCode.
                                studentList.remove(msg.userModel);
                                assistantList.remove(msg.userModel);
                                break;
                            case WHAT_USER_CLEAR:
                                studentList.clear();
                                assistantList.clear();
                                break;
                        }
                        notifyListChange();
                    }
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }

    }

    /**
     * Field initializers run before the constructor body, so both sets exist by the time start()
     * launches the worker. The synchronized wrappers let getter callers read while the worker
     * writes, though iterating still needs a lock on the set.
     */
    private Set<LPUserModel> studentList = Collections.synchronizedSet(new HashSet<>());
    private Set<LPUserModel> assistantList = Collections.synchronizedSet(new HashSet<>());

    public LPUserHandler(LPUserModel current, LPUserModel teacher, PublishSubject<List<IUserModel>> list) {
        this.mOnlineUserList = list;
        this.currentUser = current;
        this.teacherUser = teacher;
        start();
    }

    /**
     * The published list runs: teacher, only when one is known and the current user is not a
     * teacher; assistants; the current user, unless a teacher; students. E.g. current student S,
     * teacher T, assistant A and students {S, B} give [T, A, S, B]; S is removed from the student
     * set first so it appears once.
     */
    private synchronized void notifyListChange() {
        List<IUserModel> userList = new ArrayList<>();

        if (teacherUser != null) {
            if (currentUser.type != LPUserType.Teacher) {
                userList.add(teacherUser);
            }
        }
        userList.addAll(assistantList);

        if (currentUser.type != LPConstants.LPUserType.Teacher) {
            userList.add(currentUser);
        }

        studentList.remove(currentUser);
        userList.addAll(studentList);

        mOnlineUserList.onNext((userList));
    }

    private void start() {
        // A worker that has already been started is interrupted before a new one replaces it.
        if (mInnerThread != null && mInnerThread.getState() != Thread.State.NEW) {
            mInnerThread.interrupt();
        }

        mInnerThread = new InnerThread();
        mInnerThread.start();
    }

    public void destroy() {
        if (mInnerThread != null) {
            mInnerThread.interrupt();
        }

        // The sets are cleared directly rather than through the queue, and no list is published
        // for this clear.
        studentList.clear();
        assistantList.clear();
    }

    /**
     * Returns the live shared set, not a copy.
     */
    public Set<LPUserModel> getAssistantList() {
        return assistantList;
    }

    public Set<LPUserModel> getStudentList() {
        return studentList;
    }

    public void sendMsgClearCache(){
        Message msg = new Message();
        msg.what = InnerThread.WHAT_USER_CLEAR;

        // The worker applies the clear in queue order, after any join or leave queued before it.
        mMessagesQueue.offer(msg);
    }

    public void sendMsgUserIn(LPUserModel lpUserModel) {
        Message msg = new Message();
        msg.what = InnerThread.WHAT_USER_IN;
        msg.userModel = lpUserModel;

        mMessagesQueue.offer(msg);
    }

    public void sendMsgUserOut(LPUserModel lpUserModel) {
        Message msg = new Message();
        msg.what = InnerThread.WHAT_USER_OUT;
        msg.userModel = lpUserModel;

        mMessagesQueue.offer(msg);
    }

    public void setTeacherUser(LPUserModel teacherUser) {
        // Takes effect at the next published list; this call emits nothing itself.
        this.teacherUser = teacherUser;
    }
}
