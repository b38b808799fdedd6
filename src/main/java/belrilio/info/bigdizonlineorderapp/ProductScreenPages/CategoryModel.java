/*
 * Holds one category as an id and a display name, both plain strings kept as given, with a getter
 * and setter for each.
 */
package belrilio.info.bigdizonlineorderapp.ProductScreenPages;

public class CategoryModel {

    String CategoryID;
    String CategoryName;

    /**
     * Takes the id first and the name second, and stores both unchanged.
     */
    public CategoryModel(String categoryID, String categoryName) {

        CategoryID = categoryID;
        CategoryName = categoryName;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
