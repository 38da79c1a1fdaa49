// Stand-in for the ad service's banner view, which can't be had here. There is no ad server
// behind it, so it tells its listener that no ad came.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }
}
