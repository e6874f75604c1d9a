/*
 * Key-value preference access with typed getters that take a fallback value, putters that return
 * the editor for chaining, and flush.
 */
package prefs;

public interface PrefsEditor {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    PrefsEditor putBoolean(String key, boolean value);

    PrefsEditor putInt(String key, int value);

    PrefsEditor putString(String key, String value);

    void flush();
}
