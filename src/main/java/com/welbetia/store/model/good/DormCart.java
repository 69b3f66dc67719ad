/*
 * Parses a dormitory cart summary from a Map and encodes part of it back. Besides the raw fields,
 * the constructor computes payAmount and fills the alias fields at the end, after every source
 * value has been parsed. encodeAsDic writes only the original keys plus dormentry_id. Discount,
 * payAmount and the aliases are not carried into the Map.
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
public class DormCart {
	public int 	itemNum;	/**< 购物车商品个数 */
	public float itemAmount;		/**< 商品金额总计 */
	public float deliveryFee;		/**< 配送费 */
	public String errorInfo; /**< 错误信息 */
	public String promotion_tip; /**< 活动信息 */
	public int ownerUserId;		/**< 购物车所有者 userId */
	public int dormentryId; /**< 公寓id */
	public int sessionNumber;	/**< 标志购物车  */
	public int count, itemCount;	/**< 同 itemNum */
	public float total, goodsAmount;	/**< 同 itemAmount */
	public String promotion;	/**< 同 promotion_tip */
	public String hint;	/**< 同 errorInfo */
	public float discount;	/**< 优惠金额 */
	public float payAmount;	/**< 应付金额 */

	/**
	 * 解析购物车对象
	 * @param dic Map对象
	 */
	public DormCart(Map<?, ?> dic) {
		if (MapHelper.hasNumber(dic,"item_num"))
			this.itemNum = MapHelper.getInt(dic, "item_num");
		
		if (MapHelper.hasNumber(dic,"item_amount"))
			this.itemAmount = MapHelper.getFloat(dic, "item_amount");
		
		if (MapHelper.hasNumber(dic,"delivery_fee"))
			this.deliveryFee = MapHelper.getFloat(dic, "delivery_fee");
		
		if (MapHelper.hasString(dic,"error_info"))
			this.errorInfo = (String) dic.get("error_info");

	    if (MapHelper.hasString(dic,"promotion_tip")) {
            this.promotion_tip = (String) dic.get("promotion_tip");
        } else if (MapHelper.hasList(dic, "promotion_tip")){
	        // A tip list is joined with commas, keeping only String entries: ["a", 1, "b"] gives
	        // "a,b". A non-empty list with no strings leaves "" rather than null.
	        List tipList = (List) dic.get("promotion_tip");
	        if (tipList.size() > 0) {
                this.promotion_tip = "";
                try {
                    for(Object tip: tipList){
                        if(tip instanceof String){
                            this.promotion_tip = this.promotion_tip.isEmpty() ? (String) tip : this.promotion_tip + "," + tip;
                        }
                    }
                } catch (Exception e) {}
            }
        }
		
		if (MapHelper.hasNumber(dic,"ownerUserId"))
			this.ownerUserId = MapHelper.getInt(dic, "ownerUserId");
		
		if (MapHelper.hasNumber(dic,"dormentry_id"))
			this.dormentryId = MapHelper.getInt(dic, "dormentry_id");
		
		if (MapHelper.hasNumber(dic,"sessionNumber")) {
			this.sessionNumber = MapHelper.getInt(dic,"sessionNumber");
		}
		
		if (MapHelper.hasNumber(dic, "discount"))
			this.discount = MapHelper.getFloat(dic, "discount");
		// A pay_amount from the Map is used as is. Otherwise payAmount is itemAmount minus
		// discount: item_amount 30 with discount 5 gives 25. The delivery fee is not part of this
		// fallback.
		this.payAmount = MapHelper.hasNumber(dic, "pay_amount") ? MapHelper.getFloat(dic, "pay_amount") : this.itemAmount - this.discount;
		// Aliases are assigned last so that they copy the parsed values. They are snapshots and do
		// not follow later changes to the source fields.
		this.count = this.itemCount = this.itemNum;
		this.total = this.goodsAmount = this.itemAmount;
		this.promotion = this.promotion_tip;
		this.hint = this.errorInfo;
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
		
		if (this.promotion_tip != null)
			dic.put("promotion_tip", this.promotion_tip);
		
		if (this.ownerUserId > 0) 
			dic.put("ownerUserId", this.ownerUserId);

		// dormentryId 总是写入
		dic.put("dormentry_id", this.dormentryId);
		
		// Unlike dormentry_id, sessionNumber is left out when it is 0.
		if (this.sessionNumber > 0) 
			dic.put("sessionNumber", this.sessionNumber);

		return dic;
	}

}
