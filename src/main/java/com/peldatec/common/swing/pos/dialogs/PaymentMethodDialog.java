/*
 * Modal dialog that creates a new payment method or edits an existing one, then saves it through a
 * request to the "Payment Viewer" service. The constructor builds the widgets, configures the type
 * and deposit-account combos, and then either checks Active for a new record or copies the given
 * method's values into the form. Save runs the checks in isPaymentValid and copies the form back
 * into the shared paymentMethod field, creating it when it is null. It then sends
 * "savePaymentMethod" and waits for the reply before hiding the dialog. Cancel hides and disposes
 * the dialog without sending anything.
 */
package com.peldatec.common.swing.pos.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ASAccountTypeConst;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.PaymentTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PaymentMethodDialog extends JDialog
{
   /**
    * Record being edited. Null means the dialog is in create mode until Save builds a new object,
    * after which the field holds that object.
    */
   private PaymentMethod paymentMethod;


   /**
    * initComponents must run first because init and the field-filling below dereference the
    * widgets it creates. A null method leaves the form blank with Active checked. Otherwise each
    * field is loaded from the method. A method whose editable flag is false keeps its name and
    * type locked, while Active and the deposit account stay changeable.
    */
   public PaymentMethodDialog(final PaymentMethod method)
   {
      super( UtilGui.getParentFrame() );
      initComponents();

      init();
      // Limits the name to 31 characters as it is typed.
      this.txtPaymentMethod.setMaxCharacters( 31 );
      this.setLocationRelativeTo( UtilGui.getParentFrame() );
      // Pressing Enter anywhere in the dialog triggers Save, which still goes through validation.
      this.getRootPane().setDefaultButton( this.btnFinish );
      this.paymentMethod = method;

      if( method == null )
      {
         this.chkIsActive.setSelected( true );
      }
      else
      {
         this.chkIsActive.setSelected( this.paymentMethod.isActive() );
         this.txtPaymentMethod.setText( this.paymentMethod.getName() );
         this.cboPaymentType.setSelectedID( this.paymentMethod.getTypeId() );
         this.cboDepositAccount.setSelectedID( this.paymentMethod.getDepositAccountId() );

         this.txtPaymentMethod.setEnabled( method.isEditable() );
         this.cboPaymentType.setEnabled( method.isEditable() );
      }
   }


   /**
    * Fills the payment type combo with the values from PaymentTypeConst.getListValues and
    * restricts the deposit account combo with an AccountFilter. BANK accounts are always allowed.
    * OTHERCURRENTASSET accounts are added only when the accounting type is not XERO, so under XERO
    * the list holds bank accounts alone.
    */
   private void init()
   {
      this.cboPaymentType.init( PaymentTypeConst.getListValues() );

      final List<ASAccountTypeConst> appropiateAccounts = new ArrayList<ASAccountTypeConst>();
      appropiateAccounts.add( ASAccountTypeConst.BANK );
      if( !AccountingModule.checkAccountingType( AccountingTypeConst.XERO ) )
      {
         appropiateAccounts.add( ASAccountTypeConst.OTHERCURRENTASSET );
      }
      final AccountFilter accountFilter = new AccountFilter();
      accountFilter.setAppropriateAccountTypes( appropiateAccounts );
      this.cboDepositAccount.setFilter( accountFilter, AccountRowData.getSettings() );
   }


   private void cancelButtonActionPerformed()
   {
      closeDialog();
   }


   /**
    * Returns without saving when validation fails, leaving the dialog open on the form. A new
    * method is created with its editable flag set, so its name and type stay unlocked the next
    * time it is loaded into this dialog. sendAndWait blocks this thread until the service answers.
    * The dialog is then hidden but not disposed, unlike Cancel.
    */
   private void btnFinishActionPerformed()
   {
      if( !isPaymentValid() )
      {
         return;
      }

      if( this.paymentMethod == null )
      {
         this.paymentMethod = new PaymentMethod();
         this.paymentMethod.setEditable( true );
      }

      this.paymentMethod.setName( this.txtPaymentMethod.getText() );
      this.paymentMethod.setTypeId( this.cboPaymentType.getSelectedID() );
      this.paymentMethod.setActive( this.chkIsActive.isSelected() );

      // Any ID that is zero or negative is stored as 0 rather than as the raw value. For example,
      // -1 becomes 0, while 42 is stored as 42.
      if( this.cboDepositAccount.getSelectedID() > 0 )
      {
         this.paymentMethod.setDepositAccountId( this.cboDepositAccount.getSelectedID() );
      }
      else
      {
         this.paymentMethod.setDepositAccountId( 0 );
      }

      final EVEManager eveManager = EVEManagerUtil.getEveManager();
      final EVEvent request = eveManager.createRequest( "Payment Viewer", "savePaymentMethod" );
      request.addObject( KeyConst.PAYMENT_METHOD, paymentMethod );
      eveManager.sendAndWait( request );

      setVisible( false );
   }


   /**
    * Checks run in order and stop at the first failure, each showing an error box. They reject an
    * empty name, then a type ID below 1, then a duplicate name. A name made only of spaces is not
    * empty to the first check.
    */
   private boolean isPaymentValid()
   {
      if( this.txtPaymentMethod.getText().isEmpty() )
      {
         this.txtPaymentMethod.requestFocus();
         UtilGui.showErrorMessageDialog( "Please enter a Payment Method.", "Empty Method Name" );
         return false;
      }
      if( this.cboPaymentType.getSelectedID() < 1 )
      {
         this.cboPaymentType.requestFocus();
         UtilGui.showErrorMessageDialog( "Please select a valid Payment Type.", "Invalid Type Selected" );
         return false;
      }
      // The uniqueness lookup is skipped when editing with the name unchanged. The comparison is
      // case-sensitive, so renaming "Cash" to "cash" still queries the service.
      if( paymentMethod == null || !this.paymentMethod.getName().equals( this.txtPaymentMethod.getText() ) )
      {
         final EVEManager eveManager = EVEManagerUtil.getEveManager();
         final EVEvent event = eveManager.createRequest( "Payment Viewer", "getPaymentMethod" );
         event.add( KeyConst.PAYMENT_METHOD_NAME, this.txtPaymentMethod.getText() );
         final EVEvent response = eveManager.sendAndWait( event );

         final PaymentMethod testMethod = response.getObject( KeyConst.PAYMENT_METHOD, PaymentMethod.class );
         // A match counts as a duplicate only when it is a different record. If the service
         // returns the method being edited (same ID), the name is accepted; in create mode any
         // match is rejected.
         if( testMethod != null && (paymentMethod == null || testMethod.getId() != paymentMethod.getId() ) )
         {
            UtilGui.showErrorMessageDialog( "Please enter a unique Payment Method.", "Invalid Method Name Entered" );
            return false;
         }
      }
      return true;
   }


   /**
    * Called only by Cancel. It disposes the window, whereas Save only hides it.
    */
   private void closeDialog()
   {
      setVisible( false );
      dispose();
   }


   /**
    * Builds the widget tree: a bordered dialogPane holds the field grid in the center and the
    * button bar at the bottom. The dialog is modal, so a caller's setVisible(true) blocks until
    * Save or Cancel hides it.
    */
   private void initComponents()
   {
      final JPanel dialogPane = new JPanel();
      final JPanel contentPanel = new JPanel();
      final JLabel lblPaymentMethod = new JLabel();
      this.txtPaymentMethod = new FBTextField();
      final JLabel lblPaymentType = new JLabel();
      this.cboPaymentType = new FBConstComboBox<PaymentTypeConst>();
      final JLabel lblDepositAccount = new JLabel();
      this.cboDepositAccount = new FBComboBox<AccountRowData>();
      this.chkIsActive = new JCheckBox();
      final JPanel buttonBar = new JPanel();
      this.btnFinish = new JButton();
      final JButton btnCancel = new JButton();

      this.setTitle( "New Payment Method" );
      this.setModal( true );
      this.setMinimumSize( new Dimension( 38, 38 ) );
      this.setResizable( false );
      this.setName( "this" );
      final Container contentPane = getContentPane();
      contentPane.setLayout( new BorderLayout() );

      //======== dialogPane ========
      dialogPane.setBorder( new EmptyBorder( 12, 12, 12, 12 ) );
      dialogPane.setName( "dialogPane" );
      dialogPane.setLayout( new BorderLayout() );

      //======== contentPanel ========
      contentPanel.setBorder( new EmptyBorder( 12, 0, 0, 0 ) );
      contentPanel.setMinimumSize( new Dimension( 410, 130 ) );
      contentPanel.setPreferredSize( new Dimension( 410, 130 ) );
      contentPanel.setName( "contentPanel" );
      // Two-column grid with labels in column 0 at 126 pixels and fields in column 1 at 228
      // pixels. Only column 1 has weight, so it takes any spare width.
      contentPanel.setLayout( new GridBagLayout() );
      ( (GridBagLayout) contentPanel.getLayout() ).columnWidths   = new int[] { 126, 228 };
      ( (GridBagLayout) contentPanel.getLayout() ).columnWeights  = new double[] { 0.0, 1.0 };

      //---- lblPaymentMethod ----
      lblPaymentMethod.setText( "Payment Method:" );
      lblPaymentMethod.setName( "lblPaymentMethod" );
      contentPanel.add( lblPaymentMethod, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                                                  GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

      //---- txtPaymentMethod ----
      this.txtPaymentMethod.setName( "txtPaymentMethod" );
      contentPanel.add( this.txtPaymentMethod, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
                                                                       GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

      //---- lblPaymentType ----
      lblPaymentType.setText( "Payment Type:" );
      lblPaymentType.setName( "lblPaymentType" );
      contentPanel.add( lblPaymentType, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

      //---- cboPaymentType ----
      this.cboPaymentType.setName( "cboPaymentType" );
      contentPanel.add( this.cboPaymentType, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
                                                                     GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

      //---- lblDepositAccount ----
      lblDepositAccount.setText( "Deposit Account:" );
      lblDepositAccount.setName( "lblDepositAccount" );
      contentPanel.add( lblDepositAccount, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );

      //---- cboDepositAccount ----
      this.cboDepositAccount.setName( "PartDetailsAssetAccountchk" );
      this.cboDepositAccount.setToolTipText( "<HTML>Tracks the current value of your inventory. This should be an<br>'Other Current Asset' account.</HTML>" );
      this.cboDepositAccount.setDropDownWidth( 400 );
      contentPanel.add( this.cboDepositAccount, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0,
                                                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

      //---- chkIsActive ----
      this.chkIsActive.setText( "Active" );
      this.chkIsActive.setName( "chkIsActive" );
      // The Active box sits in the field column under the deposit account, with no label in column
      // 0.
      contentPanel.add( this.chkIsActive, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0,
                                                                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
      dialogPane.add( contentPanel, BorderLayout.CENTER );

      //======== buttonBar ========
      buttonBar.setBorder( new EmptyBorder( 12, 0, 0, 0 ) );
      buttonBar.setName( "buttonBar" );
      // Column 0 is empty with weight 1.0, so it absorbs the spare width and pushes Save (column
      // 1, 85 px) and Cancel (column 2, 80 px) to the right edge.
      buttonBar.setLayout( new GridBagLayout() );
      ( (GridBagLayout) buttonBar.getLayout() ).columnWidths   = new int[] { 0, 85, 80 };
      ( (GridBagLayout) buttonBar.getLayout() ).columnWeights  = new double[] { 1.0, 0.0, 0.0 };

      //---- btnFinish ----
      this.btnFinish.setText( "Save" );
      this.btnFinish.setName( "btnFinish" );
      // The anonymous listeners only forward to the private handlers, which hold the logic.
      this.btnFinish.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed(final ActionEvent e)
         {
            PaymentMethodDialog.this.btnFinishActionPerformed();
         }
      } );
      buttonBar.add( this.btnFinish, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 5 ), 0, 0 ) );

      //---- btnCancel ----
      btnCancel.setText( "Cancel" );
      btnCancel.setName( "btnCancel" );
      btnCancel.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed(final ActionEvent e)
         {
            PaymentMethodDialog.this.cancelButtonActionPerformed();
         }
      } );
      buttonBar.add( btnCancel, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
      dialogPane.add( buttonBar, BorderLayout.SOUTH );
      contentPane.add( dialogPane, BorderLayout.CENTER );
      // pack sizes the dialog from the preferred sizes above, including the 410x130 content panel.
      // The constructor later recenters it on the parent frame.
      pack();
      setLocationRelativeTo( getOwner() );
   }

   /**
    * Widgets created in initComponents; they are null until it runs.
    */
   protected FBTextField txtPaymentMethod;
   protected FBConstComboBox<PaymentTypeConst> cboPaymentType;
   private FBComboBox<AccountRowData> cboDepositAccount;
   protected JCheckBox chkIsActive;
   private JButton btnFinish;
}
