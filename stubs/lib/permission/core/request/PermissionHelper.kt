// Stand-in for the runtime permission helper under the name some of the app's screens call it:
// it hands on to PermissionRequester.
package lib.permission.core.request

import android.app.Activity
import androidx.fragment.app.FragmentActivity

class PermissionHelper {
    companion object {
        /**
         * callback gets true when every permission is granted.
         */
        fun requestPermissions(activity: Activity, permissions: Array<String>, callback: (Boolean) -> Unit) {
            PermissionRequester.with(activity as FragmentActivity).request(permissions) { _, denied ->
                callback(denied.isEmpty())
            }
        }
    }
}
