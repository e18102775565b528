package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;

import java.util.Date;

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
    private String code;
    private Date dateLastModified;
    private Double rate;
    private boolean activeFlag;
    private boolean excludeFromUpdate;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCode() {
        return code;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public String getName() {
        return name;
    }

    public Double getRate() {
        return rate;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public boolean isExcludeFromUpdate() {
        return excludeFromUpdate;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExcludeFromUpdate(boolean excludeFromUpdate) {
        this.excludeFromUpdate = excludeFromUpdate;
    }

    public void setHomeCurrency(boolean homeCurrency) {
        this.homeCurrency = homeCurrency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * @return a new currency record for the US dollar (code USD) at rate 1, active, for use where
     *         no currency is chosen.
     */
    public static Currency getCurrencyDollar() {
        Currency dollar = new Currency();
        dollar.setName("US Dollar");
        dollar.setCode("USD");
        dollar.setRate(1.0);
        dollar.setActiveFlag(true);
        return dollar;
    }

    /**
     * Two currencies are equal when they have the same ID.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Currency && ((Currency) obj).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(getId());
    }
}
