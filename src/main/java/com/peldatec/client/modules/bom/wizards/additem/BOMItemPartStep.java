/*
 * Builds and checks the part-selection page of a wizard that adds a bill-of-materials item: part,
 * quantity, unit of measure, and optional variable min/max quantities and option group. The
 * constructor sets the header by item type, lays out the form, and hooks the part combo so that
 * picking a part enables the UOM combo and selects the part's UOM. The variable and group panels
 * start hidden and unticked; setRawGood shows or hides them. validateStep gathers every problem
 * into one message, moves focus to the first bad field, and throws one FbiException. The getters
 * then give the caller the entered values.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.bom.data.BOMItemGroupRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOMItemGroup;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  Wizard step for adding a bom item.
 */
public class BOMItemPartStep extends FBWizardStep
{
   public static final String TITLE       = "Part Select";
   /**
    * The constructor's switch puts one of these three descriptions in the header, chosen by BOM
    * item type.
    */
   public static final String DESCRIPTION_1 = "Which part would you like to Create?";
   public static final String DESCRIPTION_2 = "Which part would you like to Repair?";
   public static final String DESCRIPTION_3 = "Which part would you like to Consume?";

   private EVEManager eveManager;
   /**
    * Built from the caller's group rows; it backs cboGroup and is also the source for
    * getBOMItemGroups.
    */
   private FBFilterBOMItemGroup groupFilter;
   /**
    * Backs cboUOM; setUOMFromPart points its conversion UOM at the selected part's UOM.
    */
   private FBFilterUOM fbFilterUOM;
   
   private JPanel pnlContent;
   private JLabel lblPart;
   /**
    * Part picker whose selected ID drives the UOM combo's enabled state and the part check in
    * validateStep.
    */
   private PPStringPartNum pnlPart;
   private JLabel lblQty;
   private FBTextFieldQuantity txtQty;
   private FBComboBox<UOMRowData> cboUOM;
   /**
    * Its check box state is what isVariable reports, and it switches on the min/max checks in
    * validateStep.
    */
   private CheckBoxBorderPanel pnlVariable;
   private JLabel lblMinQty;
   private FBTextFieldQuantity txtMinQty;
   private JLabel lblMaxQty;
   private FBTextFieldQuantity txtMaxQty;
   private JLabel lblMaxInfo;
   /**
    * Its check box state is what isGrouped reports, and it switches on the group check in
    * validateStep.
    */
   private CheckBoxBorderPanel pnlGroup;
   private JLabel lblGroup;
   private FBComboBox<BOMItemGroupRowData> cboGroup;
   private JCheckBox chkGroupDefault;

