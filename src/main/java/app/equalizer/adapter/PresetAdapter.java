package app.equalizer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.equalizer.model.EqPreset;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Rows of the preset popup: a tap on the name applies the preset, the edit control opens the
 * rename dialog and a touch on the handle starts a drag.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetHolder> {
    public interface ItemListener {
        void onItemSelected(int index);

        void onItemActivated(int index);

        void onDragHandleTouched(RecyclerView.ViewHolder holder);
    }

    private final Context context;
    private List<EqPreset> presets;
    private ItemListener itemListener;

    public PresetAdapter(Context context, List<EqPreset> presets) {
        this.context = context;
        this.presets = presets;
    }

    public void setPresets(List<EqPreset> presets) {
        this.presets = presets;
        notifyDataSetChanged();
    }

    /** The list itself was already reordered by the caller. */
    public void onItemMoved(int from, int to) {
        notifyItemMoved(from, to);
    }

    public void onDragFinished() {
        notifyDataSetChanged();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PresetHolder(LayoutInflater.from(context).inflate(LayoutIds.presetItem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PresetHolder holder, int position) {
        holder.name.setText(presets.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    class PresetHolder extends RecyclerView.ViewHolder {
        final TextView name;

        @SuppressLint("ClickableViewAccessibility")
        PresetHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ViewIds.presetName);
            ImageView edit = itemView.findViewById(ViewIds.presetEdit);
            ImageView handle = itemView.findViewById(ViewIds.presetDrag);
            name.setOnClickListener(v -> {
                if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemActivated(getAdapterPosition());
                }
            });
            edit.setOnClickListener(v -> {
                if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemSelected(getAdapterPosition());
                }
            });
            handle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemListener != null) {
                    itemListener.onDragHandleTouched(this);
                }
                return false;
            });
        }
    }
}
