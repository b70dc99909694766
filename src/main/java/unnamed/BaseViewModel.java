package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * The base of the app's view models: a lifecycle ViewModel, so that ViewModelProvider keeps a
 * subclass such as ProjectInfoViewModel across the screens of one activity.
 */
public class BaseViewModel extends ViewModel {
}
