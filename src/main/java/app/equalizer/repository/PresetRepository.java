package app.equalizer.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.equalizer.database.PresetDatabase;
import app.equalizer.model.EqPreset;
import settings.Analytics;

/**
 * Reads and writes the presets of the current band count, in their saved order.
 */
public class PresetRepository {
    private final PresetDatabase database;

    public PresetRepository(Context context) {
        this(context, new PresetDatabase(context));
    }

    public PresetRepository(Context context, PresetDatabase database) {
        this.database = database;
    }

    private static String table() {
        return Analytics.getInstance().isTenBand() ? PresetDatabase.TABLE_TEN : PresetDatabase.TABLE_FIVE;
    }

    public List<EqPreset> getAll() {
        List<EqPreset> presets = new ArrayList<>();
        try (PresetDatabase helper = database; Cursor cursor = database.getReadableDatabase().query(table(), null, null, null, null, null,
                PresetDatabase.ORDER + ", " + PresetDatabase.ID)) {
            while (cursor.moveToNext()) {
                EqPreset preset = new EqPreset();
                preset.setId(cursor.getInt(cursor.getColumnIndexOrThrow(PresetDatabase.ID)));
                preset.setName(cursor.getString(cursor.getColumnIndexOrThrow(PresetDatabase.NAME)));
                preset.setBandLevels(PresetDatabase.splitLevels(cursor.getString(cursor.getColumnIndexOrThrow(PresetDatabase.LEVELS))));
                preset.setType(cursor.getInt(cursor.getColumnIndexOrThrow(PresetDatabase.TYPE)));
                presets.add(preset);
            }
        }
        return presets;
    }

    /**
     * Stores a new preset before all others, as the service lists it. Returns its id, or -1.
     */
    public int add(EqPreset preset) {
        try (PresetDatabase helper = database) {
            return insertFirst(helper.getWritableDatabase(), preset);
        }
    }

    private static int insertFirst(SQLiteDatabase db, EqPreset preset) {
        int first = 0;
        try (Cursor cursor = db.rawQuery("SELECT MIN(" + PresetDatabase.ORDER + ") FROM " + table(), null)) {
            if (cursor.moveToFirst()) {
                first = cursor.getInt(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(PresetDatabase.NAME, preset.getName());
        values.put(PresetDatabase.LEVELS, PresetDatabase.joinLevels(preset.getBandLevels()));
        values.put(PresetDatabase.TYPE, preset.getType());
        values.put(PresetDatabase.ORDER, first - 1);
        return (int) db.insert(table(), null, values);
    }

    public void rename(int id, String name) {
        ContentValues values = new ContentValues();
        values.put(PresetDatabase.NAME, name);
        try (PresetDatabase helper = database) {
            helper.getWritableDatabase().update(table(), values, PresetDatabase.ID + " = ?", new String[]{String.valueOf(id)});
        }
    }

    public void deletePreset(int id) {
        try (PresetDatabase helper = database) {
            helper.getWritableDatabase().delete(table(), PresetDatabase.ID + " = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Stores the list's order; the ids name the rows. */
    public void savePresetOrder(List<EqPreset> presets) {
        try (PresetDatabase helper = database) {
            saveOrder(helper.getWritableDatabase(), presets);
        }
    }

    private static void saveOrder(SQLiteDatabase db, List<EqPreset> presets) {
        db.beginTransaction();
        try {
            for (int i = 0; i < presets.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(PresetDatabase.ORDER, i);
                db.update(table(), values, PresetDatabase.ID + " = ?", new String[]{String.valueOf(presets.get(i).getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
