/*
 * A static logging front end that sends each message, under one fixed tag, to every registered
 * CommonLogger. The static initializer registers AndroidLogger. registerLogger adds more loggers
 * by class and builds each one through its no-argument constructor. Each level method first checks
 * its own public enable flag, so turning a flag off silences that level for all loggers at once.
 */
package com.pribelix.android.sdk.internal.log;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private static final String TAG = "PribeLix-SDK";

    public static boolean errorLogEnabled = true;
    public static boolean infoLogEnabled = true;
    public static boolean debugLogEnabled = true;
    public static boolean warningLogEnabled = true;
    public static boolean verboseLogEnabled = true;

    /**
     * Instances built by registerLogger, kept in registration order; every message visits them in
     * this order.
     */
    private static List<CommonLogger> loggers = new ArrayList<>();

    static {
        registerLogger(AndroidLogger.class);
    }

    public static void registerLogger(Class commonLogger) {
        // Default registered logger is android logger
        boolean isCommonLogger = false;
        // Only the interfaces the class declares directly are checked, so a class that gets
        // CommonLogger only through a superclass is rejected.
        for(Class anInterface: commonLogger.getInterfaces()) {
            if(anInterface.getName().equals(CommonLogger.class.getName())) {
                isCommonLogger = true;
            }
        }

        if(!isCommonLogger) {
            throw new RuntimeException("Can only register loggers implementing CommonLogger interface");
        }

        // Check if currently registered
        for(CommonLogger logger: loggers) {
            // Rejects the class if it is the class of a registered logger or a subclass of one.
            if(logger.getClass().isAssignableFrom(commonLogger)) {
                throw new RuntimeException("Logger already registered.");
            }
        }

        try {
            // This needs an accessible no-argument constructor; if construction fails, the stack
            // trace is printed and no logger is added.
            loggers.add((CommonLogger)commonLogger.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error logging
     * @param message Message to print
     */

    public static void e(String message) {
        // With the flag off, the message reaches no logger, not even the default one.
        if (errorLogEnabled) {
            for(CommonLogger logger: loggers) {
                logger.error(Logger.TAG, message);
            }
        }
    }

    /**
     * Error logging
     * @param message Message to print
     */

    public static void e(String message, Throwable tr) {
        if (errorLogEnabled) {
            for(CommonLogger logger: loggers) {
                logger.error(Logger.TAG, message, tr);
            }
        }
    }

    /**
     * Information logging
     * @param message Message to print
     */
    public static void i(String message) {
        if (infoLogEnabled) {
            for(CommonLogger logger: loggers) {
                logger.info(Logger.TAG, message);
            }
        }
    }

    /**
     * Debug logging
     * @param message Message to print
     */
    public static void d(String message) {
        if (debugLogEnabled) {
            for(CommonLogger logger: loggers) {
                logger.debug(Logger.TAG, message);
            }
        }
    }

    /**
     * Warning logging
     * @param message Message to print
     */
    public static void w(String message) {
        if (warningLogEnabled) {
            for(CommonLogger logger: loggers) {
                logger.warning(Logger.TAG, message);
            }
        }
    }

    /**
     * Verbose logging - Maximum verbosity.
     * @param message Message to print
     */
    public static void v(String message) {
        if (verboseLogEnabled) {
            for(CommonLogger logger: loggers) {
                logger.verbose(Logger.TAG, message);
            }
        }
    }
}
