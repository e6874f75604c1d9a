/*
 * Picks store page addresses from a store index. Index 0 builds a Play listing from the app's
 * package name, while 1 and 2 use fixed store pages. In each case both addresses are the same.
 */
package app.store;

import android.content.Context;

public class StoreLinks {
    private final int store;
    private final int variant;
    public String primaryUrl;
    public String secondaryUrl;

    public StoreLinks(Context context, int store, int variant) {
        this.store = store;
        this.variant = variant;
        // Any other index leaves both addresses null.
        switch (store) {
            case 0:
                // Built from the package name, so the address follows the installed app's id.
                primaryUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                secondaryUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                break;

            case 1:
                primaryUrl = "https://www.amazon.com/mobile-apps/b/?ie=UTF8&node=2350149011&ref_=topnav_storetab_mas";
                secondaryUrl = "https://www.amazon.com/mobile-apps/b/?ie=UTF8&node=2350149011&ref_=topnav_storetab_mas";
                break;

            case 2:
                primaryUrl = "http://slideme.org/";
                secondaryUrl = "http://slideme.org/";
                break;
        }
    }

}
