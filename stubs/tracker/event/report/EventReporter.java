// Stand-in for the event report module: writes what it is given to the log and sends nothing.
package tracker.event.report;

import android.content.Context;
import android.util.Log;

public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void report(Context context, String message, String filePath) {
        Log.w(TAG, message + (filePath == null ? "" : " (" + filePath + ")"));
    }

    public static void reportThrowable(Context context, Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
