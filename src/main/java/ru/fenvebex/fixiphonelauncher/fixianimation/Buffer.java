/*
 * Double buffer of two BufferComponents. One is read as the front frame while the other, the back,
 * can be filled. flip swaps their roles by toggling a single flag, so no bitmap is moved or
 * copied.
 */
package ru.fenvebex.fixiphonelauncher.fixianimation;

import android.content.Context;

public class Buffer {

    private BufferComponent[] mBufferComponents = null;
    /**
     * False makes index 0 the front and 1 the back; each flip inverts both, so the two indices
     * always differ.
     */
    private boolean mLastIsFront = false;

    public Buffer(Context context) {
        mBufferComponents = new BufferComponent[]{
            new BufferComponent(context),
            new BufferComponent(context)
        };
    }

    protected int getFrontIndex() {
        return mLastIsFront ? 1 : 0;
    }

    protected int getBackIndex() {
        return mLastIsFront ? 0 : 1;
    }

    public void flip() {
        mLastIsFront = !mLastIsFront;
    }

    public BufferComponent getFrontFrame() {
        return mBufferComponents[getFrontIndex()];
    }

    public BufferComponent getBackFrame() {
        return mBufferComponents[getBackIndex()];
    }

    public void destroy() {
        for (BufferComponent bufferComponent : mBufferComponents) {
            bufferComponent.destroy();
        }
    }
}
