/*
 * Stateless string helpers: concat joins three parts in the order given, and appendPath adds the
 * reader's current JSON path after the message.
 */
package app.common.util.text;

import com.google.gson.stream.JsonReader;

/**
 * Builds the messages of the JSON adapters' parse errors.
 */
public final class ParseErrorMessage {
    private ParseErrorMessage() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Ends the message with the reader's path, such as $.date.
     */
    public static String appendPath(JsonReader reader, String message) {
        return message + reader.getPath();
    }
}
