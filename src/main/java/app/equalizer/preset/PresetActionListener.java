/*
 * Callbacks the rename and save dialogs fire once a preset is renamed, stored or deleted.
 */
package app.equalizer.preset;

import app.equalizer.model.EqPreset;

public interface PresetActionListener {
    void onPresetRenamed(int index, EqPreset preset, String newName);

    void onPresetSaved(EqPreset preset);

    void onPresetDeleted(int index, EqPreset preset);
}
