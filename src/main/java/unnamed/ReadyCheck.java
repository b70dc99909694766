/*
 * Abstract readiness test; subclasses decide what isReady reports.
 */
package unnamed;

public abstract class ReadyCheck {



    public abstract boolean isReady();

}
