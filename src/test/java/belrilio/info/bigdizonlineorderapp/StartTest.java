/*
 * Covers the splash screen's start-up check against the company's settings. It verifies what the
 * check stores, the three-second hand-off to HomePage and how leaving the app holds it back, and
 * the dialogs for a holiday, closed hours and another version. It also covers the unknown company,
 * server error and offline cases. Each test changes one company setting or the stored data before
 * launch(), then waits for the check's effect. An empty company id from Const means the check has
 * not stored anything yet.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.SplashScreenPages.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {
    /**
     * Set by dialogAfterCheck so that a test can read what the splash starts after a dialog button
     * is pressed.
     */
    private Activity splash;

    private Dialog dialogAfterCheck() throws Exception {
        splash = launch();
        // the splash's first refresh tick dismisses it when it comes after the reply
        await("the version check's dialog", () -> latestDialog() != null);
        return latestDialog();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void sameVersionStoresSettingsAndOpensHomeAfterThreeSeconds() throws Exception {
        Activity splash = launch();
        await("the version check", () -> !Const.getcompanyid(splash).isEmpty());
        assertEquals("C001", Const.getcompanyid(splash));
        assertEquals("S", Const.getimagedisplaystyle(splash));
        assertEquals("9876500000", Const.getcompanynumber(splash));
        // The steps of 2.8 s and a further 0.3 s bracket the three-second delay: nothing has
        // started at 2.8 s, and HomePage has by 3.1 s.
        idle(2800);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(300);
        assertTrue(next(splash) instanceof HomePage);
    }

    @Test
    public void leavingWithinThreeSecondsOpensHomeOnlyOnceBack() throws Exception {
        Activity splash = launch();
        await("the version check", () -> !Const.getcompanyid(splash).isEmpty());
        // Leaving the splash before the delay ends holds back the hand-off. 3.1 s later nothing
        // has started, and only restarting and resuming the splash opens HomePage.
        ActivityController<?> left = leave(splash);
        idle(3100);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        left.restart().resume();
        await("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(next(splash) instanceof HomePage);
    }

    @Test
    public void displayStyleFollowsTheVisibleType() throws Exception {
        // "App with Out Images" as the visible type stores the image style N instead of S.
        setCompany("APP_Visible_Type", "App with Out Images");
        Activity splash = launch();
        await("the version check", () -> !Const.getcompanyid(splash).isEmpty());
        assertEquals("N", Const.getimagedisplaystyle(splash));
    }

    @Test
    public void holidayShowsItsReason() throws Exception {
        setCompany("Holiday", "Yes");
        setCompany("HolidayReason", "Closed for the festival");
        Dialog dialog = dialogAfterCheck();
        assertEquals("Holiday", dialogText(dialog, R.id.title));
        assertEquals("Closed for the festival", dialogText(dialog, R.id.content));
    }

    @Test
    public void outsideTheHoursTheShopIsClosed() throws Exception {
        // Opening and closing times are set one and two hours ahead of now, so the current time
        // falls before opening.
        LocalTime opens = LocalTime.now().plusHours(1);
        LocalTime closes = LocalTime.now().plusHours(2);
        // The server format carries zero seconds. The dialog shows 12-hour times in lowercase, so
        // 14:05:00 appears as 2:05 pm, and the two parts are joined by CR LF and a space.
        DateTimeFormatter server = DateTimeFormatter.ofPattern("HH:mm:00");
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("h:mm a");
        setCompany("FromTime", opens.format(server));
        setCompany("ToTime", closes.format(server));
        Dialog dialog = dialogAfterCheck();
        assertEquals("Shop Closed", dialogText(dialog, R.id.title));
        assertEquals("Shop Opens at " + opens.format(shown).toLowerCase() + "\r\n Closes at " + closes.format(shown).toLowerCase(),
                dialogText(dialog, R.id.content));
    }

    @Test
    public void anotherVersionAsksForTheUpdate() throws Exception {
        setCompany("CurrentVersion", "2.0");
        Dialog dialog = dialogAfterCheck();
        assertEquals("Update", dialogText(dialog, R.id.title));
        // OK on the update dialog opens the app's Play Store page with ACTION_VIEW.
        dialog.findViewById(R.id.buttonOk).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=belrilio.info.bigdizonlineorderapp", store.getDataString());
    }

    @Test
    public void unknownCompanyToastsNoRecords() throws Exception {
        // A company code with no record answers with the "No records Found" toast.
        setCompany("CompanyCode", "OTHER");
        launch();
        await("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No records Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorStartsTheSplashAgain() throws Exception {
        // Unparseable data makes the check fail, and the splash finishes and starts itself again.
        writeData("not json");
        Activity splash = launch();
        await("the error", splash::isFinishing);
        assertEquals(SplashScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheAlertShowsAndNothingIsAsked() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        // With no active network, the alert is showing after a second and the company id is still
        // empty, so nothing was stored.
        idle(1000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", Const.getcompanyid(splash));
    }
}
