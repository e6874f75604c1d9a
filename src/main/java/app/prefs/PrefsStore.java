/*
 * Adapts Android SharedPreferences to the PrefsEditor interface. Reads go straight to the stored
 * preferences, while each put reuses one editor that is opened lazily. flush applies every pending
 * write at once and drops the editor, so the next put starts a new batch. Values put but not yet
 * flushed are not seen by the getters.
 */
package app.prefs;

import android.content.SharedPreferences;

import prefs.PrefsEditor;

public class PrefsStore implements PrefsEditor {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public PrefsEditor putBoolean(String key, boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
        return this;
    }

    @Override
    public PrefsEditor putString(String key, String value) {
        ensureEditor();
        editor.putString(key, value);
        return this;
    }

    /**
     * Opens an editor only on the first put after a flush; later puts add to the same batch.
     */
    private void ensureEditor() {
        if (editor == null) editor = preferences.edit();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public PrefsEditor putInt(String key, int value) {
        ensureEditor();
        editor.putInt(key, value);
        return this;
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void flush() {
        // With no puts since the last flush this does nothing; apply writes the batch in the
        // background.
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

}
