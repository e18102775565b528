/*
 * Offers the BOM-type items of an MO in a combo box so the user can pick which one a new item goes
 * under, pre-selecting a given parent when there is one. The constructor builds the filter from
 * the list and sets the default selection. getSelectedParentID later turns the selection back into
 * an item ID, and validateStep refuses to continue with nothing selected.
 */
package com.peldatec.client.modules.mo.wizards.additem;

import com.peldatec.client.modules.mo.data.MOItemAddRowData;
import com.peldatec.common.swing.mo.filters.MOItemAddFilter;
import com.peldatec.util.FbiMessage;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;

/**
 * List of parent items to add this step under<P>
 */
public class MOItemPositionStep extends FBWizardStep {


  public static final String title = "Select BOM to Apply to";
  public static final String description = "What BOM does this new item apply to?";

  /**
   * Fallback answer for getSelectedParentID when the combo box has no selection.
   */
  private MOItem parent = null;
  /**
   * Also used by getSelectedParentID to check that the selected ID belongs to a listed item.
   */
  private List<MOItem> items = null;

  /**
   * @param parent the item selected by default, may be null
   * @param items  list of MOItems being BOMS that exist in the MO
   */
  public MOItemPositionStep(MOItem parent, List<MOItem> items) {
    super(title, description);

    this.parent = parent;
    this.items = items;

    setChoiceStep(false);

    initComponents();
    fbcbBomList.setDropDownWidth(400);
    if (items != null) {
      MOItemAddFilter filter = new MOItemAddFilter();
      for (MOItem moItem : items) {
        // Only BOM-type items become rows, even if the caller passes others.
        if (moItem.getType() == BOMItemTypeConst.BOM) {
          MOItemAddRowData rowData = new MOItemAddRowData(null, moItem);
          filter.addMOItem(rowData);
        }
      }
      fbcbBomList.setFilter(filter, MOItemAddRowData.getSettings());

      // A given parent wins. Otherwise, with more than one item, ID 0 is requested, and with one
      // item or none the first row is selected.
      if (parent != null) {
        fbcbBomList.setSelectedID(parent.getID());
      } else if (items.size() > 1) {
        fbcbBomList.setSelectedID(0);
      } else {
        //there's only one but it's not selected for you yet
        fbcbBomList.setSelectedFirstItem();
      }
    }
    setDefaultFocusComponent(fbcbBomList);
  }


  /**
   * May return -1 for top level item
   * @return -1 for top level item
   */
  public int getSelectedParentID() {

    // Returns the selected row's ID only if it matches an item in the list; for example, items 5
    // and 9 with 9 selected give 9. With nothing selected, a non-null parent gives its ID, and any
    // other case gives -1.
    MOItemAddRowData selected = fbcbBomList.getSelectedData();
    if (selected != null) {
      int selectedBOM = selected.getID();
      for (MOItem item : items) {
        if (item.getID() == selectedBOM) {
          return item.getID();
        }
      }
    } else if (parent != null) {
      return parent.getID();
    }
    return -1;
  }


  protected void initContent() {
    addComponent(pnlContent);
  }

  public void validateStep() throws FbiException {
    // When this step is shown, it stops the wizard from moving on until a row is chosen.
    RowData selected = fbcbBomList.getSelectedData();
    if (selected == null) {
      throw new FbiException(FbiMessage.GENERAL, "A Parent item is needed to add this item.");
    }
  }

  private void initComponents() {
    pnlContent = new JPanel();
    fbcbBomList = new FBComboBox();


    //======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      // A single cell 399 wide and 300 high, with the combo box pinned to its top and stretched
      // across.
      pnlContent.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {399, 0};
      ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {300, 0};
      ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
      ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

      //---- fbcbBomList ----
      fbcbBomList.setName("fbcbBomList");
      pnlContent.add(fbcbBomList, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                         new Insets(0, 0, 0, 0), 0, 0));
    }

  }

  private JPanel pnlContent;
  private FBComboBox<MOItemAddRowData> fbcbBomList;

}
