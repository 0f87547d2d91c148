/*
 * Tests the two home-screen widgets: the preset list, whose rows come from MyRemoteViewsService's
 * factory, and the volume widget, whose buttons start EqService. Row taps are simulated by merging
 * a row's fill-in intent into the click intent and passing the result to the service, either
 * directly through onStartCommand or by sending the widget's PendingIntent and starting the
 * recorded service. The preset list is checked both with the service running and with it stopped,
 * when rows come from PresetRepository.
 */
package com.fenvaro.equalizer17;

import static com.fenvaro.equalizer17.Effects.settle;
import static com.fenvaro.equalizer17.Effects.startService;
import static org.junit.Assert.assertArrayEquals;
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
import app.equalizer.repository.PresetRepository;
import settings.EqualizerStore;
import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shadow of the app-widget manager, shared by the helpers and the tests, used to create
     * widget instances and read their rendered views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private RemoteViewsService.RemoteViewsFactory presetRows() {
        // An EqualizerWidget instance is created before the factory; the factory is then taken
        // from a newly created service and given an empty intent.
        widgets.createWidget(EqualizerWidget.class, R.layout.equalizer_widget);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(MyRemoteViewsService.class).create().get()
                .onGetViewFactory(new Intent());
        // No widget host drives the factory here, so the test calls onCreate itself before asking
        // for rows.
        factory.onCreate();
        return factory;
    }

    private String rowName(RemoteViewsService.RemoteViewsFactory factory, int position) {
        // Each row's RemoteViews is inflated with no parent; its root is a TextView that holds the
        // preset's name.
        return ((TextView) factory.getViewAt(position).apply(app, null)).getText().toString();
    }

    private static Intent fillIn(RemoteViews row) {
        Intent fillIn = null;
        // Reads the framework's private action list of the RemoteViews and takes the fill-in
        // intent from its SetOnClickResponse action; if several are present the last one wins, and
        // it returns null if there are none.
        for (Object action : (List<?>) ReflectionHelpers.getField(row, "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        return fillIn;
    }

    @Test
    public void presetWidgetListsThePresetsAndARowAppliesItsPreset() {
        EqService service = startService();
        RemoteViewsService.RemoteViewsFactory factory = presetRows();
        assertEquals(service.getPresets().size(), factory.getCount());
        assertEquals(service.getPresets().get(3).getName(), rowName(factory, 3));

        // Builds the intent the list's click template would carry, merges in row 3's extras, and
        // hands it to the running service with start id 2.
        Intent click = new Intent(app, EqService.class).setAction("equalizer.bass.volume.boost.WIDGET_ITEM_CLICK_ACTION");
        click.fillIn(fillIn(factory.getViewAt(3)), 0);
        service.onStartCommand(click, 0, 2);
        assertEquals(3, service.getSelectedIndex());
        assertEquals(service.getPresets().get(3).getName(), service.getCurrentPresetName());
    }

    @Test
    public void withoutTheServiceTheRowsAreTheStoredPresetsAndARowStartsIt() throws Exception {
        if (EqService.getInstance() != null) {
            EqService.getInstance().onDestroy(); // left running by an earlier test in this process
            settle();
        }
        // With no service running, the rows match the presets stored in PresetRepository, in the
        // same order.
        RemoteViewsService.RemoteViewsFactory factory = presetRows();
        List<EqPreset> stored = new PresetRepository(app).getAll();
        assertEquals(stored.size(), factory.getCount());
        assertEquals(stored.get(3).getName(), rowName(factory, 3));

        // FLAG_NO_CREATE returns only a PendingIntent that already exists with the same request
        // code and intent; FLAG_MUTABLE lets send() merge the row's fill-in extras into it.
        PendingIntent template = PendingIntent.getService(app, 0,
                new Intent(app, EqService.class).setAction("equalizer.bass.volume.boost.WIDGET_ITEM_CLICK_ACTION"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        template.send(app, 0, fillIn(factory.getViewAt(3)));
        Intent started = shadowOf(app).getNextStartedService();
        // Starting the service from the recorded intent with start id 1 applies preset 3 and
        // stores its band levels.
        EqService service = Robolectric.buildService(EqService.class, started).create().startCommand(0, 1).get();
        assertEquals(3, service.getSelectedIndex());
        assertEquals(stored.get(3).getName(), service.getCurrentPresetName());
        assertArrayEquals(stored.get(3).getBandLevels(), EqualizerStore.getBandLevels(app));
    }

    @Test
    public void volumeButtonsStartTheServiceAndTheLevelShows() throws Exception {
        EqService service = startService();
        int id = widgets.createWidget(VolumeWidget.class, R.layout.volume_widget);
        // The request code 150 and action must match the widget's own button, because
        // FLAG_NO_CREATE does not create a new PendingIntent.
        PendingIntent button = PendingIntent.getService(app, 150,
                new Intent(app, EqService.class).setAction("equalizer.bass.volume.boost.NOTIFY_LEVEL_ACTION"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertTrue(shadowOf(button).isService());
        button.send();
        Intent started = shadowOf(app).getNextStartedService();
        // The recorded start is passed on to the running service; the boost is stored as 50 and
        // the widget's label reads "150%".
        service.onStartCommand(started, 0, 2);
        settle();
        assertEquals(50, Prefs.getBoostLevel(app));
        assertEquals("150%", ((TextView) widgets.getViewFor(id).findViewById(R.id.levelText)).getText().toString());

        // Setting the level on the service directly also refreshes the widget, which then reads
        // "60%".
        service.setVolumeLevel(60);
        settle();
        assertEquals("60%", ((TextView) widgets.getViewFor(id).findViewById(R.id.levelText)).getText().toString());
    }
}
