package com.peldatec.eve.modules.logic.payment.panels;

import com.dortevia.util.FbiException;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * Base for checkout payment panels: validateData checks input and processPayment records or
 * submits it.
 */
public abstract class PaymentPanel extends JPanel
{
    /** The colour of the "processing through the gateway" note, and of the "not integrated" note. */
    protected static final Color SUCCESS_COLOR = new Color(1, 155, 50);
    protected static final Color ERROR_COLOR = new Color(202, 20, 8);

    public abstract void validateData() throws FbiException;
    public abstract void processPayment() throws FbiException;
}
