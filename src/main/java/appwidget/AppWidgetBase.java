package appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * A home-screen widget whose views the subclass fills. updateWidget redraws every placed widget
 * of the class; the system's update does the same, so a newly placed widget works at once.
 */
public abstract class AppWidgetBase extends AppWidgetProvider {
    protected abstract int getLayoutId();

    protected abstract void updateViews(Context context, RemoteViews views);

    public void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, getClass()));
        if (ids == null || ids.length == 0) {
            return;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        updateViews(context, views);
        manager.updateAppWidget(ids, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidget(context);
    }
}
