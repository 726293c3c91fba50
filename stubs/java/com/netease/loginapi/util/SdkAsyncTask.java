/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/** SDK的异步任务，可排入并发线程池执行 */
public abstract class SdkAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected static final Executor threadPoolExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
}
