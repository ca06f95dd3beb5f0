/*
 * Maps java.sql.Timestamp through whatever adapter Gson holds for java.util.Date, so timestamps
 * share that date format.
 */
package app.json.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The Date adapter is looked up once, when the factory builds this adapter.
                return new SqlTimestampAdapter(gson.getAdapter(Date.class));
            }
            return null;
        }
    };
    public final TypeAdapter<Date> dateAdapter;

    private SqlTimestampAdapter(TypeAdapter<Date> typeAdapter) {
        this.dateAdapter = typeAdapter;
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        Date read = this.dateAdapter.read(jsonReader);
        if (read != null) {
            // The Date is rebuilt as a Timestamp from its milliseconds, and a null result stays
            // null.
            return new Timestamp(read.getTime());
        }
        return null;
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // A Timestamp is a java.util.Date, so it goes to the Date adapter without conversion.
        this.dateAdapter.write(jsonWriter, (Timestamp) obj);
    }
}
