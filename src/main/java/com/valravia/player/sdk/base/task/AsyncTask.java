package com.valravia.player.sdk.base.task;

/**
 * The player SDK's background task: the platform AsyncTask under the SDK's own name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
