/*
 * Converts Date values to and from JSON, accepting either a numeric timestamp or text in several
 * time-zone offset styles. Text goes through DefaultDateFormatter, which rewrites the offset and
 * fills in missing milliseconds so the input matches its single pattern. Numbers are read as epoch
 * seconds or milliseconds depending on their size. Writing always uses that same pattern.
 */
package com.yahoo.mobile.client.android.ecshopping.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateConverter implements JsonDeserializer<Date>, JsonSerializer<Date> {
    /**
     * All four parse and parseObject overloads are overridden, so every parsing entry point
     * normalizes its input first.
     */
    private static class DefaultDateFormatter extends SimpleDateFormat {
        static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        public DefaultDateFormatter () {
            super(DATE_FORMAT, Locale.TAIWAN);
        }

        /**
         * The rules run in order. A trailing Z becomes +0000, "+08:00" loses its colon and a bare
         * "+08" gains "00". Then seconds directly followed by an offset get ".000", so
         * "T10:20:30Z" ends up as "T10:20:30.000+0000". A null input passes through unchanged.
         */
        private String getFixedInputDateString(final String dateString) {
            return dateString != null
                    ? dateString.replaceAll("[zZ]\\z", "+0000")
                        .replaceAll("([+-]\\d{2}):(\\d{2})\\z", "$1$2")
                        .replaceAll("([+-]\\d{2})\\z", "$100")
                        .replaceAll("(:\\d{1,2})([+-]\\d{4})\\z", "$1.000$2")
                    : dateString;
        }

        @Override
        public Date parse(final String src) throws ParseException {
            return super.parse(getFixedInputDateString(src));
        }

        @Override
        public Object parseObject(final String source, final ParsePosition pos) {
            return super.parseObject(getFixedInputDateString(source), pos);
        }

        @Override
        public Date parse(final String text, final ParsePosition pos) {
            return super.parse(getFixedInputDateString(text), pos);
        }

        @Override
        public Object parseObject(final String source) throws ParseException {
            return super.parseObject(getFixedInputDateString(source));
        }
    }

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT,
                            final JsonDeserializationContext context) throws JsonParseException {
        Date date = null;
        try {
            // A null input, a non-primitive input or text that fails to parse all leave date as
            // null.
            if (json != null && json.isJsonPrimitive()) {
                final JsonPrimitive primitive = json.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    long timestamp = primitive.getAsLong();
                    // values below this threshold are taken as seconds and converted to milliseconds
                    if (timestamp < 757378087000L) {
                        // For example, 1600000000 is below the threshold and becomes 1600000000000
                        // ms. A value at or above the threshold is used as it is.
                        timestamp *= 1000L;
                    }
                    date = new Date(timestamp);
                } else {
                    // A new formatter is created on each call, so no SimpleDateFormat instance is
                    // shared across calls or threads.
                    date = new DefaultDateFormatter().parse(primitive.getAsString());
                }
            }
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    @Override
    public JsonElement serialize(final Date src, final Type typeOfSrc, final JsonSerializationContext context) {
        // The output, such as "T10:20:30.000+0800" after the date part, uses the default time
        // zone. It already matches the pattern, so the parser reads it back without rewriting.
        return new JsonPrimitive(new DefaultDateFormatter().format(src));
    }
}
