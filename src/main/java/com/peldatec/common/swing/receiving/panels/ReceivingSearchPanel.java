/*
 * Builds a receiving search panel with a quick criteria strip (order number, type, status,
 * vendor), a paged result grid and a modal advanced-search dialog, and wires each input into the
 * paged search as a named filter. init must run after the constructor and before loadDefault or
 * the advanced button, because it creates the dialog, registers the filters and fills the type and
 * status combos. Quick and advanced inputs share filter keys: before the dialog opens the quick
 * values are copied into their advanced twins, and after OK the advanced values are copied back so
 * both views agree. The activeSearch flag is the shared state that keeps that copy-back from
 * starting searches through the status, order-number and vendor listeners. Every search goes
 * through executeSearch(int), which also saves the grid's GUI settings, and the dialog can save,
 * load or reset advanced defaults kept under "Receiving:" keys in ClientProperties.
 */
package com.peldatec.common.swing.receiving.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.receiving.data.ReceivingSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.warehouse.ReceivingSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.ReceiptStatusConst;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Results come from the paged search panel configured in init; this class supplies its filters,
 * starts its searches and reads back its selected row.
 */
public class ReceivingSearchPanel extends javax.swing.JPanel {
  
  /**
   * Created in init, not in the constructor, so loadDefault and the advanced button need init to
   * have run first or they find a null dialog.
   */
  private AdvDialog advDialog;
  /**
   * True while quick-field listeners may run searches; btnAdvSearchActionPerformed lowers it only
   * for the copy-back from the advanced fields, so status, order-number and vendor events fired by
   * that copy do not start a quick search ahead of the advanced one. The type combo's handler does
   * not read it.
   */
  private boolean activeSearch = true;

  /** Creates new form */
  public ReceivingSearchPanel() {
    // Builds every component, including the advanced panel that only ever appears inside the
    // dialog, but registers no filters; init does that.
    initComponents();
  }
  
