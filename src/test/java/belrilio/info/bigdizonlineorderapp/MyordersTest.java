/*
 * Checks the order history screen against orders placed directly on the test server: a number's
 * rows, each row's totals and product summary, the bill dialog, cancelling, the server's message
 * when a number has no orders, no cancel button when the company allows none, and clearing the
 * list when the number is edited. Each test uses its own mobile number, so orders from other tests
 * do not show.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import belrilio.info.bigdizonlineorderapp.ReportScreenPages.Myorders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyordersTest extends AppDriver {

    /**
     * Posts an order form the way another client would; lines is the order's JSON line array,
     * URL-encoded into TransTable.
     */
    private static void order(String mobile, String lines) throws Exception {
        ask("http://orders.example/APPUserPlaceOrder", "CompanyID=C001&OrderedName=Tara&OrderedMobile=" + mobile
                + "&Address=3%20Bay%20Road&Pincode=600001&Paymode=COD&TransTable=" + java.net.URLEncoder.encode(lines, "UTF-8"));
    }

    private static Activity orders(String mobile) throws Exception {
        Activity orders = open(R.id.report);
        // The orders load after the number is typed; no button is pressed.
        PlaceOrderTest.type(orders, R.id.mobile, mobile);
        return orders;
    }

    @Test
    public void listsOrdersShowsTheBillAndCancels() throws Exception {
        order("9000000005", "[{\"ProductID\":\"P1\",\"TUOMID\":\"1\",\"Qty\":\"2\"},{\"ProductID\":\"P2\",\"TUOMID\":\"1\",\"Qty\":\"1\"}]");
        order("9000000005", "[{\"ProductID\":\"P4\",\"TUOMID\":\"2\",\"Qty\":\"3\"}]");
        Activity orders = orders("9000000005");
        await("the orders", () -> rows(orders, R.id.myorder).size() == 2);
        // texts() gives the visible texts in order: shop name, order number, date, grand total and
        // product summary sit at indexes 0, 1, 3, 4 and 5.
        List<String> first = texts(rows(orders, R.id.myorder).get(0));
        assertEquals("Example Stores", first.get(0));
        assertTrue(first.get(1).startsWith("Order No SO"));
        assertTrue(first.get(3).startsWith("Date "));
        // Two rice at 108.00 and one flour at 60.00 give 276.00; adding 13.80 tax and 40.00
        // shipping gives 329.80.
        assertEquals("\u20B9 329.80", first.get(4));
        assertEquals("Basmati Rice 1 Kg x 2, Wheat Flour 1 Kg x 1", first.get(5));
        assertEquals("\u20B9 591.20", texts(rows(orders, R.id.myorder).get(1)).get(4));

        click(rows(orders, R.id.myorder).get(0).findViewById(R.id.showdetails));
        List<String> bill = List.of("Bill Details", "Basmati Rice 1 Kg", "2", "\u20B9108.00", "Wheat Flour 1 Kg", "1", "\u20B960.00",
                "Sub Total", "\u20B9276.00", "Tax", "\u20B913.80", "Shipping Cost", "\u20B940.00", "Grand Total", "\u20B9329.80", "Close");
        // The bill is compared as a whole and in order once the dialog shows; each line gives its
        // name, quantity and rate.
        await("the bill", () -> latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).equals(bill));

        View secondCancel = rows(orders, R.id.myorder).get(1).findViewById(R.id.cancel);
        assertEquals(View.VISIBLE, secondCancel.getVisibility());
        // Cancelling the second order asks for confirmation first; after Yes, the test waits for a
        // toast ending in "cancelled".
        click(secondCancel);
        Dialog confirm = latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Are you sure ?"));
        click(findText((ViewGroup) confirm.getWindow().getDecorView(), "Yes"));
        await("the cancel", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("cancelled"));
        // After a cancel the screen starts itself again, so the new instance is followed and
        // queried.
        Activity again = next(orders);
        assertEquals(Myorders.class, again.getClass());
        await("the orders again", () -> rows(again, R.id.myorder).size() == 2);
        assertEquals(View.VISIBLE, rows(again, R.id.myorder).get(0).findViewById(R.id.cancel).getVisibility());
        // Only the cancelled order loses its cancel button, which is made invisible.
        assertEquals(View.INVISIBLE, rows(again, R.id.myorder).get(1).findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void aMobileWithoutOrdersGetsTheServersMessage() throws Exception {
        orders("9000000006");
        await("the reply", () -> "No orders found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noCancelWhereTheCompanyAllowsNone() throws Exception {
        setCompany("CompanyAllowCancel", "false");
        order("9000000007", "[{\"ProductID\":\"P2\",\"TUOMID\":\"1\",\"Qty\":\"2\"}]");
        Activity orders = orders("9000000007");
        await("the orders", () -> rows(orders, R.id.myorder).size() == 1);
        // With CompanyAllowCancel false the button stays invisible even for a new order.
        assertEquals(View.INVISIBLE, rows(orders, R.id.myorder).get(0).findViewById(R.id.cancel).getVisibility());
    }

    @Test
    public void editingTheMobileClearsTheListedOrders() throws Exception {
        order("9000000008", "[{\"ProductID\":\"P2\",\"TUOMID\":\"1\",\"Qty\":\"1\"}]");
        Activity orders = orders("9000000008");
        await("the orders", () -> rows(orders, R.id.myorder).size() == 1);
        // Dropping to nine digits empties the list at once, without waiting for the server.
        PlaceOrderTest.type(orders, R.id.mobile, "900000000");
        assertEquals(0, rows(orders, R.id.myorder).size());
    }

    /**
     * Searches a view tree depth-first for a TextView whose whole text equals the given string,
     * returning the first match or null.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && ((android.widget.TextView) child).getText().toString().equals(text)) {
                return child;
            }
            if (child instanceof ViewGroup && findText((ViewGroup) child, text) != null) {
                return findText((ViewGroup) child, text);
            }
        }
        return null;
    }
}
