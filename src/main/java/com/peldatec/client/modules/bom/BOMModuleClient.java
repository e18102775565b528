package com.peldatec.client.modules.bom;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.peldatec.client.modules.bom.data.BOMItemRowData;
import com.peldatec.client.modules.bom.data.BOMItemRowTreeData;
import com.peldatec.client.modules.bom.data.BOMItemRowTreeDataGroup;
import com.peldatec.client.modules.bom.data.BOMItemRowTreeDataHeader;
import com.peldatec.client.modules.bom.data.BOMItemRowTreeDataImpl;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.bom.dialogs.BOMOptionsDialog;
import com.peldatec.client.modules.bom.filters.FBFilterBOMItemGroup;
import com.peldatec.client.modules.bom.filters.FBFilterBOMTypes;
import com.peldatec.client.modules.bom.wizards.additem.BOMItemAddWizard;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.client.modules.mo.data.WoCategoryRowTreeData;
import com.peldatec.client.modules.mo.filters.FBFilterWoCategory;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.bom.dialogs.BOMSearchDialog;
import com.peldatec.common.swing.bom.panels.BOMSearchPanel;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.PnlImage;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.WarningDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.borders.borders.CheckBoxBorderPanel;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBTimeSpanComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.FBTabHeaderPanel;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.rowdata.RowTreeDataSortable;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideButton;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The module keeps one BOM open at a time; the bom, bomItem, groupItemRowData, loading and
 * partsToCheck fields are the state that the handler methods below read and change.
 */
public class BOMModuleClient extends ClientModuleImpl {

	private final static Logger LOGGER = FBLogger.getLogger(BOMModuleClient.class);
	private final static String moduleIconName = "/module/billofmaterials48.png";
	/**
	 * Index of the "Custom" tab in tabContent; tabs are added in the order General 0, Details 1,
	 * Default Locations 2, Memo 3, Custom 4, Dropbox 5, so this must change if tabs are added or
	 * reordered ahead of Custom.
	 */
	private final static int TAB_CUSTOM = 4; 
	
	/**
	 * Returned by getMenuItemPreferredLocation to place this module in the Manufacturing menu
	 * group.
	 */
	public int menuItemPreferredLocation = 100;
	/**
	 * The BOM being edited, or null when nothing is loaded; clearControls sets it to null, loadBOM
	 * replaces it, and getBOM and saveBOMItem write edits into this same object.
	 */
	private BOM bom = null;
	/**
	 * Item whose values fill the item detail controls; null when a header, a group, several rows
	 * or no row is selected, in which case saveBOMItem writes nothing back.
	 */
	private BOMItem bomItem = null;
	/**
	 * Option-group row whose name and prompt are being edited; the selection handlers clear it
	 * together with bomItem, so at most one of the two is set after a selection.
	 */
	private BOMItemRowTreeDataGroup groupItemRowData = null;
	/**
	 * Flat instruction table model; getBOMItems reads the item list from it, so its row order
	 * becomes the saved item order.
	 */
	private FBTableModel<BOMItemRowData> tblItemInstructModel;
	/**
	 * Tree model of the configuration view, holding group rows, one header row per item type, and
	 * item rows.
	 */
	private FBTreeTableModel<BOMItemRowTreeData> tblItemConfigModel;
	/**
	 * True while loadBOM refills the tables so that tblItemConfigSelectionChanged ignores the
	 * selection events that refilling raises.
	 */
	private boolean loading = false;
	/**
	 * Filter shared with the item UOM combo; checkPartBox sets its conversion UOM to the selected
	 * part's UOM.
	 */
	private FBFilterUOM fbFilterUOM;

	/**
	 * Tooltip handed to the item pick-location panel when a repair or raw good is loaded.
	 */
	private final String PickLocationToolTip = "<html>For work orders assigned to this location group picking" +
	"<br>will try to find parts in this location first.</html>";
	private final String DefaultLocationsToolTip = "The location new work orders will get assigned to for this Location Group.";
	/**
	 * Part numbers of finished goods removed since the last loadBOM; it is reset there and sent
	 * with the save request under "partNumsToCheck".
	 */
	private ArrayList<String> partsToCheck;
	private FBSplitPane splBOMSearch;
	private JPanel pnlLeft;
	private IconTitleBorderPanel pnlSearchTitle;
	private BOMSearchPanel pnlBOMSearch;
	private JPanel pnlSearchButtons;
	private JButton btnSearchView;
	private JPanel pnlRight;
	private RefreshTitlePanel pnlTitle;
	private JPanel pnlContent;
	private FBTabbedPane tabContent;
	private JPanel pnlGeneral;
	private JLabel lblNumber;
	private FBTextField txtNumber;
	private JLabel lblType;
	private FBComboBox<BOMTypeRowData> cboBOMType;
	private JCheckBox chkActive;
	private FBEditableUrlLink lnkBOMUrl;
	private JLabel lblDesc;
	private FBTextField txtDesc;
	private JLabel lblAutoCreate;
	private JSlider sldAutoType;
	private IconTitleBorderPanel pnlItems;
	private FBTabbedPane tabItems;
	private JPanel pnlItemConfig;
	private FBSplitPane splBOMItemConfig;
	private JPanel panel1;
	private JScrollPane scrItemConfig;
	private FBTreeTable tblItemConfig;
	private FBTabbedPane pnlItemInfo;
	private JPanel pnlItemConfigInfo;
	private JLabel lblItemPart;
	private FBTextField txtItemDesc;
	private FBTextField txtItemPrompt;
	private PPStringPartNum pnlPart;
	private JLabel lblItemDesc;
	private JLabel lblItemPrompt;
	private JLabel lblItemQty;
	private FBTextFieldQuantity txtItemQty;
	private JLabel lblItemUOM;
	private FBComboBox<UOMRowData> cboItemUOM;
	private JLabel lblItemQtyMin;
	private FBTextFieldQuantity txtItemQtyMin;	
	private JLabel lblItemQtyMax;
	private FBTextFieldQuantity txtItemQtyMax;
	private JCheckBox chkItemOneTime;
	private JCheckBox chkItemGroupDefault;
	private CheckBoxBorderPanel chkItemStage;
	private PPStringBOMNum cboItemBOM;
	private JLabel lblBOMAutoBuild;
	private JLabel lblPriceAdjustment;
	private FBTextFieldMoney txtPriceAdjustment;
	private JPanel pnlItemPickLocations;
	private DefaultLocationsPanel pnlItemPickDefaultLocations;
	private JLabel label1;
	private JRadioButton rdbUseBOMDefaultLocation;
	private JRadioButton rdbUsePickItemLocation;
	private JPanel pnlItemInstruct;
	private JScrollPane scrItemInstruct;
	private FBTable tblItemInstruct;
	private IconTitleBorderPanel pnlItemNotes;
	private JScrollPane scrItemNotes;
	private FBTextArea txtItemNotes;
	private IconTitleBorderPanel pnlItemLink;
	private FBLinkLabel lnkItemURL;
	private JideButton btnItemLinkEdit;
	private IconTitleBorderPanel pnlItemImageBorder;
	private PnlImage pnlItemImage;
	private JPanel pnlDetails;
	private IconTitleBorderPanel iconTitleBorderPanel2;
	private JLabel lblDateCreated;
	private FBLabel txtDateCreated;
	private JLabel lblDateLastModified;
	private FBLabel txtDateLastModified;
	private JLabel lblRevision;
	private FBTextField txtRevision;
	private JLabel lblLastUser;
	private FBLabel txtLastUser;
	private JLabel lblClass;
	private PPStringQBClassID pnlClass;
	private JLabel lblCategory;
	private FBTreeComboBox<WoCategoryRowTreeData> cboCalCategory;
	private JCheckBox chkPickLocation;
	private IconTitleBorderPanel pnlStatsTitle;
	private JLabel lblStats;
	private PPDateRange dtrStats;
	private JSeparator separator1;
	private JLabel lblTimeBest;
	private FBTimeSpanComboBox txtTimeBest;
	private JLabel lblTimeUse;
	private FBTimeSpanComboBox txtTimeUse;
	private JLabel lblTimeWorst;
	private FBTimeSpanComboBox txtTimeWorst;
	private JLabel lblTotalBuilt;
	private FBLabel txtTotalBuilt;
	private JLabel lblTimeAverage;
	private FBTimeSpanComboBox txtTimeAverage;
	private IconTitleBorderPanel pnlNotesTitle;
	private JScrollPane pnlNotes;
	private FBTextArea txtNotes;
	private DefaultLocationsPanel pnlDefaultLocations;
	private JPanel pnlTabMemo;
	private MemoPanel pnlMemo;
	private JPanel pnlTabCustomFields;
	private PnlCustomFields pnlCustomFields;
	private DropboxPanel pnlDropbox;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private JSeparator jSeparator1;
	private FBMainToolbarButton btnManufacture;
	private FBMainToolbarButton btnDuplicate;
	private FBTabHeaderPanel pnlItemButtonBar;
	private FBSideToolbar tbrItems;
	private FBSideToolbarButton btnItemAdd;
	private FBSideToolbarButton btnItemRemove;
	private FBSideToolbarButton btnItemMoveUp;
	private FBSideToolbarButton btnItemMoveDown;
	private JidePopup popupGroupDefault;
	private JLabel lblDefaultNote;
	/**
	 * Groups the two destination-location radio buttons so selecting one clears the other.
	 */
	private ButtonGroup pickDestinationGroup;

	/** Creates a new instance of BOMModuleClient */
	public BOMModuleClient() {
		// Places the module under the Manufacturing menu group.
		setMenuGroup(MenuGroupNameConst.MANUFACTURING);
	}


