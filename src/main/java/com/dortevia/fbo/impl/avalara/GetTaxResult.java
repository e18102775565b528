package com.dortevia.fbo.impl.avalara;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The answer to a tax request: the total tax of the document.
 */
public class GetTaxResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal totalTax;

    public GetTaxResult(BigDecimal totalTax) {
        this.totalTax = totalTax;
    }

    public BigDecimal getTotalTax() {
        return totalTax;
    }
}
