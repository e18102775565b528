/*
 * Swing panel that lists one address's information entries in a table, with a side toolbar, a
 * right-click menu and keyboard shortcuts to add or delete entries. setAddress builds a fresh
 * table model from the address. Adding through the dialog, deleting selected rows and editing
 * cells in the table each mark the shared ComponentController as modified, so
 * setComponentController and setAddress must both be called before any of these actions. Adding
 * and editing also keep at most one default entry per information type. getAddressInformations
 * hands the entries back and saves the table's column settings.
 */
package com.peldatec.common.swing.address.panels;

import com.peldatec.common.swing.address.data.AddressInfoRowData;
import com.peldatec.common.swing.address.dialogs.DlgAddAddressInformation;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBDataChangedEvent;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableDataChangedListener;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.jdc.util.ComponentController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;

public class PnlAddressDetails extends JPanel {
    /**
     * Stays null until setAddress runs; clear, saveSettings and deleteEnabled check for null, but
     * the add, delete and read-back paths assume it exists.
     */
    private FBTableModel<AddressInfoRowData> tbmAddressInformation;
    private Address address;

    private final KeyStroke addAddressInformationHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
    private final KeyStroke deleteHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);

    private static final String ACTION_ADD_ADDRESS_INFORMATION_KEY = "addAddressInformation";
    private static final String ACTION_DELETE_KEY = "delete";
    
    private ComponentController cc;
    
    /**
     * The value is copied into each AddressInfoRowData built afterwards, so rows already loaded
     * keep the value they were built with. Only a false value changes controls: it hides the
     * toolbar and disables the add and delete entries, and nothing re-enables them when true is
     * passed.
     */
    private boolean dataEditable = true;
    public void setDataEditable(boolean dataEditable){
    	this.dataEditable = dataEditable;
    	if(!dataEditable){
    		tbrAddress.setVisible(false);
    		btnAddAddressInfo.setEnabled(false);
    		mniAddAddressInformation.setEnabled(false);
    		btnDelete.setEnabled(false);
    		mniDeleteItems.setEnabled(false);
    	}
    }

	/**
	 * initComponents must run first because the shortcut bindings need tblAddressInfo. addAction
	 * and deleteAction are field initializers, which Java runs before this body, so they are
	 * already set here.
	 */
	public PnlAddressDetails() {
        initComponents();
        ButtonAction.registerCtrlShiftKeyEvent(btnAddAddressInfo, KeyEvent.VK_I);
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_R);
        addKeyboardHotKey(tblAddressInfo, addAddressInformationHotKey, ACTION_ADD_ADDRESS_INFORMATION_KEY, addAction);
        addKeyboardHotKey(tblAddressInfo, deleteHotKey, ACTION_DELETE_KEY, deleteAction);
    }

    /**
     * Binding through WHEN_IN_FOCUSED_WINDOW lets the shortcut fire whenever the enclosing window
     * has focus, not only when the table does.
     */
    private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action){
        c.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(k, key);
        c.getActionMap().put(key, action);
    }
    
    public void setAddress(Address address) {
        this.address = address;
        
        // Each call builds a new model and discards the old one, along with any listener attached
        // to it.
        tbmAddressInformation = new FBTableModel<AddressInfoRowData>(tblAddressInfo, AddressInfoRowData.getSettings());
        tbmAddressInformation.setName(tblAddressInfo.getName());
        tbmAddressInformation.loadGUISettings();
        
        ArrayList<AddressInfoRowData> rowData = new ArrayList<AddressInfoRowData>();
        // The address and its information list must not be null, or the loop throws.
        for (AddressInformation info : address.getAddressInformationList()) {
            rowData.add(new AddressInfoRowData(info, dataEditable));
        }
        tbmAddressInformation.setTableData(rowData);
        // The listener sits only on this new model, so every later data change reruns default
        // enforcement and marks the form modified.
        tbmAddressInformation.addFBTableDataChangedListener(new FBTableDataChangedListener() {
            public void dataChanged(FBDataChangedEvent event) {
                changeDefaults();
                }
        });
    }

    /**
     * The dialog's result is read after setVisible returns. A null result means nothing was
     * entered, so no row is added and the modified flag stays as it was.
     */
    private void btnAddAddressInfoActionPerformed() {
        DlgAddAddressInformation addInfo = new DlgAddAddressInformation(UtilGui.getParentFrame());
        addInfo.setData(address.getAttn());
        addInfo.setVisible(true);
        AddressInformation info = addInfo.getAddressInformation();
        if (info != null) {
            // Other defaults of the same type are cleared before the new row is added, so the new
            // entry ends up as the only default of its type.
            if (info.isDefaultFlag()) {
                adjustDefaults(info.getType());
            }
            cc.setModified(true);
            tbmAddressInformation.addRow(new AddressInfoRowData(info, dataEditable));
        }
    }

    /**
     * Clears the default flag on every existing row whose type is the given one, comparing types
     * by reference. Example: rows A (type X, default) and B (type Y, default) with type X passed
     * in leave only B default. Rows are changed in place without a repaint.
     */
    private void adjustDefaults(AddressInformationTypeConst type) {
        for (RowDataWrapper<AddressInfoRowData> addressInfo : tbmAddressInformation.getRows()) {
            AddressInfoRowData rowData = addressInfo.getData();
            AddressInformation info = rowData.getAddressInfo();
            if (info.getType() == type && info.isDefaultFlag()) {
                info.setDefaultFlag(false);
            }
        }
    }

    /**
     * All three triggers (button, menu item and hotkey) can only reach this while a selection
     * exists, because each is disabled or guarded when deleteEnabled is false.
     */
    private void btnDeleteActionPerformed() {  		
        tbmAddressInformation.deleteSelectedRows();
        cc.setModified(true);
    }
    
    /**
     * True only when a model exists and at least one row is selected; an empty or null selection
     * returns false.
     */
    private boolean deleteEnabled() {
    	return tbmAddressInformation != null && tbmAddressInformation.getSelectedIDs() != null && tbmAddressInformation.getSelectedIDs().length > 0;
    }

    /**
     * When the panel is not editable, no context menu appears at all.
     */
    private void checkShowPopUp(MouseEvent e){
    	if(!dataEditable)
    		return;
        if(e.isPopupTrigger()){
            // With zero or one row selected, the right-click moves the selection to the clicked
            // cell. A larger selection is left as it is, so delete still applies to every selected
            // row.
            if (tblAddressInfo.isEnabled() && tblAddressInfo.getSelectedRowCount() <=1) {
                int row = tblAddressInfo.rowAtPoint(e.getPoint());
                int columnIndex = tblAddressInfo.columnAtPoint(e.getPoint());
                tblAddressInfo.changeSelection(row, columnIndex, false, false);
                // Called directly so the delete button and menu item match the new selection
                // before the menu appears.
                tblAddressInfoSelectionChanged();
            }
            pmnContextMenu.show(e.getComponent(),e.getX(),e.getY());
        }
    }

    public void clear() {
        if (tbmAddressInformation != null) {
            tbmAddressInformation.clearData();
        }
    }

    /**
     * Returns the same AddressInformation objects the rows wrap, so default-flag changes made in
     * the table are included. It also persists column settings as a side effect and requires
     * setAddress to have run.
     */
    public ArrayList<AddressInformation> getAddressInformations() {
        ArrayList<AddressInformation> infos = new ArrayList<AddressInformation>();
        for (AddressInfoRowData data : tbmAddressInformation.getTableData()) {
            infos.add(data.getAddressInfo());
        }
        tbmAddressInformation.saveGUISettings();
        return infos;
    }

    /**
     * Unlike setEnabled, this also hides or shows the side toolbar.
     */
    public void setEditable(boolean editable){
        setEnabled(editable);
        tbrAddress.setVisible(editable);
    }
    
    /**
     * Delete is enabled only when both the panel is enabled and a selection exists. Example:
     * setEnabled(true) with nothing selected leaves delete disabled.
     */
    public void setEnabled(boolean enable) {
    	tblAddressInfo.setEnabled(enable);
    	btnAddAddressInfo.setEnabled(enable);
        mniAddAddressInformation.setEnabled(enable);
        boolean canDelete = deleteEnabled();
    	btnDelete.setEnabled(enable && canDelete);
        mniDeleteItems.setEnabled(enable && canDelete);
	}

	/**
	 * Relies on the selected row being the one just edited. Example: rows with ids 1 and 2, both
	 * of type X and both default, with row 2 selected, leave row 1 cleared and repainted. The
	 * modified flag is set on every data change, even when no default changed.
	 */
	private void changeDefaults() {
        AddressInfoRowData selected = tbmAddressInformation.getSelectedRowData();
        if (selected != null && selected.getAddressInfo().isDefaultFlag()) {
            // must make sure only one address is default for its type;
            for (AddressInfoRowData current : tbmAddressInformation.getTableData()) {
                AddressInformation cur = current.getAddressInfo();
                AddressInformation sel = selected.getAddressInfo();
                if (cur.isDefaultFlag() && cur.getId() != sel.getId() && cur.getType() == sel.getType()) {
                    current.getAddressInfo().setDefaultFlag(false);
                    tbmAddressInformation.repaintRow(current.getID());
                }
            }
        }
        
        cc.setModified(true);
    }

	/**
	 * This controller receives setModified(true) on every add, delete and table data change.
	 */
	public void setComponentController(ComponentController cc) {
		this.cc = cc;
	}
    
    public void saveSettings() {
        if (tbmAddressInformation != null) {
            tbmAddressInformation.saveGUISettings();
        }
    }
    
    /**
     * The table's own release handler covers clicks on rows.
     */
    private void tblAddressInfoMouseReleased(MouseEvent e) {
        checkShowPopUp(e);
    }
    
    /**
     * Listening on the scroll pane as well lets a right-click on the empty area below the rows
     * open the menu.
     */
    private void scrAddressInfoMouseReleased(MouseEvent e) {
        checkShowPopUp(e);
    }
    
    /**
     * Runs on every table selection change, so delete availability always follows the current
     * selection.
     */
    private void tblAddressInfoSelectionChanged() {
        boolean canDelete = deleteEnabled();
        btnDelete.setEnabled(canDelete);
        mniDeleteItems.setEnabled(canDelete);
    }
    
    /**
     * Hotkeys bypass the button, so they recheck both the editable flag and the button's enabled
     * state themselves.
     */
    private final Action addAction = new AbstractAction() {
        public void actionPerformed(ActionEvent actionEvent) {
            if (dataEditable && btnAddAddressInfo.isEnabled()) {
                btnAddAddressInfoActionPerformed();
            }
        }
    };

    private final Action deleteAction = new AbstractAction() {
        public void actionPerformed(ActionEvent actionEvent) {
            // Also requires the table to be enabled, matching the conditions setEnabled applies to
            // the delete controls.
            if (dataEditable && tblAddressInfo.isEnabled() && btnDelete.isEnabled()) {
                btnDeleteActionPerformed();
            }
        }
    };
    

    private IconTitleBorderPanel pnlAddressInfo;
    private JScrollPane scrAddressInfo;
    private FBTable tblAddressInfo;
    private FBSideToolbar tbrAddress;
    private FBSideToolbarButton btnAddAddressInfo;
    private FBSideToolbarButton btnDelete;
    private JPopupMenu pmnContextMenu;
    private JMenuItem mniAddAddressInformation;
    private JMenuItem mniDeleteItems;

    /**
     * Builds the component tree: the table inside a scroll pane on the left, the side toolbar on
     * the right, both inside a titled border panel. The popup menu is not attached to any
     * component and is only shown by checkShowPopUp.
     */
    private void initComponents() {
        pnlAddressInfo = new IconTitleBorderPanel();
        scrAddressInfo = new JScrollPane();
        tblAddressInfo = new FBTable();
        tbrAddress = new FBSideToolbar();
        btnAddAddressInfo = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();
        pmnContextMenu = new JPopupMenu();
        mniAddAddressInformation = new JMenuItem();
        mniDeleteItems = new JMenuItem();

        //======== this ========
        setName("this");
        // One cell with weight 1.0 makes the border panel take all extra space. The trailing
        // 1.0E-4 entries follow GridBagLayout's convention for the final column and row.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //======== pnlAddressInfo ========
        {
            pnlAddressInfo.setTitle("Address Information");
            pnlAddressInfo.setType(IconTitleBorderPanel.IconConst.ContactInfo);
            pnlAddressInfo.setName("pnlAddressInfo");
            // Column 0 (the table) has weight 1.0 and column 1 (the toolbar) has 0.0, so only the
            // table widens and the toolbar keeps its preferred width.
            pnlAddressInfo.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlAddressInfo.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)pnlAddressInfo.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlAddressInfo.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlAddressInfo.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

            //======== scrAddressInfo ========
            {
                scrAddressInfo.setName("scrAddressInfo");
                scrAddressInfo.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        scrAddressInfoMouseReleased(e);
                    }
                });

                //---- tblAddressInfo ----
                tblAddressInfo.setName("tblAddressInfo");
                tblAddressInfo.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent e) {
                        tblAddressInfoMouseReleased(e);
                    }
                });
                tblAddressInfo.addSelectionListener(new FBTableSelectionListener() {
                    public void selectionChanged(ListSelectionEvent e) {
                        tblAddressInfoSelectionChanged();
                    }
                });
                scrAddressInfo.setViewportView(tblAddressInfo);
            }
            pnlAddressInfo.add(scrAddressInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

            //======== tbrAddress ========
            {
                tbrAddress.setName("tbrAddress");

                //---- btnAddAddressInfo ----
                btnAddAddressInfo.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                btnAddAddressInfo.setToolTipText("Add Address Information");
                btnAddAddressInfo.setName("btnAddAddressInfo");
                btnAddAddressInfo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAddAddressInfoActionPerformed();
                    }
                });
                tbrAddress.add(btnAddAddressInfo);

                //---- btnDelete ----
                btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
                // Delete starts disabled because no row is selected yet;
                // tblAddressInfoSelectionChanged enables it later.
                btnDelete.setEnabled(false);
                btnDelete.setToolTipText("Delete Selected Address Information");
                btnDelete.setName("btnDelete");
                btnDelete.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnDeleteActionPerformed();
                    }
                });
                tbrAddress.add(btnDelete);
            }
            pnlAddressInfo.add(tbrAddress, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        add(pnlAddressInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        //======== pmnContextMenu ========
        {
            pmnContextMenu.setName("pmnContextMenu");

            //---- mniAddAddressInformation ----
            mniAddAddressInformation.setText("Add Address Information");
            mniAddAddressInformation.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
            mniAddAddressInformation.setName("mniAddAddressInformation");
            mniAddAddressInformation.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Shares the toolbar button's handler, so both paths apply the same default
                    // clearing and modified marking.
                    btnAddAddressInfoActionPerformed();
                }
            });
            pmnContextMenu.add(mniAddAddressInformation);

            //---- mniDeleteItems ----
            mniDeleteItems.setText("Delete Selected Information");
            mniDeleteItems.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
            mniDeleteItems.setName("mniDeleteItems");
            mniDeleteItems.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Invokes the delete handler directly, which relies on the menu item being
                    // disabled while nothing is selected.
                    btnDeleteActionPerformed();
                }
            });
            pmnContextMenu.add(mniDeleteItems);
        }
    }
}
