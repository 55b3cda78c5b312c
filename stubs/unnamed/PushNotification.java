// Stand-in for the push service's notification object (see PushService): its id and the payload's launch URL.
package unnamed;

public class PushNotification {
    public int notificationId;
    public Payload payload;

    public PushNotification(int notificationId, String launchUrl) {
        this.notificationId = notificationId;
        this.payload = new Payload();
        this.payload.launchUrl = launchUrl;
    }

    public static class Payload {
        public String launchUrl;
    }
}
