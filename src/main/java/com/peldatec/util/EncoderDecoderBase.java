package com.peldatec.util;

import java.io.IOException;

/**
 * Turns objects into bytes and back for the event protocol. The bytes must be plain ASCII so
 * that they survive being carried as XML text.
 */
public interface EncoderDecoderBase {

    public byte[] encodeObject(Object object) throws IOException;

    public Object decodeObject(byte[] bytes) throws IOException;
}
