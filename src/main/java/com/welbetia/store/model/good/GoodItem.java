/*
 * Turns a loosely typed map, as decoded from a server response, into a product record with prices,
 * stock, images, bundle contents and promotion actions. initWithDictionary does all the filling
 * and has to be called after construction. Before that call, only liked and promotionId hold
 * values of their own; every other field has its Java default. PackageItem entries build their own
 * GoodItem through the same method, so bundles parse recursively. The getters and the promotion
 * helpers only read fields set there.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.model.viewitem.Action;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodItem {

	public enum ItemType {
		ItemTypeSingle, ItemTypePackage
	}

	/**
	 * Inner non-static class, so each instance belongs to an enclosing GoodItem;
	 * initWithDictionary creates them from the current item. A missing or non-numeric "num" gives
	 * a count of 0. A missing "item" map leaves an empty GoodItem whose lists are null.
	 */
	public class PackageItem {
		public int itemNum;
		public GoodItem item;

		public PackageItem(Map<?, ?> map) {
			if (MapHelper.hasNumber(map, "num")) {
				itemNum = MapHelper.getInt(map, "num");
			} else {
				itemNum = 0;
			}
			item = new GoodItem();
			if (MapHelper.hasMap(map, "item")) {
				item.initWithDictionary((Map<?, ?>) map.get("item"));
			}
		}

	}

	public int rid;
	public String name;
	public ItemType type;
	public boolean has_stock;
	public float price;
	public float marketPrice;
	public String tip;
	public boolean liked = false;
	public float promotionPrice;
	public int promotionId = -1; // -1 means no promotion
	public int sales;

	public String promotionLabel;
	public String safetyTip;
	public String defaultImage;
	public String image_big;
	public String image_medium;
	public String image_small;
	public List<String> subimg;
	public List<PackageItem> packageItems;
	public List<Action> promotions;

	/**
	 * Everything is gated on a numeric "rid". Without it the call leaves every field as it was, so
	 * on a new object the lists stay null. With it, absent scalar keys keep the field's prior
	 * value, except liked, type and has_stock, which fall back to false, single and true.
	 */
	@SuppressWarnings("unchecked")
	public void initWithDictionary(Map<?, ?> dictionary) {
		if (MapHelper.hasNumber(dictionary, "rid")) {

			rid = MapHelper.getInt(dictionary, "rid");

			if (MapHelper.hasString(dictionary, "name")) {
				name = (String) dictionary.get("name");
			}

			// Only exactly 1 marks the item as liked; 2 or -1 give false.
			if (MapHelper.hasNumber(dictionary, "liked")) {
				liked = (MapHelper.getInt(dictionary, "liked") == 1);
			} else {
				liked = false;
			}

			// Zero selects a single item and any other number a package, so 0 gives ItemTypeSingle
			// and 1 or 7 give ItemTypePackage.
			if (MapHelper.hasNumber(dictionary, "type")) {
				type = (MapHelper.getInt(dictionary, "type") == 0 ? ItemType.ItemTypeSingle
						: ItemType.ItemTypePackage);
			} else {
				type = ItemType.ItemTypeSingle;
			}

			// Any nonzero value means in stock, and an absent key counts as in stock as well.
			if (MapHelper.hasNumber(dictionary, "has_stock")) {
				has_stock = (MapHelper.getInt(dictionary, "has_stock") != 0);
			} else {
				has_stock = true;
			}

			if (MapHelper.hasNumber(dictionary, "price")) {
				price = MapHelper.getFloat(dictionary, "price");
			}

			if (MapHelper.hasNumber(dictionary, "market_price")) {
				marketPrice = MapHelper.getFloat(dictionary, "market_price");
			}

			if (MapHelper.hasNumber(dictionary, "promotion_id")) {
				promotionId = MapHelper.getInt(dictionary, "promotion_id");
			}

			if (MapHelper.hasNumber(dictionary, "promotion_price")) {
				promotionPrice = MapHelper.getFloat(dictionary,
						"promotion_price");
			}

			if (MapHelper.hasString(dictionary, "promotion_label")) {
				promotionLabel = (String) dictionary.get("promotion_label");
			}

			if (MapHelper.hasNumber(dictionary, "sales")) {
				sales = MapHelper.getInt(dictionary, "sales");
			}

			if (MapHelper.hasString(dictionary, "tip")) {
				tip = (String) dictionary.get("tip");
			}

			if (MapHelper.hasString(dictionary, "safety_tip")) {
				safetyTip = (String) dictionary.get("safety_tip");
			}

			if (MapHelper.hasString(dictionary, "default_image")) {
				defaultImage = (String) dictionary.get("default_image");
			}

			if (MapHelper.hasString(dictionary, "image_big")) {
				image_big = (String) dictionary.get("image_big");
			}

			if (MapHelper.hasString(dictionary, "image_medium")) {
				image_medium = (String) dictionary.get("image_medium");
			}

			if (MapHelper.hasString(dictionary, "image_small")) {
				image_small = (String) dictionary.get("image_small");
			}

			// The three lists are replaced by fresh ones on each call that has a rid, so a second
			// call rebuilds them rather than appending.
			subimg = new ArrayList<String>();

			// entries are either plain URL strings or maps carrying a "url"
			if (MapHelper.hasList(dictionary, "subimg")) {
				List<?> subArray = (List<?>) dictionary.get("subimg");
				for (Object obj : subArray) {
					// Entries of any other kind, or maps whose "url" is not a string, are dropped,
					// so ["a.jpg", {"url":"b.jpg"}, 5] gives ["a.jpg", "b.jpg"].
					if (String.class.isInstance(obj)) {
						subimg.add((String) obj);
					} else if (obj instanceof Map<?, ?>) {
						Map<?, ?> dic = (Map<?, ?>) obj;
						if (MapHelper.hasString(dic, "url")) {
							subimg.add((String) dic.get("url"));

						}
					}

				}
			}

			packageItems = new ArrayList<PackageItem>();
			if (MapHelper.hasList(dictionary, "package_items")) {
				List<?> packageArray = (List<?>) dictionary.get("package_items");
				for (Object obj : packageArray) {
					if (Map.class.isInstance(obj)) {
						Map<?, ?> itemDic = (Map<?, ?>) obj;
						PackageItem item = new PackageItem(itemDic);
						if (item.item != null) {
							packageItems.add(item);
						}
					}
				}
			}

			promotions = new ArrayList<Action>();
			if (MapHelper.hasList(dictionary, "promotions")) {
				List<?> promotionArray = (List<?>) dictionary.get("promotions");
				for (Object obj : promotionArray) {
					if (Map.class.isInstance(obj)) {
						Map<?, ?> eventDic = (Map<?, ?>) obj;
						Action event = Action.eventWithServerDic(eventDic);
						promotions.add(event);
					}
				}
			}

		}
	}

	/**
	 * Joins the non-empty titles of the promotion actions, each followed by a space, so titles
	 * "A", "", "B" give "A B " and an empty list gives "". promotions must be non-null, which
	 * needs initWithDictionary to have run with a rid.
	 */
	public String getPromotionsString() {
		String mutableString = "";
		for (Action event : promotions) {
			if (event != null && event instanceof Action) {
				if (event.title.length() > 0)
					mutableString += event.title + " ";
			}
		}
		return mutableString;
	}
	
	public int getId() { return rid; }

	public String getName() { return name; }

	public float getPrice() { return price; }

	public String getTip() { return tip; }

	public String getDesc() { return safetyTip; }

	public String getLabel() { return promotionLabel; }

	public boolean isOnSale() { return has_stock; }

	public String getImageUrl() { return image_medium; }

	public List<String> getImageUrls() { return subimg; }

	public List<Action> getPromotions() { return promotions; }

	/**
	 * Returns the label only for a positive promotionId; the default -1 and a server-sent 0 both
	 * give "".
	 */
	public String promotionLabel() {
		return this.promotionId>0?this.promotionLabel:"";
	}
}
