/*
 * A drink as shown in the product popup: id, name, price, stock, description, tips, label,
 * promotions and image URLs, all read-only. It also holds cartCount, the only field with a setter,
 * which records how many of the drink are in the cart.
 */
package unnamed;

import com.welbetia.store.model.viewitem.Action;

import java.util.List;

/**
 * 饮品：商品弹窗显示的内容和购物车里的数量
 */
public class DrinkItem {
    private int id;
    private String name;
    private float price;
    private int stock;
    private String description;
    private String tips;
    private String label;
    private List<Action> promotions;
    private List<String> imageUrls;
    /**
     * cartCount is 0 until set, and setCartCount does not check it against stock.
     */
    private int cartCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public String getDescription() {
        return description;
    }

    public String getTips() {
        return tips;
    }

    public String getLabel() {
        return label;
    }

    public List<Action> getPromotions() {
        return promotions;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }
}
