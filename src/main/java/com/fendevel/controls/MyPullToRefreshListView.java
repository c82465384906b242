/*
 * Subclass of the library pull-to-refresh list that only passes through the constructor used when
 * a view is inflated from XML.
 */
package com.fendevel.controls;

import android.content.Context;
import android.util.AttributeSet;

import com.dev.controls.PullToRefreshListView;

public class MyPullToRefreshListView extends PullToRefreshListView {

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
