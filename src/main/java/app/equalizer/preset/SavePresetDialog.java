/*
 * Dialog that saves the given band levels as a new named preset. initViews themes the views, hides
 * delete, starts with an empty name and registers a receiver that closes the dialog when the
 * UPDATE_UI_EQ_PROGRESS action arrives. The receiver is unregistered when the window detaches.
 * Saving checks the trimmed name and rejects duplicates. It then stores a copy of the levels
 * through PresetRepository and reports the new preset, with its assigned id, to the listener.
 */
package app.equalizer.preset;

import app.resources.ColorIds;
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

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

public class SavePresetDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference; the copy is only made at save time, so changes the caller makes before
     * then end up in the saved preset.
     */
    private int[] bandLevels;
    private PresetActionListener listener;

    private ViewGroup root;
    private TextView titleView;
    private EditText nameInput;
    private TextView cancelButton, saveButton, deleteButton;
    private int accentColor;
    private int textColor;

    public SavePresetDialog(Context context, int[] bandLevels) {
        super(context);
        this.context = context;
        this.bandLevels = bandLevels;
    }

    /**
     * Any matching broadcast closes the dialog; detaching the window then unregisters this
     * receiver in onDetachedFromWindow.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("equalizer.bass.volume.boost.UPDATE_UI_EQ_PROGRESS".equals(intent.getAction())) {
                dismiss();
            }
        }
    };

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("equalizer.bass.volume.boost.UPDATE_UI_EQ_PROGRESS");
        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // RECEIVER_EXPORTED also lets broadcasts from other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(updateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example if initViews did not run; the catch only logs it.
        try {
            context.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutResId() {
        return LayoutIds.presetNameDialog;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        root = view.findViewById(ViewIds.dialogRoot);
        titleView = view.findViewById(ViewIds.dialogTitle);
        deleteButton = view.findViewById(ViewIds.deleteButton);
        cancelButton = view.findViewById(ViewIds.cancelButton);
        saveButton = view.findViewById(ViewIds.saveButton);
        nameInput = view.findViewById(ViewIds.nameInput);
        // Theme first, because the watcher below reads the accentColor and textColor that
        // applyTheme sets.
        applyTheme();

        // Only cancel and save get click handlers; the delete button is hidden further down.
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

        // Setting empty text fires the watcher, so save starts disabled, in the disabled text
        // colour, until a name is typed.
        nameInput.setText("");
        showKeyboard(nameInput);

        titleView.setText(StringIds.savePresetTitle);
        deleteButton.setVisibility(View.GONE);
        // Pairs with the unregister in onDetachedFromWindow.
        registerUpdateReceiver();
    }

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
            saveNewPreset();
        }
    }

    private void saveNewPreset() {
        String name = nameInput.getText().toString().trim();

        // Same rules as renaming: the trimmed name must be non-empty and under 80 characters, and
        // must not equal any stored name after trimming.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, StringIds.nameEmpty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (name.length() >= 80) {
            Toast.makeText(context, StringIds.nameTooLong, Toast.LENGTH_SHORT).show();
            return;
        }

        PresetRepository repo =
                new PresetRepository(context, new PresetDatabase(context));

        List<EqPreset> all = repo.getAll();

        // Case-sensitive match on trimmed names, so typing "Bass " is rejected when "Bass" is
        // stored, but "bass" is accepted.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getName().trim().equals(name)) {
                Toast.makeText(context, StringIds.nameAlreadyExists, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        EqPreset p = new EqPreset();
        p.setName(name);
        // Copies the levels so later changes to the caller's array do not alter the stored preset.
        p.setBandLevels(Arrays.copyOf(bandLevels, bandLevels.length));

        // A negative id means the insert failed. The id is set on the preset and the listener is
        // told only on success, and the dialog closes either way.
        int newId = repo.add(p);
        if (newId < 0) {
            Toast.makeText(context, StringIds.saveFailed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, StringIds.actionSucceeded, Toast.LENGTH_SHORT).show();
            p.setId(newId);

            if (listener != null) {
                listener.onPresetSaved(p);
            }
        }
        dismiss();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SavePresetDialog setListener(PresetActionListener listener) {
        this.listener = listener;
        return this;
    }
}
