package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app's mapper, which brings in the
 * mappers its collectDependencies names.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelbelio.king.data.DataBinderMapperImpl());
  }
}
