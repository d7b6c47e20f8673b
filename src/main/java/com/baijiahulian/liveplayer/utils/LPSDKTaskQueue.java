/*
 * Runs a chain of tasks one after another, kept as a doubly linked list behind a dummy head item
 * that never runs. Items can be appended only in the Initial state. start moves the cursor to the
 * first real item and runs it. Each item moves the queue on by calling setResult, setError or
 * setCancel, and the queue listener may pause the queue before the next item runs. Once the cursor
 * passes the last item the state becomes Completed, and stop cancels and detaches every item and
 * returns to Initial.
 */
package com.baijiahulian.liveplayer.utils;

public class LPSDKTaskQueue {

    public enum TaskQueueState {
        Initial,
        Started,
        Paused,
        Completed,
    }

    public interface LPTaskQueueListener {
        void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue);
        /**
         * Returning true after an item finishes leaves the cursor on that item and sets Paused; a
         * later resume then runs the item after it.
         */
        boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem item);
        void onTaskQueueFinished(LPSDKTaskQueue taskQueue);
    }

    public interface LPTaskItemListener {
        void onTaskShouldRun(LPSDKTaskQueue.TaskItem item);
        void onTaskCompleted(LPSDKTaskQueue.TaskItem item);
    }

    public abstract static class TaskItem<T> {
        private LPTaskItemListener listener;
        private T result;
        private LPError error;
        private TaskItem next;
        private TaskItem previous;
        private LPSDKTaskQueue parent;

        public TaskItem(LPTaskItemListener listener) {
            this.listener = listener;
        }

        public abstract void run();
        public void onCancel() {}

        /**
         * Reporting a result only moves the queue on if this item is attached and is the queue's
         * current item; reports from any other item are ignored.
         */
        public final void setResult(T result) {
            this.result = result;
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
         * onCancel runs before the parent is told, and cancelling the current item moves the queue
         * on exactly like a normal finish.
         */
        public final void setCancel() {
            onCancel();
            if (parent != null) {
                parent.setItemCancelled(this);
            }
        }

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
    }

    private TaskQueueState state;
    /**
     * Sentinel head item; its next is the first real task, and an empty queue has next null.
     */
    private TaskItem<Object> taskQueue;
    /**
     * While building, this points at the tail so appends go after it. Once started, it is the item
     * running or just finished, and it becomes null after the last item is passed.
     */
    private LPSDKTaskQueue.TaskItem pointTaskItem;
    private LPTaskQueueListener listener;
    private int mTaskCount;

    public LPSDKTaskQueue(LPTaskQueueListener listener) {
        state = TaskQueueState.Initial;
        mTaskCount = 0;
        this.listener = listener;
        taskQueue = new TaskItem<Object>(null) {
            @Override
            public void run() {

            }
        };
        pointTaskItem = taskQueue;
    }

    public TaskQueueState getState() {
        return state;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public <T> void addTaskItem(TaskItem<T> item) {
        // The cursor doubles as the tail pointer only while Initial, so appending later would link
        // the item after the running one instead of the end.
        if (state != TaskQueueState.Initial) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }

        // An item may be attached to only one queue at a time.
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }

        pointTaskItem.next = item;
        item.previous = pointTaskItem;
        item.next = null;
        item.parent = this;
        pointTaskItem = item;
        mTaskCount++;
    }

    public void start() {
        // A Paused queue falls through without rewinding, so it continues with the item after the
        // one it paused on.
        if (state == TaskQueueState.Started
                || state == TaskQueueState.Completed) return;
        if (state == TaskQueueState.Initial) {
            // Only a fresh start rewinds to the head and fires onTaskQueueShouldStart before the
            // first item runs.
            pointTaskItem = taskQueue;
            if (listener != null) listener.onTaskQueueShouldStart(this);
        }
        state = TaskQueueState.Started;
        // With no items, next is null and runTaskItem at once marks the queue Completed and
        // reports it finished.
        pointTaskItem = pointTaskItem.next;
        runTaskItem(pointTaskItem);
    }

    public void resume() {
        start();
    }

    /**
     * Forcing Initial makes start rewind to the head, so every item runs again, even after
     * Completed.
     */
    public void restart() {
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
        start();
    }

    public void stop() {
        pointTaskItem = taskQueue.next;
        while (pointTaskItem != null) {
            // Each item's links, parent and listener are cleared before setCancel, so the cancel
            // only calls onCancel and does not re-enter setItemFinish or fire item callbacks.
            TaskItem nextItem = pointTaskItem;
            pointTaskItem = pointTaskItem.next;
            nextItem.previous = null;
            nextItem.next = null;
            nextItem.parent = null;
            nextItem.result = null;
            nextItem.listener = null;
            nextItem.error = null;
            nextItem.setCancel();
        }
        taskQueue.next = null;
        mTaskCount = 0;
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
    }

    public LPSDKTaskQueue.TaskItem getPointTaskItem() {
        return pointTaskItem;
    }

    /**
     * A null item means the end of the chain was reached. An exception from run is only logged, so
     * unless the item already reported a result, the queue stays Started and waits on it.
     */
    private void runTaskItem(LPSDKTaskQueue.TaskItem item) {
        if (item == null) {
            state = TaskQueueState.Completed;
            if (listener != null) listener.onTaskQueueFinished(this);
        } else {
            if (item.listener != null) {
                item.listener.onTaskShouldRun(item);
            }
            try {
                item.run();
            } catch (Exception e) {
                LPLogger.e(e);
            }
        }
    }

    private void setItemFinish(LPSDKTaskQueue.TaskItem item) {
        // Guards against late or repeated reports: only the current item can move the cursor, and
        // after it moves a second report from the same item does nothing.
        if (pointTaskItem == item) {
            if (item.listener != null) { item.listener.onTaskCompleted(item); }
            boolean needPause = false;
            if (listener != null) { needPause = listener.areYouNeedPauseTheTaskQueue(this, item);}
            if (!needPause) {
                pointTaskItem = pointTaskItem.next;
                runTaskItem(pointTaskItem);
            } else {
                state = TaskQueueState.Paused;
            }
        }
    }

    private void setItemCancelled(LPSDKTaskQueue.TaskItem item) {
        setItemFinish(item);
    }
}
