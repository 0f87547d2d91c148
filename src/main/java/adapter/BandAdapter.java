package adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.equalizer17.view.EqSeekbar;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import model.EqualizerPreset;

/**
 * One row per band: an EqSeekbar (0..3000, 1500 is 0 dB, 100 a dB) over the band's label. Every
 * change of a row's level, by touch or by setLevels, reaches the listener with its index.
 */
public class BandAdapter extends RecyclerView.Adapter<BandAdapter.BandHolder> {
    public interface OnBandChangeListener {
        void onDisabledTouch();

        void onBandChanged(EqSeekbar seekbar, int progress, boolean fromUser, int index);

        void onBandStopTracking(EqSeekbar seekbar, int index);
    }

    private String[] labels;
    private int[] levels;
    private boolean enabled = true;
    private EqualizerPreset theme;
    private OnBandChangeListener listener;
    private RecyclerView list;
    private final SparseArray<BandHolder> bound = new SparseArray<>();

    public BandAdapter(String[] labels) {
        setBandLabels(labels);
    }

    private static int toProgress(int dB) {
        return dB * 100 + 1500;
    }

    public void setBandLabels(String[] labels) {
        this.labels = labels;
        int[] resized = new int[labels.length];
        if (levels != null) {
            System.arraycopy(levels, 0, resized, 0, Math.min(levels.length, resized.length));
        }
        levels = resized;
        // Every row is bound anew, and a row past the new count must not be reached by index.
        bound.clear();
        notifyDataSetChanged();
    }

    public void setLevels(int[] dB, boolean animate) {
        System.arraycopy(dB, 0, levels, 0, Math.min(dB.length, levels.length));
        for (int i = 0; i < bound.size(); i++) {
            BandHolder holder = bound.valueAt(i);
            holder.seekbar.setFromUser(false);
            holder.seekbar.setProgressWithAnimation(toProgress(levels[holder.index]), animate);
        }
    }

    /** The levels the rows show until new ones are set. */
    public void setPreviousLevels(int[] dB) {
        System.arraycopy(dB, 0, levels, 0, Math.min(dB.length, levels.length));
    }

    public void setBandsEnabled(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0; i < bound.size(); i++) {
            bound.valueAt(i).seekbar.setEnabled(enabled);
        }
    }

    public void applyTheme(EqualizerPreset preset) {
        theme = preset;
        for (int i = 0; i < bound.size(); i++) {
            bound.valueAt(i).applyTheme(preset);
        }
    }

    public void setOnBandChangeListener(OnBandChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.bandItem, parent, false);
        return new BandHolder(row);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        list = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull BandHolder holder, int position) {
        holder.index = position;
        bound.put(position, holder);
        if (list != null && list.getWidth() > 0) {
            // The bands share the width, so each stands under its point of the curve; set at every
            // bind, as a change of band count rebinds the rows it keeps.
            holder.itemView.getLayoutParams().width = list.getWidth() / getItemCount();
        }
        holder.label.setText(labels[position]);
        holder.seekbar.setEnabled(enabled);
        if (theme != null) {
            holder.applyTheme(theme);
        }
        holder.seekbar.setFromUser(false);
        holder.seekbar.setProgress(toProgress(levels[position]));
    }

    @Override
    public void onViewRecycled(@NonNull BandHolder holder) {
        if (bound.get(holder.index) == holder) {
            bound.remove(holder.index);
        }
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    class BandHolder extends RecyclerView.ViewHolder implements EqSeekbar.ProgressListener {
        final EqSeekbar seekbar;
        final TextView label;
        int index;

        BandHolder(View itemView) {
            super(itemView);
            seekbar = itemView.findViewById(ViewIds.bandSeekbar);
            label = itemView.findViewById(ViewIds.bandLabel);
            seekbar.setOnProgressChangedListener(this);
        }

        void applyTheme(EqualizerPreset preset) {
            seekbar.setTheme(preset);
            label.setTextColor(ContextCompat.getColor(itemView.getContext(), preset.textSecondaryColor));
        }

        @Override
        public void onProgressChanged(EqSeekbar seekbar, int progress, boolean fromUser) {
            if (fromUser) {
                levels[index] = (progress - 1500) / 100;
            }
            if (listener != null) {
                listener.onBandChanged(seekbar, progress, fromUser, index);
            }
        }

        @Override
        public void onTouchRelease(EqSeekbar seekbar) {
            if (listener != null) {
                listener.onBandStopTracking(seekbar, index);
            }
        }

        @Override
        public void onDisabledTouch() {
            if (listener != null) {
                listener.onDisabledTouch();
            }
        }
    }
}
