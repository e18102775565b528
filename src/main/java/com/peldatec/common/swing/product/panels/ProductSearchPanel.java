/*
 * Builds a product search screen: four quick-search text fields with Search and Advanced Search
 * buttons above a paged results table, an inventory stats panel below the table, and a modal
 * advanced-search dialog with General and Custom tabs. The constructor creates every widget
 * through initComponents, and init must then be called with an EVEManager to set up the paged
 * table and register each quick and advanced input as a named filter. The product number,
 * description, part number and customer part number texts are copied between the quick fields and
 * their dialog counterparts when the dialog opens and when its Search runs, so both views show the
 * same criteria. A single click or an Up or Down key in the table refreshes the stats panel with
 * the selected product, and an Alt-click fetches that product's thumbnail from the server. A
 * customer id above zero switches every result row to a type that also carries the customer part
 * number.
 */
package com.peldatec.common.swing.product.panels;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.product.data.ProductSearchCustomerPartRowData;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.TableConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * As a JPanel it is placed like any other component; its own key and mouse listeners also receive
 * events that the handlers below forward from the results panel through processKeyEvent and
 * processMouseEvent.
 */
public class ProductSearchPanel extends JPanel {


   /**
    * Stored by init and read only by the Alt-click image request, so that request depends on init
    * having run first.
    */
   private EVEManager eveManager;
   /**
    * True only when the constructor gets a customer id greater than zero: 42 gives true, while
    * null, 0 or -1 give false. It is set once, and setCustomerId does not recompute it.
    */
   private boolean showCustomerPartNum;
   /**
    * Created in the constructor and added to inventoryPanel, which sits at the bottom of this
    * panel. It is pointed at the selected product id on each single left click and each Up or Down
    * key release in the table.
    */
   private InventoryStatsPanel inventoryStatsPanel;
   /**
    * init passes this as the KeyConst.CUSTOMER_ID filter value for both quick and advanced
    * searches, and getRowData hands it to each customer-part row it builds.
    */
   private Integer customerId;

   /**
    * Delegates with a null customer id, which leaves showCustomerPartNum false, so the table
    * builds plain ProductSearchRowData rows.
    */
   public ProductSearchPanel() {
      this((Integer)null);
   }

    /**
     * initComponents must run before the rest of this body. tbrAdvItems, dlgAdvSearch,
     * inventoryPanel and customFieldPanel are all null until that method creates them.
     */
    public ProductSearchPanel(Integer customerId) {
        this.customerId = customerId;
        showCustomerPartNum = customerId != null && customerId > 0;
        initComponents();
        // The dialog's save, reset and load toolbar is built in initComponents but hidden here, so
        // none of its three buttons appear.
        tbrAdvItems.setVisible(false);
        // The dialog takes the parent frame's icon only when UtilGui reports a parent frame;
        // otherwise it keeps the Swing default icon.
        if (UtilGui.getParentFrame() != null)
           dlgAdvSearch.setIconImage(UtilGui.getParentFrame().getIconImage());
        // Makes btnAdvSearch the dialog's default button, so Enter inside the dialog runs
        // btnAdvSearchActionPerformed unless the focused component handles Enter itself.
        dlgAdvSearch.getRootPane().setDefaultButton(btnAdvSearch);
        inventoryStatsPanel = new InventoryStatsPanel();
        inventoryPanel.add(inventoryStatsPanel);
        customFieldPanel.useInAdvancedSearch();
    }

