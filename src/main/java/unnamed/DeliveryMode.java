/*
 * Copies a Delivery into a plain tree: the mode's id and name, then one DateOption per expected
 * date, each holding one TimeOption per expected time. The source order is kept at both levels.
 */
package unnamed;

import com.welbetia.store.model.good.Delivery;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版结算页的配送方式：可选日期及每天的时间段（由site/delivery的Delivery转来）
 */
public class DeliveryMode {
    public int id;
    public String name;
    /**
     * The lists start empty, so a delivery with no dates yields an empty dates list rather than
     * null; the same holds for a date with no time slots.
     */
    public List<DateOption> dates = new ArrayList<DateOption>();

    public static class DateOption {
        public String name;
        public long timestamp;
        public List<TimeOption> timeSlots = new ArrayList<TimeOption>();
    }

    public static class TimeOption {
        public String name;
        public int id;
    }

    public DeliveryMode(Delivery delivery) {
        id = delivery.deliveryType;
        name = delivery.name;
        // Both loops require non-null lists. A null expectDates or expectTimes throws
        // NullPointerException here.
        for (Delivery.ExpectDate expectDate : delivery.expectDates) {
            DateOption date = new DateOption();
            date.name = expectDate.name;
            date.timestamp = expectDate.expectDate;
            for (Delivery.ExpectTime expectTime : expectDate.expectTimes) {
                TimeOption time = new TimeOption();
                time.name = expectTime.name;
                // The time option's id is the source slot's expectTime value, copied unchanged.
                time.id = expectTime.expectTime;
                date.timeSlots.add(time);
            }
            dates.add(date);
        }
    }
}
