package com.dortevia.fbo.impl.setup;

import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.util.Percent;

import java.io.Serializable;
import java.util.Date;

/**
 * Payment terms as the Payment Terms module edits them: net terms (due after netDays, a discount
 * when paid within discountDays), month terms (due on day netDays of the month, nextMonth: within
 * that many days of it the next month's day applies) or days after the end of the month.
 */
public class PaymentTerms implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private PaymentTermsTypeConst type = PaymentTermsTypeConst.NONE;
    private Integer netDays = 0;
    private Percent discount = Percent.percentZero;
    private Integer discountDays = 0;
    private Integer nextMonth = 0;
    private Integer daysAfterEom = 0;
    private boolean activeFlag = true;
    private boolean defaultTerm;
    private boolean readOnly;
    private Date dateCreated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PaymentTermsTypeConst getType() {
        return type;
    }

    public void setType(PaymentTermsTypeConst type) {
        this.type = type;
    }

    public Integer getNetDays() {
        return netDays;
    }

    public void setNetDays(Integer netDays) {
        this.netDays = netDays;
    }

    public Percent getDiscount() {
        return discount;
    }

    public void setDiscount(Percent discount) {
        this.discount = discount;
    }

    public Integer getDiscountDays() {
        return discountDays;
    }

    public void setDiscountDays(Integer discountDays) {
        this.discountDays = discountDays;
    }

    public Integer getNextMonth() {
        return nextMonth;
    }

    public void setNextMonth(Integer nextMonth) {
        this.nextMonth = nextMonth;
    }

    public Integer getDaysAfterEom() {
        return daysAfterEom;
    }

    public void setDaysAfterEom(Integer daysAfterEom) {
        this.daysAfterEom = daysAfterEom;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public boolean isDefaultTerm() {
        return defaultTerm;
    }

    public void setDefaultTerm(boolean defaultTerm) {
        this.defaultTerm = defaultTerm;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Checks the conditions of the terms' type: no negative discount or day counts, a month day
     * from 1 to 31. (The module itself refuses a discount over 100% before it saves.)
     */
    public void validate() throws ExceptionMainFree {
        if (discount == null || discount.isNegative()) {
            throw new ExceptionMainFree("The discount cannot be negative.");
        }
        if (isNegative(netDays) || isNegative(discountDays) || isNegative(nextMonth) || isNegative(daysAfterEom)) {
            throw new ExceptionMainFree("The number of days cannot be negative.");
        }
        if (type == PaymentTermsTypeConst.MONTH && (netDays == null || netDays < 1 || netDays > 31)) {
            throw new ExceptionMainFree("Due Date must be 31 or less");
        }
    }

    private static boolean isNegative(Integer days) {
        return days != null && days < 0;
    }
}
