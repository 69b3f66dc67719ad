/*
 * Data holder for a shop goods item. Id, name, price, tips and image URLs have getters only; the
 * cart count is the one field with a setter.
 */
package unnamed;

import java.util.List;

/**
 * 店铺商品：商品弹窗显示的内容和购物车里的数量
 */
public class GoodsItem {
    private String id;
    private String name;
    private float price;
    private String tips;
    private List<String> images;
    /**
     * Starts at 0 until setCount is called.
     */
    private int count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getTips() {
        return tips;
    }

    public List<String> getImages() {
        return images;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
