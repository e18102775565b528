package com.dortevia.util;

import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

/**
 * Writes objects as XML and reads them back (JavaBeans XML: public no-argument constructor, getters
 * and setters), so that an object is copied by writing and reading it.
 */
public class UtilXML {

    private UtilXML() {
    }

    /**
     * The object as XML text. Throws ExceptionMainFree when the object cannot be written.
     */
    public static String getXML(Object object) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Exception> problems = new ArrayList<>();
        try (XMLEncoder encoder = new XMLEncoder(out, StandardCharsets.UTF_8.name(), true, 0)) {
            encoder.setExceptionListener(problems::add);
            // Money and Quantity have no bean properties: they are written as the text their constructors read.
            encoder.setPersistenceDelegate(Money.class, byText(money -> ((Money) money).toFullString()));
            encoder.setPersistenceDelegate(Quantity.class, byText(Object::toString));
            encoder.writeObject(object);
        }
        if (!problems.isEmpty()) {
            ExceptionMainFree exception = new ExceptionMainFree(CodeObjectConst.UNKNOWN, CodeErrorConst.UNKNOWN, problems.get(0));
            exception.setMsgErr("The " + (object == null ? "object" : object.getClass().getSimpleName())
                    + " could not be written as XML: " + problems.get(0).getMessage());
            throw exception;
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static PersistenceDelegate byText(Function<Object, String> text) {
        return new PersistenceDelegate() {
            @Override
            protected Expression instantiate(Object oldInstance, Encoder out) {
                return new Expression(oldInstance, oldInstance.getClass(), "new", new Object[] {text.apply(oldInstance)});
            }
        };
    }

    /**
     * Reads an object written by {@link #getXML(Object)}. Throws ExceptionMainFree when the text
     * holds no object of the given type.
     */
    public static <T> T getObject(String xml, Class<T> type) {
        List<Exception> problems = new ArrayList<>();
        Object object = null;
        try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null,
                problems::add)) {
            object = decoder.readObject();
        } catch (RuntimeException e) {
            problems.add(e);
        }
        if (!problems.isEmpty() || !type.isInstance(object)) {
            Exception cause = problems.isEmpty() ? null : problems.get(0);
            ExceptionMainFree exception = new ExceptionMainFree(CodeObjectConst.UNKNOWN, CodeErrorConst.UNKNOWN, cause);
            exception.setMsgErr("The XML text holds no " + type.getSimpleName()
                    + (cause == null ? "." : ": " + cause.getMessage()));
            throw exception;
        }
        return type.cast(object);
    }

    /**
     * A date in XML (ISO 8601) form: a date-time with or without offset, or a date alone (its
     * start of day). The local time zone applies where no offset is given.
     *
     * @return the date, or null when the text is no such date.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (DateTimeParseException notOffset) {
            try {
                return Date.from(LocalDateTime.parse(value).atZone(ZoneId.systemDefault()).toInstant());
            } catch (DateTimeParseException notDateTime) {
                try {
                    return Date.from(LocalDate.parse(value).atStartOfDay(ZoneId.systemDefault()).toInstant());
                } catch (DateTimeParseException notDate) {
                    return null;
                }
            }
        }
    }
}
