/*
 * Holds one line of a dormitory cart parsed from a Map and encodes it back under the same keys.
 * Fields are read only when their key holds a value of the expected kind, and ownerUserId becomes
 * -1 when absent. getNum and getGoodId return quantity and rid under other names.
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
public class DormCartItem {
	
	public int itemId;		/**< 购物车条目唯一标识 */
	public int rid;			/**< 商品标识*/
	public int dormentry_id; /**< 公寓id */
	public float price;			/**< 商品价格 */
	public float amount;			/**< 金额 */
	public int quantity;		/**< 数量 */
	public String name;	/**< 商品名称 */
	public String imageSmall;	/**< 商品小图 */
	public String imageMedium;	/**< 商品中图 */
	public String imageBig;	/**< 商品大图 */
	public String error_info; /**< 错误信息 */
	public int ownerUserId;		/**< 购物车所有者 userId */
	public int sessionNumber;	/**< 标志购购物车  */
	
	/**
	 * 解析购物车条目实例
	 * @param dic Map对象
	 */
	public DormCartItem(Map<?, ?> dic) {
		if (MapHelper.hasNumber(dic,"item_id"))
			this.itemId = MapHelper.getInt(dic, "item_id");
		if (MapHelper.hasNumber(dic,"rid"))
			this.rid = MapHelper.getInt(dic, "rid");
		if (MapHelper.hasNumber(dic,"dormentry_id"))
			this.dormentry_id = MapHelper.getInt(dic, "dormentry_id");
		if (MapHelper.hasNumber(dic,"price"))
			this.price = MapHelper.getFloat(dic, "price");
		if (MapHelper.hasNumber(dic,"amount"))
			this.amount = MapHelper.getFloat(dic, "amount");
		if (MapHelper.hasNumber(dic,"quantity"))
			this.quantity = MapHelper.getInt(dic, "quantity");
		
		if (MapHelper.hasString(dic,"name"))
			this.name = (String) dic.get("name");
		
		if (MapHelper.hasString(dic,"image_small"))
			this.imageSmall = (String) dic.get("image_small");
		if (MapHelper.hasString(dic,"image_medium"))
			this.imageMedium = (String) dic.get("image_medium");
		if (MapHelper.hasString(dic,"image_big"))
			this.imageBig = (String) dic.get("image_big");

		if (MapHelper.hasString(dic,"error_info"))
			this.error_info = (String) dic.get("error_info");
		
		// -1 marks an unknown owner. encodeAsDic always writes ownerUserId, so the -1 is kept in
		// the Map.
		if (MapHelper.hasNumber(dic,"ownerUserId"))
			this.ownerUserId = MapHelper.getInt(dic, "ownerUserId");
		else
			this.ownerUserId = -1;

		if (MapHelper.hasNumber(dic,"sessionNumber")) {
			this.sessionNumber = MapHelper.getInt(dic,"sessionNumber");
		}
	}

	/**
	 * Plain accessors over quantity and rid, with no logic of their own.
	 */
	public int getNum() {
		return quantity;
	}

	public int getGoodId() {
		return rid;
	}

	/**
	 * 将购物车条目对象编码为Map对象
	 */
	public Map<?,?> encodeAsDic() {
		Map<String, Object> dic = new HashMap<String, Object>();
		// Ids are left out when not positive, while price, amount and quantity are always written,
		// even when 0.
		if (this.itemId > 0)
			dic.put("item_id", this.itemId);
		if (this.rid > 0)
			dic.put("rid", this.rid);
		if (this.dormentry_id > 0)
			dic.put("dormentry_id", this.dormentry_id);
		dic.put("price", this.price);
		dic.put("amount", this.amount);
		dic.put("quantity", this.quantity);
		
		if (this.name != null)
			dic.put("name", this.name);
		
		if (this.imageSmall != null)
			dic.put("image_small", this.imageSmall);
		
		if (this.imageMedium != null)
			dic.put("image_medium", this.imageMedium);
		
		if (this.imageBig!= null)
			dic.put("image_big", this.imageBig);

		// Strings, including error_info, are written only when not null, so strings that were
		// absent stay absent after a round trip.
		if (this.error_info != null)
			dic.put("error_info", this.error_info);

		dic.put("ownerUserId", this.ownerUserId);
		
		// sessionNumber defaults to 0 when missing, and in that case it is dropped again here.
		if (this.sessionNumber > 0) 
			dic.put("sessionNumber", this.sessionNumber);

		return dic;
	}

}
