/*
 * Modal dialog for editing a CustomerPart record: the customer, the product, the customer's own
 * part number and the last price, with the product description and last purchase date shown
 * alongside. The constructor builds the form, wires a listener that refreshes the description
 * label whenever the product picker changes, then copies the record into the fields through
 * setData. The caller shows the dialog, which blocks until it closes, checks isOkPressed, and only
 * then calls getCustomerPart. That call writes the edited values back into the same object given
 * to setData. OK closes the dialog only after the customer, product and part-number checks all
 * pass.
 */
package com.peldatec.common.swing.customer.dialogs;

import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.util.Util;
import com.dortevia.fbdata.customer.CustomerPart;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBLabelDate;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CustomerPartDialog extends JDialog {

   private CustomerPart customerPart;

   private ResourceBundle bundle;

   private boolean okPressed;


   private TitlePanel pnlTitle;

   private JPanel jPanel2;

   private JLabel productDescription;

   private JLabel lblLastPrice;

   private FBTextFieldMoney txtLastPrice;

   private JPanel jPanel3;

   private JButton okButton;

   private JButton cancelButton;

   private PPStringCustomerID cboCustomer;

   private PPStringProductNum cboProduct;

   private FBTextField txtCustomerPartNum;

   private FBLabelDate  dateLastPurchased;

   /**
    * The passed record is both the source of the initial field values and the object later
    * returned, updated, by getCustomerPart.
    */
   public CustomerPartDialog(Frame parent, CustomerPart customerPart) {
      super(parent, true);
      initComponents();
      // setVisible(true) calls pack(), which honours this preferred size, so the dialog opens at
      // 350x360 rather than at the size initComponents packed it to.
      setPreferredSize(new Dimension(350, 360));
      // The bundle is loaded after initComponents and is used only for the validation messages in
      // okButtonActionPerformed.
      this.bundle = ResourceBundle.getBundle("customer");

      cboProduct.init(false, false); 
      cboProduct.setCustomerId(customerPart.getCustomerId());

      // Keeps the description label in step with the picked product; when nothing is selected the
      // previous text is left in place.
      cboProduct.getComboBox().addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent e) {
            ProductSearchRowData data = cboProduct.getSelectedData();
            if (data != null)
               productDescription.setText(data.getProduct().getProductDesc());
         }
      });
      cboCustomer.init();

      ComponentController cc = new ComponentController();
      cc.registerComponent(cboCustomer.getComponent(), true, false, false);
      cc.registerComponent(cboProduct.getComponent(), true);
      cc.registerComponent(txtCustomerPartNum, true, true, true);

      setVisibleComponents();

      // isEdit is false here, so only the preset ids decide which picker is locked; callers can
      // call setData again with true to lock both.
      setData(customerPart, false); 
   }

   private void setVisibleComponents() {
      jPanel2.invalidate();
      getRootPane().setDefaultButton(okButton);
   }

   /**
    * Only ever disables pickers, never re-enables them. Example with isEdit false: customerId 12
    * and productId 0 locks the customer picker only. customerId 0 and productId 7 locks the
    * product picker only. Both above zero locks just the customer picker, because of the else-if.
    */
   public void setEnabledComponents(CustomerPart customerPart, boolean isEdit) {
      if (isEdit) {
         cboCustomer.setEnabled(false);
         cboProduct.setEnabled(false);
      } else {
         if (customerPart.getCustomerId() > 0)
            cboCustomer.setEnabled(false);
         else if (customerPart.getProductId() > 0)
            cboProduct.setEnabled(false);
      }
   }

   public boolean isOkPressed() {
      return okPressed;
   }

   protected void cancelButtonActionPerformed() {
      closeDialog();
   }

   /**
    * The checks run in order and stop at the first failure: customer, then product, then a
    * non-empty part number. A failure shows an error, keeps the dialog open and leaves okPressed
    * false.
    */
   protected void okButtonActionPerformed() {
      if (cboCustomer.getSelectedID() <= 0) {
         UtilGui.showMessageDialog(bundle.getString("CustomerPartDialog.okButtonCustomer.message"),
                                   bundle.getString("CustomerPartDialog.okButtonCustomer.title"),
                                   JOptionPane.ERROR_MESSAGE);
         return;

      } else if (cboProduct.getSelectedID() <= 0) {
         UtilGui.showMessageDialog(bundle.getString("CustomerPartDialog.okButtonProduct.message"),
                                   bundle.getString("CustomerPartDialog.okButtonProduct.title"),
                                   JOptionPane.ERROR_MESSAGE);
         return;

      } else if (Util.isEmpty(txtCustomerPartNum.getText())) {
         UtilGui.showMessageDialog(bundle.getString("CustomerPartDialog.okButtonCustomerPartNumber.message"),
                                   bundle.getString("CustomerPartDialog.okButtonCustomerPartNumber.title"),
                                   JOptionPane.ERROR_MESSAGE);
         return;

      }

      // The flag is set before closing so the caller can read it once the modal setVisible call
      // returns.
      okPressed = true;
      closeDialog();

   }

   /**
    * Hiding the window releases the caller blocked in the modal setVisible; dispose then frees the
    * window's native resources. The okPressed flag is not touched, so cancel and window closing
    * both leave it false.
    */
   protected void closeDialog() {
      setVisible(false);
      dispose();
   }

   /**
    * Keeps a reference to the record rather than a copy, because getCustomerPart writes into this
    * same object.
    */
   public void setData(CustomerPart customerPart, boolean isEdit) {
      this.customerPart = customerPart;
      getCboCustomer().setSelectedID(customerPart.getCustomerId());
      getCboProduct().setSelectedID(customerPart.getProductId());
      // Runs after the product is selected, so the record's own description is what shows, even if
      // that selection fired the change listener.
      getProductDescription().setText(customerPart.getDescription());
      getTxtCustomerPartNum().setText(customerPart.getCustomerPartNumber());
      getDateLastPurchased().setDate(customerPart.getDateLastPurchased());
      getTxtLastPrice().setMoney(customerPart.getLastPrice());
      // Runs last so the lock state reflects the ids just loaded.
      setEnabledComponents(customerPart, isEdit);
   }

   /**
    * Writes back only the customer, product, part number and last price; the description and last
    * purchase date stay display-only and unchanged. Relies on setData having stored a record,
    * which the constructor always does.
    */
   public CustomerPart getCustomerPart() {
      customerPart.setCustomerId(cboCustomer.getSelectedID());
      customerPart.setProductId(cboProduct.getSelectedID());
      customerPart.setCustomerPartNumber(txtCustomerPartNum.getText());
      customerPart.setLastPrice(txtLastPrice.getMoney());
      return customerPart;
   }

   /**
    * Only replaces the field reference; the picker that initComponents placed in the layout is not
    * swapped.
    */
   public void setCboProduct(PPStringProductNum cboProduct) {
      this.cboProduct = cboProduct;
   }

   public PPStringCustomerID getCboCustomer() {
      return cboCustomer;
   }

   protected void setCboCustomer(PPStringCustomerID cboCustomer) {
      this.cboCustomer = cboCustomer;
   }

   public PPStringProductNum getCboProduct() {
      return cboProduct;
   }

   public FBLabelDate getDateLastPurchased() {
      return dateLastPurchased;
   }

   public FBTextField getTxtCustomerPartNum() {
      return txtCustomerPartNum;
   }

   public JLabel getProductDescription() {
      return productDescription;
   }

   public FBTextFieldMoney getTxtLastPrice() {
      return txtLastPrice;
   }

   /**
    * Repacks every time the dialog is shown, so size changes made after construction, such as the
    * preferred size, take effect. It also re-asserts OK as the default button.
    */
   @Override
   public void setVisible(boolean visible) {
      if (visible) {
         this.pack();
         getRootPane().setDefaultButton(okButton);
      }
      super.setVisible(visible);
   }

   /**
    * Builds a two-column GridBag form with labels in column 0 and inputs in column 1 on rows 0 to
    * 5. A title bar sits on top and the OK/Cancel bar at the bottom.
    */
   private void initComponents() {
      pnlTitle = new TitlePanel();
      jPanel2 = new JPanel();
      JLabel lblCustomerName = new JLabel();
      cboCustomer = new PPStringCustomerID();
      JLabel lblProductNum = new JLabel();
      cboProduct = new PPStringProductNum();
      JLabel lblProdDesc = new JLabel();
      JLabel lblCustomerPart = new JLabel();
      productDescription = new JLabel();
      txtCustomerPartNum = new FBTextField();
      JLabel lblLastPurchaseDate = new JLabel();
      dateLastPurchased = new FBLabelDate();
      lblLastPrice = new JLabel();
      txtLastPrice = new FBTextFieldMoney();
      jPanel3 = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      setTitle("Customer Part Dialog");
      setModal(true);
      setName("this");
      // Closing from the title bar goes through closeDialog, so it behaves exactly like Cancel.
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            closeDialog();
         }
      });

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      pnlTitle.setModuleTitle("Customer Part Details");
      pnlTitle.setModuleIcon(null);
      pnlTitle.setName("pnlTitle");
      contentPane.add(pnlTitle, BorderLayout.NORTH);

      jPanel2.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
      jPanel2.setName("jPanel2");
      // Column 0 is at least 132 px wide and column 1 takes all extra width. Row 6 has weight 1.0
      // and holds no component, so it soaks up spare height and keeps rows 0 to 5 packed at the
      // top.
      jPanel2.setLayout(new GridBagLayout());
      ((GridBagLayout)jPanel2.getLayout()).columnWidths = new int[] {132, 0};
      ((GridBagLayout)jPanel2.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
      ((GridBagLayout)jPanel2.getLayout()).columnWeights = new double[] {0.0, 1.0};
      ((GridBagLayout)jPanel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

      lblCustomerName.setText("Customer Name:");
      lblCustomerName.setName("lblCustomerName");
      jPanel2.add(lblCustomerName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

      cboCustomer.setName("jinCustomer");
      jPanel2.add(cboCustomer, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

      lblProductNum.setText("Product Number:");
      lblProductNum.setName("lblProductNum");
      jPanel2.add(lblProductNum, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

      cboProduct.setName("jinProductSearch");
      jPanel2.add(cboProduct, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

      lblProdDesc.setText("Product Description");
      lblProdDesc.setName("lblProdDesc");
      jPanel2.add(lblProdDesc, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

      lblCustomerPart.setText("Customer's Part Number:");
      lblCustomerPart.setName("lblCustomerPart");
      jPanel2.add(lblCustomerPart, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

      // Placeholder text; setData overwrites it from the record before the dialog is shown.
      productDescription.setText("description");
      productDescription.setMinimumSize(new Dimension(40, 21));
      productDescription.setName("ProductDescriptionlbl");
      productDescription.setPreferredSize(new Dimension(40, 21));
      jPanel2.add(productDescription, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

      // Limits the customer part number to 70 characters.
      txtCustomerPartNum.setMaxCharacters(70);
      txtCustomerPartNum.setMinimumSize(new Dimension(150, 21));
      txtCustomerPartNum.setName("CustomerPartNumbertxt");
      txtCustomerPartNum.setPreferredSize(new Dimension(150, 21));
      jPanel2.add(txtCustomerPartNum, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));

      lblLastPurchaseDate.setText("Last Purchase Date:");
      lblLastPurchaseDate.setName("lblLastPurchaseDate");
      jPanel2.add(lblLastPurchaseDate, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

      // Placeholder text; setData replaces it with the record's last purchase date.
      dateLastPurchased.setText("lastpurchasedate");
      dateLastPurchased.setMinimumSize(new Dimension(40, 21));
      dateLastPurchased.setName("txtLastPurchaseDate");
      dateLastPurchased.setPreferredSize(new Dimension(40, 21));
      jPanel2.add(dateLastPurchased, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

      lblLastPrice.setText("Last Price:");
      lblLastPrice.setName("lblLastPrice");
      jPanel2.add(lblLastPrice, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

      txtLastPrice.setShowMaxDecimals(true);
      txtLastPrice.setName("txtLastPrice");
      jPanel2.add(txtLastPrice, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

      contentPane.add(jPanel2, BorderLayout.CENTER);

      jPanel3.setBorder(new EtchedBorder());
      jPanel3.setName("jPanel3");
      jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

      okButton.setText("OK");
      okButton.setName("CustomerPartOKbtn");
      okButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            okButtonActionPerformed();
         }
      });

      jPanel3.add(okButton);

      cancelButton.setText("Cancel");
      cancelButton.setName("CustomerPartCancelbtn");
      cancelButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            cancelButtonActionPerformed();
         }
      });

      jPanel3.add(cancelButton);

      contentPane.add(jPanel3, BorderLayout.SOUTH);

      // This first pack is followed by the constructor's preferred-size change, which the repack
      // in setVisible then applies.
      pack();
      setLocationRelativeTo(getOwner());
   }
}
