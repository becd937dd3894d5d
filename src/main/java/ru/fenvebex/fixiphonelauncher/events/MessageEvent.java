/*
 * Carries a message text and a display duration. Constructors that take a resource id resolve the
 * string right away through the Context. The forms without a duration default it to
 * Toast.LENGTH_SHORT, and an explicit duration is stored unchanged.
 */
package ru.fenvebex.fixiphonelauncher.events;

import android.content.Context;
import android.widget.Toast;

public class MessageEvent {
    private CharSequence mMessage;
    private int mDuration;

    public MessageEvent(Context context, int messageId) {
        this(context.getString(messageId));
    }

    public MessageEvent(Context context, int messageId, int duration) {
        this(context.getString(messageId), duration);
    }

    public MessageEvent(String message) {
        this(message, Toast.LENGTH_SHORT);
    }

    public MessageEvent(CharSequence cs, int duration) {
        mMessage = cs;
        mDuration = duration;
    }

    public CharSequence getMessage() {
        return mMessage;
    }

    public int getDuration() {
        return mDuration;
    }
}
