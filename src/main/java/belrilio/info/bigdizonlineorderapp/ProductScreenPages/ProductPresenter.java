package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

import android.content.Context;

/**
 * Loads the home data or a category's product list for the given company id.
 */
public interface ProductPresenter {
    public void gethome(Context context, String companyid);
    public void getproductlist(final  String catid, Context context, String companyid);
}
