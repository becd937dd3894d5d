/*
 * Declares a content view getter and prepare, start, step and end hooks for launcher transitions,
 * with animated and toWorkspace flags and a step value.
 */
package ru.fenvebex.fixiphonelauncher.launcher2;

import android.view.View;

interface LauncherTransitionable {

    View getContent();

    void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace);

    void onLauncherTransitionStep(Launcher l, float t);

    void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace);
}
