/*
 * Converts java.sql.Date values to and from JSON strings in the pattern "MMM d, yyyy", mapping
 * JSON null to null in both directions. The factory gives Gson a new adapter only for that exact
 * raw type.
 */
package app.json.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.common.util.text.ParseErrorMessage;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Date.class) {
                return new SqlDateAdapter();
            }
            // Returning null lets Gson fall through to its other factories for any other type.
            return null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every parse and format call locks on this adapter.
     * No locale is given, so month names follow the default locale.
     */
    public final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        try {
            java.util.Date parsed;
            synchronized (this) {
                parsed = this.format.parse(nextString);
            }
            return new java.sql.Date(parsed.getTime());
        } catch (ParseException e) {
            // An unparsable string becomes a JsonSyntaxException that names the text and the
            // reader's path, with the ParseException kept as the cause.
            throw new JsonSyntaxException(ParseErrorMessage.appendPath(jsonReader, ParseErrorMessage.concat("Failed parsing '", nextString, "' as SQL Date; at path ")), e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(date);
        }
        jsonWriter.value(formatted);
    }
}
