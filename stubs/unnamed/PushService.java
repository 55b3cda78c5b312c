// Stand-in for the push notification service SDK (named PushService in the code). There is no push
// server: deliver() does what the service does when a push arrives - it shows the notification and
// hands it to the handler registered with init().
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class PushService {
    private static Context context;
    private static NotificationHandler handler;

    public interface NotificationHandler {
        void onNotification(PushNotification notification);
    }

    public static Builder newBuilder(Context ctx) {
        return new Builder(ctx);
    }

    public static class Builder {
        private final Context ctx;
        private NotificationHandler notificationHandler;

        Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder setNotificationHandler(NotificationHandler h) {
            notificationHandler = h;
            return this;
        }

        public void init() {
            context = ctx.getApplicationContext();
            handler = notificationHandler;
        }
    }

    public static void deliver(PushNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notification.notificationId, new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(notification.payload.launchUrl)
                .build());
        if (handler != null) {
            handler.onNotification(notification);
        }
    }
}
