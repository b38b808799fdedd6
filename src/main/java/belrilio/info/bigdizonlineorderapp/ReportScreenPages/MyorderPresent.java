/*
 * Contract for loading order history by company ID and mobile number.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

public interface MyorderPresent {

    void list(String companyid, String mobilenumber);
}
