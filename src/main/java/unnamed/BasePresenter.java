package unnamed;

/**
 * Base type of the presenters of the template screens and fragments.
 */
public class BasePresenter {
}
