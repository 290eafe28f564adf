// Stand-in for Splunk Mint (no crash-report service here): writes the session and each event to the log.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {
    /**
     * Ignores the API key, which Splunk Mint uses to report the session.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "session started for " + context.getPackageName());
    }

    public static void logEvent(String event) {
        Log.i("Mint", "event: " + event);
    }
}
