/*
 * Callbacks that let a step screen ask its host to move to the next step or go back.
 */
package unnamed;

public interface KycStepsHost {
    void onNextStep();

    void onBack();
}
