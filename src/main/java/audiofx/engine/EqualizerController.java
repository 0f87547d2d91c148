/*
 * Keeps equalizer, bass boost, virtualizer and loudness effects on Android audio sessions in step
 * with stored flags, strengths, band levels and gain. Setters record the wanted state in fields,
 * then write it to live instances, often by releasing and recreating them on sessionId. The
 * equalizer is a ten-band DynamicsProcessing pre-EQ on API 28 and above in ten-band mode and the
 * plain Equalizer otherwise, and this is checked again on each call. setEqEffectEnable switches
 * all three effects through applyAllEffects, which can retry once on session 0. The setSelf
 * methods switch one effect through setEffectEnabled and the recreate and restart helpers.
 * Loudness has its own session and its own rebuild chain.
 */
package audiofx.engine;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;
import bands.BandSettings;
import log.DebugSwitch;
import log.Logger;
import settings.Analytics;
import settings.EqualizerStore;
import settings.OverrideFlags;
import strings.Messages;

import java.util.concurrent.locks.ReentrantLock;

public final class EqualizerController {

    /**
     * Shared VersionGate whose isApi34OrAbove splits the enable and rebuild paths into an API
     * 34-and-above branch and an older branch.
     */
    public static final VersionGate Companion = new VersionGate();

    /**
     * Cutoff frequencies in Hz for the ten DynamicsProcessing pre-EQ bands. Entry i is the cutoff
     * for band i, and the ten-band loops read it with the same index they use for bandLevels.
     */
    private static final int[] BAND_FREQUENCIES = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    /**
     * Ten, the band count given to every DynamicsProcessing config and pre-EQ built here.
     */
    private static final int BAND_COUNT = BAND_FREQUENCIES.length;

    /**
     * When true, every synchronized entry point throws if it is called on the main looper thread,
     * and the constructor creates lock.
     */
    private boolean threadChecksEnabled;

    /**
     * Audio session that the equalizer, bass boost and virtualizer attach to. 0 means the global
     * output mix, which several paths handle inline, and applyAllEffects falls back to it when the
     * effect library fails on a nonzero session.
     */
    private int sessionId;

    /**
     * DynamicsProcessing engine. The enable, rebuild and band paths use it instead of equalizer on
     * API 28 and above in ten-band mode.
     */
    private DynamicsProcessing dynamicsProcessing;

    /**
     * Pre-EQ stage holding the ten cutoffs and gains. It is created together with a new
     * dynamicsProcessing, and after each edit it is pushed into the engine with
     * setPreEqAllChannelsTo or setPreEqBandAllChannelsTo.
     */
    private DynamicsProcessing.Eq preEq;

    /**
     * Plain Equalizer, used by the enable, rebuild and band paths in five-band mode and below API
     * 28. Its band levels are in millibels.
     */
    private Equalizer equalizer;

    private BassBoost bassBoost;

    private Virtualizer virtualizer;

    /**
     * Released alongside the other effects by releaseAllEffects and disableEffects.
     */
    private PresetReverb presetReverb;

    /**
     * Last requested bass strength. It is kept while bass boost is off, and the instance receives
     * 0 instead until bassBoostEnabled is true again.
     */
    private int bassStrength;

    /**
     * Last requested virtualizer strength, kept and applied the same way as bassStrength, under
     * virtualizerEnabled.
     */
    private int virtualizerStrength;

    /**
     * Summary flag. setEffectEnabled and setEffectFlags keep it equal to the OR of the three
     * per-effect flags, setEqEffectEnable and applyAllEffects set it together with them, and
     * disableEffects clears it alone.
     */
    private boolean effectsEnabled;

    /**
     * Preset value read from EqualizerStore by loadPreset.
     */
    private short savedPreset;

    /**
     * When set and skipFullApply is false, the next setBandLevel call ignores its arguments,
     * writes every stored level to the engine and clears this flag.
     */
    private boolean pendingFullApply;

    /**
     * Desired equalizer state. While it is false, setBandLevel writes gain 0 to the engine but
     * still stores the requested level, so turning the equalizer back on restores the curve.
     */
    private boolean equalizerEnabled;

    /**
     * Desired bass boost state. Every bass strength write sends 0 while it is false.
     */
    private boolean bassBoostEnabled;

    /**
     * Desired virtualizer state, used the same way as bassBoostEnabled.
     */
    private boolean virtualizerEnabled;

    /**
     * Loudness gain in millibels, passed to LoudnessEnhancer.setTargetGain while loudness is on. 0
     * is written instead while it is off.
     */
    private int targetGain;

    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Session for the loudness enhancer, kept separate from sessionId so loudness can sit on a
     * different session than the other effects.
     */
    private int loudnessSessionId;

    /**
     * Desired loudness state. rebuildLoudnessEnhancer clears it when it cannot create the
     * enhancer.
     */
    private boolean loudnessEnabled;

    /**
     * While true, setBandLevel skips the pendingFullApply branch and writes only the single band
     * it was given.
     */
    private boolean skipFullApply = true;

    /**
     * Used to read EqualizerStore and to show toasts.
     */
    private Context context;

    /**
     * Optional second lock, held inside the synchronized methods. Every use checks it for null, so
     * the methods work with or without it.
     */
    private ReentrantLock lock;

    /**
     * Stored level per band: gain in dB for DynamicsProcessing, multiplied by 100 into millibels
     * for Equalizer. Ten-band code reads indexes 0 to 9 and five-band code reads 0 to 4, so the
     * length must cover the mode in use.
     */
    private int[] bandLevels;

    private EffectState effectState;

    public EqualizerController(Context context) {
        this.context = context;
        // The lock exists only if thread checks are already on when the constructor runs.
        if (threadChecksEnabled) {
            lock = new ReentrantLock();
        }
        // Sized once from the current mode, 10 or 5 entries. After a mode change the array keeps
        // its old length until resetBandLevels replaces it.
        bandLevels = new int[Analytics.Companion.getInstance().isTenBand() ? 10 : 5];
        effectState = new EffectState();
    }

