/*
 * Stand-in for mobile-ffmpeg's Config class, which is not served here. It holds the one log
 * callback that FFmpeg.execute feeds and the whole output of the last run.
 */
package com.arthenica.mobileffmpeg;

/**
 * Global log callback and last output shared with FFmpeg.
 */
public class Config {

    private static volatile LogCallback logCallback;
    private static volatile String lastCommandOutput = "";

    private Config() {
    }

    /**
     * Sets the callback that receives each output line; it replaces the previous one.
     */
    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    /**
     * Everything the last FFmpeg.execute run printed.
     */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void log(String text) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(text));
        }
    }

    static void setLastCommandOutput(String output) {
        lastCommandOutput = output;
    }
}
