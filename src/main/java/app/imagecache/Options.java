/*
 * Map from Option to chosen value, used as a Key: its digest contribution is each stored entry
 * passed through its option's updater, and equality and hash come from the map contents.
 */
package app.imagecache;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final SimpleArrayMap<Option, Object> values = new ArrayMap<>();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Entries are visited in the map's own index order; entries whose option uses the no-op
        // updater add nothing to the digest.
        for (int i = 0; i < values.size(); i++) {
            updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    /**
     * Falls back to the option's default only when the option is absent, so a stored null is
     * returned as null.
     */
    public Object get(Option option) {
        return values.containsKey(option)
                ? values.get(option)
                : option.getValue();
    }

    public void putAll(Options options) {
        values.putAll(options.values);
    }

    public Options put(Option option, Object value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values=" + values
                + '}';
    }

    private static void updateEntry(
            Option option,
            Object value,
            MessageDigest messageDigest) {
        option.update(value, messageDigest);
    }
}