   public BOMItemPartStep(BOMItemTypeConst bomItemType, List<BOMItemGroupRowData> groupRowData, EVEManager eveManager)
   {
      super(TITLE, DESCRIPTION_1);
      this.eveManager = eveManager;
      
      // FINISHED_GOOD gets the create text, REPAIR the repair text, and any other type the consume
      // text.
      switch ( bomItemType )
      {
         case FINISHED_GOOD :
            setDescription(DESCRIPTION_1);
            break;
         case REPAIR :
            setDescription(DESCRIPTION_2);
            break;
         default :
            setDescription(DESCRIPTION_3);
            break;
      }
      setChoiceStep(false);
      // Must run before any later line, because every component field is null until initComponents
      // creates it.
      this.initComponents();
      
      // default values
      setRawGood(false);
      // A new item starts with a quantity of one.
      txtQty.setQuantity(Quantity.quantityOne);
      
      // disable/enable uom and assign default uom
      checkPartBox();
      pnlPart.init(false, false, null);
      pnlPart.getComboBox().setTabFireChangeListeners(true);
      // Each change in the part combo runs checkPartBox again. Choosing a part enables the UOM
      // combo and selects the part's UOM, and clearing the part disables the combo.
      pnlPart.getComboBox().addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent e) {
            checkPartBox();
         }
      });

      this.setDefaultFocusComponent(pnlPart.getComboBox());
      
      // auto enable for check boxes
      pnlVariable.setAutoEnable(true);
      pnlGroup.setAutoEnable(true);
      // Both start unticked, so isVariable and isGrouped return false and their checks are skipped
      // until the user ticks them.
      pnlVariable.setSelected(false);
      pnlGroup.setSelected(false);
      // option group
      groupFilter = new FBFilterBOMItemGroup(groupRowData);
      FBTableColumnSettings settings = BOMItemGroupRowData.getSettings();
      cboGroup.setFilter(groupFilter, settings);
      cboGroup.setDropDownWidth(250);
      cboGroup.setDropDownMaxHeight(200);
      fbFilterUOM = new FBFilterUOM();
      cboUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());
   }
   
   /**
    * Returns a new list holding the BOMItemGroup of every row in the group filter, in filter
    * order; it is empty when the filter has no rows.
    */
   public ArrayList<BOMItemGroup> getBOMItemGroups()
   {
      ArrayList<BOMItemGroup> groups = new ArrayList<BOMItemGroup>();
      for (BOMItemGroupRowData data : groupFilter.getData())
      {
         groups.add(data.getBOMItemGroup());
      }
      return groups;
   }
   
   /**
    * Hiding the panels leaves their check boxes as they are, and validateStep reads only the check
    * boxes, not visibility.
    */
   public void setRawGood(boolean isRawGood)
   {
      pnlVariable.setVisible(isRawGood);
      pnlGroup.setVisible(isRawGood);
   }
   
   /**
    *  Enables/Disables the UOM combo box based on whether or not
    *  a part is selected.
    */
   private void checkPartBox()
   {
      // Only an ID above zero counts as a selected part.
      if ( pnlPart.getSelectedID() > 0 )
      {
         setUOMFromPart();
      }
      else
      {
         cboUOM.setEnabled(false);
         cboUOM.setToolTipText("A Part must be selected before setting the UOM.");
      }
   }
   
   /**
    * Returns without change when the part box has no row data, so the combo keeps its current
    * state. Otherwise it enables the combo, clears the hint and selects the part's own UOM. For
    * example, a part stored with UOM ID 1 leaves the combo on ID 1.
    */
   private void setUOMFromPart()
   {
      PartSearchRowData data = pnlPart.getSelectedData();
      if ( data == null )
      {
         return;
      }
      cboUOM.setEnabled(true);
      cboUOM.setToolTipText(null);
      int partUOMId = data.getPartSearch().getUOMId();
      fbFilterUOM.setConversionUOMID(data.getPartSearch().getUOMId());
      cboUOM.setSelectedID(partUOMId);
   }
   
  /**
   *  Gets the selected part.
   *
   *  @return the selected part.
   */
   public PartSearchRowData getPart()
   {
      // Can be null when no part is chosen, the same case setUOMFromPart guards against.
      return pnlPart.getSelectedData();
   }

   /**
    *  Gets the item quantity.
    *
    *  @return the item quantity.
    */
   public Quantity getQty()
   {
      // Can be null for an empty field; validateStep writes zero back into the field in that case.
      return txtQty.getQuantity();
   }
   
  /**
   *  Gets the value of the variable quantity check box.
   *
   *  @return True if the variable quantity check box is selected, false if not.
   */
   public boolean isVariable()
   {
      return pnlVariable.isSelected();
   }

   /**
    *  Gets the min qty.
    *
    *  @return the min qty.
    */
   public Quantity getMinQty()
   {
      // validateStep writes zero back in place of an empty value only when variable quantity is
      // ticked.
      return txtMinQty.getQuantity();
   }

   /**
    *  Gets the max qty.
    *
    *  @return the max qty.
    */
   public Quantity getMaxQty()
   {
      // The panel's note says 0 stands for no upper limit; an empty field becomes 0 during
      // validation when variable quantity is ticked.
      return txtMaxQty.getQuantity();
   }
   
  /**
   *  Gets the value of the grouped check box.
   *
   *  @return True if the grouped check box is selected, false if not.
   */
   public boolean isGrouped()
   {
      return pnlGroup.isSelected();
   }
   
  /**
   *  Gets the selected group ID.
   *
   *  @return the ID of the selected group.  -1 if nothing is selected.
   */
   public int getGroupID()
   {
      return cboGroup.getSelectedID();
   }
   
  /**
   *  Indicates whether the part is a default for its group.
   *
   *  @return True if the part is a default for its group, false if not.
   */
   public boolean isGroupDefault()
   {
      // Needs the box both enabled and ticked, so a ticked box that is disabled reports false.
      return chkGroupDefault.isEnabled() && chkGroupDefault.isSelected();
   }

   /**
    *  Gets the selected UOM ID.
    *
    *  @return the ID of the selected UOM.
    */
   public int getUOMID()
   {
      // validateStep treats any value below 1 as no UOM selected.
      return cboUOM.getSelectedID();
   }

   /** {@inheritDoc} */
   protected void initContent()
   {
      // Adds the panel that initComponents filled during the constructor.
      this.addComponent(pnlContent);
   }
   
   /** {@inheritDoc} */
   public void validateStep() throws FbiException
   {
      // check part selection
      StringBuilder errors = new StringBuilder();
      // Only the first failing field gets focus. Every error appended before the UOM check also
      // sets this flag.
      boolean gotFocus = false;
      // An ID below 1 means no part is chosen.
      if ( pnlPart.getSelectedID() < 1 )
      {
         errors.append("A part must be selected.\n");
         if ( !gotFocus )
         {
            pnlPart.requestFocus();
            gotFocus = true;
         }
      }
      // check for 0 quantity
      if ( txtQty.getQuantity() == null )
      {
         // An empty quantity becomes zero so the comparison below has a value. Zero then fails
         // unless variable quantity is ticked.
         txtQty.setQuantity(Quantity.quantityZero);
      }
      // With variable quantity ticked, a quantity of 0 passes here and is left to
      // validateBOMItemQtys with the min and max.
      if ( txtQty.getQuantity().lessThanOrEqualTo(0) && !pnlVariable.isSelected() )
      {
         errors.append("The quantity must be greater than zero.\n");
         if ( !gotFocus )
         {
            txtQty.requestFocus();
            gotFocus = true;
         }
      }

      // check UOM selection
      if ( cboUOM.getSelectedID() < 1 )
      {
         // With no UOM chosen, takes it once more from the selected part before reporting an
         // error.
         setUOMFromPart();
      }
      if ( cboUOM.getSelectedID() < 1 )
      {
         errors.append("A UOM must be selected.\n");
         if ( !gotFocus )
         {
            setUOMFromPart();
            cboUOM.requestFocus();
         }
         // Throws at once with everything gathered so far, because the whole-number checks below
         // need a UOM. The variable and group checks are skipped in this case.
         throw new FbiException(FbiMessage.GENERAL, errors.toString());      
      }
      // The UOM is looked up by the combo's ID; the whole-number checks run only when its ID is
      // above zero.
      UOM selectedUOM = UOMUtil.getUOM(cboUOM.getSelectedID());
      if ( selectedUOM.getUomId() > 0 )
      {
         // checkIntegralQty returns an empty string on success, so the buffer grows only when the
         // quantity fails.
         errors.append(checkIntegralQty(txtQty.getQuantity(), selectedUOM, "quantity"));
         // Each earlier error also set gotFocus, so a non-empty buffer with gotFocus still false
         // can only come from the check just made.
         if ( !gotFocus && !errors.toString().isEmpty() )
         {
            txtQty.requestFocus();
            gotFocus = true;
         }
      }
      if ( pnlVariable.isSelected() )
      {
         if ( txtMinQty.getQuantity() == null )
         {
            // Empty min and max become zero, and a max of zero is the no-limit value shown by the
            // panel's note.
            txtMinQty.setQuantity(Quantity.quantityZero);
         }
         if ( txtMaxQty.getQuantity() == null )
         {
            txtMaxQty.setQuantity(Quantity.quantityZero);
         }
         Quantity qtyMin = txtMinQty.getQuantity();
         Quantity qtyMax = txtMaxQty.getQuantity();
         Quantity qty    = txtQty.getQuantity();
         
         try
         {
            // check qty min/max
            BOMModule.validateBOMItemQtys(qty, qtyMin, qtyMax);
         }
         catch (FbiException e1)
         {
            // Whichever of the three values validateBOMItemQtys rejects, its message is added and
            // focus goes to the minimum field.
            errors.append(e1.getMessage());
            if ( !gotFocus )
            {
               txtMinQty.requestFocus();
               gotFocus = true;
            }
         }
         if ( selectedUOM.getUomId() > 0 )
         {
            // The same whole-number test applied to the minimum and then the maximum, under the
            // same UOM as the quantity.
            errors.append(checkIntegralQty(qtyMin, selectedUOM, "minimum quantity"));
            // As above, an earlier error would already have set gotFocus, so this picks up only a
            // failure of the minimum.
            if ( !gotFocus && !errors.toString().isEmpty() )
            {
               txtMinQty.requestFocus();
               gotFocus = true;
            }
         }
         if ( selectedUOM.getUomId() > 0 )
         {
            errors.append(checkIntegralQty(qtyMax, selectedUOM, "maximum quantity"));
            if ( !gotFocus && !errors.toString().isEmpty() )
            {
               txtMaxQty.requestFocus();
               gotFocus = true;
            }
         }
      }
      
      // check group selection if group check box is selected
      if ( pnlGroup.isSelected() )
      {
         // Only -1 counts as no group, the value getGroupID documents for an empty selection.
         if ( cboGroup.getSelectedID() == -1 )
         {
            errors.append("An option group must be selected.\n");
            if ( !gotFocus )
            {
               cboGroup.requestFocus();
            }
         }
      }
      if ( !errors.toString().isEmpty() )
      {
         // All collected messages go out together as one FbiException, one message per line.
         throw new FbiException(FbiMessage.GENERAL, errors.toString());
      }
   }
   
   /**
    * Wraps the quantity and UOM in a UOMQuantityImpl and lets UOMUtil test it. It returns "" when
    * the test passes and one error line when it throws. The UOM_NOT_INTEGRAL status gives the
    * conversion message, and any other status gives the plain one. For example, qtyName "minimum
    * quantity" with a plain failure gives "The minimum quantity must be a whole number.\n".
    */
   private String checkIntegralQty(Quantity qty, UOM uom, String qtyName)
   {
      try
      {
         UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(qty, uom));
         return "";
      }
      catch (FbiException e1)
      {
         if ( e1.getStatusCode() == FbiMessage.UOM_NOT_INTEGRAL.getId() )
         {
            return "The UOM conversion for the " + qtyName + " must equal a whole number.\n";
         }
         else
         {
            return "The " + qtyName + " must be a whole number.\n";
         }
      }
   }
   
   
   /** Creates and lays out the form's components.
    */
   private void initComponents() {
      pnlContent = new JPanel();
      lblPart = new JLabel();
      pnlPart = new PPStringPartNum();
      lblQty = new JLabel();
      txtQty = new FBTextFieldQuantity();
      cboUOM = new FBComboBox();
      pnlVariable = new CheckBoxBorderPanel();
      lblMinQty = new JLabel();
      txtMinQty = new FBTextFieldQuantity();
      lblMaxQty = new JLabel();
      txtMaxQty = new FBTextFieldQuantity();
      lblMaxInfo = new JLabel();
      pnlGroup = new CheckBoxBorderPanel();
      lblGroup = new JLabel();
      cboGroup = new FBComboBox();
      chkGroupDefault = new JCheckBox();

      pnlContent.setName("pnlContent"); // NOI18N
      // Four rows: part (spanning columns 1 and 2), quantity field with UOM combo, the variable
      // panel, and the group panel. Column widths 155 and 55 set the minimum widths of the
      // quantity and UOM columns. The 1.0E-4 weights let the trailing column and row take any
      // spare space.
      pnlContent.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 155, 55, 0, 0};
      ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
      ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0, 1.0E-4};
      ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

      lblPart.setText("Part:"); // NOI18N
      lblPart.setName("lblPart"); // NOI18N
      pnlContent.add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      pnlPart.setName("pnlPart"); // NOI18N
      pnlContent.add(pnlPart, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      lblQty.setText("Quantity:"); // NOI18N
      lblQty.setName("lblQty"); // NOI18N
      pnlContent.add(lblQty, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      txtQty.setName("txtQty"); // NOI18N
      pnlContent.add(txtQty, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      cboUOM.setName("cboUOM"); // NOI18N
      pnlContent.add(cboUOM, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      pnlVariable.setTitle("Variable Quantity");
      pnlVariable.setBold(true);
      pnlVariable.setName("pnlVariable"); // NOI18N
      // Minimum is on row 0 and maximum on row 1, with the "(0 for infinite)" note beside the
      // maximum in column 2.
      pnlVariable.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlVariable.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
      ((GridBagLayout)pnlVariable.getLayout()).rowHeights = new int[] {0, 0, 0};
      ((GridBagLayout)pnlVariable.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
      ((GridBagLayout)pnlVariable.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

      lblMinQty.setText("Minimum:"); // NOI18N
      lblMinQty.setName("lblMinQty"); // NOI18N
      pnlVariable.add(lblMinQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      txtMinQty.setName("txtMinQty"); // NOI18N
      pnlVariable.add(txtMinQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      lblMaxQty.setText("Maximum:"); // NOI18N
      lblMaxQty.setName("lblMaxQty"); // NOI18N
      pnlVariable.add(lblMaxQty, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

      txtMaxQty.setName("txtMaxQty"); // NOI18N
      pnlVariable.add(txtMaxQty, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

      lblMaxInfo.setText("(0 for infinite)"); // NOI18N
      lblMaxInfo.setName("lblMaxInfo"); // NOI18N
      pnlVariable.add(lblMaxInfo, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // Spans three columns so the panel lines up under the label, quantity and UOM columns.
      pnlContent.add(pnlVariable, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      pnlGroup.setTitle("Option Group");
      pnlGroup.setBold(true);
      pnlGroup.setName("pnlGroup"); // NOI18N
      // Group combo on row 0, and the default check box on row 1 spanning both columns.
      pnlGroup.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlGroup.getLayout()).columnWidths = new int[] {0, 0, 0};
      ((GridBagLayout)pnlGroup.getLayout()).rowHeights = new int[] {0, 0, 0};
      ((GridBagLayout)pnlGroup.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
      ((GridBagLayout)pnlGroup.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

      lblGroup.setText("Group:"); // NOI18N
      lblGroup.setName("lblGroup"); // NOI18N
      pnlGroup.add(lblGroup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      cboGroup.setName("cboGroup"); // NOI18N
      pnlGroup.add(cboGroup, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

      chkGroupDefault.setToolTipText("This part is the default item for this option group.");
      chkGroupDefault.setText("Default for option group");
      chkGroupDefault.setName("chkGroupDefault"); // NOI18N
      pnlGroup.add(chkGroupDefault, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // Last row of pnlContent; the panel spans the same three columns as the variable panel.
      pnlContent.add(pnlGroup, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
   }
   

}
