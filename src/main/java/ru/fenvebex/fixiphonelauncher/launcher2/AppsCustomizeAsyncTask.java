/*
 * Runs one page's work on a worker thread. The AsyncTaskPageData passed to execute carries both
 * callbacks: the background callback receives this task and the data, and the same data object is
 * then handed to the post-execute callback on the UI thread.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.os.AsyncTask;
import android.os.Process;

class AppsCustomizeAsyncTask extends AsyncTask<AsyncTaskPageData, Void, AsyncTaskPageData> {

    int page;
    int threadPriority;
    AsyncTaskPageData.Type dataType;

    AppsCustomizeAsyncTask(int p, AsyncTaskPageData.Type type) {
        page = p;
        threadPriority = Process.THREAD_PRIORITY_DEFAULT;
        dataType = type;
    }

    protected AsyncTaskPageData doInBackground(AsyncTaskPageData... params) {
        if (params.length != 1) return null;

        params[0].doInBackgroundCallback.run(this, params[0]);
        return params[0];
    }

    protected void onPostExecute(AsyncTaskPageData result) {

        result.postExecuteCallback.run(this, result);
    }

    void setThreadPriority(int p) {
        threadPriority = p;
    }

    /**
     * setThreadPriority only records a value; it takes effect on whichever thread calls this
     * method.
     */
    void syncThreadPriority() {
        Process.setThreadPriority(threadPriority);
    }
}
