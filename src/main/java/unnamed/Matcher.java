/*
 * Tests whether a D value matches, given an Options object that declares no members.
 */
package unnamed;

public interface Matcher<D> {
    public interface Options {

    }
    boolean matches(D d, Options options);
}
