/*
 * Records a status transition as two int codes, old and new, stored without interpretation or
 * validation. The constructor takes the old code first, while the getters list the new one first.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class UserStatusChangedEvent {
    private int mOldUserStatus;
    private int mNewUserStatus;

    public UserStatusChangedEvent(int oldUserStatus, int newUserStatus) {
        mOldUserStatus = oldUserStatus;
        mNewUserStatus = newUserStatus;
    }

    public int getNewUserStatus() {
        return mNewUserStatus;
    }

    public int getOldUserStatus() {
        return mOldUserStatus;
    }

    @Override
    public String toString() {
        return "UserStatusChangedEvent{" +
                "mOldUserStatus=" + mOldUserStatus +
                ", mNewUserStatus=" + mNewUserStatus +
                '}';
    }
}
