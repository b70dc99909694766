/*
 * Class that implements Lifecycle and declares no members of its own.
 */
package unnamed;

public class ExtraMarker implements Lifecycle {}
