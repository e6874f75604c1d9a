package resources;

/**
 * Each field's decimal value equals the hexadecimal suffix in its name, so the name identifies the
 * value.
 */
public final class ResourceIds {
    public static int id7f0a0028 = 2131361832;
    public static int id7f0a0029 = 2131361833;
    public static int id7f0a002a = 2131361834;
    public static int id7f0a002b = 2131361835;
    public static int id7f0a002c = 2131361836;
    public static int id7f0a002e = 2131361838;
}
