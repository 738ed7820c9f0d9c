// Stand-in for the lib.permission callback, written from the app's calls.
package lib.permission.core.request;

import java.util.ArrayList;

public interface PermissionCallback {
    /** Every asked permission is in one of the two lists. */
    void onResult(ArrayList<String> granted, ArrayList<String> denied);
}
