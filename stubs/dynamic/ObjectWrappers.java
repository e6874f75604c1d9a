package dynamic;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: wraps an object to cross to the
 * ads service.
 */
public final class ObjectWrappers {
    private ObjectWrappers() {
    }

    public static WrappedObject wrap(final Object object) {
        return new WrappedObject() {
            @Override
            public String toString() {
                return String.valueOf(object);
            }
        };
    }
}
