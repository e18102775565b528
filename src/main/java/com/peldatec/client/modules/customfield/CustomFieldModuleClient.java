/*
 * Runs the Swing setup module for custom fields and custom lists. It shows a tabbed panel with two
 * tables: one holds the field definitions for the record type chosen in a combo box, the other
 * holds the lists, and each has its own side toolbar. Field data comes from the "Custom Field"
 * service through synchronous request/response events, and every field change ends by reloading
 * the field table from a reply or a fresh query. Lists go through a ListManager, whose
 * getTableItemOfLists refreshes the list table after each add, edit or delete. initModule must run
 * before anything else: it builds the components, reads the rights, creates the ListManager and
 * fills the combo box before the first load.
 */
package com.peldatec.client.modules.customfield;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.customfield.dialogs.CustomFieldDialog;
import com.peldatec.client.modules.customfield.dialogs.OptionsDialog;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.wizards.listWizard.ListManager;
import com.peldatec.common.swing.swingutil.wizards.listWizard.ListWizard;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.CustomFieldModule;
import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds the rights flags read at start-up, the id of the record type on show and all widgets, and
 * is the target of every listener that initComponents installs.
 */
public class CustomFieldModuleClient extends ClientModuleImpl implements MesgConst {
	/**
	 * Used only to log a failed sort-order change in adjustSortOrder.
	 */
	private static final Logger LOGGER = FBLogger.getLogger(CustomFieldModuleClient.class);
	
    /**
     * Resource path returned by getModuleIconClassPath; the title panel loads a different icon
     * resource in initComponents.
     */
    private static final String moduleIconName = "/module/customfield48.png";
    /**
     * Both flags are read once in initModule. deleteRights gates deleteList and the delete buttons
     * of the field table, while edit rights are queried again through hasAccess on each table
     * click.
     */
    private boolean editRights = false;
    private boolean deleteRights = false;
	/**
	 * Destination handler name that handleEvent requires before it passes a response on to
	 * handleResponse.
	 */
	private static final String HANDLER_RESPONSE = "handleResponse";
    
    /**
     * Record type id whose fields are shown. It starts as PART to match the combo box default and
     * is overwritten from the combo box before each load.
     */
    private int objectTableID = RecordTypeConst.PART.getId();
    /**
     * Created in initModule after the components. setData, deleteList and addEditListWizard all
     * read it, so none of them may run before initModule.
     */
    private ListManager listManager;

	private RefreshTitlePanel pnlTitle;
    private JPanel contentPanel;
    private JPanel generalPanel;
    private JPanel generalContentPanel;
    private FBTabbedPane jTabbedPane1;
    private JPanel customFieldsTabPanel;
    private JLabel jLabel1;
    private JLookupComboBox objectLookupComboBox;
    private JScrollPane jScrollPane1;
    private JTable2 customFieldTable2;
    private FBSideToolbar tbrCustomField;
    private FBSideToolbarButton btnAddCustomField;
    private FBSideToolbarButton btnEditCustomField;
    private FBSideToolbarButton btnDeleteCustomField;
    private FBSideToolbarButton btnMoveUpCustomField;
    private FBSideToolbarButton btnMoveDownCustomField;
    private JLabel jLabel2;
    private JPanel customListsTabPanel;
    private JScrollPane jScrollPane2;
    private JTable2 customListTable2;
    private FBSideToolbar tbrCustomList;
    private FBSideToolbarButton btnAddCustomList;
    private FBSideToolbarButton btnEditCustomList;
    private FBSideToolbarButton btnDeleteCustomList;
    private JLabel jLabel3;
    private JToolBar mainToolBar;
    
    private FBMainToolbarButton newButton;
	private FBMainToolbarButton editButton;
	private FBMainToolbarButton deleteButton;

    /**
     * Only places the module under the setup menu group; the components are built later in
     * initModule, not here.
     */
    public CustomFieldModuleClient() {
        setMenuGroup(MenuGroupNameConst.SETUP);
    }
    
	/**
	 * Returns the toolbar built in initComponents; it is null until initModule has run.
	 */
	public JToolBar getToolBar() {
		return mainToolBar;
	}
    
    /**
     * Returns a fixed 1, whatever record type is selected.
     */
    @Override
	public int getObjectId() {
		return 1;
	}
    
	/**
	 * Selects the given record type id in the combo box and reloads both tables through setData.
	 * The id must be a RecordTypeConst id, the same kind the combo box was filled with.
	 */
	@Override
	public void loadData(int objectId) {
		objectLookupComboBox.setSelectedID(objectId);
		setData();
	}
    
