package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;

/**
 * The four pages of the guide, each a full-page picture.
 */
public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.PageHolder> {
    private final int[] pages = {DrawableIds.guidePage1, DrawableIds.guidePage2, DrawableIds.guidePage3, DrawableIds.guidePage4};

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.guidePage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(pages[position]);
    }

    @Override
    public int getItemCount() {
        return pages.length;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View itemView) {
            super(itemView);
        }
    }
}