    /**
     * Turns one effect on or off and brings the live instances in line. It reuses and retunes them
     * when possible, builds them when nothing was active, mutes only this effect when others stay
     * on, and tears everything down when none remain. Returns false if any step throws; the flag
     * change stays in place even then.
     */
    private synchronized boolean setEffectEnabled(boolean enable, EffectType effectType) {
        // Main-thread guard: when threadChecksEnabled is set, the call fails fast before any state
        // changes. The same guard opens every synchronized method in this class.
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        boolean result = true;
        try {
            // The lock is taken inside the try so the finally can release it. Both the lock and
            // the monitor are reentrant, so the nested setBandLevel calls on this thread take them
            // again without blocking.
            if (lock != null) {
                lock.lock();
            }
            // Computed before the flag changes, so it describes the instances left by earlier
            // calls: true if any effect whose flag is on still has its instance. Example: with the
            // equalizer on and live, enabling bass boost finds active true, so only the bass
            // strength is written.
            boolean active = equalizerEnabled && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()
                    ? dynamicsProcessing != null : equalizer != null)
                    || bassBoostEnabled && bassBoost != null
                    || virtualizerEnabled && virtualizer != null;
            try {
                int value = effectType.getValue();
                // Branches on the enum's int value. Each branch sets its own flag first, so
                // setBandLevel and any rebuild see the new state.
                if (value == EffectType.Equalizer.getValue()) {
                    equalizerEnabled = enable;
                    // Includes this effect's new state. It decides between muting this effect in
                    // place and tearing everything down when this was the last effect on.
                    boolean anyEnabled = enable || bassBoostEnabled || virtualizerEnabled;
                    effectsEnabled = anyEnabled;
                    if (enable) {
                        if (active) {
                            Logger.debug("equalizer true");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                                // Reapplies cutoffs and stored levels band by band. setBandLevel
                                // writes each gain, and the whole pre-EQ is pushed again after
                                // each band.
                                for (int index = 0; index < BAND_COUNT; index++) {
                                    DynamicsProcessing.EqBand band = preEq != null ? preEq.getBand(index) : null;
                                    if (band != null) {
                                        band.setCutoffFrequency(BAND_FREQUENCIES[index]);
                                    }
                                    // Passing the stored level back leaves bandLevels unchanged
                                    // while setBandLevel writes that level to the engine.
                                    setBandLevel(index, bandLevels[index]);
                                    if (dynamicsProcessing != null) {
                                        dynamicsProcessing.setPreEqAllChannelsTo(preEq);
                                    }
                                }
                            } else {
                                // Five-band mode writes only bands 0 to 4, so bandLevels needs at
                                // least five entries.
                                for (int index = 0; index < 5; index++) {
                                    setBandLevel(index, bandLevels[index]);
                                }
                            }
                        } else {
                            // Nothing was active, so instances are built from scratch. Every
                            // enabled flag, including this one, is applied during that build.
                            result = recreateEffects(true);
                        }
                    } else if (anyEnabled) {
                        Logger.debug("equalizer false");
                        // equalizerEnabled is already false, so each setBandLevel call below
                        // writes gain 0 but keeps the stored level. Example: bandLevels[2] of 4
                        // stays 4 while band 2 is set to 0, ready to return to 4 dB when the
                        // equalizer is turned back on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                            for (int index = 0; index < BAND_COUNT; index++) {
                                DynamicsProcessing.EqBand band = preEq != null ? preEq.getBand(index) : null;
                                if (band != null) {
                                    band.setCutoffFrequency(BAND_FREQUENCIES[index]);
                                }
                                setBandLevel(index, bandLevels[index]);
                                if (dynamicsProcessing != null) {
                                    dynamicsProcessing.setPreEqAllChannelsTo(preEq);
                                }
                            }
                        } else {
                            for (int index = 0; index < 5; index++) {
                                setBandLevel(index, bandLevels[index]);
                            }
                        }
                    } else {
                        // The last effect went off, so the instances are released, and
                        // recreateEffects builds none back because no flag is on.
                        result = recreateEffects(false);
                    }
                } else if (value == EffectType.BassBoost.getValue()) {
                    bassBoostEnabled = enable;
                    boolean anyEnabled = equalizerEnabled || enable || virtualizerEnabled;
                    effectsEnabled = anyEnabled;
                    if (enable) {
                        if (active) {
                            if (bassBoost != null) {
                                // Only the bass strength changes; the equalizer and virtualizer
                                // keep their settings.
                                bassBoost.setStrength(enable ? (short) bassStrength : (short) 0);
                            }
                        } else {
                            result = recreateEffects(true);
                        }
                    } else if (anyEnabled) {
                        Logger.debug("bassboost false");
                        if (bassBoost != null) {
                            // bassBoostEnabled is false here, so this writes strength 0 and keeps
                            // the instance for the effects that are still on.
                            bassBoost.setStrength(bassBoostEnabled ? (short) bassStrength : (short) 0);
                        }
                    } else {
                        result = recreateEffects(false);
                    }
                } else if (value == EffectType.Virtualizer.getValue()) {
                    virtualizerEnabled = enable;
                    boolean anyEnabled = equalizerEnabled || bassBoostEnabled || enable;
                    effectsEnabled = anyEnabled;
                    if (enable) {
                        if (active) {
                            if (virtualizer != null) {
                                virtualizer.setStrength(enable ? (short) virtualizerStrength : (short) 0);
                            }
                        } else {
                            result = recreateEffects(true);
                        }
                    } else if (anyEnabled) {
                        Logger.debug("virtualizer false");
                        if (virtualizer != null) {
                            // Same as the bass case: strength 0 while the virtualizer is off, with
                            // the instance kept.
                            virtualizer.setStrength(virtualizerEnabled ? (short) virtualizerStrength : (short) 0);
                        }
                    } else {
                        result = recreateEffects(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a band index past the end of bandLevels, is reported to
                // the caller as false.
                result = false;
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Rebuilds the three effect instances from the current flags. Session 0 is handled inline and
     * every other case is handed to restartEffects. Returns true when nothing is enabled on
     * session 0; otherwise it returns what restartEffects reports.
     */
    private boolean recreateEffects(boolean enable) {
        boolean anyEnabled = equalizerEnabled || bassBoostEnabled || virtualizerEnabled;
        // Below API 34 only session 0 is handled here; a nonzero session goes straight to
        // restartEffects.
        if (!Companion.isApi34OrAbove()) {
            if (sessionId != 0) {
                return restartEffects(anyEnabled);
            }
            // Each existing instance gets the new enabled state and is then released, so no old
            // instance outlives the rebuild.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.setEnabled(anyEnabled);
                    }
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.release();
                    }
                    dynamicsProcessing = null;
                } else {
                    if (equalizer != null) {
                        equalizer.setEnabled(anyEnabled);
                    }
                    if (equalizer != null) {
                        equalizer.release();
                    }
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(anyEnabled);
                }
                if (bassBoost != null) {
                    bassBoost.release();
                }
                bassBoost = null;
                if (virtualizer != null) {
                    virtualizer.setEnabled(anyEnabled);
                }
                if (virtualizer != null) {
                    virtualizer.release();
                }
                virtualizer = null;
            } catch (Exception e) {
                // Release failures are printed and the rebuild goes on.
                e.printStackTrace();
            }
            // Fresh instances are created on session 0, and restartEffects(true) then releases and
            // rebuilds them once more with the stored strengths and bands. If creation throws
            // here, restartEffects still runs.
            if (anyEnabled) {
                try {
                    // Integer.MAX_VALUE is the highest effect priority, so these instances take
                    // control of the effect from lower-priority holders on the same session.
                    bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                    bassBoost.setEnabled(true);
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                    virtualizer.setEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        // Arguments are the variant favouring frequency resolution, one channel, then
                        // the pre-EQ, multi-band compressor and post-EQ each in use with
                        // BAND_COUNT bands, and finally the limiter in use. BAND_COUNT must match
                        // BAND_FREQUENCIES, because the band loops index that array.
                        DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                        dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                        dynamicsProcessing.setEnabled(true);
                    } else {
                        equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                        equalizer.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return restartEffects(true);
            }
        } else {
            // On API 34 and above, a nonzero session or ten-band mode goes to restartEffects. Only
            // five-band mode on session 0 is rebuilt here, and it uses the plain Equalizer.
            if (sessionId != 0 || Analytics.Companion.getInstance().isTenBand()) {
                return restartEffects(anyEnabled);
            }
            try {
                if (equalizer != null) {
                    equalizer.setEnabled(anyEnabled);
                }
                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = null;
                if (bassBoost != null) {
                    bassBoost.setEnabled(anyEnabled);
                }
                if (bassBoost != null) {
                    bassBoost.release();
                }
                bassBoost = null;
                if (virtualizer != null) {
                    virtualizer.setEnabled(anyEnabled);
                }
                if (virtualizer != null) {
                    virtualizer.release();
                }
                virtualizer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (anyEnabled) {
                try {
                    bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                    bassBoost.setEnabled(true);
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                    virtualizer.setEnabled(true);
                    equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                    equalizer.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This branch passes anyEnabled, which is true here, so both version branches end
                // in restartEffects(true).
                return restartEffects(anyEnabled);
            }
        }
        // Reached only when nothing is enabled on session 0: the instances are gone and nothing is
        // rebuilt.
        return true;
    }

    /**
     * Releases the current mode's equalizer engine, the bass boost and the virtualizer. If enable
     * is true, it then builds the missing instances on sessionId and writes the stored bands and
     * strengths, muting effects whose flag is off. Release failures are printed and ignored; a
     * failure while building returns false and leaves any instances already built in place.
     */
    private boolean restartEffects(boolean enable) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                if (dynamicsProcessing != null) {
                    dynamicsProcessing.setEnabled(enable);
                }
                if (dynamicsProcessing != null) {
                    dynamicsProcessing.release();
                }
                dynamicsProcessing = null;
            } else {
                if (equalizer != null) {
                    equalizer.setEnabled(enable);
                }
                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(enable);
            }
            if (bassBoost != null) {
                bassBoost.release();
            }
            bassBoost = null;
            if (virtualizer != null) {
                virtualizer.setEnabled(enable);
            }
            if (virtualizer != null) {
                virtualizer.release();
            }
            virtualizer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With enable false, the release above is the whole job and the result is true.
        if (enable) {
            try {
                // API 34 and above: the five-band global-session warm-up runs first, then each
                // missing instance is created.
                if (Companion.isApi34OrAbove()) {
                    if (!Analytics.Companion.getInstance().isTenBand() && sessionId == 0) {
                        // Create the effects once on the global session and release them again
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                        equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                        equalizer.setEnabled(true);
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                        if (equalizer != null) {
                            equalizer.setEnabled(false);
                        }
                        if (equalizer != null) {
                            equalizer.release();
                        }
                        equalizer = null;
                        if (bassBoost != null) {
                            bassBoost.setEnabled(false);
                        }
                        if (bassBoost != null) {
                            bassBoost.release();
                        }
                        bassBoost = null;
                        if (virtualizer != null) {
                            virtualizer.setEnabled(false);
                        }
                        if (virtualizer != null) {
                            virtualizer.release();
                        }
                        virtualizer = null;
                    }
                    // The fields are null here unless the release above threw partway through; in
                    // that case the surviving instance is reused rather than duplicated.
                    if (virtualizer == null) {
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                    }
                    if (bassBoost == null) {
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        if (dynamicsProcessing == null) {
                            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                            dynamicsProcessing.setEnabled(true);
                            // A new pre-EQ, in use, enabled and with BAND_COUNT bands, is made
                            // only together with a new engine. An existing engine keeps the pre-EQ
                            // it already had.
                            preEq = new DynamicsProcessing.Eq(true, true, BAND_COUNT);
                            preEq.setEnabled(true);
                        }
                        try {
                            // Gives band i the cutoff BAND_FREQUENCIES[i], for example 250 Hz for
                            // band 3, and its stored gain, muted while the equalizer is off. A
                            // failure is printed and skips the remaining bands without failing the
                            // method.
                            for (int index = 0; index < BAND_COUNT; index++) {
                                DynamicsProcessing.EqBand band = preEq != null ? preEq.getBand(index) : null;
                                if (band != null) {
                                    band.setCutoffFrequency(BAND_FREQUENCIES[index]);
                                }
                                setBandLevel(index, bandLevels[index]);
                                if (dynamicsProcessing != null) {
                                    dynamicsProcessing.setPreEqAllChannelsTo(preEq);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (equalizer == null) {
                            equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                            equalizer.setEnabled(true);
                        }
                        for (int index = 0; index < 5; index++) {
                            setBandLevel(index, bandLevels[index]);
                        }
                    }
                    // Strengths are written last, so an effect whose flag is off still exists but
                    // at strength 0 rather than being absent.
                    if (virtualizer != null) {
                        virtualizer.setStrength(virtualizerEnabled ? (short) virtualizerStrength : (short) 0);
                    }
                    if (bassBoost != null) {
                        bassBoost.setStrength(bassBoostEnabled ? (short) bassStrength : (short) 0);
                    }
                } else {
                    // Below API 34 the session-0 warm-up also covers the mode's equalizer engine,
                    // and it is followed by building each instance fresh.
                    if (sessionId == 0) {
                        // Create the effects once on the global session and release them again
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                            dynamicsProcessing.setEnabled(true);
                        } else {
                            equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                            equalizer.setEnabled(true);
                        }
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                            if (dynamicsProcessing != null) {
                                dynamicsProcessing.setEnabled(false);
                            }
                            if (dynamicsProcessing != null) {
                                dynamicsProcessing.release();
                            }
                            dynamicsProcessing = null;
                        } else {
                            if (equalizer != null) {
                                equalizer.setEnabled(false);
                            }
                            if (equalizer != null) {
                                equalizer.release();
                            }
                            equalizer = null;
                        }
                        if (bassBoost != null) {
                            bassBoost.setEnabled(false);
                        }
                        if (bassBoost != null) {
                            bassBoost.release();
                        }
                        bassBoost = null;
                        if (virtualizer != null) {
                            virtualizer.setEnabled(false);
                        }
                        if (virtualizer != null) {
                            virtualizer.release();
                        }
                        virtualizer = null;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        if (dynamicsProcessing == null) {
                            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                            dynamicsProcessing.setEnabled(true);
                            preEq = new DynamicsProcessing.Eq(true, true, BAND_COUNT);
                            preEq.setEnabled(true);
                        }
                        try {
                            for (int index = 0; index < BAND_COUNT; index++) {
                                DynamicsProcessing.EqBand band = preEq != null ? preEq.getBand(index) : null;
                                if (band != null) {
                                    band.setCutoffFrequency(BAND_FREQUENCIES[index]);
                                }
                                setBandLevel(index, bandLevels[index]);
                                if (dynamicsProcessing != null) {
                                    dynamicsProcessing.setPreEqAllChannelsTo(preEq);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (equalizer == null) {
                            equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                            equalizer.setEnabled(true);
                        }
                        for (int index = 0; index < 5; index++) {
                            setBandLevel(index, bandLevels[index]);
                        }
                    }
                    // In this branch bass boost and virtualizer are built after the equalizer
                    // engine; the API 34 branch builds them before it.
                    if (bassBoost == null) {
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                    }
                    if (bassBoost != null) {
                        bassBoost.setStrength(bassBoostEnabled ? (short) bassStrength : (short) 0);
                    }
                    if (virtualizer == null) {
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                    }
                    if (virtualizer != null) {
                        virtualizer.setStrength(virtualizerEnabled ? (short) virtualizerStrength : (short) 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A build failure is reported as false, and instances created before the failure
                // stay assigned.
                return false;
            }
        }
        return true;
    }

    /**
     * Records the loudness flag and replaces the enhancer on loudnessSessionId. Any current
     * enhancer is released; a warm-up one is created, enabled, disabled and released; then a final
     * one is created, enabled and given targetGain, or 0 while loudness is off. On failure it
     * disables what it holds, clears loudnessEnabled and returns false.
     */
    private synchronized boolean rebuildLoudnessEnhancer(boolean enable) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("setEnableBase_targetGain=" + targetGain);
            loudnessEnabled = enable;
            Logger.verbose("isLoudnessEnable=" + loudnessEnabled);
            try {
                // The existing enhancer gets the requested state before it is released. A failure
                // here is printed and the rebuild still goes ahead.
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.setEnabled(enable);
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Warm-up instance: it is created, enabled, then disabled and released before the
                // instance that stays.
                loudnessEnhancer = new LoudnessEnhancer(loudnessSessionId);
                loudnessEnhancer.setEnabled(true);
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.setEnabled(false);
                }
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                }
                loudnessEnhancer = null;
                loudnessEnhancer = new LoudnessEnhancer(loudnessSessionId);
                loudnessEnhancer.setEnabled(true);
                if (loudnessEnhancer != null) {
                    // The enhancer stays enabled even when loudness is off, holding gain 0.
                    // Example: targetGain 600 gives 600 mB with loudness on and 0 with it off.
                    loudnessEnhancer.setTargetGain(loudnessEnabled ? targetGain : 0);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e);
                try {
                    if (loudnessEnhancer != null) {
                        loudnessEnhancer.setEnabled(false);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The flag falls back to false so isLoudnessEnabled reports the failed state.
                loudnessEnabled = false;
                Logger.verbose("isLoudnessEnable=" + loudnessEnabled);
                return false;
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets all three flags to enable and releases the current instances. When enabling, it
     * rebuilds everything on sessionId with the stored strengths and bands, as restartEffects
     * does, except that the API 34 branch writes the virtualizer strength before building the
     * equalizer. On a build failure it either moves to session 0 and retries once through
     * setEqEffectEnable, or shows a failure toast and calls disableEffects.
     */
    private boolean applyAllEffects(boolean enable, boolean retryOnGlobalSession) {
        boolean result = false;
        effectsEnabled = enable;
        equalizerEnabled = enable;
        bassBoostEnabled = enable;
        virtualizerEnabled = enable;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                if (dynamicsProcessing != null) {
                    dynamicsProcessing.setEnabled(enable);
                }
                if (dynamicsProcessing != null) {
                    dynamicsProcessing.release();
                }
                dynamicsProcessing = null;
            } else {
                if (equalizer != null) {
                    equalizer.setEnabled(enable);
                }
                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(enable);
            }
            if (bassBoost != null) {
                bassBoost.release();
            }
            bassBoost = null;
            if (virtualizer != null) {
                virtualizer.setEnabled(enable);
            }
            if (virtualizer != null) {
                virtualizer.release();
            }
            virtualizer = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // When disabling, the release above is all that happens and the method returns true.
        if (enable) {
            try {
                if (Companion.isApi34OrAbove()) {
                    // From here the flow matches restartEffects: a warm-up for five-band mode on
                    // the global session, then each missing instance is built.
                    if (!Analytics.Companion.getInstance().isTenBand() && sessionId == 0) {
                        // Create the effects once on the global session and release them again
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                        equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                        equalizer.setEnabled(true);
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                        if (equalizer != null) {
                            equalizer.setEnabled(false);
                        }
                        if (equalizer != null) {
                            equalizer.release();
                        }
                        equalizer = null;
                        if (bassBoost != null) {
                            bassBoost.setEnabled(false);
                        }
                        if (bassBoost != null) {
                            bassBoost.release();
                        }
                        bassBoost = null;
                        if (virtualizer != null) {
                            virtualizer.setEnabled(false);
                        }
                        if (virtualizer != null) {
                            virtualizer.release();
                        }
                        virtualizer = null;
                    }
                    if (virtualizer == null) {
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                    }
                    if (virtualizer != null) {
                        virtualizer.setStrength(virtualizerEnabled ? (short) virtualizerStrength : (short) 0);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        if (dynamicsProcessing == null) {
                            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                            dynamicsProcessing.setEnabled(true);
                            preEq = new DynamicsProcessing.Eq(true, true, BAND_COUNT);
                            preEq.setEnabled(true);
                        }
                        try {
                            for (int index = 0; index < BAND_COUNT; index++) {
                                DynamicsProcessing.EqBand band = preEq != null ? preEq.getBand(index) : null;
                                if (band != null) {
                                    band.setCutoffFrequency(BAND_FREQUENCIES[index]);
                                }
                                setBandLevel(index, bandLevels[index]);
                                if (dynamicsProcessing != null) {
                                    dynamicsProcessing.setPreEqAllChannelsTo(preEq);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (equalizer == null) {
                            equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                            equalizer.setEnabled(true);
                        }
                        for (int index = 0; index < 5; index++) {
                            setBandLevel(index, bandLevels[index]);
                        }
                    }
                    if (bassBoost == null) {
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                    }
                    if (bassBoost != null) {
                        bassBoost.setStrength(bassBoostEnabled ? (short) bassStrength : (short) 0);
                    }
                } else {
                    if (sessionId == 0) {
                        // Create the effects once on the global session and release them again
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                            dynamicsProcessing.setEnabled(true);
                        } else {
                            equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                            equalizer.setEnabled(true);
                        }
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                            if (dynamicsProcessing != null) {
                                dynamicsProcessing.setEnabled(false);
                            }
                            if (dynamicsProcessing != null) {
                                dynamicsProcessing.release();
                            }
                            dynamicsProcessing = null;
                        } else {
                            if (equalizer != null) {
                                equalizer.setEnabled(false);
                            }
                            if (equalizer != null) {
                                equalizer.release();
                            }
                            equalizer = null;
                        }
                        if (bassBoost != null) {
                            bassBoost.setEnabled(false);
                        }
                        if (bassBoost != null) {
                            bassBoost.release();
                        }
                        bassBoost = null;
                        if (virtualizer != null) {
                            virtualizer.setEnabled(false);
                        }
                        if (virtualizer != null) {
                            virtualizer.release();
                        }
                        virtualizer = null;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        if (dynamicsProcessing == null) {
                            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                            dynamicsProcessing.setEnabled(true);
                            preEq = new DynamicsProcessing.Eq(true, true, BAND_COUNT);
                            preEq.setEnabled(true);
                        }
                        try {
                            for (int index = 0; index < BAND_COUNT; index++) {
                                DynamicsProcessing.EqBand band = preEq != null ? preEq.getBand(index) : null;
                                if (band != null) {
                                    band.setCutoffFrequency(BAND_FREQUENCIES[index]);
                                }
                                setBandLevel(index, bandLevels[index]);
                                if (dynamicsProcessing != null) {
                                    dynamicsProcessing.setPreEqAllChannelsTo(preEq);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (equalizer == null) {
                            equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                            equalizer.setEnabled(true);
                        }
                        for (int index = 0; index < 5; index++) {
                            setBandLevel(index, bandLevels[index]);
                        }
                    }
                    if (bassBoost == null) {
                        bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                        bassBoost.setEnabled(true);
                    }
                    if (bassBoost != null) {
                        bassBoost.setStrength(bassBoostEnabled ? (short) bassStrength : (short) 0);
                    }
                    if (virtualizer == null) {
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                        virtualizer.setEnabled(true);
                    }
                    if (virtualizer != null) {
                        virtualizer.setStrength(virtualizerEnabled ? (short) virtualizerStrength : (short) 0);
                    }
                }
            } catch (Exception e) {
                // Every build failure is logged before the choice between retrying and disabling.
                e.printStackTrace();
                Logger.error(e);
                // Retries only when the failure is an UnsupportedOperationException with exactly
                // the message "Effect library not loaded", this is the first attempt, and the
                // session is not already 0. Example: session 1234 fails on the first call, so
                // sessionId becomes 0 and setEqEffectEnable(true, "try again") runs. If that also
                // fails, retryOnGlobalSession is false and sessionId is 0, so the else branch
                // disables the effects.
                if (e instanceof UnsupportedOperationException && retryOnGlobalSession && sessionId != 0
                        && TextUtils.equals(e.getMessage(), "Effect library not loaded")) {
                    Logger.debug("Effect library not loaded");
                    // The switching toast is shown only when the debug switch is on; the fallback
                    // happens either way.
                    if (DebugSwitch.Companion.getInstance().isEnabled()) {
                        try {
                            // Toast must be shown on a looper thread, so calls from other threads
                            // are posted to the main looper.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                Toast.makeText(context,
                                        "\u5f15\u64ce\u52a0\u8f7d\u5931\u8d25\uff0c\u6b63\u5728\u5207\u6362SessionId 0",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                                        "\u5f15\u64ce\u52a0\u8f7d\u5931\u8d25\uff0c\u6b63\u5728\u5207\u6362SessionId 0",
                                        Toast.LENGTH_LONG).show());
                            }
                        } catch (Exception e1) {
                            Logger.error(e1);
                        }
                    }
                    // Fall back to the global output session
                    sessionId = 0;
                    // The nested call sets all flags and rebuilds on session 0, and its result
                    // becomes this method's result.
                    result = setEqEffectEnable(true, "try again");
                } else {
                    try {
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            Logger.info("UI\u7ebf\u7a0b");
                            Toast.makeText(context, Messages.EFFECT_FAILURE_MESSAGE, Toast.LENGTH_LONG).show();
                        } else {
                            Logger.info("\u975eUI\u7ebf\u7a0b");
                            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, Messages.EFFECT_FAILURE_MESSAGE, Toast.LENGTH_LONG).show());
                        }
                    } catch (Exception e1) {
                        Logger.error(e1);
                    }
                    // Failure path: the per-effect flags set at the top stay true while
                    // disableEffects clears effectsEnabled and releases the instances; result is
                    // still false here.
                    disableEffects();
                }
                return result;
            }
        }
        // Reached after a successful build, or after a disable.
        return true;
    }

    /**
     * Toggles bass boost alone through setEffectEnabled. Both the monitor and the lock are
     * reentrant, so the nested method taking them again on this thread does not block. The
     * numbered log lines mark entry and exit.
     */
    public final synchronized boolean setSelfBassBoostEnable(boolean enable) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("2-setSelfBassBoostEnable");
            return setEffectEnabled(enable, EffectType.BassBoost);
        } finally {
            try {
                Logger.verbose("2--setSelfBassBoostEnable");
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Equalizer counterpart of setSelfBassBoostEnable, with the same locking and logging.
     */
    public final synchronized boolean setSelfEqualizerEnable(boolean enable) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("1-setSelfEqualizerEnable");
            return setEffectEnabled(enable, EffectType.Equalizer);
        } finally {
            try {
                Logger.verbose("1--setSelfEqualizerEnable");
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Virtualizer counterpart of setSelfBassBoostEnable, with the same locking and logging.
     */
    public final synchronized boolean setSelfVirtualizerEnable(boolean enable) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("3-setSelfVirtualizerEnable");
            return setEffectEnabled(enable, EffectType.Virtualizer);
        } finally {
            try {
                Logger.verbose("3--setSelfVirtualizerEnable");
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the strength even when no virtualizer exists, so the next rebuild applies it, and
     * writes it now, or 0 while the virtualizer is off. The short cast wraps values above 32767;
     * for example, 40000 becomes -25536. Returns false only if setStrength throws.
     */
    public final synchronized boolean setVirtualizerStrength(int strength) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            virtualizerStrength = strength;
            try {
                if (virtualizer != null) {
                    virtualizer.setStrength(virtualizerEnabled ? (short) strength : (short) 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the loudness flag and swaps the enhancer for a new enabled one on loudnessSessionId.
     * It then calls rebuildLoudnessEnhancer, which releases that one again and leaves its own
     * final instance with the gain applied. Errors in the first two steps are printed and do not
     * stop the rebuild.
     */
    public final synchronized void setLoudnessEnable(boolean enable) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("6-setEnable_isEnable=" + enable);
            loudnessEnabled = enable;
            Logger.verbose("isLoudnessEnable=" + loudnessEnabled);
            try {
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.setEnabled(enable);
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                loudnessEnhancer = new LoudnessEnhancer(loudnessSessionId);
                loudnessEnhancer.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rebuildLoudnessEnhancer(enable);
        } finally {
            try {
                Logger.verbose("6--setEnable_isEnable=" + enable);
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void setTargetGain(int gain) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            // Without an enhancer, initLoudnessEnhancer(true, 0, ...) first creates one with
            // loudness switched on and gain 0. Example: setTargetGain(500) with no enhancer turns
            // loudness on; 500 then differs from the read-back 0, so 500 is written.
            if (loudnessEnhancer == null) {
                initLoudnessEnhancer(true, 0, loudnessSessionId);
            }
            LoudnessEnhancer enhancer = loudnessEnhancer;
            if (enhancer != null) {
                try {
                    // getTargetGain returns millibels as a float, so the cast truncates.
                    // targetGain is stored whenever the enhancer exists; if creation failed, the
                    // requested gain is not stored. The enhancer is written only when its value
                    // differs. While loudness is off, it holds 0, so repeating the same nonzero
                    // gain writes it again.
                    targetGain = gain;
                    if (gain != (int) enhancer.getTargetGain()) {
                        enhancer.setTargetGain(!loudnessEnabled ? 0 : gain);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(e.getMessage());
                }
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void releaseUnusedEqualizer() {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            try {
                // Releases whichever engine the current mode does not use. In ten-band mode on
                // API 28 and above that is the plain Equalizer, which below 28 serves ten bands
                // itself; in five-band mode it is DynamicsProcessing, which exists only on API 28
                // and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                    if (equalizer != null) {
                        equalizer.setEnabled(false);
                    }
                    if (equalizer != null) {
                        equalizer.release();
                    }
                    equalizer = null;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.setEnabled(false);
                    }
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.release();
                    }
                    dynamicsProcessing = null;
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the effects to a new session. An unchanged id returns at once; otherwise the current
     * instances are released and rebuilt according to the three per-effect flags.
     */
    public final synchronized void setSessionId(int newSessionId) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("5-newSessionID= " + newSessionId + "_oldSessionId = " + sessionId);
            if (newSessionId == sessionId) {
                return;
            }
            sessionId = newSessionId;
            // Only the engine for the current mode is released, and the instances are not disabled
            // before release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                if (dynamicsProcessing != null) {
                    dynamicsProcessing.release();
                }
                dynamicsProcessing = null;
            } else {
                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.release();
            }
            bassBoost = null;
            if (virtualizer != null) {
                virtualizer.release();
            }
            virtualizer = null;
            boolean eqEnabled = equalizerEnabled;
            // All on or all off goes through the combined setEqEffectEnable, whose empty args
            // allow the session-0 fallback; a mix is handled effect by effect. Example: equalizer
            // and virtualizer on, bass off: the equalizer call finds no live instance and builds
            // all three, the bass call writes strength 0, and the virtualizer call finds the
            // instances live and only sets its strength.
            if (eqEnabled && bassBoostEnabled && virtualizerEnabled) {
                setEqEffectEnable(true);
            } else if (!eqEnabled && !bassBoostEnabled && !virtualizerEnabled) {
                setEqEffectEnable(false);
            } else {
                setSelfEqualizerEnable(eqEnabled);
                setSelfBassBoostEnable(bassBoostEnabled);
                setSelfVirtualizerEnable(virtualizerEnabled);
            }
        } finally {
            try {
                Logger.verbose("5--newSessionID= " + newSessionId + "_oldSessionId = " + sessionId);
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the loudness enhancer to a new session and applies enable. It returns at once unless
     * the device model is one of the two listed or the OverrideFlags switch is on.
     */
    public final synchronized void updateLoudnessSessionId(int newSessionId, boolean enable) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            String model = Build.MODEL;
            if (!"SM-J3110".equals(model) && !OverrideFlags.INSTANCE.isEnabled() && !"SAMSUNG-SM-G935A".equals(model)) {
                return;
            }
            Logger.verbose("updateSessionId");
            try {
                // The instance set up here is released again inside setLoudnessEnable, which
                // builds its own on the stored session.
                if (loudnessEnhancer == null) {
                    loudnessEnhancer = new LoudnessEnhancer(newSessionId);
                } else if (loudnessSessionId != newSessionId) {
                    loudnessEnhancer.release();
                    loudnessEnhancer = new LoudnessEnhancer(newSessionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(e.getMessage());
            }
            // Stored even when creation failed, so the rebuild below targets the new session.
            loudnessSessionId = newSessionId;
            setLoudnessEnable(enable);
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean isBassBoostEnabled() {
        return bassBoostEnabled;
    }

    public final boolean isEqualizerEnabled() {
        return equalizerEnabled;
    }

    public final boolean isLoudnessEnabled() {
        return loudnessEnabled;
    }

    public final boolean isVirtualizerEnabled() {
        return virtualizerEnabled;
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final boolean isEffectsEnabled() {
        return effectsEnabled;
    }

    public final int getLoudnessSessionId() {
        return loudnessSessionId;
    }

    /**
     * Reads the stored strength into the field only. A live BassBoost keeps its current strength
     * until the next strength write.
     */
    public final void loadBassStrength() {
        bassStrength = EqualizerStore.getBassStrength(context);
    }

    /**
     * Sets the three flags and the summary flag without touching any effect instance. The next
     * enable, rebuild or band write applies them.
     */
    public final void setEffectFlags(boolean equalizerOn, boolean bassBoostOn, boolean virtualizerOn) {
        equalizerEnabled = equalizerOn;
        bassBoostEnabled = bassBoostOn;
        virtualizerEnabled = virtualizerOn;
        effectsEnabled = equalizerOn || bassBoostOn || virtualizerOn;
    }

    public final void loadBandLevels() {
        // Copies the stored levels over the start of bandLevels. A stored array longer than
        // bandLevels makes System.arraycopy throw IndexOutOfBoundsException; a shorter one, such
        // as 5 values into 10 entries, leaves entries 5 to 9 as they were. No engine is written.
        int[] levels = EqualizerStore.getBandLevels(context);
        System.arraycopy(levels, 0, bandLevels, 0, levels.length);
    }

    /**
     * Same copy rules as loadBandLevels, from the caller's array. The engine is not written until
     * the next band write or rebuild.
     */
    public final void setBandLevels(int[] currentEqualizerValues) {
        System.arraycopy(currentEqualizerValues, 0, bandLevels, 0, currentEqualizerValues.length);
    }

    public final void loadPreset() {
        savedPreset = EqualizerStore.getPreset(context);
    }

    /**
     * Reads into the field only, like loadBassStrength.
     */
    public final void loadVirtualizerStrength() {
        virtualizerStrength = EqualizerStore.getVirtualizerStrength(context);
    }

    /**
     * Sets gain, session and on/off state for the loudness enhancer in one call, then rebuilds it
     * through setLoudnessEnable. A new instance is created here only when none exists or the
     * session changes, and then the old one is released.
     */
    public final synchronized void initLoudnessEnhancer(boolean enable, int gain, int newSessionId) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("4-LoudnessEnhancer init");
            Logger.verbose("init_isEnable=" + enable + "_gain=" + gain + "_sessionId=" + newSessionId);
            try {
                if (loudnessEnhancer == null) {
                    loudnessEnhancer = new LoudnessEnhancer(newSessionId);
                } else if (loudnessSessionId != newSessionId) {
                    loudnessEnhancer.release();
                    loudnessEnhancer = new LoudnessEnhancer(newSessionId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(e.getMessage());
            }
            // Gain and session are stored before setLoudnessEnable so its rebuild uses them, even
            // if creating the enhancer above failed. Example: initLoudnessEnhancer(true, 300, 42)
            // ends with an enabled enhancer on session 42 at 300 mB.
            targetGain = gain;
            loudnessSessionId = newSessionId;
            setLoudnessEnable(enable);
        } finally {
            try {
                Logger.verbose("4--LoudnessEnhancer init");
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean hasLoudnessEnhancer() {
        return loudnessEnhancer != null;
    }

    /**
     * Creates an equalizer engine on session 0 when the matching field is empty. In ten-band mode
     * that is the plain Equalizer at any API level; otherwise it is DynamicsProcessing on API 28
     * and above. Existing instances are left as they are, and failures are logged.
     */
    public final synchronized void createGlobalEqualizer() {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            try {
                if (Analytics.Companion.getInstance().isTenBand()) {
                    if (equalizer == null) {
                        equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                        equalizer.setEnabled(true);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dynamicsProcessing == null) {
                    // A null config leaves the band layout to the library default rather than
                    // BAND_COUNT.
                    dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, 0, null);
                    dynamicsProcessing.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e);
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disables and releases every effect instance: DynamicsProcessing on API 28 and above whatever
     * the mode, the Equalizer, bass boost, virtualizer and presetReverb. Enabled flags and the
     * loudness enhancer are left untouched. A failure in one step skips the remaining releases.
     */
    public final synchronized void releaseAllEffects() {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.setEnabled(false);
                    }
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.release();
                    }
                    dynamicsProcessing = null;
                }
                // The Equalizer is released in both modes here, unlike disableEffects, which
                // releases only the current mode's engine.
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                }
                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = null;
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                }
                if (bassBoost != null) {
                    bassBoost.release();
                }
                bassBoost = null;
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                }
                if (virtualizer != null) {
                    virtualizer.release();
                }
                virtualizer = null;
                if (presetReverb != null) {
                    presetReverb.setEnabled(false);
                }
                if (presetReverb != null) {
                    presetReverb.release();
                }
                presetReverb = null;
            } catch (Exception e) {
                Logger.debug(e.getMessage());
                e.printStackTrace();
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears effectsEnabled but keeps the three per-effect flags, so a later setSessionId rebuilds
     * from them. Releases the current mode's engine, the bass boost, the virtualizer and
     * presetReverb. As in releaseAllEffects, one failing step skips the rest.
     */
    public final synchronized void disableEffects() {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            effectsEnabled = false;
            try {
                // Only the current mode's engine is released; the other engine field keeps any
                // instance it holds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.setEnabled(false);
                    }
                    if (dynamicsProcessing != null) {
                        dynamicsProcessing.release();
                    }
                    dynamicsProcessing = null;
                } else {
                    if (equalizer != null) {
                        equalizer.setEnabled(false);
                    }
                    if (equalizer != null) {
                        equalizer.release();
                    }
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                }
                if (bassBoost != null) {
                    bassBoost.release();
                }
                bassBoost = null;
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                }
                if (virtualizer != null) {
                    virtualizer.release();
                }
                virtualizer = null;
                if (presetReverb != null) {
                    presetReverb.setEnabled(false);
                }
                if (presetReverb != null) {
                    presetReverb.release();
                }
                presetReverb = null;
            } catch (Exception e) {
                Logger.debug(e.getMessage());
                e.printStackTrace();
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns loudness off and releases the enhancer. The next setTargetGain finds no enhancer and
     * creates one with loudness switched on again.
     */
    public final synchronized void releaseLoudnessEnhancer() {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            try {
                loudnessEnabled = false;
                Logger.verbose("isLoudnessEnable=" + loudnessEnabled);
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.setEnabled(false);
                }
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                }
                loudnessEnhancer = null;
                Logger.verbose("EQ\u58f0\u97f3\u589e\u5f3a\u91ca\u653e\u6210\u529f");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces bandLevels with a zeroed array sized for the current mode, 10 or 5 entries. Nothing
     * is written to the engine, so live gains stay until the next band write.
     */
    public final void resetBandLevels() {
        bandLevels = new int[Analytics.Companion.getInstance().isTenBand() ? 10 : 5];
    }

    /**
     * Stores one band's level and writes it to the engine for the current mode, as gain 0 while
     * the equalizer is off. The band index is not range-checked before the store, so an index past
     * bandLevels throws out of this method. Every path that completes returns true.
     */
    public final synchronized boolean setBandLevel(int band, int level) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                // Full-apply branch: band and level are ignored, and every stored level up to
                // BandSettings' count is written with no equalizerEnabled mute. The flag is
                // cleared even when no engine exists.
                if (pendingFullApply && !skipFullApply) {
                    pendingFullApply = false;
                    if (dynamicsProcessing != null && preEq != null) {
                        try {
                            // The count comes from BandSettings, not from bandLevels. An index
                            // past either array throws, is printed and stops the loop.
                            int count = BandSettings.Companion.getBandCount();
                            for (int index = 0; index < count; index++) {
                                DynamicsProcessing.EqBand eqBand = preEq != null ? preEq.getBand(index) : null;
                                if (eqBand != null) {
                                    eqBand.setEnabled(true);
                                }
                                DynamicsProcessing.EqBand eqBand2 = preEq != null ? preEq.getBand(index) : null;
                                if (eqBand2 != null) {
                                    eqBand2.setGain(bandLevels[index]);
                                }
                                if (preEq != null && dynamicsProcessing != null) {
                                    dynamicsProcessing.setPreEqBandAllChannelsTo(index, preEq.getBand(index));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                // The level is stored before any engine check, so it is kept even with no engine
                // and is used at the next rebuild.
                bandLevels[band] = level;
                if (dynamicsProcessing != null) {
                    if (preEq != null) {
                        try {
                            // Each write also enables the band, so its gain is applied whatever
                            // its earlier enabled state.
                            DynamicsProcessing.EqBand eqBand = preEq.getBand(band);
                            if (eqBand != null) {
                                eqBand.setEnabled(true);
                            }
                            DynamicsProcessing.EqBand eqBand2 = preEq != null ? preEq.getBand(band) : null;
                            if (eqBand2 != null) {
                                // DynamicsProcessing gains are in dB, so the stored level is used
                                // as it is; 0 dB removes the band's boost or cut.
                                eqBand2.setGain(equalizerEnabled ? bandLevels[band] : 0.0F);
                            }
                            if (preEq != null && dynamicsProcessing != null) {
                                // Pushing the single band to every channel puts the edit into the
                                // engine; changing the EqBand object alone does not.
                                dynamicsProcessing.setPreEqBandAllChannelsTo(band, preEq.getBand(band));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
            if (pendingFullApply && !skipFullApply) {
                pendingFullApply = false;
                try {
                    int count = BandSettings.Companion.getBandCount();
                    for (int index = 0; index < count; index++) {
                        if (equalizer != null) {
                            // Levels are scaled to millibels, so a stored 6 becomes 600, and they
                            // are written without the equalizerEnabled mute.
                            equalizer.setBandLevel((short) index, (short) (bandLevels[index] * 100));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            bandLevels[band] = level;
            try {
                if (equalizer != null) {
                    // Scaled to millibels in the same way, so -3 becomes -300, and 0 is written
                    // while the equalizer is off. The product is cast to short, so levels beyond
                    // ±327 wrap.
                    equalizer.setBandLevel((short) band, equalizerEnabled ? (short) (level * 100) : (short) 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bass counterpart of setVirtualizerStrength: it stores the strength, writes it now or 0 while
     * bass boost is off, and returns false only if setStrength throws.
     */
    public final synchronized boolean setBassStrength(int strength) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            bassStrength = strength;
            try {
                if (bassBoost != null) {
                    bassBoost.setStrength(bassBoostEnabled ? (short) strength : (short) 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } finally {
            try {
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns all three effects on or off together and rebuilds them through applyAllEffects. Any
     * argument after enable marks the call as a retry, which applyAllEffects uses to skip the
     * session-0 fallback.
     */
    public final synchronized boolean setEqEffectEnable(boolean enable, Object... args) {
        if (threadChecksEnabled && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Do not call from the main thread");
        }
        try {
            if (lock != null) {
                lock.lock();
            }
            Logger.verbose("setEqEffectEnable_isEnable 1=" + enable + "_sessionId=" + sessionId);
            effectsEnabled = enable;
            equalizerEnabled = enable;
            bassBoostEnabled = enable;
            virtualizerEnabled = enable;
            // Only the first attempt may fall back to the global session
            boolean retryOnGlobalSession = args.length == 0;
            // Below API 34 a nonzero session goes straight to applyAllEffects. Session 0 is
            // cleared first and, when enabling, seeded with fresh instances that applyAllEffects
            // then releases and rebuilds.
            if (!Companion.isApi34OrAbove()) {
                if (sessionId != 0) {
                    return applyAllEffects(enable, retryOnGlobalSession);
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        if (dynamicsProcessing != null) {
                            dynamicsProcessing.setEnabled(enable);
                        }
                        if (dynamicsProcessing != null) {
                            dynamicsProcessing.release();
                        }
                        dynamicsProcessing = null;
                    } else {
                        if (equalizer != null) {
                            equalizer.setEnabled(enable);
                        }
                        if (equalizer != null) {
                            equalizer.release();
                        }
                        equalizer = null;
                    }
                    if (bassBoost != null) {
                        bassBoost.setEnabled(enable);
                    }
                    if (bassBoost != null) {
                        bassBoost.release();
                    }
                    bassBoost = null;
                    if (virtualizer != null) {
                        virtualizer.setEnabled(enable);
                    }
                    if (virtualizer != null) {
                        virtualizer.release();
                    }
                    virtualizer = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Disabling on session 0 stops after the release and reports true without calling
                // applyAllEffects.
                if (!enable) {
                    return true;
                }
                try {
                    bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                    bassBoost.setEnabled(true);
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                    virtualizer.setEnabled(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Analytics.Companion.getInstance().isTenBand()) {
                        DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, BAND_COUNT, true, BAND_COUNT, true, BAND_COUNT, true);
                        dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, builder.build());
                        dynamicsProcessing.setEnabled(true);
                    } else {
                        equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                        equalizer.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both the fresh instances above and any creation error lead here, and
                // applyAllEffects releases and rebuilds the instances.
                return applyAllEffects(enable, retryOnGlobalSession);
            }
            // On API 34 and above only five-band mode on session 0 is handled inline; every other
            // case goes to applyAllEffects.
            if (sessionId != 0 || Analytics.Companion.getInstance().isTenBand()) {
                return applyAllEffects(enable, retryOnGlobalSession);
            }
            try {
                if (equalizer != null) {
                    equalizer.setEnabled(enable);
                }
                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = null;
                if (bassBoost != null) {
                    bassBoost.setEnabled(enable);
                }
                if (bassBoost != null) {
                    bassBoost.release();
                }
                bassBoost = null;
                if (virtualizer != null) {
                    virtualizer.setEnabled(enable);
                }
                if (virtualizer != null) {
                    virtualizer.release();
                }
                virtualizer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!enable) {
                return true;
            }
            try {
                bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
                bassBoost.setEnabled(true);
                virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                virtualizer.setEnabled(true);
                equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                equalizer.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return applyAllEffects(enable, retryOnGlobalSession);
        } finally {
            try {
                Logger.verbose("setEqEffectEnable_isEnable 2=" + enable + "_sessionId=" + sessionId);
                if (lock != null) {
                    lock.unlock();
                }
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the API-level check reached through Companion. Its private constructor keeps instances
     * from being created outside EqualizerController.
     */
    public static final class VersionGate {

        private VersionGate() {
        }

        /**
         * True from API 34 (UPSIDE_DOWN_CAKE) onward.
         */
        public final boolean isApi34OrAbove() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
        }
    }

    public final class EffectState {
    }

    /**
     * Selects which flag and instance setEffectEnabled changes. That method branches on getValue,
     * so each constant needs a distinct value.
     */
    public enum EffectType {
        Equalizer(0),
        BassBoost(1),
        Virtualizer(2);

        private int value;

        EffectType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
