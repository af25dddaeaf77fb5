/*
 * Checks that the user id, login-as and password written through the shared ApplicationPrefs
 * instance are read back by a separately built instance and stored in the "Education" preferences
 * file, and that clear() on either instance empties what the other reads.
 */
package com.news.ig;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.ApplicationPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 11: the user's id, login-as and password are kept in the "Education" preferences. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationPrefsTest {

    @Test
    public void keepsTheUserAndClearRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationPrefs prefs = ApplicationPrefs.getInstance(context);
        prefs.setUserId("42");
        prefs.setLoginAS("editor");
        prefs.setPASSWORD("secret");

        // A second, directly constructed instance only sees the three values if they were written
        // to the preferences file rather than kept in the first object.
        ApplicationPrefs again = new ApplicationPrefs(context);
        assertEquals("42", again.getUserId());
        assertEquals("editor", again.getLoginAs());
        assertEquals("secret", again.getPASSWORD());
        // isLogin is expected to be true with all three values set, and false after clear.
        assertTrue(again.isLogin());
        assertEquals("42", context.getSharedPreferences("Education", 0).getString("userId", null));

        // Clearing through the second instance and reading through the first shows that both work
        // on the same stored file.
        again.clear();
        assertNull(prefs.getUserId());
        assertNull(prefs.getLoginAs());
        assertNull(prefs.getPASSWORD());
        assertFalse(prefs.isLogin());
    }
}
