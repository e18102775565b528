package com.dortevia.fbdata;

/**
 * Data that checks its own values before it is saved.
 */
public interface FBDataValidation {

    /**
     * @throws com.dortevia.util.exception.ExceptionMain naming what is missing or wrong
     */
    void validate();
}
