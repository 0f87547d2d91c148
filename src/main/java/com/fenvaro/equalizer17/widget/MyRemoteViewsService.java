/*
 * Supplies the widget's preset list by handing each request a new WidgetRemoteViewsFactory built
 * on this service.
 */
package com.fenvaro.equalizer17.widget;

import remoteviews.WidgetRemoteViewsFactory;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this);
    }
}
