/*
 * Sends debug-level messages to Android's Log under the given tag.
 */
package com.ixtavio.cmn.an.log;

import android.util.Log;

public final class LogTool {
    private LogTool() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