  /**
   * Sets up the paged search with the row settings, "id" as the key column, the "Receiving" and
   * "getList" request names and the caller's module and event handler, then registers each input
   * under a filter key. Each quick input is registered under the same key as its advanced twin,
   * the advanced ones tagged FILTER_TYPE_ADVANCED, so the search type passed to executeSearch
   * decides which set applies.
   */
  public void init(EVEManager eveManager, String moduleName, String eventHandler) {
    // The dialog gets pnlAdvSearch as its content and null button text, so its buttons keep the OK
    // and Cancel labels set in its own initComponents.
    advDialog = new AdvDialog(pnlAdvSearch, true, null);
    // Label names are set to null on all four range pickers; pnlAdvSearch gives each one its own
    // JLabel in column 0.
    pnlIssuedDateRange.setLabelName(null);
    pnlScheduledDateRange.setLabelName(null);
    pnlReceivedDateRange.setLabelName(null);
    pnlReconciledDateRange.setLabelName(null);
    pnlReceivingPagedSearch.init(ReceivingSearchRowData.getSettings(), eveManager, "id",
            "Receiving", "getList", moduleName, eventHandler);
    // Quick filters use the two-argument form; the same keys reappear below for the advanced
    // twins.
    pnlReceivingPagedSearch.addFilterComponent(KeyConst.ORDER_NUM, txtOrderNum);
    pnlReceivingPagedSearch.addFilterComponent("OrderType", cboType);
    pnlReceivingPagedSearch.addFilterComponent("Receipt Status ID", cboStatus);
    pnlReceivingPagedSearch.addFilterComponent("name", txtVendor);
    pnlReceivingPagedSearch.addFilterComponent(KeyConst.ORDER_NUM, txtAdvOrderNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("OrderType", cboAdvType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("Receipt Status ID", cboAdvStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    // Each date range maps to a pair of keys: its from component goes under a base key such as
    // "dateIssued" and its to component under the same key with "End" appended, "dateIssuedEnd".
    pnlReceivingPagedSearch.addFilterComponent("dateIssued", pnlIssuedDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateIssuedEnd", pnlIssuedDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateFulfillment", pnlScheduledDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateFulfillmentEnd", pnlScheduledDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateReceived", pnlReceivedDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateReceivedEnd", pnlReceivedDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateReconciled", pnlReconciledDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("dateReconciledEnd", pnlReconciledDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("partNum", txtAdvPartNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("partDesc", txtAdvPartDesc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    // The location group is registered through its inner combo, so the filter reads that combo
    // rather than the PPStringLocationGroupID wrapper.
    pnlReceivingPagedSearch.addFilterComponent(KeyConst.LOCATION_GROUP_ID, cboAdvLocGroup.getCombo(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("rmaNum", txtAdvRMANum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    pnlReceivingPagedSearch.addFilterComponent("name", txtAdvVendor, PnlPagedSearch.FILTER_TYPE_ADVANCED);
    // Both type combos are filled from one receiving list; only the quick one is given a starting
    // choice here, ALL.
    OrderTypeConst[] orderTypeList = OrderTypeConst.getReceivingList();
    cboAdvType.init(orderTypeList);
    cboType.init(orderTypeList);
    cboType.setSelectedID(OrderTypeConst.ALL.getId());
    // One converted status list feeds both lookup combos; the quick one starts on the item whose
    // text is "All Open", the same default btnLoadActionPerformed uses for the advanced status.
    ArrayList<ListItem> statusList = Util.convertToDefaultListItem(ReceiptStatusConst.getList());
    cboAdvStatus.setRefillData(statusList);
    cboStatus.setRefillData(statusList);
    cboStatus.setSelectedItemByText("All Open");
    cboAdvLocGroup.init(true, false);
    // Leaves the flag raised so later events on the quick fields run searches.
    activeSearch = true;
  }
  
  /**
   * Fills the advanced fields from the saved defaults, then copies the four shared ones into the
   * quick fields. It calls no search itself; any search comes only from listeners on the quick
   * fields reacting to the copy, since activeSearch is true here.
   */
  public void loadDefault() {
    // Order matters: the advanced fields must hold the loaded values before
    // updateBasicSearchFilters copies them.
    advDialog.btnLoadActionPerformed();
    updateBasicSearchFilters();
  }
  
  /**
   * Sets a lookup combo from saved text. Non-empty text selects the item with that text and writes
   * the same text into the combo; null or "" empties the text and sets the selected value to null,
   * leaving no choice. btnLoadActionPerformed passes "All Open" when no status key exists, so the
   * empty branch is reached only when an empty string was stored.
   */
  private void loadString(JLookupComboBox tool, String value) {
    if(value != null && value.length() > 0) {
      tool.setSelectedItemByText(value);
      tool.setText(value);
    }
    else {
      tool.setText("");
      tool.setSelectedValue(null);
    }
  }
  
  /**
   * Delegates to the paged grid; this getter, the two below and getReceivingInfo all read the
   * grid's current selection.
   */
  public int[] getSelectedIDs() {
    return pnlReceivingPagedSearch.getSelectedIDs();
  }
  
  public int getSelectedID() {
    return pnlReceivingPagedSearch.getSelectedID();
  }
  
  /**
   * Returns the order type of the selected row's receipt, not any other display text.
   */
  public String getSelectedText() {
    return pnlReceivingPagedSearch.getSelectedRowData().getReceipt().getOrderType();
  }
  
  /**
   * Joins order type and order number with a colon; for example, type "PO" and number "1042" give
   * "PO:1042".
   */
  public String getReceivingInfo() {
    ReceivingSearch receipt = pnlReceivingPagedSearch.getSelectedRowData().getReceipt();
    StringBuilder returnStr = new StringBuilder();
    returnStr.append(receipt.getOrderType());
    returnStr.append(":");
    returnStr.append(receipt.getOrderNum());
    return returnStr.toString();
  }
  
  /**
   * Gives callers direct access to the grid, the same object every search in this class runs
   * through.
   */
  public PnlPagedSearch getPagedSearchPanel() {
    return pnlReceivingPagedSearch;
  }
  
  /**
   * Runs a quick search on every type change; unlike the status, order-number and vendor handlers
   * it does not check activeSearch, so it searches even while that flag is false.
   */
  private void cboTypeStateChanged() {
    executeSearch();
  }
  
  /**
   * Copies the four quick values into the advanced fields first so the dialog opens showing the
   * current quick criteria; the other advanced fields keep whatever they held last.
   */
  private void btnAdvSearchActionPerformed() {
    txtAdvOrderNum.setText(txtOrderNum.getText());
    cboAdvType.setSelectedID(cboType.getSelectedID());
    cboAdvStatus.setSelectedID(cboStatus.getSelectedID());
    txtAdvVendor.setText(txtVendor.getText());
    // showDialog blocks here, because AdvDialog is always made modal, and returns only after OK,
    // Cancel or the window close has set the result.
    advDialog.setLocationRelativeTo(this);
    // On Cancel or close nothing is searched and the quick fields stay as they were, though the
    // advanced fields keep any edits for the next opening.
    if(advDialog.showDialog() != AdvDialog.CHOICE_OK) {
      return;
    }
    // The flag is lowered only around the copy-back, so the quick listeners do not start a quick
    // search with half-copied values; then the advanced search runs and the flag is raised again.
    activeSearch = false;
    updateBasicSearchFilters();
    executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
    activeSearch = true;
  }
  
  /**
   * Mirrors the four advanced fields that have quick twins into the quick strip; part number,
   * description, RMA number, location group and the dates have no quick field and are not copied.
   */
  private void updateBasicSearchFilters() {
    txtOrderNum.setText(txtAdvOrderNum.getText());
    cboType.setSelectedID(cboAdvType.getSelectedID());
    cboStatus.setSelectedID(cboAdvStatus.getSelectedID());
    txtVendor.setText(txtAdvVendor.getText());
  }
  
  /**
   * Forwards grid clicks to this panel's own mouse listeners through processMouseEvent, so code
   * listening on ReceivingSearchPanel sees clicks made on the results; the event's source stays
   * the grid.
   */
  private void pnlReceivingPagedSearchMouseClicked(MouseEvent evt) {
    processMouseEvent(evt);
  }
  
  /**
   * Shared by the status combo and the vendor field's Enter action; it searches only while
   * activeSearch is true.
   */
  private void cboStatusActionPerformed() {
    if(activeSearch) {
      executeSearch();
    }
  }
  
  private void txtOrderNumActionPerformed() {
    if(activeSearch) {
      executeSearch();
    }
  }

  private void btnSearchActionPerformed() {
    executeSearch();
  }

  /**
   * Runs with FILTER_TYPE_QUICK; within this class only the advanced button passes
   * FILTER_TYPE_ADVANCED.
   */
  public void executeSearch() {
    executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
  }
  
  /**
   * The grid's GUI settings are saved right after each search, whichever filter type it used.
   */
  public void executeSearch(int searchType) {
    pnlReceivingPagedSearch.executeSearch(searchType);
    pnlReceivingPagedSearch.saveGUISettings();
  }
  
  /**
   * Empties the grid and the quick order number, then reruns a quick search with the other quick
   * filters (type, status, vendor) left as they are.
   */
  public void clearData() {
    pnlReceivingPagedSearch.clearData();
    txtOrderNum.setText("");
    executeSearch();
  }
  
  /**
   * Modal dialog that shows pnlAdvSearch above a button bar and reports OK or Cancel through
   * result; it reads and writes the outer panel's advanced fields directly.
   */
  private class AdvDialog extends JDialog {
    /**
     * Choice codes returned by showDialog; result starts at CANCEL.
     */
    public static final int CHOICE_CANCEL = 1;
    public static final int CHOICE_OK = 0;
    /**
     * Each path that hides the dialog sets this first: OK, Cancel and the window-close handler, so
     * the value read after showing always reflects the latest close.
     */
    private int result = CHOICE_CANCEL;
    private JPanel panel;
    /**
     * Optional labels for OK then Cancel, in that order; null keeps the defaults.
     */
    private String[] buttonText;
    private FBSideToolbar tbrAdvItems;
    private FBSideToolbarButton btnLoad;
    private FBSideToolbarButton btnReset;
    private FBSideToolbarButton btnSave;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton okButton;
    private JPanel pnlBtnMain;
    /**
     * Re-adds the shared panel at CENTER and repacks on every call before showing, so the size
     * follows the panel's current preferred size. The result is read after setVisible(true)
     * returns, which for this modal dialog means after one of the hide paths has run.
     */
    public int showDialog() {
      final AdvDialog dialog = this;
      dialog.setTitle("Advanced Search");
      dialog.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
      // When given, index 0 labels OK and index 1 labels Cancel, so the array must hold at least
      // two entries.
      if (buttonText != null) {
        dialog.setOkButtonText(buttonText[0]);
        dialog.setCancelButtonText(buttonText[1]);
      }
      dialog.getContentPane().add(panel, BorderLayout.CENTER);
      dialog.pack();
      dialog.setVisible(true);
      return dialog.getResult();
    }
    /**
     * The owner is the parent frame from UtilGui. The default button is set after initComponents
     * because okButton does not exist before it; with it set, Enter in the dialog presses OK.
     */
    public AdvDialog(JPanel dialogPanel, boolean modal, String[] buttonText) {
      super(UtilGui.getParentFrame(), modal);
      panel = dialogPanel;
      this.buttonText = buttonText;
      initComponents();
      setLocationRelativeTo(UtilGui.getParentFrame());
      getRootPane().setDefaultButton(okButton);
    }
    public int getResult() {
      return result;
    }
    /**
     * Puts every advanced filter back to its empty or first value: texts cleared, location group
     * id -1, type and status on their first items, and each range set to the "All" name filter.
     * Only the widgets change; the saved defaults stay as they are until Save.
     */
    public void btnResetActionPerformed() {
      txtAdvOrderNum.setText("");
      txtAdvPartNum.setText("");
      txtAdvPartDesc.setText("");
      txtAdvVendor.setText("");
      txtAdvRMANum.setText("");
      cboAdvLocGroup.setSelectedID(-1);
      cboAdvType.setSelectedFirstItem();
      cboAdvStatus.setSelectedToFirstItem();
      pnlIssuedDateRange.setNameFilter("All");
      pnlScheduledDateRange.setNameFilter("All");
      pnlReceivedDateRange.setNameFilter("All");
      pnlReconciledDateRange.setNameFilter("All");
    }
    /**
     * Stores the advanced filters as display text under "Receiving:" keys and writes the
     * properties out. Some keys differ from the filter keys (vendor under "Vendor Name", location
     * group under LOCATION_GROUP rather than LOCATION_GROUP_ID), and btnLoadActionPerformed must
     * read exactly these. Date ranges are saved by their name filter, not by their from and to
     * dates.
     */
    public void btnSaveActionPerformed() {
      ClientProperties.setProperty("Receiving:" + KeyConst.ORDER_NUM, txtAdvOrderNum.getText());
      // The type is saved as the combo's text and read back with getConstant, so that text has to
      // match a constant name for it to load.
      ClientProperties.setProperty("Receiving:OrderType", cboAdvType.getText());
      ClientProperties.setProperty("Receiving:Receipt Status ID", cboAdvStatus.getText());
      // The location group is kept by the combo's text and restored with setSelectedByText.
      ClientProperties.setProperty("Receiving:" + KeyConst.LOCATION_GROUP, cboAdvLocGroup.getCombo().getText());
      ClientProperties.setProperty("Receiving:Vendor Name", txtAdvVendor.getText());
      ClientProperties.setProperty("Receiving:rmaNum", txtAdvRMANum.getText());
      ClientProperties.setProperty("Receiving:partNum", txtAdvPartNum.getText());
      ClientProperties.setProperty("Receiving:partDesc", txtAdvPartDesc.getText());
      ClientProperties.setProperty("Receiving:dateIssued", pnlIssuedDateRange.getNameFilter());
      ClientProperties.setProperty("Receiving:dateFulfillment", pnlScheduledDateRange.getNameFilter());
      ClientProperties.setProperty("Receiving:dateReceived", pnlReceivedDateRange.getNameFilter());
      ClientProperties.setProperty("Receiving:dateReconciled", pnlReconciledDateRange.getNameFilter());
      ClientProperties.saveProperties();
    }
    /**
     * Reverses btnSaveActionPerformed key for key, with defaults for missing keys: empty text for
     * the text fields, order type ALL, status "All Open", location group by POTypeConst.ALL's
     * name, and empty range names.
     */
    public void btnLoadActionPerformed() {
      txtAdvOrderNum.setText(ClientProperties.getProperty("Receiving:" + KeyConst.ORDER_NUM, ""));
      txtAdvPartNum.setText(ClientProperties.getProperty("Receiving:partNum", ""));
      txtAdvPartDesc.setText(ClientProperties.getProperty("Receiving:partDesc", ""));
      txtAdvVendor.setText(ClientProperties.getProperty("Receiving:Vendor Name", ""));
      txtAdvRMANum.setText(ClientProperties.getProperty("Receiving:rmaNum", ""));
      // When getConstant returns null for the stored name, the combo falls back to ALL, so it
      // always receives a valid id.
      String orderTypeName = ClientProperties.getProperty("Receiving:OrderType", OrderTypeConst.ALL.getName());
      OrderTypeConst orderTypeConst = OrderTypeConst.getConstant(orderTypeName);
      if (orderTypeConst != null){
        cboAdvType.setSelectedID(orderTypeConst.getId());
      } else {
        cboAdvType.setSelectedID(OrderTypeConst.ALL.getId());
      }
      // With no saved key the default is "All Open"; a stored empty string clears the combo
      // instead, through loadString.
      loadString(cboAdvStatus, ClientProperties.getProperty("Receiving:Receipt Status ID", "All Open"));
      cboAdvLocGroup.getCombo().setSelectedByText(ClientProperties.getProperty("Receiving:" + KeyConst.LOCATION_GROUP, POTypeConst.ALL.getName()));
      pnlIssuedDateRange.setNameFilter(ClientProperties.getProperty("Receiving:dateIssued", ""));
      pnlScheduledDateRange.setNameFilter(ClientProperties.getProperty("Receiving:dateFulfillment", ""));
      pnlReceivedDateRange.setNameFilter(ClientProperties.getProperty("Receiving:dateReceived", ""));
      pnlReconciledDateRange.setNameFilter(ClientProperties.getProperty("Receiving:dateReconciled", ""));
    }
    /**
     * Hides without disposing, so the same dialog and its field values are reused the next time it
     * opens.
     */
    private void cancelButtonActionPerformed() {
      result = CHOICE_CANCEL;
      setVisible(false);
    }
    /**
     * Closes with OK only when all four date ranges pass checkSearchParameters; otherwise an error
     * is shown and the dialog stays open with result unchanged.
     */
    private void okButtonActionPerformed() {
      if(checkSearchParameters()) {
        result = CHOICE_OK;
        setVisible(false);
      }
    }
    /**
     * Window-close path: counts as a cancel and also disposes the dialog; showDialog can still
     * show it again later, because making a disposed Swing window visible rebuilds it.
     */
    private void closeDialog() {
      result = CHOICE_CANCEL;
      setVisible(false);
      dispose();
    }
    public void setOkButtonText(String okButtonText) {
      okButton.setText(okButtonText);
    }
    public void setCancelButtonText(String cancelButtonText) {
      cancelButton.setText(cancelButtonText);
    }
    /**
     * Checks the issued, fulfillment, received and reconciled ranges in that order and reports
     * only the first invalid one, so the user gets one message per OK press.
     */
    private boolean checkSearchParameters() {
      if(!pnlIssuedDateRange.isDateRangeValid()) {
        UtilGui.showErrorMessageDialog("Issued From Date must be before Issued To Date.", "Invalid Date Range");
        return false;
      }
      if(!pnlScheduledDateRange.isDateRangeValid()) {
        UtilGui.showErrorMessageDialog("Fulfillment From Date must be before Fulfillment To Date.", "Invalid Date Range");
        return false;
      }
      if(!pnlReceivedDateRange.isDateRangeValid()) {
        UtilGui.showErrorMessageDialog("Received From Date must be before Received To Date.", "Invalid Date Range");
        return false;
      }
      if(!pnlReconciledDateRange.isDateRangeValid()) {
        UtilGui.showErrorMessageDialog("Reconciled From Date must be before Reconciled To Date.", "Invalid Date Range");
        return false;
      }
      return true;
    }
    /**
     * Builds the button bar, with a toolbar of Save, Reset and Load at the west and OK and Cancel
     * right-aligned at the east, and places it at SOUTH; the search panel itself goes in at CENTER
     * only in showDialog.
     */
    private void initComponents() {
      buttonPanel = new JPanel();
      pnlBtnMain = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();
      btnSave = new FBSideToolbarButton();
      btnReset = new FBSideToolbarButton();
      btnLoad = new FBSideToolbarButton();
      tbrAdvItems = new FBSideToolbar();
      // DISPOSE_ON_CLOSE works alongside the closing listener below, which marks the result as
      // cancelled.
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.setTitle("");
      // Forces modality whatever the constructor's modal argument was; showDialog depends on this
      // to block until the dialog is hidden.
      this.setModal(true);
      this.setResizable(false);
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          AdvDialog.this.closeDialog();
        }
      });
      buttonPanel.setLayout(new BorderLayout());
      buttonPanel.setBorder(BorderFactory.createEtchedBorder());
      pnlBtnMain.setLayout(new FlowLayout(FlowLayout.RIGHT));
      okButton.setText("OK");
      okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          AdvDialog.this.okButtonActionPerformed();
        }
      });
      pnlBtnMain.add(okButton);
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          AdvDialog.this.cancelButtonActionPerformed();
        }
      });
      pnlBtnMain.add(cancelButton);
      buttonPanel.add(pnlBtnMain, BorderLayout.EAST);
      tbrAdvItems.setFloatable(false);
      tbrAdvItems.setOrientation(JToolBar.HORIZONTAL);
      tbrAdvItems.setRollover(true);
      tbrAdvItems.setName("tbrAdvItems");
      btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
      btnSave.setToolTipText("Save Filters as Default Filters");
      btnSave.setPreferredSize(new java.awt.Dimension(25, 25));
      btnSave.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          AdvDialog.this.btnSaveActionPerformed();
        }
      });
       tbrAdvItems.add(btnSave);
      btnReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
      btnReset.setToolTipText("Reset all Filters");
      btnReset.setPreferredSize(new java.awt.Dimension(25, 25));
      btnReset.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          AdvDialog.this.btnResetActionPerformed();
        }
      });
       tbrAdvItems.add(btnReset);
      btnLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
      btnLoad.setToolTipText("Load Default Filters");
      btnLoad.setPreferredSize(new java.awt.Dimension(30, 25));
      btnLoad.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          AdvDialog.this.btnLoadActionPerformed();
        }
      });
       tbrAdvItems.add(btnLoad);
      buttonPanel.add(tbrAdvItems, BorderLayout.WEST);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      pack();
    }
  }
  
  /**
   * Builds the quick strip and its buttons at NORTH and the paged grid at CENTER; pnlAdvSearch is
   * built here but never added to this panel, only to AdvDialog.
   */
  private void initComponents() {
    pnlSearch = new JPanel();
    pnlCriteria = new JPanel();
    lblOrderNum = new JLabel();
    txtOrderNum = new FBTextField();
    cboStatus = new JLookupComboBox();
    lblStatus = new JLabel();
    lblType = new JLabel();
    cboType = new FBConstComboBox<>();
    lblVendor = new JLabel();
    txtVendor = new FBTextField();
    pnlButtons = new JPanel();
    hSpacer1 = new JPanel(null);
    btnSearch = new JButton();
    btnAdvSearch = new JButton();
    // Subclass that wraps each fetched ReceivingSearch in one row object, keeping the input order;
    // an empty list gives an empty row list.
    pnlReceivingPagedSearch = new PnlPagedSearch<ReceivingSearchRowData, ReceivingSearch>() {
      protected ArrayList<ReceivingSearchRowData> getRowData(ArrayList<ReceivingSearch> dataList) {
        ArrayList<ReceivingSearchRowData> list = new ArrayList<ReceivingSearchRowData>();
        for(ReceivingSearch data : dataList) {
          ReceivingSearchRowData row = new ReceivingSearchRowData(data);
          list.add(row);
        }
        return list;
      }
    };
    pnlAdvSearch = new JPanel();
    lblAdvOrderNum = new JLabel();
    txtAdvOrderNum = new FBTextField();
    lblAdvType = new JLabel();
    cboAdvType = new FBConstComboBox<>();
    lblAdvStatus = new JLabel();
    cboAdvStatus = new JLookupComboBox();
    lblAdvLocGroup = new JLabel();
    cboAdvLocGroup = new PPStringLocationGroupID();
    jLabel6 = new JLabel();
    lblAdvPartNum = new JLabel();
    txtAdvPartNum = new FBTextField();
    lblAdvPartDesc = new JLabel();
    txtAdvPartDesc = new FBTextField();
    lblAdvVendor = new JLabel();
    txtAdvVendor = new FBTextField();
    lblAdvRMANum = new JLabel();
    txtAdvRMANum = new FBTextField();
    lblAdvIssuedDate = new JLabel();
    pnlIssuedDateRange = new PPDateRange();
    lblAdvScheduledDate = new JLabel();
    pnlScheduledDateRange = new PPDateRange();
    lblAdvReceivedDate = new JLabel();
    pnlReceivedDateRange = new PPDateRange();
    lblAdvReconciledDate = new JLabel();
    pnlReconciledDateRange = new PPDateRange();
    pnlSpacer = new JPanel();

    setName("this"); // NOI18N
    setLayout(new BorderLayout());

    pnlSearch.setBorder(new EmptyBorder(5,5,5,5));
    pnlSearch.setName("pnlSearch"); // NOI18N
    pnlSearch.setLayout(new BorderLayout(5, 5));

    pnlCriteria.setName("pnlCriteria"); // NOI18N
    // Two columns of label and field over four rows; column 1 takes all spare width, and the extra
    // column and row with 0.0001 weight hold no components.
    pnlCriteria.setLayout(new GridBagLayout());
    ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0};
    ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
    ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
    ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0001};

    lblOrderNum.setText("Order Num:  "); // NOI18N
    lblOrderNum.setName("lblOrderNum"); // NOI18N
    pnlCriteria.add(lblOrderNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

    // Capped at 25 characters, the same as txtAdvOrderNum, so a value copied between the two
    // always fits.
    txtOrderNum.setMaxCharacters(25);
    txtOrderNum.setName("ReceivingSearchOrderNumtxt"); // NOI18N
    txtOrderNum.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtOrderNumActionPerformed();
      }
    });
    pnlCriteria.add(txtOrderNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

    cboStatus.setMaximumRowCount(10);
    cboStatus.setDefaultItemText("");
    cboStatus.setName("ReceivingSearchStatuscbo"); // NOI18N
    cboStatus.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cboStatusActionPerformed();
      }
    });
    pnlCriteria.add(cboStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

    lblStatus.setText("Status:  "); // NOI18N
    lblStatus.setName("lblStatus"); // NOI18N
    pnlCriteria.add(lblStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

    lblType.setText("Type:"); // NOI18N
    lblType.setName("lblType"); // NOI18N
    pnlCriteria.add(lblType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

    cboType.setName("ReceivingSearchTypecbo"); // NOI18N
    // A change listener rather than an action listener, so every state change of the type combo
    // runs a quick search.
    cboType.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        cboTypeStateChanged();
      }
    });
    pnlCriteria.add(cboType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

    lblVendor.setText("Vendor:"); // NOI18N
    lblVendor.setName("lblStatus"); // NOI18N
    pnlCriteria.add(lblVendor, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

    // The 41-character cap matches txtAdvVendor, so copies in both directions fit.
    txtVendor.setMaxCharacters(41);
    txtVendor.setName("ReceivingSearchStatuscbo"); // NOI18N
    // Enter in the vendor field reuses the status handler, so it too is suppressed while
    // activeSearch is false.
    txtVendor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cboStatusActionPerformed();
      }
    });
    pnlCriteria.add(txtVendor, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

    pnlButtons.setName("pnlButtons"); // NOI18N
    // Column 0 holds the spacer and has weight 1.0, taking all spare width and pushing Search and
    // Advanced Search to the right.
    pnlButtons.setLayout(new GridBagLayout());
    ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
    ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
    ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 0.0001};
    ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 0.0001};

    hSpacer1.setName("hSpacer1"); // NOI18N
    pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

    btnSearch.setMnemonic('r');
    btnSearch.setText("Search"); // NOI18N
    btnSearch.setToolTipText("Execute a search."); // NOI18N
    btnSearch.setMargin(new Insets(2, 4, 2, 4));
    btnSearch.setName("ReceivingSearchSearchbtn"); // NOI18N
    btnSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSearchActionPerformed();
      }
    });
    pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

    btnAdvSearch.setMnemonic('v');
    btnAdvSearch.setText("Advanced Search..."); // NOI18N
    btnAdvSearch.setToolTipText("Perform search with additional parameters."); // NOI18N
    btnAdvSearch.setMargin(new Insets(2, 4, 2, 4));
    btnAdvSearch.setName("ReceivingSearchAdvancedSearchbtn"); // NOI18N
    btnAdvSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdvSearchActionPerformed();
      }
    });
    pnlButtons.add(btnAdvSearch, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    pnlSearch.add(pnlButtons, BorderLayout.SOUTH);

    add(pnlSearch, BorderLayout.NORTH);

    pnlReceivingPagedSearch.setMinimumSize(new Dimension(150, 48));
    pnlReceivingPagedSearch.setName("pnlReceivingPagedSearch"); // NOI18N
    // Clicks on the grid are passed on to this panel's own mouse listeners.
    pnlReceivingPagedSearch.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        pnlReceivingPagedSearchMouseClicked(e);
      }
    });
    add(pnlReceivingPagedSearch, BorderLayout.CENTER);

    // Advanced form grid: columns 0-1 hold order number, type, status, location group and vendor;
    // columns 2-3 hold the part number and description group and the RMA number; rows 5-8 each put
    // one date range across columns 1-3.
    pnlAdvSearch.setName("pnlAdvSearch"); // NOI18N
    pnlAdvSearch.setLayout(new GridBagLayout());

    lblAdvOrderNum.setText("Order Num:"); // NOI18N
    lblAdvOrderNum.setName("lblAdvOrderNum"); // NOI18N
    pnlAdvSearch.add(lblAdvOrderNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));

    txtAdvOrderNum.setMaxCharacters(25);
    txtAdvOrderNum.setMinimumSize(new Dimension(121, 21));
    txtAdvOrderNum.setName("ReceivingSearchAdvOrderNumtxt"); // NOI18N
    txtAdvOrderNum.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(txtAdvOrderNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));

    lblAdvType.setText("Type:"); // NOI18N
    lblAdvType.setName("lblAdvType"); // NOI18N
    pnlAdvSearch.add(lblAdvType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    cboAdvType.setMinimumSize(new Dimension(121, 21));
    cboAdvType.setName("ReceivingSearchAdvTypecbo"); // NOI18N
    cboAdvType.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(cboAdvType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    lblAdvStatus.setText("Status:"); // NOI18N
    lblAdvStatus.setName("lblAdvStatus"); // NOI18N
    pnlAdvSearch.add(lblAdvStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    // The advanced status lookup uses "All Open" as its default item text, while the quick one
    // uses an empty default text.
    cboAdvStatus.setDefaultItemText("All Open");
    cboAdvStatus.setMinimumSize(new Dimension(121, 21));
    cboAdvStatus.setName("ReceivingSearchAdvStatuscbo"); // NOI18N
    cboAdvStatus.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(cboAdvStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    lblAdvLocGroup.setText("Location Group:"); // NOI18N
    lblAdvLocGroup.setName("lblAdvLocGroup"); // NOI18N
    pnlAdvSearch.add(lblAdvLocGroup, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    cboAdvLocGroup.setMinimumSize(new Dimension(121, 21));
    cboAdvLocGroup.setName("ReceivingSearchAdvLocGroupcbo"); // NOI18N
    cboAdvLocGroup.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(cboAdvLocGroup, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    // Heading over the part number and description fields, spanning columns 2 and 3.
    jLabel6.setText("Containing Part/Product");
    jLabel6.setName("jLabel6"); // NOI18N
    pnlAdvSearch.add(jLabel6, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 33, 0, 0), 0, 0));

    lblAdvPartNum.setText("Number:"); // NOI18N
    lblAdvPartNum.setName("lblAdvPartNum"); // NOI18N
    pnlAdvSearch.add(lblAdvPartNum, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 53, 0, 0), 0, 0));

    // Part number, description and RMA number have no quick twin, so their caps of 70, 252 and 25
    // characters apply only here.
    txtAdvPartNum.setMaxCharacters(70);
    txtAdvPartNum.setMinimumSize(new Dimension(121, 21));
    txtAdvPartNum.setName("ReceivingSearchAdvPartNumtxt"); // NOI18N
    txtAdvPartNum.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(txtAdvPartNum, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    lblAdvPartDesc.setText("Description:"); // NOI18N
    lblAdvPartDesc.setName("lblAdvPartDesc"); // NOI18N
    pnlAdvSearch.add(lblAdvPartDesc, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 53, 2, 0), 0, 0));

    txtAdvPartDesc.setMaxCharacters(252);
    txtAdvPartDesc.setMinimumSize(new Dimension(121, 21));
    txtAdvPartDesc.setName("ReceivingSearchAdvPartDesctxt"); // NOI18N
    txtAdvPartDesc.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(txtAdvPartDesc, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 0), 0, 0));

    lblAdvVendor.setText("Vendor:"); // NOI18N
    lblAdvVendor.setName("lblAdvLocGroup"); // NOI18N
    pnlAdvSearch.add(lblAdvVendor, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    txtAdvVendor.setMaxCharacters(41);
    txtAdvVendor.setMinimumSize(new Dimension(121, 21));
    txtAdvVendor.setName("ReceivingSearchAdvLocGroupcbo"); // NOI18N
    txtAdvVendor.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(txtAdvVendor, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    lblAdvRMANum.setText("RMA Num:"); // NOI18N
    lblAdvRMANum.setName("lblAdvRMANum"); // NOI18N
    pnlAdvSearch.add(lblAdvRMANum, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 33, 0, 0), 0, 0));

    txtAdvRMANum.setMaxCharacters(25);
    txtAdvRMANum.setMinimumSize(new Dimension(121, 21));
    txtAdvRMANum.setName("ReceivingSearchadvRMANumbertxt"); // NOI18N
    txtAdvRMANum.setPreferredSize(new Dimension(121, 21));
    pnlAdvSearch.add(txtAdvRMANum, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    lblAdvIssuedDate.setText("Issued Date:"); // NOI18N
    lblAdvIssuedDate.setName("lblAdvIssuedDate"); // NOI18N
    pnlAdvSearch.add(lblAdvIssuedDate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

    // Each range gets a fixed 525x30 size and spans columns 1-3, so all four line up one under
    // another.
    pnlIssuedDateRange.setMinimumSize(new Dimension(525, 30));
    pnlIssuedDateRange.setName("ReceivingSearchAdvIssuedDateRangepnl"); // NOI18N
    pnlIssuedDateRange.setPreferredSize(new Dimension(525, 30));
    pnlIssuedDateRange.setLayout(new FlowLayout());
    pnlAdvSearch.add(pnlIssuedDateRange, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));

    lblAdvScheduledDate.setText("Fulfillment Date:"); // NOI18N
    lblAdvScheduledDate.setName("lblAdvIssuedDate"); // NOI18N
    pnlAdvSearch.add(lblAdvScheduledDate, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    pnlScheduledDateRange.setMinimumSize(new Dimension(525, 30));
    pnlScheduledDateRange.setName("ReceivingSearchAdvIssuedDateRangepnl"); // NOI18N
    pnlScheduledDateRange.setPreferredSize(new Dimension(525, 30));
    pnlScheduledDateRange.setLayout(new FlowLayout());
    pnlAdvSearch.add(pnlScheduledDateRange, new GridBagConstraints(1, 6, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    lblAdvReceivedDate.setText("Received Date:"); // NOI18N
    lblAdvReceivedDate.setName("lblAdvReceivedDate"); // NOI18N
    pnlAdvSearch.add(lblAdvReceivedDate, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    pnlReceivedDateRange.setMinimumSize(new Dimension(525, 30));
    pnlReceivedDateRange.setName("ReceivingSearchAdvReceivedDateRangepnl"); // NOI18N
    pnlReceivedDateRange.setPreferredSize(new Dimension(525, 30));
    pnlReceivedDateRange.setLayout(new FlowLayout());
    pnlAdvSearch.add(pnlReceivedDateRange, new GridBagConstraints(1, 7, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    lblAdvReconciledDate.setText("Reconciled Date:"); // NOI18N
    lblAdvReconciledDate.setName("lblAdvReconciledDate"); // NOI18N
    pnlAdvSearch.add(lblAdvReconciledDate, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

    pnlReconciledDateRange.setMinimumSize(new Dimension(525, 30));
    pnlReconciledDateRange.setName("ReceivingSearchAdvReconciledDateRangepnl"); // NOI18N
    pnlReconciledDateRange.setPreferredSize(new Dimension(525, 30));
    pnlReconciledDateRange.setLayout(new FlowLayout());
    pnlAdvSearch.add(pnlReconciledDateRange, new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    pnlSpacer.setName("pnlSpacer"); // NOI18N
    pnlSpacer.setLayout(new FlowLayout());

    // Spacer in the last row and column with weight 1.0 both ways; it takes all extra space,
    // keeping the form at the top left when the panel is larger than its preferred size.
    pnlAdvSearch.add(pnlSpacer, new GridBagConstraints(3, 9, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }


  // Variables declaration
  private JButton btnAdvSearch;
  /**
   * Quick and advanced widgets come in pairs (txtOrderNum and txtAdvOrderNum, cboType and
   * cboAdvType, cboStatus and cboAdvStatus, txtVendor and txtAdvVendor), kept in step by
   * btnAdvSearchActionPerformed and updateBasicSearchFilters.
   */
  private JButton btnSearch;
  private PPStringLocationGroupID cboAdvLocGroup;
  private JLookupComboBox cboAdvStatus;
  private FBConstComboBox<OrderTypeConst> cboAdvType;
  private JLookupComboBox cboStatus;
  private FBConstComboBox<OrderTypeConst> cboType;
  private JPanel hSpacer1;
  private JLabel jLabel6;
  private JLabel lblAdvIssuedDate;
  private JLabel lblAdvLocGroup;
  private JLabel lblAdvOrderNum;
  private JLabel lblAdvPartDesc;
  private JLabel lblAdvPartNum;
  private JLabel lblAdvReceivedDate;
  private JLabel lblAdvReconciledDate;
  private JLabel lblAdvRMANum;
  private JLabel lblAdvScheduledDate;
  private JLabel lblAdvStatus;
  private JLabel lblAdvType;
  private JLabel lblOrderNum;
  private JLabel lblStatus;
  private JLabel lblType;
  private JPanel pnlAdvSearch;
  private JPanel pnlButtons;
  private JPanel pnlCriteria;
  private PPDateRange pnlIssuedDateRange;
  private PPDateRange pnlReceivedDateRange;
  private PPDateRange pnlReconciledDateRange;
  /**
   * The grid every search runs through, typed to the receipt records it fetches and the row
   * wrappers it shows.
   */
  private PnlPagedSearch<ReceivingSearchRowData, ReceivingSearch> pnlReceivingPagedSearch;
  private PPDateRange pnlScheduledDateRange;
  private JPanel pnlSearch;
  private JPanel pnlSpacer;
  private FBTextField txtAdvOrderNum;
  private FBTextField txtAdvPartDesc;
  private FBTextField txtAdvPartNum;
  private FBTextField txtAdvRMANum;
  private FBTextField txtOrderNum;
  private JLabel lblAdvVendor;
  private FBTextField txtVendor;
  private FBTextField txtAdvVendor;
  private JLabel lblVendor;
  // End of variables declaration

}
