package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one shared INSTANCE; the private constructor blocks other instances.
 */
public final class Singleton {

    @NotNull
    public static final Singleton INSTANCE = new Singleton();

    private Singleton() {

    }
}
