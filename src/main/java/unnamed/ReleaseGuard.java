package unnamed;

/**
 * Ensures a released object is not used again.
 */
public abstract class ReleaseGuard {
    /**
     * A private constructor keeps ReleaseGuardImpl the only subclass, so create() is the only way
     * to get one.
     */
    private ReleaseGuard() {
    }

    /**
     * Returns a new instance of {@link ReleaseGuard}.
     */
    public static ReleaseGuard create() {
        return new ReleaseGuardImpl();
    }

    abstract void setReleased(boolean released);

    public abstract void throwIfReleased();

    private static class ReleaseGuardImpl extends ReleaseGuard {
        /**
         * Volatile so a release set on one thread is seen by throwIfReleased on another.
         */
        private volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            if (released) {
                // Released is checked on each call; setting it back to false allows use again.
                throw new IllegalStateException("Already released");
            }
        }
    }
}
