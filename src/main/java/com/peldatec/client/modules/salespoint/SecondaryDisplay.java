/*
 * Shows the items of a sales order in a separate window: a table of cart rows, an optional image
 * at the left and labels for savings, subtotal, tax and total. The caller sends state through
 * setData, which stores the order, replaces the table rows, selects the row for a cart line
 * number, copies the totals from the order and scrolls to the selected row. setTotalSavings,
 * setImageIcon and updateTaxItems each change one part of the display on their own. The
 * constructor reads the window's size and position from client properties, and windowClosing
 * writes them back under the same four keys.
 */
package com.peldatec.client.modules.salespoint;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.SOItemRowDataBase;
import com.peldatec.util.Money;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This displays the Shopping Cart items to the customer
 *
 */
public class SecondaryDisplay extends JFrame {

  // region constants

  public static final String PROPERTY_SECONDARY_WIDTH = "SecondaryDisplayWidth";
  /**
   * Keys under which windowClosing stores the window's bounds as decimal integer strings and the
   * constructor reads them back. The height, x and y keys follow the same pattern as the width
   * key.
   */
  public static final String PROPERTY_SECONDARY_HEIGHT = "SecondaryDisplayHeight";
  public static final String PROPERTY_SECONDARY_X = "SecondaryDisplayX";
  public static final String PROPERTY_SECONDARY_Y = "SecondaryDisplayY";

  // endregion

  // region variables

  // Log facility
  private static final Logger LOGGER = FBLogger.getLogger(SecondaryDisplay.class);

  // Table model
  private FBTableModel<SOItemRowDataBase> mdlSoItems;

  // Private
  private com.peldatec.common.data.so.SO so;

  // Controls
  private JScrollPane soItemScrollPane;
  /**
   * Shown inside soItemScrollPane; its rows come from mdlSoItems, which the constructor binds to
   * it.
   */
  private FBTable soItemsTable;
  private JLabel lblImage;
  /**
   * Each label-prefixed field is a fixed caption, and the lbl-prefixed field after it shows the
   * amount. setTotalSavings shows or hides both savings labels together.
   */
  private JLabel labelTotalSavings;
  private JLabel lblTotalSavings;
  private JLabel labelSubtotal;
  private JLabel lblSubotal;
  private JLabel labelTax;
  private JLabel lblTax;
  private JLabel labelTotal;
  private JLabel lblTotal;

  // endregion

  /**
   * Constructor
   */
  public SecondaryDisplay() {
    // Uses the column settings that SalesPointItemRowData supplies for the secondary view.
    this(SalesPointItemRowData.getSecondarySettings());
  }

  /**
   * @param secondarySettings The columns of the row data class the module's cart holds
   */
  protected SecondaryDisplay(FBTableSettings secondarySettings) {

    // initComponents must run first because it creates soItemsTable, which the model below binds
    // to. It also packs the frame, and the stored or default size then replaces that packed size.
    this.initComponents();
    // Uses the same window icon as the application's parent frame.
    this.setIconImage(UtilGui.getParentFrame().getIconImage());

    // The model binds the columns given in secondarySettings to soItemsTable.
    this.mdlSoItems = new FBTableModel<>("posSecondaryItemTable", soItemsTable, secondarySettings);
    this.soItemsTable.setRowHeight(20);

    // Stored position
    int width = 800;
    int height = 600;
    // A value of -1 means no position is stored, so the placement made by initComponents stays.
    Integer x = -1;
    Integer y = -1;

    // Parsing stops at the first value that isn't an integer. Values parsed before it keep their
    // parsed result, and the rest keep their defaults. For example, a bad height leaves the stored
    // width, a height of 600, and x and y at -1.
    try {

      width = Integer.parseInt(ClientProperties.getProperty(PROPERTY_SECONDARY_WIDTH, "800"));
      height = Integer.parseInt(ClientProperties.getProperty(PROPERTY_SECONDARY_HEIGHT, "600"));
      x = Integer.parseInt(ClientProperties.getProperty(PROPERTY_SECONDARY_X, "-1"));
      y = Integer.parseInt(ClientProperties.getProperty(PROPERTY_SECONDARY_Y, "-1"));

    } catch (NumberFormatException e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }

    this.setSize(width, height);
    // The position is applied only when neither coordinate equals -1. Otherwise the window keeps
    // the placement made by initComponents.
    if ((x != -1) && (y != -1)) {
      this.setLocation(x, y);
    }

    // Setup table with properties
    GUIProperties.registerComponent(this.mdlSoItems, "SalesPoint");

  }

