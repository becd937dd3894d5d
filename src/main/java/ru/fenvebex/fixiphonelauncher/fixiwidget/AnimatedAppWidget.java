package ru.fenvebex.fixiphonelauncher.fixiwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * {@link AppWidgetProvider} for the home screen widget. Updates are delegated to
 * {@link WidgetUpdateService}.
 */
public class AnimatedAppWidget extends AppWidgetProvider {

    /**
     * appWidgetIds is not passed on, so one basic update serves every instance of this widget.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.startBasicUpdate(context);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

}
