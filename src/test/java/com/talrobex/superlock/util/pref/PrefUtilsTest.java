/*
 * PrefUtils stores values without a file name in the app's default preferences file, package name
 * plus "_preferences". A value there is not seen under another file name, and a map written with
 * putMap reads back equal. AppContext is initialized before any PrefUtils call.
 */
package com.talrobex.superlock.util.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.util.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void valuesWithoutFileShareTheDefaultFileAndMapsComeBackWhole() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // ShareUtil records the share day, MainPresenter reads it back (once two helpers' names).
        PrefUtils.putInt(ShareUtil.SHARE_DAY_KEY, 42);
        // The raw file and the key "share_day" are read directly, pinning both the default file
        // name and the stored key of SHARE_DAY_KEY; mode 0 is MODE_PRIVATE.
        assertEquals(42, app.getSharedPreferences(app.getPackageName() + "_preferences", 0)
                .getInt("share_day", 0));
        // The same key in "other_file" has never been written, so the given default 0 comes back.
        assertEquals(0, PrefUtils.getInt(ShareUtil.SHARE_DAY_KEY, 0, "other_file"));

        // A map that was never written reads as null, not as an empty map.
        assertNull(PrefUtils.getMap("locked_apps"));
        HashMap<String, String> locked = new HashMap<>();
        locked.put("com.example.chat", "com.example.chat");
        PrefUtils.putMap("locked_apps", locked);
        assertEquals(locked, PrefUtils.getMap("locked_apps"));
    }
}
