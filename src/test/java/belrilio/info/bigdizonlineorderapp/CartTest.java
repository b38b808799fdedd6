/*
 * Checks the cart screen: subtotal, tax, shipping and grand total, editing a line's quantity, the
 * minimum order amount, emptying the cart, a decimal-comma locale, and where back leads depending
 * on how the cart was opened. Each test reaches the cart through the products screen or the home
 * card and reads amounts from the labels.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.PlaceOrderPages.PlaceOrder;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.Products;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppDriver {

    /** Two bags of rice (discounted to 108.00) in the cart, and the cart screen with shipping applied. */
    static Activity cart() throws Exception {
        // Two rice bags at 108.00 each give the 216.00 subtotal; waiting for 40.00 shipping makes
        // sure the bands have arrived before any total is read.
        Activity products = ProductsTest.products();
        quantity(products, R.id.productsrecycle, "Basmati Rice", 2);
        click(products.findViewById(R.id.proceed));
        Activity cart = next(products);
        await("the shipping bands", () -> text(cart, R.id.shippingcost).equals("40.00"));
        return cart;
    }

    static String amount(Activity activity, int id) {
        // Labels read like "name: value"; the text after the first colon is returned trimmed, and
        // a label without a colon throws.
        return text(activity, id).split(":")[1].trim();
    }

    private static void edit(Activity cart, int change) {
        // Edits only the first cart row, which in these tests is the rice line.
        click(rows(cart, R.id.confirmproductsrecycler).get(0).findViewById(R.id.edit));
        Dialog dialog = latestDialog();
        for (int i = 0; i < Math.abs(change); i++) {
            click(dialog.findViewById(change > 0 ? R.id.plus : R.id.minus));
        }
        click(dialog.findViewById(R.id.dialok));
    }

    @Test
    public void totalsShippingEditingAndPlaceOrder() throws Exception {
        Activity cart = cart();
        // 216.00 plus 10.80 tax (5%) plus 40.00 shipping gives 266.80.
        assertEquals("216.00", amount(cart, R.id.totalamount));
        assertEquals("10.80", amount(cart, R.id.taxamount));
        assertEquals("266.80", amount(cart, R.id.grandtotal));

        // One more bag: 3 × 108.00 = 324.00, tax 16.20, and the same 40.00 band gives 380.20.
        edit(cart, 1);
        assertEquals("324.00", amount(cart, R.id.totalamount));
        assertEquals("16.20", amount(cart, R.id.taxamount));
        assertEquals("380.20", amount(cart, R.id.grandtotal));
        // The regex keeps the last Quantity pair in the stored cart JSON, showing the edit was
        // saved and not only displayed.
        assertEquals("\"Quantity\":\"3\"", Const.getcart(cart).replaceAll(".*(\"Quantity\":\"\\d+\").*", "$1"));

        click(cart.findViewById(R.id.placeorder));
        assertEquals(PlaceOrder.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Placing the order stores the grand total that was shown.
        assertEquals("380.20", Const.getgtotal(cart));

        cart.onBackPressed();
        // Back from a cart reached from the products screen returns there.
        assertEquals(Products.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void belowTheMinimumThereIsNoOrderAndAnotherBandApplies() throws Exception {
        // With a 500 minimum, the 266.80 grand total is refused with a toast and no screen starts.
        setCompany("MinimumOrderAmount", "500");
        Activity cart = cart();
        click(cart.findViewById(R.id.placeorder));
        assertEquals("Minimum Amount should be \u20B9500.0", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        // Five bags give 540.00 plus 27.00 tax, which falls in another band; its 20.00 shipping
        // makes 587.00, above the minimum.
        edit(cart, 3);
        assertEquals("20.00", text(cart, R.id.shippingcost));
        assertEquals("587.00", amount(cart, R.id.grandtotal));
        click(cart.findViewById(R.id.placeorder));
        assertEquals(PlaceOrder.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingTheLastLineEmptiesTheCart() throws Exception {
        Activity cart = cart();
        edit(cart, -2);
        // Going from two bags to none removes the line and leaves an empty JSON array; the totals
        // are hidden, the message shown, and the screen finishes.
        assertEquals("[]", Const.getcart(cart));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.alertmsg).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.orderlay).getVisibility());
        assertTrue(cart.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aDecimalCommaLocaleStillTotalsAndPlacesTheOrder() throws Exception {
        Activity products = open(R.id.foodorder);
        await("the rice", () -> names(products, R.id.productsrecycle).contains("Basmati Rice - 1 - Kg"));
        quantity(products, R.id.productsrecycle, "Basmati Rice", 2);
        click(products.findViewById(R.id.proceed));
        Activity cart = next(products);
        // Under German formatting the shipping label uses a decimal comma, yet the totals and the
        // stored grand total keep a dot.
        await("the shipping bands", () -> text(cart, R.id.shippingcost).equals("40,00"));
        assertEquals("266.80", amount(cart, R.id.grandtotal));
        edit(cart, 1);
        assertEquals("380.20", amount(cart, R.id.grandtotal));
        click(cart.findViewById(R.id.placeorder));
        assertEquals(PlaceOrder.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertEquals("380.20", Const.getgtotal(cart));
    }

    @Test
    public void fromTheHomeCardBackGoesHome() throws Exception {
        Activity products = ProductsTest.products();
        quantity(products, R.id.productsrecycle, "Wheat Flour", 1);
        products.onBackPressed();
        Activity home = next(products);
        click(home.findViewById(R.id.cart));
        Activity cart = next(home);
        assertEquals(ConfirmItem.class, cart.getClass());
        await("the shipping bands", () -> text(cart, R.id.shippingcost).equals("40.00"));
        // One flour at 60.00 plus 3.00 tax plus 40.00 shipping gives 103.00.
        assertEquals("103.00", amount(cart, R.id.grandtotal));
        cart.onBackPressed();
        // Opened from the home card, back goes home.
        assertEquals(HomePage.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
