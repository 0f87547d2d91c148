/*
 * Builds the equalizer service's custom notification: a collapsed view with title, boost summary
 * and close button, and an expanded view with four fixed boost-level buttons, previous and next
 * preset controls and the current level. Each buildNotification call recreates both RemoteViews,
 * wires their click broadcasts, reads the current level and preset name from EqTracker, and styles
 * icons and text from ThemeManager's current preset.
 */
package app.equalizer.ui2;

import helper.BitmapProvider;

import utils.ThemeUtils;

import common.PendingIntents;
import common.ServiceNotification;

import model.EqualizerPreset;

import control.EqTracker;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenvaro.equalizer17.activity.MainActivity;

public class EqualizerNotification extends ServiceNotification {
    /**
     * Both views are null until buildNotification creates them, so applyTextColor must only run
     * after that.
     */
    private RemoteViews collapsedView;
    private RemoteViews expandedView;

    public EqualizerNotification(Service service) {
        super(service);
    }

    @Override
    protected CharSequence getNotificationTitle() {
        return "Equalizer";
    }

    /**
     * The selected variant marks the button whose level matches the current boost level.
     */
    private int presetIconRes(EqualizerPreset preset, boolean selected) {
        if (selected) return preset.selectedIconRes;
        return preset.iconRes;
    }

    /**
     * The level goes into the broadcast as the "level" extra and is also passed as the helper's
     * second argument, so each of the four buttons builds its intent with a different value: 60,
     * 100, 150 or 200.
     */
    private PendingIntent createLevelPendingIntent(int level) {
        Intent intent = new Intent("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION");
        intent.putExtra("level", level);
        return PendingIntents.getBroadcastPendingIntent(service, level, intent);
    }

    /**
     * Both preset fields are used as color resource ids and resolved through ContextCompat against
     * the service.
     */
    private int presetTextColor(EqualizerPreset preset, boolean selected) {
        return ContextCompat.getColor(service, selected ? preset.selectedTextColor : preset.textColor);
    }

    private void applyTextColor(int color) {
        collapsedView.setTextColor(ViewIds.title, color);
        collapsedView.setTextColor(ViewIds.summary, color);
        expandedView.setTextColor(ViewIds.type, color);
        expandedView.setTextColor(ViewIds.label, color);
        expandedView.setTextColor(ViewIds.level, color);
    }

    @Override
    protected void buildNotification(Context context, NotificationCompat.Builder builder) {
        // Fresh views are created on every build, replacing any left from a previous call.
        collapsedView = new RemoteViews(service.getPackageName(), LayoutIds.notification);
        expandedView = new RemoteViews(service.getPackageName(), LayoutIds.notification_big);

        collapsedView.setOnClickPendingIntent(ViewIds.close,
                PendingIntents.getActionPendingIntent(context, "equalizer.bass.volume.boost.NOTIFY_CLOSE_ACTION"));

        expandedView.setOnClickPendingIntent(ViewIds.close,
                PendingIntents.getActionPendingIntent(context, "equalizer.bass.volume.boost.NOTIFY_CLOSE_ACTION"));
        expandedView.setOnClickPendingIntent(ViewIds.preset_1,
                createLevelPendingIntent(60));
        expandedView.setOnClickPendingIntent(ViewIds.preset_2,
                createLevelPendingIntent(100));
        expandedView.setOnClickPendingIntent(ViewIds.preset_3,
                createLevelPendingIntent(150));
        expandedView.setOnClickPendingIntent(ViewIds.preset_4,
                createLevelPendingIntent(200));
        expandedView.setOnClickPendingIntent(ViewIds.prev, PendingIntents.getActionPendingIntent(context, "equalizer.bass.volume.boost.NOTIFY_PREV_PRESET_ACTION"));
        expandedView.setOnClickPendingIntent(ViewIds.next, PendingIntents.getActionPendingIntent(context, "equalizer.bass.volume.boost.NOTIFY_NEXT_PRESET_ACTION"));
        // The collapsed header is hidden from Build.VERSION_CODES.S onward and shown on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            collapsedView.setViewVisibility(ViewIds.header, View.GONE);
        } else {
            collapsedView.setViewVisibility(ViewIds.header, View.VISIBLE);
        }
        // One theme-resolved color is applied to the text in both views and also passed to
        // BitmapProvider when drawing the previous and next button images.
        int color = ThemeUtils.resolveColor(service, LayoutIds.notification, ViewIds.title);
        applyTextColor(color);

        expandedView.setImageViewBitmap(ViewIds.prev, BitmapProvider.instance.getBitmap(service, DrawableIds.bass_boost_notify_prev_bg_detail, color));
        expandedView.setImageViewBitmap(ViewIds.next, BitmapProvider.instance.getBitmap(service, DrawableIds.bass_boost_notify_next_bg_detail, color));

        int level = EqTracker.getBoostLevel();
        String presetName = EqTracker.getPresetName();

        EqualizerPreset currentPreset = ThemeManager.getInstance().getCurrentPreset();
        // The preset string ends in its own separator and is followed directly by the level, e.g.
        // level 150 gives "Volume boost: 150%".
        collapsedView.setTextViewText(ViewIds.summary, service.getResources().getString(StyleIds.preset) + level + "%");

        expandedView.setTextViewText(ViewIds.level, level + "%");
        // A button is highlighted only on an exact level match: at level 150 the third icon and
        // text get the selected variants and the other three the plain ones, while a level such as
        // 120 highlights none.
        expandedView.setImageViewResource(ViewIds.preset_icon_1, presetIconRes(currentPreset, level == 60));
        expandedView.setImageViewResource(ViewIds.preset_icon_2, presetIconRes(currentPreset, level == 100));
        expandedView.setImageViewResource(ViewIds.preset_icon_3, presetIconRes(currentPreset, level == 150));
        expandedView.setImageViewResource(ViewIds.preset_icon_4, presetIconRes(currentPreset, level == 200));

        expandedView.setTextColor(ViewIds.preset_text_1, presetTextColor(currentPreset, level == 60));
        expandedView.setTextColor(ViewIds.preset_text_2, presetTextColor(currentPreset, level == 100));
        expandedView.setTextColor(ViewIds.preset_text_3, presetTextColor(currentPreset, level == 150));
        expandedView.setTextColor(ViewIds.preset_text_4, presetTextColor(currentPreset, level == 200));

        // The equalizer string is joined directly to the preset name, with no separator added
        // here.
        collapsedView.setTextViewText(ViewIds.title, service.getResources().getString(StyleIds.equalizer) + presetName);

        expandedView.setTextViewText(ViewIds.type, presetName);

        // Auto-cancel is off, so tapping the notification to open MainActivity does not dismiss
        // it.
        this.builder.setSmallIcon(DrawableIds.ic_app).setContentIntent(PendingIntents.getActivityPendingIntent(context, MainActivity.class))
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView);
    }
}
