/*
 * Stand-in for mobile-ffmpeg's FFmpeg class, which is not served here. execute runs the machine's
 * own ffmpeg binary with the same arguments (stdin closed, stderr merged into stdout) and passes
 * every output line to the callback set through Config.enableLogCallback.
 */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg synchronously on the calling thread.
 */
public class FFmpeg {

    private FFmpeg() {
    }

    /**
     * Runs "ffmpeg" followed by arguments and blocks until it ends. Output is split on '\n' and
     * '\r', so each progress line ("... time=00:00:01.23 ...") reaches the log callback on its
     * own, on this thread.
     *
     * @return ffmpeg's exit code (0 on success), 1 if the binary could not be started
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));

        StringBuilder output = new StringBuilder();
        int rc;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // With stdin at end of file ffmpeg answers "N" to an overwrite question instead of
            // waiting for it.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        Config.log(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                Config.log(line.toString());
            }
            reader.close();
            rc = process.waitFor();
        } catch (IOException e) {
            output.append(e.toString());
            Config.log(e.toString());
            rc = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            rc = 255;
        }
        Config.setLastCommandOutput(output.toString());
        return rc;
    }
}
