/*
 * Lets the user choose how many BOM builds to consume and edit each raw material's quantity in a
 * table. setData fills the table with ConsumeItems and records the starting BOM quantity. Changing
 * the BOM field, on focus loss or Enter, rescales every eligible row by new/original, capped by a
 * per part and base UOM pool. validateStep checks the BOM range and every row before the wizard
 * moves on. The getters then return the rows' items: all of them, only those above zero, or
 * grouped by work order item ID.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.modules.mo.data.ConsumeItemRowData;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

public class StpWOSaveConsume extends FBWizardStep {

  public static final String title = "Raw Material Consumption";
  public static final String description = "Select the quantity of Raw Material to consume.";
  //Stores the original BOM (bill of materials or "build") quantity.
  private int originalBOMQuantity = 0;
  //Stores the last BOM quantity value.
  private int lastBOMQuantity = 0;
  
  private WO wo;
  private FBTableModel<ConsumeItemRowData> tblConsumeModel;
  
  /**
   * validateStep appends originalBOMQuantity to this text, so an original of 5 gives "...between 1
   * and 5".
   */
  private String BOM_QUANTITY_ERROR_MESSAGE = "The BOM Quantity to consume must be between 1 and ";
  
  /**
   * This is the constructor for the StpWOSaveConsume (Step Work Order Save
   * Items Consumed) class.
   * @param header
   */
  public StpWOSaveConsume(String header) {
      // The step description is shown on its own line below the caller's header.
      super(title, header + "\n" + description);

      setChoiceStep(false);
      initComponents();

      ComponentController c = new ComponentController();
      c.registerComponent(txtBOMQty, false, true, true);

      // The column layout comes from ConsumeItemRowData's table settings; loadGUISettings restores
      // the layout saved under the name "tblConsume", and validateStep saves it again.
      tblConsumeModel = new FBTableModel<ConsumeItemRowData>(tblConsume, ConsumeItemRowData.getTableSettings());
      tblConsumeModel.setName("tblConsume");
      tblConsumeModel.loadGUISettings();


      // This step is captured here so the error dialogs raised inside the anonymous listener are
      // parented to it.
      final Component parent = this;
      tblConsume.addCellEditorListener(new JideCellEditorAdapter() {

          // This listener only shows a message; it never rejects the edit. validateStep is what
          // blocks negative quantities and, for pickable parts, quantities above the original.
          public void editingStopped(ChangeEvent e) {

              //Only the quantity column uses the generic editor.
              if (e.getSource().getClass().toString().contains("GenericEditor")) {
                  // The GenericEditor is cast to DefaultCellEditor, and its value is read as a
                  // Quantity.
                  Quantity qty = (Quantity) ((DefaultCellEditor) e.getSource()).getCellEditorValue();
                  // The edited row is taken to be the table's selected row.
                  ConsumeItemRowData rowData =  tblConsumeModel.getSelectedRowData();

                  if (qty != null && !rowData.isQtyValid(qty)) {
                        // A negative value gets its own message; any other value that isRowValid
                        // rejects gets the add-materials message.
                        if (qty.lessThan(0)) {
                            JOptionPane.showMessageDialog(parent, "The quantity to consume must be greater than or equal to zero.", "Invalid Quantity", JOptionPane.ERROR_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(parent, "Add additional materials to the WO Details tab before finishing.", "Add Materials", JOptionPane.ERROR_MESSAGE);
                        }
                        return;
                  }
              }
          }
      });

  }
  
  
  /**
   * lastBOMQuantity starts equal to the original, so leaving the field without changing it does
   * not rescale anything.
   */
  public void setData(ArrayList<ConsumeItem> consumeItemList, int originalBOMQuantity, WO wo) {
    setConsumeItems(consumeItemList);
    this.originalBOMQuantity = originalBOMQuantity;
    this.lastBOMQuantity = originalBOMQuantity;
    txtBOMQty.setInt(originalBOMQuantity);
    this.wo = wo;
  }
  
  
  /**
   * Each ConsumeItem is wrapped in a row object, and the result replaces all the table data.
   */
  private void setConsumeItems(ArrayList<ConsumeItem> consumeItemList) {
    ArrayList<ConsumeItemRowData> rowDataList = new ArrayList<ConsumeItemRowData>();
    for (ConsumeItem consumeItem : consumeItemList) {
      ConsumeItemRowData row = new ConsumeItemRowData(consumeItem);
      rowDataList.add(row);
    }
    tblConsumeModel.setTableData(rowDataList);
  }

  
  /**
   * Rows whose quantity is zero are left out; table order is kept.
   */
  public ArrayList<ConsumeItem> getConsumeItemList() {
    ArrayList<ConsumeItem> consumeItemList = new ArrayList<ConsumeItem>();
    for (ConsumeItemRowData rowData : tblConsumeModel.getTableData()) {
      ConsumeItem consumeItem = rowData.getConsumeItem();
      if (consumeItem.getUOMQuantity().greaterThanZero()) {
        consumeItemList.add(consumeItem);
      }
    }
    return consumeItemList;
  }

  /**
   * Unlike getConsumeItemList, rows with zero or any other quantity are all kept.
   */
  public ArrayList<ConsumeItem> getRawConsumeItemList() {
    ArrayList<ConsumeItem> consumeItemList = new ArrayList<ConsumeItem>();
    for (ConsumeItemRowData rowData : tblConsumeModel.getTableData()) {
      ConsumeItem consumeItem = rowData.getConsumeItem();
      consumeItemList.add(consumeItem);
    }
    return consumeItemList;
  }
  
  
  /**
   * Only items with a quantity above zero are grouped, in table order. For example, items a, b and
   * c with WO item IDs 7, 7 and 9 give {7: [a, b], 9: [c]}.
   */
  public HashMap<Integer, ArrayList<ConsumeItem>> getConsumeItemMap() {
    HashMap<Integer, ArrayList<ConsumeItem>> consumeItemMap = new HashMap<Integer, ArrayList<ConsumeItem>>();
    
    for (ConsumeItem consumeItem : getConsumeItemList()) {
      int woItemID = consumeItem.getWOItemID();
      ArrayList<ConsumeItem> consumeItemList;
      if (consumeItemMap.containsKey(woItemID)){
        consumeItemList = consumeItemMap.get(woItemID);
      }else{
        consumeItemList =  new ArrayList<ConsumeItem>();
        consumeItemMap.put(woItemID, consumeItemList);
      }
      consumeItemList.add(consumeItem);
    }
    return consumeItemMap;
  }

  /**
   * The checks run in this order: BOM range, then per row the sign, the pick limit, the UOM test
   * and the serial count, and finally at least one nonzero row. The first failure throws, and its
   * code identifies which check failed.
   */
  public void validateStep() throws FbiException {
      //Validate the entered BOM Quantity.
      if (bomQuantityOutOfRange()) {
          // Focus goes back to the BOM field before the throw, so the user lands on the value to
          // correct.
          txtBOMQty.requestFocusInWindow();
          throw new FbiException(3, BOM_QUANTITY_ERROR_MESSAGE + originalBOMQuantity);
      }

      // The column layout is saved before the row checks, so it is kept even when a row fails.
      tblConsumeModel.saveGUISettings();
      List<RowDataWrapper<ConsumeItemRowData>> consumeItems = tblConsumeModel.getRows();
      boolean hasConsumeQty = false;

      //Loop through each ConsumeItem in the table
      for (RowDataWrapper<ConsumeItemRowData> wrapper : consumeItems) { 
          ConsumeItem item = wrapper.getData().getConsumeItem();
          UOM baseUom = item.getUOMQuantity().getBaseUOM();
          
          //Verify that the quantity to consume is not negative.
          if (!item.getUOMQuantity().greaterThanOrEqualToZero()) {
              //The quantity to consume for this item is less than zero.
              throw new FbiException(1, "Must have a quantity greater than zero!");
          }
          
          //Verify that the quantity to consume is less than or equal to the quantity to pick.
          if (item.getUOMQuantity().getQuantity(baseUom).compareTo(item.getOrignalUOMQuantity().getQuantity(baseUom)) == 1 
                  && item.getPart().isPickable()) {
              //The quantity to consume for this item is greater than the quantity to pick.
              throw new FbiException(2, "Quantity to consume must be less than or equal to the Quantity to pick.");
          }
          
          if (!hasConsumeQty && !item.getUOMQuantity().isZero()) {
              hasConsumeQty = true;
          }
          
          // Any FbiException thrown when the quantity does not fit its UOM propagates and fails
          // the step.
          UOMUtil.testQuantityWithUOM(item.getUOMQuantity());
          
          //Verify that the number of serial numbers in the item
          //match the requested quantity for the serialized item.
          if(item.getTracking() != null && item.getTracking().isTrackingSN()) {
              // The quantity converted with getQuantity(1) must match the number of serial
              // numbers. For example, 3 against a list of 2 serials throws with both figures in
              // the message.
              Quantity qtyEach = item.getUOMQuantity().getQuantity(Integer.valueOf(1));
              int snListSize = item.getTracking().getSerialList().size();
              if(!qtyEach.equals(snListSize)) {
                  throw new FbiException(3, "The requested and supplied serial number quantities must match.\nRequested: " + qtyEach+"\nFound: " + snListSize);
              }
          }
      }

      // This also fails when the table is empty.
      if (!hasConsumeQty) {
          throw new FbiException(4, "At least one item must have a quantity to consume that is greater than zero.");
      }
  }

    
  /**
   * The value is returned without a range check; call bomQuantityOutOfRange or validateStep first.
   */
  public int getBOMQty() {
    return txtBOMQty.getInt();
    }

  /**
   * With an original quantity of 0 or 1, the only in-range value is 1 (or none at all), so editing
   * the field is disabled.
   */
  protected void initContent() {
      addComponent(pnlContent);

      //The BOM quantity can only be changed when more than one was built.
      if(originalBOMQuantity <= 1){
        txtBOMQty.setEnabled(false);
      }else {
        txtBOMQty.setEnabled(true);
      }
  }

   /**
    * Returns true if the values in the BOM Quantity field are either less than 
    * 1 or greater than the initial BOM quantity of the order.
    * @return 
    */
  public boolean bomQuantityOutOfRange() {
      // The valid range is 1 to originalBOMQuantity, inclusive. With an original of 5, the values
      // 0 and 6 are out of range and 1 to 5 are in range.
      return (txtBOMQty.getInt() > originalBOMQuantity || txtBOMQty.getInt() < 1 );
  }



    /**
     * Builds the pool that the rescaling draws from: for each part and base UOM, the sum over
     * non-one-time rows of original quantity × (new BOM / original BOM). For example, BOM 2 of 4
     * gives a factor of 0.5, so two rows of one part with originals 10 and 6 give a pool of 8.
     * Short-picked rows are counted here even though the rescaling skips them.
     */
    private HashMap<String, Quantity> getQtyRemaining() {
        HashMap<String, Quantity> qtyRemainingMap = new HashMap<String, Quantity>();
        Quantity factor = (new Quantity(txtBOMQty.getInt()).divide(originalBOMQuantity));
        
        for(ConsumeItemRowData rowData : tblConsumeModel.getTableData()) {
            ConsumeItem consumeItem = rowData.getConsumeItem();
            if(wo.getItemByID(consumeItem.getWOItemID()).isOneTimeItem()) {
                continue;
            }
            
            UOM baseUOM = consumeItem.getUOMQuantity().getBaseUOM();
            Quantity orgQty = consumeItem.getOrignalUOMQuantity().getQuantity(baseUOM);
            Quantity newQty = orgQty.multiply(factor);
        
            // For example, part 12 with UOM code ABC gives the key "12-ABC". Rows of the same part
            // in different base UOMs get separate pools.
            String key = getQtyMapKey(consumeItem.getPart().getID(), baseUOM.getCode());
            if (qtyRemainingMap.containsKey(key)) {
                Quantity partQty = qtyRemainingMap.get(key);
                newQty = newQty.add(partQty);
            }
        
            qtyRemainingMap.put(key, newQty);
        
        }
        
        return qtyRemainingMap;
    }
    
    private String getQtyMapKey(int partID, String uomCode) {
        return partID + "-" + uomCode;
    }
    
    /**
     * If the quantity fails the UOM test for baseUOM, the roundUp value is returned instead. That
     * rounded value is not tested again.
     */
    private Quantity getValidQty(Quantity qty, UOM baseUOM){
        //Get a valid quantity with a valid uom.
        try {
            UOMUtil.testQuantityWithUOM(FBObjectFactory.createUOMQuantity(qty, baseUOM));
        } catch (FbiException e1) {
            qty = qty.roundUp();
        }
        return qty;
    }


    /**
     * The warning text is hidden by default and only appears after this is called with true.
     */
    public void setDisplayNotAllPicked(boolean showWarning) {
        lblWarning.setVisible(showWarning);
    }



    /**
     * Rescales each row that is neither one-time nor short to original × factor, made UOM-valid,
     * then caps it by what is left in its part's pool. For example, with a pool of 8 and rows
     * needing 5 and 3.5 (rounded up to 4), the first row takes 5 and leaves 3. The second wants 4
     * but gets 3, and the pool drops to 0.
     */
    private void txtBOMQtyFocusLost() {
        //Verify that the BOM Quantity to consume is inside the acceptable range.
        if (bomQuantityOutOfRange() || lastBOMQuantity == txtBOMQty.getInt()) {
            return;
        }
        
        HashMap<String, Quantity> qtyRemainingMap = getQtyRemaining();
        
        //Factor is the proportion of the original BOM Quantity to consume.
        Quantity factor = (new Quantity(txtBOMQty.getInt()).divide(originalBOMQuantity));
        
        for (ConsumeItemRowData rowData : tblConsumeModel.getTableData()) {
            ConsumeItem consumeItem = rowData.getConsumeItem();

            if(wo.getItemByID(consumeItem.getWOItemID()).isOneTimeItem())
            {   //do not update 1x items if BOM Qty is changed.
                continue;
            }

            if (consumeItem.hasShort()) {
                //If the item was short picked, do not change the qty to consume
                continue;
            }
            
            UOM baseUOM = consumeItem.getUOMQuantity().getBaseUOM();
            Quantity orgQty = consumeItem.getOrignalUOMQuantity().getQuantity(baseUOM);
            Quantity newQty = orgQty.multiply(factor);
            
            //Get a valid quantity with a valid uom.
            newQty = getValidQty(newQty, baseUOM);
            
            String key = getQtyMapKey(consumeItem.getPart().getID(), baseUOM.getCode());
            // This lookup is never null, because getQtyRemaining adds a key for every non-one-time
            // row.
            Quantity qtyRemaining = qtyRemainingMap.get(key);
            
            if (qtyRemaining.lessThan(newQty)) {
                newQty = qtyRemaining;
                
                //Get a valid quantity with a valid uom.
                newQty = getValidQty(newQty, baseUOM);
                
                // This row takes the rest of the pool, so later rows of the same part get zero.
                qtyRemainingMap.put(key, Quantity.quantityZero);
            } else {
                qtyRemaining = qtyRemaining.subtract(newQty);
                
                //Get a valid quantity with a valid uom.
                qtyRemaining = getValidQty(qtyRemaining, baseUOM);
                
                qtyRemainingMap.put(key, qtyRemaining);
            }
            
            // The new quantity goes into the row; getConsumeItemList and validateStep later read
            // it through getConsumeItem.
            rowData.setNewQuantity(newQty);
        }
        // Recorded so a second trigger with the same value, such as Enter followed by focus loss,
        // does not rescale again.
        lastBOMQuantity = txtBOMQty.getInt();
        // Repaint so the rescaled quantities show at once.
        tblConsume.repaint();
    }


    /**
     * Pressing Enter runs the same rescaling as leaving the field.
     */
    private void txtBOMQtyActionPerformed() {

        txtBOMQtyFocusLost();

    }

    /**
     * The grid has three rows: the warning spanning both columns, then the BOM label and field,
     * then the table, which takes all the extra vertical space.
     */
    private void initComponents() {
        pnlContent = new JPanel();
        lblWarning = new JTextArea();
        lblBomQuantity = new JLabel();
        txtBOMQty = new FBTextFieldInt();
        scrConsume = new JScrollPane();
        tblConsume = new FBTable();

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
            ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0001};

            //---- lblWarning ----
            lblWarning.setText("WARNING: Not all items for this WO have been picked!\nQuantities in Red may need to be manually adjusted.");
            lblWarning.setForeground(Color.red);
            lblWarning.setVisible(false);
            // A non-editable, transparent JTextArea serves as a two-line label, because its text
            // contains a line break.
            lblWarning.setEditable(false);
            lblWarning.setOpaque(false);
            lblWarning.setName("lblWarning");
            pnlContent.add(lblWarning, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    new Insets(0, 0, 5, 0), 0, 0));

            //---- lblBomQuantity ----
            lblBomQuantity.setText("BOM Quantity to Consume:");
            lblBomQuantity.setLabelFor(txtBOMQty);
            lblBomQuantity.setName("lblBomQuantity");
            pnlContent.add(lblBomQuantity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));

            //---- txtBOMQty ----
            txtBOMQty.setName("txtBOMQty");
            // Both this listener and the action listener below run the rescaling; lastBOMQuantity
            // stops it from repeating for an unchanged value.
            txtBOMQty.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtBOMQtyFocusLost();
                }
            });
            txtBOMQty.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    txtBOMQtyActionPerformed();
                }
            });
            pnlContent.add(txtBOMQty, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));

            //======== scrConsume ========
            {
                scrConsume.setName("scrConsume");

                //---- tblConsume ----
                tblConsume.setName("tblConsume");
                scrConsume.setViewportView(tblConsume);
            }
            pnlContent.add(scrConsume, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    private JPanel pnlContent;
    private JTextArea lblWarning;
    private JLabel lblBomQuantity;
    private FBTextFieldInt txtBOMQty;
    private JScrollPane scrConsume;
    private FBTable tblConsume;
}
