/*
 * Robolectric tests of the equalizer panel's preset popup and its save, rename and delete dialogs.
 * Before each test theme 1 is set, EqService started, MainActivity set up and the equalizer panel
 * unfolded. openPopup taps the preset label, takes the popup from the fragment's "presetPopup"
 * field and lays out its list at 600 × 900 so rows can be found by position. Results are checked
 * in the service's preset list, in PresetRepository's stored presets and in the label text.
 */
package com.fenvaro.equalizer17;

import static com.fenvaro.equalizer17.Effects.effect;
import static com.fenvaro.equalizer17.Effects.settle;
import static com.fenvaro.equalizer17.Effects.startService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.equalizer17.activity.MainActivity;
import com.fenvaro.equalizer17.service.EqService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.equalizer.model.EqPreset;
import app.equalizer.repository.PresetRepository;
import app.equalizer.ui2.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EqService service;
    private Fragment equalizer;

    @Before
    public void openEqualizerPanel() {
        ThemeManager.getInstance().setCurrentIndex(app, 1);
        service = startService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The equalizer panel is a child fragment of "mainFragment", found by tag.
        equalizer = activity.getSupportFragmentManager().findFragmentByTag("mainFragment")
                .getChildFragmentManager().findFragmentByTag("equalizerFragment");
        click(equalizer.getView().findViewById(R.id.toggleHeader));
    }

    private static void click(View view) {
        view.performClick();
        settle();
    }

    private RecyclerView openPopup() {
        click(equalizer.getView().findViewById(R.id.presetText));
        PopupWindow popup = ReflectionHelpers.getField(equalizer, "presetPopup");
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.presetList);
        // Measured and laid out by hand at fixed sizes, because a RecyclerView creates row view
        // holders only during layout and row would otherwise find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A position with no laid-out holder makes this throw instead of returning null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog typeName(String name) {
        // The latest dialog is the one the last click opened; the name is typed, save is pressed,
        // and the dialog is returned so a caller can check whether it closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameInput)).setText(name);
        click(dialog.findViewById(R.id.saveButton));
        return dialog;
    }

    private String presetLabel() {
        return ((TextView) equalizer.getView().findViewById(R.id.presetText)).getText().toString();
    }

    @Test
    public void pickingAPresetSetsTheBands() {
        // The preset is read from the service's list at 4 before row 4 of the popup is clicked, so
        // the popup is expected to list presets in the service's order.
        EqPreset jazz = service.getPresets().get(4);
        click(row(openPopup(), 4).findViewById(R.id.presetName));
        Equalizer effect = effect("equalizer");
        for (short band = 0; band < 5; band++) {
            // Stored levels are in dB and the effect in millibels, so each is multiplied by 100: 5
            // dB is expected as 500 mB.
            assertEquals(jazz.getBandLevels()[band] * 100, effect.getBandLevel(band));
        }
        assertEquals(jazz.getName(), presetLabel());
        assertEquals(jazz.getName(), service.getCurrentPresetName());
    }

    @Test
    public void savingChecksTheNameAndStoresTheLevels() {
        // Preset 3 is applied first, so the levels saved later are its levels; band 2 is expected
        // to be stored as -1.
        service.applyPreset(3);
        settle();
        click(equalizer.getView().findViewById(R.id.customIndicator));
        // A blank name, an 80-character name and the existing name "Rock" are each refused with
        // their own toast.
        typeName("   ");
        assertEquals(app.getString(R.string.nameEmpty), ShadowToast.getTextOfLatestToast());
        typeName(new String(new char[80]).replace('\0', 'x'));
        assertEquals(app.getString(R.string.nameTooLong), ShadowToast.getTextOfLatestToast());
        typeName("Rock");
        assertEquals(app.getString(R.string.nameAlreadyExists), ShadowToast.getTextOfLatestToast());
        // Five stored presets show that none of the refused saves reached the store.
        assertEquals(5, new PresetRepository(app).getAll().size());

        // " Mine " is expected trimmed to "Mine", at index 0 in both the store and the service's
        // list, with the dialog closed.
        Dialog dialog = typeName(" Mine ");
        assertFalse(dialog.isShowing());
        List<EqPreset> stored = new PresetRepository(app).getAll();
        assertEquals("Mine", stored.get(0).getName());
        assertEquals(-1, stored.get(0).getBandLevels()[2]);
        assertEquals("Mine", service.getPresets().get(0).getName());
        assertEquals("Mine", presetLabel());
    }

    @Test
    public void renamingChangesTheListedName() {
        // The edit button of row 1 opens the name dialog; the new name must reach both the
        // service's list and the store at the same index.
        click(row(openPopup(), 1).findViewById(R.id.presetEdit));
        typeName("Concert");
        assertEquals("Concert", service.getPresets().get(1).getName());
        assertEquals("Concert", new PresetRepository(app).getAll().get(1).getName());
    }

    @Test
    public void onlyUserPresetsCanBeDeleted() {
        click(row(openPopup(), 0).findViewById(R.id.presetEdit));
        // Before any user preset exists, row 0's dialog hides the delete button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        EqPreset mine = new EqPreset();
        mine.setName("Mine");
        mine.setBandLevels(new int[5]);
        // The store returns the new preset's id; after addPreset the test reopens row 0, expecting
        // the new preset there.
        mine.setId(new PresetRepository(app).add(mine));
        service.addPreset(mine);
        click(row(openPopup(), 0).findViewById(R.id.presetEdit));
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.deleteButton);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        // Deleting brings both the service's list and the store back to five presets.
        assertEquals(5, service.getPresets().size());
        assertEquals(5, new PresetRepository(app).getAll().size());
    }

    @Test
    public void draggedOrderSurvivesAReload() {
        RecyclerView list = openPopup();
        PopupWindow popup = ReflectionHelpers.getField(equalizer, "presetPopup");
        ItemTouchHelper helper = ReflectionHelpers.getField(popup, "touchHelper");
        // The drag callback is read from the ItemTouchHelper's mCallback field, so onMove can be
        // called without a touch drag.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        String moved = service.getPresets().get(0).getName();
        // Moves the row at 0 to 2, as one step of a drag would.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        // ItemTouchHelper passes ACTION_STATE_IDLE when a drag ends; reloadPresets afterwards must
        // read the new order back, with the moved preset at 2.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        settle();
        service.reloadPresets();
        assertEquals(moved, service.getPresets().get(2).getName());
    }
}