    /**
     * Order matters here: the components must exist before the rights are applied to the buttons,
     * and listManager must exist before setData loads the list table.
     */
    @Override
    protected void initModule() {
        super.initModule();
        initComponents();
        defaultHelpPath = "customfields";
        
        editRights = hasAccess(CustomFieldModule.ACCESS_EDIT);
        deleteRights = hasAccess(CustomFieldModule.ACCESS_DELETE);
        
        this.listManager = new ListManager(getEveManager());
        
        // The main edit button starts enabled only with edit rights; later table clicks recompute
        // it from the selection.
        editButton.setEnabled(this.editRights);
        if (!this.editRights) {
        	editButton.setToolTipText("Insufficient rights to access this ");
        }
        
        // Without delete rights, the main delete button starts disabled and carries an explanatory
        // tooltip.
        if (!this.deleteRights) {
        	deleteButton.setToolTipText("Insufficient rights to access this ");
        	deleteButton.setEnabled(false);
        }
        
        // Only record types that have a custom field name are offered. Each is keyed by its id, so
        // getSelectedID returns a RecordTypeConst id.
        List<ListItem> objectList = new ArrayList<ListItem>();
        for (RecordTypeConst recordType : RecordTypeConst.values()) {
			if(recordType.getCustomFieldName() != null) {
				objectList.add( new DefaultListItem(recordType.getId(), recordType.getCustomFieldName()));
			}
		}
        objectLookupComboBox.setData(objectList);
        // PART is preselected, which matches the starting value of objectTableID.
        objectLookupComboBox.setSelectedID(RecordTypeConst.PART.getId());
        
		// Five visible columns. createCustomFieldTableRow supplies these five values first, then
		// the record object and its id.
		customFieldTable2.setColumnNames(new String[]{"Name", "Description", "Type", "Required", "Active"});
		// Multiple selection lets deleteCustomField remove several fields at once; editing and
		// moving still need exactly one selected row.
		customFieldTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		customListTable2.setColumnNames(new String[]{"List Name", "Description"});
		
		// Ctrl+N, Ctrl+D and Ctrl+E trigger the main toolbar buttons, so the shortcuts follow the
		// same tab-based dispatch.
		registerCtrlKeyEvent(this.newButton, KeyEvent.VK_N);
		registerCtrlKeyEvent(this.deleteButton, KeyEvent.VK_D);
		registerCtrlKeyEvent(this.editButton, KeyEvent.VK_E);
		
		// getData does nothing but return true; all loading happens in setData.
		getData();
		setData();
    }
    
    public void registerSources() {
    }

    public boolean hasOptions() {
        return true;
    }

