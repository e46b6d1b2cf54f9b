// Stand-in for the sign-in helper of the Play games samples: no resolution can be started here.
package games.base.play.signin.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SignInUtils {
    private SignInUtils() {
    }

    /** Starts a resolution of the failure if one can be started; none can here. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, int fallbackErrorMessage) {
        // The real helper starts the result's resolution if it has one and otherwise shows a
        // dialog. This one only shows a toast.
        Toast.makeText(activity, fallbackErrorMessage, Toast.LENGTH_LONG).show();
        return false;
    }

    /** Tells the user that the activity result was an error. */
    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        Toast.makeText(activity, errorDescription, Toast.LENGTH_LONG).show();
    }
}
