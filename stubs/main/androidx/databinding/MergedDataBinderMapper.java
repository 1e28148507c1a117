// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served):
// MergedDataBinderMapper, which asks each added mapper (and its dependencies) in turn.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class MergedDataBinderMapper extends DataBinderMapper {

    private final Set<Class<? extends DataBinderMapper>> mExistingMappers = new HashSet<>();
    private final List<DataBinderMapper> mMappers = new ArrayList<>();

    public void addMapper(DataBinderMapper mapper) {
        if (mExistingMappers.add(mapper.getClass())) {
            mMappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return first(mapper -> mapper.getDataBinder(bindingComponent, view, layoutId));
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return first(mapper -> mapper.getDataBinder(bindingComponent, view, layoutId));
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = first(mapper -> {
            int id = mapper.getLayoutId(tag);
            return id != 0 ? id : null;
        });
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        return first(mapper -> mapper.convertBrIdToString(id));
    }

    /** The first answer that a mapper gives, in the order they were added; null when none knows it. */
    private <T> T first(Function<DataBinderMapper, T> lookup) {
        // On a miss this stub returns null at once. The library's merged mapper first loads the
        // feature-module mappers registered by class name and then asks again.
        for (DataBinderMapper mapper : mMappers) {
            T result = lookup.apply(mapper);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
