// Stand-in for the event report module: records what it is given in memory, readable by tests,
// and sends nothing.
package tracker.event.report;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventReporter {
    /** One report: a message with its optional file path, or a throwable. */
    public static final class Report {
        public final String message;
        public final String filePath;
        public final Throwable throwable;

        Report(String message, String filePath, Throwable throwable) {
            this.message = message;
            this.filePath = filePath;
            this.throwable = throwable;
        }
    }

    private static final List<Report> reports = Collections.synchronizedList(new ArrayList<>());

    private EventReporter() {
    }

    public static void report(Context context, String message, String filePath) {
        reports.add(new Report(message, filePath, null));
    }

    public static void reportThrowable(Context context, Throwable throwable) {
        reports.add(new Report(null, null, throwable));
    }

    /** For tests: the recorded reports, oldest first. */
    public static List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public static void clear() {
        reports.clear();
    }
}
