/*
 * Plain holder of a position as two doubles, latitude and longitude.
 */
package unnamed;

/**
 * 当前位置。
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
}
