/*
 * Prints each preference's key and title, then the latest dialog's title, message and positive
 * button text, so a JUnit run serves as a console preview of the first screen.
 */
package tool.tiaodu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts MainActivity under Robolectric, which stands for the phone, and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        PreferenceScreen screen = Robolectric.setupActivity(MainActivity.class).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            System.out.println(preference.getKey() + " " + preference.getTitle());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // When setup shows no dialog, nothing more is printed.
        if (dialog != null) {
            // Title and message are CharSequences, and the empty string makes this a String
            // concatenation.
            System.out.println(shadowOf(dialog).getTitle() + "" + shadowOf(dialog).getMessage()
                    + "[" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }
}
