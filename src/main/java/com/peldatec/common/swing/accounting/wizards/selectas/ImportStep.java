/*
 * Wraps a PnlAccountingImport panel as a wizard step. The title and description come from a
 * UtilResourceBundle, using the AU description when AccountingModule.isAu() is true. initContent
 * builds the panel and initialises it with the EVEManager and the SelectASManager's
 * configuredBefore flag. After that, validateStep blocks the wizard while the panel reports itself
 * invalid, and importIfNeeded lets a caller trigger the panel's import. Both rely on
 * pnlAccountingImport, which stays null until initContent has run.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.panels.PnlAccountingImport;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class ImportStep extends FBWizardStep
{
  private SelectASManager selectASManager;
  private EVEManager eveManager;

  public ImportStep(SelectASManager selectASManager, EVEManager eveManager)
  {
    // The empty title and description are replaced right after from the resource bundle.
    super("", "");
    this.eveManager = eveManager;
    this.selectASManager = selectASManager;
    UtilResourceBundle bundle = new UtilResourceBundle();
    setTitle(bundle.getString("ImportStep.title"));
    if (AccountingModule.isAu())
      setDescription(bundle.getString("Import.descriptionAU"));
    else
      setDescription(bundle.getString("Import.description"));
  }

  public void validateStep() throws FbiException
  {
    // The same message is stored on the SelectASManager and carried by the exception, so both
    // report the same error.
    if (!this.pnlAccountingImport.isPanelValid())
    {
      this.selectASManager.setErrorMessage("Please select a location for imported inventory.");
      throw new FbiException(FbiMessage.GENERAL, "Please select a location for imported inventory.");
    }
  }

  protected void initContent()
  {
    initComponents();
    // The third argument is true only when the SelectASManager reports no earlier configuration.
    this.pnlAccountingImport.init(this.eveManager, true, !this.selectASManager.configuredBefore());
    addComponent(this.importStep);
  }

  public void importIfNeeded()
  {
    // Calls the panel's import handler directly, with no button click involved.
    this.pnlAccountingImport.btnImportActionPerformed();
  }

  private void initComponents()
  {
    this.importStep = new JPanel();
    this.pnlAccountingImport = new PnlAccountingImport();

    this.importStep.setName("AccountingImportStepPnl");
    this.importStep.setLayout(new GridBagLayout());
    ((GridBagLayout)this.importStep.getLayout()).columnWidths = new int[] { 0, 0 };
    ((GridBagLayout)this.importStep.getLayout()).rowHeights = new int[] { 0, 0 };
    ((GridBagLayout)this.importStep.getLayout()).columnWeights = new double[] { 1.0D, 1.0E-004D };
    ((GridBagLayout)this.importStep.getLayout()).rowWeights = new double[] { 1.0D, 1.0E-004D };

    this.pnlAccountingImport.setName("pnlAccountingImport");
    this.importStep.add(this.pnlAccountingImport, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
  }

  private JPanel importStep;
  private PnlAccountingImport pnlAccountingImport;
}
