/*
 * Read-only model of one restaurant list row. It has only getters, so nothing in this class sets
 * the fields, and they keep Java defaults (0 or null) unless assigned by reflection.
 */
package unnamed;

/**
 * 餐厅列表的一行。
 */
public class Restaurant {
    private int id;
    private String name;
    private String imageUrl;
    private float deliverAmount;
    private float deliveryFee;
    private int sales;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getDeliverAmount() {
        return deliverAmount;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public int getSales() {
        return sales;
    }
}
