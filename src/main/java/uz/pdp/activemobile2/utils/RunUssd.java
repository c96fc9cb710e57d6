/*
 * One static helper that hands a code to the phone app as a direct call, not as a prefilled
 * dialer.
 */
package uz.pdp.activemobile2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Dials a USSD code or a phone number.
 */
public class RunUssd {

    /**
     * Starts ACTION_CALL on "tel:" + code, with each "#" encoded so that it is not read as the
     * start of a URI fragment. Needs the CALL_PHONE permission.
     */
    public static void call(Context context, String code) {
        // Example: "*100#" becomes "tel:*100%23". A null code throws NullPointerException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + code.replace("#", Uri.encode("#"))));
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
