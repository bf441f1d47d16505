package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.ixrovel.database.favdb.FmFavouriteDatabase;
import org.ixrovel.transistor.retrofit.StationDataBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The favourite stations for the radio favourites screen: loaded from the favourites database off
 * the main thread and published through {@link #getStations()}; {@link #data} keeps the list the
 * screen shows (filtered and edited in place).
 */
public class StationViewModel extends AndroidViewModel {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private final MutableLiveData<List<StationDataBaseModel>> stations = new MutableLiveData<>();
    private final String preferredLocation;

    /** The list on screen. */
    public List<StationDataBaseModel> data = new ArrayList<>();

    public StationViewModel(@NonNull Application application, String preferredLocation) {
        super(application);
        this.preferredLocation = preferredLocation;
    }

    public LiveData<List<StationDataBaseModel>> getStations() {
        return stations;
    }

    public String getPreferredLocation() {
        return preferredLocation;
    }

    /** Reads the favourites again; the result arrives through getStations(). */
    public void loadStations(String preferredLocation) {
        final Application app = getApplication();
        IO.execute(() -> stations.postValue(
                new ArrayList<>(FmFavouriteDatabase.getInstance(app).getFavouriteDao().getFavourites())));
    }
}
