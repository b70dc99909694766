/*
 * Package-private concrete subclass of BaseDrawableResource that adds no members of its own.
 */
package unnamed;

class DrawableWrapperImpl extends BaseDrawableResource {
}
