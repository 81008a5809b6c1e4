/*
 * Mutable static settings: a server address, a notification text suffix, a background-play flag
 * held as the string false, and a policy link.
 */
package app.config;

import java.io.Serializable;

public class AppConfig implements Serializable {

    public static String serverUrl = "https://app-server.example/wp-admin/wp-admin/";
    public static String playingNotificationText = "is playing in background";
    public static String backgroundPlayFlag = "false";
    public static String privacyPolicyUrl = "https://policy.example/2020/04/privacy-policy.html";

}
