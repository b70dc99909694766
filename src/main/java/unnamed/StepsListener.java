package unnamed;

/**
 * Receives a flag telling whether clearing is possible.
 */
public interface StepsListener {
    void onChanged(boolean canClear);
}
