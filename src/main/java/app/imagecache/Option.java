/*
 * Describes one named cache option: a key, a default value and a KeyUpdater that lets the option
 * feed a value into a MessageDigest. Options looks values up by Option and calls update for each
 * entry when computing a digest; identity rests on the key string alone.
 */
package app.imagecache;

import support.Preconditions;

import java.security.MessageDigest;

/**
 * 缓存属性
 */
public final class Option {
    private final String key;
    private final Object value;
    private final KeyUpdater updater;

    /**
     * Encoded key bytes, built lazily on first update; concurrent first calls may each encode the
     * key, but they store equal bytes.
     */
    private volatile byte[] keyBytes;

    private Option(String key, Object value, KeyUpdater updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public static Option of(String key,
                            Object value,
                            KeyUpdater updater) {
        return new Option(key, value, updater);
    }

    private static KeyUpdater defaultUpdater() {
        return NO_OP_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }

        return keyBytes;
    }

    /**
     * ofKey and ofKeyValue use the no-op updater, so such options change no digest; only of takes
     * a custom updater.
     */
    public static Option ofKey(String key) {
        return new Option(key, null, defaultUpdater());
    }

    public static Option ofKeyValue(String key, Object value) {
        return new Option(key, value, defaultUpdater());
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Only the key is compared, so two options with the same key but different values or
        // updaters are equal and share one entry in an Options map.
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    public void update(Object newValue, MessageDigest messageDigest) {
        updater.update(getKeyBytes(), newValue, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    public interface KeyUpdater {
        void update(byte[] keyBytes,
                    Object value,
                    MessageDigest messageDigest);
    }

    private static final KeyUpdater NO_OP_UPDATER = new KeyUpdater() {
        @Override
        public void update(byte[] keyBytes,
                           Object value,
                           MessageDigest messageDigest) {
            // Do nothing.
        }
    };
}
