package belrilio.info.bigdizonlineorderapp.Constants;

import belrilio.info.bigdizonlineorderapp.R;

public class Constants {
    public static final String CHANNEL_ID = "01";
    /**
     * String.valueOf on a resource id gives the id's decimal digits, not the app name text.
     */
    public static final String CHANNEL_NAME = String.valueOf(R.string.app_name);
    public static final String CHANNEL_DESCRIPTION = "www.shopvendor.example";
}