    /**
     * Must be called once after construction and before any search. It sets up the paged table and
     * its filters, prepares the custom-field and stats panels, and stores eveManager for the image
     * request.
     */
    public void init(EVEManager eveManager) {
        this.eveManager = eveManager;
        // The table settings are chosen with the same showCustomerPartNum flag that getRowData
        // uses to pick the row type, so the columns set up here go with the rows built for each
        // result.
        pnlProductPagedSearch.init(ProductSearchCustomerPartRowData.getSettings(showCustomerPartNum), eveManager
                , "num", "Product", "getProductList", "Product", "List");

        customFieldPanel.init(null, RecordTypeConst.PRODUCT, eveManager, null);

        
        // The four quick fields are registered under display names. The same names "Product
        // Number", "Product Description" and "Part Number" are registered again below with
        // FILTER_TYPE_ADVANCED for the matching dialog fields.
        pnlProductPagedSearch.addFilterComponent("Product Number", srchProdNumTextField);
        pnlProductPagedSearch.addFilterComponent("Part Number", srchPartNumTextField);
        pnlProductPagedSearch.addFilterComponent("Product Description", srchProdDescTextField);
        pnlProductPagedSearch.addFilterComponent(KeyConst.CUSTOMER_PART, srchCustomerPartNumTextField);
        pnlProductPagedSearch.addFilterComponent("Product Number", advSearchNumEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("Product Details", advSearchDetails, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("Product Description", advSearchDescEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("productUPC", advSearchUpc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent(KeyConst.SKU, advSearchSku, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent(KeyConst.CUSTOMER_PART, advSearchCustomerPartNumber, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The three product-type radio buttons and the three active-state radio buttons are
        // registered as six separate advanced filters. The ButtonGroups made at the end of
        // initComponents let only one button of each set be selected at a time.
        pnlProductPagedSearch.addFilterComponent("typeShowAll", rbnTypeShowAll, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("typeProductOnly", rbnTypeProductOnly, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("typeKitOnly", rbnTypeKitOnly, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("Show Active", showActiveRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("Show Inactive", showInactiveRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("Show All", showAllRadioButton, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // These are the part-association fields from the dialog's lower section. advSearchPNumEdit
        // also mirrors the quick Part Number field through filterButtonActionPerformed and
        // btnAdvSearchActionPerformed.
        pnlProductPagedSearch.addFilterComponent("Part Number", advSearchPNumEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("Part Description", advSearchPDescEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("partUPC", advSearchPUpc, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("vendorNum", advSearchPVendorNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        pnlProductPagedSearch.addFilterComponent("vendorName", advSearchVendorNameEdit, PnlPagedSearch.FILTER_TYPE_ADVANCED);
        // The customer id held at this moment is registered for both filter types. A later
        // setCustomerId only changes the field and does not register the new value.
        pnlProductPagedSearch.addFilter(KeyConst.CUSTOMER_ID, customerId);
        pnlProductPagedSearch.addFilter(KeyConst.CUSTOMER_ID, customerId, PnlPagedSearch.FILTER_TYPE_ADVANCED);

        // The stats panel gets the manager here, before any click or arrow key can send it a
        // selected id.
        inventoryStatsPanel.init(eveManager);
        // This listener is attached to the table itself, not to the paged panel, so arrow-key
        // moves inside the table refresh the stats.
        pnlProductPagedSearch.getTable().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // On keyReleased the selection has already moved, so the stats panel reads the new
                // row.
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    updateInventoryStatsPanel();
                }
            }
        });
        // makeBigger runs only when the manager and its base frame exist and
        // Client.isObjectSalesPoint accepts that frame. Every other screen keeps the sizes set in
        // initComponents.
        if (eveManager != null && eveManager.getbaseFrame() != null && Client.isObjectSalesPoint(eveManager.getbaseFrame())) {
           makeBigger();
        }
    }

    /**
     * Changes the id that later getRowData calls give to customer-part rows. showCustomerPartNum
     * and the filters registered in init keep the values they already had.
     */
    public void setCustomerId(Integer customerId) {
         this.customerId = customerId;
    }


    public Integer getCustomerId() {
      return customerId;
   }

   /**
    * Returns the live field itself, not its text, so a caller can read or change what the panel
    * shows. The getters below work the same way.
    */
   public JTextField getSrchCustomerPartNumTextField() {
      return srchCustomerPartNumTextField;
   }

   public JTextField getAdvSearchCustomerPartNumber() {
      return advSearchCustomerPartNumber;
   }

   public JLabel getSrchCustomerPartNumLabel() {
      return srchCustomerPartNumLabel;
   }

   public JLabel getLblAdvCustomerPartNum() {
      return lblAdvCustomerPartNum;
   }

   public JTextField getSrchPartNumTextField() {
      return srchPartNumTextField;
   }

   public JTextField getSrchProdDescTextField() {
      return srchProdDescTextField;
   }

   public JTextField getSrchProdNumTextField() {
      return srchProdNumTextField;
   }

   public JTextField getAdvSearchNumEdit() {
      return advSearchNumEdit;
   }

   public JTextField getAdvSearchDescEdit() {
      return advSearchDescEdit;
   }

   public JTextField getAdvSearchDetails() {
      return advSearchDetails;
   }

   public JLabel getSrchProdNumLabel() {
      return srchProdNumLabel;
   }

   public JLabel getSrchProdDescLabel() {
      return srchProdDescLabel;
   }

   public JLabel getSrchPartNumLabel() {
      return srchPartNumLabel;
   }

   /**
    * Enlarges the quick-search area for the Sales Point case in init. It calls the paged table's
    * own makeBigger, sets 16-point Tahoma and a 32-pixel height on the four quick fields, and sets
    * 15-point Tahoma on their labels.
    */
   private void makeBigger() {
      pnlProductPagedSearch.makeBigger();
      Font bigFont = new Font("Tahoma", Font.PLAIN, 16);
      getSrchPartNumTextField().setFont(bigFont);
      // The width comes from getWidth at this moment, so only the 32-pixel height is really being
      // chosen. Preferred, minimum and maximum size all get the same value, and the fill and
      // column weight in pnlCriteria still let GridBagLayout stretch the field across the column.
      Dimension bigSize = new Dimension(getSrchPartNumTextField().getWidth(), 32);
      getSrchPartNumTextField().setPreferredSize(bigSize);
      getSrchPartNumTextField().setMaximumSize(bigSize);
      getSrchPartNumTextField().setMinimumSize(bigSize);

      getSrchProdDescTextField().setFont(bigFont);
      bigSize = new Dimension(getSrchProdDescTextField().getWidth(), 32);
      getSrchProdDescTextField().setPreferredSize(bigSize);
      getSrchProdDescTextField().setMaximumSize(bigSize);
      getSrchProdDescTextField().setMinimumSize(bigSize);

      getSrchProdNumTextField().setFont(bigFont);
      bigSize = new Dimension(getSrchProdNumTextField().getWidth(), 32);
      getSrchProdNumTextField().setPreferredSize(bigSize);
      getSrchProdNumTextField().setMaximumSize(bigSize);
      getSrchProdNumTextField().setMinimumSize(bigSize);

      getSrchCustomerPartNumTextField().setFont(bigFont);
      bigSize = new Dimension(getSrchCustomerPartNumTextField().getWidth(), 32);
      getSrchCustomerPartNumTextField().setPreferredSize(bigSize);
      getSrchCustomerPartNumTextField().setMaximumSize(bigSize);
      getSrchCustomerPartNumTextField().setMinimumSize(bigSize);


      // The labels get a font one point smaller than the fields beside them.
      bigFont =  new Font("Tahoma", Font.PLAIN, 15);
      getSrchProdNumLabel().setFont(bigFont);
      getSrchProdDescLabel().setFont(bigFont);
      getSrchPartNumLabel().setFont(bigFont);
      getSrchCustomerPartNumLabel().setFont(bigFont);
   }
    /**
     * Delegates to the paged panel. getSelectedIds below returns the ids of all selected rows for
     * callers that allow multiple selection.
     */
    public int getSelectedID()  {
        return pnlProductPagedSearch.getSelectedID();
    }

   public int[] getSelectedIds()  {
      return pnlProductPagedSearch.getSelectedIDs();
   }

    public void setSelectedID(int id) {
       pnlProductPagedSearch.setSelectedID(id);
    }

    /**
     * Reads the product number from the ProductSearchImpl of the row that getSelectedRowData
     * returns, so the result depends on a row being selected.
     */
    public String getSelectedText() {
       return pnlProductPagedSearch.getSelectedRowData().getProduct().getProductNum();
    }
    /**
     * Returns the row objects for every selected row, built by getRowData, so each entry may be a
     * ProductSearchCustomerPartRowData when a customer id was given.
     */
    public ArrayList<ProductSearchRowData> getSelectedData() {
        return pnlProductPagedSearch.getSelectedRowsData();
    }
    public PnlPagedSearch<ProductSearchRowData, ProductSearchImpl> getPagedSearchPanel() {
        return pnlProductPagedSearch;
    }

    /**
     * Forwards a key typed on the paged panel to the key listeners registered on this outer panel
     * through Component.processKeyEvent.
     */
    private void pnlProductPagedSearchKeyTyped(final KeyEvent evt) {
        processKeyEvent(evt);
    }


    /**
     * Seeds the dialog with the current quick-search text before showing it. Typing ABC in the
     * quick Product Number field and then opening the dialog shows ABC in its Number field.
     * Advanced-only fields such as SKU or UPC are not touched.
     */
    private void filterButtonActionPerformed() {
        getAdvSearchNumEdit().setText(getSrchProdNumTextField().getText());
        getAdvSearchDescEdit().setText(getSrchProdDescTextField().getText());
        getAdvSearchCustomerPartNumber().setText(getSrchCustomerPartNumTextField().getText());
        advSearchPNumEdit.setText(getSrchPartNumTextField().getText());

        // The dialog is re-centered on this panel at every opening. Because the dialog is
        // application modal, setVisible(true) does not return until Search or Cancel hides it.
        dlgAdvSearch.setLocationRelativeTo(this);
        dlgAdvSearch.setVisible(true);
    }


    public InventoryStatsPanel getInventoryStatsPanel() {
        return inventoryStatsPanel;
    }

    /**
     * Handles single left clicks here. Any other click, such as a double click or a right click,
     * is passed through processMouseEvent to the mouse listeners registered on this outer panel.
     */
    private void pnlProductPagedSearchMouseClicked(final java.awt.event.MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 1) {
            // The stats refresh comes before the Alt check, so the stats panel follows the
            // selection whether or not Alt is held.
            updateInventoryStatsPanel();
            // The image request needs Alt held and at least one selected row. When several rows
            // are selected, getSelectedRowData decides which product's image is fetched.
            if (evt.isAltDown() && pnlProductPagedSearch.getSelectedIDs().length > 0) {
                ProductSearchImpl productSearch = pnlProductPagedSearch.getSelectedRowData().getProduct();
                try {
                    // Builds an image request that names the product table and the row's record
                    // id. sendAndWait returns the response that the thumbnail and its size are
                    // read from.
                    EVEvent event = eveManager.createRequest("Image", "getImage", "ProductSearch", "GetImageFromServer");
                    event.add("tableName", TableConst.PRODUCT.getName());
                    event.add("recordID", productSearch.getId());
                    EVEvent response = eveManager.sendAndWait(event);
                    byte[] thumb = response.getEncodedBytes("thumbnail");
                    // When the response has no thumbnail, no dialog appears and nothing is
                    // reported.
                    if (thumb != null) {
                        int width = response.getInt("tWidth");
                        int height = response.getInt("tHeight");
                        // The decoded thumbnail is scaled to the tWidth and tHeight from the
                        // response. It is shown with a title built from "Product: ", the product
                        // number, " - " and the description.
                        ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
                        UtilGui.showImageMessageDialog(image,"Product: " +  productSearch.getProductNum() + " - " +  productSearch.getProductDesc());
                    }

                } catch (IOException e) {
                    // Any IOException raised in the try block becomes an error dialog with the
                    // exception message. The stats panel has already been refreshed by then.
                    UtilGui.showErrorMessageDialog("Unable to load the product image: " + e.getMessage(), "Product Image");
                }
            }
        } else {
            processMouseEvent(evt);
        }
    }

    /**
     * Passes the paged panel's current selected id straight to the stats panel without checking
     * it, so whatever getSelectedID returns when nothing is selected is passed along too.
     */
    private void updateInventoryStatsPanel() {
        int  selectedID = pnlProductPagedSearch.getSelectedID();
        inventoryStatsPanel.setSelectedID(selectedID);
    }

    /**
     * Enter in any of the four quick fields fires that field's ActionListener. Each of these
     * handlers runs the same quick search as the Search button.
     */
    private void srchPartNumTextFieldActionPerformed() {
        searchButtonActionPerformed();
    }

    private void srchProdDescTextFieldActionPerformed() {
        searchButtonActionPerformed();
    }

    private void srchProdNumTextFieldActionPerformed() {
        searchButtonActionPerformed();
    }

   private void srchCustomerPartNumTextFieldActionPerformed() {
      searchButtonActionPerformed();
   }

    /**
     * Runs the search with the quick filter type, which the four quick fields were registered
     * under in init.
     */
    private void searchButtonActionPerformed() {
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }

    /**
     * Runs the paged panel's search without naming a filter type, then saves the GUI settings.
     * clearData uses this form.
     */
    public void executeSearch() {
        pnlProductPagedSearch.executeSearch();
        pnlProductPagedSearch.saveGUISettings();
    }

   /**
    * Like the form without a type, this saves the GUI settings right after every search it runs,
    * quick or advanced.
    */
   public void executeSearch(final int type) {
      pnlProductPagedSearch.executeSearch(type);
      pnlProductPagedSearch.saveGUISettings();
   }

   /**
    * Empties the table and the four quick fields, then searches again. The dialog's text fields,
    * radio buttons and custom fields keep their values.
    */
   public void clearData() {
      getPagedSearchPanel().clearData();
      getSrchProdNumTextField().setText("");
      getSrchProdDescTextField().setText("");
      getSrchPartNumTextField().setText("");
      getSrchCustomerPartNumTextField().setText("");
      executeSearch();
   }

    private void btnAdvSaveActionPerformed() {

    }

    private void btnAdvResetActionPerformed() {

    }
    private void btnAdvLoadActionPerformed() {

    }


    /**
     * Copies the dialog text back into the four quick fields so both views agree after the search.
     * Number XYZ in the dialog leaves XYZ in the quick Product Number field.
     */
    private void btnAdvSearchActionPerformed() {
        getSrchProdNumTextField().setText(getAdvSearchNumEdit().getText());
        getSrchProdDescTextField().setText(getAdvSearchDescEdit().getText());
        getSrchCustomerPartNumTextField().setText(getAdvSearchCustomerPartNumber().getText());
        getSrchPartNumTextField().setText(advSearchPNumEdit.getText());
        // Custom field values are read again at each dialog search, because customFieldPanel is
        // not among the components registered as filters in init.
        pnlProductPagedSearch.addFilter(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData(), PnlPagedSearch.FILTER_TYPE_ADVANCED);

        
        // The search runs before the dialog is hidden. Hiding it then lets the modal setVisible
        // call in filterButtonActionPerformed return.
        executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
        dlgAdvSearch.setVisible(false);
    }

    /**
     * Cancel only hides the dialog and leaves the quick fields unchanged. Advanced-only fields
     * such as SKU keep their text for the next opening, while the four mirrored fields are
     * overwritten from the quick fields at that point.
     */
    private void btnAdvCancelActionPerformed() {
        dlgAdvSearch.setVisible(false);
    }


    /**
     * Creates every widget, lays out the quick-search area, results table and stats area in this
     * panel, and builds the advanced dialog with its two tabs and buttons.
     */
    private void initComponents() {
        searchPanel = new JPanel();
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        srchProdNumLabel = new JLabel();
        srchProdDescLabel = new JLabel();
        srchPartNumLabel = new JLabel();
        srchPartNumTextField = new FBTextField();
        srchProdDescTextField = new FBTextField();
        srchProdNumTextField = new FBTextField();
        srchCustomerPartNumLabel = new JLabel();
        srchCustomerPartNumTextField = new FBTextField();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        searchButton = new JButton();
        filterButton = new JButton();
        // The anonymous subclass supplies getRowData, which turns each ProductSearchImpl result
        // into a table row. showCustomerPartNum and customerId are read each time results are
        // converted, not when the panel is built.
        pnlProductPagedSearch = new PnlPagedSearch<ProductSearchRowData, ProductSearchImpl>() {
            protected ArrayList<ProductSearchRowData> getRowData(final ArrayList<ProductSearchImpl> dataList) {
                final ArrayList<ProductSearchRowData> list = new ArrayList<ProductSearchRowData>();
                for (final ProductSearchImpl data : dataList) {
                    // With customer id 42, each result becomes a ProductSearchCustomerPartRowData
                    // carrying 42. With no customer id, each result becomes a plain
                    // ProductSearchRowData.
                    if (showCustomerPartNum)
                       list.add(new ProductSearchCustomerPartRowData(data, customerId, showCustomerPartNum));
                    else
                       list.add(new ProductSearchRowData(data));
                }
                return list;
            }
        };
        inventoryPanel = new JPanel();
        // Created without an owner. filterButtonActionPerformed places it next to this panel each
        // time it opens.
        dlgAdvSearch = new JDialog();
        advSearchPanel = new JPanel();
        jTabbedPane1 = new FBTabbedPane();
        productPanel = new JPanel();
        lblAdvNum = new JLabel();
        advSearchNumEdit = new FBTextField();
        lblAdvDesc = new JLabel();
        advSearchDescEdit = new FBTextField();
        lblAdvDetails = new JLabel();
        advSearchDetails = new FBTextField();
        JLabel lblAdvUpc = new JLabel();
        advSearchUpc = new FBTextField();
        JLabel lblAdvSKu = new JLabel();
        advSearchSku = new FBTextField();
        lblAdvCustomerPartNum = new JLabel();
        advSearchCustomerPartNumber = new FBTextField();
        pnlKits = new IconTitleBorderPanel();
        rbnTypeProductOnly = new JRadioButton();
        rbnTypeKitOnly = new JRadioButton();
        rbnTypeShowAll = new JRadioButton();
        showPanel = new IconTitleBorderPanel();
        showAllRadioButton = new JRadioButton();
        showActiveRadioButton = new JRadioButton();
        showInactiveRadioButton = new JRadioButton();
        partPanel = new IconTitleBorderPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabelVendorNum = new JLabel();
        advSearchPNumEdit = new FBTextField();
        advSearchPDescEdit = new FBTextField();
        JLabel jLabel7 = new JLabel();
        advSearchPUpc = new FBTextField();
        advSearchPVendorNum = new FBTextField();
        jLabel6 = new JLabel();
        advSearchVendorNameEdit = new FBTextField();
        customFieldPanel = new PnlCustomFields();
        tbrAdvItems = new FBSideToolbar();
        btnAdvSave = new FBSideToolbarButton();
      btnAdvReset = new FBSideToolbarButton();
      btnAdvLoad = new FBSideToolbarButton();
        pnlAdvButtons = new JPanel();
        btnAdvSearch = new JButton();
        btnAdvCancel = new JButton();

        setName("this");
        // Leaves 5-pixel gaps between the search area in the center and the inventory panel in the
        // south.
        setLayout(new BorderLayout(5, 5));

        searchPanel.setName("searchPanel");
        searchPanel.setLayout(new BorderLayout());

        pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlSearch.setName("pnlSearch");
        pnlSearch.setLayout(new BorderLayout(5, 5));

        pnlCriteria.setName("pnlCriteria");
        // Column 1 gets all extra width (weights 0 and 1), so the text fields stretch while the
        // labels keep their preferred width. The fifth row, weighted 0.0001, takes any leftover
        // height so the four criteria rows stay together at the top.
        pnlCriteria.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0};
        ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

        srchProdNumLabel.setText("Product Number:");
        srchProdNumLabel.setName("srchProdNumLabel");
        pnlCriteria.add(srchProdNumLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

        srchProdDescLabel.setText("Product Description:");
        srchProdDescLabel.setName("srchProdDescLabel");
        pnlCriteria.add(srchProdDescLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

        srchPartNumLabel.setText("Part Number:");
        srchPartNumLabel.setName("srchPartNumLabel");
        pnlCriteria.add(srchPartNumLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

        // Product and part number fields are capped at 70 characters and description fields at
        // 252. Each matching dialog field uses the same cap, so text copied between the two views
        // never meets a smaller limit.
        srchPartNumTextField.setMaxCharacters(70);
        srchPartNumTextField.setToolTipText("Part number to search for.");
        srchPartNumTextField.setName("ProductSearchPartNumbertxt");
        srchPartNumTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                srchPartNumTextFieldActionPerformed();
            }
        });
        // Placement comes from the grid row in each constraint, not from the order of the add
        // calls. Number is row 0, description row 1, part number row 2 and customer part number
        // row 3.
        pnlCriteria.add(srchPartNumTextField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

        srchProdDescTextField.setMaxCharacters(252);
        srchProdDescTextField.setToolTipText("Product description to search for.");
        srchProdDescTextField.setName("ProductSearchProdDescriptiontxt");
        srchProdDescTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                srchProdDescTextFieldActionPerformed();
            }
        });
        pnlCriteria.add(srchProdDescTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

        srchProdNumTextField.setMaxCharacters(70);
        srchProdNumTextField.setToolTipText("Product number to search for.");
        srchProdNumTextField.setName("ProductSearchProdNumbertxt");
        srchProdNumTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                srchProdNumTextFieldActionPerformed();
            }
        });
        pnlCriteria.add(srchProdNumTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

      srchCustomerPartNumLabel.setText("Customer Part Number:");
      srchCustomerPartNumLabel.setName("srchCustomerPartNumLabel");
      // The last row uses a zero bottom inset, unlike the 2-pixel gap under the rows above it.
      pnlCriteria.add(srchCustomerPartNumLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

      srchCustomerPartNumTextField.setMaxCharacters(70);
      srchCustomerPartNumTextField.setToolTipText("Customer part number to search for.");
      srchCustomerPartNumTextField.setName("ProductSearchPartNumbertxt");
      srchCustomerPartNumTextField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            srchCustomerPartNumTextFieldActionPerformed();
         }
      });
      pnlCriteria.add(srchCustomerPartNumTextField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

        pnlButtons.setName("pnlButtons");
        // Column 0, weighted 1.0, holds the empty hSpacer1 and takes all extra width, which pushes
        // Search and Advanced Search to the right edge.
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        hSpacer1.setName("hSpacer1");
        pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        searchButton.setMnemonic('r');
        searchButton.setText("Search");
        searchButton.setToolTipText("Execute a search for Products.");
        searchButton.setMargin(new Insets(2, 4, 2, 4));
        searchButton.setName("ProductSearchSearchbtn");
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchButtonActionPerformed();
            }
        });
        pnlButtons.add(searchButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        filterButton.setMnemonic('v');
        filterButton.setText("Advanced Search...");
        filterButton.setToolTipText("Perform search with additional parameters.");
        filterButton.setMargin(new Insets(2, 4, 2, 4));
        filterButton.setName("ProductSearchAdvSearchbtn");
        filterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                filterButtonActionPerformed();
            }
        });
        pnlButtons.add(filterButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlSearch.add(pnlButtons, BorderLayout.SOUTH);

        searchPanel.add(pnlSearch, BorderLayout.NORTH);

      // Keeps the results area from shrinking below 150 by 48 pixels when the window gets small.
      pnlProductPagedSearch.setMinimumSize(new Dimension(150, 48));
      pnlProductPagedSearch.setName("pnlProductPagedSearch");
      // These key and mouse listeners sit on the paged panel itself, while the arrow-key listener
      // added in init sits on its table.
      pnlProductPagedSearch.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent e) {
            pnlProductPagedSearchKeyTyped(e);
         }
      });

