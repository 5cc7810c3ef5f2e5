package com.ixtavio.cmn.util;

import com.ixtavio.cmn.an.log.LogTool;

/**
 * Runs one load at a time: load() while a load is pending starts nothing. The Callback handed to
 * the Listener ends the load once; a second end, or one from an older load, changes nothing.
 */
public final class LoadController {
    public interface Listener {
        void onLoad(Callback callback);
    }

    public interface Callback {
        void onSuccess();

        void onFail();
    }

    private final Listener listener;
    /**
     * Non-null exactly while a load is in flight; guarded by this.
     */
    private Callback pending;

    public LoadController(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        Callback callback;
        // Only the check and set of pending hold the lock. onLoad runs outside it, so a slow
        // onLoad does not block ends arriving from other threads.
        synchronized (this) {
            if (pending != null) {
                LogTool.debug("LoadController", "load is pending, skip");
                return;
            }
            callback = new Callback() {
                @Override
                public void onSuccess() {
                    end(this);
                }

                @Override
                public void onFail() {
                    end(this);
                }
            };
            pending = callback;
        }
        // If onLoad throws, pending stays set and every later load is skipped.
        listener.onLoad(callback);
    }

    private synchronized void end(Callback callback) {
        // The identity check makes a repeat end, or one from an older load, a no-op. Success and
        // failure clear alike.
        if (pending == callback) {
            pending = null;
        }
    }
}
