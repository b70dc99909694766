/*
 * Package-private base that forwards position, name and type to ReflectiveLookup.
 */
package unnamed;

abstract class TypedNamedEntry extends ReflectiveLookup implements Descriptor {
    TypedNamedEntry(int position, String name, Class type) {
        super(position, name, type);
    }
}
