/*
 * Contract for loading the discount screen's data for one company.
 */
package belrilio.info.bigdizonlineorderapp.DiscountPages;

import android.content.Context;

public interface DiscountPresenter {
    void gethome(Context context, String companyID);

}
