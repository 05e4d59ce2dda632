package androidx.databinding;

/**
 * Written by the data-binding compiler in a Gradle build; this build writes it by hand.
 * DataBindingUtil creates it and asks it for the binding of each layout: it hands on to the app's
 * mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyronia.engineering.banking.ssc.DataBinderMapperImpl());
    }
}
