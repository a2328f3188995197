/*
 * Gson factory that supplies an adapter for every enum type. It writes each constant under its
 * @SerializedName value, or under its lowercased text when the annotation is absent. Reading maps
 * those names, and any annotated alternates, back to constants, and any unknown string becomes
 * null.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

    private static String toLowercase(Object o) {
        // Locale.US keeps the lowercasing independent of the device locale, for example the
        // Turkish dotless i.
        return o.toString().toLowerCase(Locale.US);
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so other adapters are
        // tried.
        if (gson == null || type == null) {
            return null;
        }

        Class<? super T> rawType = type.getRawType();
        if (!rawType.isEnum()) {
            return null;
        }

        return new EnumTypeAdapter(rawType);
    }

    private static final class EnumTypeAdapter<TT extends Enum<TT>> extends TypeAdapter<TT> {
        private final Map<String, TT> nameToConstant = new HashMap<String, TT>();
        private final Map<TT, String> constantToName = new HashMap<TT, String>();

        EnumTypeAdapter(Class<TT> classOfT) {
            // Both lookup maps are filled once per created adapter, covering each constant of the
            // enum.
            for (TT constant : classOfT.getEnumConstants()) {
                String name = constant.name();
                SerializedName annotation = null;
                try {
                    annotation = classOfT.getField(name)
                                         .getAnnotation(SerializedName.class);
                } catch (NoSuchFieldException e) {
                    // fall back to the lowercase name
                }

                if (annotation == null) {
                    // Without an annotation the name comes from toString(), lowercased, not from
                    // name().
                    name = toLowercase(constant);
                } else {
                    name = annotation.value();
                    for (String alternate : annotation.alternate()) {
                        // Alternates are accepted only when reading. Writing always uses the
                        // annotation's value.
                        nameToConstant.put(alternate, constant);
                    }
                }
                // If two constants produce the same name, the later one wins for reading.
                nameToConstant.put(name, constant);
                constantToName.put(constant, name);
            }
        }

        public TT read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                // Matching is case-sensitive, so "ACTIVE" finds nothing when the key is "active"
                // and yields null.
                return nameToConstant.get(in.nextString());
            }
        }

        public void write(JsonWriter out, TT value) throws IOException {
            // A null constant is written as JSON null.
            out.value(value == null ? null : constantToName.get(value));
        }
    }
}
