// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served):
// the merged mapper that DataBindingUtil asks; it hands on to the app's mapper,
// com.weltadex.android.DataBinderMapperImpl (and, through it, the base adapters' mapper).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.weltadex.android.DataBinderMapperImpl());
    }
}
