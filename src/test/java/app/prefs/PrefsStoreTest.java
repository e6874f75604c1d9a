/*
 * Checks that the store buffers writes: values put into it stay invisible to its getters, which
 * return the defaults or the last flushed values, until flush is called.
 */
package app.prefs;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void putsAreSeenOnlyAfterFlush() {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication().getSharedPreferences("scard", Context.MODE_PRIVATE));
        store.putBoolean("sound", true).putString("bg", "bg2.jpg").putInt("difficulty", 2);
        assertFalse(store.getBoolean("sound", false));
        assertEquals("bg0.jpg", store.getString("bg", "bg0.jpg"));
        assertEquals(1, store.getInt("difficulty", 1));

        store.flush();
        assertTrue(store.getBoolean("sound", false));
        assertEquals("bg2.jpg", store.getString("bg", "bg0.jpg"));
        assertEquals(2, store.getInt("difficulty", 1));

        // A put after a flush is hidden too: the getter still returns 2 until the next flush.
        store.putInt("difficulty", 0);
        assertEquals(2, store.getInt("difficulty", 1));
        store.flush();
        assertEquals(0, store.getInt("difficulty", 1));
    }
}