    /**
     * The dialog is built before the rights check, but it is shown only with the options right;
     * otherwise an error dialog appears in its place.
     */
    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(getEveManager());
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(CustomFieldModule.ACCESS_OPTIONS)) {
            optionsDialog.show();
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }
    
    
    private boolean getData() {
        return true;
    }

    /**
     * Reloads the field table for the selected record type and then updates the button states. The
     * click handler gets a null event, which skips its double-click branch.
     */
    private void setData() {
    	this.objectLookupComboBoxActionPerformed();
    	// Row 0 is selected only when the reload returned at least one row.
    	if (this.customFieldTable2.getRowCount() > 0) {
    		this.customFieldTable2.setSelectedRow(0);
    	}
    	
    	this.customFieldTable2MouseClicked(null);
        // The list table is refreshed last, from listManager, and does not depend on the selected
        // record type.
        this.customListTable2.setTableData(listManager.getTableItemOfLists());
    }

    public String getModuleIconClassPath() {
        return moduleIconName;
    }
    
    /**
     * Swing renders text that starts with <html> as HTML, so the break splits the title over two
     * lines.
     */
    public String getModuleTitle() {
        return "<html><center>Custom<br>Field</center></html>";
    }
    
    public int getMenuItemPreferredLocation() {
    	return 40;
    }

    @Override
    public String getModuleName() {
        return "Custom Field";
    }
    
	/**
	 * Builds every widget and wires each listener to its private handler. No data is loaded here,
	 * so the tables stay empty until initModule fills them.
	 */
	private void initComponents() {
		this.pnlTitle = new RefreshTitlePanel();
        this.contentPanel = new JPanel();
        this.generalPanel = new JPanel();
        this.generalContentPanel = new JPanel();
        this.jTabbedPane1 = new FBTabbedPane();
        this.customFieldsTabPanel = new JPanel();
        this.jLabel1 = new JLabel();
        this.objectLookupComboBox = new JLookupComboBox();
        this.jScrollPane1 = new JScrollPane();
        this.customFieldTable2 = new JTable2();
        this.tbrCustomField = new FBSideToolbar();
        this.btnAddCustomField = new FBSideToolbarButton();
        this.btnEditCustomField = new FBSideToolbarButton();
        this.btnDeleteCustomField = new FBSideToolbarButton();
        this.btnMoveUpCustomField = new FBSideToolbarButton();
        this.btnMoveDownCustomField = new FBSideToolbarButton();
        this.jLabel2 = new JLabel();
        this.customListsTabPanel = new JPanel();
        this.jScrollPane2 = new JScrollPane();
        this.customListTable2 = new JTable2();
        this.tbrCustomList = new FBSideToolbar();
        this.btnAddCustomList = new FBSideToolbarButton();
        this.btnEditCustomList = new FBSideToolbarButton();
        this.btnDeleteCustomList = new FBSideToolbarButton();
        this.jLabel3 = new JLabel();
        this.mainToolBar=new JToolBar();
        this.newButton = new FBMainToolbarButton();
        this.editButton = new FBMainToolbarButton();
        this.deleteButton = new FBMainToolbarButton();
        
        // ======== this ========
        this.setPreferredSize(new Dimension(400, 275));
        this.setName("this");
        this.setLayout(new BorderLayout());
        // ---- pnlTitle ----
        this.pnlTitle.setBorder(new EtchedBorder());
        this.pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/module/customfield32.png")));
        this.pnlTitle.setModuleTitle("Custom Fields");
        this.pnlTitle.setName("pnlTitle");
        this.add(this.pnlTitle, BorderLayout.NORTH);

        // ======== contentPanel ========
        this.contentPanel.setName("contentPanel");
        this.contentPanel.setLayout(new BorderLayout());
        // ======== generalPanel ========
        this.generalPanel.setName("generalPanel");
        this.generalPanel.setLayout(new BorderLayout());
        // ======== generalContentPanel ========
        this.generalContentPanel.setPreferredSize(new Dimension(1000, 250));
        this.generalContentPanel.setName("generalContentPanel");
        this.generalContentPanel.setLayout(new GridBagLayout());
        // ======== jTabbedPane1 ========
        this.jTabbedPane1.setName("jTabbedPane1");
        // The tooltips of the main toolbar buttons are updated when the tabbed pane gains focus.
        this.jTabbedPane1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                CustomFieldModuleClient.this.jTabbedPane1FocusGained();
            }
        });
        
        // ======== customFieldsTabPanel ========
        this.customFieldsTabPanel.setName("customFieldsTabPanel");
        // The name customFieldsTabPanel is compared in jTabbedPane1FocusGained and in the three
        // main toolbar handlers; renaming this panel sends every main toolbar action to the lists
        // tab. Column 1 and row 1 carry weight 1.0, so the table in row 1, which spans columns 0
        // and 1, takes the extra space. The label column keeps its 127-pixel minimum width.
        this.customFieldsTabPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)this.customFieldsTabPanel.getLayout()).columnWidths = new int[] {127, 0, 0, 0};
        ((GridBagLayout)this.customFieldsTabPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
        ((GridBagLayout)this.customFieldsTabPanel.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)this.customFieldsTabPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

        // ---- jLabel1 ----
        this.jLabel1.setText("View Custom Fields For:");
        this.jLabel1.setName("jLabel1");
        this.customFieldsTabPanel.add(this.jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        // ---- objectLookupComboBox ----
        this.objectLookupComboBox.setModel(new DefaultComboBoxModel(new String[] {
            "Part",
            "Product",
            "Customer",
            "Vendor"
        }));
        this.objectLookupComboBox.setName("CustomFieldModulecbo");
        // Every action event of the combo box reloads the field table for the newly selected
        // record type.
        this.objectLookupComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.objectLookupComboBoxActionPerformed();
            }
        });
        this.customFieldsTabPanel.add(this.objectLookupComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(6, 6, 0, 0), 0, 0));

        // ======== jScrollPane1 ========
        this.jScrollPane1.setName("jScrollPane1");

        // ---- customFieldTable2 ----
        this.customFieldTable2.setName("CustomFieldFieldstbl");
        this.customFieldTable2.setShowHorizontalLines(false);
        // Single clicks update the button states; a double click opens the edit dialog when edit
        // rights allow it.
        this.customFieldTable2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                CustomFieldModuleClient.this.customFieldTable2MouseClicked(e);
            }
        });
        this.jScrollPane1.setViewportView(this.customFieldTable2);

        // Spans two columns so the table sits under both the label and the combo box.
        this.customFieldsTabPanel.add(this.jScrollPane1, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        // ======== tbrCustomField ========
        this.tbrCustomField.setFloatable(false);
        this.tbrCustomField.setOrientation(SwingConstants.VERTICAL);
        this.tbrCustomField.setRollover(true);
        this.tbrCustomField.setName("tbrCustomField");
        // ---- btnAddCustomField ----
        this.btnAddCustomField.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/others/add.png")));
        this.btnAddCustomField.setToolTipText("Add Field");
        this.btnAddCustomField.setName("CustomFieldaddCustomFieldBtn");
        this.btnAddCustomField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnAddCustomFieldActionPerformed();
            }
        });
        this.tbrCustomField.add(this.btnAddCustomField);

        // ---- btnEditCustomField ----
        this.btnEditCustomField.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
        this.btnEditCustomField.setToolTipText("Edit Field");
        this.btnEditCustomField.setName("CustomFieldeditCustomFieldBtn");
        this.btnEditCustomField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnEditCustomFieldActionPerformed();
            }
        });
        this.tbrCustomField.add(this.btnEditCustomField);

        // ---- btnDeleteCustomField ----
        this.btnDeleteCustomField.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/others/delete.png")));
        this.btnDeleteCustomField.setToolTipText("Delete Field");
        this.btnDeleteCustomField.setName("CustomFielddeleteCustomFieldbtn");
        this.btnDeleteCustomField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnDeleteCustomFieldActionPerformed();
            }
        });
        this.tbrCustomField.add(this.btnDeleteCustomField);

        // ---- btnMoveUpCustomField ----
        this.btnMoveUpCustomField.setIcon(new ImageIcon(this.getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
        this.btnMoveUpCustomField.setToolTipText("Move field up");
        this.btnMoveUpCustomField.setName("CustomFieldmoveUpButton");
        this.btnMoveUpCustomField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnMoveUpCustomFieldActionPerformed();
            }
        });
        this.tbrCustomField.add(this.btnMoveUpCustomField);

        // ---- btnMoveDownCustomField ----
        this.btnMoveDownCustomField.setIcon(new ImageIcon(this.getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
        this.btnMoveDownCustomField.setToolTipText("Move field down");
        this.btnMoveDownCustomField.setName("CustomFieldmoveDownButton");
        this.btnMoveDownCustomField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnMoveDownCustomFieldActionPerformed();
            }
        });
        this.tbrCustomField.add(this.btnMoveDownCustomField);

        this.customFieldsTabPanel.add(this.tbrCustomField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

        // ---- jLabel2 ----
        this.jLabel2.setText("Changes to Custom Fields will be applied next time you restart the program.");
        this.jLabel2.setName("jLabel2");
        this.customFieldsTabPanel.add(this.jLabel2, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 6, 0), 0, 0));

        this.jTabbedPane1.addTab("Custom Fields", this.customFieldsTabPanel);
        
        // ======== customListsTabPanel ========
        this.customListsTabPanel.setName("customListsTabPanel");
        // Column 0 and row 0 have weight 1.0, so the list table grows while the side toolbar in
        // column 1 and the note in row 1 keep their preferred sizes.
        this.customListsTabPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)this.customListsTabPanel.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)this.customListsTabPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)this.customListsTabPanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)this.customListsTabPanel.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        // ======== jScrollPane2 ========
        this.jScrollPane2.setName("jScrollPane2");

        // ---- customListTable2 ----
        this.customListTable2.setName("CustomListListstblt");
        this.customListTable2.setShowHorizontalLines(false);
        // Same click handling as the field table, but only the side buttons of the list tab are
        // updated.
        this.customListTable2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                CustomFieldModuleClient.this.customListTable2MouseClicked(e);
            }
        });
        this.jScrollPane2.setViewportView(this.customListTable2);

        this.customListsTabPanel.add(this.jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 0, 0), 0, 0));

        // ======== tbrCustomList ========
        this.tbrCustomList.setFloatable(false);
        this.tbrCustomList.setOrientation(SwingConstants.VERTICAL);
        this.tbrCustomList.setRollover(true);
        this.tbrCustomList.setName("tbrCustomList");

        // ---- btnAddCustomList ----
        this.btnAddCustomList.setIcon(new ImageIcon(this.getClass().getResource("/icon16/toolbar/others/add.png")));
        this.btnAddCustomList.setToolTipText("Add Item");
        this.btnAddCustomList.setName("CustomListaddCustomListButton");
        this.btnAddCustomList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnAddCustomListActionPerformed();
            }
        });
        this.tbrCustomList.add(this.btnAddCustomList);

        // ---- btnEditCustomList ----
        this.btnEditCustomList.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
        this.btnEditCustomList.setToolTipText("Edit Item");
        this.btnEditCustomList.setName("CustomListeditCustomListButton");
        this.btnEditCustomList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnEditCustomListActionPerformed();
            }
        });
        this.tbrCustomList.add(this.btnEditCustomList);

        // ---- btnDeleteCustomList ----
        this.btnDeleteCustomList.setIcon(new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        this.btnDeleteCustomList.setToolTipText("Delete Item");
        this.btnDeleteCustomList.setName("CustomListdeleteCustomListButton");
        this.btnDeleteCustomList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CustomFieldModuleClient.this.btnDeleteCustomListActionPerformed();
            }
        });
        this.tbrCustomList.add(this.btnDeleteCustomList);

        this.customListsTabPanel.add(this.tbrCustomList, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 0, 0), 0, 0));

        // ---- jLabel3 ----
        this.jLabel3.setText("Changes to Custom Fields will be applied next time you restart the program.");
        this.jLabel3.setName("jLabel3");
        this.customListsTabPanel.add(this.jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 6, 0), 0, 0));

        this.jTabbedPane1.addTab("Custom Lists", this.customListsTabPanel);

        // Weights of 1.0 let the tabbed pane fill all of generalContentPanel.
        this.generalContentPanel.add(this.jTabbedPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.generalPanel.add(this.generalContentPanel, BorderLayout.CENTER);

        this.contentPanel.add(this.generalPanel, BorderLayout.CENTER);

        this.add(this.contentPanel, BorderLayout.CENTER);

        // The main toolbar is not added to this panel; getToolBar hands it to the caller.
        this.mainToolBar.setFloatable(false);
		this.mainToolBar.setRollover(true);
		this.mainToolBar.setName("mainToolBar");

		// ---- newButton ----
		this.newButton.setIcon(new ImageIcon(this.getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
		this.newButton.setText("New");
		this.newButton.setToolTipText("New Custom Field");
		this.newButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.newButton.setIconTextGap(0);
		this.newButton.setMargin(new Insets(0, 2, 0, 2));
		this.newButton.setName("CustomToolbarNewbtn");
		this.newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		// New, Edit and Delete each forward to a handler that checks which tab is selected.
		this.newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomFieldModuleClient.this.newButtonActionPerformed();
			}
		});
		this.mainToolBar.add(this.newButton);

		// ---- editButton ----
		this.editButton.setIcon(new ImageIcon(this.getClass().getResource("/icon24/textanddocuments/documents/document_edit.png")));
		this.editButton.setText("Edit");
		this.editButton.setToolTipText("Edit Custom Field");
		this.editButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.editButton.setIconTextGap(0);
		this.editButton.setMargin(new Insets(0, 2, 0, 2));
		this.editButton.setName("CustomToolbarEditbtn");
		this.editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomFieldModuleClient.this.editButtonActionPerformed();
			}
		});
		this.mainToolBar.add(this.editButton);

		// ---- deleteButton ----
		this.deleteButton.setIcon(new ImageIcon(this.getClass().getResource("/icon24/toolbar/others/delete.png")));
		this.deleteButton.setText("Delete");
		this.deleteButton.setToolTipText("Delete Custom Field");
		this.deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
		this.deleteButton.setIconTextGap(0);
		this.deleteButton.setMargin(new Insets(0, 2, 0, 2));
		this.deleteButton.setName("CustomToolbarDeletebtn");
		this.deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomFieldModuleClient.this.deleteButtonActionPerformed();
			}
		});
		this.mainToolBar.add(this.deleteButton);
	}
    /**
     * Picks the tooltips from the name of the selected tab panel; any name other than
     * customFieldsTabPanel counts as the lists tab.
     */
    private void jTabbedPane1FocusGained() {
        String selectTab = this.jTabbedPane1.getSelectedComponent().getName();
    	if ("customFieldsTabPanel".equals(selectTab)) {
 			this.newButton.setToolTipText("New Custom Field"); //$NON-NLS-1$
 			this.editButton.setToolTipText("Edit Custom Field"); //$NON-NLS-1$
 			this.deleteButton.setToolTipText("Delete Custom Field"); //$NON-NLS-1$
    	} else {
            this.newButton.setToolTipText("New Custom List");
            this.editButton.setToolTipText("Edit Custom List");
            this.deleteButton.setToolTipText("Delete Custom List"); //$NON-NLS-1$
    	}
    }

    /**
     * Rights are queried through hasAccess on every call instead of taken from the cached flags. A
     * double click only opens the edit wizard and returns, leaving the button states as they were.
     */
    private void customListTable2MouseClicked(MouseEvent evt) {
        boolean hasEditRights = hasAccess(CustomFieldModule.ACCESS_EDIT);
        boolean hasDeleteRights = hasAccess(CustomFieldModule.ACCESS_DELETE);

        if (evt != null && evt.getClickCount() == 2) {
            if (hasEditRights) {
                this.btnEditCustomListActionPerformed();
            }
            return;
        }

        // Zero selected rows disables both buttons. One row enables each button by its right.
        // Several rows allow delete only, because the wizard edits a single list.
        if (this.customListTable2.getSelectedIDs().length == 0) {
            this.btnEditCustomList.setEnabled(false);
            this.btnDeleteCustomList.setEnabled(false);
        } else if (this.customListTable2.getSelectedIDs().length == 1) {
            this.btnEditCustomList.setEnabled(hasEditRights);
            this.btnDeleteCustomList.setEnabled(hasDeleteRights);
        } else {
            this.btnEditCustomList.setEnabled(false);
            this.btnDeleteCustomList.setEnabled(hasDeleteRights);
        }
    }

    /**
     * Sets the enabled state of both the side buttons and the main toolbar buttons from the field
     * selection. A null event comes from setData and goes straight to the state update.
     */
    private void customFieldTable2MouseClicked(MouseEvent evt) {
        boolean hasEditRights = hasAccess(CustomFieldModule.ACCESS_EDIT);

        if (evt != null && evt.getClickCount() == 2) {
            if (hasEditRights) {
                this.btnEditCustomFieldActionPerformed();
            }
            return;
        }

        // Example: with two rows selected, edit and both move buttons turn off, and the two delete
        // buttons follow deleteRights.
        if (this.customFieldTable2.getSelectedIDs().length == 0) {
			this.editButton.setEnabled(false);
			this.deleteButton.setEnabled(false);
            this.btnEditCustomField.setEnabled(false);
            this.btnDeleteCustomField.setEnabled(false);
            this.btnMoveUpCustomField.setEnabled(false);
            this.btnMoveDownCustomField.setEnabled(false);
        } else if (this.customFieldTable2.getSelectedIDs().length == 1) {
			this.editButton.setEnabled(hasEditRights);
			// Delete uses the cached deleteRights, while edit and move use the fresh hasAccess
			// result.
			this.deleteButton.setEnabled(this.deleteRights);
            this.btnEditCustomField.setEnabled(hasEditRights);
            this.btnDeleteCustomField.setEnabled(this.deleteRights);
            this.btnMoveUpCustomField.setEnabled(hasEditRights);
            this.btnMoveDownCustomField.setEnabled(hasEditRights);
        } else {
			this.editButton.setEnabled(false);
            this.deleteButton.setEnabled(this.deleteRights);
            this.btnEditCustomField.setEnabled(false);
            this.btnDeleteCustomField.setEnabled(this.deleteRights);
            this.btnMoveUpCustomField.setEnabled(false);
            this.btnMoveDownCustomField.setEnabled(false);
        }
    }

    private void btnEditCustomFieldActionPerformed() {
        addEditDialog(CustomFieldDialog.DLG_TYPE_EDIT);
    }
    
    /**
     * Asks the service synchronously for the field definitions of objectTableID. On an exception
     * reply the table keeps its previous rows.
     */
    private void loadObject() {
        EVEvent request = getEveManager().createRequest("Custom Field", "getCustomFieldsDTO");
        request.add("tableID", this.objectTableID);
        EVEvent response = getEveManager().sendAndWait(request);
        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
            loadTable(response);
        }
    }
    
    /**
     * Expects the response to carry a customFieldDefs list. adjustSortOrder reuses this method, so
     * its reply must carry the same key. The method replaces all rows with one row per definition,
     * in the order received.
     */
    private void loadTable(EVEvent response) {
        // The cast is unchecked; the list must hold CustomFieldFPO elements, or the loop below
        // fails.
        List<CustomFieldFPO> customFieldDefs = (ArrayList<CustomFieldFPO>) response.getObject("customFieldDefs");
        ArrayList<DefaultTableRowArray> customFieldData = new ArrayList<DefaultTableRowArray>();
        for (CustomFieldFPO customFieldFPO : customFieldDefs) {
            DefaultTableRowArray defaultTableRowArray = createCustomFieldTableRow(customFieldFPO);
            customFieldData.add(defaultTableRowArray);
        }
        this.customFieldTable2.setTableData(customFieldData);
    }
    
    /**
     * Values 0 to 4 fill the visible columns. The record object sits at index 5, where
     * addEditDialog, adjustSortOrder and deleteCustomField read it back by cast. The id is at
     * index 6, the position passed to the DefaultTableRowArray constructor.
     */
    private DefaultTableRowArray createCustomFieldTableRow(CustomFieldFPO customFieldFPO) {
        Object[] row = new Object[] {
            customFieldFPO.getName(),
            customFieldFPO.getDescription(),
            CustomFieldTypeConst.getConstant(customFieldFPO.getCustomFieldTypeId()).getName(),
            customFieldFPO.isRequired(),
            customFieldFPO.isActiveFlag(),
            customFieldFPO,
            customFieldFPO.getId()
        };
        return new DefaultTableRowArray(row, 6);
    }
    
    /**
     * Both the combo box listener and every reload after an add, edit or delete come through here,
     * so objectTableID matches the combo box whenever the field table is loaded this way.
     */
    private void objectLookupComboBoxActionPerformed() {
        this.objectTableID = this.objectLookupComboBox.getSelectedID();
        loadObject();
    }

    private void btnDeleteCustomListActionPerformed() {
        deleteList();
    }

    /**
     * Returns without effect when nothing is selected or the cached delete right is missing. Each
     * selected id is deleted separately: a failing id shows the message, and the loop goes on with
     * the next one. The table is refreshed once after the loop.
     */
    private void deleteList() {
        if (this.customListTable2.getSelectedRowIndex() < 0) return;
        if (!this.deleteRights) return;
        
        int[] selectedIDs = this.customListTable2.getSelectedIDs();
        for (int selectedID : selectedIDs) {
            int listID = selectedID;
            try {
            	listManager.delete(listID);
            } catch (Exception e) {
                UtilGui.showErrorMessageDialog("The list is in use by a Custom Field and cannot be deleted.\nTo delete the list you must first delete the Custom Field.", "Delete Error");
            }
        }
        this.customListTable2.setTableData(this.listManager.getTableItemOfLists());
    }

    private void btnEditCustomListActionPerformed() {
        addEditListWizard(CustomFieldDialog.DLG_TYPE_EDIT);
    }
    
    private void btnAddCustomListActionPerformed() {
        addEditListWizard(CustomFieldDialog.DLG_TYPE_NEW);
    }

	/**
	 * DLG_TYPE_NEW starts a new CustomList and DLG_TYPE_EDIT edits the selected one. The return value is the
	 * wizard's list name, and it is null when edit mode has no selection.
	 */
	public String addEditListWizard(int dialogType) {
        CustomList customList = null;    
        if (dialogType == CustomFieldDialog.DLG_TYPE_NEW) {
            customList = new CustomList();
        } else if (dialogType == CustomFieldDialog.DLG_TYPE_EDIT) {
            if (this.customListTable2.getSelectedRowIndex() < 0) return null;
            
        	// Index 3 of a list row holds the CustomList object supplied by getTableItemOfLists.
        	TableRowData trd = this.customListTable2.getSelectedRowData();
            customList = (CustomList) trd.getData()[3];
        }
        ListWizard listWizard = new ListWizard(listManager, customList, dialogType);
        WizardDialog wizardDialog = new WizardDialog(this.baseFrame, true, listWizard);
        wizardDialog.setLocationRelativeTo(this.baseFrame);
        wizardDialog.showWizard();

        // The list table is refreshed once showWizard returns, whatever the outcome, and the list
        // name is read after cleanupWizard.
        this.customListTable2.setTableData(listManager.getTableItemOfLists());
        WizardDialog.cleanupWizard(wizardDialog);
        return listWizard.getListName();
    }

    /**
     * Stops at the last row: with 5 rows, index 4 is not moved down.
     */
    private void btnMoveDownCustomFieldActionPerformed() {
        if (this.customFieldTable2.getSelectedRowIndex() >= this.customFieldTable2.getRowCount() - 1) return;
        adjustSortOrder(1);
    }

    private void btnMoveUpCustomFieldActionPerformed() {
        // Row 0 cannot move up, so no request is sent for it.
        if (this.customFieldTable2.getSelectedRowIndex() <= 0) return;
        adjustSortOrder(-1);
    }

    /**
     * Sends the selected record and the step (+1 down, -1 up) to the service, which answers with
     * the reordered definitions. The selection then follows the moved field: row 2 moved up is
     * reselected at row 1.
     */
    private void adjustSortOrder(int adjustAmount) {
        if (this.customFieldTable2.getSelectedID() < 0) return;
        
        // The row index is captured before loadTable replaces the rows.
        int curRow = this.customFieldTable2.getSelectedRowIndex();
        EVEvent request = getEveManager().createRequest("Custom Field", "adjustSortOrder");
        TableRowData trd = this.customFieldTable2.getSelectedRowData();
        CustomFieldFPO customFieldFPO = (CustomFieldFPO) trd.getData()[5];
        request.addObject("customFieldRecord", customFieldFPO);
        request.add("adjustAmount", adjustAmount);
        EVEvent response = getEveManager().sendAndWait(request);
        // On failure only a log entry is written; the table and the selection stay as they were.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
        	LOGGER.log(Level.ERROR, "Unable to adjust the custom field's order.");
            return;
        }
        loadTable(response);
        curRow += adjustAmount;
        this.customFieldTable2.setSelectedRow(curRow);
    }

    private void btnDeleteCustomFieldActionPerformed() {
        deleteCustomField();
    }

    private void btnAddCustomFieldActionPerformed() {
        addEditDialog(CustomFieldDialog.DLG_TYPE_NEW);
    }

    /**
     * DLG_TYPE_NEW adds a field and DLG_TYPE_EDIT edits the selected one, the same codes that
     * addEditListWizard uses.
     */
    private void addEditDialog(int dialogType) {
        // curRow stays -1 for a new field, which later means the last row gets selected.
        int curRow = -1;
        CustomFieldFPO customFieldFPO;
        if (dialogType == CustomFieldDialog.DLG_TYPE_EDIT) {
            if (this.customFieldTable2.getSelectedID() < 0) return;
            
            TableRowData trd = this.customFieldTable2.getSelectedRowData();
            customFieldFPO = (CustomFieldFPO) trd.getData()[5];
            curRow = this.customFieldTable2.getSelectedRowIndex();
        } else {
            customFieldFPO = new CustomFieldFPO();
            // A new field defaults to a text type, active, optional and named Custom, for the
            // record type selected in the combo box.
            customFieldFPO.setCustomFieldTypeId(CustomFieldTypeConst.CFT_TEXT.getId());
            customFieldFPO.setTableId(this.objectLookupComboBox.getSelectedID());
            customFieldFPO.setActiveFlag(true);
            customFieldFPO.setRequired(false);
            customFieldFPO.setName("Custom");
            // The sort order goes after the current rows: with 3 rows, the new field gets 4.
            customFieldFPO.setSortOrder(this.customFieldTable2.getRowCount() + 1);
        }
        // The dialog receives the record to edit or create, this module, and the RecordTypeConst
        // of the combo box selection.
        CustomFieldDialog customFieldDialog = new CustomFieldDialog(this.baseFrame, customFieldFPO, getEveManager(), this, RecordTypeConst.getConst(this.objectLookupComboBox.getSelectedID()));
        // The table is reloaded only when the dialog returns RET_OK. Any other result leaves the table
        // and the selection untouched.
        if (customFieldDialog.execute() == CustomFieldDialog.RET_OK) {
            objectLookupComboBoxActionPerformed();
            if (curRow == -1) {
                // A new field is selected as the last row: with 4 rows after the reload, row 3 is
                // selected.
                curRow = this.customFieldTable2.getRowCount() - 1;
            }
            this.customFieldTable2.setSelectedRow(curRow);
        }
    }
    
	/**
	 * Chooses by the selected tab's component name, the same way editButtonActionPerformed and
	 * newButtonActionPerformed do.
	 */
	private void deleteButtonActionPerformed() {
    	String selectTab = jTabbedPane1.getSelectedComponent().getName();
    	if ("customFieldsTabPanel".equals(selectTab)) {
 			deleteCustomField();
    	} else {
            deleteList();
    	}
	}

    /**
     * Every selected row is deleted one by one, as multiple selection keeps the delete buttons
     * enabled. One failure does not stop the others, but each failure shows its own dialog.
     */
    private void deleteCustomField() {
        // Nothing happens without a selected id.
        if (this.customFieldTable2.getSelectedID() < 0) return;
        
        // curRow is read before any deletion and is the base for the selection restored at the
        // end.
        int curRow = this.customFieldTable2.getSelectedRowIndex();
        for (TableRowData trd : this.customFieldTable2.getSelectedRowsData()) {
            CustomFieldFPO customFieldFPO = (CustomFieldFPO) trd.getData()[5];
            
            EVEvent request = getEveManager().createRequest("Custom Field", "delete");
            // The request carries the whole record object taken from index 5 of the row.
            request.addObject("customFieldRecord", customFieldFPO);
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                UtilGui.showErrorMessageDialog("The Custom Field contains data and cannot be deleted.\nDeactivating it will remove it from the visible list of Custom Fields.","Cannot Delete Custom Field");
            }
        }
        // The table is reloaded after the loop so that fields which were deleted disappear and
        // fields which failed stay.
        objectLookupComboBoxActionPerformed();
        // Selects the row above the first selected one. When row 0 was deleted the new first row is selected.
        if (this.customFieldTable2.getRowCount() > 0) {
            // Example: curRow 3 selects row 2, and curRow 0 selects row 0.
            this.customFieldTable2.setSelectedRow(Math.max(curRow - 1, 0));
        }
    }

    /**
     * Sends Edit to the field dialog or the list wizard by tab. Both return early when their table
     * has no selection.
     */
    private void editButtonActionPerformed() {
    	String selectTab = jTabbedPane1.getSelectedComponent().getName();
    	if ("customFieldsTabPanel".equals(selectTab)) {
 			addEditDialog(CustomFieldDialog.DLG_TYPE_EDIT);
    	} else {
            addEditListWizard(CustomFieldDialog.DLG_TYPE_EDIT);
    	}
	}

    /**
     * Sends New the same way; neither path needs a selection.
     */
    private void newButtonActionPerformed() {
    	String selectTab = jTabbedPane1.getSelectedComponent().getName();
    	if ("customFieldsTabPanel".equals(selectTab)) {
 			addEditDialog(CustomFieldDialog.DLG_TYPE_NEW);
    	} else {
            addEditListWizard(CustomFieldDialog.DLG_TYPE_NEW);
    	}
	}
    
	/**
	 * Only responses addressed to the handleResponse handler reach handleResponse, and exceptions
	 * go to the inherited handleException. The result is true only for a routed response; every
	 * other case returns false.
	 */
	public boolean handleEvent(EVEvent event) {
		boolean success = false;
		int msgType = event.getMessageType();
		switch (msgType) {
			case MesgConst.MSG_RESPONSE: {
				String handler = event.getDestination().getHandler();
				if (handler.equals(HANDLER_RESPONSE)) {
					success = handleResponse(event);
				}
				break;
			}
			case MesgConst.MSG_EXCEPTION:
				handleException(event);
				break;
			default:
				break;
		}
		return success;
	}

	/**
	 * Accepts every routed response without further processing.
	 */
	public boolean handleResponse(EVEvent event) {
		return true;
	}
}
