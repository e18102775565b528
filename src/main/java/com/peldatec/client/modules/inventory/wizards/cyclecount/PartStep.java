/*
 * Asks the user for a part and a location as the first step of the cycle-count wizard.
 * validateStep checks three things in order: a part is chosen, the part is of inventory type, and
 * a location is chosen. The wizard's nextStep then reads the choices through getPartSearch and
 * getLocationSearch. The step is marked as a choice step and cannot finish the wizard.
 */
package com.peldatec.client.modules.inventory.wizards.cyclecount;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.util.FbiMessage;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * First Step for the Cycle Count Wizard:
 * Get part and location from the user.
 */
public class PartStep extends FBWizardStep {

  public static final String TITLE = "Part";
  public static final String DESCRIPTION_CYCLE = "Select the part and location to cycle count.";
  public static final String DESCRIPTION_ADD = "Select the part and location to add inventory.";

  private JPanel pnlContent;

  private JLabel lblPart;
  private PPStringPartNum pnlPartNum;

  private JLabel lblLocation;
  private FBComboBox<LocationFBRowData> cboLocation;

  /**
   * initComponents must run before the init and setFilter calls below, because it creates the
   * panel and combo box they use.
   */
  public PartStep(boolean addInventory) {
    super(TITLE, DESCRIPTION_CYCLE);
    if (addInventory)
      setDescription(DESCRIPTION_ADD);
    initComponents();

    this.pnlPartNum.init(false, false, PPStringPartNum.getMonitorTypes());
    // The location list is limited by a LocationFilter with fixed arguments and uses the row
    // settings from LocationFBRowData.
    this.cboLocation.setFilter(new LocationFilter(false, false, false, true, -1),
        LocationFBRowData.getSettings());

    setDefaultFocusComponent(pnlPartNum);

    setChoiceStep(true);
    setFinishableStep(false);
  }

  /**
   * Preselects the part and moves default focus to the location box, since the part no longer
   * needs input.
   */
  public void setPartID(int partID) {
    pnlPartNum.setSelectedID(partID);
    setDefaultFocusComponent(cboLocation);
  }
  
  /**
   * Assumes a part is selected, which validateStep ensures; otherwise getSelectedData would return
   * null before getPartSearch is called.
   */
  public PartSearchImpl getPartSearch() {
    return pnlPartNum.getSelectedData().getPartSearch();
  }

  public LocationSearch getLocationSearch() {
    return cboLocation.getSelectedData().getLocationSearch();
  }

  /**
   * The part checks come first, so a missing location is reported only once a valid inventory part
   * is chosen. Focus moves to the field for a missing part or location, but not for a part of the
   * wrong type.
   */
  public void validateStep() throws FbiException {
    if (pnlPartNum.getSelectedData() == null) {
      pnlPartNum.requestFocusInWindow();
      throw new FbiException(FbiMessage.GENERAL, "Select a part.");
    } else if (pnlPartNum.getSelectedData().getPartSearch().getTypeID() != PartTypeConst.INVENTORY
        .getId()) {
      throw new FbiException(FbiMessage.GENERAL, "Select an inventory part.");
    } else if (cboLocation.getSelectedData() == null) {
      cboLocation.requestFocusInWindow();
      throw new FbiException(FbiMessage.GENERAL, "Select a location.");
    }
  }

  /**
   * Puts the grid panel built in initComponents into the step's content area.
   */
  @Override
  protected void initContent() {
    addComponent(pnlContent, true);
  }

  private void initComponents() {
    pnlContent = new JPanel();
    lblPart = new JLabel();
    pnlPartNum = new PPStringPartNum();
    lblLocation = new JLabel();
    cboLocation = new FBComboBox<LocationFBRowData>();

    // ======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      // Column 1 is 313 pixels wide, and the small weights on the trailing column and row take up
      // extra space, so the fields stay at the top left.
      pnlContent.setLayout(new GridBagLayout());
      ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 313, 0 };
      ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0 };
      ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
      ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0E-4 };

      // ---- lblPart ----
      lblPart.setText("Part:");
      lblPart.setName("lblPart");
      pnlContent.add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      // ---- pnlPartNum ----
      pnlPartNum.setName("pnlPartNum");
      pnlContent.add(pnlPartNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

      // ---- lblLocation ----
      lblLocation.setText("Location:");
      lblLocation.setName("lblLocation");
      pnlContent.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

      // ---- cboLocation ----
      cboLocation.setDropDownWidth(300);
      cboLocation.setName("cboLocation");
      pnlContent.add(cboLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
  }
}
