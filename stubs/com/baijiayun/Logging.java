// Stand-in for the WebRTC fork (com.baijiayun) that the RTC library is built on, which is not served:
// a plain stand-in with only the members the library calls. Log lines go to the injected Loggable and, once
// a storage path is set, are appended to a file there.
package com.baijiayun;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Loggable loggable;
    private static Severity loggableSeverity = Severity.LS_NONE;
    private static File logFile;
    private static Severity fileSeverity = Severity.LS_NONE;

    public static synchronized void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }

    /** Keeps numSaved files in path, the current one being log_0.txt. */
    public static synchronized void setLogFile(String path, int numSaved, Severity severity) {
        File dir = new File(path);
        dir.mkdirs();
        for (int i = Math.max(numSaved, 1) - 1; i > 0; i--) {
            new File(dir, "log_" + (i - 1) + ".txt").renameTo(new File(dir, "log_" + i + ".txt"));
        }
        logFile = new File(dir, "log_0.txt");
        fileSeverity = severity;
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    /**
     * Without an injected loggable, a message goes only to the log file; WebRTC's Logging falls
     * back to another logger instead.
     */
    public static synchronized void log(Severity severity, String tag, String message) {
        if (loggable != null && severity.ordinal() >= loggableSeverity.ordinal()) {
            loggable.onLogMessage(message, severity, tag);
        }
        if (logFile != null && severity != Severity.LS_NONE && severity.ordinal() >= fileSeverity.ordinal()) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                writer.write(severity + " " + tag + ": " + message + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
