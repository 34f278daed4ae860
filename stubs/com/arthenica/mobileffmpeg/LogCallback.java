/*
 * Stand-in for mobile-ffmpeg's LogCallback, which is not served here. FFmpeg.execute calls it
 * once per output line of the ffmpeg binary.
 */
package com.arthenica.mobileffmpeg;

/**
 * Receives ffmpeg's output line by line.
 */
public interface LogCallback {

    void apply(LogMessage message);
}
