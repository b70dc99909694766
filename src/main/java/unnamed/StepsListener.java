/*
 * Callback a step uses to turn the next action on or off.
 */
package unnamed;

public interface StepsListener {
    void setNextEnabled(boolean canClear);
}
