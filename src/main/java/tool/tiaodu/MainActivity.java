/*
 * A settings screen for a root tool. On create it checks for root by remounting / and /system
 * read-write and writing a marker file into /system. If the marker appears, it unpacks the bundled
 * scripts on first run; if not, it shows a dialog whose only choice is to exit. Each preference
 * tap runs the shell script named by its key and shows a toast. copyAssets is the recursive
 * unpacker that AssetCopyTask uses.
 */
package tool.tiaodu;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import app.setup.AssetCopyTask;
import app.setup.BaseActivity;
import app.setup.ExitClickListener;
import app.setup.ShellRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main);
        //检测当前是否Root
        ShellRunner.runCommand("mount -o rw,remount /", true);
        ShellRunner.runCommand("mount -o rw,remount /system", true);
        ShellRunner.runCommand("echo Hello World >/system/sunday", true);
        // The marker exists only if the write into /system worked, which is taken as proof of
        // root; it is removed right away.
        if (new File("/system/sunday").exists()) {
            ShellRunner.runCommand("rm -rf /system/sunday", true);
            if (!new File("/data/data/tool.tiaodu/files/script").exists()) {
                // onCreate already runs on the UI thread, so runOnUiThread runs the copy at once,
                // before onCreate returns.
                runOnUiThread(new AssetCopyTask(this));
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("\n 无法获取ROOT权限，或不完整！\n\n");
            // The dialog cannot be cancelled, so the exit button is the only way out.
            dialog.setCancelable(false);
            dialog.setPositiveButton("退出", new ExitClickListener(this));
            dialog.show();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen ps, final Preference preference) {
        // Each key names a script under files/script. The toast is shown whatever the script does,
        // since the result of runCommand is not checked.
        if (preference.getKey().equals("sd")) {
            ShellRunner.runCommand("sh /data/data/tool.tiaodu/files/script/sd.sh", true);
            Toast.makeText(this, "执行成功", Toast.LENGTH_SHORT).show();
        } else if (preference.getKey().equals("jh")) {
            ShellRunner.runCommand("sh /data/data/tool.tiaodu/files/script/jh.sh", true);
            Toast.makeText(this, "执行成功", Toast.LENGTH_SHORT).show();
        } else if (preference.getKey().equals("660")) {
            ShellRunner.runCommand("sh /data/data/tool.tiaodu/files/script/660.sh", true);
            Toast.makeText(this, "执行成功", Toast.LENGTH_SHORT).show();
        } else if (preference.getKey().equals("636")) {
            ShellRunner.runCommand("sh /data/data/tool.tiaodu/files/script/636.sh", true);
            Toast.makeText(this, "执行成功", Toast.LENGTH_SHORT).show();
        } else if (preference.getKey().equals("82X")) {
            ShellRunner.runCommand("sh /data/data/tool.tiaodu/files/script/82X.sh", true);
            Toast.makeText(this, "执行成功", Toast.LENGTH_SHORT).show();
        }
        // Returning true marks every click as handled, even for keys that match nothing.
        return true;
    }


    /**
     * Copies an asset path to the same relative path under getFilesDir(). A path whose listing has
     * names is treated as a directory; an empty listing, which is what a plain file gives, is
     * treated as a file and copied.
     */
    public static void copyAssets(Activity context, String oldPath) {
        try {
            String[] fileNames = context.getAssets().list(
                    // 获取assets目录下的所有文件及目录名
                    oldPath);
            if (fileNames.length > 0) { // 如果是目录
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + oldPath);
                file.mkdirs();// 如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    // The name is appended for the recursive call and trimmed off again below, so
                    // oldPath goes from script to script/sd.sh and back to script.
                    oldPath = oldPath + File.separator + fileName;// 再次遍历
                    // 该文件目录下的文件
                    copyAssets(context, oldPath);
                    oldPath = oldPath.substring(0,
                            oldPath.lastIndexOf(File.separator));
                    Log.e("oldPath", oldPath);
                }
            } else {
                // 如果是文件，将它拷贝
                try (InputStream is = context.getAssets().open(oldPath)) {
                    File targetFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + oldPath);
                    Log.i("copyAssets2Phone", "file:" + targetFile);
                    // 如果文件不存在或为空，就将它拷贝
                    if (!targetFile.exists() || targetFile.length() == 0) {
                        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                            byte[] buffer = new byte[1024];
                            int byteCount = 0;
                            while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                                fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                            }
                            fos.flush();// 刷新缓冲区
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Errors are only printed. Each recursive call has its own catch, so one failing file
            // does not stop the copying of its siblings.
            e.printStackTrace();
        }
    }
}
