/*
 * Holds one pincode-list entry from the shipping response; PincodesID keeps either the PincodesID
 * or the Pincode field, chosen by ShippingPresenterImpl from CityName.
 */
package belrilio.info.bigdizonlineorderapp.ConfirmItemPages;

public class PinCodeModel {
    String id,PincodesID,CityName;


    public PinCodeModel(String id, String pincodesID, String cityName) {
        this.id = id;
        PincodesID = pincodesID;
        CityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincodesID() {
        return PincodesID;
    }

    public void setPincodesID(String pincodesID) {
        PincodesID = pincodesID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
