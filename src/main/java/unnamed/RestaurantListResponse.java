/*
 * Carries one page of restaurants from the list request; getRestaurants hands out the stored list
 * itself.
 */
package unnamed;

import java.util.List;

/**
 * elemeapi/eleme/restaurant/list 的结果：一页餐厅。
 */
public class RestaurantListResponse {
    private List<Restaurant> restaurants;

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }
}
