/*
 * Supplies AppLauncherActivity with a constant package name via getApplicationPackname.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

public class FixiScopeLauncherActivity extends AppLauncherActivity {
    private final String PACK_NAME = "com.kbpro.fixiscope";

    @Override
    String getApplicationPackname() {
        return PACK_NAME;
    }
}
