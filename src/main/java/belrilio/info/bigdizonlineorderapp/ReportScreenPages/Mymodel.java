/*
 * Holds one order-history line as strings exactly as received, with order-wide values such as the
 * totals and the cancel flag copied onto each line, so all rows of one order carry the same ones.
 * It only stores and returns them; nothing is parsed here.
 */
package belrilio.info.bigdizonlineorderapp.ReportScreenPages;

/**
 * One line of an order in the order history; the order-wide values repeat on every line.
 */
public class Mymodel {
    /**
     * Every field stays a string, so any arithmetic or formatting happens where the values are
     * read; shippingcost has no getter.
     */
    String orderdate, orderid, orderno, productid, productname, uom, rate, qty, subtotal, totaltaxamount, shippingcost, grandtotal, allowcancel, productdetails;

    /**
     * Parameters are stored in the order given with no checks, so null or empty values pass
     * straight through to the getters.
     */
    public Mymodel(String orderdate, String orderid, String orderno, String productid, String productname, String uom, String rate, String qty,
                   String subtotal, String totaltaxamount, String shippingcost, String grandtotal, String allowcancel, String productdetails) {
        this.orderdate = orderdate;
        this.orderid = orderid;
        this.orderno = orderno;
        this.productid = productid;
        this.productname = productname;
        this.uom = uom;
        this.rate = rate;
        this.qty = qty;
        this.subtotal = subtotal;
        this.totaltaxamount = totaltaxamount;
        this.shippingcost = shippingcost;
        this.grandtotal = grandtotal;
        this.allowcancel = allowcancel;
        this.productdetails = productdetails;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getProductid() {
        return productid;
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

    public String getSubtotal() {
        return subtotal;
    }

    public String getTotaltaxamount() {
        return totaltaxamount;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    /**
     * Returned as received; the caller decides which text counts as allowing a cancel.
     */
    public String getAllowcancel() {
        return allowcancel;
    }

    public String getProductdetails() {
        return productdetails;
    }
}
