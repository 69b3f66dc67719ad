/*
 * Parses a product comment from a Map and formats its timestamp for display.
 */
package com.welbetia.store.model.good;

import com.welbetia.store.utility.MapHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 商品评论
 *
 */
public class GoodComment {
	public int uid;			/**< 评论用户id */
    public String uname;	/**< 评论用户名 */
    public String comment;	/**< 评论内容 */
    public long addTime;	/**< 评论时间戳 */
    public String portrait;	/**< 用户头像 */

	/**
	 * 解析商品评论
	 * @param dic Map对象
	 */
	public GoodComment(Map<?, ?> dic) {
		if (MapHelper.hasNumber(dic, "uid"))
			this.uid = MapHelper.getInt(dic, "uid");
		if (MapHelper.hasString(dic, "uname"))
			this.uname = (String) dic.get("uname");
		if (MapHelper.hasString(dic, "comment"))
			this.comment = (String) dic.get("comment");
		if (MapHelper.hasString(dic, "portrait"))
			this.portrait= (String) dic.get("portrait");
		if (MapHelper.hasNumber(dic, "add_time"))
			this.addTime = MapHelper.getLong(dic, "add_time");
	}

	public String getDateString() {
		// addTime is treated as seconds since the epoch and scaled to milliseconds. The pattern
		// gives minute precision in the default time zone. A comment with no add_time keeps 0 and
		// shows the epoch instant.
		Date date = new Date(this.addTime * 1000);
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return dff.format(date);
	}

}