	/**
	 * Clears the shared BOM search dialog cache and registers the two cache lists this module
	 * serves, each tied to the server method named in the call.
	 */
	public void registerSources()
	{
		BOMSearchDialog.clearCache();
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.BOM_TYPE, "Bill of Materials", "getListBOMTypes");
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.BOM, "Bill of Materials", "getListBOM");
	}

	/**
	 * Reports the loaded BOM's ID so the framework can refer to the open record; falls back to the
	 * base value when nothing is loaded.
	 */
	@Override public int getObjectId() {
		if (bom != null) {
			return bom.getID();
		}
		return super.getObjectId();
	}

	/**
	 * Builds and wires the screen; initComponents must come before everything else here because
	 * every field used below is created there.
	 */
	@Override
	protected void initModule() {
		
		super.initModule();
		
		initComponents();
		
		defaultHelpPath = "bommod";

		// Sets up the part picker used by finished good, repair and raw good items.
		pnlPart.init(false, false, null);
		// When the chosen part changes, the UOM combo is reset for the new part and the stage BOM
		// lookup is narrowed to BOMs for this part, excluding the BOM being edited so an item
		// cannot stage its own BOM.
		pnlPart.getComboBox().addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e) {
				checkPartBox();
				if(pnlPart.getSelectedID() > 0)
				{
					// The current stage selection is read before the filter changes and set again
					// afterwards so the user's choice is kept across the refilter.
					int selectedBomID = cboItemBOM.getSelectedID();
					cboItemBOM.setFinishedGoodPartID(pnlPart.getSelectedID());
					cboItemBOM.setExcludeBOMID(BOMModuleClient.this.bom.getID());
					cboItemBOM.setSelectedID(selectedBomID);

				}
				else
				{
					// With no part chosen there is nothing to stage, so the stage selection is
					// cleared.
					cboItemBOM.setSelectedID(-1);
				}
			}
		});

		
		// Components added here are watched by the controller so that user edits flag the module
		// as modified, which saveAnyChanges checks before leaving the record.
		ComponentController cc = getController();
		addComponentListener( txtNumber );
		addComponentListener( txtDesc );
		addComponentListener( cboBOMType );
		addComponentListener( txtRevision );
		addComponentListener( chkActive );
		addComponentListener( chkPickLocation );
		addComponentListener( txtTimeUse );
		addComponentListener( dtrStats );
		addComponentListener( txtNotes );
		cc.registerModifiable( pnlMemo );
		cc.registerModifiable(pnlCustomFields);

		// The item detail fields are watched as well, so editing an item marks the whole BOM as
		// modified.
		addComponentListener( txtItemDesc );
		addComponentListener( txtItemPrompt );
		addComponentListener( pnlPart.getComponent() );
		addComponentListener( txtItemQty );
		addComponentListener( cboItemUOM );
		addComponentListener( cboCalCategory );
		addComponentListener( chkItemOneTime );
		addComponentListener( chkItemGroupDefault );
		addComponentListener( chkItemStage );
		addComponentListener( cboItemBOM.getComponent() );
		addComponentListener( txtItemNotes );
		addComponentListener( txtPriceAdjustment );
		addComponentListener( pnlClass.getComboBox() );

		// Slider positions 1 to 5 are labelled with the five auto-create types; loadBOM sets the
		// slider from getSliderPosition and getBOM turns the position back with
		// getConstBySliderPosition, so labels and mapping must stay in step.
		Hashtable<Integer,JLabel> sldAutoTypeLabelList = new Hashtable<Integer,JLabel>();
		sldAutoTypeLabelList.put(1, new JLabel(BOMAutoCreateTypeConst.NEVER.getName()));
		sldAutoTypeLabelList.put(2, new JLabel(BOMAutoCreateTypeConst.SHORT_QTY.getName()));
		sldAutoTypeLabelList.put(3, new JLabel(BOMAutoCreateTypeConst.ORDER_QTY.getName()));
		sldAutoTypeLabelList.put(4, new JLabel(BOMAutoCreateTypeConst.ALWAYS_CREATE.getName()));
		sldAutoTypeLabelList.put(5, new JLabel(BOMAutoCreateTypeConst.BUILD_TO_ORDER.getName()));
		sldAutoType.setLabelTable(sldAutoTypeLabelList);

		// Prepares the search panel and loads its default search.
		pnlBOMSearch.init(getEveManager());
		pnlBOMSearch.loadDefault();

		// The default-location and custom-field panels get the controller so their edits also mark
		// the BOM modified.
		pnlDefaultLocations.init(getEveManager(), cc);
		pnlCustomFields.init(cc, RecordTypeConst.BOM, getEveManager(), this);
		pnlMemo.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.BOM.getTableName());
		// Revision text is capped at 31 characters.
		txtRevision.setMaxCharacters(31);

		// The Dropbox panel learns whether the user may edit; the tab is then removed unless the
		// integration is on, the module is associated, and the user has View rights.
		pnlDropbox.init(getEveManager(), getModuleName(),
				hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
		if(!DropboxModule.checkIntegrated() ||
				!LogicDropboxClient.isModuleAssociated(getEveManager(), "Bill of Materials")
				|| !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
			// Once removed, indexOfComponent returns -1 for the panel, so the tab checks in
			// loadBOM and tabContentStateChanged do not match a selected tab and no Dropbox data
			// is loaded.
			tabContent.remove(pnlDropbox);
		}

		pnlItemPickDefaultLocations.init(getEveManager(), cc, 150);

		// Puts the Add, Remove, Up and Down buttons into the header of the items tab pane.
		tabItems.setTabLeadingComponent(pnlItemButtonBar);

		// Each table model is named and registered so its column layout is saved and restored by
		// GUIProperties under this module's name.
		FBTableColumnSettings itemSettings = BOMItemRowData.getSettings();
		tblItemInstructModel = new FBTableModel<BOMItemRowData>( tblItemInstruct, itemSettings);
		tblItemInstructModel.setName(BOMItemRowData.TABLE_NAME);
		GUIProperties.registerComponent(tblItemInstructModel, getModuleName());

		tblItemConfigModel = new FBTreeTableModel<BOMItemRowTreeData>(tblItemConfig, BOMItemRowTreeDataImpl.getSettings());
		tblItemConfigModel.setName(BOMItemRowTreeDataImpl.TABLE_NAME);
		GUIProperties.registerComponent(tblItemConfigModel, getModuleName());
		GUIProperties.registerComponent(splBOMItemConfig, getModuleName());
		GUIProperties.registerComponent(splBOMSearch, getModuleName());

		// When the user picks a stage BOM, the auto-create description is refreshed with the
		// warning dialog enabled, so choosing a BOM set to "Never" produces a warning.
		cboItemBOM.init("","", false);
		cboItemBOM.addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				setBOMAutoCreateText(true);
			}
		});

		// The UOM filter is kept in a field so checkPartBox can retarget it when the part changes.
		fbFilterUOM = new FBFilterUOM();
		cboItemUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());

		chkItemStage.setTitle("Stage");
		
		// The BOM type combo is given its filter and a fixed drop-down size.
		FBTableColumnSettings typeSettings = BOMTypeRowData.getSettings();
		cboBOMType.setFilter(new FBFilterBOMTypes(false), typeSettings);
		cboBOMType.setDropDownWidth(150);
		cboBOMType.setDropDownMaxHeight(200);
		
		cboCalCategory.setFilter(new FBFilterWoCategory(), WoCategoryRowTreeData.getSettings());

		// Pressing Enter in the search panel opens the selected BOM, the same as the View button.
		pnlBOMSearch.getSearchPanel().addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelectedBOM();
				}
			}

		});

		// Changing either end of the statistics date range reloads the statistics for the loaded
		// BOM with the new dates; nothing happens when no BOM is loaded.
		dtrStats.getFromComponent().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (bom != null) {
					loadStatistics(bom.getID(), dtrStats.getFromDate(), dtrStats.getToDate());
				}
			}
		});

		dtrStats.getToComponent().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (bom != null) {
					loadStatistics(bom.getID(), dtrStats.getFromDate(), dtrStats.getToDate());
				}
			}
		});
		
		// Ctrl shortcuts for the main toolbar: N new, S save, D delete, M quick build, U
		// duplicate.
		registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
		registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
		registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
		registerCtrlKeyEvent(btnManufacture, KeyEvent.VK_M);
		registerCtrlKeyEvent(btnDuplicate, KeyEvent.VK_U);
		
		// Item buttons use Ctrl+Shift shortcuts, and the Delete key also triggers item removal.
		ButtonAction.registerCtrlShiftKeyEvent(btnItemAdd, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnItemRemove, KeyEvent.VK_X);
		registerKeyEvent(btnItemRemove, KeyEvent.VK_DELETE);
		ButtonAction.registerCtrlShiftKeyEvent(btnItemMoveUp, KeyEvent.VK_UP);
		ButtonAction.registerCtrlShiftKeyEvent(btnItemMoveDown, KeyEvent.VK_DOWN);

		// Saved layouts are restored only after all the components above have been registered.
		GUIProperties.loadComponents(getModuleName());

		// Starts empty and read-only; clearControls sets bom to null, and enableControls(false)
		// does not touch bom, so this order works with nothing loaded.
		clearControls();
		enableControls(false);
		enableItemControls(false);
		cc.setModified(false);
		
		// The class picker and its label are shown only when class tracking is turned on in system
		// properties.
		boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		pnlClass.setVisible(trackingClass);
		lblClass.setVisible(trackingClass);
		pnlClass.init();

		// Fills the search list right away so the user can pick a BOM.
		executeSearch();
	}

	/**
	 * Refreshes the stage auto-create description without the warning dialog; used when the stage
	 * selection is changed by code rather than by the user.
	 */
	private void setBOMAutoCreateText() {
		setBOMAutoCreateText(false);
	}

	/**
	 * Shows the selected stage BOM's auto-create type name and tooltip under the stage combo, or
	 * clears the text when no stage BOM is selected (ID below zero).
	 */
	private void setBOMAutoCreateText(boolean showDialog) {
		if (cboItemBOM.getSelectedID() < 0) {
			lblBOMAutoBuild.setText("");
		} else {
			// This local BOMCache is the cached stage BOM, not the BOM being edited.
			BOMCache bom = cboItemBOM.getSelectedRowData().getBOM();
			BOMAutoCreateTypeConst autoCreateType = BOMAutoCreateTypeConst.getConst(bom.getAutoCreateTypeID());
			lblBOMAutoBuild.setText("<html><b>" + autoCreateType.getName() + ":</b><br>" + autoCreateType.getTooltip() + "</html>");
			// The warning appears only for user-driven changes (showDialog true) and only when the
			// stage BOM's type is NEVER.
			if (showDialog && autoCreateType == BOMAutoCreateTypeConst.NEVER) {
				WarningDialog.showWarningDialog("Never Auto Create",
						"This BOM will not create a stage because its auto create status is set "
						+ "to \"Never\".  This can be modified on the Bill of Materials for the "
						+ "stage part.",
						"warnNeverAutoCreate");
			}
		}
	}


	/**
	 * Activation works only while connected; it reruns the search on each activation so the list
	 * reflects changes made elsewhere.
	 */
	@Override
	public boolean activateModule() {
		if (getEveManager().isConnected()) {
			boolean success = super.activateModule();

			executeSearch();
			return success;
		} else {
			return false;
		}
	}

	/**
	 * When connected and initialized with no BOM loaded, this returns true straight away, without
	 * saving layouts or calling the base close; otherwise the editor is disabled and cleared
	 * first.
	 */
	@Override
	public boolean closeModule() {
		if (getEveManager().isConnected() && isInitialized()) {
			if (bom == null) {
				return true;
			}

			enableControls(false);
			enableItemControls(false);
			clearControls();

		}
		// The modified flag is dropped before closing so the base close does not see pending
		// edits, then column and split layouts are stored.
		getController().setModified(false);
		GUIProperties.saveComponents(getModuleName());

		return super.closeModule();
	}

	/**
	 * With a part chosen, the UOM combo is enabled per edit rights, its filter is pointed at the
	 * part's UOM, and that UOM is selected as the default; with no part it is disabled.
	 */
	private void checkPartBox() {
		if(pnlPart.getSelectedID() > 0)
		{
			PartSearchRowData data = pnlPart.getSelectedData();
			cboItemUOM.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));
			cboItemUOM.setToolTipText(null);
			int partUOMId = data.getPartSearch().getUOMId();
			fbFilterUOM.setConversionUOMID(data.getPartSearch().getUOMId());
			// loadItem calls this before setting the item's stored UOM, so the stored UOM replaces
			// this default.
			cboItemUOM.setSelectedID(partUOMId);
		}
		else
		{
			cboItemUOM.setEnabled(false);
		}
	}


	/**
	 * Opens the module for an external request; action constant 10 creates a new BOM and 20 opens
	 * one by the "Number" parameter, while other actions only show the module.
	 */
	public boolean showModule(String moduleName, String action, Map<String, String> params) {

		// This local shadows the bom field; loadBOM sets the field from it.
		BOM bom;

		showModule( "Bill of Materials" );
		int act = OpenModuleActionTypeConst.getConstant(action);

		switch (act) {
			case 10: // new
				// Returns false only when the user cancels the save prompt, leaving the current
				// BOM open.
				if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
					return false;
				}
				// A fresh unsaved BOM is loaded; bomItem is cleared because loadBOM starts with no
				// item selected.
				this.bom = BOMModule.createNewBOM();
				bomItem = null;
				loadBOM( this.bom );
				break;

			case 20: { // open by number
				if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
					return false;
				}
				// The BOM is looked up on the server by its number rather than its ID.
				String bomNum = params.get("Number");
				EVEvent request = getEveManager().createRequest("Bill of Materials", "getBOM");
				request.addObject("BOMNumber", bomNum);
				EVEvent response = getEveManager().sendAndWait(request);
				// A server exception is shown through handleEvent and nothing is loaded.
				if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
					handleEvent(response);
				} else {
					bom = (BOM)response.getObject("BOM");
					loadBOM(bom);
					loadStatistics(bom.getID());
				}
				break;
			}
		}
		
		return true;
	}


	/**
	 * Supplies report parameters; an unsaved new BOM (ID below 1) shows an error and throws
	 * IllegalStateException to stop the report from running.
	 */
	@Override
	public HashMap getReportInfo() {
		if(bom != null && (bom.getID() < 1)) {
			UtilGui.showErrorMessageDialog("Bill of Materials must be saved before printing", "Save Bill of Materials");
			throw new IllegalStateException();
		}

		// Offers to save pending edits first so the report reflects them.
		checkForSave();

		HashMap<String,String> params = new HashMap<String,String>();
		// The map holds "bomNum" only for a saved BOM; with nothing loaded it comes back empty.
		if(bom != null && bom.getID() > 0) {
			params.put("bomNum", bom.getNum());
		}
		return params;
	}

	public BOM getBom() {
		return bom;
	}

	public void setBom(BOM bom) {
		this.bom = bom;
	}

	@Override
	public String getModuleName() {
		return "Bill of Materials";
	}

	public String getModuleTitle() {
		return "<html><center>Bill of<br>Materials</center></html>";
	}

	public String getModuleIconClassPath() {
		return moduleIconName;
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	public JToolBar getToolBar() {
		return mainToolBar;
	}


	/**
	 * Shows server exceptions to the user and returns true when this method displayed one;
	 * non-exception events return false untouched.
	 */
	public boolean handleEvent(EVEvent event) {
		boolean handled = false;

		if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
			return handled;
		}
		int errorCode = event.getInt("errorCode");
		String message = event.getString("message");
		// Some responses carry their text under "errorMessage" instead of "message".
		if (message == null) {
			message = event.getString("errorMessage");
		}

		// Non-throwable errors with code 1000 or higher are shown even without text; for example
		// errorCode 1200 with no message shows "Unknown Error.".
		if ((!event.getBoolean("isThrowable")) && errorCode >= 1000) {
			if (message == null || message.length() < 1) {
				message = "Unknown Error.";
			}
			UtilGui.showMessageDialog(message, "Bill of Materials Error", JOptionPane.ERROR_MESSAGE);
			handled = true;
		}
		if (handled) {
			return handled;
		}

		// Any other exception with text is shown here; for example errorCode 500 with a message
		// displays that message.
		if (message != null && message.length() > 0) {
			UtilGui.showMessageDialog(message, "Bill of Materials Error", JOptionPane.ERROR_MESSAGE);
			return true;
		}

		// Exceptions with no text are passed to the base handler.
		return super.handleException(event);
	}

	public boolean hasOptions() {
		return true;
	}

	/**
	 * The options dialog is built first, but shown only to users with the options right; others
	 * get an error message.
	 */
	public void showOptions() {
		BOMOptionsDialog optionsDialog = new BOMOptionsDialog(baseFrame, getEveManager());
		if (hasAccess(BOMModule.ACCESS_OPTIONS)) {
			optionsDialog.setLocationRelativeTo(this);
			optionsDialog.setVisible(true);
		} else {
			UtilGui.showMessageDialog("You need access rights to set these options.", "Insufficient Rights", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public boolean checkForSave() {
		// Uses the three-way prompt so Cancel keeps the user on the current BOM.
		return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Follows a BOM link: after the save prompt the BOM is looked up by the link text and loaded
	 * with its statistics; nothing changes if the lookup returns null.
	 */
	@Override
	public void handleHyperLink(String linkText) {
		if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
			return;
		}
		BOM bom = LookupClient.getBOM(getEveManager(), linkText);
		if (bom != null) {
			loadBOM(bom);
			loadStatistics(bom.getID());
		}
	}

	/**
	 * Enables header controls when value is true and the user holds the matching right; New
	 * depends only on edit rights so it stays usable with nothing loaded.
	 */
	public void enableControls(boolean value) {
		boolean editRights = hasAccess(BOMModule.ACCESS_EDIT);
		boolean deleteRights = hasAccess(BOMModule.ACCESS_DELETE);
		boolean manufactureRights = hasAccess("Bill of Materials-Manufacture");
		
		btnNew.setEnabled(editRights);
		btnSave.setEnabled(value && editRights);
		// Delete needs a saved BOM (ID above 0); bom is read only after value and deleteRights are
		// both true, so callers may pass false with bom null but true needs a loaded BOM.
		btnDelete.setEnabled(value && deleteRights && (bom.getID() > 0));
		btnManufacture.setEnabled(value && manufactureRights);
		btnDuplicate.setEnabled(value && editRights);
		
		txtNumber.setEnabled(value && editRights);
		txtDesc.setEnabled(value && editRights);
		cboBOMType.setEnabled(value && editRights);
		txtRevision.setEnabled(value && editRights);
		lnkBOMUrl.setEnabled(value && editRights);
		chkActive.setEnabled(value && editRights);
		chkPickLocation.setEnabled(value && editRights);
		lnkBOMUrl.setEnabled(value && editRights);
		sldAutoType.setEnabled(value && editRights);
		txtTimeUse.setEnabled(value && editRights);
		dtrStats.setEnabled(value && editRights);
		cboCalCategory.setEnabled(value && editRights);
		txtNotes.setEnabled(value && editRights);
		
		// Item controls also require edit rights, so a read-only user cannot edit items even when
		// the BOM is loaded.
		enableItemControls(value && editRights);
		pnlClass.setEnabled(value && editRights);
		pnlDefaultLocations.setEnabled(value && editRights);
		pnlMemo.setEnabled(value && editRights);
		// The Dropbox panel follows value alone; its own edit rights were given to it in
		// initModule.
		pnlDropbox.setEnabled(value);
		pnlCustomFields.setEnabled(value && editRights);
	}

	/**
	 * Both item tables follow value alone so read-only users can still select and browse items,
	 * while the item fields also need edit rights.
	 */
	private void enableItemControls(boolean value) {
		boolean editRights = hasAccess(BOMModule.ACCESS_EDIT);
		
		tblItemConfig.setEnabled(value);
		txtItemPrompt.setEnabled(value && editRights);
		txtItemDesc.setEnabled(value && editRights);
		pnlPart.setEnabled(value && editRights);
		txtItemQty.setEnabled(value && editRights);
		cboItemUOM.setEnabled(value && editRights);
		chkItemOneTime.setEnabled(value && editRights);
		chkItemGroupDefault.setEnabled(value && editRights);
		chkItemStage.setEnabled(value && editRights);
		txtPriceAdjustment.setEnabled(value && editRights);
		cboItemBOM.setEnabled(value && editRights);
		pnlItemPickDefaultLocations.setEnabled(value && editRights);
		txtItemQtyMin.setEnabled(value && editRights);
		txtItemQtyMax.setEnabled(value && editRights);
		tblItemInstruct.setEnabled(value);
		txtItemNotes.setEnabled(value && editRights);
		lnkItemURL.setEnabled(value && editRights);
		btnItemLinkEdit.setEnabled(value && editRights);
		pnlItemImage.setEnabled(value && editRights);
		enableItemButtons(value);
	}
	
	/**
	 * Turns the item side buttons and the link edit button on or off together, each also gated by
	 * edit rights.
	 */
	private void enableItemButtons(boolean enabled) {
		boolean editRights = hasAccess(BOMModule.ACCESS_EDIT);
		btnItemAdd.setEnabled(enabled && editRights);
		btnItemRemove.setEnabled(enabled && editRights);
		btnItemMoveDown.setEnabled(enabled && editRights);
		btnItemMoveUp.setEnabled(enabled && editRights);
		btnItemLinkEdit.setEnabled(enabled && editRights);
	}
	
	/**
	 * Locks the item fields but keeps both tables selectable and Add available, the state used
	 * when no single item is being edited.
	 */
	private void disableItemDetails() {
		boolean editRights = hasAccess(BOMModule.ACCESS_EDIT);
		enableItemControls(false);
		tblItemConfig.setEnabled(true);
		tblItemInstruct.setEnabled(true);
		btnItemAdd.setEnabled(editRights);
	}

	/**
	 * Resets all module state and controls to the empty state; the statistics range returns to
	 * "This Month", the same default loadBOM uses.
	 */
	public void clearControls() {
		bom = null;
		bomItem = null;
		groupItemRowData = null;
		pnlTitle.setDetails("");
		txtNumber.setText("");
		txtDesc.setText("");
		cboBOMType.setSelectedID(-1);
		txtRevision.setText("");
		chkActive.setSelected(false);
		chkPickLocation.setSelected(false);
		txtTimeUse.setTime(0);
		txtTimeBest.setTime(0);
		txtTimeWorst.setTime(0);
		txtTimeAverage.setTime(0);
		txtTotalBuilt.setText("");
		dtrStats.setNameFilter("This Month");
		txtNotes.setText("");
		txtDateCreated.setText("");
		txtDateLastModified.setText("");
		txtLastUser.setText("");

		// Both item tables are emptied before the item controls are reset.
		tblItemConfigModel.clearData();
		tblItemInstructModel.clearData();
		clearItemControls();
		pnlDefaultLocations.clear();
		cboCalCategory.setSelectedID(-1);
		pnlMemo.clearMemos();
		pnlDropbox.clearData();
		pnlCustomFields.clearData();
	}

	/**
	 * Hides the part, quantity and UOM controls and the Pick Locations tab, then clears values;
	 * the description field stays visible.
	 */
	private void clearItemControls() {
		lblItemPart.setVisible(false);
		pnlPart.setVisible(false);
		lblItemQty.setVisible(false);
		txtItemQty.setVisible(false);
		lblItemUOM.setVisible(false);
		cboItemUOM.setVisible(false);
		pnlItemInfo.hideTab(pnlItemPickLocations);
		clearItemControlValues();
	}
	/**
	 * Resets item control values without changing which controls are visible; used after removing
	 * items so the layout does not shift.
	 */
	private void clearItemControlValues() {
		txtItemDesc.setText("");
		txtItemPrompt.setText("");
		pnlPart.setSelectedID(-1);
		txtItemQty.setText("");
		cboItemUOM.setSelectedID(-1);
		chkItemOneTime.setSelected(false);
		chkItemGroupDefault.setSelected(false);
		chkItemStage.setSelected(false);
		cboItemBOM.setSelectedID(-1);
		// Called after the stage selection is cleared, so the auto-create text is emptied too.
		setBOMAutoCreateText();
		txtPriceAdjustment.setMoney(Money.moneyZero);
		pnlItemPickDefaultLocations.clear();
		// BOM default location is the reset destination choice.
		rdbUseBOMDefaultLocation.setSelected(true);
		rdbUsePickItemLocation.setSelected(false);
		txtItemNotes.setText("");
		lnkItemURL.setLink(new FBLinkInternet("URL", ""));
		pnlItemImage.setImageBytes(null);
	}


	/**
	 * Offers to save only when the module is modified and Save is enabled, so users without edit
	 * rights are never prompted; returns false to stop the caller from leaving the record.
	 */
	private boolean saveAnyChanges(int optionType) {
		if (getController().isModified() && btnSave.isEnabled()) {

			String msg = "This Bill of Materials has been modified. Would you like to save changes?";
			int result = UtilGui.showConfirmDialog(msg, "BOM Modified", optionType, JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.YES_OPTION)
			{
				// Yes saves without asking the server to reload; a validation failure in getBOM
				// returns null, saveBOM then returns false, and the user stays on the record.
				if (saveBOM(getBOM(), false))
				{
					pnlBOMSearch.executeSearch();
					return true;
				}
				else
				{
					return false;
				}
			} else if (result == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		return true;
	}

	
	
	
    /**
     * Gathers the edited BOM: the current item is validated and written back first, then each
     * header field is copied into the shared bom object and problems are collected into one
     * message.
     */
    private BOM getBOM() {
    	if (!validateItemData()) {
    		return null;
    	}
    	// saveItem must run before the items are read so the item being edited is included with
    	// its latest values.
    	saveItem();
    	
        StringBuilder errors = new StringBuilder();
        BOM bom = this.bom;
        if (bom == null) {
            return null;
        }
        // A blank number, blank description, type ID of 0 or less, or blank revision each adds a
        // line to the error list.
        String num = txtNumber.getText().trim();
        if (num != null && !num.isEmpty()) {
            bom.setNum(num);
        } else {
        	errors.append("Bill of Materials number is Invalid.").append('\n');
        }

        String desc = txtDesc.getText().trim();
        if (desc != null && !desc.isEmpty()) {
            bom.setDescription(desc);
        } else {
            errors.append("Bill of Materials description is Invalid.").append('\n');
        }

        int typeId = cboBOMType.getSelectedID();
        if (typeId > 0) {
            bom.setTypeID(typeId);
        } else {
            errors.append("Bill of Materials type is Invalid.").append('\n');
        }

        String revision = txtRevision.getText().trim();
        if (!Util.isEmpty(revision)) {
            // setRevision may throw NumberFormatException, which is logged and reported as an
            // invalid revision.
            try {
                bom.setRevision(revision);
            } catch (NumberFormatException e) {
            	LOGGER.log(Level.ERROR, e.getMessage(), e);
                errors.append("Bill of Materials revision is Invalid.").append('\n');
            }
        } else {
            errors.append("Bill of Materials revision is Invalid.").append('\n');
        }

        bom.setUrl(lnkBOMUrl.getUrl());

        // The slider position is mapped back to an auto-create constant; position 1 is the first
        // label set in initModule.
        bom.setAutoCreateType(BOMAutoCreateTypeConst.getConstBySliderPosition(sldAutoType.getValue()));

        bom.setActive(chkActive.isSelected());
        bom.setPickFromLocation(chkPickLocation.isSelected());

        // Negative estimated times are rejected; zero is accepted.
        int estTime = txtTimeUse.getTime();
		if (estTime < 0) {
        	errors.append("Bill of Materials estimated time is Invalid.").append('\n');
		}
        else {
        	bom.setEstimatedDuration(estTime);
        }

        // The chosen date-range name is stored so loadBOM can restore the same statistics range.
        bom.setStatisticsDateRange(dtrStats.getNameFilter());
        
        bom.setQBClassId(pnlClass.getSelectedID());

        bom.setDefaultCalCategoryId(cboCalCategory.getSelectedID());
        bom.setNote(txtNotes.getText().trim());
        bom.setDefaultPickLocations(pnlDefaultLocations.getLocations());
        
        // Custom field errors show at once and switch to the Custom tab, returning before the
        // collected errors are shown.
        try {
        	bom.setCustomFieldList(pnlCustomFields.getCustomFields());
        } catch (Exception e) {
        	UtilGui.showMessageDialog(e.getMessage(), "Invalid Data", JOptionPane.ERROR_MESSAGE);
        	tabContent.setSelectedIndex(TAB_CUSTOM);
        	return null;
        }
        bom.setMemoList(pnlMemo.getMemos());
        
        // The item list is rebuilt from the instruction table, so its row order is the order
        // saved.
        bom.setItems(getBOMItems());

        // Fields that passed checks have already been written into bom even when this returns
        // null.
        if (errors.length() > 0) {
            UtilGui.showMessageDialog("The following errors occurred:\n" + errors.toString(), "Invalid Data", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return bom;
    }
    
    
    /**
     * Builds a new list in instruction-table order; the BOMItem objects themselves are the ones
     * held by the rows.
     */
    protected ArrayList<BOMItem> getBOMItems() {
    	
    	ArrayList<BOMItem> items = new ArrayList<BOMItem>();
    	for (BOMItemRowData data : tblItemInstructModel.getTableData()) {
			items.add(data.getBOMItem());
		}
    	return items;
    	
    }
    
    
	/**
	 * Sends the BOM to the server and reloads the result; returns true only when the server did
	 * not reply with an exception.
	 */
	private boolean saveBOM(BOM bom, boolean reload)
	{
		boolean success = false;
		if (bom!=null)
		{
			// The configuration check rejects a BOM before any request is sent, using the rule
			// quoted in the message.
			if (!bom.isConfigurationValid())
            {
                UtilGui.showMessageDialog("<html>Bill of Materials must have at least one Raw Good" +
                		"<br>and one Finished Good, or at least one Repair item.</html>",
                		"Configuration Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
			
			boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
			// When class prompting is on and the selected class ID is -1 or 1, the user must
			// confirm saving without a class.
			if (promptToAssignClasses && (pnlClass.getSelectedID()==-1 || pnlClass.getSelectedID()==1)) {

				int status = UtilGui.showConfirmDialog("The Bill of Material has not been assigned a class.  Save anyway?",
						"Bill of Material not assigned class", JOptionPane.YES_NO_OPTION);
				if (status != JOptionPane.YES_OPTION) {
					return false;
				}
			}
			
			EVEvent request = getEveManager().createRequest("Bill of Materials", "saveBOM");
			request.addObject("BOM", bom);
			// The reload flag and the removed finished-good part numbers travel with the BOM in
			// the request.
			request.add("reloadBOM", reload);
			request.addObject("partNumsToCheck", partsToCheck);
			
			EVEvent response = getEveManager().sendAndWait(request);
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleEvent(response);
			} else {
				// A returned BOM replaces the controls together with its statistics; a response
				// without one clears and disables the editor.
				if (response.contains( "BOM" ) ) {
					bom = (BOM) response.getObject("BOM");
					loadBOM(bom);
					loadStatistics(bom.getID());
				} else {
					clearControls();
					enableControls(false);
				}
				success = true;
			}
		}
		return success;
	}
	
	
	/**
	 * Opens the BOM selected in the search panel after the save prompt, or shows an error when
	 * nothing is selected.
	 */
	private void loadSelectedBOM()
	{
		if(pnlBOMSearch.getSelectedIDs().length < 1)
		{
			UtilGui.showMessageDialog("A Bill of Materials must be selected first.", "View Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		loadBOM(pnlBOMSearch.getSelectedID());
	}
	
	
    /**
     * Loads by ID only if the user did not cancel the save prompt.
     */
    public void loadBOM(int bomID) {
        if (saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
            loadData(bomID);
        }
    }
     
    /**
     * Fetches and shows a BOM by ID without any save prompt; a non-response reply clears and
     * disables the editor and goes to handleException.
     */
    @Override
    public void loadData(int bomID) {
        EVEvent request = getEveManager().createRequest("Bill of Materials", "getBOM");
        request.add("BOMID", bomID);
        EVEvent response = getEveManager().sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
            BOM bom = (BOM) response.getObject("BOM");

            loadBOM(bom);
            loadStatistics(bomID);
        } else {
        	clearControls();
            enableControls(false);
            enableItemControls(false);
            handleException(response);
        }
    }
    
    
	/**
	 * Loads statistics without date keys in the request.
	 */
	public void loadStatistics(int bomID) {
		loadStatistics(bomID, null, null);
	}
	
	
	@SuppressWarnings("unchecked")
	public void loadStatistics(int bomID, Date fromDate, Date toDate) {
		EVEvent request = getEveManager().createRequest("Bill of Materials", "getBOMStatistics");
		request.add("BOMID", bomID);
		if (fromDate != null) {
			request.add("BOMStatisticsFromDate", fromDate);
		}
		if (toDate != null) {
			request.add("BOMStatisticsToDate", toDate);
		}
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			HashMap<String, Integer> stats = (HashMap<String, Integer>) response.getObject("BOMStatistics");
			// A null statistics map leaves the previous values in the fields.
			if (stats != null) {
				txtTimeBest.setTime(stats.get("BOMStatisticsBestTime"));
				txtTimeWorst.setTime(stats.get("BOMStatisticsWorstTime"));
				txtTimeAverage.setTime(stats.get("BOMStatisticsAverageTime"));
				txtTotalBuilt.setText(Integer.toString(stats.get("BOMStatisticsTotalBuilt")));
			}
		}
	}
	
	/**
	 * Copies a BOM into every control and rebuilds both item views; loading is true for the whole
	 * method so configuration-table selection events raised while refilling are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void loadBOM(BOM bom)
	{
		loading = true;
		
		// Selection and tree data are cleared before the state fields change so handlers do not
		// act on rows of the previous BOM.
		tblItemInstructModel.setSelectedIDs(new int[0]);
		tblItemConfigModel.clearData();
		pnlCustomFields.clearData();
		
		this.bom = bom;
		bomItem = null;
		groupItemRowData = null;
		
		pnlTitle.setDetails(bom.getNum());
		txtNumber.setText(bom.getNum());
		txtDesc.setText(bom.getDescription());
		// The revision is shown through string concatenation.
		txtRevision.setText(bom.getRevision() + "");
        // A BOM without a type (ID below 1), such as a new one, gets the first type in the list.
        if(bom.getTypeID() < 1)
        {
            cboBOMType.setSelectedFirstItem();
        }
        else
        {
            cboBOMType.setSelectedID(bom.getTypeID());
        }
		lnkBOMUrl.init(bom.getUrl(), getController());
		sldAutoType.setValue(bom.getAutoCreateType().getSliderPosition());
		chkActive.setSelected(bom.isActive());
		chkPickLocation.setSelected(bom.isPickFromLocation());

		txtTimeUse.setTime(bom.getEstimatedDuration());
		// An empty or missing stored range falls back to "This Month".
		if (bom.getStatisticsDateRange()==null || bom.getStatisticsDateRange().isEmpty()) {
			dtrStats.setNameFilter("This Month");
		} else {
			dtrStats.setNameFilter(bom.getStatisticsDateRange());
		}
		pnlClass.setSelectedID(bom.getQBClassId());
		cboCalCategory.setSelectedID(bom.getDefaultCalCategoryId());
		txtNotes.setText(bom.getNote());
		// Dates are written only when present.
		if (bom.getDateCreated() != null) {
			txtDateCreated.setText(Util.format(bom.getDateCreated(), 2));
		}
		if (bom.getDateLastModified() != null) {
			txtDateLastModified.setText(Util.format(bom.getDateLastModified(), 2));
		}
		txtLastUser.setText(bom.getUserName());

		ArrayList<BOMItemRowData> dataList = new ArrayList<BOMItemRowData>(); 
		for (BOMItem item : bom.getItems()) {
			// Each row keeps a reference back to this module.
			BOMItemRowData data = new BOMItemRowData(item, this);
			dataList.add(data);
		}
		tblItemInstructModel.setTableData(dataList);


		ArrayList<BOMItemRowTreeData> dataTreeList = new ArrayList<BOMItemRowTreeData>();
		// The tree list starts with the option groups, then one header per item type in the order
		// types first appear, then the items.
		for (BOMItemGroup group : bom.getItemGroups()) {
			dataTreeList.add(new BOMItemRowTreeDataGroup(group));
		}
		
		ArrayList<BOMItemTypeConst> types = new ArrayList<BOMItemTypeConst>();
		// add type headers to tree
		for (BOMItem item : bom.getItems()) {
			if (!types.contains(item.getType())) {
				types.add(item.getType());
				dataTreeList.add(createBOMItemTypeHeaderRow(item.getType()));
			}
		}
		// add items to tree
		for (BOMItem item : bom.getItems()) {
			BOMItemRowTreeData data = new BOMItemRowTreeDataImpl(item, this);
			dataTreeList.add(data);
		}
		tblItemConfigModel.setTableData(dataTreeList);
		// The tree is fully expanded so every item is visible.
		tblItemConfig.expandAll();
		
		clearItemControls();
		
		pnlDefaultLocations.setLocations(bom.getDefaultPickLocations(), DefaultLocationsToolTip);
		
		pnlMemo.setMemos(bom);
		
		// Dropbox data is loaded now only if its tab is selected; tabContentStateChanged loads it
		// when the tab is opened later.
		if (tabContent.indexOfComponent(pnlDropbox) == tabContent.getSelectedIndex()) {
			pnlDropbox.loadData(bom.getNum());
		}
		
		// Custom fields are filled only for saved BOMs; a new BOM keeps the panel cleared above.
		if (bom.getID() > 0) {
			pnlCustomFields.setCustomFields(bom.getCustomFieldList());
		}
		// The editor is enabled, then item details are locked because no item is selected yet.
		enableControls(true);
		disableItemDetails();
		// Reset after all controls are filled so populating them does not leave the BOM marked
		// modified.
		getController().setModified(false);
		repaint();
		// Starts a fresh list of removed finished-good parts for this BOM.
		partsToCheck = new ArrayList<String>();
		loading = false;
	}
	
	
	/**
	 * Builds the tree header row for an item type; its ID is the negated type ID, for example a
	 * type with ID 3 gets header ID -3, which is how deleteItems and updateConfigSortOrder find
	 * it.
	 */
	public BOMItemRowTreeData createBOMItemTypeHeaderRow(BOMItemTypeConst typeConst) {
		BOMItem item = new BOMItemImpl();
		item.setID(typeConst.getId() * -1);
		item.setDescription(typeConst.getName());
		BOMItemRowTreeDataHeader rowData = new BOMItemRowTreeDataHeader(typeConst.getId() * -1, typeConst.getName());

		// Sort orders place finished goods first (1), repair second (2), raw goods third (3) and
		// notes at 5; finished good and raw good header names get a trailing "s".
		switch (typeConst) {
			case FINISHED_GOOD:
				rowData.setSortOrder(1);
				rowData.setName(rowData.getName() + "s");
				break;
			case REPAIR:
				rowData.setSortOrder(2);
				break;
			case RAW_GOOD:
				rowData.setSortOrder(3);
				rowData.setName(rowData.getName() + "s");
				break;
			case NOTE:
				rowData.setSortOrder(5);
				break;
			default:
				break;
		}

		return rowData;
	}

	/**
	 * Reruns the left-hand search.
	 */
	@Override
	public void executeSearch()
	{
		pnlBOMSearch.executeSearch();
	}


	/**
	 * Saved items have positive IDs; negative IDs count as items only at -100 or below, so header
	 * IDs made from negated type IDs are not. For example 42 and -150 are items, while -3 and 0
	 * are not.
	 */
	private boolean isItem(int itemID) {
		return itemID <= -100 || itemID > 0;
	}


	/**
	 * Fills the item controls from bomItem: everything is hidden and cleared, the shared
	 * instruction fields are set, and then each item type shows its own controls.
	 */
	private void loadItem() {
		hideAllControls();
		clearItemControls();
		enableItemControls(true);

		txtItemDesc.setText(bomItem.getDescription());
		txtItemNotes.setText(bomItem.getInstructionNote());
		lnkItemURL.setLink(new FBLinkInternet(bomItem.getInstructionURL(), bomItem.getInstructionURL()));
		pnlItemImage.setImageBytes(bomItem.getInstructionImage());

		// Min and max start at zero so items without variable quantity do not show stale values.
		txtItemQtyMin.setQuantity(Quantity.quantityZero);
		txtItemQtyMax.setQuantity(Quantity.quantityZero);

		cboItemBOM.setSelectedID(-1);
		setBOMAutoCreateText();
		
		lblItemDesc.setVisible(true);
		txtItemDesc.setVisible(true);

		// set using location first before selected pick destination location
		rdbUsePickItemLocation.setSelected(bomItem.isUseItemLocation());
		rdbUseBOMDefaultLocation.setSelected(!bomItem.isUseItemLocation());
		
		switch (bomItem.getType()) {
			case FINISHED_GOOD:
				lblItemPart.setVisible(true);
				pnlPart.setVisible(true);
				pnlPart.setSelectedID(bomItem.getPart().getID());
				// checkPartBox resets the UOM to the part's UOM, and the item's stored UOM is set
				// right after, so the stored one wins.
				checkPartBox();

				lblItemQty.setVisible(true);
				txtItemQty.setVisible(true);
				txtItemQty.setQuantity(bomItem.getQty());

				lblItemUOM.setVisible(true);
				cboItemUOM.setVisible(true);
				cboItemUOM.setSelectedID(bomItem.getUOM().getUomId());
				break;
			case REPAIR:
				lblItemPart.setVisible(true);
				pnlPart.setVisible(true);
				pnlPart.setSelectedID(bomItem.getPart().getID());
				checkPartBox();

				lblItemQty.setVisible(true);
				txtItemQty.setVisible(true);
				txtItemQty.setQuantity(bomItem.getQty());
				
				lblItemUOM.setVisible(true);
				cboItemUOM.setVisible(true);
				cboItemUOM.setSelectedID(bomItem.getUOM().getUomId());

				cboItemBOM.setSelectedID(-1);
				setBOMAutoCreateText();
				
				// Repair items get the Pick Locations tab with their stored pick locations.
				pnlItemInfo.showTab(pnlItemPickLocations);
				pnlItemPickDefaultLocations.setLocations(bomItem.getDefaultPickLocations(), PickLocationToolTip);
				break;
			case RAW_GOOD:
				lblItemPart.setVisible(true);
				pnlPart.setVisible(true);
				pnlPart.setSelectedID(bomItem.getPart().getID());
				checkPartBox();

				lblItemQty.setVisible(true);
				txtItemQty.setVisible(true);
				txtItemQty.setQuantity(bomItem.getQty());
				
				lblItemUOM.setVisible(true);
				cboItemUOM.setVisible(true);
				cboItemUOM.setSelectedID(bomItem.getUOM().getUomId());

				chkItemOneTime.setVisible(true);
				chkItemOneTime.setSelected(bomItem.isOneTimeItem());

				// The Stage option is shown only when the item's part is not the part of one of
				// this BOM's finished goods.
				chkItemStage.setVisible(checkFinishedGoods());
				chkItemStage.setSelected(bomItem.isStage());

				lblPriceAdjustment.setVisible(true);
				txtPriceAdjustment.setVisible(true);
				txtPriceAdjustment.setMoney(bomItem.getPriceAdjustment());

				cboItemBOM.setVisible(true);
				// The stage combo is editable only when the item is a stage, narrowing the enable
				// from enableItemControls.
				cboItemBOM.setEnabled(bomItem.isStage());
				
								
				// The stage lookup lists BOMs for this item's part and leaves out the BOM being
				// edited.
				cboItemBOM.setFinishedGoodPartID(bomItem.getPart().getID());
				cboItemBOM.setExcludeBOMID(bom.getID());
				cboItemBOM.setSelectedID(bomItem.getStageBOMID());
				setBOMAutoCreateText();
				
				pnlItemInfo.showTab(pnlItemPickLocations);
				pnlItemPickDefaultLocations.setLocations(bomItem.getDefaultPickLocations(), PickLocationToolTip);
				// Pick locations are re-enabled by edit rights alone after the tab is shown.
				pnlItemPickDefaultLocations.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));

				// Min and max fields appear only for variable-quantity raw goods.
				if(bomItem.isVariableQty()) {
					
					lblItemQtyMin.setVisible(true);
					txtItemQtyMin.setVisible(true);
					txtItemQtyMin.setQuantity(bomItem.getQtyMin());

					lblItemQtyMax.setVisible(true);
					txtItemQtyMax.setVisible(true);
					txtItemQtyMax.setQuantity(bomItem.getQtyMax());
				}

				// A group ID of 0 means the item is not in an option group, so the default
				// checkbox stays hidden.
				if (bomItem.getGroupID() != 0) {
					chkItemGroupDefault.setVisible(true);
					chkItemGroupDefault.setSelected(bomItem.isGroupDefault());
					// The checkbox is locked while the item is the default, so the default can
					// only move by checking another item in the group.
					chkItemGroupDefault.setEnabled(!bomItem.isGroupDefault());
				}
				break;

			default:
				break;
		}
	}
	
	
	/**
	 * Returns false when bomItem's part matches the part of a finished good in this BOM, true
	 * otherwise; needs bomItem and each finished good to have a part.
	 */
	private boolean checkFinishedGoods() {
		// the item's part may not be the part of a finished good
		for (BOMItem fg : bom.getFinishedGoods()) {
			if (bomItem.getPart().getID() == fg.getPart().getID()) {		
				return false;
			}
		}
		return true;
	}

	/**
	 * Hides every type-specific item control and the Pick Locations tab; callers then show only
	 * the controls for the selected row.
	 */
	private void hideAllControls() {
		lblItemDesc.setVisible(false);
		txtItemDesc.setVisible(false);

		lblItemPrompt.setVisible(false);
		txtItemPrompt.setVisible(false);
		
		lblItemPart.setVisible(false);
		pnlPart.setVisible(false);

		lblItemQty.setVisible(false);
		txtItemQty.setVisible(false);

		lblItemUOM.setVisible(false);
		cboItemUOM.setVisible(false);

		chkItemOneTime.setVisible(false);
		chkItemGroupDefault.setVisible(false);
		chkItemStage.setVisible(false);
		
		cboItemBOM.setVisible( false );
		
		pnlItemInfo.hideTab(pnlItemPickLocations);
		lblItemQtyMin.setVisible(false);
		txtItemQtyMin.setVisible(false);
		lblItemQtyMax.setVisible(false);
		txtItemQtyMax.setVisible(false);
		
		lblPriceAdjustment.setVisible(false);
		txtPriceAdjustment.setVisible(false);
	}

	
    /**
     * Writes back whichever of the item or option group is being edited; each half returns at once
     * when its field is null.
     */
    private void saveItem() {
        saveBOMItem();
        saveGroupItem();
    }

    /**
     * Copies the name and prompt fields into the option group; the tree row is repainted only when
     * the Configuration tab is showing.
     */
    private void saveGroupItem() {
        if (groupItemRowData == null) {
            return;
        }

        groupItemRowData.getItemGroup().setName(txtItemDesc.getText());
        groupItemRowData.getItemGroup().setPrompt(txtItemPrompt.getText());

        if (pnlItemConfig.isVisible()) {
            tblItemConfigModel.repaintRow(groupItemRowData.getID());
        }


    }

    /**
     * Copies the item controls into bomItem, then puts the edited item back into the BOM's item
     * list.
     */
    private void saveBOMItem() {
        if (bomItem == null) {
            return;
        }
        bomItem.setDescription(txtItemDesc.getText());

        bomItem.setInstructionNote(txtItemNotes.getText());
        bomItem.setInstructionURL(lnkItemURL.getLink().getUrl());
        bomItem.setInstructionImage(pnlItemImage.getImageBytes());
        
        // RAW_GOOD has no break, so after its own fields it also runs the part, quantity, UOM and
        // pick-location code shared with FINISHED_GOOD and REPAIR.
        switch (bomItem.getType()) {
			case RAW_GOOD:
				bomItem.setOneTimeItem(chkItemOneTime.isSelected());

				// Checking the default clears it on every item of the same group before setting it
				// here, so a group keeps one default; an unchecked box changes nothing.
				if (chkItemGroupDefault.isSelected()) {
					for (BOMItem item : bom.getGroupItems(bomItem.getGroupID())) {
						item.setGroupDefault(false);
					}
					bomItem.setGroupDefault(true);
				}

				bomItem.setStage(chkItemStage.isSelected());

				// validateBOMItemData has already required a stage BOM when Stage is checked;
				// without Stage the link is reset to -1 and null fields.
				if (bomItem.isStage()) {
					BOMCacheRowData selectedBOM = cboItemBOM.getSelectedRowData();
					bomItem.setStageBOMID(selectedBOM.getID());
					bomItem.setStageBOMNum(selectedBOM.getBOM().getNum());
					bomItem.setStageBOMDescription(selectedBOM.getBOM().getDesc());
				} else {
					bomItem.setStageBOMID(-1);
					bomItem.setStageBOMNum(null);
					bomItem.setStageBOMDescription(null);
				}
				
				bomItem.setPriceAdjustment(txtPriceAdjustment.getMoney());
				
				bomItem.setQtyMin(txtItemQtyMin.getQuantity());
				bomItem.setQtyMax(txtItemQtyMax.getQuantity());
				
			case FINISHED_GOOD:
			case REPAIR:
				// The item's Part is reused when present, otherwise a new one is made, then its
				// ID, number and description are taken from the picker, which validation has
				// required.
				Part part = bomItem.getPart();
				if (part == null) {
					part = new PartImpl();
				}
				PartSearchRowData partData = pnlPart.getSelectedData();
				part.setID(partData.getID());
				part.setNum(partData.getNumber());
				part.setDescription(partData.getDescription());
				bomItem.setPart(part);
				bomItem.setQty(txtItemQty.getQuantity());
				// A new UOM object is filled from the combo's selection, with its type mapped
				// through UOMTypeConst.
				UOM uom = new UOMImpl();
				UOMFPO uomFPO = cboItemUOM.getSelectedData().getUom();
				uom.setUomId(uomFPO.getId());
				uom.setName(uomFPO.getName());
				uom.setCode(uomFPO.getCode());
				uom.setType(UOMTypeConst.getUOMType(uomFPO.getUomType()));
				bomItem.setUOM(uom);
				bomItem.setDefaultPickLocations(pnlItemPickDefaultLocations.getLocations());
				break;

			default:
				break;
		}

		// replace the stored item with the edited one
		ArrayList<BOMItem> items = new ArrayList<BOMItem>();
		for (BOMItem item : bom.getItems()) {
			if (item.getID() != bomItem.getID()) {
				items.add(item);
			}
		}
		// The destination flag is stored for every item type.
		bomItem.setUseItemLocation(rdbUsePickItemLocation.isSelected());
		items.add(bomItem);

		bom.setItems(items);
		
		// Only the row in the visible view is repainted.
		if (pnlItemConfig.isVisible()) {
			tblItemConfigModel.repaintRow(bomItem.getID());
		} else {
			tblItemInstructModel.repaintRow(bomItem.getID());
		}
    }



	/**
	 * The View button opens the selected search result.
	 */
	private void btnSearchViewActionPerformed() {
		loadSelectedBOM();
	}

	/**
	 * Starts a new BOM after the save prompt, shows the General tab and focuses the number field.
	 */
	private void btnNewActionPerformed() {
		if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
			return;
		}

		bom = BOMModule.createNewBOM();
		bomItem = null;
		groupItemRowData = null;

		tabContent.setSelectedIndex(0);
		loadBOM(bom);
		txtNumber.requestFocusInWindow();
		// Marked modified so leaving an unsaved new BOM brings up the save prompt.
		getController().setModified(true);
	}

	/**
	 * Save validates with getBOM, asks the server to reload the saved BOM, and refreshes the
	 * search list on success.
	 */
	private void btnSaveActionPerformed() {

		if (saveBOM(getBOM(), true))
		{
			pnlBOMSearch.executeSearch();
		}
	}

	/**
	 * Deletes the loaded BOM after confirmation; on success the editor is cleared and disabled.
	 */
	private void btnDeleteActionPerformed() {
		if (bom == null) {
			return;
		}

		int status = UtilGui.showConfirmDialog("Are you sure you wish to delete this Bill of Materials?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (status != JOptionPane.YES_OPTION) {
			return;
		}

		EVEvent request = getEveManager().createRequest("Bill of Materials", "deleteBOM");
		request.add("BOMID", bom.getID());
		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleEvent(response);
		} else {
			clearControls();
			enableControls(false);
			enableItemControls(false);
			getController().setModified(false);
		}

		// The search reruns whether or not the delete succeeded.
		executeSearch();
	}
	
	
	/**
	 * Asks the server to copy the loaded BOM and opens the copy; pending edits are offered for
	 * saving first, and the user must confirm.
	 */
	private void btnDuplicateActionPerformed() {

        if (this.bom == null) {
        	return;
        }
        
        if(!checkForSave()) {
        	return;
        }
        
        if(DlgConfirm.showConfirmDialog("Duplicate Bill of Material", "Are you sure you want to duplicate this Bill of Material?") != DlgConfirm.OPTION_YES) {
        	return;
        }

        EVEvent request = getEveManager().createRequest("Bill of Materials", "duplicateBOM");
        request.add("BOMID", this.bom.getID());
        EVEvent response = getEveManager().sendAndWait(request);

        if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleEvent(response);
        } else {
            BOM bom = (BOM)response.getObject("BOM");
            // The copy is loaded directly because the save prompt already ran above.
            loadBOM(bom);
        }

        executeSearch();
	}

	/**
	 * A double left-click on the search table opens the selected BOM; right-clicks do nothing.
	 */
	private void pnlBOMSearchMouseClicked(MouseEvent e) {
		Component cmp = e.getComponent();
		if (cmp instanceof JTable) {
			switch (e.getButton()) {
				case MouseEvent.BUTTON1:
					if (e.getClickCount() == 2) {
						loadSelectedBOM();
					}
					break;
				case MouseEvent.BUTTON3:
					break;
			}
		}
	}

	/**
	 * Adds items through the wizard, repeating while the wizard says another item is wanted; the
	 * current item is validated first so its edits are not lost.
	 */
	protected void btnItemAddActionPerformed() {
		if (!validateItemData()) {
    		return;
    	}

		
		BOMItemAddWizard wiz;
		do {
			wiz = getBomItemAddWizard();
	    	
	    	List<BOMItem> itemList = wiz.getBomItemList();
	    	for (BOMItem newItem : itemList) {
				boolean headerExists = false;
				// A type header is added to the tree only when no row carrying an item of the same
				// type ID exists yet.
				for (BOMItemRowTreeData item : tblItemConfigModel.getTableData()) {
					if ((item.getBOMItem() != null) && (newItem.getType().getId() == item.getBOMItem().getType().getId())) {
						headerExists = true;
						break;
					}
				}
				if (!headerExists) {
					BOMItemRowTreeData row = this.createBOMItemTypeHeaderRow(newItem.getType());
					tblItemConfigModel.addRow(row);
				}
				// Grouped items (group ID not 0) either join an existing group or start a new one.
				if (newItem.getGroupID() != 0) {
					boolean groupExists = false;
					for (BOMItemRowTreeData item : tblItemConfigModel.getTableData()) {
						if ((item.getBOMItem() != null) && (item.getBOMItem().getGroupID() == newItem.getGroupID())) {
							groupExists = true;
							break;
						}
					}
					if (groupExists) {
						// A new default in an existing group takes the default from the other
						// group members, which are repainted.
						if (newItem.isGroupDefault()) {
							for (BOMItem item : getBOMItems()) {
								if (item.getGroupID() == newItem.getGroupID()) {
									item.setGroupDefault(false);
									tblItemConfigModel.repaintRow(item.getID());
								}
							}
						}
					} else {
						// The first item of a new group becomes its default; the BOM's groups are
						// replaced with the wizard's list and a group row is appended after its
						// siblings.
						newItem.setGroupDefault(true);
						bom.setItemGroups(wiz.getBOMItemGroups());
						BOMItemRowTreeData groupRow = new BOMItemRowTreeDataGroup(bom.getItemGroup(newItem.getGroupID()));
						groupRow.setSortOrder(tblItemConfigModel.getChildCount(groupRow.getParentID()) + 1);
						tblItemConfigModel.addRow(groupRow);
						tblItemConfig.expandAll();
					}
				}
				// New items get temporary IDs so both tables can track them before the server
				// assigns real ones.
				newItem.setID(Util.generateNewID());
				// Appended last in instruction order: with 4 rows, the new item gets sort order 5.
				newItem.setSortIDInstruct(tblItemInstructModel.getTableData().size() + 1);
				BOMItemRowData row = new BOMItemRowData(newItem, this);
	            tblItemInstructModel.addRow(row);
	
	            BOMItemRowTreeData treeRow = new BOMItemRowTreeDataImpl(newItem, this);
				// In the tree it goes after the existing children of its parent row.
				newItem.setSortIDConfig(tblItemConfigModel.getChildCount(treeRow.getParentID()) + 1);
                tblItemConfigModel.addRow(treeRow);
				tblItemConfig.expandAll();
				tblItemConfigModel.setSelectedID(treeRow.getID());
				tblItemConfig.scrollRowToVisible(tblItemConfig.getSelectedRow());
	            // Each added item is selected and scrolled into view, and the BOM is marked
	            // modified.
	            getController().setModified(true);

			}
		} while(wiz.isAddNewBomItem());
	}
	
	
	/**
	 * Opens the add wizard with the current option groups and items; the caller reads its results
	 * right after this returns.
	 */
	protected BOMItemAddWizard getBomItemAddWizard() {
		BOMItemAddWizard wiz = new BOMItemAddWizard(
				FBFilterBOMItemGroup.getRowData(bom.getItemGroups(), getBOMItems()),
				getEveManager());
    	wiz.setVisible(true);
    	return wiz;
	}
	
	/**
	 * Removes the rows selected in the visible view: tab 0 is Configuration, anything else is
	 * Instructions.
	 */
	private void btnItemRemoveActionPerformed() {
		
		//check and see if this is coming from tblItemConfig or tblItemInstruct
			int[] deleteMe;
		if (tabItems.getSelectedIndex() == 0) {
			deleteMe = tblItemConfigModel.getSelectedIDs();
		} else {
			deleteMe = tblItemInstructModel.getSelectedIDs();
		}

		deleteItems(deleteMe);
		
		// The removed item may have been the one in the detail controls, so item state is dropped
		// without writing back.
		bomItem = null;
		groupItemRowData = null;
		clearItemControlValues();
		disableItemDetails();
		
		// Sort orders are renumbered after removal so no gaps remain.
		updateSortOrder();
		tblItemConfigModel.refresh();
		tblItemInstructModel.refresh();
		tblItemConfig.expandAll();
	}
	
	/**
	 * For each ID that isItem accepts, removes the row from both tables and the item from the BOM,
	 * tidies its option group and type header, and records removed finished goods.
	 */
	private void deleteItems(int[] deleteList) {
		
		for (int id : deleteList) {
			if (isItem(id)) {
				BOMItemRowTreeData item = tblItemConfigModel.getRowData(id);
				// The header is found through the negated type ID, matching
				// createBOMItemTypeHeaderRow.
				BOMItemRowTreeData header = tblItemConfigModel.getRowData(item.getBOMItem().getType().getId() * -1);
				
				SortOrderAdjustments.deleteRow(id, tblItemConfigModel);
				SortOrderAdjustments.deleteRow(id, tblItemInstructModel);
								
				BOMItem bomItem = item.getBOMItem();
				if (bomItem == null) {
					continue;
				}
								
				// When the group has no children left its row is removed; otherwise, if the
				// removed item was the default, the first remaining sibling becomes the default.
				if ( bomItem.getGroupID() != 0 ) {
					if ( tblItemConfigModel.getChildCount( item.getParentID() ) == 0 ) {
						tblItemConfigModel.deleteTableRowByID( item.getParentID() );
					}
					else {
						if (bomItem.isGroupDefault()) {
							for (BOMItemRowTreeData rowData : tblItemConfigModel.getChildren(item.getParentID())) {
								if (rowData.getID() != bomItem.getID()) {
									rowData.getBOMItem().setGroupDefault(true);
									tblItemConfigModel.repaintRow(rowData.getID());
									break;
								}
							}
						}
					}
				}
				
				// keep track of parts to check for being an item on an item in a bom when saving
				if (bomItem.getType() == BOMItemTypeConst.FINISHED_GOOD && bomItem.getPart() != null) {
					partsToCheck.add(bomItem.getPart().getNum());
				}
								
				bom.getItems().remove(findItemIndex(bomItem.getID()));
								
				// A type header with no children left is removed.
				if (tblItemConfigModel.getChildCount(header.getID()) == 0) {
					tblItemConfigModel.deleteTableRowByID( header.getID() );
				}
			}
			// Runs for every ID in the list, including those isItem rejects.
			getController().setModified(true);
		}
	}
	
	/**
	 * Linear search of the BOM's items by ID; returns -1 when none matches.
	 */
	private int findItemIndex(int id) {
		for (int index = 0; index < bom.getItems().size(); index++) {
			if (bom.getItems().get(index).getID() == id) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * Sorts instruction rows by their current sort order and renumbers them from 1, so [1, 3, 4]
	 * after a removal becomes [1, 2, 3]; then the children of each type header get the same
	 * treatment.
	 */
	private void updateSortOrder() {
		List<BOMItemRowData> instructionData = tblItemInstructModel.getTableData();
		
		Collections.sort(instructionData, new SortOrderAdjustments.SortableComparator());
		
		for (int i = 0; i < instructionData.size(); i++) {
			RowDataSortable rowData = instructionData.get(i);
			rowData.setSortOrder(i + 1);
		}

		this.updateConfigSortOrder(BOMItemTypeConst.RAW_GOOD);
		this.updateConfigSortOrder(BOMItemTypeConst.REPAIR);
		this.updateConfigSortOrder(BOMItemTypeConst.FINISHED_GOOD);
		this.updateConfigSortOrder(BOMItemTypeConst.NOTE);
	}
	
	/**
	 * Renumbers the children of one type header, found by the negated type ID, from 1 upwards in
	 * their current order.
	 */
	private void updateConfigSortOrder(BOMItemTypeConst typeConst) {
		List<BOMItemRowTreeData> rowList = tblItemConfigModel.getChildren(typeConst.getId() * -1);
		Collections.sort(rowList, new SortOrderAdjustments.SortableComparator());
		for (int i = 0; i < rowList.size(); i++) {
			RowTreeDataSortable rowData = rowList.get(i);
			rowData.setSortOrder(i + 1);
		}
	}

	/**
	 * Moves the selected row up in the visible view after validating the current item, then
	 * scrolls it into view and marks the BOM modified.
	 */
	private void btnItemMoveUpActionPerformed() {
		if (!validateItemData()) {
    		return;
    	}
		
		//check and see if this is coming from tblItemConfig or tblItemInstruct
		if (tabItems.getSelectedIndex() == 0) {
			SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_UP, tblItemConfigModel);
			tblItemConfig.scrollRowToVisible(tblItemConfig.getSelectedRow());
			getController().setModified(true);
		} else {
			SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_UP, tblItemInstructModel);
			tblItemInstruct.scrollRowToVisible(tblItemInstruct.getSelectedRow());
			getController().setModified(true);
		}
	}

	/**
	 * Same as moving up, in the other direction.
	 */
	private void btnItemMoveDownActionPerformed() {
		if (!validateItemData()) {
    		return;
    	}
		
		//check and see if this is coming from tblItemConfig or tblItemInstruct
		if (tabItems.getSelectedIndex() == 0) {
			SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_DOWN, tblItemConfigModel);
			
			tblItemConfig.scrollRowToVisible(tblItemConfig.getSelectedRow());
			
			getController().setModified(true);
		} else {
			SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_DOWN, tblItemInstructModel);
			tblItemInstruct.scrollRowToVisible(tblItemInstruct.getSelectedRow());
			getController().setModified(true);
		}
	}

	
    /**
     * The && stops at the first failure, so at most one error message appears.
     */
    private boolean validateItemData() {
    	return validateBOMItemData() && validateGroupItemData();
    }
    
    
    /**
     * Checks the option group being edited: a name is required, it must differ case-insensitively
     * from every other group's name, and a prompt is required; for example "color" is refused when
     * another group is named "Color".
     */
    private boolean validateGroupItemData() {
		if (groupItemRowData == null) {
			return true;
		}

		String name = txtItemDesc.getText();
		if (Util.isEmpty(name)) {
			UtilGui.showMessageDialog("The option group requires a name.", "Option Group Error", JOptionPane.ERROR_MESSAGE);
			// On failure the row is reselected without firing the selection handler, so the
			// handler does not run again while the user is sent back to the field.
			tblItemConfigModel.setSelectedIDIgnoreSelectionListener(groupItemRowData.getItemGroup().getID());
			txtItemDesc.requestFocusInWindow();
			return false;
		} else {
			// make sure name is unique in BOM
			for (BOMItemGroup bomItemGroup : bom.getItemGroups()) {
				if ((bomItemGroup.getID() != groupItemRowData.getItemGroup().getID()) && bomItemGroup.getName().equalsIgnoreCase(name)) {
					UtilGui.showMessageDialog("The option group name must be unique.", "Option Group Error", JOptionPane.ERROR_MESSAGE);
					tblItemConfigModel.setSelectedIDIgnoreSelectionListener(groupItemRowData.getID());
					txtItemDesc.requestFocusInWindow();
					return false;
				}
			}
		}
		String prompt = txtItemPrompt.getText();
		if (Util.isEmpty(prompt)) {
			UtilGui.showMessageDialog("The option group requires a prompt.", "Option Group Error", JOptionPane.ERROR_MESSAGE);
			tblItemConfigModel.setSelectedIDIgnoreSelectionListener(groupItemRowData.getID());
			txtItemPrompt.requestFocusInWindow();
			return false;
		}

		return true;
	}
    
    
    private boolean validateBOMItemData() { //Used by validateItemData to check the current item before it is saved or left.
		if (bomItem == null) {
			return true;
		}
		
		// The selected UOM feeds the whole-number checks below; with no UOM selected a new empty
		// UOM is used instead.
		UOM selectedUOM;
		if(cboItemUOM.getSelectedID() > 0)
		{
			selectedUOM = UOMUtil.getUOM(cboItemUOM.getSelectedID());
		}
		else
		{
			selectedUOM = new UOMImpl();
		}

		switch (bomItem.getType()) {
			case RAW_GOOD:
				// For variable-quantity raw goods the quantity, min and max are checked together
				// by BOMModule, then min and max are each checked against the UOM.
				if(bomItem.isVariableQty())
				{
					Quantity qtyMin = txtItemQtyMin.getQuantity();
					Quantity qtyMax = txtItemQtyMax.getQuantity();
					Quantity qty = txtItemQty.getQuantity();
					
					
					try {
						BOMModule.validateBOMItemQtys(qty, qtyMin, qtyMax);
					} catch (FbiException e) {
						UtilGui.showMessageDialog(bomItem.getDescription() + ": " + e.getMessage(), "Quantity Error", JOptionPane.ERROR_MESSAGE);
						tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
						txtItemQty.requestFocusInWindow();
						return false;
					}
					
					if(!isValidQtyUOM(qtyMin, selectedUOM, "minimum quantity"))
					{
						tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
						txtItemQtyMin.requestFocusInWindow();
						return false;
					}
					
					if(!isValidQtyUOM(qtyMax, selectedUOM, "maximum quantity"))
					{
						tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
						txtItemQtyMax.requestFocusInWindow();
						return false;
					}
				}
			// RAW_GOOD falls into this case on purpose, so raw goods also get the part, stage, UOM
			// and quantity checks. REPAIR shares these checks with FINISHED_GOOD.
			case FINISHED_GOOD:
			case REPAIR:
				// Shared checks run in order and stop at the first failure: a part, a stage BOM
				// when Stage is checked, a UOM with ID 1 or more, a quantity that is not negative,
				// whole-number under the UOM, and above zero unless quantity is variable.
				PartSearchRowData partData = pnlPart.getSelectedData();
				if (partData == null) {
					UtilGui.showMessageDialog("A valid part must be selected for item: " + bomItem.getDescription(), "Bill of Materials Error", JOptionPane.ERROR_MESSAGE);
					tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
					pnlPart.requestFocusInWindow();
					return false;
				}
				
				if (chkItemStage.isSelected()) {
					BOMCacheRowData selectedBOM = cboItemBOM.getSelectedRowData();
					if (selectedBOM == null) {
						UtilGui.showMessageDialog("A valid stage must be selected for item: " + bomItem.getDescription(), "Bill of Materials Error", JOptionPane.ERROR_MESSAGE);
						tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
						cboItemBOM.requestFocusInWindow();
						return false;
					}
				}
				
				Integer uom = cboItemUOM.getSelectedID();
				if (uom < 1) {
					UtilGui.showMessageDialog("A valid unit of measure must be selected for item: " + bomItem.getDescription(), "Bill of Materials Error", JOptionPane.ERROR_MESSAGE);
					tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
					cboItemUOM.requestFocusInWindow();
					return false;
				}
				else if(txtItemQty.getQuantity().isNegative())
				{
					UtilGui.showMessageDialog(bomItem.getDescription() + ": Quantity cannot be negative.", "Quantity Error", JOptionPane.ERROR_MESSAGE);
					tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
					txtItemQty.requestFocusInWindow();
					return false;
				}
				else if(!isValidQtyUOM(txtItemQty.getQuantity(), selectedUOM, "quantity"))
				{
					tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
					txtItemQty.requestFocusInWindow();
					return false;
				}
				else if(txtItemQty.getQuantity().lessThanOrEqualTo(0) && !bomItem.isVariableQty()) {
					UtilGui.showMessageDialog("The quantity must greater than zero for " + bomItem.getDescription(), "Quantity Error", JOptionPane.ERROR_MESSAGE);
					tblItemConfigModel.setSelectedIDIgnoreSelectionListener(bomItem.getID());
					txtItemQty.requestFocusInWindow();
					return false;
				}
				break;

			default:
				break;
		}
		return true;
	}
    
    /**
     * Tests a quantity against a UOM and shows an error naming qtyName and the current item;
     * returns true without testing when no UOM or a UOM ID below 1 is given.
     */
    private boolean isValidQtyUOM(Quantity qty, UOM uom, String qtyName)
    {
    	if(uom == null || uom.getUomId() < 1) return true;
    	
    	String errorMessage = "";
    	
    	try {
			UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(qty, uom));
		} catch (FbiException e) {
			// A UOM_NOT_INTEGRAL status means the converted amount is fractional; any other
			// FbiException is reported as the quantity itself not being whole.
			if(e.getStatusCode() == FbiMessage.UOM_NOT_INTEGRAL.getId())
			{
				errorMessage = "The UOM conversion for the " + qtyName + " must equal a whole number.";
			}
			else
			{
				errorMessage = "The " + qtyName + " must be a whole number.";
			}
		}
		
		if(!errorMessage.isEmpty())
		{
			UtilGui.showMessageDialog(errorMessage + "\nItem: "+ bomItem.getDescription(), "Quantity Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
    	
    	return true;
    }
    
	
	/**
	 * Handles selection in the configuration tree: the previous item is validated and written
	 * back, then the controls are set up for the new row type.
	 */
	private void tblItemConfigSelectionChanged() {
		if (loading) {
			return;
		}
		// The modified flag is restored at the end, so writing back the old item and filling
		// controls for the new one leave it as it was.
		boolean isModified = getController().isModified();
		if (!validateItemData()) {
    		return;
    	}
    	saveItem();    	
		
		bomItem = null;
		groupItemRowData = null;
		ArrayList<BOMItemRowTreeData> list = tblItemConfigModel.getSelectedRowsData();
		if (list.size() < 1) {
            clearItemControls();
            disableItemDetails();
        } else if (list.size() > 1) {
            clearItemControls();
            disableItemDetails();
            enableItemButtons(true);
        } else {
        	BOMItemRowTreeData row = list.get(0);
            switch (row.getRowType()) {
				case ITEM:
					// A single item is loaded and the same row is selected in the instruction
					// table without running that table's handler.
					bomItem = row.getBOMItem();
					loadItem();
	                tblItemInstructModel.setSelectedIDIgnoreSelectionListener(row.getID());
					break;
				case HEADER:
					// A type header shows only its name, read-only, and clears the instruction
					// selection.
					hideAllControls();
					lblItemDesc.setVisible(true);
					txtItemDesc.setVisible(true);
					disableItemDetails();
					tblItemInstructModel.setSelectedIDs(new int[0]);
					BOMItemRowTreeDataHeader headerRow = (BOMItemRowTreeDataHeader)row;
					txtItemDesc.setText(headerRow.getName());
	                break;
				case GROUP:
					// A group row shows its editable name and prompt; Add and the move buttons
					// stay on while Remove is off.
					hideAllControls();
					enableItemButtons(false);
					btnItemAdd.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));
					btnItemMoveDown.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));
					btnItemMoveUp.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));
					lblItemDesc.setVisible(true);
					txtItemDesc.setVisible(true);
					txtItemDesc.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));
					lblItemPrompt.setVisible(true);
					txtItemPrompt.setVisible(true);
					txtItemPrompt.setEnabled(hasAccess(BOMModule.ACCESS_EDIT));
	                // groupItemRowData is set only after this call, so any instruction-table
	                // handler run by it finds no group to write back.
	                tblItemInstructModel.setSelectedID(0);
	                groupItemRowData = (BOMItemRowTreeDataGroup) row;
	                txtItemDesc.setText(groupItemRowData.getItemGroup().getName());
	                txtItemPrompt.setText(groupItemRowData.getItemGroup().getPrompt());
					break;
				default:
					hideAllControls();
					disableItemDetails();
	                tblItemInstructModel.setSelectedIDs(new int[0]);
					break;
			}
        }
		getController().setModified(isModified);
		tblItemConfig.requestFocusInWindow();
	}


	/**
	 * Handles selection in the instruction table; the previous item is written back, then a single
	 * item row is loaded and mirrored in the tree.
	 */
	private void tblItemInstructSelectionChanged() {
		boolean isModified = getController().isModified();
    	saveItem();
		bomItem = null;
		groupItemRowData = null;

		ArrayList<BOMItemRowData> list = tblItemInstructModel.getSelectedRowsData();
		if (list.size() < 1) {
            clearItemControls();
            disableItemDetails();
        } else if (list.size() > 1) {
            clearItemControls();
            disableItemDetails();
            enableItemButtons(true);            
        } else {
        	BOMItemRowData row = list.get(0);
			// Only rows isItem accepts load into the controls; others clear and lock them.
			if (isItem(row.getID())) {
				bomItem = row.getBOMItem();
				loadItem();
                tblItemConfigModel.setSelectedIDIgnoreSelectionListener(row.getID());
			} else {
				clearItemControls();
				disableItemDetails();
			}
		}
		getController().setModified(isModified);
		tblItemInstruct.requestFocusInWindow();
	}

	
	/**
	 * Edits the item's instruction URL in an input dialog prefilled with the current one; a null
	 * result means the dialog was cancelled.
	 */
	private void btnItemLinkEditActionPerformed() {

		String newUrl = UtilGui.showInputDialog("Enter the URL", "Edit URL", JOptionPane.PLAIN_MESSAGE, lnkItemURL.getLink().getUrl());
		if (newUrl != null) {
			lnkItemURL.getLink().setUrl(newUrl);
			lnkItemURL.getLink().setText(newUrl);
			lnkItemURL.setText(newUrl);
			// Marked modified here because the link label is not one of the watched components.
			getController().setModified(true);
		}
		
	}


	
	/**
	 * Every slider change marks the BOM modified, including the one loadBOM makes, which loadBOM
	 * resets at its end.
	 */
	private void sldAutoTypeStateChanged() {
		getController().setModified(true);
	}

	/**
	 * Clicking the group default checkbox while it is locked toggles a popup explaining how to
	 * change the default; clicks while it is enabled are left to the checkbox.
	 */
	private void chkItemGroupDefaultMouseClicked() {
		if (chkItemGroupDefault.isEnabled()) {
			return;
		}

		if (!popupGroupDefault.isPopupVisible()) {
			popupGroupDefault.setOwner(chkItemGroupDefault);
			popupGroupDefault.showPopup();
		} else {
			popupGroupDefault.hidePopup();
		}
	}

	/**
	 * Clicking the popup closes it.
	 */
	private void popupGroupDefaultMouseClicked() {
		if (popupGroupDefault.isPopupVisible()) {
			popupGroupDefault.hidePopup();
		}
	}

	/**
	 * The stage combo follows the Stage checkbox; unchecking also clears the stage BOM and its
	 * description.
	 */
	private void chkItemStagePropertyChange() {
		cboItemBOM.setEnabled(chkItemStage.isSelected());
		if (!chkItemStage.isSelected()) {
			cboItemBOM.setSelectedID(-1);
			setBOMAutoCreateText();
		}
	}

	/**
	 * Quick Build: a new manufacture order is created with status ISSUED for the loaded BOM, its
	 * items come from the wizard, and the Manufacture Order module saves and finishes it.
	 */
	@SuppressWarnings("unchecked")
	private void btnManufactureActionPerformed() {
		MO newMO = MOModuleClient.createNewMO(getEveManager());
		newMO.setStatus(MOStatusConst.ISSUED);

		// The wizard works from the cached copy of this BOM, looked up by its ID.
		BOMCache bomCache = (BOMCache) (getEveManager().getCacheFBData().getData(CacheListTypeConst.BOM, bom.getID()));
		MOAddBOMWizard wizMONew = new MOAddBOMWizard(bomCache, null, newMO.getDateScheduled(), this);
		if (wizMONew.showWizard(false)) {
			ArrayList<MOItem> moItems = wizMONew.getNewMoItems();
			newMO.setItems(moItems);

			MOModuleClient moMod = (MOModuleClient)getModule("Manufacture Order");
			moMod.saveAndFinishMO(newMO, true);
		}
	}

	/**
	 * Arrow keys move the anchor index by one and run the selection handler straight away.
	 */
	private void tblItemConfigKeyPressed(KeyEvent e) {
        int index = tblItemConfig.getSelectionModel().getAnchorSelectionIndex();
        switch( e.getKeyCode() ) {
            case KeyEvent.VK_UP:
                tblItemConfig.getSelectionModel().setAnchorSelectionIndex(index - 1);
                tblItemConfigSelectionChanged();
                break;
            case KeyEvent.VK_DOWN:
                tblItemConfig.getSelectionModel().setAnchorSelectionIndex(index + 1);
                tblItemConfigSelectionChanged();
                break;
        }
    }

    private void tblItemInstructKeyPressed(KeyEvent e) {
        int index = tblItemInstruct.getSelectionModel().getAnchorSelectionIndex();
        switch( e.getKeyCode() ) {
            case KeyEvent.VK_UP:
                tblItemInstruct.getSelectionModel().setAnchorSelectionIndex(index - 1);
                tblItemInstructSelectionChanged();
                break;
            case KeyEvent.VK_DOWN:
                tblItemInstruct.getSelectionModel().setAnchorSelectionIndex(index + 1);
                tblItemInstructSelectionChanged();
                break;
        }
    }

    /**
     * Alt plus a single click on a row asks the server for the part's thumbnail and shows it
     * scaled to the returned size; rows without a part or with a negative part ID send nothing.
     */
    private void tblItemConfigMouseReleased(MouseEvent evt) {
		if (evt.getClickCount() ==  1 && evt.isAltDown()) { 
			try {
				BOMItemRowTreeData data = tblItemConfigModel.getSelectedRowData();

				EVEvent event = getEveManager().createRequest("Image", "getImage", "ImageSearch", "GetImageFromServer");
				event.add("tableName", TableConst.PART.getName());
				Part part = (data).getBOMItem().getPart();
				if (part != null && part.getID() >= 0) {
					event.add("part.num", part.getNum());
					EVEvent response = getEveManager().sendAndWait(event);
					byte[]thumb = response.getEncodedBytes("thumbnail");
					if (thumb != null) {
						int width = response.getInt("tWidth");
						int height = response.getInt("tHeight");
						ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
						UtilGui.showImageMessageDialog(image, "Part: " + part.getNum() + " - " + part.getDescription());
					}
				}
			} catch (IOException e) {
				// do nothing
			}
		}
		
	}
    
    /**
     * Same thumbnail preview for the instruction table.
     */
    private void tblItemInstructMouseReleased(MouseEvent evt) {		
		if (evt.getClickCount() ==  1 && evt.isAltDown()) { 
			try {
				BOMItemRowData data = tblItemInstructModel.getSelectedRowData();

				EVEvent event = getEveManager().createRequest("Image", "getImage", "ImageSearch", "GetImageFromServer");
				event.add("tableName", TableConst.PART.getName());
				Part part = data.getBOMItem().getPart();
				if (part != null && part.getID() >= 0) {
					event.add("part.num", part.getNum());
					EVEvent response = getEveManager().sendAndWait(event);
					byte[]thumb = response.getEncodedBytes("thumbnail");
					if (thumb != null) {
						int width = response.getInt("tWidth");
						int height = response.getInt("tHeight");
						ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
						UtilGui.showImageMessageDialog(image, "Part: " + part.getNum() + " - " + part.getDescription());
					}
				}
			} catch (IOException e) {
				// do nothing
			}
		}
		
	}


	/**
	 * The estimated time marks the BOM modified only when it differs from the stored value; needs
	 * a loaded BOM.
	 */
	private void txtTimeUseActionPerformed() {
		int oldTime = bom.getEstimatedDuration();
		int newTime = txtTimeUse.getTime();
		if (oldTime != newTime) {
			getController().setModified(true);
		}
	}

	/**
	 * Dropbox files are loaded only when their tab is selected and a BOM is open.
	 */
	private void tabContentStateChanged() {
		if ((bom!= null) && (tabContent.indexOfComponent(pnlDropbox) == tabContent.getSelectedIndex())) {
			pnlDropbox.loadData(bom.getNum());
		}
	}
	
	/**
	 * Creates and lays out every component and attaches the listeners that call the handler
	 * methods above; the search panel sits left of a split pane and the tabbed editor on the
	 * right.
	 */
	private void initComponents() {
		splBOMSearch = new FBSplitPane();
		pnlLeft = new JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		pnlBOMSearch = new BOMSearchPanel();
		pnlSearchButtons = new JPanel();
		btnSearchView = new JButton();
		pnlRight = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		pnlContent = new JPanel();
		tabContent = new FBTabbedPane();
		pnlGeneral = new JPanel();
		lblNumber = new JLabel();
		txtNumber = new FBTextField();
		lblType = new JLabel();
		cboBOMType = new FBComboBox<BOMTypeRowData>();
		chkActive = new JCheckBox();
		lnkBOMUrl = new FBEditableUrlLink();
		lblDesc = new JLabel();
		txtDesc = new FBTextField();
		lblAutoCreate = new JLabel();
		sldAutoType = new JSlider();
		pnlItems = new IconTitleBorderPanel();
		tabItems = new FBTabbedPane();
		pnlItemConfig = new JPanel();
		splBOMItemConfig = new FBSplitPane();
		panel1 = new JPanel();
		scrItemConfig = new JScrollPane();
		tblItemConfig = new FBTreeTable();
		pnlItemInfo = new FBTabbedPane();
		pnlItemConfigInfo = new JPanel();
		lblItemPart = new JLabel();
		txtItemDesc = new FBTextField();
		txtItemPrompt = new FBTextField();
		pnlPart = new PPStringPartNum();
		lblItemDesc = new JLabel();
		lblItemPrompt = new JLabel();
		lblItemQty = new JLabel();
		txtItemQty = new FBTextFieldQuantity();
		lblItemUOM = new JLabel();
		cboItemUOM = new FBComboBox<UOMRowData>();
		lblItemQtyMin = new JLabel();
		txtItemQtyMin = new FBTextFieldQuantity();
		lblItemQtyMax = new JLabel();
		txtItemQtyMax = new FBTextFieldQuantity();
		chkItemOneTime = new JCheckBox();
		chkItemGroupDefault = new JCheckBox();
		chkItemStage = new CheckBoxBorderPanel();
		cboItemBOM = new PPStringBOMNum();
		lblBOMAutoBuild = new JLabel();
		lblPriceAdjustment = new JLabel();
		txtPriceAdjustment = new FBTextFieldMoney();
		pnlItemPickLocations = new JPanel();
		pnlItemPickDefaultLocations = new DefaultLocationsPanel();
		label1 = new JLabel();
		rdbUseBOMDefaultLocation = new JRadioButton();
		rdbUsePickItemLocation = new JRadioButton();
		pnlItemInstruct = new JPanel();
		scrItemInstruct = new JScrollPane();
		tblItemInstruct = new FBTable();
		pnlItemNotes = new IconTitleBorderPanel();
		scrItemNotes = new JScrollPane();
		txtItemNotes = new FBTextArea();
		pnlItemLink = new IconTitleBorderPanel();
		lnkItemURL = new FBLinkLabel();
		btnItemLinkEdit = new JideButton();
		pnlItemImageBorder = new IconTitleBorderPanel();
		pnlItemImage = new PnlImage();
		pnlDetails = new JPanel();
		iconTitleBorderPanel2 = new IconTitleBorderPanel();
		lblDateCreated = new JLabel();
		txtDateCreated = new FBLabel();
		lblDateLastModified = new JLabel();
		txtDateLastModified = new FBLabel();
		lblRevision = new JLabel();
		txtRevision = new FBTextField();
		lblLastUser = new JLabel();
		txtLastUser = new FBLabel();
		lblClass = new JLabel();
		pnlClass = new PPStringQBClassID();
		lblCategory = new JLabel();
		cboCalCategory = new FBTreeComboBox<WoCategoryRowTreeData>();
		chkPickLocation = new JCheckBox();
		pnlStatsTitle = new IconTitleBorderPanel();
		lblStats = new JLabel();
		dtrStats = new PPDateRange();
		separator1 = new JSeparator();
		lblTimeBest = new JLabel();
		txtTimeBest = new FBTimeSpanComboBox();
		lblTimeUse = new JLabel();
		txtTimeUse = new FBTimeSpanComboBox();
		lblTimeWorst = new JLabel();
		txtTimeWorst = new FBTimeSpanComboBox();
		lblTotalBuilt = new JLabel();
		txtTotalBuilt = new FBLabel();
		lblTimeAverage = new JLabel();
		txtTimeAverage = new FBTimeSpanComboBox();
		pnlNotesTitle = new IconTitleBorderPanel();
		pnlNotes = new JScrollPane();
		txtNotes = new FBTextArea();
		pnlDefaultLocations = new DefaultLocationsPanel();
		pnlTabMemo = new JPanel();
		pnlMemo = new MemoPanel();
		pnlTabCustomFields = new JPanel();
		pnlCustomFields = new PnlCustomFields(this);
		pnlDropbox = new DropboxPanel();
		mainToolBar = new JToolBar();
		btnNew = new FBMainToolbarButton();
		btnSave = new FBMainToolbarButton();
		btnDelete = new FBMainToolbarButton();
		jSeparator1 = new JSeparator();
		btnManufacture = new FBMainToolbarButton();
		btnDuplicate = new FBMainToolbarButton();
		pnlItemButtonBar = new FBTabHeaderPanel();
		tbrItems = new FBSideToolbar();
		btnItemAdd = new FBSideToolbarButton();
		btnItemRemove = new FBSideToolbarButton();
		btnItemMoveUp = new FBSideToolbarButton();
		btnItemMoveDown = new FBSideToolbarButton();
		popupGroupDefault = new JidePopup();
		lblDefaultNote = new JLabel();
		pickDestinationGroup = new ButtonGroup();

		setName("TOModulePanel"); // NOI18N
		setLayout(new BorderLayout());

		splBOMSearch.setBorder(null);
		// The search side starts 220 pixels wide.
		splBOMSearch.setDividerLocation(220);
		splBOMSearch.setName("splBOMSearch"); // NOI18N

		pnlLeft.setMinimumSize(new Dimension(225, 200));
		pnlLeft.setPreferredSize(new Dimension(225, 200));
		pnlLeft.setName("pnlLeft"); // NOI18N
		pnlLeft.setLayout(new BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		pnlSearchTitle.setLayout(new GridBagLayout());
		((GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {569, 0, 0};
		((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

		pnlBOMSearch.setName("pnlBOMSearch"); // NOI18N
		// The handler acts only when the click came from a JTable.
		pnlBOMSearch.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				pnlBOMSearchMouseClicked(e);
			}
		});
		pnlSearchTitle.add(pnlBOMSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		pnlSearchButtons.setBorder(null);
		pnlSearchButtons.setName("pnlSearchButtons"); // NOI18N
		pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnSearchView.setMnemonic('i');
		btnSearchView.setText("View");
		btnSearchView.setToolTipText( "View the selected bill of materials" );
		btnSearchView.setName("btnSearchView"); // NOI18N
		btnSearchView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSearchViewActionPerformed();
			}
		});
		pnlSearchButtons.add(btnSearchView);

		pnlSearchTitle.add(pnlSearchButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlLeft.add(pnlSearchTitle, BorderLayout.CENTER);

		splBOMSearch.setLeftComponent(pnlLeft);

		pnlRight.setName("pnlRight"); // NOI18N
		pnlRight.setLayout(new BorderLayout());

		pnlTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/billofmaterials32.png")));
		pnlTitle.setModuleTitle("Bill of Materials:");
		pnlTitle.setName("pnlTitle"); // NOI18N
		pnlRight.add(pnlTitle, BorderLayout.NORTH);

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new BorderLayout());

		tabContent.setName("tabContent"); // NOI18N
		tabContent.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabContentStateChanged();
			}
		});

		pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlGeneral.setName("pnlGeneral"); // NOI18N
		// Row 3 has weight 1.0 and holds the items panel, so extra height goes to the items.
		pnlGeneral.setLayout(new GridBagLayout());
		((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {0, 0, 0, 155, 0, 75, 0};
		((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
		((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};

		lblNumber.setText("Number:");
		lblNumber.setLabelFor(txtNumber);
		lblNumber.setName("lblNumber"); // NOI18N
		pnlGeneral.add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		// Number is capped at 70 characters, description at 252.
		txtNumber.setMaxCharacters(70);
		txtNumber.setName("txtNumber"); // NOI18N
		pnlGeneral.add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblType.setText("Type:");
		lblType.setName("lblType"); // NOI18N
		pnlGeneral.add(lblType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		cboBOMType.setName("cboBOMType"); // NOI18N
		pnlGeneral.add(cboBOMType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		chkActive.setText("Active");
		// Starts checked, but clearControls and loadBOM set it before use.
		chkActive.setSelected(true);
		chkActive.setName("chkActive"); // NOI18N
		pnlGeneral.add(chkActive, new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lnkBOMUrl.setName("lnkBOMUrl"); // NOI18N
		pnlGeneral.add(lnkBOMUrl, new GridBagConstraints(4, 1, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblDesc.setText("Description:");
		lblDesc.setName("lblDesc"); // NOI18N
		pnlGeneral.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtDesc.setMaxCharacters(252);
		txtDesc.setName("txtDesc"); // NOI18N
		pnlGeneral.add(txtDesc, new GridBagConstraints(1, 1, 3, 1, 2.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblAutoCreate.setText("Auto Create:");
		lblAutoCreate.setName("lblAutoCreate"); // NOI18N
		pnlGeneral.add(lblAutoCreate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		// Value 0 is set while the minimum is still the default 0; raising the minimum to 1
		// afterwards moves the value to 1, the first auto-create label.
		sldAutoType.setMaximum(5);
		sldAutoType.setValue(0);
		sldAutoType.setMajorTickSpacing(1);
		sldAutoType.setSnapToTicks(true);
		sldAutoType.setPaintLabels(true);
		sldAutoType.setMinimum(1);
		sldAutoType.setToolTipText("<html>\n<b>Never</b>: " +
			"A manufacture order for this bill of materials will never be automatically created.<br/>\n<b>Short " +
			"Quantity</b>: Automatically create a manufacture order for the short quantity if it is short.<br/>\n<b>Order " +
			"Quantity</b>: Automatically create a manufacture order for the order quantity if it is short.<br/>\n" +
			"<b>Always Create</b>: " +
			"Automatically create a manufacture order to replace the needed quantity.<br/>\n<b>Build to " +
			"Order</b>: Automatically create a manufacture order that must be picked by the parent order.\n</html>");
		sldAutoType.setName("sldAutoType"); // NOI18N
		// Slider changes are tracked here because the slider is not registered with the
		// controller.
		sldAutoType.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sldAutoTypeStateChanged();
			}
		});
		pnlGeneral.add(sldAutoType, new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		pnlItems.setType(IconTitleBorderPanel.IconConst.Items);
		pnlItems.setTitle("Items");
		pnlItems.setName("pnlItems"); // NOI18N
		pnlItems.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItems.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlItems.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlItems.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlItems.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		tabItems.setPreferredSize(new Dimension(758, 250));
		tabItems.setMinimumSize(new Dimension(327, 250));
		tabItems.setName("tabItems"); // NOI18N

		pnlItemConfig.setName("pnlItemConfig"); // NOI18N
		pnlItemConfig.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemConfig.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlItemConfig.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlItemConfig.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlItemConfig.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		// A resize weight of 1.0 gives all extra width to the tree on the left, keeping the item
		// details pane at its size.
		splBOMItemConfig.setDividerLocation(375);
		splBOMItemConfig.setLastDividerLocation(375);
		splBOMItemConfig.setResizeWeight(1.0);
		splBOMItemConfig.setName("splBOMItemConfig"); // NOI18N

		panel1.setName("panel1"); // NOI18N
		panel1.setLayout(new GridBagLayout());
		((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		scrItemConfig.setName("scrItemConfig"); // NOI18N

		tblItemConfig.setSelectRowWhenToggling(true);
		tblItemConfig.setName("tblItemConfig"); // NOI18N
		tblItemConfig.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				tblItemConfigKeyPressed(e);
			}
		});
		tblItemConfig.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				tblItemConfigMouseReleased(e);
			}
		});
		// Tree selection changes run tblItemConfigSelectionChanged, which writes back the previous
		// item.
		tblItemConfig.addSelectionListener(new FBTableSelectionListener() {
			public void selectionChanged(ListSelectionEvent e) {
				tblItemConfigSelectionChanged();
			}
		});
		scrItemConfig.setViewportView(tblItemConfig);

		panel1.add(scrItemConfig, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		splBOMItemConfig.setLeftComponent(panel1);

		pnlItemInfo.setName("pnlItemInfo"); // NOI18N

		pnlItemConfigInfo.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlItemConfigInfo.setName("pnlItemConfigInfo"); // NOI18N
		// Rows: 0 part, 1 description, 2 prompt, 3 quantity and UOM, 4 min and max, 5 one-time, 6
		// group default, 7 stage, 8 price adjustment.
		pnlItemConfigInfo.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemConfigInfo.getLayout()).columnWidths = new int[] {0, 0, 25, 30, 0, 0};
		((GridBagLayout)pnlItemConfigInfo.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)pnlItemConfigInfo.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0, 1.0E-4};
		((GridBagLayout)pnlItemConfigInfo.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		lblItemPart.setText("Part:");
		lblItemPart.setName("lblItemPart"); // NOI18N
		pnlItemConfigInfo.add(lblItemPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		// Item descriptions and group names are capped at 256 characters.
		txtItemDesc.setMaxCharacters(256);
		txtItemDesc.setName("txtItemDesc"); // NOI18N
		pnlItemConfigInfo.add(txtItemDesc, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		txtItemPrompt.setName("txtItemPrompt"); // NOI18N
		pnlItemConfigInfo.add(txtItemPrompt, new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		pnlPart.setName("pnlPart"); // NOI18N
		pnlItemConfigInfo.add(pnlPart, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblItemDesc.setText("Description:");
		lblItemDesc.setName("lblItemDesc"); // NOI18N
		pnlItemConfigInfo.add(lblItemDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblItemPrompt.setText("Prompt:");
		lblItemPrompt.setToolTipText( "The question to ask the user when configuring" );
		lblItemPrompt.setName("lblItemPrompt"); // NOI18N
		pnlItemConfigInfo.add(lblItemPrompt, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblItemQty.setText("Quantity:");
		lblItemQty.setName("lblItemQty"); // NOI18N
		pnlItemConfigInfo.add(lblItemQty, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtItemQty.setMinimumSize(new Dimension(20, 20));
		txtItemQty.setName("txtItemQty"); // NOI18N
		pnlItemConfigInfo.add(txtItemQty, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblItemUOM.setText("UOM:");
		lblItemUOM.setName("lblItemUOM"); // NOI18N
		pnlItemConfigInfo.add(lblItemUOM, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		cboItemUOM.setName("cboItemUOM"); // NOI18N
		pnlItemConfigInfo.add(cboItemUOM, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblItemQtyMin.setText("Min:");
		lblItemQtyMin.setName("lblItemQtyMin"); // NOI18N
		pnlItemConfigInfo.add(lblItemQtyMin, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtItemQtyMin.setMinimumSize(new Dimension(20, 20));
		txtItemQtyMin.setName("txtItemQtyMin"); // NOI18N
		pnlItemConfigInfo.add(txtItemQtyMin, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblItemQtyMax.setText("Max:");
		lblItemQtyMax.setName("lblItemQtyMax"); // NOI18N
		pnlItemConfigInfo.add(lblItemQtyMax, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtItemQtyMax.setName("txtItemQtyMax"); // NOI18N
		pnlItemConfigInfo.add(txtItemQtyMax, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		chkItemOneTime.setText("One Time Item");
		chkItemOneTime.setToolTipText("This item will NOT get multiplied by the work order quantity (i.e. One time setup items/charges).");
		chkItemOneTime.setName("chkItemOneTime"); // NOI18N
		pnlItemConfigInfo.add(chkItemOneTime, new GridBagConstraints(0, 5, 5, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 5, 0), 0, 0));

		chkItemGroupDefault.setText("Option Group Default");
		chkItemGroupDefault.setToolTipText("This item is part of an option group. If this is checked then it is the default option.");
		chkItemGroupDefault.setName("chkItemGroupDefault"); // NOI18N
		// Clicks are handled by chkItemGroupDefaultMouseClicked, which shows the explanation popup
		// when the box is locked.
		chkItemGroupDefault.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				chkItemGroupDefaultMouseClicked();
			}
		});
		pnlItemConfigInfo.add(chkItemGroupDefault, new GridBagConstraints(0, 6, 5, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 5, 0), 0, 0));

		// The stage panel's own checkbox is the Stage flag; the stage combo and its auto-create
		// text live inside it.
		chkItemStage.setTitle("Stage Bill of Material");
		chkItemStage.setBorder(new TitledBorder("text")); // NOI18N
		chkItemStage.setName("chkItemStage"); // NOI18N
		// Any property change on the panel reruns the stage handler, which keeps the combo enabled
		// in step with the checkbox.
		chkItemStage.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				chkItemStagePropertyChange();
			}
		});
		chkItemStage.setLayout(new GridBagLayout());
		((GridBagLayout)chkItemStage.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)chkItemStage.getLayout()).rowHeights = new int[] {25, 0, 0};
		((GridBagLayout)chkItemStage.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)chkItemStage.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

		cboItemBOM.setName("cboItemBOM"); // NOI18N
		chkItemStage.add(cboItemBOM, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblBOMAutoBuild.setName("lblBOMAutoBuild"); // NOI18N
		chkItemStage.add(lblBOMAutoBuild, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlItemConfigInfo.add(chkItemStage, new GridBagConstraints(0, 7, 5, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 3));

		lblPriceAdjustment.setText("Price Adjustment:");
		lblPriceAdjustment.setName("lblPriceAdjustment"); // NOI18N
		pnlItemConfigInfo.add(lblPriceAdjustment, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));

		txtPriceAdjustment.setToolTipText("The product price will be adjusted by this amount.");
		txtPriceAdjustment.setName("txtPriceAdjustment"); // NOI18N
		pnlItemConfigInfo.add(txtPriceAdjustment, new GridBagConstraints(2, 8, 3, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		// Item Information is the first item tab; Pick Locations is added next and shown or hidden
		// by loadItem per item type.
		pnlItemInfo.addTab("Item Information", pnlItemConfigInfo);

		pnlItemPickLocations.setName("pnlItemPickLocations"); // NOI18N
		pnlItemPickLocations.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemPickLocations.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlItemPickLocations.getLayout()).rowHeights = new int[] {122, 0, 15, 0, 0};
		((GridBagLayout)pnlItemPickLocations.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlItemPickLocations.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 1.0E-4};

		pnlItemPickDefaultLocations.setName("pnlItemPickDefaultLocations"); // NOI18N
		pnlItemPickLocations.add(pnlItemPickDefaultLocations, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		label1.setText("Destination Location is:");
		label1.setName("label1"); // NOI18N
		pnlItemPickLocations.add(label1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 4, 5, 0), 0, 0));

		rdbUseBOMDefaultLocation.setText("BOM Default Location");
		// BOM default location starts selected, the same choice clearItemControlValues returns to.
		rdbUseBOMDefaultLocation.setSelected(true);
		rdbUseBOMDefaultLocation.setToolTipText("Determines the destination location is for when this item is picked.");
		rdbUseBOMDefaultLocation.setName("rdbUseBOMDefaultLocation"); // NOI18N
		pnlItemPickLocations.add(rdbUseBOMDefaultLocation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		rdbUsePickItemLocation.setText("The same as BOM Item Pick Location (above)");
		rdbUsePickItemLocation.setToolTipText("Determines the destination location is for when this item is picked.");
		rdbUsePickItemLocation.setName("rdbUsePickItemLocation"); // NOI18N
		pnlItemPickLocations.add(rdbUsePickItemLocation, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlItemInfo.addTab("Pick Locations", null, pnlItemPickLocations, "Defines the default pick location for raw goods.");
		splBOMItemConfig.setRightComponent(pnlItemInfo);

		pnlItemConfig.add(splBOMItemConfig, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		// Configuration is tab 0 and Instructions tab 1; the remove and move handlers rely on
		// index 0 meaning Configuration.
		tabItems.addTab("Configuration", pnlItemConfig);

		pnlItemInstruct.setName("pnlItemInstruct"); // NOI18N
		pnlItemInstruct.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemInstruct.getLayout()).columnWidths = new int[] {0, 300, 0};
		((GridBagLayout)pnlItemInstruct.getLayout()).rowHeights = new int[] {0, 0, 175, 0};
		((GridBagLayout)pnlItemInstruct.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
		((GridBagLayout)pnlItemInstruct.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.1, 1.0E-4};

		scrItemInstruct.setName("scrItemInstruct"); // NOI18N

		tblItemInstruct.setName("tblItemInstruct"); // NOI18N
		tblItemInstruct.addSelectionListener(new FBTableSelectionListener() {
			public void selectionChanged(ListSelectionEvent e) {
				tblItemInstructSelectionChanged();
			}
		});
		tblItemInstruct.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				tblItemInstructKeyPressed(e);
			}
		});
		tblItemInstruct.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				tblItemInstructMouseReleased(e);
			}
		});
		scrItemInstruct.setViewportView(tblItemInstruct);

		// The instruction table spans three rows on the left, with notes, web link and image
		// stacked on the right.
		pnlItemInstruct.add(scrItemInstruct, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlItemNotes.setTitle("Notes");
		pnlItemNotes.setType(IconTitleBorderPanel.IconConst.Notes);
		pnlItemNotes.setName("pnlItemNotes"); // NOI18N
		pnlItemNotes.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemNotes.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlItemNotes.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlItemNotes.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlItemNotes.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		scrItemNotes.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrItemNotes.setName("scrItemNotes"); // NOI18N

		txtItemNotes.setName("txtItemNotes"); // NOI18N
		scrItemNotes.setViewportView(txtItemNotes);

		pnlItemNotes.add(scrItemNotes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlItemInstruct.add(pnlItemNotes, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 0, 0));

		pnlItemLink.setTitle("Web Link");
		pnlItemLink.setType(IconTitleBorderPanel.IconConst.WebLink);
		pnlItemLink.setName("pnlItemLink"); // NOI18N
		pnlItemLink.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemLink.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)pnlItemLink.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlItemLink.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
		((GridBagLayout)pnlItemLink.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		lnkItemURL.setHorizontalAlignment(SwingConstants.RIGHT);
		lnkItemURL.setName("lnkItemURL"); // NOI18N
		pnlItemLink.add(lnkItemURL, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 5), 0, 0));

		btnItemLinkEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnItemLinkEdit.setPreferredSize(new Dimension(22, 22));
		btnItemLinkEdit.setMinimumSize(new Dimension(22, 22));
		btnItemLinkEdit.setMaximumSize(new Dimension(22, 22));
		btnItemLinkEdit.setMargin(new Insets(2, 2, 2, 2));
		btnItemLinkEdit.setToolTipText("Add Item");
		btnItemLinkEdit.setName("btnItemLinkEdit"); // NOI18N
		btnItemLinkEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemLinkEditActionPerformed();
			}
		});
		pnlItemLink.add(btnItemLinkEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlItemInstruct.add(pnlItemLink, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 0, 0));

		pnlItemImageBorder.setTitle("Image");
		pnlItemImageBorder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/image.png")));
		pnlItemImageBorder.setName("pnlItemImageBorder"); // NOI18N
		pnlItemImageBorder.setLayout(new GridBagLayout());
		((GridBagLayout)pnlItemImageBorder.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlItemImageBorder.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlItemImageBorder.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlItemImageBorder.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		pnlItemImage.setName("pnlItemImage"); // NOI18N
		pnlItemImageBorder.add(pnlItemImage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlItemInstruct.add(pnlItemImageBorder, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 0, 5), 0, 0));

		tabItems.addTab("Instructions", pnlItemInstruct);

		pnlItems.add(tabItems, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlGeneral.add(pnlItems, new GridBagConstraints(0, 3, 6, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		// General is tab 0, which btnNewActionPerformed selects.
		tabContent.addTab("General", pnlGeneral);

		pnlDetails.setBorder(new EmptyBorder(5, 5, 5, 5));
		pnlDetails.setName("pnlDetails"); // NOI18N
		pnlDetails.setLayout(new GridBagLayout());
		((GridBagLayout)pnlDetails.getLayout()).columnWidths = new int[] {75, 0, 0, 0, 0, 0, 0};
		((GridBagLayout)pnlDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
		((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout)pnlDetails.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

		iconTitleBorderPanel2.setType(IconTitleBorderPanel.IconConst.Details);
		iconTitleBorderPanel2.setTitle("Details");
		iconTitleBorderPanel2.setName("iconTitleBorderPanel2"); // NOI18N
		iconTitleBorderPanel2.setLayout(new GridBagLayout());
		((GridBagLayout)iconTitleBorderPanel2.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
		((GridBagLayout)iconTitleBorderPanel2.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
		((GridBagLayout)iconTitleBorderPanel2.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 1.0E-4};
		((GridBagLayout)iconTitleBorderPanel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

		lblDateCreated.setText("Created:");
		lblDateCreated.setName("lblDateCreated"); // NOI18N
		iconTitleBorderPanel2.add(lblDateCreated, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		// Initial label texts are replaced by clearControls during initModule.
		txtDateCreated.setText("09/03/07");
		txtDateCreated.setEditable(false);
		txtDateCreated.setBorder(null);
		txtDateCreated.setFocusable(false);
		txtDateCreated.setRequestFocusEnabled(false);
		txtDateCreated.setName("txtDateCreated"); // NOI18N
		iconTitleBorderPanel2.add(txtDateCreated, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblDateLastModified.setText("Last Modifed:");
		lblDateLastModified.setName("lblDateLastModified"); // NOI18N
		iconTitleBorderPanel2.add(lblDateLastModified, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtDateLastModified.setText("09/27/07");
		txtDateLastModified.setEditable(false);
		txtDateLastModified.setBorder(null);
		txtDateLastModified.setName("txtDateLastModified"); // NOI18N
		iconTitleBorderPanel2.add(txtDateLastModified, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblRevision.setText("Revision:");
		lblRevision.setName("lblRevision"); // NOI18N
		iconTitleBorderPanel2.add(lblRevision, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtRevision.setMaxCharacters(31);
		txtRevision.setPreferredSize(new Dimension(75, 20));
		txtRevision.setMinimumSize(new Dimension(75, 20));
		txtRevision.setName("txtRevision"); // NOI18N
		iconTitleBorderPanel2.add(txtRevision, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblLastUser.setText("Last User:");
		lblLastUser.setName("lblLastUser"); // NOI18N
		iconTitleBorderPanel2.add(lblLastUser, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtLastUser.setText("Admin");
		txtLastUser.setEditable(false);
		txtLastUser.setBorder(null);
		txtLastUser.setName("txtLastUser"); // NOI18N
		iconTitleBorderPanel2.add(txtLastUser, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblClass.setText("Class:");
		lblClass.setName("lblClass"); // NOI18N
		iconTitleBorderPanel2.add(lblClass, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		pnlClass.setName("pnlClass"); // NOI18N
		iconTitleBorderPanel2.add(pnlClass, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblCategory.setText("Category:");
		lblCategory.setName("lblCategory"); // NOI18N
		iconTitleBorderPanel2.add(lblCategory, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 3, 5, 5), 0, 0));

		// The category combo is editable and ignores typed text when filtering.
		cboCalCategory.setIgnoreTextFilter(true);
		cboCalCategory.setEditable(true);
		cboCalCategory.setName("cboCalCategory"); // NOI18N
		iconTitleBorderPanel2.add(cboCalCategory, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(3, 0, 5, 0), 0, 0));

		chkPickLocation.setText("Pick only from work order location or bill of materials item pick location");
		chkPickLocation.setToolTipText("If set, and there is no inventory in the Work Order location, the pick will show those items as 'Short'. ");
		chkPickLocation.setName("chkPickLocation"); // NOI18N
		iconTitleBorderPanel2.add(chkPickLocation, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlDetails.add(iconTitleBorderPanel2, new GridBagConstraints(0, 0, 6, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlStatsTitle.setTitle("Statistics");
		pnlStatsTitle.setType(IconTitleBorderPanel.IconConst.Statistics);
		pnlStatsTitle.setName("pnlStatsTitle"); // NOI18N
		pnlStatsTitle.setLayout(new GridBagLayout());
		((GridBagLayout)pnlStatsTitle.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
		((GridBagLayout)pnlStatsTitle.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		((GridBagLayout)pnlStatsTitle.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 1.0E-4};
		((GridBagLayout)pnlStatsTitle.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

		lblStats.setText("Date Range:");
		lblStats.setName("lblStats"); // NOI18N
		pnlStatsTitle.add(lblStats, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		dtrStats.setFromDate(null);
		dtrStats.setLabelName(" ");
		dtrStats.setName("dtrStats"); // NOI18N
		pnlStatsTitle.add(dtrStats, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		separator1.setName("separator1"); // NOI18N
		pnlStatsTitle.add(separator1, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 5, 5, 5), 0, 0));

		lblTimeBest.setText("Best Time:");
		lblTimeBest.setName("lblTimeBest"); // NOI18N
		pnlStatsTitle.add(lblTimeBest, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		// Best, worst and average times are read-only; loadStatistics fills them from the server.
		txtTimeBest.setEditable(false);
		txtTimeBest.setEnabled(false);
		txtTimeBest.setName("txtTimeBest"); // NOI18N
		pnlStatsTitle.add(txtTimeBest, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblTimeUse.setText("Estimated Time:");
		lblTimeUse.setName("lblTimeUse"); // NOI18N
		pnlStatsTitle.add(lblTimeUse, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtTimeUse.setName("txtTimeUse"); // NOI18N
		// Estimated time is tracked through this action listener in addition to the controller
		// registration in initModule.
		txtTimeUse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtTimeUseActionPerformed();
			}
		});
		pnlStatsTitle.add(txtTimeUse, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblTimeWorst.setText("Worst Time:");
		lblTimeWorst.setName("lblTimeWorst"); // NOI18N
		pnlStatsTitle.add(lblTimeWorst, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtTimeWorst.setEditable(false);
		txtTimeWorst.setEnabled(false);
		txtTimeWorst.setName("txtTimeWorst"); // NOI18N
		pnlStatsTitle.add(txtTimeWorst, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		lblTotalBuilt.setText("Total Built");
		lblTotalBuilt.setName("lblTotalBuilt"); // NOI18N
		pnlStatsTitle.add(lblTotalBuilt, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 5), 0, 0));

		txtTotalBuilt.setEditable(false);
		txtTotalBuilt.setName("txtTotalBuilt"); // NOI18N
		pnlStatsTitle.add(txtTotalBuilt, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 5, 0), 0, 0));

		lblTimeAverage.setText("Average Time:");
		lblTimeAverage.setName("lblTimeAverage"); // NOI18N
		pnlStatsTitle.add(lblTimeAverage, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));

		txtTimeAverage.setEditable(false);
		txtTimeAverage.setEnabled(false);
		txtTimeAverage.setName("txtTimeAverage"); // NOI18N
		pnlStatsTitle.add(txtTimeAverage, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));

		pnlDetails.add(pnlStatsTitle, new GridBagConstraints(0, 1, 6, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlNotesTitle.setTitle("Notes");
		pnlNotesTitle.setType(IconTitleBorderPanel.IconConst.Notes);
		pnlNotesTitle.setName("pnlNotesTitle"); // NOI18N
		pnlNotesTitle.setLayout(new GridBagLayout());
		((GridBagLayout)pnlNotesTitle.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlNotesTitle.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlNotesTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)pnlNotesTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		pnlNotes.setName("pnlNotes"); // NOI18N

		txtNotes.setName("txtNotes"); // NOI18N
		pnlNotes.setViewportView(txtNotes);

		pnlNotesTitle.add(pnlNotes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		pnlDetails.add(pnlNotesTitle, new GridBagConstraints(0, 2, 6, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		tabContent.addTab("Details", pnlDetails);

		pnlDefaultLocations.setName("pnlDefaultLocations"); // NOI18N
		// Default Locations is tab 2.
		tabContent.addTab("Default Locations", null, pnlDefaultLocations, "The work order processing location.");

		pnlTabMemo.setName("pnlTabMemo"); // NOI18N
		pnlTabMemo.setLayout(new GridBagLayout());
		((GridBagLayout)pnlTabMemo.getLayout()).columnWeights = new double[] {1.0};
		((GridBagLayout)pnlTabMemo.getLayout()).rowWeights = new double[] {1.0};

		pnlMemo.setName("pnlMemo"); // NOI18N
		pnlTabMemo.add(pnlMemo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		tabContent.addTab("Memo", pnlTabMemo);

		pnlTabCustomFields.setName("pnlTabCustomFields"); // NOI18N
		pnlTabCustomFields.setLayout(new GridBagLayout());
		((GridBagLayout)pnlTabCustomFields.getLayout()).columnWeights = new double[] {1.0};
		((GridBagLayout)pnlTabCustomFields.getLayout()).rowWeights = new double[] {1.0};

		pnlCustomFields.setName("pnlCustomFields"); // NOI18N
		pnlTabCustomFields.add(pnlCustomFields, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));

		// Custom is tab 4, the index TAB_CUSTOM names.
		tabContent.addTab("Custom", pnlTabCustomFields);

		pnlDropbox.setName("pnlDropbox"); // NOI18N
		// Dropbox is the last tab, which initModule may remove.
		tabContent.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

		pnlContent.add(tabContent, BorderLayout.CENTER);

		pnlRight.add(pnlContent, BorderLayout.CENTER);

		splBOMSearch.setRightComponent(pnlRight);

		add(splBOMSearch, BorderLayout.CENTER);

		// The main toolbar is handed to the framework through getToolBar.
		mainToolBar.setName("mainToolBar"); // NOI18N

		btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
		btnNew.setText("New");
		btnNew.setToolTipText("Create a new Bill of Materials");
		btnNew.setName("btnNew"); // NOI18N
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewActionPerformed();
			}
		});
		mainToolBar.add(btnNew);

		btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
		btnSave.setText("Save");
		btnSave.setToolTipText("Save the Bill of Materials");
		btnSave.setName("btnSave"); // NOI18N
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveActionPerformed();
			}
		});
		mainToolBar.add(btnSave);

		btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Bill of Materials");
		btnDelete.setName("btnDelete"); // NOI18N
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteActionPerformed();
			}
		});
		mainToolBar.add(btnDelete);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new Dimension(10, 50));
		jSeparator1.setName("jSeparator1"); // NOI18N
		mainToolBar.add(jSeparator1);

		btnManufacture.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear_out.png")));
		btnManufacture.setText("Quick Build");
		btnManufacture.setToolTipText("Manufacture this Bill of Materials");
		btnManufacture.setName("btnManufacture"); // NOI18N
		btnManufacture.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnManufactureActionPerformed();
			}
		});
		mainToolBar.add(btnManufacture);

		btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
		btnDuplicate.setText("Duplicate");
		btnDuplicate.setToolTipText("Duplicate the Bill of Materials");
		btnDuplicate.setName("btnDuplicate"); // NOI18N
		btnDuplicate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDuplicateActionPerformed();
			}
		});
		mainToolBar.add(btnDuplicate);

		// initModule places this bar in the items tab header.
		pnlItemButtonBar.setName("pnlItemButtonBar"); // NOI18N
		pnlItemButtonBar.setLayout(new BorderLayout());

		tbrItems.setOrientation(SwingConstants.HORIZONTAL);
		tbrItems.setName("tbrItems"); // NOI18N

		btnItemAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnItemAdd.setToolTipText("Add Item");
		btnItemAdd.setName("btnItemAdd"); // NOI18N
		btnItemAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemAddActionPerformed();
			}
		});
		tbrItems.add(btnItemAdd);

		btnItemRemove.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
		btnItemRemove.setToolTipText("Delete Item");
		btnItemRemove.setName("btnItemRemove"); // NOI18N
		btnItemRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemRemoveActionPerformed();
			}
		});
		tbrItems.add(btnItemRemove);

		btnItemMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
		btnItemMoveUp.setToolTipText("Move Up In Sort Order");
		btnItemMoveUp.setName("btnItemMoveUp"); // NOI18N
		btnItemMoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemMoveUpActionPerformed();
			}
		});
		tbrItems.add(btnItemMoveUp);

		btnItemMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
		btnItemMoveDown.setToolTipText("Move Down In Sort Order");
		btnItemMoveDown.setName("btnItemMoveDown"); // NOI18N
		btnItemMoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnItemMoveDownActionPerformed();
			}
		});
		tbrItems.add(btnItemMoveDown);

		pnlItemButtonBar.add(tbrItems, BorderLayout.CENTER);

		// The popup is anchored to the group default checkbox and holds the note on how to change
		// the default.
		popupGroupDefault.setOwner(chkItemGroupDefault);
		popupGroupDefault.setName("popupGroupDefault"); // NOI18N
		popupGroupDefault.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				popupGroupDefaultMouseClicked();
			}
		});
		popupGroupDefault.setLayout(new FlowLayout());

		lblDefaultNote.setText("<html>Unselect this by choosing another<br />\nitem to be the default option.</html>");
		lblDefaultNote.setName("lblDefaultNote"); // NOI18N
		popupGroupDefault.add(lblDefaultNote);

		// Grouping the radio buttons keeps exactly one destination choice selected.
		pickDestinationGroup.add(rdbUseBOMDefaultLocation);
		pickDestinationGroup.add(rdbUsePickItemLocation);
	}

}
