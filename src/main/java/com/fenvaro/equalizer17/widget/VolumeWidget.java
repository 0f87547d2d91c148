/*
 * Builds the volume widget. A tap on the root opens MainActivity, and four buttons send EqService
 * a level action with 60, 100, 150 or 200. The current level from EqTracker is shown as a
 * percentage. When the level equals a button's value, that button gets the preset's selected icon
 * and label colour. AppWidgetBase gets the layout and contents through getLayoutId and
 * updateViews.
 */
package com.fenvaro.equalizer17.widget;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import appwidget.AppWidgetBase;

import common.PendingIntents;

import control.EqTracker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.equalizer.ui2.ThemeManager;
import model.EqualizerPreset;

import com.fenvaro.equalizer17.activity.MainActivity;
import com.fenvaro.equalizer17.service.EqService;


public class VolumeWidget extends AppWidgetBase {
    private static VolumeWidget instance;

    /**
     * Chooses the selected or normal colour resource from the preset and turns it into a colour
     * value with ContextCompat, since setTextColor takes a colour and not a resource id.
     */
    private int pickTextColor(Context context, EqualizerPreset preset, boolean selected) {
        return ContextCompat.getColor(context, selected ? preset.selectedTextColor : preset.textColor);
    }

    /**
     * Returns a drawable resource id, which setImageViewResource takes as it is.
     */
    private int pickIconResource( EqualizerPreset preset, boolean selected) {
        return selected ? preset.selectedIconRes : preset.iconRes;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static VolumeWidget getInstance() {
        if (instance == null) {
            synchronized (VolumeWidget.class) {
                instance = new VolumeWidget();
            }
        }
        return instance;
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.volumeWidget;
    }

    /**
     * The four intents differ only in the "level" extra, which PendingIntent matching ignores. The
     * level is also passed as the request code, so each button keeps its own PendingIntent.
     */
    private PendingIntent createLevelIntent(Context context, int level) {
        Intent intent = new Intent(context, EqService.class);
        intent.setAction("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION");
        intent.putExtra("level", level);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
        // request code, so each button keeps sending its own level.
        return PendingIntent.getService(context, level, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void updateViews(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(ViewIds.widgetRoot, PendingIntents.getActivityPendingIntent(context, MainActivity.class));
        views.setOnClickPendingIntent(ViewIds.level60Button, createLevelIntent(context, 60));
        views.setOnClickPendingIntent(ViewIds.level100Button, createLevelIntent(context, 100));
        views.setOnClickPendingIntent(ViewIds.level150Button, createLevelIntent(context, 150));
        views.setOnClickPendingIntent(ViewIds.level200Button, createLevelIntent(context, 200));
        EqualizerPreset currentPreset = ThemeManager.getInstance().getCurrentPreset();
        // Every comparison below checks this value exactly against 60, 100, 150 and 200.
        int level = EqTracker.getCurrentLevel();
        // For example, 150 gives "150%", while 0 or any negative level gives "close".
        String title = level > 0 ? level + "%" :"close";
        // If any setter throws, the exception is printed and the setters after it in this block
        // are skipped.
        try {
            views.setImageViewResource(ViewIds.widgetImage, currentPreset.headerRes);
            views.setTextViewText(ViewIds.levelText, title);
            views.setTextColor(ViewIds.levelText, ContextCompat.getColor(context, currentPreset.textPrimaryColor));
            // For example, at level 100 only the 100 icon uses selectedIconRes. A level such as 80
            // matches no button, so all four icons stay normal.
            views.setImageViewResource(ViewIds.level60Icon, pickIconResource(currentPreset, level == 60));
            views.setImageViewResource(ViewIds.level100Icon, pickIconResource(currentPreset, level == 100));
            views.setImageViewResource(ViewIds.level150Icon, pickIconResource(currentPreset, level == 150));
            views.setImageViewResource(ViewIds.level200Icon, pickIconResource(currentPreset, level == 200));

            views.setTextColor(ViewIds.level60Label, pickTextColor(context, currentPreset, level == 60));
            views.setTextColor(ViewIds.level100Label, pickTextColor(context, currentPreset, level == 100));
            views.setTextColor(ViewIds.level150Label, pickTextColor(context, currentPreset, level == 150));
            views.setTextColor(ViewIds.level200Label, pickTextColor(context, currentPreset, level == 200));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
