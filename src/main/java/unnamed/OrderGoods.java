/*
 * Gson model of one order line. goods_id and goods_name are mapped by annotation, while image,
 * price and count use their field names. Missing keys leave 0 or null, and only getters are
 * provided.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单中的一件商品（赠品同样）。
 */
public class OrderGoods implements Serializable {

    @SerializedName("goods_id")
    private int goodsId;
    @SerializedName("goods_name")
    private String goodsName;
    private String image;
    private float price;
    private int count;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImage() {
        return image;
    }

    public float getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}
