// Stand-in for Samsung's Slook SDK (not served), which only Samsung devices support: on any other
// device initialize throws, as the SDK does; on a Samsung device the stand-in knows no Slook feature.
package com.samsung.android.sdk.look;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public final class Slook {
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException(Build.MANUFACTURER + " is not a Samsung device");
        }
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
