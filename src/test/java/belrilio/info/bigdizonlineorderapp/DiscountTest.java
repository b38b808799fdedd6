/*
 * Checks that the discount screen lists only discounted products, narrows them by toolbar search,
 * and adds one to the cart with its discounted total and an updated badge before opening the cart
 * with the page set. A second test repeats the add under a decimal-comma locale.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.DiscountPages.Discount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscountTest extends AppDriver {

    @Test
    public void listsSearchesAndAddsDiscountedProducts() throws Exception {
        Activity discount = open(R.id.discountamount);
        await("the discounted products", () -> names(discount, R.id.productsrecycle).equals(List.of("Basmati Rice - 1 - Kg", "Sunflower Oil - 1 - Litre")));

        search(discount, "Sunflower");
        await("the search result", () -> names(discount, R.id.productsrecycle).equals(List.of("Sunflower Oil - 1 - Litre")));

        quantity(discount, R.id.productsrecycle, "Sunflower Oil", 1);
        // One oil at its discounted price is stored in the cart JSON as Total 170.0 with Quantity
        // 1.
        assertTrue(Const.getcart(discount).contains("\"Total\":\"170.0\",\"Quantity\":\"1\""));
        assertEquals("1", Discount.textCartItemCount.getText().toString());
        click(discount.findViewById(R.id.proceed));
        assertEquals(ConfirmItem.class.getName(), shadowOf(discount).getNextStartedActivity().getComponent().getClassName());
        // The cart is opened with the stored page name set to Discount.
        assertEquals("Discount", Const.getpage(discount));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aDecimalCommaLocaleStillAddsADiscountedProduct() throws Exception {
        Activity discount = open(R.id.discountamount);
        await("the discounted products", () -> names(discount, R.id.productsrecycle).contains("Basmati Rice - 1 - Kg"));
        quantity(discount, R.id.productsrecycle, "Basmati Rice", 1);
        // Under German formatting the stored total still uses a dot: 108.0, not 108,0.
        assertTrue(Const.getcart(discount).contains("\"Total\":\"108.0\",\"Quantity\":\"1\""));
    }
}
