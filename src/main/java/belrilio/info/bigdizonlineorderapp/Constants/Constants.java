/*
 * Holds the notification channel id that notifications are built against, plus a description
 * string.
 */
package belrilio.info.bigdizonlineorderapp.Constants;

public class Constants {
    public static final String CHANNEL_ID = "01";
    public static final String CHANNEL_DESCRIPTION = "www.shopvendor.example";
}
