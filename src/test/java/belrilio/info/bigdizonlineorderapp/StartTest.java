package belrilio.info.bigdizonlineorderapp;

import static belrilio.info.bigdizonlineorderapp.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @Test
    public void sameVersionStoresSettingsAndOpensHomeAfterThreeSeconds() throws Exception {
        Activity splash = launch();
        await("the version check", () -> !Const.getcompanyid(splash).isEmpty());
        assertEquals("C001", Const.getcompanyid(splash));
        assertEquals("S", Const.getimagedisplaystyle(splash));
        idle(3000);
        Activity home = next(splash);
        assertTrue(home instanceof HomePage);
    }
}
