/*
 * Shows a modal form for editing one vendor-part link held in a VendorPartHelper. The caller
 * constructs it with a view mode, calls setData to load the helper and UOM IDs into the fields,
 * and then shows it. OK checks the part, vendor, UOM, vendor part number and cost, copies the
 * fields back into the same helper, and closes; Cancel and window close leave the helper
 * untouched. getOkPressed reports which of these happened. setEnabledComponents decides which
 * pickers can be edited, from the view mode and from the vendor and part records that setData
 * looks up in the cache.
 */
package com.peldatec.common.swing.vendor.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VendorPartDialog 
extends JDialog
{

   // 1 = opened from the vendor view, 2 = opened from the part view
   private int location = 2;

   /**
    * Set by setData and written back only by updateHelper after OK passes validation. Its last
    * cost also refills the cost field when the entered cost is rejected.
    */
   private VendorPartHelper vph;
   /**
    * Cache record of the helper's vendor, or null when the helper's vendor ID is not positive.
    * When set, setEnabledComponents locks the vendor picker, and an inactive vendor blocks the
    * default flag.
    */
   private VendorSearch vendor;
   /**
    * Cache record of the helper's part, or null when the helper's part ID is not positive. When
    * set, setEnabledComponents locks the part picker.
    */
   private PartSearchImpl part;
   /**
    * Limits the UOM combo to units tied to one conversion UOM ID. Both setData and the
    * part-selection listener reset it, so the last of the two to run decides the list.
    */
   private FBFilterUOM uomFilter;
   private EVEManager eveManager;
   private boolean okPressed;

   private ResourceBundle bundle;

   private TitlePanel pnlTitle;
   private JPanel jPanel2;
   private JLabel vendorNameLabel;
   private PPStringVendorID cboVendor;
   private JLabel partNumLabel;
   private PPStringPartNum pnlPart;
   private JLabel partDescLabel;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel leadTimeLabel;
   private JLabel jLabel8;
   private JLabel jLabel9;
   private JLabel partDescription;
   private FBTextField vendorPartNum;
   private FBComboBox<UOMRowData> cboUOM;
   private JCheckBox defaultCheckbox;
   private JLabel lastDate;
   private FBTextFieldInt leadTime;
   private FBTextFieldMoney lastCost;
   private JPanel jPanel3;
   private JButton okButton;
   private JButton cancelButton;

   public VendorPartDialog()
   {
      initComponents();
      bundle = ResourceBundle.getBundle("vendor");
   }

   /**
    * initComponents must run first because every component field is null until it does. The bundle
    * field must be assigned before setVisibleComponents, because setEnabledComponents reads
    * tooltips from it.
    */
   public VendorPartDialog(Frame parent, EVEManager eveManager, int view)
   {
      super(parent, true);
      initComponents();
      bundle = ResourceBundle.getBundle("vendor");

      this.location = view;
      this.eveManager = eveManager;

      uomFilter = new FBFilterUOM();
      cboUOM.setFilter(uomFilter, UOMRowData.getSettings());

      pnlPart.init(false, false, PPStringPartNum.getPOTypes());
      // When the user picks a part, this shows its description, narrows the UOM list to units
      // matching the part's own UOM, and preselects that UOM. A null selection leaves the previous
      // description and filter in place.
      pnlPart.getComboBox().addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            PartSearchRowData data = pnlPart.getSelectedData();
            if (data != null)
            {
              partDescription.setText(data.getDescription());
              int uomId = data.getPartSearch().getUOMId();
              uomFilter.setConversionUOMID(uomId);
              cboUOM.setSelectedID(uomId);
            }
         }
      });

      cboVendor.init();

      ComponentController cc = new ComponentController();
      cc.registerComponent(cboVendor.getComponent(), true, false, false);
      cc.registerComponent(pnlPart.getComponent(), true);
      cc.registerComponent(vendorPartNum, true, true, true);
      cc.registerComponent(lastCost, true, true, true);
      cboUOM.addActionListener(cc);

      // Runs once, while vendor and part are still null, so only the view mode applies until
      // setData is called.
      setVisibleComponents();
   }

   /**
    * Swaps only the field reference. Later reads in setData, okButtonActionPerformed and
    * updateHelper use the panel given here.
    */
   public void setPnlPart(PPStringPartNum pnlPart)
   {
      this.pnlPart = pnlPart;
   }

   public void setCboVendor(PPStringVendorID cboVendor)
   {
      this.cboVendor = cboVendor;
   }

   public void setCboUOM(FBComboBox<UOMRowData> cboUOM)
   {
      this.cboUOM = cboUOM;
   }

   public void setUomFilter(FBFilterUOM uomFilter)
   {
      this.uomFilter = uomFilter;
   }

   /**
    * Returns the live text field, so changes made through it show in the dialog and reach the
    * helper on OK.
    */
   public FBTextField getVendorPartNum()
   {
      return vendorPartNum;
   }

   public boolean getOkPressed()
   {
      return okPressed;
   }

   /**
    * In view 1 the default checkbox is hidden, not just disabled, so the user never sees the flag.
    */
   private void setVisibleComponents()
   {
      if (this.location == 1)
      {
         defaultCheckbox.setVisible(false);
      }

      setEnabledComponents();

      jPanel2.invalidate();
      getRootPane().setDefaultButton(okButton);
   }

   /**
    * The tooltip is reset first, so reloading an active vendor replaces the "cannot be active"
    * text left by an earlier inactive one.
    */
   public void setEnabledComponents()
   {
      defaultCheckbox.setToolTipText(bundle.getString("VendorPartDialog.setEnabledComponents.defaultCheckBox.defaultVendor"));

      // View 1 fixes the vendor and lets the user choose a part; view 2 does the reverse. Any
      // other value matches neither case and leaves the enabled states as they were.
      switch (location)
      {
         case 1:
            cboVendor.setEnabled(false);
            pnlPart.setEnabled(true);
            break;

         case 2:
            cboVendor.setEnabled(true);
            pnlPart.setEnabled(false);
            defaultCheckbox.setEnabled(true);
            break;
      }

      // A vendor or part found by setData overrides the view mode and locks its picker. Example:
      // in view 2 with a helper vendor ID of 5, both pickers end up disabled.
      if (vendor != null)
      {
         cboVendor.setEnabled(false);
         // An inactive vendor cannot be the default. The flag is cleared and frozen, and the
         // tooltip explains why.
         if (!vendor.isActive())
         {
            defaultCheckbox.setSelected(false);
            defaultCheckbox.setEnabled(false);
            defaultCheckbox.setToolTipText(bundle.getString("VendorPartDialog.setEnabledComponents.defaultCheckBox.cannotBeActive"));
         }
      }

      if (part != null)
      {
         pnlPart.setEnabled(false);
      }
   }

   /**
    * A fixed size, which pack in setVisible uses whenever the dialog is shown.
    */
   public Dimension getPreferredSize()
   {
      return new Dimension(350, 360);
   }

   /**
    * Leaves the helper as it was loaded; callers see okPressed false.
    */
   private void cancelButtonActionPerformed()
   {
      okPressed = false;
      closeDialog();
   }

   /**
    * Checks run in a fixed order. The first failure shows its message and returns, keeping the
    * dialog open with all entries intact. An ID of zero or less means nothing is selected.
    */
   protected void okButtonActionPerformed()
   {
      if (pnlPart.getSelectedID() <= 0)
      {
         UtilGui.showMessageDialog(bundle.getString("VendorPartDialog.okButton.noPartSelected.message"),
                                   bundle.getString("VendorPartDialog.okButton.noPartSelected.title"), JOptionPane.ERROR_MESSAGE);
         return;
      }
      
      if (cboVendor.getSelectedID() <= 0)
      {
         UtilGui.showMessageDialog(bundle.getString("VendorPartDialog.okButton.noVendorSelected.message"),
                                   bundle.getString("VendorPartDialog.okButton.noVendorSelected.title"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      if (cboUOM.getSelectedID() <= 0)
      {
         UtilGui.showMessageDialog(bundle.getString("VendorPartDialog.okButton.noUomSelected.message"),
                                   bundle.getString("VendorPartDialog.okButton.noUomSelected.title"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      if (Util.isEmpty(vendorPartNum.getText()))
      {
         UtilGui.showMessageDialog(bundle.getString("VendorPartDialog.okButton.noVendorPartNumberEntered.message"),
                                   bundle.getString("VendorPartDialog.okButton.noVendorPartNumberEntered.title"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      Money myLastCost = (Money)lastCost.getValue();
      // Zero is accepted and only a missing or negative cost is rejected. The field then reverts
      // to the helper's stored cost and takes focus so the user can retype it.
      if (myLastCost == null || myLastCost.isNegative())
      {
         lastCost.setValue(vph.getLastCost());
         lastCost.requestFocus();
         UtilGui.showMessageDialog(bundle.getString("VendorPartDialog.okButton.invalidCost.message"),
                                   bundle.getString("VendorPartDialog.okButton.invalidCost.title"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // The helper is changed only here, after every check has passed.
      okPressed = true;
      updateHelper();
      closeDialog();
   }

   private void closeDialog()
   {
      setVisible(false);
      dispose();
   }

   /**
    * vendor and part are cleared first, so cache records from an earlier setData call cannot lock
    * the pickers for a new helper.
    */
   public void setData(VendorPartHelper vph, int compatibleUOMID, int selectedUOMID)
   {
      this.vph = vph;
      vendor = null;
      part = null;

      // The filter is set before the UOM is selected, so selectedUOMID must belong to the units
      // compatible with compatibleUOMID to show as selected.
      uomFilter.setConversionUOMID(compatibleUOMID);

      cboVendor.setSelectedID(vph.getVendorID());
      pnlPart.setSelectedID(vph.getPartID());
      partDescription.setText(vph.getPartDescription());
      vendorPartNum.setText(vph.getVendorPartNum());
      lastCost.setValue(vph.getLastCost());
      // Selecting the UOM after the part keeps selectedUOMID as the shown unit, even if selecting
      // the part triggers the listener that preselects the part's own UOM.
      cboUOM.setSelectedID(selectedUOMID);
      lastDate.setText(Util.format(vph.getLastDate(), 2));
      leadTime.setText(Integer.toString(vph.getLeadTime()));
      defaultCheckbox.setSelected(vph.isDefaultFlag());

      // The cache is consulted only for positive IDs, so a new link with vendor ID 0 leaves vendor
      // null and its picker editable.
      if (vph.getVendorID() > 0)
      {
         vendor = (VendorSearch)eveManager.getCacheFBData().getData(CacheListTypeConst.VENDOR, vph.getVendorID());
      }

      if (vph.getPartID() > 0)
      {
         part = (PartSearchImpl)eveManager.getCacheFBData().getData(CacheListTypeConst.PART, vph.getPartID());
      }

      // Runs last so the enabled states reflect the vendor and part records just loaded.
      setEnabledComponents();
   }

   /**
    * Writes every editable field into the helper. Vendor and part identity are replaced only when
    * a positive ID is selected; otherwise the helper keeps its own values.
    */
   protected void updateHelper()
   {
      vph.setDefaultFlag(defaultCheckbox.isSelected());
      vph.setVendorPartNum(vendorPartNum.getText());
      vph.setLastCost((Money)lastCost.getValue());
      vph.setUOMID(cboUOM.getSelectedID());
      // Stores the combo's displayed text as the UOM name, so the name matches what the user saw.
      vph.setUomName(cboUOM.getText());
      vph.setLeadTime(leadTime.getInt());

      if (cboVendor.getSelectedID() > 0)
      {
         vph.setVendorName(cboVendor.getSelectedData().getVendor().getName());
         vph.setVendorID(cboVendor.getSelectedID());
      }

      // The local part shadows the field of the same name. The field, meaning the cached record
      // from setData, is not changed here.
      if (pnlPart.getSelectedID() > 0)
      {
         PartSearchRowData part = pnlPart.getSelectedData();
         vph.setPartNum(part.getNumber());
         vph.setPartID(part.getID());
         vph.setPartDescription(part.getDescription());
      }
   }

   /**
    * Packing on every show re-sizes the layout after setData or hidden components have changed it,
    * and reassigning the default button keeps Enter bound to OK.
    */
   public void setVisible(boolean visible)
   {
      if (visible)
      {
         pack();
         getRootPane().setDefaultButton(okButton);
      }

      super.setVisible(visible);
   }

   /**
    * Builds a two-column GridBag form. Rows 0 to 8 hold vendor, part, description, vendor part
    * number, last cost, UOM, last date, lead time and the default checkbox. It uses a local bundle
    * because the field is assigned only after this method returns.
    */
   private void initComponents()
   {
      ResourceBundle bundle = ResourceBundle.getBundle("vendor");

      pnlTitle = new TitlePanel();
      jPanel2 = new JPanel();
      vendorNameLabel = new JLabel();
      cboVendor = new PPStringVendorID();
      partNumLabel = new JLabel();
      pnlPart = new PPStringPartNum();
      partDescLabel = new JLabel();
      jLabel4 = new JLabel();
      jLabel5 = new JLabel();
      leadTimeLabel = new JLabel();
      jLabel8 = new JLabel();
      jLabel9 = new JLabel();
      partDescription = new JLabel();
      vendorPartNum = new FBTextField();
      cboUOM = new FBComboBox();
      defaultCheckbox = new JCheckBox();
      lastDate = new JLabel();
      leadTime = new FBTextFieldInt();
      lastCost = new FBTextFieldMoney(true);
      jPanel3 = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      setTitle(bundle.getString("VendorPartDialog.this.title"));
      setModal(true);
      setName("this");
      // Closing the window is treated as Cancel, so okPressed ends up false.
      addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowClosing(WindowEvent e)
         {
            cancelButtonActionPerformed();
         }
      });

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      pnlTitle.setModuleTitle("Vendor Part Details");
      pnlTitle.setModuleIcon(null);
      pnlTitle.setName("pnlTitle");
      contentPane.add(pnlTitle, BorderLayout.NORTH);

      jPanel2.setBorder(new EmptyBorder(5, 5, 5, 5));
      jPanel2.setName("jPanel2");
      jPanel2.setLayout(new GridBagLayout());

      vendorNameLabel.setText(bundle.getString("VendorPartDialog.vendorNameLabel.text"));
      vendorNameLabel.setName("vendorNameLabel");
      jPanel2.add(vendorNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      cboVendor.setName("jinVendor");
      jPanel2.add(cboVendor, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

      partNumLabel.setText(bundle.getString("VendorPartDialog.partNumLabel.text"));
      partNumLabel.setName("partNumLabel");
      jPanel2.add(partNumLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      pnlPart.setName("jinPartSearch");
      jPanel2.add(pnlPart, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

      partDescLabel.setText(bundle.getString("VendorPartDialog.partDescLabel.text"));
      partDescLabel.setName("partDescLabel");
      jPanel2.add(partDescLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      jLabel4.setText(bundle.getString("VendorPartDialog.jLabel4.text"));
      jLabel4.setName("jLabel4");
      jPanel2.add(jLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      jLabel5.setText(bundle.getString("VendorPartDialog.jLabel5.text"));
      jLabel5.setToolTipText(bundle.getString("VendorPartDialog.jLabel5.toolTipText"));
      jLabel5.setName("jLabel5");
      jPanel2.add(jLabel5, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      leadTimeLabel.setText(bundle.getString("VendorPartDialog.leadTimeLabel.text"));
      leadTimeLabel.setToolTipText(bundle.getString("VendorPartDialog.leadTimeLabel.toolTipText"));
      leadTimeLabel.setName("leadTimeLabel");
      jPanel2.add(leadTimeLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      jLabel8.setText(bundle.getString("VendorPartDialog.jLabel8.text"));
      jLabel8.setName("jLabel8");
      jPanel2.add(jLabel8, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      jLabel9.setText(bundle.getString("VendorPartDialog.jLabel9.text"));
      jLabel9.setName("jLabel9");
      jPanel2.add(jLabel9, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

      partDescription.setText(bundle.getString("VendorPartDialog.partDescription.text"));
      partDescription.setMinimumSize(new Dimension(40, 21));
      partDescription.setName("VendorPartPartDescriptionlbl");
      partDescription.setPreferredSize(new Dimension(40, 21));
      jPanel2.add(partDescription, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

      // The vendor part number is capped at 70 characters.
      vendorPartNum.setMaxCharacters(70);
      vendorPartNum.setMinimumSize(new Dimension(150, 21));
      vendorPartNum.setName("VendorPartVendorPartNumbertxt");
      vendorPartNum.setPreferredSize(new Dimension(150, 21));
      jPanel2.add(vendorPartNum, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      cboUOM.setMinimumSize(new Dimension(150, 21));
      cboUOM.setName("VendorPartUOMCbo");
      cboUOM.setPreferredSize(new Dimension(150, 21));
      jPanel2.add(cboUOM, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      defaultCheckbox.setText(bundle.getString("VendorPartDialog.defaultCheckbox.text"));
      defaultCheckbox.setToolTipText(bundle.getString("VendorPartDialog.defaultCheckbox.toolTipText"));
      defaultCheckbox.setName("VendorPartDefaultchk");
      defaultCheckbox.setPreferredSize(new Dimension(59, 21));
      // The checkbox spans both columns, and its weights of 1.0 take the leftover space, keeping
      // the rows above packed at the top.
      jPanel2.add(defaultCheckbox, new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      lastDate.setText(bundle.getString("VendorPartDialog.lastDate.text"));
      lastDate.setName("VendorPartLastDatelbl");
      lastDate.setPreferredSize(new Dimension(34, 21));
      jPanel2.add(lastDate, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

      leadTime.setText(bundle.getString("VendorPartDialog.leadTime.text"));
      leadTime.setMinimumSize(new Dimension(150, 21));
      leadTime.setName("VendorPartLeadTimelbl");
      leadTime.setPreferredSize(new Dimension(150, 21));
      jPanel2.add(leadTime, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      lastCost.setMinimumSize(new Dimension(150, 21));
      lastCost.setPreferredSize(new Dimension(150, 21));
      lastCost.setName("lastCost");
      jPanel2.add(lastCost, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

      contentPane.add(jPanel2, BorderLayout.CENTER);

      jPanel3.setBorder(new EtchedBorder());
      jPanel3.setName("jPanel3");
      jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

      okButton.setText(bundle.getString("VendorPartDialog.okButton.text"));
      okButton.setName("VendorPartOKbtn");
      okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            okButtonActionPerformed();
         }
      });
      jPanel3.add(okButton);

      cancelButton.setText(bundle.getString("VendorPartDialog.cancelButton.text"));
      cancelButton.setName("VendorPartCancelbtn");
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelButtonActionPerformed();
         }
      });
      jPanel3.add(cancelButton);

      contentPane.add(jPanel3, BorderLayout.SOUTH);

      pack();
      setLocationRelativeTo(getOwner());
   }
}
