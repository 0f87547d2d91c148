/*
 * Fills the preset widget's list rows. onDataSetChanged rebuilds the presets list and
 * selectedIndex, taking both from the running EqService when it has presets, otherwise loading
 * presets through PresetLoader and matching them against the stored band levels. getCount,
 * getViewAt and getItemId then read that list by position. onCreate runs the same reload, so rows
 * exist before the first getCount.
 */
package remoteviews;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.fenvaro.equalizer17.service.EqService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.equalizer.model.EqPreset;
import app.equalizer.repository.PresetRepository;
import app.equalizer.ui2.ThemeManager;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import loader.PresetLoader;
import model.EqualizerPreset;
import settings.EqualizerStore;

/**
 * Rows of the preset widget: EqService's presets, the selected one in the theme's selected colour.
 * While the service is not running, the stored presets as the service loads them, the one that
 * matches the stored band levels selected. A row's fill-in intent carries its position as
 * "click_position".
 */
public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private final List<EqPreset> presets = new ArrayList<>();
    /**
     * -1 selects no row, since positions start at 0; it stays -1 when no preset matches the stored
     * levels.
     */
    private int selectedIndex = -1;

    public WidgetRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        onDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataSetChanged() {
        // Cleared first so each reload replaces the rows instead of appending to them.
        presets.clear();
        EqService service = EqService.getInstance();
        if (service != null && service.getPresets() != null) {
            presets.addAll(service.getPresets());
            selectedIndex = service.getSelectedIndex();
        } else {
            presets.addAll(new PresetLoader(context, new PresetRepository(context)).loadPresets());
            int[] stored = EqualizerStore.getBandLevels(context);
            selectedIndex = -1;
            // The loop stops at the first match, so when two presets have equal levels the earlier
            // wins: stored levels matching rows 2 and 5 select 2.
            for (int i = 0; i < presets.size() && selectedIndex < 0; i++) {
                // Arrays.equals also compares lengths, so presets whose level count differs from
                // the current band count never match.
                if (Arrays.equals(stored, presets.get(i).getBandLevels())) {
                    selectedIndex = i;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        presets.clear();
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(context.getPackageName(), LayoutIds.widgetPresetRow);
        row.setTextViewText(ViewIds.rowName, presets.get(position).getName());
        EqualizerPreset theme = ThemeManager.getInstance().getCurrentPreset();
        // The selected row gets the theme's selected text colour resource and every other row the
        // normal one; both are resource ids resolved here.
        row.setTextColor(ViewIds.rowName, ContextCompat.getColor(context,
                position == selectedIndex ? theme.selectedTextColor : theme.textColor));
        // The fill-in intent is merged into the collection's pending intent template, so one
        // template serves every row and only the position differs.
        row.setOnClickFillInIntent(ViewIds.rowName, new Intent().putExtra("click_position", position));
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the presets themselves, and hasStableIds lets the host match row views to
        // presets by id across reloads.
        return presets.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
