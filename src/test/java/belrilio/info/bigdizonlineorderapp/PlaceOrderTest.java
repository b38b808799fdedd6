/*
 * Drives the order form reached from the cart through each way of finishing it: cash on delivery
 * for a known mobile, a Google Pay hand-off and its result, a direct presenter call, and the toast
 * raised for each missing or bad field. Each test starts from form(), which taps place order on
 * the cart screen and takes the screen it opens. Outcomes are checked on the form's widgets, the
 * latest toast, the stored cart, and the order history returned for the mobile used. Some tests
 * first change the stored data or a company setting so that the form reads the changed values.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.HomeScreenPages.HomePage;
import belrilio.info.bigdizonlineorderapp.PlaceOrderPages.PlaceOrder;
import belrilio.info.bigdizonlineorderapp.PlaceOrderPages.PlacePresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest extends AppDriver {

    /** The order form for two bags of rice: 216.00 + 10.80 tax + 40.00 shipping. */
    static Activity form() throws Exception {
        Activity cart = CartTest.cart();
        click(cart.findViewById(R.id.placeorder));
        return next(cart);
    }

    /**
     * Sets the text, then lets 100 ms pass so that reactions to the change, such as the customer
     * lookup on a mobile number, run before the caller's next step.
     */
    static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
        idle(100);
    }

    private static String history(String mobile) throws Exception {
        // Returns the raw order history for company C001 and the given mobile. Tests only look for
        // a substring in it: the grand total, or "No orders found".
        return ask("http://orders.example/APPOrderHistory?CompanyID=C001&MobileNo=" + mobile, null);
    }

    private static void awaitHome(Activity form) throws Exception {
        // Placing an order completes asynchronously, so this waits until the form has started some
        // activity before checking that it is HomePage. getNextStartedActivity then consumes that
        // intent.
        await("the home screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(HomePage.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownMobileFillsTheFormAndCashOnDeliveryPlacesTheOrder() throws Exception {
        Activity form = form();
        assertEquals("Grand Total:\u20B9 266.80", text(form, R.id.totalamount));
        type(form, R.id.mobile, "9876543210");
        // A known ten-digit mobile fills the name, email and address once the lookup replies.
        await("the customer", () -> text(form, R.id.name).equals("Asha Kumar"));
        assertEquals("asha@example.com", text(form, R.id.email));
        assertEquals("12 Lake Road, Sample City", text(form, R.id.address));

        // An unavailable pin code is rejected as soon as it is typed, with the plural "Pin Codes"
        // toast. The toast texts, spelling included, must match the app's strings exactly.
        type(form, R.id.pincode, "999999");
        assertEquals("Please check avaliable Pin Codes!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.pincode, "600001");
        click(form.findViewById(R.id.cod));
        click(form.findViewById(R.id.placeorder));
        awaitHome(form);
        assertEquals("Order Placed Successfully", ShadowToast.getTextOfLatestToast());
        // After a successful order the stored cart is the empty string.
        assertEquals("", Const.getcart(form));
        assertTrue(history("9876543210").contains("\"GrandTotal\":\"266.80\""));
    }

    @Test
    public void eachMissingFieldIsToldAndNothingIsPlaced() throws Exception {
        Activity form = form();
        // Five digits are too few, so the mobile check fires before any other field is looked at.
        type(form, R.id.mobile, "98765");
        click(form.findViewById(R.id.placeorder));
        assertEquals("Check the mobile number !", ShadowToast.getTextOfLatestToast());

        type(form, R.id.mobile, "9000000002");
        // An unknown ten-digit mobile fills nothing. The clicks that follow walk through the
        // remaining checks in order: payment type, name, address, pin code. Each check is reached
        // only once the ones before it pass.
        await("the lookup", () -> "Customer not found".equals(ShadowToast.getTextOfLatestToast()));
        click(form.findViewById(R.id.placeorder));
        assertEquals("Select Payment Type !", ShadowToast.getTextOfLatestToast());

        click(form.findViewById(R.id.cod));
        click(form.findViewById(R.id.placeorder));
        assertEquals("Please enter name!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.name, "Ravi");
        click(form.findViewById(R.id.placeorder));
        assertEquals("Please enter address!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.address, "4 Hill Street");
        click(form.findViewById(R.id.placeorder));
        assertEquals("Please enter pinocde!", ShadowToast.getTextOfLatestToast());
        // A valid code is typed and then replaced by a five-digit one. Place order rejects that
        // with the singular "Pin Code" toast, unlike the plural toast raised while typing.
        type(form, R.id.pincode, "600001");
        type(form, R.id.pincode, "60000");
        click(form.findViewById(R.id.placeorder));
        assertEquals("Please check avaliable Pin Code!", ShadowToast.getTextOfLatestToast());
        // A nine-digit mobile leaves the typed name and address in place. Nothing was placed for
        // the unknown mobile.
        type(form, R.id.mobile, "900000000");
        assertEquals("Ravi", text(form, R.id.name));
        assertEquals("4 Hill Street", text(form, R.id.address));
        assertTrue(history("9000000002").contains("No orders found"));
    }

    @Test
    public void withoutStoredPinCodesThePinCodeIsAskedFor() throws Exception {
        // Replaces the first Pincodes array in the stored data with an empty one. The regex stops
        // at the first closing bracket, so the array must hold no nested brackets.
        writeData(java.nio.file.Files.readString(data).replaceFirst("\"Pincodes\": \\[[^\\]]*\\]", "\"Pincodes\": []"));
        Activity form = form();
        type(form, R.id.mobile, "9876543210");
        await("the customer", () -> text(form, R.id.name).equals("Asha Kumar"));
        click(form.findViewById(R.id.cod));
        click(form.findViewById(R.id.placeorder));
        // With no stored pin codes, a known customer with a payment type still stops at the pin
        // code prompt.
        assertEquals("Please enter pinocde!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinCodesByCityAndTheDeliveryDate() throws Exception {
        Activity form = form();
        click(form.findViewById(R.id.showpincodes));
        Dialog pins = latestDialog();
        // Expected rows interleave each city with its codes: the city name first, then the codes
        // that belong to it.
        List<String> byCity = List.of("Sample City", "600001", "600002", "Other Town", "641001");
        await("the pin codes by city", () -> texts(pins.findViewById(R.id.pincoderecycler)).equals(byCity));

        click(form.findViewById(R.id.deliverydate));
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // updateDate takes a zero-based month, so 0 is January. The field shows the date day
        // first, as 05-01-2030.
        picker.updateDate(2030, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05-01-2030", text(form, R.id.deliverydate));
    }

    @Test
    public void theDeliveryDateCanBeLeftOut() throws Exception {
        // This APP_Order_Type value hides the whole delivery date layout.
        setCompany("APP_Order_Type", "Dont Show Delivery Date");
        Activity form = form();
        assertEquals(View.GONE, form.findViewById(R.id.deliverydatelay).getVisibility());
    }

    @Test
    public void gpayHandsTheAmountToThePaymentAppAndPlacesTheOrderOnSuccess() throws Exception {
        Activity form = form();
        type(form, R.id.mobile, "9000000003");
        type(form, R.id.name, "Meena");
        type(form, R.id.address, "9 Temple Road");
        type(form, R.id.pincode, "641001");
        click(form.findViewById(R.id.gpay));
        click(form.findViewById(R.id.placeorder));
        // With Google Pay, place order does not place the order at once. It starts a upi: intent
        // aimed at the Google Pay package, carrying the grand total in the am parameter.
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals("com.google.android.apps.nbu.paisa.user", pay.getPackage());
        assertEquals("upi", pay.getData().getScheme());
        assertEquals("266.80", pay.getData().getQueryParameter("am"));

        // The result is fed back as the payment app would return it. A Status of FAILURE toasts
        // and places nothing.
        shadowOf(form).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("Status", "FAILURE"));
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(history("9000000003").contains("No orders found"));

        // The same intent can be answered again. SUCCESS then places the order and returns home
        // with the same total.
        shadowOf(form).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        awaitHome(form);
        assertTrue(history("9000000003").contains("\"GrandTotal\":\"266.80\""));
    }

    @Test
    public void theQueryFormOfPlaceOrderPlacesItToo() throws Exception {
        PlaceOrder form = (PlaceOrder) form();
        String lines = "[{\"ProductID\":\"P2\",\"ProductName\":\"Wheat Flour\",\"TUOMID\":\"1\",\"Qty\":\"4\",\"Weight\":\"1\",\"UOMName\":\"Kg\"}]";
        // Calls the presenter directly with one line of 4 Kg of Wheat Flour, skipping the form's
        // fields and checks. The expected total is 292.00, and the toast text differs from the one
        // on the cash-on-delivery path.
        new PlacePresenterImpl(form).placeorder("C001", "Kiran", "9000000004", "", "2 Park Lane", "600002", "2030-01-05", lines, "Customer", "", "", "", "", "");
        awaitHome(form);
        assertEquals("Order placed succesfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(history("9000000004").contains("\"GrandTotal\":\"292.00\""));
    }
}
