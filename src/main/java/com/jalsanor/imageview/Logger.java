package com.jalsanor.imageview;

/**
 * Logging interface with one method for each android.util.Log level, so the logging output can be
 * swapped out through LogManager.
 */
public interface Logger {

    /**
     * Send a {@link android.util.Log#VERBOSE} log
     * @param tag Used to identify the source of a log
     * @param msg The message you would like logged.
     * @return 0 if failure or something else.
     */
    int v(String tag, String msg);
    
    /**
     * Send a {@link android.util.Log#VERBOSE} log
     * @param tag Used to identify the source of a log
     * @param msg The message you would like logged.
     * @param exception Allows you to specify convenient method sendVerboseLog("zoom",
     *        "zoom frame:", exception);.
     * @return 0 if failure or something else.
     */
    int v(String tag, String msg, Throwable exception);
    
    /**
     * Send a {@link android.util.Log#DEBUG} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @return 0 if failure or something else.
     */
    int d(String tag, String msg);
    
    /**
     * Send a {@link android.util.Log#DEBUG} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @param exception Allows you to specify convenient method sendDebugLog("zoom",
     *        "zoom frame:", exception);.
     * @return 0 if failure or something else.
     */
    int d(String tag, String msg, Throwable exception);
    
    /**
     * Send an {@link android.util.Log#INFO} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @return 0 if failure or something else.
     */
    int i(String tag, String msg);
    
    /**
     * Send an {@link android.util.Log#INFO} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @param exception Allows you to specify convenient method sendInfoLog("zoom",
     *        "zoom frame:", exception);.
     * @return 0 if failure or something else.
     */
    int i(String tag, String msg, Throwable exception);
    
    /**
     * Send a {@link android.util.Log#WARN} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @return 0 if failure or something else.
     */
    int w(String tag, String msg);
    
    /**
     * Send a {@link android.util.Log#WARN} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @param exception Allows you to specify convenient method sendWarningLog("zoom",
     *        "zoom frame:", exception);.
     * @return 0 if failure or something else.
     */
    int w(String tag, String msg, Throwable exception);

    /**
     * Send an {@link android.util.Log#ERROR} log.
     * @param tag Used to identify the source of a log. 
     * @param msg The message you would like logged.
     * @return 0 if failure or something else.
     */
    int e(String tag, String msg);
    
    /**
     * Send an {@link android.util.Log#ERROR} log.
     * @param tag Used to identify the source of a log.
     * @param msg The message you would like logged.
     * @param exception Allows you to specify convenient method sendErrorLog("zoom",
     *        "zoom frame:", exception);.
     * @return 0 if failure or something else.
     */
    int e(String tag, String msg, Throwable exception);
}
