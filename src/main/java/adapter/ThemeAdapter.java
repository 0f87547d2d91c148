package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.equalizer17.view.ThemeView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;

/**
 * The three themes of the picker, in ThemeManager's order; the selected one shows its mark.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {
    private final int[] previews = {DrawableIds.themePreviewPurple, DrawableIds.themePreviewLight, DrawableIds.themePreviewYellow};
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.themePage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        ThemeView view = (ThemeView) holder.itemView;
        view.setResIds(previews[position], DrawableIds.themeSelectedMark);
        view.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return previews.length;
    }

    static class ThemeHolder extends RecyclerView.ViewHolder {
        ThemeHolder(View itemView) {
            super(itemView);
        }
    }
}
