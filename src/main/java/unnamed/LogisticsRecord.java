/*
 * Plain data row read by LogisticsAdapter, which turns time into a date.
 */
package unnamed;

/**
 * 物流跟踪的一条记录
 */
public class LogisticsRecord {
    public String content;
    /** 毫秒 */
    public long time;
}
