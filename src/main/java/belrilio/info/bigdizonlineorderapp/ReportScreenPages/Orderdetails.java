/*
 * Holds one bill line as received strings: the product's name, unit, rate, quantity and line
 * subtotal, plus the tax, shipping and grand total of the whole order, copied onto each line.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

/**
 * One line of an order's bill; the order-wide totals repeat on every line.
 */
public class Orderdetails {
    /**
     * productid and discount are stored but have no getter.
     */
    String productid, productname, uom, rate, qty, tax, subtotal, discount, shipping, gtotal;

    /**
     * No value is checked or parsed; every string passes through as given.
     */
    public Orderdetails(String productid, String productname, String uom, String rate, String qty, String tax, String subtotal,
                        String discount, String shipping, String gtotal) {
        this.productid = productid;
        this.productname = productname;
        this.uom = uom;
        this.rate = rate;
        this.qty = qty;
        this.tax = tax;
        this.subtotal = subtotal;
        this.discount = discount;
        this.shipping = shipping;
        this.gtotal = gtotal;
    }

    public String getProductname() {
        return productname;
    }

    public String getUom() {
        return uom;
    }

    public String getRate() {
        return rate;
    }

    public String getQty() {
        return qty;
    }

    public String getTax() {
        return tax;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getShipping() {
        return shipping;
    }

    public String getGtotal() {
        return gtotal;
    }
}