      pnlProductPagedSearch.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                pnlProductPagedSearchMouseClicked(e);
            }
        });

      // The results fill the center of searchPanel, under the criteria and buttons placed north of
      // it.
      searchPanel.add(pnlProductPagedSearch, BorderLayout.CENTER);

      add(searchPanel, BorderLayout.CENTER);

      inventoryPanel.setName("inventoryPanel");
        inventoryPanel.setLayout(new BorderLayout());
        // The south slot holds the stats panel that the constructor adds after initComponents
        // returns.
        add(inventoryPanel, BorderLayout.SOUTH);

        dlgAdvSearch.setTitle("Product Advanced Search");
        // Application modality blocks input to the application's other windows while the dialog is
        // open, and makes setVisible(true) wait until the dialog closes.
        dlgAdvSearch.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        dlgAdvSearch.setName("dlgAdvSearch");
        Container dlgAdvSearchContentPane = dlgAdvSearch.getContentPane();
        // Row 0 carries the height weight and column 1 the width weight, so extra space goes to
        // the tabbed criteria area and to the button cell on the right.
        dlgAdvSearchContentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)dlgAdvSearchContentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        advSearchPanel.setName("advSearchPanel");
      // A single row at least 237 pixels high, with weight 1.0 in both directions, holds the
      // tabbed pane.
      advSearchPanel.setLayout(new GridBagLayout());
      ((GridBagLayout)advSearchPanel.getLayout()).rowHeights = new int[] {237};
      ((GridBagLayout)advSearchPanel.getLayout()).columnWeights = new double[] {1.0};
      ((GridBagLayout)advSearchPanel.getLayout()).rowWeights = new double[] {1.0};

        jTabbedPane1.setName("jTabbedPane1");

        productPanel.setName("productPanel");
        productPanel.setLayout(new GridBagLayout());

        lblAdvNum.setText("Number:");
        lblAdvNum.setName("lblAdvNum");
        productPanel.add(lblAdvNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        // Each dialog field gets a 121 by 21 minimum and preferred size so it keeps a usable width
        // when the dialog is packed.
        advSearchNumEdit.setMaxCharacters(70);
        advSearchNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchNumEdit.setName("ProductSearchAdvNumbertxt");
        advSearchNumEdit.setPreferredSize(new Dimension(121, 21));
        productPanel.add(advSearchNumEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 8), 0, 0));

        lblAdvDesc.setText("Description:");
        lblAdvDesc.setName("lblAdvDesc");
        productPanel.add(lblAdvDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchDescEdit.setMaxCharacters(252);
        advSearchDescEdit.setMinimumSize(new Dimension(121, 21));
        advSearchDescEdit.setName("ProductSearchAdvDescriptiontxt");
        advSearchDescEdit.setPreferredSize(new Dimension(121, 21));
        productPanel.add(advSearchDescEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 8), 0, 0));

        lblAdvDetails.setText("Details:");
        lblAdvDetails.setName("lblAdvDetails");
        productPanel.add(lblAdvDetails, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchDetails.setName("advSearchDetails");
        productPanel.add(advSearchDetails, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 8), 0, 0));

        lblAdvUpc.setText("UPC:");
        lblAdvUpc.setName("lblAdvUpc");
        productPanel.add(lblAdvUpc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchUpc.setMaxCharacters(31);
        advSearchUpc.setMinimumSize(new Dimension(121, 21));
        advSearchUpc.setName("ProductSearchAdvUpc");
        advSearchUpc.setPreferredSize(new Dimension(121, 21));
        productPanel.add(advSearchUpc, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 8), 0, 0));

        lblAdvSKu.setText("SKU:");
        lblAdvSKu.setName("lblAdvSKu");
        productPanel.add(lblAdvSKu, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchSku.setMaxCharacters(31);
        advSearchSku.setMinimumSize(new Dimension(121, 21));
        advSearchSku.setName("ProductSearchAdvSku");
        advSearchSku.setPreferredSize(new Dimension(121, 21));
        productPanel.add(advSearchSku, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 8), 0, 0));

      lblAdvCustomerPartNum.setText("Customer Part Number:");
      lblAdvCustomerPartNum.setName("lblAdvCustomerPartNum");
      productPanel.add(lblAdvCustomerPartNum, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

      advSearchCustomerPartNumber.setMaxCharacters(70);
      advSearchCustomerPartNumber.setName("advSearchCustomerPartNumber");
      productPanel.add(advSearchCustomerPartNumber, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 8), 0, 0));

      // The product-type radio buttons form one row; the ButtonGroup built at the end of this
      // method makes them exclusive.
      pnlKits.setBorder(new TitledBorder(null, "Product Type", TitledBorder.LEADING, TitledBorder.TOP));
        pnlKits.setTitle("Product Type");
        pnlKits.setType(IconTitleBorderPanel.IconConst.Product);
        pnlKits.setName("pnlKits");
        pnlKits.setLayout(new GridBagLayout());

        rbnTypeProductOnly.setText("Show Products Only");
        rbnTypeProductOnly.setName("");
        pnlKits.add(rbnTypeProductOnly, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        rbnTypeKitOnly.setText("Show Kits Only");
        rbnTypeKitOnly.setName("");
        pnlKits.add(rbnTypeKitOnly, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

        // "Show All" starts selected in the type set, and "Show Active Only" starts selected in
        // the active-state set below.
        rbnTypeShowAll.setSelected(true);
        rbnTypeShowAll.setText("Show All");
        rbnTypeShowAll.setName("");
        // Weight 1.0 on the last button lets its cell take the row's extra width, which keeps the
        // three buttons packed at the left.
        pnlKits.add(rbnTypeShowAll, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        productPanel.add(pnlKits, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

        showPanel.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
        showPanel.setTitle("Include In Search");
        showPanel.setType(IconTitleBorderPanel.IconConst.Filters);
        showPanel.setName("showPanel");
        showPanel.setLayout(new GridBagLayout());

        showAllRadioButton.setText("Show All");
        showAllRadioButton.setName("ProductSearchAdvShowAllrdb");
        // Created first but placed in column 2, so the order on screen is Active, Inactive, All.
        showPanel.add(showAllRadioButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        showActiveRadioButton.setSelected(true);
        showActiveRadioButton.setText("Show Active Only");
        showActiveRadioButton.setName("ProductSearchAdvShowActiverdb");
        showPanel.add(showActiveRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        showInactiveRadioButton.setText("Show Inactive Only");
        showInactiveRadioButton.setName("ProductSearchAdvShowInactiverdb");
        showPanel.add(showInactiveRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

        productPanel.add(showPanel, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

        partPanel.setBorder(new TitledBorder(null, "Part Association", TitledBorder.LEADING, TitledBorder.TOP));
        partPanel.setTitle("Part Association");
        partPanel.setType(IconTitleBorderPanel.IconConst.PartFilters);
        partPanel.setName("partPanel");
        // Five content rows hold part number, part description, part UPC, vendor number and vendor
        // name. The sixth row, weighted 0.0001, takes any extra height.
        partPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)partPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)partPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
        ((GridBagLayout)partPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)partPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        jLabel4.setText("Part Number:");
        jLabel4.setName("jLabel4");
        partPanel.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        jLabel5.setText("Part Description:");
        jLabel5.setName("jLabel5");
        partPanel.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        jLabelVendorNum.setText("Vendor Number:");
        jLabelVendorNum.setName("jLabelVendorNum");
        partPanel.add(jLabelVendorNum, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchPNumEdit.setMaxCharacters(70);
        advSearchPNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchPNumEdit.setName("ProductSearchAdvSearchPartNumtxt");
        advSearchPNumEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPNumEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        advSearchPDescEdit.setMaxCharacters(252);
        advSearchPDescEdit.setMinimumSize(new Dimension(121, 21));
        advSearchPDescEdit.setName("ProductSearchAdvSearchPartDesctxt");
        advSearchPDescEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPDescEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        jLabel7.setText("Part UPC:");
        jLabel7.setName("jLabel7");
        partPanel.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchPUpc.setMaxCharacters(31);
        advSearchPUpc.setMinimumSize(new Dimension(121, 21));
        advSearchPUpc.setName("ProductSearchAdvSearchPartDesctxt");
        advSearchPUpc.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPUpc, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        advSearchPVendorNum.setMaxCharacters(70);
        advSearchPVendorNum.setMinimumSize(new Dimension(121, 21));
        advSearchPVendorNum.setName("ProductSearchAdvSearchPartVendorNumtxt");
        advSearchPVendorNum.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPVendorNum, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        jLabel6.setText("Vendor Name:");
        jLabel6.setName("jLabel6");
        partPanel.add(jLabel6, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchVendorNameEdit.setMaxCharacters(41);
        advSearchVendorNameEdit.setMinimumSize(new Dimension(121, 21));
        advSearchVendorNameEdit.setName("ProductSearchAdvSearchpartVendorNametxt");
        advSearchVendorNameEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchVendorNameEdit, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        // partPanel is the only child here with both weights at 1.0, so it takes any space the tab
        // has beyond the rows above it.
        productPanel.add(partPanel, new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

        jTabbedPane1.addTab("General", productPanel);

        customFieldPanel.setName("ProductSearchAdvCustompnl");
        // The Custom tab holds the panel whose data btnAdvSearchActionPerformed adds as the
        // KeyConst.CUSTOM_FIELDS filter.
        jTabbedPane1.addTab("Custom", customFieldPanel);

        // The tabs are anchored at the top and filled horizontally, so any extra height stays
        // below them.
        advSearchPanel.add(jTabbedPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        dlgAdvSearchContentPane.add(advSearchPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        // The toolbar is fixed in place and laid out horizontally. The constructor hides it after
        // this method returns.
        tbrAdvItems.setFloatable(false);
        tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
        tbrAdvItems.setRollover(true);
        tbrAdvItems.setName("tbrAdvItems");

        btnAdvSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
        btnAdvSave.setPreferredSize(new Dimension(25, 25));
        btnAdvSave.setMinimumSize(new Dimension(25, 25));
        btnAdvSave.setMaximumSize(new Dimension(25, 25));
        btnAdvSave.setMnemonic('S');
        btnAdvSave.setToolTipText("Save filters as default filters");
        btnAdvSave.setName("btnAdvSave");
        btnAdvSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvSaveActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvSave);

        btnAdvReset.setIcon(new ImageIcon(getClass().getResource("/icon16/garbageandrecycling/garbage.png")));
        btnAdvReset.setPreferredSize(new Dimension(25, 25));
        btnAdvReset.setMinimumSize(new Dimension(25, 25));
        btnAdvReset.setMaximumSize(new Dimension(25, 25));
        btnAdvReset.setMnemonic('D');
        btnAdvReset.setToolTipText("Reset all filters");
        btnAdvReset.setName("btnAdvReset");
        btnAdvReset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvResetActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvReset);

        btnAdvLoad.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
        btnAdvLoad.setPreferredSize(new Dimension(25, 25));
        btnAdvLoad.setMinimumSize(new Dimension(25, 25));
        btnAdvLoad.setMaximumSize(new Dimension(25, 25));
        btnAdvLoad.setMnemonic('O');
        btnAdvLoad.setToolTipText("Load default filters");
        btnAdvLoad.setButtonSize(new Dimension(30, 25));
        btnAdvLoad.setName("btnAdvLoad");
        btnAdvLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvLoadActionPerformed();
            }
        });
        tbrAdvItems.add(btnAdvLoad);

        // The toolbar sits at the lower left, in row 1, column 0, and the Search and Cancel panel
        // takes column 1 beside it.
        dlgAdvSearchContentPane.add(tbrAdvItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

        pnlAdvButtons.setName("pnlAdvButtons");
        // Right alignment keeps Search and Cancel at the right edge of the widened column 1.
        pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnAdvSearch.setText("Search");
        btnAdvSearch.setMnemonic('R');
        btnAdvSearch.setName("btnAdvSearch");
        btnAdvSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvSearchActionPerformed();
            }
        });
        pnlAdvButtons.add(btnAdvSearch);

        btnAdvCancel.setText("Cancel");
        btnAdvCancel.setMnemonic('C');
        btnAdvCancel.setName("btnAdvCancel");
        btnAdvCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdvCancelActionPerformed();
            }
        });
        pnlAdvButtons.add(btnAdvCancel);

        dlgAdvSearchContentPane.add(pnlAdvButtons, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Sizes the dialog to its contents' preferred sizes once, here. Its position is reset on
        // each opening.
        dlgAdvSearch.pack();
        dlgAdvSearch.setLocationRelativeTo(dlgAdvSearch.getOwner());

        // The groups are built after all six radio buttons exist. Selecting a button deselects the
        // others in its own group only, so the type choice and the active-state choice are
        // independent.
        ButtonGroup grpType = new ButtonGroup();
        grpType.add(rbnTypeProductOnly);
        grpType.add(rbnTypeKitOnly);
        grpType.add(rbnTypeShowAll);
        ButtonGroup showButtonGroup = new ButtonGroup();
        showButtonGroup.add(showAllRadioButton);
        showButtonGroup.add(showActiveRadioButton);
        showButtonGroup.add(showInactiveRadioButton);
    }


    /**
     * Widget fields are assigned in initComponents, and each of them is null until that method
     * runs.
     */
    private JPanel searchPanel;
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel srchProdNumLabel;
    private JLabel srchProdDescLabel;
    private JLabel srchPartNumLabel;
    private FBTextField srchPartNumTextField;
    private FBTextField srchProdDescTextField;
    private FBTextField srchProdNumTextField;
    private JLabel srchCustomerPartNumLabel;
   private FBTextField srchCustomerPartNumTextField;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton searchButton;
    private JButton filterButton;
    /**
     * The results table, typed by row class and result class. Its rows come from the getRowData
     * override in initComponents.
     */
    private PnlPagedSearch<ProductSearchRowData, ProductSearchImpl> pnlProductPagedSearch;
    private JPanel inventoryPanel;
    /**
     * The application-modal advanced search dialog, owned by no frame and opened only through
     * filterButtonActionPerformed.
     */
    private JDialog dlgAdvSearch;
    private JPanel advSearchPanel;
    private FBTabbedPane jTabbedPane1;
    private JPanel productPanel;
    private JLabel lblAdvNum;
    private FBTextField advSearchNumEdit;
    private JLabel lblAdvDesc;
    private FBTextField advSearchDescEdit;
    private JLabel lblAdvDetails;
    private FBTextField advSearchDetails;
    private FBTextField advSearchUpc;
    private FBTextField advSearchSku;
   private JLabel lblAdvCustomerPartNum;
   private FBTextField advSearchCustomerPartNumber;
   private IconTitleBorderPanel pnlKits;
    private JRadioButton rbnTypeProductOnly;
    private JRadioButton rbnTypeKitOnly;
    private JRadioButton rbnTypeShowAll;
    private IconTitleBorderPanel showPanel;
    private JRadioButton showAllRadioButton;
    private JRadioButton showActiveRadioButton;
    private JRadioButton showInactiveRadioButton;
    private IconTitleBorderPanel partPanel;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelVendorNum;
    private FBTextField advSearchPNumEdit;
    private FBTextField advSearchPDescEdit;
    private FBTextField advSearchPUpc;
    private FBTextField advSearchPVendorNum;
    private JLabel jLabel6;
    private FBTextField advSearchVendorNameEdit;
    /**
     * Initialized in init for RecordTypeConst.PRODUCT. Its data is added as the
     * KeyConst.CUSTOM_FIELDS advanced filter at each dialog search.
     */
    private PnlCustomFields customFieldPanel;
   /**
    * Holds the save, reset and load buttons and is hidden by the constructor.
    */
   private FBSideToolbar tbrAdvItems;
   private FBSideToolbarButton btnAdvSave;
   private FBSideToolbarButton btnAdvReset;
   private FBSideToolbarButton btnAdvLoad;
    private JPanel pnlAdvButtons;
    private JButton btnAdvSearch;
    private JButton btnAdvCancel;

}
