package app.equalizer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The preset store: one table for each band count, each seeded with its built-in presets, which
 * take the ids 1..n. Band levels are stored as comma-separated dB values.
 */
public class PresetDatabase extends SQLiteOpenHelper {
    public static final String TABLE_FIVE = "presets_5";
    public static final String TABLE_TEN = "presets_10";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String LEVELS = "levels";
    public static final String TYPE = "type";
    public static final String ORDER = "sort_order";

    private static final String[] FIVE_NAMES = {"Normal", "Classical", "Pop", "Rock", "Jazz"};
    private static final int[][] FIVE_LEVELS = {
            {0, 0, 0, 0, 0}, {5, 3, -2, 4, 4}, {-1, 2, 5, 1, -2}, {5, 3, -1, 3, 5}, {4, 2, -2, 2, 5}};
    private static final String[] TEN_NAMES = {"Normal", "Classical", "Dance", "Bass", "Hip hop",
            "Jazz", "Pop", "Rock", "Vocal", "Treble"};
    private static final int[][] TEN_LEVELS = {
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {5, 4, 3, 2, -1, -1, 0, 2, 3, 4},
            {6, 5, 2, 0, 0, -2, -1, 0, 4, 5}, {8, 6, 5, 3, 1, 0, 0, 0, 0, 0},
            {5, 4, 1, 3, -1, -1, 1, -1, 2, 3}, {4, 3, 1, 2, -2, -2, 0, 1, 3, 4},
            {-1, -1, 0, 2, 4, 4, 2, 0, -1, -2}, {5, 4, 3, 1, -1, -1, 1, 3, 4, 5},
            {-2, -3, -3, 1, 4, 4, 3, 1, 0, -2}, {0, 0, 0, 0, 0, 1, 3, 5, 6, 7}};

    public PresetDatabase(Context context) {
        super(context, "presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db, TABLE_FIVE, FIVE_NAMES, FIVE_LEVELS);
        create(db, TABLE_TEN, TEN_NAMES, TEN_LEVELS);
    }

    private static void create(SQLiteDatabase db, String table, String[] names, int[][] levels) {
        db.execSQL("CREATE TABLE " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT NOT NULL, " + LEVELS + " TEXT NOT NULL, " + TYPE + " INTEGER NOT NULL DEFAULT 0, "
                + ORDER + " INTEGER NOT NULL DEFAULT 0)");
        for (int i = 0; i < names.length; i++) {
            ContentValues values = new ContentValues();
            values.put(NAME, names[i]);
            values.put(LEVELS, joinLevels(levels[i]));
            values.put(TYPE, i + 1);
            values.put(ORDER, i);
            db.insert(table, null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String joinLevels(int[] levels) {
        StringBuilder csv = new StringBuilder();
        for (int level : levels) {
            if (csv.length() > 0) {
                csv.append(',');
            }
            csv.append(level);
        }
        return csv.toString();
    }

    public static int[] splitLevels(String csv) {
        String[] parts = csv.split(",");
        int[] levels = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            levels[i] = Integer.parseInt(parts[i].trim());
        }
        return levels;
    }
}
