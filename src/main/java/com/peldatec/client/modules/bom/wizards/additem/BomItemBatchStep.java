/*
 * Lets the user collect parts with quantities in a table and turns them into new bill-of-materials
 * items of one type fixed at construction, raw good or finished good. The user types a quantity,
 * then picking a part in the part picker or pressing Add appends a row and resets the quantity to
 * one. getBomItemList builds fresh BOMItem objects from the table rows on each call, looking up
 * each part's unit in the EVEManager's cached data, and getMoItemList converts that same list into
 * MOItems.
 */
package com.peldatec.client.modules.bom.wizards.additem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.so.wizards.addsoitem.RawGoodRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BomItemBatchStep extends FBWizardStep {

  /**
   * Holds one RawGoodRowData per added row; it is bound to tblParts in the constructor and is the
   * only data getBomItemList reads.
   */
  private FBTableModel<RawGoodRowData> mdlParts;
  private EVEManager eveManager;
  /**
   * RAW_GOOD selects the raw-good wording, ID range and group-default flag; any other value is
   * treated as finished good.
   */
  private BOMItemTypeConst itemType;
  private JPanel pnlContent;
  private JLabel lblQuantity;
  private FBTextFieldQuantity txtQuantity;
  private JLabel lblPart;
  private PPStringPartNum pnlPart;
  private FBButton btnAdd;
  private JScrollPane scrollPane1;
  private FBTable tblParts;
  private FBButton btnRemove;

  public BomItemBatchStep(EVEManager eveManager, BOMItemTypeConst itemType) {
    if (itemType == BOMItemTypeConst.RAW_GOOD) {
      setTitle("Add Raw Goods");
      setDescription("Select the raw goods to be add to the work order.");
    } else {
      setTitle("Add Finished Goods");
      setDescription("Select the finished goods to be add to the work order.");
    }
    this.eveManager = eveManager;
    this.itemType = itemType;

    // initComponents must come first, because it creates the quantity field, table and part picker
    // used on the lines below.
    initComponents();

    txtQuantity.setQuantity(Quantity.quantityOne);
    mdlParts = new FBTableModel<RawGoodRowData>(tblParts, RawGoodRowData.getSettings());

    pnlPart.init(false, false, null);
    // Any change in the picker's combo box adds a row at once, so choosing a part is itself the
    // add action; btnAdd runs the same method.
    pnlPart.getComboBox().addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        addToTable();
      }
    });
  }

  /**
   * Each time the step is shown, focus goes to the quantity field, so entry starts with the
   * quantity and then the part.
   */
  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      txtQuantity.requestFocusInWindow();
    }
  }

  /**
   * Pairs the picker's current part with the typed quantity and returns without change when no
   * part is selected, so a change event that leaves no selection adds nothing. It then resets the
   * quantity to one and clears the picker with ID -1 for the next entry.
   */
  private void addToTable() {
    PartSearchRowData data = pnlPart.getSelectedData();
    if (data == null) {
      return;
    }

    RawGoodRowData rowData = new RawGoodRowData(data.getPartSearch(), txtQuantity.getQuantity());

    mdlParts.addRow(rowData);
    txtQuantity.setQuantity(Quantity.quantityOne);
    pnlPart.setSelectedID(-1);

    txtQuantity.requestFocusInWindow();
  }

  /**
   * Builds a fresh BOM list and passes each item to MOModule.getMOItem with that item's own ID and
   * a new MOItemImpl, giving one MOItem per table row in table order.
   */
  public List<MOItem> getMoItemList() {
    List<MOItem> moItemList = new ArrayList<MOItem>();

    for (BOMItem bomItem : getBomItemList()) {
      MOItem moItem = MOModule.getMOItem(bomItem, null, bomItem.getID(), new MOItemImpl());
      moItemList.add(moItem);
    }

    return moItemList;
  }

  /**
   * IDs are negative and count down per row, from -1000 for raw goods or -2000 otherwise; three
   * raw rows get -1000, -1001 and -1002. The two ranges stay apart while a list has at most 1000
   * rows.
   */
  public List<BOMItem> getBomItemList() {
    List<BOMItem> bomItemList = new ArrayList<BOMItem>();

    int id;
    if (itemType == BOMItemTypeConst.RAW_GOOD) {
      id = -1000;
    } else {
      id = -2000;
    }

    for (RawGoodRowData rowData : mdlParts.getTableData()) {
      PartSearchImpl part = rowData.getPart();
      // The search row carries only a UOM ID, so the full unit is fetched from the cache; the cast
      // expects the UOM cache list to hold UOMFPO entries.
      UOMFPO uom = (UOMFPO) eveManager.getCacheFBData().getData(CacheListTypeConst.UOM, part.getUOMId());

      BOMItem bomItem = createBomItem(id--, part, rowData.getQuantity(), uom);
      bomItemList.add(bomItem);
    }

    return bomItemList;
  }

  /**
   * Fills a new BOMItem from one table row: the part number prefixed with Add or Create, the
   * quantity, the unit, the type, and a PartImpl copied from the search result. The sort ID is the
   * absolute ID, so -1000 and -1001 give 1000 and 1001, which keeps the table order.
   */
  private BOMItem createBomItem(int id, PartSearchImpl partSearch, Quantity qty, UOMFPO uomFpo) {
    BOMItem bomItem = new BOMItemImpl();

    bomItem.setID(id);
    bomItem.setAddToService(false);

    if (itemType == BOMItemTypeConst.RAW_GOOD) {
      bomItem.setDescription("Add " + partSearch.getNumber());
      // in no option group, so its group's default, as BOMItemAddWizard makes a raw good (the
      // MO wizard's Available To Build counts only default raw goods)
      bomItem.setGroupDefault(true);
    } else {
      bomItem.setDescription("Create " + partSearch.getNumber());
    }

    bomItem.setQty(qty);
    UOM uom = UOMModule.getUom(uomFpo);

    bomItem.setUOM(uom);
    bomItem.setStage(false);
    bomItem.setSortIDInstruct(Math.abs(id));
    bomItem.setType(itemType);

    PartImpl part = new PartImpl();
    part.setID(partSearch.getId());
    part.setNum(partSearch.getNumber());
    part.setDescription(partSearch.getDescription());
    part.setUPC(partSearch.getUPC());
    part.setTypeID(partSearch.getTypeID());
    part.setUOM(uom);

    bomItem.setPart(part);

    return bomItem;
  }

  /**
   * Enter moves focus to the part picker, and consuming the event keeps the key from reaching
   * other listeners.
   */
  private void txtQuantityKeyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      pnlPart.requestFocus();
      e.consume();
    }
  }

  /**
   * Zero or negative quantities become one when the field loses focus; typing 0 or -3 leaves 1 in
   * the field.
   */
  private void txtQuantityFocusLost() {
    if (txtQuantity.getQuantity().lessThanOrEqualTo(Quantity.quantityZero)) {
      txtQuantity.setQuantity(Quantity.quantityOne);
    }
  }

  private void btnAddActionPerformed() {
    addToTable();
  }

  private void btnRemoveActionPerformed() {
    mdlParts.deleteSelectedRows();
    tblPartsMouseReleased();
  }

  /**
   * Enables Remove only while at least one row is selected; this runs on mouse release in the
   * table and again after each removal.
   */
  private void tblPartsMouseReleased() {
    btnRemove.setEnabled(!mdlParts.getSelectedRowsData().isEmpty());
  }

  @Override
  public void validateStep() throws FbiException {
  }

  @Override
  protected void initContent() {
    addComponent(pnlContent);
  }

  private void initComponents() {
    pnlContent = new JPanel();
    lblQuantity = new JLabel();
    txtQuantity = new FBTextFieldQuantity();
    lblPart = new JLabel();
    pnlPart = new PPStringPartNum();
    btnAdd = new FBButton();
    scrollPane1 = new JScrollPane();
    tblParts = new FBTable();
    btnRemove = new FBButton();

    // ======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      pnlContent.setLayout(new GridBagLayout());
      ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 42, 0, 0, 0, 0, 0 };
      ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0 };
      ((GridBagLayout) pnlContent.getLayout()).columnWeights =
          new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
      ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 1.0, 1.0E-4 };

      // ---- lblQuantity ----
      lblQuantity.setText("Quantity:");
      lblQuantity.setName("lblQuantity");
      pnlContent.add(lblQuantity, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      // ---- txtQuantity ----
      txtQuantity.setPreferredSize(new Dimension(30, 20));
      txtQuantity.setName("txtQuantity");
      txtQuantity.addKeyListener(new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent e) {
          txtQuantityKeyPressed(e);
        }
      });
      txtQuantity.addFocusListener(new FocusAdapter() {

        @Override
        public void focusLost(FocusEvent e) {
          txtQuantityFocusLost();
        }
      });
      pnlContent.add(txtQuantity, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      // ---- lblPart ----
      lblPart.setText("Part:");
      lblPart.setName("lblPart");
      pnlContent.add(lblPart, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      // ---- pnlPart ----
      pnlPart.setName("pnlPart");
      pnlContent.add(pnlPart, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      // ---- btnAdd ----
      btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
      btnAdd.setName("btnAdd");
      btnAdd.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          btnAddActionPerformed();
        }
      });
      pnlContent.add(btnAdd, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

      // ======== scrollPane1 ========
      {
        scrollPane1.setName("scrollPane1");

        // ---- tblParts ----
        tblParts.setName("tblParts");
        tblParts.addMouseListener(new MouseAdapter() {

          @Override
          public void mouseReleased(MouseEvent e) {
            tblPartsMouseReleased();
          }
        });
        scrollPane1.setViewportView(tblParts);
      }
      // The table spans the five entry columns below the entry row, leaving column 5 for the
      // Remove button anchored at the top beside it.
      pnlContent.add(scrollPane1, new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

      // ---- btnRemove ----
      btnRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
      // Starts disabled because the table starts empty, with nothing selected.
      btnRemove.setEnabled(false);
      btnRemove.setName("btnRemove");
      btnRemove.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          btnRemoveActionPerformed();
        }
      });
      pnlContent.add(btnRemove, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

  }

}
