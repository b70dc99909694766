package unnamed;

import android.text.TextWatcher;

import kotlin.Unit;

/**
 * The trigger price input of the spot order form. The trigger is unlocked only for the two plan
 * order types (stop-limit and stop-market); each edit refreshes the trigger's fiat value.
 */
public final class TriggerPriceOperator {
    private final TradeSpotOrderAreaController controller;
    private final TextWatcher watcher;

    public TriggerPriceOperator(TradeSpotOrderAreaController controller) {
        this.controller = controller;
        this.watcher = new TriggerPriceTextWatcher(controller, this, () -> {
            controller.refreshTriggerPriceFiat();
            return Unit.INSTANCE;
        });
    }

    public TextWatcher getWatcher() {
        return watcher;
    }

    public boolean isTriggerUnlockedOf() {
        return controller.isPlanOrder();
    }
}
