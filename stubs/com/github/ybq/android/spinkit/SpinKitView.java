/*
 * Stand-in for SpinKit's loading view (com.github.ybq:Android-SpinKit is not served): a plain
 * ProgressBar, which is what the layouts need of it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
