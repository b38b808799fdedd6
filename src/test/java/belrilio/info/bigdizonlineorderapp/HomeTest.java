/*
 * Checks that each home card starts its screen or opens its web address, and that the notification
 * channel is made with the app's name. It also checks that the cart card refuses an empty cart but
 * opens the cart once items added on the products screen count when the same home screen returns.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import belrilio.info.bigdizonlineorderapp.AboutUs.About;
import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.DiscountPages.Discount;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.Products;
import belrilio.info.bigdizonlineorderapp.ReportScreenPages.Myorders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppDriver {

    /**
     * Taps a card and names where it went: the activity class for an explicit intent, otherwise
     * the intent's data URL.
     */
    private static String opened(Activity home, int card) {
        click(home.findViewById(card));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The rate-us and vendor cards send intents that carry only a URL, so their component is
        // null.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void eachCardOpensItsScreenAndTheChannelIsMade() throws Exception {
        Activity home = home();
        assertEquals(Products.class.getName(), opened(home, R.id.foodorder));
        assertEquals(Discount.class.getName(), opened(home, R.id.discountamount));
        assertEquals(About.class.getName(), opened(home, R.id.aboutus));
        assertEquals(Myorders.class.getName(), opened(home, R.id.report));
        assertEquals("https://play.google.com/store/apps/details?id=belrilio.info.bigdizonlineorderapp", opened(home, R.id.rateus));
        assertEquals("http://vendor.example", opened(home, R.id.bigdiz));

        // Channel "01" must exist once home is up, named after the app.
        NotificationChannel channel = ((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("01");
        assertEquals(home.getString(R.string.app_name), channel.getName().toString());
    }

    @Test
    public void cartCardNeedsItems() throws Exception {
        Activity home = home();
        click(home.findViewById(R.id.cart));
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());

        // items added on the products screen count when the same home screen comes back
        click(home.findViewById(R.id.foodorder));
        // Home is paused and stopped as the home button would, and its controller is kept to bring
        // the same instance back.
        ActivityController<?> back = leave(home);
        Activity products = start(shadowOf(home).getNextStartedActivity());
        await("the products", () -> names(products, R.id.productsrecycle).contains("Basmati Rice - 1 - Kg"));
        quantity(products, R.id.productsrecycle, "Basmati Rice", 1);
        // Restarting and resuming that same home instance lets it count the rice added meanwhile,
        // so the cart card now opens the cart.
        back.restart().resume();
        click(home.findViewById(R.id.cart));
        assertEquals(ConfirmItem.class, next(home).getClass());
    }
}
