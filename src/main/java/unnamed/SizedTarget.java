/*
 * Reports a fixed width and height, given at construction, to any size callback. The no-arg form
 * passes Integer.MIN_VALUE for both. getSize answers at once when TargetUtils accepts the pair and
 * throws IllegalArgumentException otherwise.
 */
package unnamed;

@Deprecated
public abstract class SizedTarget<Z> extends AbstractTarget<Z> {
    private final int height;
    private final int width;

    public SizedTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Nothing to remove, because getSize answers or throws right away and never stores a callback.
     */
    @Override
    public void removeCallback(SizeCallback callback) {
    }

    @Override
    public final void getSize(SizeCallback callback) {
        // Validity is decided by TargetUtils.isValidDimensions, not by this class.
        if (TargetUtils.isValidDimensions(this.width, this.height)) {
            callback.onSizeReady(this.width, this.height);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ");
        sb.append(this.width);
        sb.append(" and height: ");
        sb.append(this.height);
        sb.append(", either provide dimensions in the constructor or call override()");
        throw new IllegalArgumentException(sb.toString());
    }

    public SizedTarget(int width2, int height2) {
        this.width = width2;
        this.height = height2;
    }
}
