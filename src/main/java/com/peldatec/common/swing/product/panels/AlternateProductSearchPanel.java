/*
 * Shows a paged list of the alternate products for one product ID, with an inventory stats panel
 * beneath it that follows the selected row. The constructor builds the components and routes typed
 * keys and mouse clicks from the paged search panel into this panel. init stores the server
 * manager and product ID and must run before executeSearch, which reads both. executeSearch first
 * asks the server to set up the alternate list for that ID, then runs the paged search and selects
 * the first row. Clicks either refresh the stats, are passed on as this panel's own mouse event,
 * or fetch and show the product's thumbnail.
 */
package com.peldatec.common.swing.product.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.ImageUtil;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.TableConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AlternateProductSearchPanel extends JPanel {

    // Constants for the Radio Buttons Show All/Active/Inactive
    private static final boolean showActive = true;

    private static final boolean showInactive = false;

    private static final boolean showAll = false;

    private EVEManager eveManager;
    /**
     * Stays -1 until init runs; executeSearch sends this value as the "ID" of the setup request.
     */
    private int productID = -1;
    /**
     * Created in initComponents as a subclass whose getRowData wraps each server result in a
     * ProductSearchRowData row.
     */
    private PnlPagedSearch<ProductSearchRowData, ProductSearchImpl> pnlPagedSearch;
    private InventoryStatsPanel inventoryStatsPanel;
    private JPanel advSearchPanel;
    private FBTabbedPane jTabbedPane1;
    private JPanel productPanel;
    private JLabel lblAdvNum;
    private JLabel lblAdvDesc;
    private JTextField advSearchNumEdit;
    private JTextField advSearchDescEdit;
    private JCheckBox chkAdvIsKit;
    private JPanel partPanel;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelVendorNum;
    private JTextField advSearchPNumEdit;
    private JTextField advSearchPDescEdit;
    private JTextField advSearchPVendorNum;
    private JPanel productSpacerPanel;
    private JLabel jLabel6;
    private JTextField advSearchVendorNameEdit;
    private JPanel showPanel;
    private JRadioButton showAllRadioButton;
    private JRadioButton showActiveRadioButton;
    private JRadioButton showInactiveRadioButton;
    private PnlCustomFields customFieldPanel;

    /**
     * initComponents must run first, because the listeners below are added to pnlPagedSearch,
     * which is null until it is built.
     */
    public AlternateProductSearchPanel() {
        super();
        initComponents();
        /* Forward typed keys from the search panel to this panel */
        pnlPagedSearch.addKeyListener(new KeyAdapter() {

            public void keyTyped(final KeyEvent evt) {
                // processKeyEvent passes the event to the key listeners registered on this panel,
                // so a parent that listens here also sees keys typed in the list.
                dbSearchPanelKeyTyped(evt);
            }
        });

        pnlPagedSearch.addMouseListener(new MouseAdapter() {

            public void mouseClicked(final MouseEvent evt) {
                dbSearchPanelMouseClicked(evt);
            }
        });
        // Runs after initComponents, because customFieldPanel is only created there.
        customFieldPanel.useInAdvancedSearch();

    }

    /**
     * Sets up the paged search for the alternate products of the given product
     * and keeps the inventory stats panel in sync with the selected row.
     */
    public void init(final EVEManager eveManager, final int prodID) {
        this.eveManager = eveManager;
        // Stored for later; nothing is fetched until executeSearch is called.
        productID = prodID;
        pnlPagedSearch.init(ProductSearchRowData.getSettings(), eveManager,
            "num", "Product", "getAltProductListResults", "Product", "Lists");
        // The three radio buttons share a ButtonGroup, so only one can stay selected; with the
        // constants as set, Show Active Only ends up selected.
        showActiveRadioButton.setSelected(showActive);
        showInactiveRadioButton.setSelected(showInactive);
        showAllRadioButton.setSelected(showAll);
        inventoryStatsPanel.init(eveManager);

        /* Update the inventory stats when moving through the rows with the arrow keys */
        pnlPagedSearch.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent evt) {};

            public void keyPressed(KeyEvent evt) {

                // Only the up and down arrow keys refresh the stats; other keys leave the stats
                // panel unchanged.
                if ((evt.getKeyCode() == KeyEvent.VK_UP)
                    || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {
                    // Reads the ID from the table model, whereas the mouse handler asks
                    // pnlPagedSearch directly.
                    FBTableModel dataTable = getPnlPagedSearch().getTblModel();
                    int selectedID = dataTable.getSelectedID();
                    getInventoryStatsPanel().setSelectedID(selectedID);
                }
            };

            public void keyReleased(KeyEvent evt) {};
        });
    }

    /**
     * Delegates to the paged search panel; this panel keeps no selection of its own.
     */
    public int getSelectedID() {
        return pnlPagedSearch.getSelectedID();
    }

    /**
     * Only changes the list's selection; the inventory stats panel is not updated here.
     */
    public void setSelectedID(final int id) {
        pnlPagedSearch.setSelectedID(id);
    }

    /**
     * Assumes a row is selected; with no selection the row data is null and this call fails.
     */
    public String getSelectedText() {
        return pnlPagedSearch.getTblModel()
            .getSelectedRowData().getValue();
    }

    /**
     * Returns the raw type, so callers lose the row and data type parameters.
     */
    public PnlPagedSearch getPnlPagedSearch() {
        return pnlPagedSearch;
    }

    /**
     * Keys typed in the paged search are reissued through this panel's own key processing.
     */
    private void dbSearchPanelKeyTyped(final KeyEvent evt) {
        processKeyEvent(evt);
    }

    public InventoryStatsPanel getInventoryStatsPanel() {
        return inventoryStatsPanel;
    }

    /* Single click updates the inventory stats, double click is forwarded, alt click shows the product image */
    private void dbSearchPanelMouseClicked(final MouseEvent evt) {

        // The branches are checked in order. A plain left single click updates the stats. A left
        // double click, with or without Alt, is forwarded. An Alt left click with a click count
        // other than 2 (for example 1 or 3) shows the image. Other buttons, and a plain left
        // triple click, do nothing.
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 1) && !evt.isAltDown()) {
            int selectedID = pnlPagedSearch.getSelectedID();
            // Uses whatever selection the click left in place, so the stats match the highlighted
            // row.
            inventoryStatsPanel.setSelectedID(selectedID);
        } else if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2)) {
                // Reissued through this panel's own mouse handling so that listeners on this panel
                // receive double clicks made in the list.
                processMouseEvent(evt);
        } 
        else if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.isAltDown())) {

            // The image is only fetched when at least one row is selected; with no selection the
            // Alt click is ignored.
            if(pnlPagedSearch.getSelectedIDs().length > 0) {

                // The alt-click branch is reached for alt single clicks, since plain single clicks
                // and double clicks are caught by the earlier branches first.
                ProductSearchRowData row = pnlPagedSearch.getSelectedRowData();
                try {
                    // The request names the product table and the selected product's record ID, so
                    // the server looks the image up by that record.
                    EVEvent event = eveManager.createRequest("Image", "getImage", "ProductSearch", "GetImageFromServer");
                    event.add("tableName", TableConst.PRODUCT.getName());
                    event.add("recordID", row.getProduct().getId());
                    // The reply comes back from sendAndWait, and the thumbnail is read from it
                    // straight away.
                    EVEvent response = eveManager.sendAndWait(event);

                    // The server may send no thumbnail, in which case nothing is shown; an
                    // IOException while loading or decoding is shown as an error.
                    byte[] thumb = response.getEncodedBytes("thumbnail");
                    if (thumb != null) {
                        // The image is scaled to the width and height the server sends with the
                        // thumbnail, not to a size chosen here.
                        int width = response.getInt("tWidth"); 
                        int height = response.getInt("tHeight");

                        ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
                        // The dialog title joins the product number and description, for example
                        // "Product: A100 - Widget" for number A100 and description Widget.
                        UtilGui.showImageMessageDialog(image, "Product: "+row.getProduct().getProductNum()+ " - "+row.getProduct().getProductDesc());
                    }

                } catch(IOException ex) {
                    // Only IOException is caught here; any other exception thrown while building
                    // or sending the request is not handled in this method.
                    UtilGui.showErrorMessageDialog("Unable to load the product image: " + ex.getMessage(), "Product Image");
                }
            }
        }
    }

    /**
     * Sets up the alternate product list for the current product on the server
     * and runs the paged search.
     */
    public void executeSearch() {

        // The server list for productID must be set up before the paged search runs, because the
        // paged search pages through what this request prepares.
        EVEvent event = eveManager.createRequest("Product", "setupAltProductList");
        event.add("ID", productID);

        EVEvent response = eveManager.sendAndWait(event);

        // Only a reply of type MSG_EXCEPTION counts as a failure; any other reply type goes on to
        // the search.
        if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            UtilGui.showErrorMessageDialog("Could not show search results, try again later.", "Error");
            return;
        } else {
            pnlPagedSearch.executeSearch();
        }

        // This runs only when the setup call did not fail, so rows from an earlier search are not
        // selected after an error.
        if (pnlPagedSearch.getTblModel().getRowCount() > 0) { //not empty
            // Selecting the first row before reading the ID makes the stats show that row; for an
            // empty result the stats are left as they were.
            pnlPagedSearch.getTblModel().setSelectedFirstRow(); // highlight first row

            int selectedID = pnlPagedSearch.getSelectedID();
            inventoryStatsPanel.setSelectedID(selectedID);

        }

    }

    /**
     * Runs the paged search with the given filter type only, without the server setup step that
     * the no-argument executeSearch sends first.
     */
    public void executeSearch(final int type) {
        pnlPagedSearch.executeSearch(type);
    }

    /**
     * Clears the list and then runs a quick filter search. It does not resend the setup request,
     * so it relies on the list the server already holds.
     */
    public void clearData() {
        this.getPnlPagedSearch().clearData();
        executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
    }


    private void initComponents() {
        // The anonymous subclass supplies the conversion from server data objects to table rows
        // that the paged search displays.
        pnlPagedSearch = new PnlPagedSearch<ProductSearchRowData, ProductSearchImpl>(){
            protected ArrayList<ProductSearchRowData> getRowData(ArrayList<ProductSearchImpl> dataList) {

                ArrayList<ProductSearchRowData> list = new ArrayList<ProductSearchRowData>();
                // Produces exactly one row per result in the same order; an empty result list
                // gives an empty row list.
                for(ProductSearchImpl data : dataList) {
                    ProductSearchRowData row = new ProductSearchRowData(data);
                    list.add(row);
                }

                return list;
            }
        };
        inventoryStatsPanel = new com.peldatec.common.swing.so.panels.InventoryStatsPanel();
        advSearchPanel = new JPanel();
        jTabbedPane1 = new FBTabbedPane();
        productPanel = new JPanel();
        lblAdvNum = new JLabel();
        lblAdvDesc = new JLabel();
        advSearchNumEdit = new JTextField();
        advSearchDescEdit = new JTextField();
        chkAdvIsKit = new JCheckBox();
        partPanel = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabelVendorNum = new JLabel();
        advSearchPNumEdit = new JTextField();
        advSearchPDescEdit = new JTextField();
        advSearchPVendorNum = new JTextField();
        productSpacerPanel = new JPanel();
        jLabel6 = new JLabel();
        advSearchVendorNameEdit = new JTextField();
        showPanel = new JPanel();
        showAllRadioButton = new JRadioButton();
        showActiveRadioButton = new JRadioButton();
        showInactiveRadioButton = new JRadioButton();
        customFieldPanel = new PnlCustomFields();

        setName("this");
        // Two rows: the list in row 0 and the stats in row 1. Row 0 has weight 1.0 and row 1 has
        // 0.0, so only the list grows when the panel is resized taller.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0 };
        ((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
        ((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

        pnlPagedSearch.setName("AlternateProductSearchPanel");
        add(pnlPagedSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        inventoryStatsPanel.setName("inventoryStatsPanel");
        // Placed in row 1 with fill BOTH, so the stats span the full width at their preferred
        // height.
        add(inventoryStatsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        advSearchPanel.setName("advSearchPanel");
        advSearchPanel.setLayout(new GridBagLayout());

        jTabbedPane1.setName("jTabbedPane1");

        productPanel.setName("productPanel");
        productPanel.setLayout(new GridBagLayout());

        lblAdvNum.setText("Number:");
        lblAdvNum.setName("lblAdvNum");
        // In the General tab, labels sit in column 0 and fields in column 1 on rows 0 to 2. The
        // include box uses row 4 and the part box row 5, each spanning both columns.
        productPanel.add(lblAdvNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblAdvDesc.setText("Description:");
        lblAdvDesc.setName("lblAdvDesc");
        productPanel.add(lblAdvDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        // Equal minimum and preferred sizes keep the field at 121 by 21 pixels, so GridBagLayout
        // does not shrink it to nothing when space is short.
        advSearchNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchNumEdit.setName("ProductSearchAdvNumbertxt");
        advSearchNumEdit.setPreferredSize(new Dimension(121, 21));
        productPanel.add(advSearchNumEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchDescEdit.setMinimumSize(new Dimension(121, 21));
        advSearchDescEdit.setName("ProductSearchAdvDescriptiontxt");
        advSearchDescEdit.setPreferredSize(new Dimension(121, 21));
        // Unlike the number field, the description field fills horizontally and has a right inset,
        // so it stretches with the tab.
        productPanel.add(advSearchDescEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 6), 0, 0));

        chkAdvIsKit.setText("Kit Product");
        chkAdvIsKit.setBorder(BorderFactory.createEmptyBorder());
        chkAdvIsKit.setMargin(new Insets(0, 0, 0, 0));
        chkAdvIsKit.setName("chkAdvIsKit");
        productPanel.add(chkAdvIsKit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));

        // The part box lays out its label and field pairs on rows 0, 2, 4 and 6, leaving odd rows
        // empty.
        partPanel.setBorder(new TitledBorder(null, "Part Association", TitledBorder.LEADING, TitledBorder.TOP));
        partPanel.setName("partPanel");
        partPanel.setLayout(new GridBagLayout());

        jLabel4.setText("Part Number:");
        jLabel4.setName("jLabel4");
        partPanel.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        jLabel5.setText("Part Description:");
        jLabel5.setName("jLabel5");
        partPanel.add(jLabel5, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        jLabelVendorNum.setText("Vendor Number:");
        jLabelVendorNum.setName("jLabelVendorNum");
        partPanel.add(jLabelVendorNum, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchPNumEdit.setMinimumSize(new Dimension(121, 21));
        advSearchPNumEdit.setName("ProductSearchAdvSearchPartNumtxt");
        advSearchPNumEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPNumEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchPDescEdit.setMinimumSize(new Dimension(121, 21));
        advSearchPDescEdit.setName("ProductSearchAdvSearchPartDesctxt");
        advSearchPDescEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPDescEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchPVendorNum.setMinimumSize(new Dimension(121, 21));
        advSearchPVendorNum.setName("ProductSearchAdvSearchPartVendorNumtxt");
        advSearchPVendorNum.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchPVendorNum, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        productSpacerPanel.setName("productSpacerPanel");
        productSpacerPanel.setLayout(new FlowLayout());
        // The spacer takes row 7 with weight 1.0 in both directions, so it absorbs the leftover
        // space and keeps the part fields packed at the top.
        partPanel.add(productSpacerPanel, new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        jLabel6.setText("Vendor Name:");
        jLabel6.setName("jLabel6");
        partPanel.add(jLabel6, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        advSearchVendorNameEdit.setMinimumSize(new Dimension(121, 21));
        advSearchVendorNameEdit.setName("ProductSearchAdvSearchpartVendorNametxt");
        advSearchVendorNameEdit.setPreferredSize(new Dimension(121, 21));
        partPanel.add(advSearchVendorNameEdit, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        // With weight 1.0 in both directions, the part box takes any extra space in the General
        // tab.
        productPanel.add(partPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

        showPanel.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
        showPanel.setName("showPanel");
        showPanel.setLayout(new GridBagLayout());

        showAllRadioButton.setText("Show All");
        showAllRadioButton.setName("ProductSearchAdvShowAllrdb");
        // Show All sits in column 2 with weightx 1.0, so it absorbs the extra width. The buttons
        // therefore read Active, Inactive, All from left to right, even though Show All is added
        // first.
        showPanel.add(showAllRadioButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        // This default is applied again by init through the showActive constant.
        showActiveRadioButton.setSelected(true);
        showActiveRadioButton.setText("Show Active Only");
        showActiveRadioButton.setName("ProductSearchAdvShowActiverdb");
        showPanel.add(showActiveRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

        showInactiveRadioButton.setText("Show Inactive Only");
        showInactiveRadioButton.setName("ProductSearchAdvShowInactiverdb");
        showPanel.add(showInactiveRadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));

        productPanel.add(showPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));

        // The General tab holds the product fields; the custom field panel follows as the second
        // tab.
        jTabbedPane1.addTab("General", productPanel);

        customFieldPanel.setName("ProductSearchAdvCustompnl");
        jTabbedPane1.addTab("Custom", customFieldPanel);

        // The group is a local variable, yet the buttons stay linked because each button keeps a
        // reference to its group; selecting one clears the other two.
        ButtonGroup showButtonGroup = new ButtonGroup();
        showButtonGroup.add(showAllRadioButton);
        showButtonGroup.add(showActiveRadioButton);
        showButtonGroup.add(showInactiveRadioButton);

    }

}
