/*
 * Provides the sales-menu module that lists discounts in a read-only table and lets the user
 * create, edit and delete them from a toolbar. initModule builds the Swing components, binds the
 * table model, reads the user's rights, creates a DiscountManager and loads rows. activateModule
 * repeats the rights check, manager setup and load, but only while the EVE manager is connected.
 * Every load turns the manager's discount list into DiscountRowData rows, and the Show All
 * checkbox state is pushed into the manager before reloading. The new, edit and delete handlers
 * reload the table once their change succeeds.
 */
package com.peldatec.client.modules.discount;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.common.AccessRights;
import com.peldatec.common.Module;
import com.peldatec.common.data.discount.Discount;
import com.peldatec.common.data.discount.DiscountManager;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class DiscountModuleClient extends ClientModuleImpl implements MesgConst
{

   /**
    * Classpath resource path handed out by getModuleIconClassPath.
    */
   private static final String moduleIconName = "/module/discount48.png";

   /**
    * Cached by checkRights; button enablement reads these only in initModule, while the
    * double-click edit check reads hasEditRights on every press.
    */
   private boolean hasEditRights;
   private boolean hasDeleteRights;
   /**
    * Replaced with a fresh instance by setupDiscountManager on init and on each connected
    * activation; it carries the show-all flag and the error message shown after a failed delete.
    */
   private DiscountManager discountManager;
   /**
    * Built once in initModule with default accounts from system properties, then passed to every
    * EditDiscountDialog this module opens.
    */
   private AccountFilter incomeAccountFilter;
   private AccountFilter expenseAccountFilter;

   /**
    * Bound to tblDiscount with DiscountRowData's column settings; supplies the selected row's ID
    * to the edit and delete handlers.
    */
   private FBTableModel<DiscountRowData> mdlDiscount;

   private RefreshTitlePanel pnlTitle;

   private JPanel contentPanel;
   private JPanel generalPanel;
   private JPanel generalContentPanel;
   private JScrollPane jScrollPane1;
   private FBTable tblDiscount;
   private JCheckBox showAllCheckBox;

   private JToolBar mainToolBar;
   private FBMainToolbarButton newButton;
   private FBMainToolbarButton editButton;
   private FBMainToolbarButton deleteButton;

   public DiscountModuleClient()
   {
      setMenuGroup(MenuGroupNameConst.SALES);
   }

   @Override
   public int getObjectId()
   {
      return 1;
   }

   @Override
   public void loadData(final int objectId)
   {
      // The objectId argument is not used; the show-all flag is resynced from the checkbox and the
      // whole list is reloaded.
      discountManager.setShowAll(showAllCheckBox.isSelected());
      loadData();
   }

   @Override
   protected void initModule()
   {
      // initComponents must run before the model is built on tblDiscount and before
      // setupDiscountManager reads showAllCheckBox, or both would meet null fields.
      super.initModule();

      initComponents();
      mdlDiscount = new FBTableModel<>(tblDiscount, DiscountRowData.getSettings());

      defaultHelpPath = "discountmod";

      checkRights();
      setupDiscountManager();

      // Without delete rights the button is disabled with an explanatory tooltip; with them,
      // Ctrl+D is registered as its shortcut.
      this.deleteButton.setEnabled(hasDeleteRights);
      if(!hasDeleteRights)
         this.deleteButton.setToolTipText("Insufficient rights to access this ");
      else
         ButtonAction.registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);

      // New and Edit share the edit right: disabled with tooltips without it, Ctrl+N and Ctrl+E
      // shortcuts with it.
      this.newButton.setEnabled(hasEditRights);
      this.editButton.setEnabled(hasEditRights);
      if(!hasEditRights)
      {
         this.newButton.setToolTipText("Insufficient rights to access this ");
         this.editButton.setToolTipText("Insufficient rights to access this ");
      }
      else
      {
         ButtonAction.registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
         ButtonAction.registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
      }

      // load data
      loadData();

      //initialize the account filters, then set default accounts
      incomeAccountFilter = new AccountFilter();
      // Each filter's default account is read from a system property, with 0 passed as the default
      // value.
      incomeAccountFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_DISCOUNT_INCOME_ID.getInteger(0));
      expenseAccountFilter = new AccountFilter();
      expenseAccountFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_DISCOUNT_EXPENSE_ID.getInteger(0));

      //register persist for table
      GUIProperties.registerComponent(mdlDiscount, getModuleName());
      // The table model is registered under the module name before saved settings are loaded;
      // closeModule saves under the same name.
      GUIProperties.loadComponents(getModuleName());
   }

   @Override
   public boolean activateModule()
   {
      // When disconnected, nothing is refreshed and false is returned; otherwise rights, manager
      // and rows are all rebuilt.
      if(getEveManager().isConnected())
      {
         super.activateModule();
         checkRights();
         setupDiscountManager();
         loadData();
         return true;
      }
      return false;
   }

   @Override
   public boolean closeModule()
   {
      GUIProperties.saveComponents(getModuleName());
      return super.closeModule();
   }

   private void setupDiscountManager()
   {
      // Because a new manager starts without the previous one's settings, the checkbox state has
      // to be applied again here.
      this.discountManager = new DiscountManager(getEveManager());
      discountManager.setShowAll(showAllCheckBox.isSelected());
   }

   private void checkRights()
   {
      hasEditRights = AccessRights.DISCOUNT_EDIT.hasAccess();
      hasDeleteRights = AccessRights.DISCOUNT_DELETE.hasAccess();
   }

   @Override
   public JToolBar getToolBar()
   {
      return this.mainToolBar;
   }

   private void loadData()
   {
	  // Each Discount is wrapped in its own DiscountRowData, and setTableData replaces the table's
	  // rows with the new list.
	  final List<DiscountRowData> tableData = this.discountManager.getDiscountList()
			                                                      .stream()
			                                                      .map(DiscountRowData::new)
			                                                      .collect(Collectors.toList());
      this.mdlDiscount.setTableData(tableData);
   }

   private void showAllCheckBoxActionPerformed()
   {
      this.discountManager.setShowAll(showAllCheckBox.isSelected());
      loadData();
   }

   private void discountListTableMousePressed(final MouseEvent evt)
   {
      // Only a double press opens the editor, and only when the user holds edit rights; single
      // presses do nothing here.
      if(evt.getClickCount() == 2 && hasEditRights)
         editButtonActionPerformed();
   }

   private void deleteButtonActionPerformed()
   {
      // An ID of 0 or below counts as no selection and stops with an error dialog.
      final int id = mdlDiscount.getSelectedID();
      if(id <= 0)
      {
         UtilGui.showErrorMessageDialog("Select an item to be deleted.", "No Item Selected");
         return;
      }
      else if(0 == UtilGui.showConfirmDialog("Are you sure you want to delete this Discount?", "Delete Discount",
                                             JOptionPane.YES_NO_OPTION))
         if(discountManager.delete(id))
            loadData();
         else
            UtilGui.showErrorMessageDialog(this.discountManager.getErrorMessage(), "Delete Error");
   }

   private void editButtonActionPerformed()
   {
      final int id = mdlDiscount.getSelectedID();
      if(id <= 0)
      {
         UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
         return;
      }
      else
      {
         // The discount is fetched again through the manager by ID rather than taken from the
         // table row.
         final Discount discount = discountManager.get(id);
         final EditDiscountDialog editDiscountDialog = new EditDiscountDialog(incomeAccountFilter, expenseAccountFilter, 1, discount);
         // The table is reloaded only when execute returns 1.
         if(editDiscountDialog.execute() == 1)
            loadData();
      }
   }

   private void newButtonActionPerformed()
   {
      // The dialog only collects the new discount; it is saved through discountManager.add, and
      // the table reloads, only when execute returns 1.
      final EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(), 0, incomeAccountFilter, expenseAccountFilter);
      if(editDiscountDialog.execute() == 1)
      {
         discountManager.add(editDiscountDialog.getDiscount());
         loadData();
      }
   }

   @Override
   public boolean handleEvent(final EVEvent event)
   {
      // success is never reassigned, so the method returns false for every message type; type 201
      // is passed to handleException.
      boolean success = false;

      switch(event.getMessageType())
      {
         case 102:
         {
            event.getDestination().getHandler();
            break;
         }
         case 201:
         {
            handleException(event);
            break;
         }
      }

      return success;
   }

   @Override
   public String getModuleIconClassPath()
   {
      return moduleIconName;
   }

   @Override
   public int getMenuItemPreferredLocation()
   {
      return 650;
   }

   @Override
   public String getModuleName()
   {
      return Module.DISCOUNT.getName();
   }

   /**
    * Lays out the title panel at the top and, in the centre, the Show All checkbox above the
    * scrolled table; the toolbar is filled here but not added to this panel, since getToolBar
    * hands it out.
    */
   private void initComponents()//GEN-BEGIN:initComponents
   {
      pnlTitle = new RefreshTitlePanel();
      contentPanel = new JPanel();
      generalPanel = new JPanel();
      generalContentPanel = new JPanel();
      jScrollPane1 = new JScrollPane();
      tblDiscount = new FBTable();
      showAllCheckBox = new JCheckBox();
      mainToolBar = new JToolBar();
      newButton = new FBMainToolbarButton();
      editButton = new FBMainToolbarButton();
      deleteButton = new FBMainToolbarButton();

      setName("DiscountMainPnl"); // NOI18N
      setPreferredSize(new Dimension(400, 275));
      setLayout(new BorderLayout());

      pnlTitle.setName("DiscountTitlePnl"); // NOI18N
      pnlTitle.setModuleTitle("Discount");
      add(pnlTitle, BorderLayout.NORTH);

      contentPanel.setName("contentPanel"); // NOI18N
      contentPanel.setLayout(new BorderLayout());

      generalPanel.setName("DiscountGeneralPnl"); // NOI18N
      generalPanel.setLayout(new BorderLayout());

      generalContentPanel.setName("DiscountGeneralContentPnl"); // NOI18N
      generalContentPanel.setPreferredSize(new Dimension(1000, 250));
      generalContentPanel.setLayout(new BorderLayout());

      jScrollPane1.setName("DiscountGeneralScr"); // NOI18N

      tblDiscount.setName("DiscountListTbl"); // NOI18N
      tblDiscount.setShowHorizontalLines(false);
      // Presses are forwarded so the handler can test the click count for a double-click.
      tblDiscount.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mousePressed(MouseEvent e)
         {
            discountListTableMousePressed(e);
         }
      });
      jScrollPane1.setViewportView(tblDiscount);

      generalContentPanel.add(jScrollPane1, BorderLayout.CENTER);

      generalPanel.add(generalContentPanel, BorderLayout.CENTER);

      showAllCheckBox.setText("Show All");
      showAllCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
      showAllCheckBox.setName("showAllCheckBox"); // NOI18N
      showAllCheckBox.addActionListener(e -> showAllCheckBoxActionPerformed());

      generalPanel.add(showAllCheckBox, BorderLayout.NORTH);

      contentPanel.add(generalPanel, BorderLayout.CENTER);

      add(contentPanel, BorderLayout.CENTER);

      mainToolBar.setFloatable(false);
      mainToolBar.setRollover(true);
      mainToolBar.setName("DiscountMainToolbar"); // NOI18N

      newButton.setIcon(new ImageIcon(getClass().getResource("/toolbar/add24.png"))); // NOI18N
      newButton.setText("New");
      newButton.setToolTipText("New Discount");
      newButton.setHorizontalTextPosition(SwingConstants.CENTER);
      newButton.setIconTextGap(0);
      newButton.setMargin(new Insets(0, 2, 0, 2));
      newButton.setName("DiscountNewBtn"); // NOI18N
      newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      newButton.addActionListener(e -> newButtonActionPerformed());
      mainToolBar.add(newButton);

      editButton.setIcon(new ImageIcon(getClass().getResource("/toolbar/edit24.png"))); // NOI18N
      editButton.setText("Edit");
      editButton.setToolTipText("Edit Discount");
      editButton.setHorizontalTextPosition(SwingConstants.CENTER);
      editButton.setIconTextGap(0);
      editButton.setMargin(new Insets(0, 2, 0, 2));
      editButton.setName("DiscountEditBtn"); // NOI18N
      editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      editButton.addActionListener(e -> editButtonActionPerformed());
      mainToolBar.add(editButton);

      deleteButton.setIcon(new ImageIcon(getClass().getResource("/toolbar/delete24.png"))); // NOI18N
      deleteButton.setText("Delete");
      deleteButton.setToolTipText("Delete Discount");
      deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
      deleteButton.setIconTextGap(0);
      deleteButton.setMargin(new Insets(0, 2, 0, 2));
      deleteButton.setName("DiscountDeleteBtn"); // NOI18N
      deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
      deleteButton.addActionListener(e -> deleteButtonActionPerformed());
      mainToolBar.add(deleteButton);

   }//GEN-END:initComponents


}
