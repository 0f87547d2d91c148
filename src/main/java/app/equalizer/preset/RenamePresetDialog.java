/*
 * Dialog that renames one existing preset or deletes it, given the preset and its list index.
 * initViews themes the views, wires the buttons, fills in the current name and hides delete for
 * low ids. Saving checks the trimmed name against every stored name, then renames by id through
 * PresetRepository. After a rename or delete, the listener receives the index and preset, and the
 * dialog closes.
 */
package app.equalizer.preset;

import app.resources.ColorIds;
import app.resources.EqualizerBands;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.equalizer.model.EqPreset;

import app.equalizer.repository.PresetRepository;

import app.dialog.BaseDialog;

import app.util.ViewUtils;

import model.EqualizerPreset;

import app.equalizer.database.PresetDatabase;

import app.equalizer.ui2.ThemeManager;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.List;

public class RenamePresetDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private EqPreset preset;
    /**
     * Position in the caller's list; it is only passed back to the listener and never used for
     * lookups here.
     */
    private int presetIndex;
    private PresetActionListener listener;

    private ViewGroup root;
    private TextView titleView;
    private EditText nameInput;
    private TextView cancelButton, saveButton, deleteButton;
    private int accentColor;
    private int textColor;

    public RenamePresetDialog(Context context, int index, EqPreset preset) {
        super(context);
        this.context = context;
        this.presetIndex = index;
        this.preset = preset;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.presetNameDialog;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * applyTheme must run before the watcher fires, because the watcher reads the accentColor and
     * textColor it sets.
     */
    @Override
    protected void initViews(View view) {
        root = view.findViewById(ViewIds.dialogRoot);
        titleView = view.findViewById(ViewIds.dialogTitle);
        deleteButton = view.findViewById(ViewIds.deleteButton);
        cancelButton = view.findViewById(ViewIds.cancelButton);
        saveButton = view.findViewById(ViewIds.saveButton);
        nameInput = view.findViewById(ViewIds.nameInput);
        applyTheme();

        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field disables save; a name of only spaces still enables it and is
                // rejected later by saveName after trimming.
                if (TextUtils.isEmpty(s)) {
                    ViewUtils.setClearIconVisible(nameInput, accentColor, false);
                    saveButton.setTextColor(ContextCompat.getColor(context, ColorIds.disabledText));
                    saveButton.setEnabled(false);
                } else {
                    ViewUtils.setClearIconVisible(nameInput, accentColor, true);
                    saveButton.setTextColor(textColor);
                    saveButton.setEnabled(true);
                }
            }
        });

        // Setting the text fires the watcher, so the save button's state matches the starting
        // name; the cursor goes after the last character.
        nameInput.setText(preset.getName());
        nameInput.setSelection(preset.getName().length());
        showKeyboard(nameInput);

        // Ids up to the number of entries from loadBandLabels keep delete hidden; with 10 labels,
        // for example, ids 10 and below cannot be deleted here.
        if (preset.getId() <= EqualizerBands.loadBandLabels(context).length) {
            deleteButton.setVisibility(View.GONE);
        }
        titleView.setText(StringIds.renamePresetTitle);
    }

    /**
     * Deletes by id before notifying, so by the time the listener runs the preset is already gone
     * from the repository.
     */
    private void deletePreset() {
        PresetRepository repo =
                new PresetRepository(context, new PresetDatabase(context));

        repo.deletePreset(preset.getId());

        Toast.makeText(context, StringIds.actionSucceeded, Toast.LENGTH_SHORT).show();

        if (listener != null) listener.onPresetDeleted(presetIndex, preset);

        dismiss();
    }

    /**
     * Any exception is logged and swallowed, leaving the remaining views uncoloured; accentColor
     * and textColor stay 0 if the failure comes before they are set.
     */
    private void applyTheme() {
        try {
            EqualizerPreset theme = ThemeManager.getInstance().getCurrentPreset();
            root.setBackgroundColor(ContextCompat.getColor(context, theme.dividerColorRes));
            titleView.setTextColor(ContextCompat.getColor(context, theme.toastTextColorRes));
            accentColor = theme.accentColor;
            textColor = ContextCompat.getColor(context, theme.textColor);
            deleteButton.setTextColor(textColor);
            cancelButton.setTextColor(textColor);
            saveButton.setTextColor(textColor);

            nameInput.setTextColor(textColor);
            ViewUtils.tintEditText(nameInput, textColor);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.cancelButton) {
            dismiss();
        } else if (id == ViewIds.saveButton) {
            saveName();
        } else if (id == ViewIds.deleteButton) {
            deletePreset();
        }
    }

    private void saveName() {
        // After trimming, the name must be non-empty and at most 79 characters, because a length
        // of 80 or more is rejected.
        String newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(context, StringIds.nameEmpty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (newName.length() >= 80) {
            Toast.makeText(context, StringIds.nameTooLong, Toast.LENGTH_SHORT).show();
            return;
        }


        PresetRepository repo = new PresetRepository(context, new PresetDatabase(context));

        List<EqPreset> all = repo.getAll();

        // Compares against every stored name, trimmed and case-sensitive, including this preset's
        // own. So saving the unchanged name, or typing " Rock " when "Rock" exists, reports that
        // the name already exists.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getName().trim().equals(newName)) {
                Toast.makeText(context, StringIds.nameAlreadyExists, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only the id and new name reach the repository; the preset object given to the listener
        // still carries its old name, and newName is passed separately.
        repo.rename(preset.getId(), newName);
        Toast.makeText(context, StringIds.actionSucceeded, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onPresetRenamed(presetIndex, preset, newName);
        }
        dismiss();
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RenamePresetDialog setListener(PresetActionListener listener) {
        this.listener = listener;
        return this;
    }
}
