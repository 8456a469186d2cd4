/*
 * Wraps an existing MethodDescriptor together with an EventSetDescriptor, so a method can be
 * reported along with the event set it belongs to. Name, flags, descriptions, attributes,
 * parameters and the method itself are read from and written to the wrapped descriptor, so the
 * state inherited from MethodDescriptor goes unused by these calls. The static New factory
 * satisfies the superclass constructor with the first element of getMethods() for the class named
 * BuilderMethodDescriptor, loaded once and cached in cachedClass.
 */
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.lang.reflect.Method;
import java.util.Enumeration;

public class BuilderMethodDescriptor extends MethodDescriptor {
    /**
     * Target of every delegated getter and setter below; it must be non-null before any of them
     * other than setName runs.
     */
    MethodDescriptor descriptor;
    EventSetDescriptor eventSetDescriptor;
    /**
     * Set lazily by New on its first call and reused by later calls.
     */
    static Class cachedClass;

    public static BuilderMethodDescriptor New(MethodDescriptor descriptor, EventSetDescriptor eventSet) {
        Method method;
        // This reflected method only satisfies the MethodDescriptor constructor, and getMethods()
        // returns its array in no fixed order; getMethod reports the wrapped descriptor's method
        // instead.
        method = (cachedClass != null ? cachedClass : (cachedClass = classForName("BuilderMethodDescriptor"))).getMethods()[0];
        return new BuilderMethodDescriptor(method, descriptor, eventSet);
    }

    public BuilderMethodDescriptor(Method method, MethodDescriptor descriptor, EventSetDescriptor eventSetDescriptor) {
        super(method);
        this.descriptor = descriptor;
        this.eventSetDescriptor = eventSetDescriptor;
    }

    public EventSetDescriptor getEventSetDescriptor() {
        return eventSetDescriptor;
    }

    public ParameterDescriptor[] getParameterDescriptors() {
        return descriptor.getParameterDescriptors();
    }

    /**
     * Returns the wrapped descriptor's method, not the one handed to super in the constructor.
     */
    public Method getMethod() {
        return descriptor.getMethod();
    }

    public void setValue(String attributeName, Object value) {
        descriptor.setValue(attributeName, value);
    }

    public void setShortDescription(String text) {
        descriptor.setShortDescription(text);
    }

    public void setName(String name) {
        if (descriptor != null) // MethodDescriptor's constructor calls this before descriptor is set
            descriptor.setName(name);
    }

    public void setHidden(boolean hidden) {
        descriptor.setHidden(hidden);
    }

    public void setExpert(boolean expert) {
        descriptor.setExpert(expert);
    }

    public void setDisplayName(String name) {
        descriptor.setDisplayName(name);
    }

    public boolean isHidden() {
        return descriptor.isHidden();
    }

    public boolean isExpert() {
        return descriptor.isExpert();
    }

    public Object getValue(String attributeName) {
        return descriptor.getValue(attributeName);
    }

    public String getShortDescription() {
        return descriptor.getShortDescription();
    }

    public String getName() {
        return descriptor.getName();
    }

    public String getDisplayName() {
        return descriptor.getDisplayName();
    }

    public Enumeration attributeNames() {
        return descriptor.attributeNames();
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so New
     * declares no checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
