/*
 * Interface for a page of child views, read and removed by index.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.view.View;

interface Page {

    int indexOfChildOnPage(View v);

    int getPageChildCount();

    View getChildOnPageAt(int i);

    void removeAllViewsOnPage();

    void removeViewOnPageAt(int i);
}
