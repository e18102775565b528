package com.peldatec.client.modules.mo.wizards.automo;

import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Allows for the filtering of Manufacture Orders and Parts.
 */
public class AutoMOFilterStep extends FBWizardStep {

  public static final String title = "Filters";

  public static final String desc = "Select which parts and which orders to look at when setting up the Manufacture Orders.";

  /**
   * Field for the content panel ("pnlContent").
   */
  private JPanel pnlContent;

  /**
   * Field for Part Filter ("pnlFilterParts").
   */
  private IconTitleBorderPanel pnlFilterParts;

  /**
   * Field for Chck Box ("chkIncludeNoROP").
   */
  private JCheckBox chkIncludeNoROP;

  /**
   * Field for check box ("chkHideConfigurable").
   */
  private JCheckBox chkHideConfigurable;

  /**
   * Field for Order Filter ("pnlFilterOrders").
   */
  private IconTitleBorderPanel pnlFilterOrders;

  /**
   * Field for Label ("lblDateFulfillment").
   */
  private JLabel lblDateFulfillment;

  /**
   * Field for Date Range ("dtrDateFulfillment").
   */
  private PPDateRange dtrDateFulfillment;

  /**
   * Field Label for ("lblLocGroup").
   */
  private JLabel lblLocGroup;

  /**
   * Field for Location Group combobox ("cboLocGroup").
   */
  private PPStringLocationGroupID cboLocGroup;

  /**
   * Field for Label ("lblClass").
   */
  private JLabel lblClass;

  /**
   * Field for Class Name ("pnlClass").
   */
  private PPStringQBClassID pnlClass;

  /**
   * Public constructor set-ups up panel
   */
  public AutoMOFilterStep() {
    super(title, desc);
    initComponents();
    // Class filtering is shown only when class tracking is on; when it is off the class combo is
    // never initialized, so getClassID reads from an uninitialized combo.
    if (SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean()) {
      lblClass.setVisible(true);
      // The default item has to be set before init, so that the "<All>" entry exists when the
      // combo is filled and can be selected by text below.
      pnlClass.setDefaultItem("<All>");
      pnlClass.init();
      ((FBFilterQBClass) pnlClass.getComboBox().getFilter()).setUseAll(true);
      pnlClass.setVisible(true);
      pnlClass.getComboBox().setSelectedByText("<All>"); // ALL is
      // specified.
    } else {
      lblClass.setVisible(false);
      pnlClass.setVisible(false);
    }

    lblLocGroup.setVisible(true);
    cboLocGroup.setVisible(true);
    // The location group combo is always initialized and shown, whatever the class tracking
    // setting.
    cboLocGroup.init();
    ((FBFilterLocationGroup) cboLocGroup.getCombo().getFilter()).setUseAll(true);
    // ID 0 is the "<All>" row, so getLocGroupID returns 0 until the user picks a specific group.
    cboLocGroup.setSelectedID(0); // Select the <All> option
  }

  /**
   * Not required for this step. No validation required.
   * <p>
   * @throws FbiException <code>FbiException</code>.
   */
  public void validateStep() throws FbiException {}

  /* returns whether to include items with No ROP specified, or not */
  public boolean isIncludeNoROP() {
    // This defaults to selected, so parts with no reorder point or order-up-to level are included
    // unless the user unticks it.
    return chkIncludeNoROP.isSelected();
  }

  /**
   * When <CODE>true</CODE> this will include configurable BOMs. <CODE>false</CODE> will exclude them.
   * @return <CODE>true</CODE> when configurable BOMs should be included, <CODE>false</CODE> otherwise.
   */
  public boolean isIncludeConfigurable() {
    // The checkbox hides configurable BOMs, so its value is inverted here. The default (ticked)
    // gives false, which excludes them.
    return !chkHideConfigurable.isSelected();
  }

  /**
   * Returns the Id selected from the Location Group combo box.
   * @return ID of Location Group selected, 0 if ALL options specified.
   */
  public int getLocGroupID() {
    // Returns 0 when "<All>" is selected, as set in the constructor.
    return cboLocGroup.getSelectedID();
  }

  /**
   * Returns the Id of the Class Name.
   * @return ID of Class Name.
   */
  public int getClassID() {
    // This value is meaningful only when class tracking is enabled, because otherwise the combo
    // was never initialized or shown.
    return pnlClass.getSelectedID();
  }

