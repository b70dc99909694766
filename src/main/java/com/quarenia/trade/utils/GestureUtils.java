/*
 * Tracks whether a non-empty gesture key file exists in the app's files directory, and converts
 * lock patterns to and from digit strings. The first instance creates the shared File, records
 * whether it has content, and starts a FileObserver on the directory. The observer refreshes the
 * shared flag whenever that file is written, moved in, created or deleted.
 */
package com.quarenia.trade.utils;

import android.content.Context;
import android.os.FileObserver;

import com.quarenia.trade.widget.LockPatternView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GestureUtils {

    /**
     * Written from the FileObserver callback, which Android runs on its own thread.
     */
    private static final AtomicBoolean keyExists = new AtomicBoolean(false);

    private static File keyFile;
    private static FileObserver keyObserver;

    public GestureUtils(Context context) {
        // Static state is set up only once, and later instances reuse it. File.length() is 0 for a
        // missing file, so a missing key reads as false.
        if (keyFile == null) {
            String rootPath = context.getFilesDir().getAbsolutePath();
            keyFile = new File(rootPath, "gesture.key");
            keyExists.set(keyFile.length() > 0);

            keyObserver = new GestureKeyObserver(
                    rootPath, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO
                    | FileObserver.CREATE | FileObserver.DELETE);
            // The static field keeps the observer referenced, which a FileObserver needs in order
            // to keep delivering events.
            keyObserver.startWatching();
        }
    }

    private static class GestureKeyObserver extends FileObserver {

        public GestureKeyObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
            // path is relative to the watched directory, so only the key file's own events update
            // the flag.
            if ("gesture.key".equals(path)) {
                keyExists.set(keyFile.length() > 0);
            }
        }
    }

    /**
     * Concatenates each cell's getIndex value, so indexes 0, 4 and 8 give "048". Null gives an
     * empty string.
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        int patternSize = pattern.size();

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < patternSize; i++) {
            buffer.append(pattern.get(i).getIndex());
        }
        return buffer.toString();
    }

    /**
     * @param string 输入String类型的pattern
     * @return 输出List类型的pattern
     */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<>();

        // Each character is a cell index digit as patternToString writes it, '0' to '8':
        // row = b / 3 and column = b % 3.
        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] - '0';
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return result;
    }

}
