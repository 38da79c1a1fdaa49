// Stand-in for the ad service's request type, which can't be had here: only its error codes.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        /**
         * Only NO_FILL here. The ad service's real enum has more codes.
         */
        NO_FILL
    }
}
