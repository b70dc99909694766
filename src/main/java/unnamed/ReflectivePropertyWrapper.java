package unnamed;

public abstract class ReflectivePropertyWrapper extends PropertyReferenceBase implements UnaryProperty {
    public ReflectivePropertyWrapper(Object boundReceiver, Class owner, String name, String signature, int flags) {
        super(boundReceiver, owner, name, signature, flags);
    }

    // Registers this reference with the reflection support; the registered form serves as the reflected callable.
    @Override
    protected CallableMember computeReflected() {
        return (CallableMember) ReflectionSupport.property(this);
    }

    /**
     * Reads the getter from the reflected form, which computeReflected obtains from the reflection support.
     */
    @Override
    public ValueProperty.Getter getGetter() {
        return ((UnaryProperty) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object receiver) {
        // Calling the reference as a function reads the property.
        return get(receiver);
    }
}
