/*
 * Contract for requesting a company's shipping and pincode data.
 */
package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

public interface ShippingPresenter {
    void  getshippinglist(String companyid);
}
