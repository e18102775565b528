/*
 * Wizard step that shows sales-order, shipping and accounting module options and, on save, turns
 * each control into a string key/value setting. The constructor builds the Swing controls through
 * initComponents. initContent adds the panel, fills the two combo boxes from the nested enums and
 * creates fresh property maps. saveChanges calls getData to fill those maps, sends the server-side
 * map in one request through the EVEManager, copies it into JVM system properties, and saves the
 * one client-only entry through ClientProperties. Because properties stays null until initContent
 * assigns it, initContent must run before saveChanges.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.BrowserLauncher;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SelectModuleOptions extends FBWizardStep {

  // Private Member Data
  private HashMap<String, String> properties = null;
  /**
   * Holds settings kept only on this client; getData writes just one key here, and saveChanges
   * stores it through ClientProperties instead of sending it to the server.
   */
  private HashMap<String, String> clientProperties = null;

  /**
   * Used by saveChanges to build and send the single setProperties request.
   */
  private EVEManager eveManager = null;

  public SelectModuleOptions(EVEManager eveManager) {
    super("Module Options", "Set some of the more frequently used module options here.");
    this.eveManager = eveManager;
    // This small map lasts only until initContent replaces both maps with new ones.
    clientProperties = new HashMap<>(2);
    // Builds every control field here, so they are non-null by the time initContent adds the panel
    // and fills the combo boxes.
    initComponents();
  }

  private void helpBtnActionPerformed() {
    String url = "http://docs.vendor.example/wiki/Module_Options";
    try {
      BrowserLauncher.openURL(url);
    } catch (Exception e) {
      // Any exception from the launch is reported with its own message, and the wizard step stays
      // open.
      JOptionPane.showMessageDialog(this, e.getMessage(),
          "Error Opening URL: " + url,
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Ids run 0 to 2, and the selected id is what getData stores as text under "Insufficient
   * Inventory Check"; for example, choosing CompanyWide stores "1".
   */
  public static enum InventoryChecks implements FBConst {
    LocationGroup(0, "SO Location Group"), CompanyWide(1, "All Location Groups"), NoCheck(2, "Don't Check");

    String name;
    int id;

    InventoryChecks(int value, String label) {
      id = value;
      name = label;
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

  }

  /**
   * Ids start at 1 here, not 0. The selected id is stored under "Fulfill Serivce Item"; for
   * example, AutoFulfill stores "3".
   */
  public static enum FulFillOnShip implements FBConst {
    DoNothing(1, "Do Nothing"), Confirm(2, "Confirm First"), AutoFulfill(3, "Auto Fulfill");

    int id;
    String name;

    FulFillOnShip(int pfsiDoNothing, String display) {
      this.id = pfsiDoNothing;
      this.name = display;
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }

  }

  /**
   * Empty, so this method never raises an exception and puts no condition on leaving the step.
   */
  public void validateStep() throws FbiException {
  }

  @Override
  protected void initContent() {
    addComponent(selectModuleOptions);
    cboInsufficientInv.init(InventoryChecks.values());
    // Id 0 is LocationGroup, the default for the inventory check.
    cboInsufficientInv.setSelectedID(0);
    cboFulfillShipItems.init(FulFillOnShip.values());
    // Id 3 matches AutoFulfill, so that is the default; there is no id 0 in this enum.
    cboFulfillShipItems.setSelectedID(3);
    // Creates new maps each time this runs, so nothing from an earlier getData carries over into
    // the next save.
    this.properties = new HashMap<String, String>();
    this.clientProperties = new HashMap<String, String>();
  }

  /**
   * Reads the controls, sends the server-side settings, then copies them into system properties
   * and saves the client-only ones locally. Any failure is printed and shown to the user in an error
   * dialog, though later steps still run.
   */
  public void saveChanges() {
    // This put runs before the try, so a null properties map throws out of the method instead of
    // reaching the dialog. getData never writes this key, so it is always sent as "true".
    properties.put("PartFilterIncludeDescription", "true");
    try {
      // get the data from the gui
      getData();
      // send it to the server
      EVEvent e = eveManager.createRequest("Property", "setProperties");
      e.addObject("propertyList", properties);
      eveManager.send(e);

      // Runs only after send returns without an exception, and mirrors each server setting into
      // JVM system properties for code in the same process. The null check matters because
      // System.setProperty throws on a null key or value.
      for (Object entryObject : properties.entrySet()) {
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> entry = (Map.Entry<String, String>) entryObject;
        String key = entry.getKey();
        String value = entry.getValue();
        if (key != null && value != null) {
          System.setProperty(key, value);
        }
      }
      // This loop has no null check; getData only ever puts the non-null "true" or "false" text
      // here under "EmailShip".
      for (Object entryObject : clientProperties.entrySet()) {
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> entry = (Map.Entry<String, String>) entryObject;
        String key = entry.getKey();
        String value = entry.getValue();
        ClientProperties.setProperty(key, value);
      }
      // Persists once, after all client values are set.
      ClientProperties.saveProperties();

    } catch (Exception e) {
      // An exception at any step skips the rest of the try; for example, if send fails, neither
      // system properties nor the saved client file are changed.
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.getMessage(),
          "Error Saving Module Options",
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Booleans become "true"/"false" and combo ids become decimal text; for example, choosing
   * Confirm stores "2" under "Fulfill Serivce Item".
   */
  private void getData() {
    properties.put("UseCustomerDefSalesman", Boolean.toString(useDefSalesmanCheckBox.isSelected()));
    properties.put("Insufficient Inventory Check", "" + cboInsufficientInv.getSelectedID());
    properties.put("Fulfill Serivce Item", "" + cboFulfillShipItems.getSelectedID());
    // String concatenation gives the same "true"/"false" text as Boolean.toString. This is the
    // only value routed to clientProperties.
    clientProperties.put("EmailShip", "" + emailOption.isSelected());
    // Inverted: a checked box stores "false" under "Dont Fulfill Shipping Item", and an unchecked
    // box stores "true".
    properties.put("Dont Fulfill Shipping Item", Boolean.toString(!chkFulfillShipping.isSelected()));
    properties.put("Export Order Item Note", Boolean.toString(chkAttachNotes.isSelected()));
    properties.put("ExportFBOrderNumToAcctOrderNum", Boolean.toString(useFBOrderNumCheckBox.isSelected()));
  }

  // <editor-fold defaultstate="collapsed" desc="generated code">
  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
    selectModuleOptions = new JPanel();
    salesOrderOptionsPanel = new IconTitleBorderPanel();
    useDefSalesmanCheckBox = new JCheckBox();
    label1 = new JLabel();
    cboInsufficientInv = new FBConstComboBox<InventoryChecks>();
    shippingOptionsPanel = new IconTitleBorderPanel();
    label2 = new JLabel();
    cboFulfillShipItems = new FBConstComboBox<FulFillOnShip>();
    emailOption = new JCheckBox();
    chkFulfillShipping = new JCheckBox();
    accountingOptionsPanel = new IconTitleBorderPanel();
    chkAttachNotes = new JCheckBox();
    useFBOrderNumCheckBox = new JCheckBox();
    helpBtn = new JButton();

    //======== selectModuleOptions ========
    {
      selectModuleOptions.setName("selectModuleOptions");
      // Column 0 has weight 1.0, so it takes all extra width; this pushes the help button in
      // column 1 to the right edge.
      selectModuleOptions.setLayout(new GridBagLayout());
      ((GridBagLayout)selectModuleOptions.getLayout()).columnWidths = new int[] {0, 0, 0};
      ((GridBagLayout)selectModuleOptions.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
      ((GridBagLayout)selectModuleOptions.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
      ((GridBagLayout)selectModuleOptions.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

      //======== salesOrderOptionsPanel ========
      {
        salesOrderOptionsPanel.setBorder(new TitledBorder(null, "Sales Order Module Options", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
        salesOrderOptionsPanel.setTitle("Sales Order Module Options");
        salesOrderOptionsPanel.setType(IconTitleBorderPanel.IconConst.SalesOrders);
        salesOrderOptionsPanel.setName("salesOrderOptionsPanel");
        salesOrderOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)salesOrderOptionsPanel.getLayout()).columnWidths = new int[] {0, 155, 0, 0};
        ((GridBagLayout)salesOrderOptionsPanel.getLayout()).rowHeights = new int[] {0, 27, 0};
        ((GridBagLayout)salesOrderOptionsPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout)salesOrderOptionsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- useDefSalesmanCheckBox ----
        useDefSalesmanCheckBox.setText("Default the 'Salesperson' field to the customer's default salesperson.");
        useDefSalesmanCheckBox.setName("useDefSalesmanCheckBox");
        // Spans three columns so the long checkbox text is not limited by the label and combo
        // columns below it.
        salesOrderOptionsPanel.add(useDefSalesmanCheckBox, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- label1 ----
        label1.setText("Check For Insufficient Inventory:");
        label1.setName("label1");
        salesOrderOptionsPanel.add(label1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 0), 0, 0));

        //---- cboInsufficientInv ----
        cboInsufficientInv.setName("cboInsufficientInv");
        // Column 1 has a minimum width of 155 from columnWidths, which keeps the combo box
        // readable; it is also inset 5 pixels from the top.
        salesOrderOptionsPanel.add(cboInsufficientInv, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 0, 0), 0, 0));
      }
      // The three option panels fill rows 0 to 2 across both columns, and row 3 holds only the
      // help button.
      selectModuleOptions.add(salesOrderOptionsPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));

      //======== shippingOptionsPanel ========
      {
        shippingOptionsPanel.setBorder(new TitledBorder(null, "Shipping Module Options", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
        shippingOptionsPanel.setTitle("Shipping Module Options");
        shippingOptionsPanel.setType(IconTitleBorderPanel.IconConst.Shipping);
        shippingOptionsPanel.setName("shippingOptionsPanel");
        shippingOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)shippingOptionsPanel.getLayout()).columnWidths = new int[] {0, 100, 0, 0};
        ((GridBagLayout)shippingOptionsPanel.getLayout()).rowHeights = new int[] {21, 0, 0, 0};
        ((GridBagLayout)shippingOptionsPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout)shippingOptionsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

        //---- label2 ----
        label2.setText("Fulfill  Service/Misc Items on Ship:");
        label2.setName("label2");
        shippingOptionsPanel.add(label2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 0, 0), 0, 0));

        //---- cboFulfillShipItems ----
        cboFulfillShipItems.setName("cboFulfillShipItems");
        // Column 1 of this panel has a minimum width of 100 from columnWidths.
        shippingOptionsPanel.add(cboFulfillShipItems, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- emailOption ----
        emailOption.setText("Send Email when a Shipment is Shipped");
        emailOption.setName("emailOption");
        shippingOptionsPanel.add(emailOption, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- chkFulfillShipping ----
        chkFulfillShipping.setText("Fulfill Shipping line items on Ship");
        chkFulfillShipping.setName("chkFulfillShipping");
        // getData stores the inverse of this checkbox, so its meaning on the server side is the
        // opposite of its label.
        shippingOptionsPanel.add(chkFulfillShipping, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
      selectModuleOptions.add(shippingOptionsPanel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));

      //======== accountingOptionsPanel ========
      {
        accountingOptionsPanel.setBorder(new TitledBorder(null, "Accounting Module Options", TitledBorder.LEADING, TitledBorder.BELOW_TOP));
        accountingOptionsPanel.setTitle("Accounting Module Options");
        accountingOptionsPanel.setType(IconTitleBorderPanel.IconConst.Accounting);
        accountingOptionsPanel.setName("accountingOptionsPanel");
        accountingOptionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)accountingOptionsPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)accountingOptionsPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)accountingOptionsPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)accountingOptionsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- chkAttachNotes ----
        chkAttachNotes.setText("Attach SO Item Note to QuickBooks Export");
        chkAttachNotes.setName("chkAttachNotes");
        accountingOptionsPanel.add(chkAttachNotes, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- useFBOrderNumCheckBox ----
        useFBOrderNumCheckBox.setText("Export the sales order number as the QuickBooks Invoice Number");
        useFBOrderNumCheckBox.setName("useFBOrderNumCheckBox");
        accountingOptionsPanel.add(useFBOrderNumCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
      selectModuleOptions.add(accountingOptionsPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));

      //---- helpBtn ----
      helpBtn.setText("Module Option Help");
      helpBtn.setName("helpBtn");
      // The anonymous listener only delegates to helpBtnActionPerformed, which opens the help page
      // or shows an error dialog.
      helpBtn.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          helpBtnActionPerformed();
        }
      });
      selectModuleOptions.add(helpBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
    }
    // JFormDesigner - End of component initialization //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
  private JPanel selectModuleOptions;
  private IconTitleBorderPanel salesOrderOptionsPanel;
  private JCheckBox useDefSalesmanCheckBox;
  private JLabel label1;
  private FBConstComboBox<InventoryChecks> cboInsufficientInv;
  private IconTitleBorderPanel shippingOptionsPanel;
  private JLabel label2;
  private FBConstComboBox<FulFillOnShip> cboFulfillShipItems;
  private JCheckBox emailOption;
  private JCheckBox chkFulfillShipping;
  private IconTitleBorderPanel accountingOptionsPanel;
  private JCheckBox chkAttachNotes;
  private JCheckBox useFBOrderNumCheckBox;
  private JButton helpBtn;
  // JFormDesigner - End of variables declaration //GEN-END:variables

  @Override
  public void setupWizardButtons() {
    super.setupWizardButtons();
    // Runs the base button setup first, then fires a button event with code 3300 and label
    // "FINISH".
    fireButtonEvent(3300, "FINISH");
  }
  // </editor-fold>
}
