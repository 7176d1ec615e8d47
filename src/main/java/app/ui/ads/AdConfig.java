package app.ui.ads;

/** AdMob application id (placeholder, like the ad unit ids in app.ads). */
public class AdConfig {
    public static final String appId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
}
