/*
 * Declares the two requests of the place-order screen: sending one order with its customer,
 * delivery and line details, and checking a mobile number against a company.
 */
package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

public interface PlacePresenter {
    void placeorder(String companyid, String name, String mobile, String email, String address, String pincode, String devdate, String transtable, String orderedby, String comments, String extra, String extra2, String extra3, String extra4);

    void checkuserexist(String companyid, String mobileno);
}
