/*
 * Dialog button handler that finishes the activity and then ends the whole process.
 */
package app.setup;

import android.content.DialogInterface;

import tool.tiaodu.MainActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        // finish alone would only close the screen, so the process is ended too.
        System.exit(0);
    }
}
