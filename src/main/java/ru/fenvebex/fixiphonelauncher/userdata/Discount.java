/*
 * Holds a private context and a long time field, with no methods.
 */
package ru.fenvebex.fixiphonelauncher.userdata;

import android.content.Context;

public class Discount {
    private Context mContext;
    private long mTime;
}
