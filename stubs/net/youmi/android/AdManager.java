// Stand-in for the Youmi ad manager, an ad service that can't be had here: init does nothing.
package net.youmi.android;

import android.content.Context;

public class AdManager {
    public static void init(Context context, String appId, String appSecret, int interval, boolean testMode) {
    }
}
