/*
 * A product found by the shop search: id, name and price.
 */
package unnamed;

/**
 * 店内搜索到的商品
 */
public class SearchProduct {
    public int id;
    public String name;
    public float price;
}
