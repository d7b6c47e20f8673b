/*
 * Runs a chain of tasks one at a time, in order, as a doubly linked list that starts from a
 * sentinel head item that never runs. A cursor, pointTaskItem, marks the tail while tasks are
 * being added and the current task once the queue has started. start moves the cursor off the
 * sentinel and runs the first task. That task's run must end by calling setResult, setError or
 * setCancel. Each of these reports back through setItemFinish, which asks the queue listener
 * whether to pause and otherwise moves the cursor on and runs the next task. A null next item
 * marks the queue Completed and fires onTaskQueueFinished.
 */
package com.zenberix.livecore.utils;

import com.zenberix.livecore.context.LPError;

public class LPSDKTaskQueue {

    public interface LPTaskQueueListener {

        void onItemStart(LPSDKTaskQueue self, TaskItem item);

        void onTaskQueueShouldStart(LPSDKTaskQueue self);

        void onTaskQueueFinished(LPSDKTaskQueue self);

        boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue self, TaskItem item);

    }

    public interface LPTaskItemListener {

        void onTaskShouldRun(TaskItem item);

        void onTaskCompleted(TaskItem item);

    }

    public enum TaskQueueState {
        Initial, Started, Paused, Completed
    }

    /**
     * List node; parent, previous and next are set when the item is added to a queue, and stop
     * clears them.
     */
    public static abstract class TaskItem<T> {

        private LPSDKTaskQueue parent;
        private TaskItem previous;
        private TaskItem next;
        private LPTaskItemListener listener;
        private LPError error;
        private T result;


        public String tag;
        public String msg;

        public TaskItem(LPTaskItemListener listener) {
            this.listener = listener;
        }

        public abstract void run();

        public TaskItem getPreviousTaskItem() {
            return previous;
        }

        public TaskItem getNextTaskItem() {
            return next;
        }

        public T getResult() {
            return result;
        }

        public LPError getError() {
            return error;
        }

        public LPSDKTaskQueue getQueue() {
            return parent;
        }

        /**
         * Clears any earlier error; an item that belongs to no queue only stores the value.
         */
        public final void setResult(T result) {
            this.result = result;
            this.error = null;
            if (parent != null) {
                parent.setItemFinish(this);
            }
        }

        public final void setError(LPError error) {
            this.error = error;
            if (parent != null) {
                parent.setItemFinish(this);
            }
        }

        /**
         * The onCancel hook runs before the queue is told, and the queue then treats cancellation
         * as an ordinary completion and moves on.
         */
        public final void setCancel() {
            onCancel();
            if (parent != null) {
                parent.setItemCancelled(this);
            }
        }

        public void onCancel() {

        }

    }

    private TaskQueueState state = TaskQueueState.Initial;
    /**
     * Sentinel head; its next is the first real task, and start and restart return the cursor
     * here.
     */
    private TaskItem<Object> taskQueue;
    private TaskItem pointTaskItem;
    private LPTaskQueueListener listener;

    /**
     * Every add method raises this count; no method shown lowers it, and stop leaves it unchanged.
     */
    private int mTaskCount = 0;

    public LPSDKTaskQueue(LPTaskQueueListener listener) {
        this.listener = listener;
        taskQueue = new TaskItem<Object>(null) {
            @Override
            public void run() {

            }
        };
        taskQueue.msg = "正在进入教室";
        pointTaskItem = taskQueue;
    }

    /**
     * A null item means the chain has ended. onTaskShouldRun is called outside the try, so its
     * exceptions reach the caller. An exception from onItemStart or run is logged and swallowed,
     * and the cursor stays on that item until retry runs it again.
     */
    private void runTaskItem(TaskItem item) {

        if (item == null) {
            state = TaskQueueState.Completed;
            if (listener != null) {
                listener.onTaskQueueFinished(this);
            }
            return;
        }

        if (item.listener != null) {
            item.listener.onTaskShouldRun(item);
        }

        try {
            if (listener != null) {
                listener.onItemStart(this, item);
            }
            item.run();
        } catch (Exception e) {
            LPLogger.e(e);
        }

    }

    private void setItemCancelled(TaskItem item) {
        setItemFinish(item);
    }

    private void setItemFinish(TaskItem item) {

        // Completions from any item other than the cursor are ignored, for example a late
        // setResult after stop has reset the queue.
        if (pointTaskItem != item) {
            return;
        }

        if (item.listener != null) {
            item.listener.onTaskCompleted(item);
        }

        boolean shouldPause = false;
        if (listener != null) {
            shouldPause = listener.areYouNeedPauseTheTaskQueue(this, item);
        }
        // When pausing, the cursor stays on the finished item, so the next start (through resume)
        // moves on to the item after it.
        if (shouldPause) {
            state = TaskQueueState.Paused;
        } else {
            pointTaskItem = pointTaskItem.next;
            // If run finishes synchronously, this recursion runs the whole chain on one call
            // stack.
            runTaskItem(pointTaskItem);
        }

    }

    /**
     * Appends after the cursor, which during setup is the tail; the cursor is moved to the new
     * item, so start must reset it to the sentinel. While paused the item is appended after the
     * last pending item and the cursor is left in place.
     */
    public <T> void addTaskItem(TaskItem<T> item) {
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        if (state == TaskQueueState.Paused) {
            addTaskItemAtEndOfQueueDuringProcessing(item);
            return;
        }
        pointTaskItem.next = item;
        item.previous = pointTaskItem;
        item.next = null;
        item.parent = this;
        // The new item becomes the tail, so the next add links after it in constant time.
        pointTaskItem = item;
        mTaskCount++;
    }

    /**
     * 队列插入新任务a,应该把a链接到currentItem(currentItem.next = a)之前连接的currentItem.next后面
     * 使得新任务立刻执行
     *
     * @param item
     * @param <T>
     */
    public <T> void insertTaskItemDuringProcessing(TaskItem<T> item) {
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        // Splices the item right after the cursor without moving the cursor; when paused it
        // therefore runs as soon as the queue resumes.
        item.next = pointTaskItem.next;
        pointTaskItem.next = item;
        item.previous = pointTaskItem;
        item.parent = this;
        mTaskCount++;
    }

    /**
     * 队列尾部插入新任务
     *
     * @param item
     * @param <T>
     */
    public <T> void addTaskItemAtEndOfQueueDuringProcessing(TaskItem<T> item) {
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        // Walks from the cursor to the tail, so the cost grows with the number of pending items.
        TaskItem pLast = pointTaskItem;
        while (pLast.next != null) {
            pLast = pLast.next;
        }
        pLast.next = item;
        item.previous = pLast;
        item.parent = this;
        mTaskCount++;
    }

    public int getIndexOfTask(TaskItem item) {
        int index = 0;
        TaskItem pItem = item;
        // Counts links back to the sentinel, so the sentinel is 0 and the third task added is 3.
        while (pItem.previous != null) {//去除topItem
            index++;
            pItem = pItem.previous;
        }
        return index;
    }

    public TaskItem getPointTaskItem() {
        return pointTaskItem;
    }

    public TaskQueueState getState() {
        return state;
    }

    public int getTaskCount(){
        return mTaskCount;
    }

    /**
     * Only sets the state; the running item is not interrupted, and addTaskItem then appends at
     * the end of the queue.
     */
    public void pause() {
        if (pointTaskItem == null) {
            return;
        }
        state = TaskQueueState.Paused;
    }

    public void restart () {
        // Rewinding to the sentinel and Initial makes start fire onTaskQueueShouldStart and run
        // again from the first task; earlier results are not cleared.
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
        start();
    }

    public void resume() {
        // From Paused, start skips the Initial branch and moves on from the cursor; from Started
        // or Completed it does nothing.
        start();
    }

    public void retry() {
        // Reruns the cursor item directly, with no state check.
        pointTaskItem.error = null;
        runTaskItem(pointTaskItem);
    }

    public void start() {

        if (state == TaskQueueState.Started) {
            return;
        }

        if (state == TaskQueueState.Completed) {
            return;
        }

        if (state == TaskQueueState.Initial) {
            // Needed because addTaskItem leaves the cursor at the tail.
            pointTaskItem = taskQueue;
            if (listener != null) {
                listener.onTaskQueueShouldStart(this);
            }
        }

        state = TaskQueueState.Started;

        // With no tasks the sentinel's next is null, so the queue completes at once and fires
        // onTaskQueueFinished.
        pointTaskItem = pointTaskItem.next;
        runTaskItem(pointTaskItem);

    }

    public void stop() {

        pointTaskItem = taskQueue.next;

        //Free Memory
        while (pointTaskItem != null) {
            TaskItem item = pointTaskItem;
            pointTaskItem = pointTaskItem.next;
            item.previous = null;
            item.next = null;
            // Because parent is cleared first, the setCancel below only runs the onCancel hook and
            // does not re-enter setItemFinish.
            item.parent = null;
            item.result = null;
            item.listener = null;
            item.error = null;
            item.setCancel();
        }

        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;

    }

}
