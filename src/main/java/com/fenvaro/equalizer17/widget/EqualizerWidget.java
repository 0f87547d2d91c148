/*
 * Builds the equalizer widget's RemoteViews: a tap on the root opens MainActivity, the current
 * ThemeManager preset supplies two images, and a preset list is bound to MyRemoteViewsService for
 * its rows and to EqService for row clicks. getLayoutId and updateViews give AppWidgetBase the
 * layout and its contents. notifyPresetListChanged only makes the placed widgets reload the list's
 * data and does not rebuild any views.
 */
package com.fenvaro.equalizer17.widget;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import appwidget.AppWidgetBase;

import common.PendingIntents;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.equalizer.ui2.ThemeManager;
import model.EqualizerPreset;

import com.fenvaro.equalizer17.activity.MainActivity;
import com.fenvaro.equalizer17.service.EqService;


public class EqualizerWidget extends AppWidgetBase {
    private static EqualizerWidget instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EqualizerWidget getInstance() {
        if (instance == null) {
            synchronized (EqualizerWidget.class) {
                instance = new EqualizerWidget();
            }
        }
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.equalizerWidget;
    }

    @Override
    protected void updateViews(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(ViewIds.widgetRoot, PendingIntents.getActivityPendingIntent(context, MainActivity.class));
        EqualizerPreset currentPreset = ThemeManager.getInstance().getCurrentPreset();
        // A failure while setting the images is printed and swallowed, so bindRemoteAdapter below
        // still runs.
        try {
            views.setImageViewResource(ViewIds.widgetImage, currentPreset.bgRes);
            views.setImageViewResource(ViewIds.accentImage, currentPreset.accentRes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        bindRemoteAdapter(context,views);
    }

    private void bindRemoteAdapter(Context context, RemoteViews views){
        try {
            AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);
            // Finds every placed widget of this class by package name and runtime class name.
            int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));

            // When no widget is placed, nothing is bound and the list keeps no adapter or click
            // template.
            if (appIds != null && appIds.length > 0) {
                Intent clickIntent = new Intent(context, EqService.class);
                clickIntent.setAction("equalizer.bass.volume.boost.WIDGET_ITEM_CLICK_ACTION");
                // Only the first widget id is used, both here and for the adapter intent, so all
                // placed widgets share appIds[0].
                clickIntent.putExtra("appWidgetId", appIds[0]);

                // Template for list item clicks; mutable so each item's fill-in intent can be merged in.
                PendingIntent clickPendingIntent = PendingIntent.getService(context, 0,
                        clickIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                views.setPendingIntentTemplate(ViewIds.presetList, clickPendingIntent);

                // MyRemoteViewsService supplies the list rows, and the template above receives
                // their clicks.
                Intent serviceIntent = new Intent(context, MyRemoteViewsService.class);
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appIds[0]);
                views.setRemoteAdapter(ViewIds.presetList, serviceIntent);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes every placed widget's list fetch its data again, for example after the presets change.
     */
    public void notifyPresetListChanged(Context context){
        try {
            AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);
            int[] appIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));

            if (appIds != null && appIds.length > 0) {
                // Tells the widgets that the list's data has changed
                appWidgetManager.notifyAppWidgetViewDataChanged(appIds, ViewIds.presetList);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

}
