/*
 * Filters Android log output by a global threshold, and routes exception traces or messages to an
 * SLF4J logger at a chosen level.
 */
package com.tordedex.beecom.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;

/**
 * 根据日志级别控制日志的打印。
 */
public class LogUtil {
    public final static int VERBOSE = 1;
    public final static int DEBUG = 2;
    public final static int INFO = 3;
    public final static int WARN = 4;
    public final static int ERROR = 5;
    public final static int NOTHING = 6;
    /**
     * A call prints only when level is at or below its own constant. With level set to WARN, d is
     * dropped while w and e print, and NOTHING silences all five methods.
     */
    public static int level = VERBOSE;

    public static void v(String tag, String msg) {

        if (level <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (level <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Turns the full stack trace into one string so it goes out as a single log entry. The level
     * field is not consulted here.
     */
    public static void logger(Logger logger, int logLevel, Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw, true));
        String strs = sw.toString();

        // Values outside VERBOSE to ERROR, including NOTHING, match no case and log nothing.
        switch (logLevel) {
            case VERBOSE:
                logger.trace(strs);
                break;
            case DEBUG:
                logger.debug(strs);
                break;
            case INFO:
                logger.info(strs);
                break;
            case WARN:
                logger.warn(strs);
                break;
            case ERROR:
                logger.error(strs);
                break;
        }
    }

    /**
     * Same level mapping as the exception overload, with VERBOSE going to trace.
     */
    public static void logger(Logger logger, int logLevel, String str) {
        switch (logLevel) {
            case VERBOSE:
                logger.trace(str);
                break;
            case DEBUG:
                logger.debug(str);
                break;
            case INFO:
                logger.info(str);
                break;
            case WARN:
                logger.warn(str);
                break;
            case ERROR:
                logger.error(str);
                break;
        }
    }
}
