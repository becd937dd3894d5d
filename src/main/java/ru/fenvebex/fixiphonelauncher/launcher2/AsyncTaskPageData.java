/*
 * Holds two callbacks and nothing else; the Type enum has no constants.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

/**
 * A page's work for AppsCustomizeAsyncTask: the callbacks run in the background and after it.
 */
class AsyncTaskPageData {
    enum Type {
    }

    AsyncTaskCallback doInBackgroundCallback;
    AsyncTaskCallback postExecuteCallback;
}
