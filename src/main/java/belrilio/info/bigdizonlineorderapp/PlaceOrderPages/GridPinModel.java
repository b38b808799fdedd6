package belrilio.info.bigdizonlineorderapp.PlaceOrderPages;

/**
 * One pin code cell of a city's grid in the pin codes dialog.
 */
public class GridPinModel {
    String pincode, id;

    public GridPinModel(String pincode, String id) {
        this.pincode = pincode;
        this.id = id;
    }

    public String getPincode() {
        return pincode;
    }
}
