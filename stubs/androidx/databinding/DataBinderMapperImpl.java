// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates for the app and DataBindingUtil loads: it merges the binder mappers of the app's modules (add a module's mapper here when its bindings are built).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velvodor.player.DataBinderMapperImpl());
        addMapper(new com.ixrovel.customthemelib.DataBinderMapperImpl());
        addMapper(new com.ixrovel.music.DataBinderMapperImpl());
        addMapper(new com.example.in_app_update.DataBinderMapperImpl());
    }
}
