package unnamed;

import java.util.Collection;

/**
 * Finds suggestions for a typed term.
 */
public abstract class SuggestionFinder {

  /**
   * @param term the term to find suggestions for
   * @return the suggestions for {@code term}
   */
  public abstract Collection<Suggestion> search(CharSequence term);
}
