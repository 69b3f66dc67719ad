/*
 * Holds one cart line parsed from a Map and encodes it back under the same keys. Each field is
 * read only when MapHelper finds a value of the expected kind under its key. Otherwise the field
 * keeps its default, except ownerUserId, which becomes -1. encodeAsDic always writes type, the
 * prices, quantity, promotion_type and ownerUserId. It writes the other numbers only when they are
 * positive and the strings only when they are not null.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 购物车条目实例 
 *
 */
public class CartItem {
	
	public int itemId;		/**< 购物车条目唯一标识 */
	public int rid;			/**< 商品标识*/
	public int sid;			/**< 对应店铺 */
	public int type;			/**< 商品类型 */
	public float price;			/**< 商品价格 */
	public float amount;			/**< 金额 */
	public int quantity;		/**< 数量 */
	public float originPrice;	/**< 商品原始价格 */
	public String name;	/**< 商品名称 */
	public String defaultImage;	/**< 默认图片 */
	public String imageSmall;	/**< 商品小图 */
	public String imageMedium;	/**< 商品中图 */
	public String imageBig;	/**< 商品大图 */
	public String promotionLabel;	/**< 促销标签 */
	public int promotionId;		/**< 促销活动 id */
	public int promotionType;	/**< 促销活动类型 */
	public int ownerUserId;		/**< 购物车所有者 userId */
	public int sessionNumber;	/**< 标志购购物车  */
	public int order;			/**< 加入购物车序号 */
	
	/**
	 * 解析购物车条目实例
	 * @param dic Map对象
	 */
	public CartItem(Map<?, ?> dic) {
		if (MapHelper.hasNumber(dic,"item_id"))
			this.itemId = MapHelper.getInt(dic, "item_id");
		if (MapHelper.hasNumber(dic,"rid"))
			this.rid = MapHelper.getInt(dic, "rid");
		if (MapHelper.hasNumber(dic,"sid"))
			this.sid = MapHelper.getInt(dic, "sid");
		if (MapHelper.hasNumber(dic,"type"))
			this.type = MapHelper.getInt(dic, "type");
		if (MapHelper.hasNumber(dic,"price"))
			this.price = MapHelper.getFloat(dic, "price");
		if (MapHelper.hasNumber(dic,"amount"))
			this.amount = MapHelper.getFloat(dic, "amount");
		if (MapHelper.hasNumber(dic,"quantity"))
			this.quantity = MapHelper.getInt(dic, "quantity");
		
		if (MapHelper.hasNumber(dic,"origin_price"))
			this.originPrice = MapHelper.getFloat(dic, "origin_price");
		// Image URLs are stored as given. Each size is read on its own, and any of them may stay
		// null.
		if (MapHelper.hasString(dic,"name"))
			this.name = (String) dic.get("name");
		
		if (MapHelper.hasString(dic,"default_image"))
			this.defaultImage = (String) dic.get("default_image");
		
		if (MapHelper.hasString(dic,"image_small"))
			this.imageSmall = (String) dic.get("image_small");
		if (MapHelper.hasString(dic,"image_medium"))
			this.imageMedium = (String) dic.get("image_medium");
		if (MapHelper.hasString(dic,"image_big"))
			this.imageBig = (String) dic.get("image_big");
		
		if (MapHelper.hasString(dic,"promotion_label"))
			this.promotionLabel = (String) dic.get("promotion_label");
		
		if (MapHelper.hasNumber(dic,"promotion_id"))
			this.promotionId= MapHelper.getInt(dic, "promotion_id");
		if (MapHelper.hasNumber(dic,"promotion_type"))
			this.promotionType= MapHelper.getInt(dic, "promotion_type");
		
		
		// A missing owner is set to -1 instead of 0. Because encodeAsDic always writes
		// ownerUserId, the -1 is kept in the Map, unlike Cart, which drops owners that are not
		// positive.
		if (MapHelper.hasNumber(dic,"ownerUserId"))
			this.ownerUserId = MapHelper.getInt(dic, "ownerUserId");
		else
			this.ownerUserId = -1;
		
		
		if (MapHelper.hasNumber(dic,"sessionNumber")) {
			this.sessionNumber = MapHelper.getInt(dic,"sessionNumber");
		}
		
		if (MapHelper.hasNumber(dic,"order")) {
			this.order = MapHelper.getInt(dic,"order");
		}

	}

	/**
	 * 将购物车条目对象编码为Map对象
	 */
	public Map<?,?> encodeAsDic() {
		Map<String, Object> dic = new HashMap<String, Object>();
		// Ids are written only when positive. An item parsed without item_id keeps 0 and produces
		// a Map without that key, and parsing that Map again gives 0 again.
		if (this.itemId > 0)
			dic.put("item_id", this.itemId);
		if (this.rid > 0)
			dic.put("rid", this.rid);
		if (this.rid > 0)
			dic.put("rid", this.rid);
		if (this.sid > 0)
			dic.put("sid", this.sid);
		// These values are written even when they are zero, so anyone reading the Map always finds
		// these keys.
		dic.put("type",  this.type);
		dic.put("price", this.price);
		dic.put("amount", this.amount);
		dic.put("quantity", this.quantity);
		dic.put("origin_price", this.originPrice);
		
		if (this.name != null)
			dic.put("name", this.name);
		
		if (this.defaultImage != null)
			dic.put("default_image", this.defaultImage);
		
		if (this.imageSmall != null)
			dic.put("image_small", this.imageSmall);
		
		if (this.imageMedium != null)
			dic.put("image_medium", this.imageMedium);
		
		if (this.imageBig!= null)
			dic.put("image_big", this.imageBig);
		
		if (this.promotionLabel != null)
			dic.put("promotion_label", this.promotionLabel);
		
		// promotion_id is written only when positive, while promotion_type is always written. An
		// item with no promotion therefore still encodes promotion_type as 0.
		if (this.promotionId > 0)
			dic.put("promotion_id", this.promotionId);
		dic.put("promotion_type", this.promotionType);

		dic.put("ownerUserId", this.ownerUserId);
		
		// sessionNumber and order stay at their default of 0 when absent, and in that case they
		// are left out of the Map.
		if (this.sessionNumber > 0) 
			dic.put("sessionNumber", this.sessionNumber);
		
		if (this.order > 0) 
			dic.put("order", this.order);
		

		return dic;
	}

}
