/*
 * Supplies a payment panel with an empty border layout and no components, whose validation and
 * payment processing both do nothing.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;

public class BlankPanel extends PaymentPanel
{

  /**
   * Layout setup runs at construction, so the panel is ready to place as soon as it exists.
   */
  public BlankPanel()
  {
    initComponents();
  }

  @Override
  public void validateData() throws FbiException
  {
    // Intentionally left blank.
  }

  /* (non-Javadoc)
   * @see com.peldatec.eve.modules.logic.payment.panels.PaymentPanel#processPayment()
   */
  @Override
  public void processPayment() throws FbiException
  {
    //intentionally left blank
  }

  private void initComponents()
  {
    this.setName("this");
    this.setLayout(new BorderLayout());
  }

}
