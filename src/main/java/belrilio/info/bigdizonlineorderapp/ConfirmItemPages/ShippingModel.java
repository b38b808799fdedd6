package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

/**
 * One shipping band: orders whose grand total lies from From to To (both inclusive) pay Cost.
 */
public class ShippingModel {
    String id, From, To, Cost;

    public ShippingModel(String id, String from, String to, String cost) {
        this.id = id;
        From = from;
        To = to;
        Cost = cost;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getCost() {
        return Cost;
    }
}
