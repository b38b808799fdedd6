/*
 * Exercises the product list opened from the home screen's food order tile: category switching and
 * name search, the empty and offline cases, how rows show stock, discount and images, and how the
 * quantity dialog updates the stored cart and the cart badge. products() waits for the first
 * category's three products, so each test starts from a loaded list. Rows are matched as "name -
 * weight - unit" strings.
 */
package belrilio.info.bigdizonlineorderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import belrilio.info.bigdizonlineorderapp.ConfirmItemPages.ConfirmItem;
import belrilio.info.bigdizonlineorderapp.Constants.Const;
import belrilio.info.bigdizonlineorderapp.ProductScreenPages.Products;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends AppDriver {
    private static final List<String> GRAINS = List.of("Basmati Rice - 1 - Kg", "Wheat Flour - 1 - Kg", "Toor Dal - 1 - Kg");

    static Activity products() throws Exception {
        Activity products = open(R.id.foodorder);
        await("the first category's products", () -> names(products, R.id.productsrecycle).equals(GRAINS));
        return products;
    }

    @Test
    public void listsCategoriesAndSearchesByName() throws Exception {
        Activity products = products();
        Spinner categories = products.findViewById(R.id.categoryspin);
        // Three categories. The third, selected in aCategoryWithoutProductsEmptiesTheList, has no
        // products.
        assertEquals(3, categories.getCount());

        categories.setSelection(1);
        await("the Oils products", () -> names(products, R.id.productsrecycle).equals(List.of("Sunflower Oil - 1 - Litre", "Coconut Oil - 500 - ml")));

        // The search matches part of a name regardless of case, so "COCO" finds only Coconut Oil.
        search(products, "COCO");
        await("the search result", () -> names(products, R.id.productsrecycle).equals(List.of("Coconut Oil - 500 - ml")));
    }

    @Test
    public void withoutNetworkTheAlertShowsInsteadOfTheList() throws Exception {
        Activity home = home();
        // With the active network cleared before the tap, the product screen shows its alert, and
        // 1.5 s later its list is still empty.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home.findViewById(R.id.foodorder));
        Activity products = next(home);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        idle(1500);
        assertTrue(rows(products, R.id.productsrecycle).isEmpty());
    }

    @Test
    public void aCategoryWithoutProductsEmptiesTheList() throws Exception {
        Activity products = products();
        ((Spinner) products.findViewById(R.id.categoryspin)).setSelection(2);
        await("the reply", () -> "No products found".equals(ShadowToast.getTextOfLatestToast()));
        // The list is cleared rather than left showing the previous category's rows.
        await("the emptied list", () -> rows(products, R.id.productsrecycle).isEmpty());
    }

    @Test
    public void rowsShowStockDiscountAndImages() throws Exception {
        Activity products = products();
        View dal = row(products, R.id.productsrecycle, "Toor Dal");
        // An out-of-stock row shows its label, dims the card to half alpha and greys the name. A
        // tap on it only toasts.
        assertEquals(View.VISIBLE, dal.findViewById(R.id.nostocktext).getVisibility());
        assertEquals(0.5f, dal.findViewById(R.id.cardlay).getAlpha(), 0.001);
        assertEquals(Color.GRAY, ((TextView) dal.findViewById(R.id.productname)).getCurrentTextColor());
        click(dal.findViewById(R.id.itemcard));
        assertEquals("Out of stock!", ShadowToast.getTextOfLatestToast());

        View rice = row(products, R.id.productsrecycle, "Basmati Rice");
        TextView price = rice.findViewById(R.id.productprice);
        assertEquals("Rs. 120.00", price.getText().toString());
        // A discounted product strikes through its list price and shows the reduced rate beside
        // it: 120.00 becomes 108.00. The two texts differ in spacing after "Rs.".
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Rs.108.00", ((TextView) rice.findViewById(R.id.discountrate)).getText().toString());
        View flour = row(products, R.id.productsrecycle, "Wheat Flour");
        assertEquals(0, ((TextView) flour.findViewById(R.id.productprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.GONE, flour.findViewById(R.id.discountrate).getVisibility());

        // Tapping the image opens a dialog whose pager holds three images for rice.
        click(rice.findViewById(R.id.image));
        ViewPager pager = latestDialog().findViewById(R.id.pager);
        assertTrue(latestDialog().isShowing());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void quantityDialogKeepsTheCartAndTheBadge() throws Exception {
        Activity products = products();
        click(products.findViewById(R.id.proceed));
        // Proceeding with an empty cart only toasts.
        assertEquals("Please add items...", ShadowToast.getTextOfLatestToast());

        quantity(products, R.id.productsrecycle, "Basmati Rice", 2);
        // Two bags at the reduced 108.00 store a Total of 216.0, so the cart uses the discounted
        // rate. The badge counts distinct products, not bags.
        assertTrue(Const.getcart(products).contains("\"Total\":\"216.0\",\"Quantity\":\"2\""));
        assertEquals("1", Products.textCartItemCount.getText().toString());
        quantity(products, R.id.productsrecycle, "Wheat Flour", 1);
        assertEquals("2", Products.textCartItemCount.getText().toString());

        idle(1100);
        // Passing -1 takes Wheat Flour out of the stored cart and brings the badge back to 1.
        quantity(products, R.id.productsrecycle, "Wheat Flour", -1);
        assertTrue(!Const.getcart(products).contains("Wheat Flour"));
        assertEquals("1", Products.textCartItemCount.getText().toString());

        click(products.findViewById(R.id.proceed));
        // With items in the cart, proceed opens ConfirmItem.
        assertEquals(ConfirmItem.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());
    }
}
