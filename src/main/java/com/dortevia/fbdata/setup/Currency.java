package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;

/**
 * A currency of the currency list. One currency is the home currency. Its symbol is stored as
 * the ID of a {@link CurrencySymbolConst}, 0 when none is set.
 */
public class Currency implements FBData {
    private static final long serialVersionUID = -1905127389922748710L;

    private int id;
    private String name;
    private int symbol;
    private boolean homeCurrency;

    @Override
    public int getId() {
        return id;
    }

    /**
     * @return the ID of the currency's symbol, 0 when none is set.
     */
    public int getSymbol() {
        return symbol;
    }

    /**
     * @return the currency's symbol, null when none is set.
     */
    public CurrencySymbolConst getSymbolConst() {
        return CurrencySymbolConst.getConstant(symbol);
    }

    public boolean isHomeCurrency() {
        return homeCurrency;
    }

    @Override
    public String toString() {
        return name;
    }
}
