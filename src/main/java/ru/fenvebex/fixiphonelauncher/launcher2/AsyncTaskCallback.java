/*
 * Callback run by AppsCustomizeAsyncTask with itself and its page data.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

interface AsyncTaskCallback {
    void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data);
}