  /**
   * Set the Image Icon
   *
   * @param imageIcon The Icon
   */
  public void setImageIcon(ImageIcon imageIcon) {

    // A null icon hides the label instead of changing its icon.
    if (imageIcon != null) {

      // Scale the icon to 64 pixels high
      imageIcon = new ImageIcon(imageIcon.getImage().getScaledInstance(-1, 64, Image.SCALE_SMOOTH));
      // The -1 width keeps the aspect ratio, so a 200 by 100 image is shown at 128 by 64.
      lblImage.setIcon(imageIcon);
      lblImage.setVisible(true);

    } else {

      lblImage.setVisible(false);

    }

  }

  /**
   * Set the data into the shopping cart
   *
   * @param tableData   Row data
   * @param lineNum     Item selected
   * @param so          Sales Order
   */
  public void setData(ArrayList<? extends SOItemRowDataBase> tableData, int lineNum, com.peldatec.common.data.so.SO so) {

    // Set sales order
    this.so = so;

    // Set table data
    mdlSoItems.setTableData(new ArrayList<>(tableData));

    // Set line item number
    setSelectedLineNumber(lineNum);

    // Set totals
    refreshTotals();

    // Scroll the table
    Rectangle rect = soItemsTable.getCellRect(soItemsTable.getSelectedRow(), 0, true);
    // The first cell of the selected row is moved to the top-left of the viewport, and
    // scrollRectToVisible then asks the viewport to keep that cell in view.
    soItemScrollPane.getViewport().setViewPosition(rect.getLocation());
    soItemScrollPane.getViewport().scrollRectToVisible(rect);

    // Redraws the table so the new rows and selection appear.
    soItemsTable.repaint();

  }

  /**
   * Refresh Totals
   */
  public void refreshTotals() {

    // Only the three order amounts are updated here; setTotalSavings sets the savings label.
    // Without an order, the labels keep their previous text, which is $0.00 before the first
    // setData.
    if (this.so != null) {
      lblSubotal.setText(so.getSubTotal().toString());
      lblTax.setText(so.getTotalTax().toString());
      lblTotal.setText(so.getTotalPrice().toString());
    }

  }

  /**
   * Set Total Savings
   *
   * @param totalSavings Amount of savings
   */
  public void setTotalSavings(Money totalSavings) {

    // The amount is written even when it is zero or less, but greaterThan(0) then hides both
    // savings labels. For example, $0.00 is set as text but not shown. totalSavings must not be
    // null.
    lblTotalSavings.setText(totalSavings.toString());
    lblTotalSavings.setVisible(totalSavings.greaterThan(0));
    labelTotalSavings.setVisible(totalSavings.greaterThan(0));

  }

  /**
   * Select the table row for the given line number
   *
   * @param lineNumber Line number in shopping cart
   */
  private void setSelectedLineNumber(int lineNumber) {
    // make sure a line number passed in
    if (lineNumber < 1) {
      // Line numbers below 1 leave the selection untouched.
      return;
    }
    // make sure anything IS in the table
    if (this.mdlSoItems.getRowCount() < 1) {
      // An empty table has no row to select.
      return;
    }

    // Reads the order stored by setData, which assigns it before calling here. The line number is
    // compared with the order's item count, not with the table's row count.
    int numItems = so.getNumItems();

    // if expected line number is greater than total line items,
    // then pick the last item in table to select
    if (lineNumber > numItems) {
      lineNumber = this.mdlSoItems.getRow(this.mdlSoItems.getRowCount() - 1).getLineItem();
    }

    // loop through all the row data looking for the lineNumber passed in
    for (int i = 0; i < this.mdlSoItems.getRowCount(); i++){
      // Rows are matched by their line item value, not by their position. If no row matches, this
      // method selects nothing.
      SOItemRowDataBase rowData = this.mdlSoItems.getRow(i);
      if (lineNumber == rowData.getLineItem()) {
        // highlight row data match
        this.mdlSoItems.getTable().getSelectionModel().setSelectionInterval(i, i);
        // get out of method now
        break;
      }
    }

  }

