/*
 * Stand-in for mobile-ffmpeg's LogMessage, which is not served here. It carries one output line
 * of the ffmpeg binary, without its line ending.
 */
package com.arthenica.mobileffmpeg;

/**
 * One line of ffmpeg output.
 */
public class LogMessage {

    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
