/*
 * Gives AppLauncherActivity a fixed package name to use, returned from getApplicationPackname.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

public class FixiPuzzleLauncherActivity extends AppLauncherActivity {
    private final String PACK_NAME = "com.KB_Production.questpuzzle";

    @Override
    String getApplicationPackname() {
        return PACK_NAME;
    }
}
