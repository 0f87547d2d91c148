/*
 * Hosts five effect panels as child fragments, each committed into its own container under a tag
 * so it can be found again, and styles the containers and panels together from one preset.
 * onViewCreated binds the containers, creates and attaches the panels, then applies the current
 * ThemeManager preset. applyTheme can also be called later to restyle everything at once.
 * resetEqualizer and resetBooster pass refresh requests to the attached panels, which they find by
 * tag.
 */
package app.equalizer.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import model.EqualizerPreset;
import app.equalizer.ui2.ThemeManager;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class EffectsFragment extends BaseFragment {

    private ViewGroup musicContainer;
    private ViewGroup equalizerContainer;
    private ViewGroup bassContainer;
    private ViewGroup virtualizerContainer;
    private ViewGroup boosterContainer;

    private View backgroundView;
    /**
     * Kept so applyTheme can reach each panel directly; the reset methods look panels up by tag
     * instead.
     */
    private MusicFragment musicFragment;
    private EqualizerFragment equalizerFragment;
    private BassFragment bassFragment;
    private VirtualizerFragment virtualizerFragment;
    private VolumeBoostFragment boosterFragment;
    @Override
    public int getLayoutId() {
        return LayoutIds.effectsFragment;
    }

    @Override
    public void onViewCreated(View view) {
        musicContainer = view.findViewById(ViewIds.musicContainer);
        equalizerContainer = view.findViewById(ViewIds.equalizerContainer);
        bassContainer = view.findViewById(ViewIds.bassContainer);
        virtualizerContainer = view.findViewById(ViewIds.virtualizerContainer);
        boosterContainer = view.findViewById(ViewIds.boosterContainer);
        backgroundView = view.findViewById(ViewIds.backgroundView);

        musicFragment = new MusicFragment();
        equalizerFragment = new EqualizerFragment();
        bassFragment = new BassFragment();
        virtualizerFragment = new VirtualizerFragment();
        boosterFragment = new VolumeBoostFragment();

        // commit() is asynchronous, so these panels have no views yet when applyTheme runs below.
        // MusicFragment and VirtualizerFragment catch the resulting failure inside their own
        // applyTheme and apply the current preset again in their own onViewCreated.
        addFragment(ViewIds.musicContainer, musicFragment, "musicFragment");
        addFragment(ViewIds.equalizerContainer, equalizerFragment, "equalizerFragment");
        addFragment(ViewIds.bassContainer, bassFragment, "bassFragment");
        addFragment(ViewIds.virtualizerContainer, virtualizerFragment, "virtualizerFragment");
        addFragment(ViewIds.boosterContainer, boosterFragment, "boosterFragment");

        applyTheme(ThemeManager.getInstance().getCurrentPreset());
    }

    /**
     * replace() removes whatever the container already holds, so calling this again for a
     * container swaps its panel instead of stacking a second one.
     */
    private void addFragment(int containerId, Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commit();
    }

    /**
     * Looks up the attached child by its tag, not by the field. Returns null when nothing with
     * that tag is attached or it has another type, so callers must null-check.
     */
    private EqualizerFragment findEqualizerFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("equalizerFragment");
        if (fragment instanceof EqualizerFragment) {
            return (EqualizerFragment) fragment;
        }
        return null;
    }

    private VolumeBoostFragment findBoosterFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag("boosterFragment");
        if (fragment instanceof VolumeBoostFragment) {
            return (VolumeBoostFragment) fragment;
        }
        return null;
    }

    /**
     * Does nothing when the equalizer panel is not attached; otherwise the panel refreshes its
     * preset label.
     */
    public void resetEqualizer() {
        EqualizerFragment fragment = findEqualizerFragment();
        if (fragment != null) {
            fragment.updatePresetLabel();
        }
    }

    public void resetBooster() {
        VolumeBoostFragment fragment = findBoosterFragment();
        if (fragment != null) {
            fragment.refreshSeekbarsIfMax();
        }
    }

    /**
     * Container backgrounds are set before the panels are styled, and one catch covers the whole
     * block. An exception at any step, such as a null view before onViewCreated, skips every step
     * after it.
     */
    public void applyTheme(EqualizerPreset preset) {
        try {
            musicContainer.setBackgroundResource(preset.buttonBgRes);
            backgroundView.setBackgroundResource(preset.bgRes);
            equalizerContainer.setBackgroundResource(preset.chipBgRes);
            bassContainer.setBackgroundResource(preset.chipBgRes);
            virtualizerContainer.setBackgroundResource(preset.chipBgRes);
            boosterContainer.setBackgroundResource(preset.chipBgRes);

            musicFragment.applyTheme(preset);
            equalizerFragment.applyTheme(preset);
            bassFragment.applyTheme(preset);
            virtualizerFragment.applyTheme(preset);
            boosterFragment.applyTheme(preset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
