/*
 * Package-private concrete subclass of BaseLazyFragment that adds no members of its own.
 */
package unnamed;

class LazyFragmentImpl extends BaseLazyFragment {
}
