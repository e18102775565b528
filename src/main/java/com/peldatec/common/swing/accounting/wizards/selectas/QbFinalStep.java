/*
 * A closing wizard step that only shows a read-only, word-wrapped instruction text. Because
 * validateStep is empty, it accepts any state. initComponents first fills the text from the
 * "accounting" bundle, and the constructor then replaces it with a UtilResourceBundle entry, using
 * the AU variant when AccountingModule.isAu() is true.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.eve.modules.AccountingModule;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class QbFinalStep extends FBWizardStep
{
  public QbFinalStep()
  {
    super("", "");
    // Has to run before the text is set below, because it creates jTextArea; the text it sets
    // itself is then overwritten.
    initComponents();

    UtilResourceBundle bundle = new UtilResourceBundle();
    setTitle(bundle.getString("FinalStep.finished"));
    if (AccountingModule.isAu())
      this.jTextArea.setText(bundle.getString("FinalStep.jTextArea.textAU"));
    else
      this.jTextArea.setText(bundle.getString("FinalStep.jTextArea.text"));
  }

  public void validateStep() throws FbiException
  {
  }

  protected void initContent()
  {
    addComponent(this.finalInstructionspnl);
  }

  private void initComponents()
  {
    ResourceBundle bundle = ResourceBundle.getBundle("accounting");
    this.finalInstructionspnl = new JPanel();
    this.jTextArea = new JTextArea();

    this.finalInstructionspnl.setName("AccountingFinalStepPnl");
    this.finalInstructionspnl.setLayout(new GridBagLayout());

    this.jTextArea.setEditable(false);
    this.jTextArea.setLineWrap(true);
    this.jTextArea.setText(bundle.getString("FinalStep.jTextArea.text"));
    this.jTextArea.setWrapStyleWord(true);
    this.jTextArea.setName("AccountingFinalStepTxa");
    // Not opaque, so the panel background shows through and the text reads like a label.
    this.jTextArea.setOpaque(false);
    // Weights of 1.0 with fill 1 (BOTH) give the text area all the space in the panel.
    this.finalInstructionspnl.add(this.jTextArea, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
  }

  private JPanel finalInstructionspnl;
  private JTextArea jTextArea;
}
