/*
 * Parses a coupon from a Map and formats its dates, amounts and description for display. The
 * constructor fills the raw fields first and then derives code and name from them, so name
 * reflects text, type, threshold and discount as parsed. The class is Serializable, and
 * serialVersionUID is declared explicitly for that.
 */
package com.welbetia.store.model.good;

import android.annotation.SuppressLint;

import com.welbetia.store.utility.MapHelper;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 优惠券信息
 *
 */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 2497184196726739150L;
	public long addTime;  /**< 优惠券添加时间 */
	public String couponCode; /**< 优惠券券码 */
	public float discount;  /**< 优惠券减免金额(满减) */
	public float threshold; /**< 优惠券减免门槛(满减) */
	public boolean available; /**< 优惠券是否可用 */
	public int type;  /**< 优惠券类型(0:满减) */
	public long expireTime; /**< 优惠券过期时间 */
	public String text;
	/**	活动单品优惠券专用	*/
	public int rid;
	public int rid_num;
	public float rid_amount;
	public String image;
	public String code; /**< 券码，同 couponCode */
	public String name; /**< 优惠券名称，同 getCouponDesc() */
	/**
	 * 解析优惠券
	 * @param dic Map对象
	 */
	public Coupon(Map<?, ?> dic) {
		if (MapHelper.hasNumber(dic, "add_time"))
			this.addTime = MapHelper.getLong(dic, "add_time");
		if (MapHelper.hasString(dic, "code"))
			this.couponCode = (String) dic.get("code");
		if (MapHelper.hasNumber(dic, "discount"))
			this.discount = MapHelper.getFloat(dic, "discount");
		if (MapHelper.hasNumber(dic, "threshold"))
			this.threshold = MapHelper.getFloat(dic, "threshold");
		// available arrives as a number, and any non-zero value means true.
		if (MapHelper.hasNumber(dic, "available"))
			this.available = MapHelper.getInt(dic, "available") != 0;
		if (MapHelper.hasNumber(dic, "type"))
			this.type = MapHelper.getInt(dic, "type");
		if (MapHelper.hasNumber(dic, "expire_time"))
			this.expireTime = MapHelper.getLong(dic, "expire_time");
		
		if (MapHelper.hasString(dic, "text"))
			this.text = (String) dic.get("text");
		
		if (MapHelper.hasNumber(dic, "rid"))
			this.rid = MapHelper.getInt(dic, "rid");
		if (MapHelper.hasNumber(dic, "rid_num"))
			this.rid_num = MapHelper.getInt(dic, "rid_num");
		if (MapHelper.hasNumber(dic, "rid_amount"))
			this.rid_amount = MapHelper.getFloat(dic, "rid_amount");
		if (MapHelper.hasString(dic, "image"))
			this.image = (String) dic.get("image");
		// These aliases must be set last, because getCouponDesc reads text, type, threshold,
		// discount and couponCode, all of which are assigned above.
		this.code = this.couponCode;
		this.name = getCouponDesc();
	}

	private String getDateString() {
		// addTime is taken as seconds and multiplied by 1000 because Date works in milliseconds.
		// The multiplication is done in long.
		Date date = new Date(this.addTime * 1000);
		SimpleDateFormat dff = new SimpleDateFormat("yyyy.MM.dd",
				Locale.CHINA);
		return dff.format(date);
	}

	private String getExpireDateString() {
		Date date = new Date(this.expireTime * 1000);
		SimpleDateFormat dff = new SimpleDateFormat("yyyy.MM.dd",
				Locale.CHINA);
		return dff.format(date);
	}

	/**
	 * Joins the add date and the expire date as "yyyy.MM.dd-yyyy.MM.dd".
	 */
	public String getTermOfValidity() {
		return String.format("%s-%s", this.getDateString(), this.getExpireDateString());
	}

	@SuppressLint("DefaultLocale")
	public String getDiscount() {
		// Rounds down before formatting, so a discount of 9.9 shows as "9".
		return String.format("%.0f", Math.floor((double)this.discount));
	}

	public float getDisplayDiscount() {
		return this.discount;
	}

	public String getCouponCondition() {
		return String.format(Locale.getDefault(), "满%.0f可用", Math.floor((double)this.threshold));
	}

	/**
	 * Non-empty text is returned first. Otherwise, type 0 builds "满<threshold>减<discount>":
	 * threshold 100 and discount 20 give "满100减20". Any other type falls back to couponCode, which
	 * is null when no code was parsed. Unlike getDiscount, %.0f here rounds instead of flooring,
	 * so 9.9 shows as 10.
	 */
	public String getCouponDesc() {
		if (this.text != null && this.text.length() > 0) {
			return this.text;
		}
		if (this.type == 0) {
			return String.format(Locale.getDefault(), "满%.0f减%.0f", this.threshold, this.discount);
		}
		return this.couponCode;
	}

}
