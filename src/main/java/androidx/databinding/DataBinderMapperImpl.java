package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it merges the app's layouts and those of its
 * refactor part (and, through their dependencies, the base adapters library).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelvonor.chat.DataBinderMapperImpl());
    addMapper(new com.pelvonor.chat.refactor.DataBinderMapperImpl());
  }
}
