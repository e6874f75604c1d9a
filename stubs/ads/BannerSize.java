package ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner's size in pixels.
 */
public class BannerSize {
    public static final BannerSize BANNER = new BannerSize(320, 50);

    final int width;
    final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
