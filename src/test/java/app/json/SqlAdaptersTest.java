/*
 * Checks the three SQL date and time adapters registered on one Gson. A Row with each type
 * survives a JSON round trip equal, and a bad date string fails with a message naming the value
 * and its JSON path.
 */
package app.json;

import app.json.sql.SqlDateAdapter;
import app.json.sql.SqlTimeAdapter;
import app.json.sql.SqlTimestampAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class SqlAdaptersTest {
    /**
     * Field names become the JSON keys, so the bad input below targets date as $.date.
     */
    static class Row {
        Date date;
        Time time;
        Timestamp stamp;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(SqlDateAdapter.factory)
            .registerTypeAdapterFactory(SqlTimeAdapter.factory)
            .registerTypeAdapterFactory(SqlTimestampAdapter.factory)
            .create();

    @Test
    public void dateTimeAndTimestampComeBackEqual() {
        Row row = new Row();
        row.date = Date.valueOf("2024-03-05");
        row.time = Time.valueOf("13:45:07");
        row.stamp = new Timestamp(1700000000000L);
        // Serialises to a JSON string and parses it back, so both directions of every adapter run.
        Row back = gson.fromJson(gson.toJson(row), Row.class);
        assertEquals(row.date, back.date);
        assertEquals(row.time, back.time);
        assertEquals(row.stamp, back.stamp);
    }

    @Test
    public void badDateNamesItsPath() {
        JsonSyntaxException e = assertThrows(JsonSyntaxException.class,
                () -> gson.fromJson("{\"date\":\"not a date\"}", Row.class));
        assertTrue(e.getMessage(), e.getMessage().startsWith("Failed parsing 'not a date' as SQL Date; at path $.date"));
    }
}
