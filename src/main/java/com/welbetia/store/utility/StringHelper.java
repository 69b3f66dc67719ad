/*
 * Formats dates as short relative labels from localized string resources, and adds small helpers
 * for UUIDs, emptiness checks, two-decimal prices and mobile number checks. Resources are read
 * through AppDelegate.getApp(), so fromDate and ls need the running application to be available.
 */
package com.welbetia.store.utility;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class StringHelper {
	public static String randomGUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Takes the first matching case: the same day gives just now, minutes or hours ago; the
	 * previous day in the same month gives yesterday; the same week and month gives the weekday
	 * name; the same year uses one resource pattern and other years another. A null date returns
	 * null.
	 */
	public static String fromDate(Date date) {
		if (date == null)
			return null;
		String string = null;
		Date now = new Date();
		Calendar nowComponents = Calendar.getInstance();
		nowComponents.setTime(now);
		Calendar dateComponents = Calendar.getInstance();
		dateComponents.setTime(date);
		// 当天 1分钟以内－>刚刚
		// 1小时以内->XX分钟前
		// others->XX小时前
		if (now.getYear() == date.getYear()
				&& now.getMonth() == date.getMonth()
				&& nowComponents.get(Calendar.DAY_OF_MONTH) == dateComponents
						.get(Calendar.DAY_OF_MONTH)) {
			// Seconds since the epoch cut to int. A date 150 seconds back gives a gap of 150,
			// under 3600, so 150 / 60 = 2 minutes; a future date gives a negative gap and lands in
			// the just-now case.
			int nowi = (int) (now.getTime() / 1000L);
			int datei = (int) (date.getTime() / 1000L);
			if (nowi - datei < 60)
				string = ls(R.string.stringhelper_justnow);
			else if (nowi - datei < 3600)
				string = String.format(ls(R.string.stringhelper_minutes_before), Math.max((nowi - datei) / 60, 0));
			else
				string = String.format(ls(R.string.stringhelper_hours_before), Math.max((nowi - datei) / 3600, 0));
		} else if (now.getYear() == date.getYear()
				&& now.getMonth() == date.getMonth()
				&& nowComponents.get(Calendar.DAY_OF_MONTH) == dateComponents
						.get(Calendar.DAY_OF_MONTH) + 1) {
			// 昨天->昨天
			string = ls(R.string.stringhelper_yesterday);
		} else if (now.getYear() == date.getYear()
				&& now.getMonth() == date.getMonth()
				&& nowComponents.get(Calendar.WEEK_OF_YEAR) == dateComponents
						.get(Calendar.WEEK_OF_YEAR)) {
			// 本周->周几
			SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
			string = formatter.format(date);
			// A one-character weekday name from the EEEE pattern is replaced by that day's
			// resource string, chosen by DAY_OF_WEEK where 1 is Sunday.
			if (string.length() == 1) {
				switch (dateComponents.get(Calendar.DAY_OF_WEEK)) {
				case 1:
					string = ls(R.string.stringhelper_sunday);
					break;
				case 2:
					string = ls(R.string.stringhelper_monday);
					break;
				case 3:
					string = ls(R.string.stringhelper_tuesday);
					break;
				case 4:
					string = ls(R.string.stringhelper_wednesday);
					break;
				case 5:
					string = ls(R.string.stringhelper_thursday);
					break;
				case 6:
					string = ls(R.string.stringhelper_friday);
					break;
				case 7:
					string = ls(R.string.stringhelper_saturday);
					break;
				default:
					break;
				}
			}
		} else if (now.getYear() == date.getYear()) {
			// 本年->XX月XX日
			SimpleDateFormat formatter = new SimpleDateFormat(ls(R.string.stringhelper_same_yesr));
			string = formatter.format(date);
		} else {
			// 年份不同->xxxx年XX月
			SimpleDateFormat formatter = new SimpleDateFormat(ls(R.string.stringhelper_other));
			string = formatter.format(date);
		}
		return string;
	}

	public static String ls(int resId) {
		return AppDelegate.getApp().getResources().getString(resId);
	}


	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Two decimals: 12.5 gives "12.50".
	 */
	public static String formatPrice(double price) {
		return String.format("%.2f", price);
	}

	public static String formatAmount(String amount) {
		// Throws NumberFormatException for text that is not a number; "8" gives "8.00".
		return formatPrice(Double.parseDouble(amount));
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isPhoneNumber(String phone) {
		// matches checks the whole string: "12345678901" passes, while "1234" or a number with a
		// leading plus fails.
		return phone != null && phone.matches("1\\d{10}");
	}
}
