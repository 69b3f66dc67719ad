/*
 * Builds a cart summary from a server-style Map and writes it back to a Map under the same keys.
 * The constructor reads each key only when MapHelper reports a value of the expected kind, so
 * missing keys leave the Java defaults (0, 0f, null). encodeAsDic leaves out most zero or null
 * fields, so a round trip keeps those same defaults.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 购物车有关信息
 *
 */
public class Cart {
	public int 	itemNum;	/**< 购物车商品个数 */
	public float itemAmount;		/**< 商品金额总计 */
	public float deliveryFee;		/**< 配送费 */
	public String errorInfo; /**< 错误信息 */
	public String activityTips; /**< 活动信息 */
	public int ownerUserId;		/**< 购物车所有者 userId */
	public int sessionNumber;	/**< 标志购物车  */
	/**
	 * These are copies of itemNum made once in the constructor. Later changes to itemNum do not
	 * reach them, and encodeAsDic does not write them.
	 */
	public int count, itemCount, totalCount;	/**< 商品个数，同 itemNum */

	/**
	 * 解析购物车对象
	 * @param dic Map对象
	 */
	public Cart(Map<?, ?> dic) {
		if (MapHelper.hasNumber(dic,"item_num"))
			this.itemNum = MapHelper.getInt(dic, "item_num");
		this.count = this.itemCount = this.totalCount = this.itemNum;
		
		if (MapHelper.hasNumber(dic,"item_amount"))
			this.itemAmount = MapHelper.getFloat(dic, "item_amount");
		
		if (MapHelper.hasNumber(dic,"delivery_fee"))
			this.deliveryFee = MapHelper.getFloat(dic, "delivery_fee");
		
		if (MapHelper.hasString(dic,"error_info"))
			this.errorInfo = (String) dic.get("error_info");

		if (MapHelper.hasString(dic,"activity_tips"))
			this.activityTips = (String) dic.get("activity_tips");
		else if (MapHelper.hasList(dic,"activity_tips")) {
			// A list of tips is joined with commas, and non-String entries are skipped: ["a", 5,
			// "b"] gives "a,b". A non-empty list with no strings leaves activityTips as "" rather
			// than null, so encodeAsDic still writes the key.
			List tipsList = (List) dic.get("activity_tips");
			if (tipsList.size() > 0) {
				this.activityTips = "";
				try {
					for(Object tip: tipsList){
						if(tip instanceof String){
							this.activityTips = this.activityTips.length() > 0 ? this.activityTips + "," + tip : (String) tip;
						}
					}
				} catch (Exception e) {}
			}
		}
		
		if (MapHelper.hasNumber(dic,"ownerUserId"))
			this.ownerUserId = MapHelper.getInt(dic, "ownerUserId");
		
		if (MapHelper.hasNumber(dic,"sessionNumber")) {
			this.sessionNumber = MapHelper.getInt(dic,"sessionNumber");
		}
		
	}

	/**
	 * 将购物车对象编码为Map对象
	 */
	public Map<?, ?> encodeAsDic() {
		Map<String, Object> dic = new HashMap<String, Object>();
		if (this.itemNum > 0)
			dic.put("item_num", this.itemNum);
		dic.put("item_amount", this.itemAmount);
		
		dic.put("delivery_fee", this.deliveryFee);
		
		if (this.errorInfo != null)
			dic.put("error_info", this.errorInfo);
		
		if (this.activityTips != null)
			dic.put("activity_tips", this.activityTips);
		
		if (this.ownerUserId > 0) 
			dic.put("ownerUserId", this.ownerUserId);
		
		if (this.sessionNumber > 0) 
			dic.put("sessionNumber", this.sessionNumber);

		return dic;
	}

}
