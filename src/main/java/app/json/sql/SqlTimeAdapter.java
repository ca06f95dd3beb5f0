/*
 * Converts java.sql.Time values to and from JSON strings in the 12-hour pattern "hh:mm:ss a",
 * mapping JSON null to null in both directions. The factory gives Gson a new adapter only for the
 * exact raw type java.sql.Time.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Time.class) {
                return new SqlTimeAdapter();
            }
            return null;
        }
    };
    /**
     * Here hh is the hour from 01 to 12 and a is the AM/PM marker, whose text follows the default
     * locale. SimpleDateFormat is not thread-safe, so reads and writes lock on the adapter.
     */
    public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        try {
            java.sql.Time time;
            synchronized (this) {
                // Only the milliseconds of the parsed value are kept. The pattern has no date
                // fields, so the date part comes from the formatter's defaults.
                time = new java.sql.Time(this.format.parse(nextString).getTime());
            }
            return time;
        } catch (ParseException e) {
            // A parse failure surfaces as a JsonSyntaxException that names the text and the
            // reader's path.
            throw new JsonSyntaxException(ParseErrorMessage.appendPath(jsonReader, ParseErrorMessage.concat("Failed parsing '", nextString, "' as SQL Time; at path ")), e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
        java.sql.Time time = (java.sql.Time) obj;
        if (time == null) {
            jsonWriter.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(time);
        }
        jsonWriter.value(formatted);
    }
}
