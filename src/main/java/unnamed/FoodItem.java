/*
 * One menu food. Id, name, price, image and sales come from data, while count and the group and
 * child positions are client-side state. Those three fields are transient, so they are not
 * serialized and start at 0.
 */
package unnamed;

/**
 * 菜单里的一个菜品；count 是购物车里的件数，group/child 是它在菜单里的位置。
 */
public class FoodItem {
    private int foodId;
    private String name;
    private float price;
    private String imageUrl;
    private int sales;
    private transient int count;
    private transient int groupPosition;
    private transient int childPosition;

    public int getFoodId() {
        return foodId;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSales() {
        return sales;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }
}
