package ru.fenvebex.fixiphonelauncher.launcher2;

import android.view.View;

/**
 * Implemented by views that start drags and need drop or fling-to-delete results.
 */
public interface DragSource {
    /**
     * This method is called when a drag has been completed
     */
    void onDropCompleted(View response, DropTarget.DragObject d, boolean wasDeferred, boolean success);

    void onFlingToDeleteCompleted();
    boolean supportsFlingToDelete();
}
