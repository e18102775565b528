package com.dortevia.fbo.impl.avalara;

import java.io.Serializable;

/**
 * The answer to an address validation: the address as the tax service corrected it.
 */
public class ValidateResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private AvalaraAddress address;

    public ValidateResult(AvalaraAddress address) {
        this.address = address;
    }

    public AvalaraAddress getAddress() {
        return address;
    }
}
