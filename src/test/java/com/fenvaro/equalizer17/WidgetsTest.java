package com.fenvaro.equalizer17;

import static com.fenvaro.equalizer17.Effects.settle;
import static com.fenvaro.equalizer17.Effects.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.fenvaro.equalizer17.service.EqService;
import com.fenvaro.equalizer17.widget.EqualizerWidget;
import com.fenvaro.equalizer17.widget.MyRemoteViewsService;
import com.fenvaro.equalizer17.widget.VolumeWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.equalizer.model.EqPreset;
import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void presetWidgetListsThePresetsAndARowAppliesItsPreset() {
        EqService service = startService();
        widgets.createWidget(EqualizerWidget.class, R.layout.equalizer_widget);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(MyRemoteViewsService.class).create().get()
                .onGetViewFactory(new Intent());
        factory.onCreate();
        assertEquals(service.getPresets().size(), factory.getCount());

        RemoteViews row = factory.getViewAt(3);
        TextView name = (TextView) row.apply(app, null);
        assertEquals(((EqPreset) service.getPresets().get(3)).getName(), name.getText().toString());
        Intent fillIn = null;
        for (Object action : (List<?>) ReflectionHelpers.getField(row, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        Intent click = new Intent(app, EqService.class).setAction("equalizer.bass.volume.boost.WIDGET_ITEM_CLICK_ACTION");
        click.fillIn(fillIn, 0);
        service.onStartCommand(click, 0, 2);
        assertEquals(3, service.getSelectedIndex());
        assertEquals(((EqPreset) service.getPresets().get(3)).getName(), service.getCurrentPresetName());
    }

    @Test
    public void volumeButtonsStartTheServiceAndTheLevelShows() throws Exception {
        EqService service = startService();
        int id = widgets.createWidget(VolumeWidget.class, R.layout.volume_widget);
        PendingIntent button = PendingIntent.getService(app, 150,
                new Intent(app, EqService.class).setAction("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertTrue(shadowOf(button).isService());
        button.send();
        Intent started = shadowOf(app).getNextStartedService();
        service.onStartCommand(started, 0, 2);
        settle();
        assertEquals(50, Prefs.getBoostLevel(app));
        assertEquals("150%", ((TextView) widgets.getViewFor(id).findViewById(R.id.levelText)).getText().toString());

        service.setVolumeLevel(60);
        settle();
        assertEquals("60%", ((TextView) widgets.getViewFor(id).findViewById(R.id.levelText)).getText().toString());
    }
}
