package app.cardgame;

/**
 * What the game asks of the platform that shows its ads and store page.
 */
public interface AdHost {
    void setBannersVisible(boolean topVisible, boolean bottomVisible);

    /**
     * Winning a game calls this exactly once.
     */
    void showRewardAd();

    String getStoreUrl();
}
