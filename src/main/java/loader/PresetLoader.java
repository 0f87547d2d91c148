package loader;

import android.content.Context;

import java.util.List;

import app.equalizer.model.EqPreset;
import app.equalizer.repository.PresetRepository;

/**
 * Gives the preset list that EqService shows: the built-in and the user's presets of the current
 * band count, in their saved order.
 */
public class PresetLoader {
    private final PresetRepository repository;

    public PresetLoader(Context context, PresetRepository repository) {
        this.repository = repository;
    }

    public List<EqPreset> loadPresets() {
        return repository.getAll();
    }
}
