package dagger.hilt.internal;

/** Stand-in for Hilt's Preconditions: the one check the app's Hilt bases make. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) throw new IllegalStateException(message);
    }
}
