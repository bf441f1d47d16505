/*
 * Retrofit interface for the sleep and calm content endpoints. Three calls send Authorization and
 * Content-Type headers, and Retrofit leaves out a header whose value is null. Paths that begin
 * with a slash resolve from the host root of the base URL, while "calm/get-all-category" resolves
 * against the base URL's own path. downloadFile takes a full URL, and @Streaming hands back the
 * body unbuffered, so the caller must read and close it.
 */
package dataclass;

import com.ixrovel.themelib.SleepToupleResponse;
import com.ixrovel.themelib.dataclass.CalmDataResponse;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CallGetSleepDataApi {

    @GET("calm/get-all-category")
    @NotNull Call<CalmDataResponse> getAllCategories(@Header("Authorization") @Nullable String heder, @Header("Content-Type") @Nullable String contentType);


    @GET
    @Streaming
    @Nullable Call<ResponseBody> downloadFile(@Url @Nullable String fileUrl);

    @GET("/calms/calm/calm_master.json")
    @Nullable Call<SleepToupleResponse> getCalmMaster(@Header("Authorization") @Nullable String heder, @Header("Content-Type") @Nullable String contentType);

    /**
     * A null catId leaves out the cat_id query parameter altogether, because Retrofit drops null
     * query values.
     */
    @GET("/calm/get-category")
    @Nullable Call<SleepToupleResponse> getCategory(@Header("Authorization") @Nullable String heder, @Header("Content-Type") @Nullable String contentType, @Query("cat_id") @Nullable String catId);

}
