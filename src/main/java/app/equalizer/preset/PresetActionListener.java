package app.equalizer.preset;

import app.equalizer.model.EqPreset;

/**
 * Notified by the preset dialogs only after the repository call for that change has been made.
 */
public interface PresetActionListener {
    void onPresetRenamed(int i, EqPreset eqPreset, String str);

    void onPresetSaved(EqPreset eqPreset);

    void onPresetDeleted(int i, EqPreset eqPreset);
}
