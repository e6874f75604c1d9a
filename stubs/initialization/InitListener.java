package initialization;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: told when the SDK has started.
 */
public interface InitListener {
    void onInitializationComplete(InitStatus initializationStatus);
}
