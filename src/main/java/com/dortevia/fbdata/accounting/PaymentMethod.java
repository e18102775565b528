/*
 * Holds one payment method as a bean. The no-argument constructor leaves every field at its
 * default, and the four-argument one sets ID, name, type and deposit account. Names given through
 * setName are trimmed; setNameDoNotTrim keeps them as given.
 */
package com.dortevia.fbdata.accounting;

import com.dortevia.fbdata.FBData;

/**
 * A payment method (cash, check, a card ...): its payment type and the account its payments are
 * deposited to.
 */
public class PaymentMethod implements FBData {
    private static final long serialVersionUID = 285516181818125832L;

    private int id;
    private int depositAccountId;
    private String name;
    private int typeId;
    private boolean active;
    private boolean editable;

    public PaymentMethod() {
    }

    /**
     * The name is stored as given, without the trimming setName does; active and editable stay
     * false.
     */
    public PaymentMethod(int id, String name, int typeId, int depositAccountId) {
        this.id = id;
        this.name = name;
        this.typeId = typeId;
        this.depositAccountId = depositAccountId;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getDepositAccountId() {
        return depositAccountId;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDepositAccountId(int depositAccountId) {
        this.depositAccountId = depositAccountId;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Replaces FBData's default setId, which throws UnsupportedOperationException, so the ID can
     * be changed.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        // Null stays null; otherwise, for example, "  Cash " becomes "Cash".
        this.name = name == null ? null : name.trim();
    }

    /**
     * The name as given, leading and trailing spaces kept (a label built for display).
     */
    public void setNameDoNotTrim(String name) {
        this.name = name;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
