/*
 * Every subclass shares one channel and one notification id, so two live instances would overwrite
 * each other's notification. Each build() creates the channel if it is missing. It then starts a
 * fresh builder with the title and the ongoing flag and lets the subclass add its content. The
 * builder field is replaced on every build, so a subclass should not keep an older builder.
 */
package common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The foreground notification of a service. Subclasses fill the builder in buildNotification;
 * show() starts the foreground state, refresh() rebuilds the notification in place and release()
 * removes it.
 */
public abstract class ServiceNotification {
    private static final String CHANNEL_ID = "effects";
    /**
     * show and refresh post under this same id, so refresh replaces the foreground notification
     * instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 17;

    protected Service service;
    protected NotificationCompat.Builder builder;

    public ServiceNotification(Service service) {
        this.service = service;
    }

    protected abstract CharSequence getNotificationTitle();

    protected abstract void buildNotification(Context context, NotificationCompat.Builder builder);

    private Notification build() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8. A channel is created only when it is absent, so its name
        // comes from the title at first creation and later titles do not rename it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getNotificationTitle(),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        // setOnlyAlertOnce lets each refresh update the notification without sound or vibration.
        builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setContentTitle(getNotificationTitle())
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        buildNotification(service, builder);
        return builder.build();
    }

    public void show() {
        Notification notification = build();
        // From Android 10 the media-playback service type is passed, and the manifest must declare
        // that type for startForeground to accept it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    public void refresh() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, build());
    }

    public void release() {
        // STOP_FOREGROUND_REMOVE exists from Android 7; on older versions the boolean form also
        // removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            service.stopForeground(true);
        }
    }
}
