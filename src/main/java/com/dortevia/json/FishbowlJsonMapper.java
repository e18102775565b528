package com.dortevia.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON mapper for the client's records (BI scripts, saved report parameters): a record is
 * written and read by its fields, not by its getters and setters, so that what is read back is
 * the record that was written; a property the record does not have is skipped when reading.
 */
public class FishbowlJsonMapper extends ObjectMapper {
    private static final long serialVersionUID = -1317406583254180312L;

    public FishbowlJsonMapper() {
        setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
