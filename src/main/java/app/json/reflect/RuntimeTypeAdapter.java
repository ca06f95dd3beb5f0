/*
 * Wraps a Gson adapter so that values are written by the adapter for their actual class where the
 * declared type allows it; reading always goes straight to the delegate.
 */
package app.json.reflect;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    public final TypeAdapter<T> delegate;
    public final Gson gson;
    public final Type type;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> typeAdapter, Type type) {
        this.gson = gson;
        this.delegate = typeAdapter;
        this.type = type;
    }

    @Override
    public final T read(JsonReader jsonReader) throws IOException {
        return this.delegate.read(jsonReader);
    }

    @Override
    public final void write(JsonWriter jsonWriter, T t) throws IOException {
        TypeAdapter typeAdapter = this.delegate;
        Type runtimeType = this.type;
        // Only a non-null value declared as a Class or a type variable switches to its runtime
        // class. Parameterized types keep the declared type.
        if (t != null && (runtimeType == Object.class || (runtimeType instanceof TypeVariable) || (runtimeType instanceof Class))) {
            runtimeType = t.getClass();
        }
        if (runtimeType != this.type) {
            typeAdapter = this.gson.getAdapter(TypeToken.get(runtimeType));
            // Example: a field declared as Animal.class holding a Dog looks up Dog's adapter. If
            // that adapter is reflective while the delegate is not, the delegate is kept instead.
            if ((typeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                typeAdapter = this.delegate;
            }
        }
        typeAdapter.write(jsonWriter, t);
    }
}
