package com.peldatec.util;

/**
 * How a price is rounded (the rounding fields of a pricing rule): the rounding type, the amount
 * rounded to, and an amount added to the rounded price, or taken from it when minus is set.
 */
public class RoundingRule {

    private final int roundingType;
    private final Money roundToAmount;
    private final boolean minus;
    private final Money pmAmount;

    public RoundingRule(int roundingType, Money roundToAmount, boolean minus, Money pmAmount) {
        this.roundingType = roundingType;
        this.roundToAmount = roundToAmount;
        this.minus = minus;
        this.pmAmount = pmAmount;
    }

    public int getRoundingType() {
        return roundingType;
    }

    public Money getRoundToAmount() {
        return roundToAmount;
    }

    public boolean isMinus() {
        return minus;
    }

    public Money getPMAmount() {
        return pmAmount;
    }
}
