/*
 * Robolectric tests that start MainActivity and check its five profile preferences, the notice
 * shown without root, the toast after a profile click, the copy of bundled scripts into the app's
 * files directory, and that ShellRunner waits for its command. The activity field is set up again
 * for every test, since JUnit makes a new instance per test method.
 */
package tool.tiaodu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import app.setup.AssetCopyTask;
import app.setup.ShellRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * Preference keys in screen order; they also name the script files, such as sd.sh, under
     * files/script.
     */
    private final String[] keys = {"sd", "jh", "660", "636", "82X"};

    @Test
    public void startShowsTheFiveProfiles() {
        PreferenceScreen screen = activity.getPreferenceScreen();
        String[] titles = {"省电", "均衡", "骁龙660", "骁龙636", "骁龙82X"};
        assertEquals(5, screen.getPreferenceCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(keys[i], screen.getPreference(i).getKey());
            assertEquals(titles[i], screen.getPreference(i).getTitle());
        }
    }

    @Test
    public void withoutRootANoticeOffersOnlyExit() {
        // The test expects setup to have left the no-root notice as the latest dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("\n 无法获取ROOT权限，或不完整！\n\n", shadowOf(dialog).getMessage());
        // The dialog stays up after Back, so it can't be cancelled and its button is the only way
        // out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        SecurityManager old = System.getSecurityManager();
        // This manager permits everything, so it can later be swapped back, but turns System.exit
        // into a SecurityException carrying the status, which keeps the test JVM alive and lets
        // the status be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The click does not throw; the exit runs only when the main looper processes pending
            // work.
            SecurityException exit = assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so later tests run under the original manager even when an
            // assertion fails.
            System.setSecurityManager(old);
        }
        // The same click also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClickOnAProfileToastsSuccess() {
        // Position 2 is the third preference, key 660.
        activity.getListView().performItemClick(null, 2, 0);
        assertEquals("执行成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClickOnAnotherKeyToastsNothing() {
        // A preference whose key matches none of the five profiles should leave no toast.
        Preference other = new Preference(activity);
        other.setKey("other");
        activity.onPreferenceTreeClick(activity.getPreferenceScreen(), other);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void firstRunInstallsTheScripts() {
        // The copy task runs directly on the test thread, so its files exist as soon as run
        // returns.
        new AssetCopyTask(activity).run();
        for (String key : keys) {
            assertTrue(new File(activity.getFilesDir(), "script/" + key + ".sh").length() > 0);
        }
        assertTrue(new File(activity.getFilesDir(), "base/governor.sh").length() > 0);
    }

    @Test
    public void copyAssetsReplacesOnlyMissingOrEmptyFiles() throws Exception {
        File script = new File(activity.getFilesDir(), "script");
        script.mkdirs();
        // sd.sh gets content and jh.sh is created empty, to cover both sides of the replace rule.
        Files.write(new File(script, "sd.sh").toPath(), "kept".getBytes());
        new FileOutputStream(new File(script, "jh.sh")).close();
        MainActivity.copyAssets(activity, "script");
        assertArrayEquals("kept".getBytes(), Files.readAllBytes(new File(script, "sd.sh").toPath()));
        // The bundled jh.sh is recognised by the word ondemand in its text.
        assertTrue(new String(Files.readAllBytes(new File(script, "jh.sh").toPath())).contains("ondemand"));
    }

    @Test
    public void runCommandReturnsOnceTheCommandHasEnded() {
        File marker = new File(activity.getFilesDir(), "marker");
        // The command sleeps before writing, so the marker exists right after the call only if
        // runCommand waited for the shell to end.
        ShellRunner.runCommand("sleep 1; echo x > " + marker, false);
        assertTrue(marker.exists());
    }
}
