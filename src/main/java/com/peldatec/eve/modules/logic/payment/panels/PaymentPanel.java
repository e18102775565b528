package com.peldatec.eve.modules.logic.payment.panels;

import com.dortevia.util.FbiException;

import javax.swing.JPanel;

/**
 * Base for checkout payment panels: validateData checks input and processPayment records or
 * submits it.
 */
public abstract class PaymentPanel extends JPanel
{
    public abstract void validateData() throws FbiException;
    public abstract void processPayment() throws FbiException;
}
