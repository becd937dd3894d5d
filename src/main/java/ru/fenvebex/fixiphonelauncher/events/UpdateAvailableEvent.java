/*
 * Carries a new version number as a plain int; nothing here compares it with any installed
 * version.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class UpdateAvailableEvent {
    private int mNewVersion;

    public UpdateAvailableEvent(int newVersion) {
        mNewVersion = newVersion;
    }

    public int getNewVersion() {
        return mNewVersion;
    }

    @Override
    public String toString() {
        return "UpdateAvailableEvent{" +
                "mNewVersion=" + mNewVersion +
                '}';
    }
}