  /**
   * Gets the Start Date value for the Date Range field ("dtrDateFulfillment").
   * @return Start Date for Date Fulfillment, <code>null</code> if ALL selected
   */
  public Date getDateStart() {
    // Returns null when no start bound is chosen, so the server query stays open-ended on that
    // side.
    return dtrDateFulfillment.getFromDateNullable();
  }

  /**
   * Gets the End Date value for the Date Range field ("dtrDateFulfillment").
   * @return Emd Date for Date Fulfillment, <code>null</code> if ALL selected
   */
  public Date getDateEnd() {
    // Returns null when no end bound is chosen.
    return dtrDateFulfillment.getToDateNullable();
  }

  /**
   * init the UI
   */
  @Override
  protected void initContent() {
    // pnlContent must already exist here, because the constructor builds it through initComponents
    // before anything else.
    addComponent(pnlContent);
  }

  /**
   * Builds the components and layout of this step.
   */
  private void initComponents() {
    pnlContent = new JPanel();
    pnlFilterParts = new IconTitleBorderPanel();
    chkIncludeNoROP = new JCheckBox();
    chkHideConfigurable = new JCheckBox();
    pnlFilterOrders = new IconTitleBorderPanel();
    lblDateFulfillment = new JLabel();
    dtrDateFulfillment = new PPDateRange();
    lblLocGroup = new JLabel();
    cboLocGroup = new PPStringLocationGroupID();
    lblClass = new JLabel();
    pnlClass = new PPStringQBClassID();

    //======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      // This is one column with two rows of equal weight (the part filters and the order filters).
      // The trailing 1.0E-4 entries are the layout's filler cells.
      pnlContent.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0};
      ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {1.0, 1.0, 1.0E-4};

      //======== pnlFilterParts ========
      {
        pnlFilterParts.setTitle("Part Filters");
        pnlFilterParts.setType(IconTitleBorderPanel.IconConst.Filters);
        pnlFilterParts.setName("pnlFilterParts");
        pnlFilterParts.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlFilterParts.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlFilterParts.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)pnlFilterParts.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
        ((GridBagLayout)pnlFilterParts.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- chkIncludeNoROP ----
        chkIncludeNoROP.setText("Include parts with no ROP/OUL (defaults to 0/0)");
        chkIncludeNoROP.setSelected(true);
        chkIncludeNoROP.setName("chkIncludeNoROP");
        pnlFilterParts.add(chkIncludeNoROP, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- chkHideConfigurable ----
        chkHideConfigurable.setText("Hide parts with configurable Bill of Materials");
        chkHideConfigurable.setSelected(true);
        chkHideConfigurable.setName("chkHideConfigurable");
        pnlFilterParts.add(chkHideConfigurable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
      pnlContent.add(pnlFilterParts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 0), 0, 0));

      //======== pnlFilterOrders ========
      {
        pnlFilterOrders.setTitle("Order Filters");
        pnlFilterOrders.setType(IconTitleBorderPanel.IconConst.Filters);
        pnlFilterOrders.setName("pnlFilterOrders");
        pnlFilterOrders.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlFilterOrders.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlFilterOrders.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlFilterOrders.getLayout()).columnWeights = new double[] {0.0, 0.5, 1.0, 1.0E-4};
        ((GridBagLayout)pnlFilterOrders.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

        //---- lblDateFulfillment ----
        lblDateFulfillment.setText("Fulfillment Date:");
        lblDateFulfillment.setName("lblDateFulfillment");
        pnlFilterOrders.add(lblDateFulfillment, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- dtrDateFulfillment ----
        dtrDateFulfillment.setName("dtrDateFulfillment");
        // gridwidth 2 lets the date range stretch across both value columns.
        pnlFilterOrders.add(dtrDateFulfillment, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblLocGroup ----
        lblLocGroup.setText("Location Group:");
        lblLocGroup.setName("lblLocGroup");
        pnlFilterOrders.add(lblLocGroup, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- cboLocGroup ----
        cboLocGroup.setName("cboLocGroup");
        pnlFilterOrders.add(cboLocGroup, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- lblClass ----
        lblClass.setText("Location Group Class:");
        lblClass.setName("lblClass");
        pnlFilterOrders.add(lblClass, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- pnlClass ----
        pnlClass.setName("pnlClass");
        pnlFilterOrders.add(pnlClass, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));
      }
      pnlContent.add(pnlFilterOrders, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
    }
  }
}
