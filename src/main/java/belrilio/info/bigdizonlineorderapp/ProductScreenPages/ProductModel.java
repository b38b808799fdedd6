/*
 * Carries one product, both as a catalogue row in ProductAdapter and as a cart entry saved to
 * JSON. Every value, including rate, discount percentage, quantity and total, is held as text and
 * parsed where it is used. The adapter compares outofstock with "true" and "false" and
 * discountrate with "0".
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

public class ProductModel {
    /**
     * Gson reads and writes these field names, so renaming one changes the saved cart JSON and
     * stops existing carts from restoring that value.
     */
    String ProductID, ProductName, Rate, Total, Quantity,Tax,discount,discountrate,ImageUrl,UOMName,TUOMID,outofstock,Weight,description;

    /**
     * The argument order differs from the field order: discountrate comes fourth, the discount
     * flag eighth and the image URL text ninth. Callers must follow this order, as the cart copy
     * in ProductAdapter does.
     */
    public ProductModel(String productID, String productName, String rate, String discountrate,
                        String total, String quantity, String tax, String discount, String image, String tuomid,
                        String weight, String uomname,String outofstock,String description) {
        ProductID = productID;
        ProductName = productName;
        Rate = rate;
        this.discountrate = discountrate;
        Total = total;
        Quantity = quantity;
        Tax = tax;
        this.discount = discount;
        // The image argument may hold several URLs separated by commas. ProductAdapter shows the
        // first on the card and all of them in the image pager.
        ImageUrl = image;
        // TUOMID together with ProductID identifies a cart entry, so the same product in a
        // different unit is a separate entry.
        TUOMID = tuomid;
        Weight = weight;
        UOMName = uomname;
        this.outofstock = outofstock;
        this.description = description;
    }

    public String getTUOMID() {
        return TUOMID;
    }

    public void setTUOMID(String TUOMID) {
        this.TUOMID = TUOMID;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getUOMName() {
        return UOMName;
    }

    public void setUOMName(String UOMName) {
        this.UOMName = UOMName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTax() {
        return Tax;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getDiscountrate() {
        return discountrate;
    }

    public void setDiscountrate(String discountrate) {
        this.discountrate = discountrate;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getOutofstock() {
        return outofstock;
    }

    public void setOutofstock(String outofstock) {
        this.outofstock = outofstock;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