  /**
   * When window closes
   */
  public void windowClosing() {

    // Save size and location
    ClientProperties.setProperty(PROPERTY_SECONDARY_WIDTH, Integer.toString(this.getSize().width));
    ClientProperties.setProperty(PROPERTY_SECONDARY_HEIGHT, Integer.toString(this.getSize().height));
    ClientProperties.setProperty(PROPERTY_SECONDARY_X, Integer.toString(this.getLocation().x));
    ClientProperties.setProperty(PROPERTY_SECONDARY_Y, Integer.toString(this.getLocation().y));
    // All four values are saved together. The constructor reads them back the next time a display
    // is created.
    ClientProperties.saveProperties();

  }

  /**
   * Init Components
   */
  @SuppressWarnings("squid:MethodCyclomaticComplexity")
  private void initComponents() {

    // Every control is created before any layout step, so the fields are set for the rest of this
    // method and for the constructor.
    this.soItemScrollPane = new JScrollPane();
    this.soItemsTable = new FBTable();
    this.lblImage = new JLabel();
    this.labelTotalSavings = new JLabel();
    this.lblTotalSavings = new JLabel();
    this.labelSubtotal = new JLabel();
    this.lblSubotal = new JLabel();
    this.labelTax = new JLabel();
    this.lblTax = new JLabel();
    this.labelTotal = new JLabel();
    this.lblTotal = new JLabel();

    this.setName("this");

    // A close from the window frame calls windowClosing, which saves the bounds before the frame's
    // own close handling runs.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        SecondaryDisplay.this.windowClosing();
      }
    });

    Container contentPane = this.getContentPane();
    // The grid has six columns and five rows. The last column and row only carry a tiny weight.
    // Column 0 and row 0 take nearly all extra space, so the table grows in height and the image
    // column in width. Columns 2, 3 and 4 have minimum widths of 140, 90 and 110 for the savings
    // amount, the captions and the amounts.
    contentPane.setLayout(new GridBagLayout());
    ((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 0, 140, 90, 110, 0};
    ((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
    ((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
    ((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 1.0E-4};

    //======== soItemScrollPane ========
    {
      this.soItemScrollPane.setFocusable(false);
      this.soItemScrollPane.setMinimumSize(new Dimension(122, 122));
      this.soItemScrollPane.setName("soItemScrollPane");
      this.soItemScrollPane.setPreferredSize(new Dimension(453, 150));

      //---- soItemsTable ----
      this.soItemsTable.setName("SOItemTable");
      this.soItemsTable.setFont(new Font("Tahoma", Font.PLAIN, 14));
      this.soItemScrollPane.setViewportView(this.soItemsTable);
    }
    // Spans columns 0 through 4 of row 0, the only weighted row, so the item list takes the extra
    // height.
    contentPane.add(this.soItemScrollPane, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(5, 5, 0, 5), 0, 0));

    //---- lblImage ----
    {
      this.lblImage.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
      this.lblImage.setName("lblImage");
    }
    // Sits in column 0 across rows 1 to 3, next to all three total rows. Its fill is vertical
    // only, and WEST keeps it at the left of its widened cell.
    contentPane.add(this.lblImage, new GridBagConstraints(0, 1, 1, 3, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
        new Insets(5, 5, 5, 5), 0, 0));

    //---- labelTotalSavings ----
    {
      this.labelTotalSavings.setText("Total Savings:");
      this.labelTotalSavings.setFont(new Font("Tahoma", Font.PLAIN, 20));
      this.labelTotalSavings.setHorizontalAlignment(SwingConstants.RIGHT);
      this.labelTotalSavings.setName("labelTotalSavings");
    }
    // The savings caption and amount share row 1 with the subtotal, in columns 1 and 2.
    contentPane.add(this.labelTotalSavings, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 0), 0, 0));

    //---- lblTotalSavings ----
    {
      this.lblTotalSavings.setText("$0.00");
      this.lblTotalSavings.setFont(new Font("Tahoma", Font.PLAIN, 20));
      this.lblTotalSavings.setHorizontalAlignment(SwingConstants.RIGHT);
      this.lblTotalSavings.setName("lblTotalSavings");
    }
    contentPane.add(this.lblTotalSavings, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 30), 0, 0));

    //---- labelSubtotal ----
    {
      this.labelSubtotal.setText("Subtotal:");
      this.labelSubtotal.setFont(new Font("Tahoma", Font.PLAIN, 20));
      this.labelSubtotal.setHorizontalAlignment(SwingConstants.RIGHT);
      this.labelSubtotal.setName("labelSubtotal");
    }
    // Column 3 holds the Subtotal, Tax and Total captions, and column 4 holds their amounts in
    // rows 1 to 3.
    contentPane.add(this.labelSubtotal, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));

    //---- lblSubotal ----
    {
      this.lblSubotal.setText("$0.00");
      this.lblSubotal.setFont(new Font("Tahoma", Font.PLAIN, 20));
      this.lblSubotal.setHorizontalAlignment(SwingConstants.RIGHT);
      this.lblSubotal.setName("lblSubotal");
    }
    contentPane.add(this.lblSubotal, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 5), 0, 0));

    //---- labelTax ----
    {
      this.labelTax.setText("Tax:");
      this.labelTax.setFont(new Font("Tahoma", Font.PLAIN, 20));
      this.labelTax.setHorizontalAlignment(SwingConstants.RIGHT);
      this.labelTax.setName("labelTax");
    }
    contentPane.add(this.labelTax, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));

    //---- lblTax ----
    {
      this.lblTax.setText("$0.00");
      this.lblTax.setFont(new Font("Tahoma", Font.PLAIN, 20));
      this.lblTax.setHorizontalAlignment(SwingConstants.RIGHT);
      this.lblTax.setName("lblTax");
    }
    contentPane.add(this.lblTax, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 5), 0, 0));

    //---- labelTotal ----
    {
      this.labelTotal.setText("Total:");
      this.labelTotal.setFont(new Font("Tahoma", Font.BOLD, 20));
      this.labelTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      this.labelTotal.setName("labelTotal");
    }
    contentPane.add(this.labelTotal, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));

    //---- lblTotal ----
    {
      this.lblTotal.setText("$0.00");
      this.lblTotal.setFont(new Font("Tahoma", Font.BOLD, 20));
      this.lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      this.lblTotal.setName("lblTotal");
    }
    contentPane.add(this.lblTotal, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 5, 5), 0, 0));
    // pack sizes the frame from preferred sizes, but the constructor then sets the stored size or
    // 800 by 600.
    this.pack();
    // No owner is passed to this frame, so getOwner is null here and the window is centred on the
    // screen.
    this.setLocationRelativeTo(this.getOwner());
  }

  /**
   * @param taxRate Tax rate to apply to all items
   */
  public void updateTaxItems(TaxRateSearch taxRate) {

    // Sets the tax id, rate and code on the SOItem of every row, in place. With an empty table,
    // nothing changes. taxRate must not be null. This method doesn't call refreshTotals, so the
    // total labels change only when a caller refreshes them.
    for (RowDataWrapper<SOItemRowDataBase> wrapper : this.mdlSoItems.getRows()) {

      SOItemRowDataBase rowData = wrapper.getData();
      SOItem soItem = rowData.getSoItem();
      soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
      soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());
      soItem.setTaxCode(taxRate.getTaxCode());

    }

    // Redraws the table so cells that show tax values pick up the new ones.
    this.soItemsTable.repaint();

  }
}
