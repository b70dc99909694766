package unnamed;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * Implemented by objects that carry annotations.
 */
public interface Annotated {

    /**
     * Returns the list of annotations.
     */
    public List<Annotation> getAnnotations();

}
