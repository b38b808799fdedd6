package belrilio.info.bigdizonlineorderapp;

import android.app.Activity;

import belrilio.info.bigdizonlineorderapp.Constants.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test (the default test run leaves it out; `mvn -q test -Pstart` runs
 * it): starts the server stand-in, then the launcher activity, until the home screen shows,
 * printing each screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppDriver {
    @Test
    public void start() throws Exception {
        Activity splash = launch();
        print(splash);
        await("the version check", () -> !Const.getcompanyid(splash).isEmpty());
        idle(3000);
        print(next(splash));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
