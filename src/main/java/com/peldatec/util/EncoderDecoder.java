package com.peldatec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes an object as its Java serialization, written as Base64 text (ASCII only, no line
 * breaks), and decodes such text back into the object.
 */
public class EncoderDecoder implements EncoderDecoderBase {

    public byte[] encodeObject(Object object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(object);
        }
        return Base64.getEncoder().encode(baos.toByteArray());
    }

    public Object decodeObject(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // The MIME decoder skips whitespace that XML formatting may have added around the text
        byte[] raw = Base64.getMimeDecoder().decode(new String(bytes, StandardCharsets.US_ASCII));
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(raw))) {
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("Unknown class in encoded object: " + e.getMessage(), e);
        }
    }
}
