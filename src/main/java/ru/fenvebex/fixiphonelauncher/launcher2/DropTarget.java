/*
 * An empty interface whose nested DragObject class has no members.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

/**
 * Receives drops; there is no drag and drop here, only the drag object type DragSource names.
 */
interface DropTarget {
    class DragObject {
    }
}
