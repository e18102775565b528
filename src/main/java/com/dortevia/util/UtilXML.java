package com.dortevia.util;

import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes objects as XML (JavaBeans XML: public no-argument constructor, getters and setters).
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
}
