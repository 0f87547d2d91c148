/*
 * Shows the presets in a popup where the user picks or activates one, or reorders them by dragging
 * a handle. The list comes from the running EqService when there is one. That same field feeds the
 * adapter and is reordered in place by the drag callback. When a drag ends, the whole list is
 * saved through PresetRepository. Picking or activating forwards the index and preset to the
 * selection listener and closes the popup.
 */
package app.equalizer.preset;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.equalizer.model.EqPreset;


import app.equalizer.adapter.PresetAdapter;

import app.equalizer.database.PresetDatabase;
import app.equalizer.repository.PresetRepository;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.equalizer17.service.EqService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PresetListPopup extends PopupWindow {
    private Context context;
    private PresetSelectionListener selectionListener;
    private PresetAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Starts empty, so the adapter and the drag callback still have a list when no EqService
     * instance exists. The drag callback reads this field at call time, so after refreshPresets it
     * reorders the new list.
     */
    private List<EqPreset> presets = new ArrayList<>();

    public interface PresetSelectionListener {
        void onPresetSelected(int index, EqPreset preset);

        void onPresetActivated(int index, EqPreset preset);
    }

    private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags;
            // A grid can move an item sideways into a neighbouring cell, so it allows all four
            // directions; any other layout manager only moves items up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0); // no swipe
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drags never start from a long press, only from startDrag when the adapter reports a
            // touch on the drag handle.
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPos = source.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            // Moves the item one slot at a time with adjacent swaps, so the items in between shift
            // by one. Example: fromPos 1 and toPos 3 swap (1,2) and then (2,3), so the item at 1
            // ends at 3 and the items at 2 and 3 move to 1 and 2.
            if (fromPos < toPos) {
                for (int i = fromPos; i < toPos; i++) {
                    Collections.swap(presets, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; i--) {
                    Collections.swap(presets, i, i - 1);
                }
            }
            // The backing list is reordered before the adapter is told; returning true accepts the
            // move.
            adapter.onItemMoved(fromPos, toPos);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Posting defers the save until the current touch handling has returned, and it is
            // skipped while the list is computing its layout.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!recyclerView.isComputingLayout()) {
                            adapter.onDragFinished();
                            // Writes the full current list as the new order, then asks the
                            // service, if running, to resync its selected preset, since positions
                            // may have shifted.
                            new PresetRepository(context, new PresetDatabase(context))
                                    .savePresetOrder(presets);
                            if (EqService.getInstance() != null) {
                                EqService.getInstance().syncSelectedPreset();
                            }
                        }
                    }
                });
            }
        }
    });

    public PresetListPopup(Context context, int widthPx, int heightPx) {
        this.context = context;

        // 1. Inflate popup layout
        View popupView = LayoutInflater.from(context).inflate(LayoutIds.presetListPopup, null);
        setContentView(popupView);

        // 2. Configure popup
        setWidth(widthPx);
        setHeight(heightPx);
        setFocusable(true);
        setOutsideTouchable(true);

        // ✅ Cho phép bấm ra ngoài để đóng popup
        setBackgroundDrawable(new ColorDrawable());

        // 3. Setup RecyclerView
        recyclerView = popupView.findViewById(ViewIds.presetList);

        // Without a running service the popup shows the empty list from the field initializer.
        if (EqService.getInstance() != null) {
            presets = EqService.getInstance().getPresets();
        }

        adapter = new PresetAdapter(context, presets);
        recyclerView.setAdapter(adapter);

        // Attach drag helper
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(recyclerView);
        }

        // 4. Adapter item listener
        adapter.setItemListener(new PresetAdapter.ItemListener() {
            @Override
            public void onItemSelected(int index) {
                if (selectionListener != null) {
                    selectionListener.onPresetSelected(index, presets.get(index));
                }
                dismiss();
            }

            @Override
            public void onItemActivated(int index) {
                if (selectionListener != null) {
                    selectionListener.onPresetActivated(index, presets.get(index));
                }
                dismiss();
            }

            @Override
            public void onDragHandleTouched(RecyclerView.ViewHolder holder) {
                if (touchHelper != null) {
                    touchHelper.startDrag(holder);
                }
            }
        });
    }

    public void setSelectionListener(PresetSelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Without a service the current list is kept and handed to the adapter again.
     */
    public void refreshPresets() {
        if (EqService.getInstance() != null) {
            presets = EqService.getInstance().getPresets();
        }
        if (adapter != null) {
            adapter.setPresets(presets);
        }
    }
}
