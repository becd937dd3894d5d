/*
 * Hands AppLauncherActivity its target through getApplicationPackname, a fixed package name
 * string.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

public class FixiJumperLauncherActivity extends AppLauncherActivity {
    private final String PACK_NAME = "com.KBProduction.FixiJumper";

    @Override
    String getApplicationPackname() {
        return PACK_NAME;
    }
}
