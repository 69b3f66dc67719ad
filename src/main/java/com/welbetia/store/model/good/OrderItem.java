/*
 * Holds one line of an order, read from a server map; OrderInfo creates one for each map in its
 * "items" list. Numbers are kept as the map's own Number objects so callers choose intValue or
 * floatValue. Absent keys leave the object fields null.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.io.Serializable;
import java.util.Map;

public class OrderItem implements Serializable {

	/**
	 * Fixed serial version; OrderInfo's serialized form contains these items, so changing it
	 * breaks reading stored orders.
	 */
	private static final long serialVersionUID = -7987115194924780208L;

	public Number item_id;
	public Number rid;
	public GoodItem.ItemType type;
	public Number price;
	public Number quantity;
	/**
	 * The constructor does not assign count, so a freshly parsed item has 0 here.
	 */
	public int count; /**< 数量（新接口） */
	public Number amount;
	public Number origin_price;
	public Number promotion_id;
	public Number promotion_type;
	public String promotion_label;

	public String name;
	public String image_small;
	public String image_medium;
	public String image_big;
	public String comment;
	public Number comment_time;

	@SuppressWarnings("unchecked")
	public OrderItem(Map<?, ?> dic) {
		super();

		if (MapHelper.hasNumber(dic, "item_id")) {
			this.item_id = (Number) dic.get("item_id");
		} else {
			this.item_id = null;
		}

		if (MapHelper.hasNumber(dic, "rid")) {
			this.rid = (Number) dic.get("rid");
		}

		// Unlike GoodItem, an absent type stays null rather than defaulting to single. 0 maps to
		// single and any other number to package.
		if (MapHelper.hasNumber(dic, "type")) {
			this.type = (MapHelper.getInt(dic, "type") == 0 ? GoodItem.ItemType.ItemTypeSingle
					: GoodItem.ItemType.ItemTypePackage);
		}

		if (MapHelper.hasNumber(dic, "price")) {
			this.price = (Number) dic.get("price");
		}

		if (MapHelper.hasNumber(dic, "quantity")) {
			this.quantity = (Number) dic.get("quantity");
		}

		if (MapHelper.hasNumber(dic, "amount")) {
			this.amount = (Number) dic.get("amount");
		}

		if (MapHelper.hasNumber(dic, "origin_price")) {
			this.origin_price = (Number) dic.get("origin_price");
		}

		if (MapHelper.hasNumber(dic, "promotion_id")) {
			this.promotion_id = (Number) dic.get("promotion_id");
		}

		if (MapHelper.hasNumber(dic, "promotion_type")) {
			this.promotion_type = (Number) dic.get("promotion_type");
		}

		if (MapHelper.hasString(dic, "promotion_label")) {
			this.promotion_label = (String) dic.get("promotion_label");
		}

		if (MapHelper.hasString(dic, "name")) {
			this.name = (String) dic.get("name");
		}

		if (MapHelper.hasString(dic, "image_small")) {
			this.image_small = (String) dic.get("image_small");
		}

		if (MapHelper.hasString(dic, "image_medium")) {
			this.image_medium = (String) dic.get("image_medium");
		}

		if (MapHelper.hasString(dic, "image_big")) {
			this.image_big = (String) dic.get("image_big");
		}

		if (MapHelper.hasString(dic, "comment")) {
			this.comment = (String) dic.get("comment");
		}

		if (MapHelper.hasNumber(dic, "comment_time")) {
			this.comment_time = (Number) dic.get("comment_time");
		}

	}
}
