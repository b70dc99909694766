/*
 * A package-private subclass of BaseFragment6 that declares no members of its own.
 */
package unnamed;

class PlaceholderFragment extends BaseFragment6 {
}
