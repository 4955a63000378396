// Stand-in for Samsung's Slook SDK (not served): thrown on a device that the SDK does not support.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
