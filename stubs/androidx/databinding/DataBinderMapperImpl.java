/*
 * Built only within package androidx.databinding.
 */
package androidx.databinding;

/**
 * Stand-in for the app-level mapper that the data-binding compiler generates (not available
 * here): it starts from the app's own mapper, which brings in the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.norretia.intervaltimer.DataBinderMapperImpl());
    }
}
