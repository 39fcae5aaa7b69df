/*
 * Runnable that unpacks the script and base asset trees into the app files directory and then
 * makes them executable.
 */
package app.setup;

import tool.tiaodu.MainActivity;

public class AssetCopyTask implements Runnable {
    public final MainActivity activity;

    public AssetCopyTask(MainActivity activity) {
        this.activity = activity;
    }
    public void run() {
        MainActivity.copyAssets(activity, "script");
        // Both trees are copied before the chmod below, so the recursive mode change reaches every
        // file just copied.
        MainActivity.copyAssets(activity, "base");
        //chmod加载
        ShellRunner.runCommand("chmod -R 0755 /data/data/tool.tiaodu/files", true);
    }
}
