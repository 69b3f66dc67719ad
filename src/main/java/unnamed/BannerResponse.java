/*
 * Response body of creditcard/banners: a list of banners, each with its image address, optional
 * link and size.
 */
package unnamed;

import java.util.List;

/**
 * creditcard/banners 的返回：分期购的轮播图。
 */
public class BannerResponse {

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    /**
     * One slide; BannerPagerAdapter loads image into the page and opens link on tap when it is not
     * null.
     */
    public static class Banner {
        private int width;
        private int height;
        private String image;
        private String link;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
