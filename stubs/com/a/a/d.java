// Stand-in for the analytics SDK's session agent (obfuscated class com.a.a.d) that
// core/AnalyticsService calls. Plain and local: its calls do nothing, record nothing and send nothing.
package com.a.a;

import android.content.Context;

public final class d {

    /** Starts a session for the given analytics id. */
    public static void a(Context context, String id) {
    }

    /** Ends the session. */
    public static void a(Context context) {
    }

    /** Reports an error: message, stack trace, error class. */
    public static void a(String message, String trace, String errorClass) {
    }
}
