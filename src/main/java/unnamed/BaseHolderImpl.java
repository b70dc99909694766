/*
 * Package-private concrete subclass of BaseHolder that adds no members.
 */
package unnamed;

class BaseHolderImpl extends BaseHolder {}
