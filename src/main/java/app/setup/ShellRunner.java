/*
 * Feeds one command to a new root or plain shell process and blocks the calling thread until that
 * shell exits.
 */
package app.setup;

import java.io.DataOutputStream;
import java.io.IOException;

public class ShellRunner {
    // Runs the command in su when root is set, else in sh, and returns once it has ended. A shell
    // that can't be started leaves the command unrun.
    public static void runCommand(String command, boolean root) {
        try {
            Process process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit line ends the shell once the command has run, so waitFor can
            // return.
            os.writeBytes(command + "\nexit\n");
            os.close();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            // Failures are only printed, so callers get no sign that the command did not run.
            e.printStackTrace();
        }
    }
}
