/*
 * Combines the binding mappers of this app and five other modules into one merged mapper. Layouts
 * from any of those modules can then be resolved through a single instance.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telrotro.app.DataBinderMapperImpl());
    addMapper(new io.openim.android.ouicore.DataBinderMapperImpl());
    addMapper(new io.openim.android.ouicontact.DataBinderMapperImpl());
    addMapper(new io.openim.android.ouiconversation.DataBinderMapperImpl());
    addMapper(new io.openim.android.ouicalling.DataBinderMapperImpl());
    addMapper(new io.openim.android.ouigroup.DataBinderMapperImpl());
  }
}
