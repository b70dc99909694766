/*
 * Gets all row drawing from AskDepthBinder and passes false to pick the bid side.
 */
package unnamed;

/**
 * One bid row of the spot trade screen's depth: AskDepthBinder's row on the bid side.
 */
public class BidDepthBinder extends AskDepthBinder {

    public BidDepthBinder() {
        super(false);
    }
}
