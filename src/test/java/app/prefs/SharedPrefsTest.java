/*
 * Checks that SharedPrefs keeps values per file. The default instance and the "Patrol" instance do
 * not see each other's keys, and clear empties only the instance it is called on. Each read and
 * write goes through a fresh getInstance call.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void clientIdIsKeptPerFileAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs.getInstance(context).putString("systemid.cfg", "client-1");
        SharedPrefs.getInstance(context, "Patrol").putString("hasSigh", "1");

        assertEquals("client-1", SharedPrefs.getInstance(context).getString("systemid.cfg"));
        // A key written to the default file reads as null from the Patrol file.
        assertNull(SharedPrefs.getInstance(context, "Patrol").getString("systemid.cfg"));

        SharedPrefs.getInstance(context).clear();
        assertNull(SharedPrefs.getInstance(context).getString("systemid.cfg"));
        // The Patrol value survives the clear of the default file.
        assertEquals("1", SharedPrefs.getInstance(context, "Patrol").getString("hasSigh"));
    }
}
