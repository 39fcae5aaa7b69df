/*
 * Base activity that adds nothing of its own to PreferenceActivity.
 */
package app.setup;

import android.preference.PreferenceActivity;

public class BaseActivity extends PreferenceActivity {
}
