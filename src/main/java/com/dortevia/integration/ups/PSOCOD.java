package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * Collect on delivery for a carton: the COD and funds codes and the amount to collect.
 */
public class PSOCOD implements Serializable {
    private static final long serialVersionUID = 1L;

    private String codCode;
    private String codFundsCode;
    private CurrencyMonetary codAmount;

    public void setCODCode(String codCode) {
        this.codCode = codCode;
    }

    public void setCODFundsCode(String codFundsCode) {
        this.codFundsCode = codFundsCode;
    }

    public void setCODAmount(CurrencyMonetary codAmount) {
        this.codAmount = codAmount;
    }
}
