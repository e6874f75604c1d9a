package resources;

/**
 * The ad unit string resources' ids, pinned to these values by res/values/public.xml.
 */
public final class ResourceIds {
    public static int appUnitId = 2131361832;
    public static int bannerUnitId = 2131361833;
    public static int interstitialUnitId = 2131361834;
    public static int rewardUnitId = 2131361835;
    public static int extraUnitIdA = 2131361836;
    public static int extraUnitIdB = 2131361838;
}
