/*
 * ItemInfo subclass that adds only one field, a ComponentName.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.content.ComponentName;

class PendingAddItemInfo extends ItemInfo {

    ComponentName componentName;
}
