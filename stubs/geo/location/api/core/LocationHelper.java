// Stand-in for the device location module. There is no location fix here, so a request gets no
// answer (the app keeps its filters without a location) unless a test has set one with
// setLocation, which is then handed to the callback.
package geo.location.api.core;

import android.app.Activity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LocationHelper {
    private static volatile double[] fix;

    private LocationHelper() {
    }

    public static void requestLocation(Activity activity, Function2<Double, Double, Unit> onLocation) {
        double[] current = fix;
        if (current != null && onLocation != null) {
            onLocation.invoke(current[0], current[1]);
        }
    }

    /** For tests: the fix later requests get; null for none. */
    public static void setLocation(Double latitude, Double longitude) {
        fix = latitude == null || longitude == null ? null : new double[] {latitude, longitude};
    }
}
