/*
 * Tells whether the app runs in its main process by reading the current process name from /proc
 * and comparing it with the package name.
 */
package com.quarenia.trade.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        int pid = android.os.Process.myPid();
        String processName = readProcessName(pid);
        LogUtils.debug("ProcessUtil", "packageName: " + packageName + ", processName" + processName);
        // A process name that cannot be read counts as the main process.
        if (processName == null || processName.equals(packageName)) {
            return true;
        }
        return false;
    }

    public static String readProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // The cmdline file holds NUL-separated arguments and no newline, so readLine returns
            // the whole content. trim then strips trailing NUL characters, because it removes
            // every character at or below U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            processName = line;
            if (!StringUtils.isNullString(line)) {
                processName = line.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    // Closing in finally releases the file even when reading throws.
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

}
