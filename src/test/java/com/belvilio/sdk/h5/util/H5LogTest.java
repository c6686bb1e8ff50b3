/*
 * Tests H5Log's debug switch. With debug off, info logs and showToast produce nothing. With it on,
 * errors go to tag Unlock-H5. Tagged warnings go to Unlock-H5_<tag> as "tag : msg", and with the
 * true flag a copy also goes to UnlockGameSdk. Debug toasts get a "Test:" prefix. Toast ignores
 * debug and picks its length from a boolean.
 */
package com.belvilio.sdk.h5.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5LogTest {

    @After
    public void debugOff() {
        // H5Log keeps the debug flag in static state, so each test switches it off afterward to
        // stay independent.
        H5Log.setDebug(false);
    }

    @Test
    public void writesAndToastsOnlyInDebug() {
        Context context = RuntimeEnvironment.getApplication();
        H5Log.showLogI("hidden");
        H5Log.showToast(context, "hidden");
        // Checks only that "hidden" never reached the tag; other entries may exist.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unlock-H5"))
            assertNotEquals("hidden", item.msg);
        assertNull(ShadowToast.getLatestToast());

        H5Log.setDebug(true);
        H5Log.showLogE("plain");
        H5Log.showLogW("net", "tagged", true);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unlock-H5");
        // The error call is the last entry under the shared tag.
        ShadowLog.LogItem plain = logs.get(logs.size() - 1);
        assertEquals(Log.ERROR, plain.type);
        assertEquals("plain", plain.msg);
        // A tag argument gets its own tag with an _net suffix, and the message gets a "net : "
        // prefix.
        ShadowLog.LogItem tagged = ShadowLog.getLogsForTag("Unlock-H5_net").get(0);
        assertEquals(Log.WARN, tagged.type);
        assertEquals("net : tagged", tagged.msg);
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("UnlockGameSdk");
        // The true flag copies the bare message exactly once to UnlockGameSdk; the error call
        // added nothing there.
        assertEquals(1, sdk.size());
        assertEquals("tagged", sdk.get(0).msg);
        H5Log.showToast(context, "shown");
        assertEquals("Test:shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastAlwaysShowsShortOrLong() {
        // This toast shows even with debug off: false gives LENGTH_LONG and true gives
        // LENGTH_SHORT.
        H5Log.Toast(RuntimeEnvironment.getApplication(), "long", false);
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        H5Log.Toast(RuntimeEnvironment.getApplication(), "short", true);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
