/*
 * Lets a ViewModelProvider build StationViewModel, which has no no-argument constructor, by
 * passing in the stored application and preferred location.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds StationViewModel with the application and the preferred language/location.
 */
public class StationViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final String preferredLocation;

    public StationViewModelFactory(Application application, String preferredLocation) {
        this.application = application;
        this.preferredLocation = preferredLocation;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Any type that StationViewModel can be assigned to passes this check, and the unchecked
        // cast holds because the new instance is a StationViewModel; any other class throws.
        if (modelClass.isAssignableFrom(StationViewModel.class)) {
            return (T) new StationViewModel(application, preferredLocation);
        }
        throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
    }
}
