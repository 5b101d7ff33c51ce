// Stand-in for databinding's build-generated DataBinderMapperImpl, which DataBindingUtil creates:
// it merges the app's layout mapper (and, through it, the base adapters' mapper).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new app.res.ids.PatrolDataBinderMapper());
  }
}
