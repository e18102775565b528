/*
 * Swing client module for browsing and editing BI scripts. A search panel on the left lists
 * scripts, and a tabbed pane on the right holds one BiScriptTab per opened script. The toolbar and
 * menus always act on the pane's selected tab. Opening a script sends a GET_BI_SCRIPT request
 * through the event manager and waits for the reply; loadScript then reuses the tab already
 * showing that id or adds a new one. A "Nothing Loaded" placeholder tab is removed whenever a real
 * tab is added and re-added when the last tab is closed. Many methods cast or dereference
 * getSelectedTab without a null check and rely on that placeholder. The constructor builds every
 * component before initModule runs the first search and sets the initial control state.
 */
package com.peldatec.client.modules.biscripteditor;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.biscripteditor.dialog.BiScriptHistoryDialog;
import com.peldatec.client.modules.biscripteditor.dialog.UploadScriptDialog;
import com.peldatec.client.modules.biscripteditor.panel.BiScriptEditorSearchPanel;
import com.peldatec.client.modules.biscripteditor.panel.BiScriptEditorTab;
import com.peldatec.client.modules.biscripteditor.panel.BiScriptImageTab;
import com.peldatec.client.modules.biscripteditor.panel.BiScriptTab;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.JXSplitButton;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.json.FishbowlJsonMapper;
import com.dortevia.row.biscript.data.BiScriptTreeRowData;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * The main BI Editor module.  Allows the user to edit various types of BI scripts.
 *
 */
public class BiEditorModuleClient extends ClientModuleImpl {

	public static final String ICON_PATH = "/module/biscript48.png";
	/**
	 * Created in initModule with indented output and handed to the import dialog; it is null until
	 * initModule has run.
	 */
	private ObjectMapper jsonMapper;

	private BiScriptEditorSearchPanel pnlSearch;
	private RefreshTitlePanel pnlTitle;
	/**
	 * Holds only BiScriptTab components, since getSelectedTab casts whatever is selected. Its
	 * selected tab is the target of every toolbar and menu action.
	 */
	private FBTabbedPane pnlContent;
	/**
	 * Placeholder editor tab titled "Nothing Loaded". It keeps a selected BiScriptTab in the pane
	 * when no script is open, and the loading paths remove it once a real tab is showing.
	 */
	private BiScriptEditorTab pnlDefaultTab;
	private JToolBar barMain;
	private JXSplitButton btnNew;
	private JXSplitButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnHistory;
	private FBMainToolbarButton btnDuplicate;
	private FBMainToolbarButton btnImport;
	private JMenuItem mniNewPage;
	private JMenuItem mniNewTemplate;
	private JMenuItem mniNewStyle;
	private JMenuItem mniNewScript;
	private JMenuItem mniNewImage;
	private JMenuItem mniSaveSelected;
	private JMenuItem mniSaveAll;
	/**
	 * Run by the tabbed pane's close button and by a middle click on a tab.
	 */
	private TabCloseAction tabCloseAction;

	/**
	 * Default constructor.
	 */
	public BiEditorModuleClient() {
		setMenuGroup(MenuGroupNameConst.REPORTING);
		// Builds and assigns every component field. Everything called later, including initModule,
		// assumes these fields are non-null.
		initComponents();
		setDefaultHelpPath("https://docs.example/wiki/BI_Script");

		// The print and email toolbar buttons are hidden for this module.
		setButtonPrintVisible(false);
		setButtonEmailVisible(false);
	}

	@Override
	public String getModuleName() {
		return Module.BI_EDITOR.getName();
	}

	public String getModuleIconClassPath() {
		return ICON_PATH;
	}

	public int getMenuItemPreferredLocation() {
		return 20;
	}

	public JToolBar getToolBar() {
		return barMain;
	}

	/**
	 * Reports every incoming event as unhandled, so this module reacts to no pushed events.
	 */
	@Override
	public boolean handleEvent(EVEvent event) {
		return false;
	}

	@Override
	public int getObjectId() {
		// Uses the id of the script in the selected tab. It falls back to the superclass value
		// when nothing is selected or the selected tab has no script loaded.
		BiScriptTab tab = getSelectedTab();
		if (tab != null && tab.getBiScriptFpo() != null) {
			return tab.getBiScriptFpo().getId();
		}
		return super.getObjectId();
	}

	@Override
	protected void initModule() {
		super.initModule();
		jsonMapper = new FishbowlJsonMapper();
		// Indented output applies to anything the import dialog serializes with this mapper.
		jsonMapper.enable(SerializationFeature.INDENT_OUTPUT);

		// Pressing Enter in the search panel opens the selected row, the same as double-clicking
		// or pressing View.
		pnlSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelected();
				}
			}
		});

		// Starts with the save, delete, history and duplicate actions disabled. The new and import
		// actions still follow the user's edit rights.
		enableAllControls(false);
		pnlSearch.executeSearch();
		ButtonAction.registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
		ButtonAction.registerCtrlKeyEvent(btnImport, KeyEvent.VK_I);
		ButtonAction.registerCtrlKeyEvent(btnDuplicate, KeyEvent.VK_U);
		ButtonAction.registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
		ButtonAction.registerCtrlKeyEvent(btnDelete, KeyEvent.VK_D);
		GUIProperties.loadComponents(getModuleName());
		// At this point the selected tab is the placeholder, so clearing it resets an empty editor
		// and marks it unmodified.
		clearControls();
	}

	@Override
	public boolean activateModule() {
		boolean activate = super.activateModule();
		// Re-runs the search each time the module is activated, so the list is refreshed.
		pnlSearch.executeSearch();
		return activate;
	}

	@Override
	public boolean closeModule() {
		// Controls are disabled only while connected and initialized. If closing is cancelled
		// below, pnlContentStateChanged re-enables them.
		if (getEveManager().isConnected() && isInitialized()) {
			enableAllControls(false);
		}

		// check to see if any of the tabs are modified.
		for (Component component : pnlContent.getComponents()) {
			// Each modified tab is selected before prompting because checkForSave only looks at
			// the selected tab. Cancelling any prompt aborts the whole close and leaves the
			// remaining tabs untouched.
			if (component instanceof BiScriptTab) {
				BiScriptTab tab = (BiScriptTab) component;
				if (tab.getController().isModified()) {
					pnlContent.setSelectedComponent(tab);
					if (!checkForSave()) {
						pnlContentStateChanged();
						return false;
					}
				}
			}
		}

		// Every tab, including the placeholder, is dropped before the superclass close runs.
		pnlContent.removeAll();

		return super.closeModule();
	}

	@Override
	public boolean checkForSave() {
		// Without edit rights there is nothing to save, so callers may always proceed without a
		// prompt.
		if (!AccessRights.BI_SCRIPT_EDIT.hasAccess()) {
			return true;
		}

		BiScriptTab tab = getSelectedTab();
		// Returns true when the caller may go on. Only the selected tab is checked, and only if it
		// has a script and is modified.
		if (tab != null && tab.getBiScriptFpo() != null && tab.getController().isModified()) {
			String message = String.format("%s \"%s\" has been modified. Would you like to save changes?",
					tab.getBiScriptFpo().getType().getName(),
					pnlContent.getTitleAt(pnlContent.getSelectedIndex()));

			int result = UtilGui.showConfirmDialog(message, "Data Modified", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Yes returns the save result, so a failed save also blocks the caller.
			if (result == JOptionPane.YES_OPTION) {
				return saveBiScript();
			} else {
				// Update the modified flag based on the user selection.  Always set to unmodified if 'No' is selected.
				boolean isNo = result == JOptionPane.NO_OPTION;
				// No clears the modified flag and returns true. Cancel, or closing the dialog
				// (CLOSED_OPTION), is not NO_OPTION, so the flag stays true and false is returned.
				tab.getController().setModified(!isNo);
				return isNo;
			}
		}

		return true;
	}

	/**
	 * Prompts only if the script with this id is open in a tab. As a side effect, that tab becomes
	 * the selected one. Returns true when no tab shows the id.
	 */
	private boolean checkForSave(int biScriptId) {
		for (Component component : pnlContent.getComponents()) {
			if (component instanceof BiScriptTab) {
				BiScriptTab tab = (BiScriptTab) component;
				if (tab.getBiScriptFpo() != null && tab.getBiScriptFpo().getId() == biScriptId) {
					pnlContent.setSelectedComponent(tab);
					if (!checkForSave()) {
						return false;
					}
					// Stops at the first tab with this id.
					break;	// this was the selected tab so it already had a check for save.
				}
			}
		}
		return true;
	}

	/**
	 * Resets the title details and the selected tab's fields and marks it unmodified; the selected
	 * tab must not be null here.
	 */
	private void clearControls() {
		pnlTitle.setDetails("");
		BiScriptTab tab = getSelectedTab();
		tab.clearControls();
		tab.getController().setModified(false);
	}

	private void enableAllControls(boolean enable) {
		BiScriptTab tab = getSelectedTab();
		boolean hasEditRights = AccessRights.BI_SCRIPT_EDIT.hasAccess();
		boolean deleteRights = AccessRights.BI_SCRIPT_DELETE.hasAccess();
		boolean isEditorTab = tab instanceof BiScriptEditorTab;

		btnNew.setEnabled(hasEditRights);
		mniNewPage.setEnabled(hasEditRights);
		mniNewTemplate.setEnabled(hasEditRights);
		mniNewScript.setEnabled(hasEditRights);
		mniNewStyle.setEnabled(hasEditRights);
		mniNewImage.setEnabled(hasEditRights);
		btnImport.setEnabled(hasEditRights);
		btnSave.setEnabled(enable && hasEditRights);
		// Delete is offered only with delete rights and when the script's id is positive.
		btnDelete.setEnabled(enable && deleteRights && tab.getBiScriptFpo().getId() > 0);
		// History and duplicate are available only in text editor tabs, never in image tabs.
		btnHistory.setEnabled(enable && tab.getBiScriptFpo() != null && isEditorTab);
		btnDuplicate.setEnabled(enable && hasEditRights && isEditorTab);

		// The enable state is forwarded to the tab through both its enableControls and its
		// enableAllControls.
		if (tab != null) {
			enableControls(enable);
			tab.enableAllControls(enable);
		}
	}

	private void enableControls(boolean enable) {
		getSelectedTab().enableControls(enable);
	}

	/**
	 * The main part of the New split button creates a page, the same as the New Page menu item.
	 */
	private void btnNewActionPerformed() {
		createNewBiScript(BiScriptTypeConst.PAGE);
	}

	private void mniNewPageActionPerformed() {
		createNewBiScript(BiScriptTypeConst.PAGE);
	}

	private void mniNewScriptActionPerformed() {
		createNewBiScript(BiScriptTypeConst.SCRIPT);
	}

	private void mniNewTemplateActionPerformed() {
		createNewBiScript(BiScriptTypeConst.TEMPLATE);
	}

	private void mniNewStyleActionPerformed() {
		createNewBiScript(BiScriptTypeConst.STYLE);
	}

	private void mniNewImageActionPerformed() {
		createNewBiScript(BiScriptTypeConst.IMAGE);
	}

	/**
	 * Opens a tab for an unsaved script of the given type. Image scripts get BiScriptImageTab;
	 * every other type gets the text editor tab.
	 */
	private void createNewBiScript(BiScriptTypeConst type) {
		BiScriptFpo biScriptFpo = new BiScriptFpo();
		biScriptFpo.setType(type);
		BiScriptTab tab;
		if(type == BiScriptTypeConst.IMAGE){
			tab = new BiScriptImageTab();
		}else{
			tab = new BiScriptEditorTab();
		}
		pnlContent.addTab("New " + biScriptFpo.getType().getName(), biScriptFpo.getType().getIcon16(), tab);
		// The tab is added and selected before init, loadScript and enableAllControls run, because
		// enableAllControls reads the selected tab.
		pnlContent.setSelectedComponent(tab);
		tab.init(this);
		tab.loadScript(biScriptFpo);
		enableAllControls(true);
		tab.requestFocusInWindow();
		// Marked modified so closing or switching away prompts even if nothing was typed.
		tab.getController().setModified(true);
		// The placeholder is removed last, after the new tab is already selected.
		pnlContent.remove(pnlDefaultTab);
	}

	/**
	 * Opens a script in its own tab, or reuses the tab already showing the same id. Reusing
	 * reloads the tab with the fetched data and selects it, so no duplicate tabs appear.
	 */
	private void loadScript(BiScriptFpo biScriptFpo) {
		// search for an already open tab.
		for (Component component : pnlContent.getComponents()) {
			if (component instanceof BiScriptTab) {
				BiScriptTab tab = (BiScriptTab) component;
				if (tab.getBiScriptFpo() != null && tab.getBiScriptFpo().getId() == biScriptFpo.getId()) {
					tab.loadScript(biScriptFpo);
					pnlContent.setSelectedComponent(tab);
					return;
				}
			}
		}

		BiScriptTab tab;
		if(biScriptFpo.getType() == BiScriptTypeConst.IMAGE){
			tab = new BiScriptImageTab();
		} else{
			tab = new BiScriptEditorTab();
		}
		// A new tab is titled with the script name and the type's 16-pixel icon.
		pnlContent.addTab(biScriptFpo.getName(), biScriptFpo.getType().getIcon16(), tab);
		pnlContent.setSelectedComponent(tab);
		tab.init(this);
		tab.loadScript(biScriptFpo);
		enableAllControls(true);
		pnlContent.remove(pnlDefaultTab);
	}

	@Override
	public void loadData(int id) {
		// Fetches the script by id synchronously. On an exception response, handleException
		// reports it and no tab is opened. Unlike loadSelected, this path does not check for
		// unsaved changes first.
		EVEvent request = getEveManager().createRequest(MethodConst.GET_BI_SCRIPT);
		request.add(KeyConst.ID, id);
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleException(response);
			return;
		}

		loadScript(response.getObject(KeyConst.BI_SCRIPT, BiScriptFpo.class));
	}

	/**
	 * Load the selected script into memory.
	 */
	private void loadSelected() {
		BiScriptTreeRowData selectedRowData = pnlSearch.getSelectedRowData();
		// With no row selected, an error dialog is shown instead of loading.
		if (selectedRowData == null) {
			UtilGui.showMessageDialog("Select a script to edit.", "No Data Selected", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Rows with an id of zero or less are ignored silently. checkForSave prompts only when
		// this script is already open and modified; cancelling it stops the fetch, so loadScript
		// does not reload that tab over unsaved edits.
		if (selectedRowData.getID() > 0 && checkForSave(selectedRowData.getID())) {
			EVEvent request = getEveManager().createRequest(MethodConst.GET_BI_SCRIPT);
			request.add(KeyConst.ID, selectedRowData.getID());
			EVEvent response = getEveManager().sendAndWait(request);
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleException(response);
				return;
			}

			loadScript(response.getObject(KeyConst.BI_SCRIPT, BiScriptFpo.class));
		}
	}

	private void btnSaveActionPerformed() {
		saveBiScript();
	}

	private boolean saveBiScript() {
		BiScriptTab tab = getSelectedTab();
		// An unmodified tab counts as saved without calling the tab's save. On success the
		// controls and the search list are refreshed. Returns false when no tab is selected or the
		// tab's save fails.
		if (tab != null && (!tab.getController().isModified() || tab.saveBiScript())) {
			enableAllControls(true);
			pnlSearch.executeSearch();
			return true;
		}
		return false;
	}


	private BiScriptTab getSelectedTab() {
		// Returns null when the pane is empty, for example after closeModule removes all tabs.
		return (BiScriptTab) pnlContent.getSelectedComponent();
	}

	public void setValues(BiScriptFpo tempFpo) {
		BiScriptTab tab = getSelectedTab();
		tab.setValues(tempFpo);
	}

	/**
	 * Send an event to delete this script.
	 */
	private void btnDeleteActionPerformed() {
		BiScriptTab tab = getSelectedTab();

		// A non-empty fbName marks a built-in script. It is deactivated and saved instead of
		// deleted, and the method returns here whether or not the user agrees.
		if (!Util.isEmpty(tab.getBiScriptFpo().getFbName())) {
			int result = UtilGui.showConfirmDialog("This is a built in BI Script. \nWould you like to deactivate this script?", "Confirm Inactivate", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.YES_OPTION) {
				tab.setActiveFlag(false);
				saveBiScript();
			}
			return;
		}
		if (UtilGui.showConfirmDialog("Are you sure you want to delete this script?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}

		// Deletion is confirmed by the user and then sent by id. On an exception response the tab
		// stays open and the list is not refreshed.
		EVEvent request = getEveManager().createRequest(MethodConst.DELETE_BI_SCRIPT);
		request.add(KeyConst.ID, tab.getBiScriptFpo().getId());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.isMessageException()) {
			handleException(response);
			return;
		}
		pnlSearch.executeSearch();
		removeTab(tab);
	}

	/**
	 * Removing a tab fires the pane's change listener. When the last tab goes, the placeholder is
	 * re-added and controls are disabled, so a BiScriptTab stays selected.
	 */
	private void removeTab(BiScriptTab tab) {
		pnlContent.remove(pnlContent.indexOfComponent(tab));

		if (pnlContent.getTabCount() == 0) {
			pnlContent.addTab("Nothing Loaded", pnlDefaultTab);
			enableAllControls(false);
		}
	}

	private void btnDuplicateActionPerformed() {
		// Pending edits are saved or discarded first, since the clone request carries only the
		// script id.
		if (!checkForSave()) {
			return;
		}
		// 1: confirmed
		if (DlgConfirm.showConfirmDialog("Duplicate Script", "Are you sure you want to duplicate this BI script?") != DlgConfirm.OPTION_YES) {
			return;
		}

		BiScriptTab tab = getSelectedTab();
		EVEvent request = getEveManager().createRequest(MethodConst.CLONE_BI_SCRIPT);
		request.add(KeyConst.ID, tab.getBiScriptFpo().getId());
		EVEvent response = getEveManager().sendAndWait(request);
		// An exception response is reported here. Because it is not MSG_RESPONSE, it then also
		// reaches the failure dialog below, as does a null response.
		if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleException(response);
		}

		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
			BiScriptFpo biScriptFpo = response.getObject(KeyConst.BI_SCRIPT, BiScriptFpo.class);
			UtilGui.showMessageDialog("The following BI script was created: " + biScriptFpo.getName(), "BI Script Created", JOptionPane.INFORMATION_MESSAGE);
			// The copy opens in its own tab, and the search list is refreshed and moved to the
			// copy's id.
			loadScript(biScriptFpo);
			pnlSearch.executeSearch();
			pnlSearch.setSelectedId(biScriptFpo.getId());
		} else {
			UtilGui.showErrorMessageDialog("Unable to duplicate the script.", "Duplicate Script Failed");
		}
	}

	/**
	 * Load the selected script when a result table is double-clicked.
	 *
	 * @param e The MouseEvent to get more information from.
	 */
	private void pnlSearchMouseClicked(MouseEvent e) {
		// Only a double left-click whose source is a table loads the selected row. Other buttons
		// and single clicks do nothing because the switch has no other cases.
		if (e.getComponent() instanceof JTable) {
			switch (e.getButton()) {
				case MouseEvent.BUTTON1:
					if (e.getClickCount() == 2) {
						loadSelected();
					}
			}
		}
	}

	/**
	 * The View button shares the Enter and double-click path.
	 */
	private void btnSearchViewActionPerformed() {
		loadSelected();
	}

	private void btnImportActionPerformed() {
		UploadScriptDialog dlgUploadScript = new UploadScriptDialog(jsonMapper);
		dlgUploadScript.setVisible(true);
		// Runs after setVisible returns. For a modal dialog that is after the user closes it, so
		// an imported script shows in the list.
		pnlSearch.executeSearch();
	}

	private void btnHistoryActionPerformed() {
		BiScriptTab tab = getSelectedTab();
		// A fresh object is passed to the tab's setValues and given the tab's script id before the
		// history dialog receives it. The cast is reached only from editor tabs, since the History
		// button is enabled for those alone.
		BiScriptFpo currentScript = new BiScriptFpo();

		tab.setValues(currentScript);
		currentScript.setId(tab.getBiScriptFpo().getId());
		BiScriptHistoryDialog dlgHistory = new BiScriptHistoryDialog(currentScript, ((BiScriptEditorTab) tab).getTokenMarker());
		dlgHistory.setVisible(true);
	}

	private void mniSaveSelectedActionPerformed() {
		saveBiScript();
	}

	/**
	 * Saves every modified tab in pane order. It stops at the first failed save and selects that
	 * tab. The finally block refreshes the search list whether the loop finished or stopped early.
	 * Unlike saveBiScript, it leaves the toolbar state unchanged.
	 */
	private void mniSaveAllActionPerformed() {
		try {
			for (Component component : pnlContent.getComponents()) {
				if (component instanceof BiScriptTab) {
					BiScriptTab tab = (BiScriptTab) component;
					if (tab.getController().isModified() && !tab.saveBiScript()) {
						pnlContent.setSelectedComponent(tab);
						return;
					}
				}
			}
		} finally {
			pnlSearch.executeSearch();
		}
	}

	private void pnlContentStateChanged() {
		BiScriptTab selectedTab = getSelectedTab();
		// Runs on every tab change. Controls are enabled only when the selected tab exists and
		// holds a script.
		enableAllControls(selectedTab != null && selectedTab.getBiScriptFpo() != null);
	}

	/**
	 * Lays out a split pane with the search panel on the left and the title plus tabbed editor on
	 * the right. The toolbar is built here but not added to this panel; getToolBar exposes it
	 * instead.
	 */
	private void initComponents() {
		FBSplitPane splSearch = new FBSplitPane();
		JPanel pnlLeftPane = new JPanel();
		IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		pnlSearch = new BiScriptEditorSearchPanel();
		JPanel pnlSearchButtons = new JPanel();
		JButton btnSearchView = new JButton();
		JPanel pnlRightPane = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		pnlContent = new FBTabbedPane();
		pnlDefaultTab = new BiScriptEditorTab();
		barMain = new JToolBar();
		btnNew = new JXSplitButton();
		btnSave = new JXSplitButton();
		btnDelete = new FBMainToolbarButton();
		JSeparator jSeparator2 = new JSeparator();
		btnHistory = new FBMainToolbarButton();
		btnDuplicate = new FBMainToolbarButton();
		JSeparator jSeparator3 = new JSeparator();
		btnImport = new FBMainToolbarButton();
		JPopupMenu mnuNew = new JPopupMenu();
		mniNewPage = new JMenuItem();
		mniNewTemplate = new JMenuItem();
		mniNewStyle = new JMenuItem();
		mniNewScript = new JMenuItem();
		mniNewImage = new JMenuItem();
		JPopupMenu mnuSave = new JPopupMenu();
		mniSaveSelected = new JMenuItem();
		mniSaveAll = new JMenuItem();
		tabCloseAction = new TabCloseAction();

		//======== this ========
		{
			setName("this");
			setLayout(new BorderLayout());
		}

		//======== splSearch ========
		{
			splSearch.setName("splSearch");

			//======== pnlLeftPane ========
			{
				pnlLeftPane.setName("pnlLeftPane");
				pnlLeftPane.setLayout(new BorderLayout());

				//======== pnlSearchTitle ========
				{
					pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
					pnlSearchTitle.setTitle("Search");
					pnlSearchTitle.setName("pnlSearchTitle");
					pnlSearchTitle.setLayout(new GridBagLayout());
					((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[]{1.0};
					((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[]{1.0, 0.0};

					//---- pnlSearch ----
					pnlSearch.setName("pnlSearch");
					// Every click on the search panel is forwarded; pnlSearchMouseClicked filters
					// for double clicks on a table.
					pnlSearch.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							pnlSearchMouseClicked(e);
						}
					});
					pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

					//======== pnlSearchButtons ========
					{
						pnlSearchButtons.setName("pnlSearchButtons");
						pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

						//---- btnSearchView ----
						btnSearchView.setText("View");
						btnSearchView.setMnemonic('I');
						btnSearchView.setName("btnSearchView");
						btnSearchView.addActionListener(e -> btnSearchViewActionPerformed());
						pnlSearchButtons.add(btnSearchView);
					}
					pnlSearchTitle.add(pnlSearchButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
				}
				pnlLeftPane.add(pnlSearchTitle, BorderLayout.CENTER);
			}
			splSearch.setLeftComponent(pnlLeftPane);

			//======== pnlRightPane ========
			{
				pnlRightPane.setName("pnlRightPane");
				pnlRightPane.setLayout(new BorderLayout());

				//---- pnlTitle ----
				pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/biscript32.png")));
				pnlTitle.setModuleTitle("BI Editor");
				pnlTitle.setBorder(new EtchedBorder());
				pnlTitle.setName("pnlTitle");
				pnlRightPane.add(pnlTitle, BorderLayout.PAGE_START);

				//======== pnlContent ========
				{
					// Closing through the tab's button or a middle click both go to
					// tabCloseAction, which can refuse the close.
					pnlContent.setShowCloseButtonOnMouseOver(true);
					pnlContent.setShowCloseButtonOnTab(true);
					pnlContent.setCloseTabOnMouseMiddleButton(true);
					pnlContent.setCloseAction(tabCloseAction);
					pnlContent.setName("pnlContent");
					// Keeps the toolbar state in step with whichever tab is selected.
					pnlContent.addChangeListener(e -> pnlContentStateChanged());

					//---- pnlDefaultTab ----
					pnlDefaultTab.setName("pnlDefaultTab");
					// Added at startup so getSelectedTab returns a tab when initModule calls
					// enableAllControls and clearControls.
					pnlContent.addTab("Nothing Loaded", pnlDefaultTab);
				}
				pnlRightPane.add(pnlContent, BorderLayout.CENTER);
			}
			splSearch.setRightComponent(pnlRightPane);
		}
		add(splSearch, BorderLayout.CENTER);

		//======== barMain ========
		{
			barMain.setFloatable(false);
			barMain.setRollover(true);
			barMain.setName("barMain");

			//---- btnNew ----
			btnNew.setText("New");
			// The dropdown offers each script type; clicking the button itself creates a page.
			btnNew.setDropDownMenu(mnuNew);
			btnNew.setButtonSize(new Dimension(55, 40));
			btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
			btnNew.setToolTipText("New Page");
			btnNew.setName("btnNew");
			btnNew.addActionListener(e -> btnNewActionPerformed());
			barMain.add(btnNew);

			//---- btnSave ----
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
			btnSave.setText("Save");
			btnSave.setToolTipText("Save the BI script.");
			// The dropdown offers saving the selected tab or all modified tabs.
			btnSave.setDropDownMenu(mnuSave);
			btnSave.setButtonSize(new Dimension(60, 40));
			btnSave.setName("btnSave");
			btnSave.addActionListener(e -> btnSaveActionPerformed());
			barMain.add(btnSave);

			//---- btnDelete ----
			btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
			btnDelete.setText("Delete");
			btnDelete.setToolTipText("Delete the BI script.");
			btnDelete.setName("btnDelete");
			btnDelete.addActionListener(e -> btnDeleteActionPerformed());
			barMain.add(btnDelete);

			//---- jSeparator2 ----
			jSeparator2.setOrientation(SwingConstants.VERTICAL);
			jSeparator2.setMaximumSize(new Dimension(10, 50));
			jSeparator2.setName("jSeparator2");
			barMain.add(jSeparator2);

			//---- btnHistory ----
			btnHistory.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/history.png")));
			btnHistory.setText("History");
			btnHistory.setToolTipText("Show script history");
			btnHistory.setHorizontalTextPosition(SwingConstants.CENTER);
			btnHistory.setIconTextGap(0);
			btnHistory.setMargin(new Insets(0, 2, 0, 2));
			btnHistory.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnHistory.setName("btnHistory");
			btnHistory.addActionListener(e -> btnHistoryActionPerformed());
			barMain.add(btnHistory);

			//---- btnDuplicate ----
			btnDuplicate.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
			btnDuplicate.setText("Duplicate");
			btnDuplicate.setToolTipText("Duplicate the selected BI script.");
			btnDuplicate.setIconTextGap(0);
			btnDuplicate.setMargin(new Insets(0, 2, 0, 2));
			btnDuplicate.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnDuplicate.setName("btnDuplicate");
			btnDuplicate.addActionListener(e -> btnDuplicateActionPerformed());
			barMain.add(btnDuplicate);

			//---- jSeparator3 ----
			jSeparator3.setOrientation(SwingConstants.VERTICAL);
			jSeparator3.setMaximumSize(new Dimension(10, 50));
			jSeparator3.setName("jSeparator3");
			barMain.add(jSeparator3);

			//---- btnImport ----
			btnImport.setText("Import");
			btnImport.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/upload.png")));
			btnImport.setToolTipText("Import a new BI script from a file.");
			btnImport.setName("btnImport");
			btnImport.addActionListener(e -> btnImportActionPerformed());
			barMain.add(btnImport);

			//======== mnuNew ========
			{
				mnuNew.setName("mnuNew");

				//---- mniNewPage ----
				mniNewPage.setIcon(new ImageIcon(getClass().getResource("/icon16/others/page.png")));
				mniNewPage.setText("New Page");
				mniNewPage.setToolTipText("Create a new HTML page.");
				mniNewPage.setName("mniNewPage");
				mniNewPage.addActionListener(e -> mniNewPageActionPerformed());
				mnuNew.add(mniNewPage);

				//---- mniNewTemplate ----
				mniNewTemplate.setIcon(new ImageIcon(getClass().getResource("/icon16/others/template.png")));
				mniNewTemplate.setText("New Template");
				mniNewTemplate.setToolTipText("Create a new HTML template.");
				mniNewTemplate.setName("mniNewTemplate");
				mniNewTemplate.addActionListener(e -> mniNewTemplateActionPerformed());
				mnuNew.add(mniNewTemplate);

				//---- mniNewStyle ----
				mniNewStyle.setIcon(new ImageIcon(getClass().getResource("/icon16/others/css.png")));
				mniNewStyle.setText("New Style");
				mniNewStyle.setToolTipText("Create a new CSS style.");
				mniNewStyle.setName("mniNewStyle");
				mniNewStyle.addActionListener(e -> mniNewStyleActionPerformed());
				mnuNew.add(mniNewStyle);

				//---- mniNewScript ----
				mniNewScript.setIcon(new ImageIcon(getClass().getResource("/icon16/others/js.png")));
				mniNewScript.setText("New Script");
				mniNewScript.setToolTipText("Create a new JavaScript script.");
				mniNewScript.setName("mniNewScript");
				mniNewScript.addActionListener(e -> mniNewScriptActionPerformed());
				mnuNew.add(mniNewScript);

				//---- mniNewImage ----
				mniNewImage.setIcon(new ImageIcon(getClass().getResource("/icon16/others/image.png")));
				mniNewImage.setText("New Image");
				mniNewImage.setToolTipText("Create a new JavaScript script.");
				mniNewImage.setName("mniNewImage");
				mniNewImage.addActionListener(e -> mniNewImageActionPerformed());
				mnuNew.add(mniNewImage);
			}

			//======== mnuSave ========
			{
				mnuSave.setName("mnuSave");

				//---- mniSaveSelected ----
				mniSaveSelected.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
				mniSaveSelected.setText("Save");
				mniSaveSelected.setToolTipText("Create a new HTML page.");
				mniSaveSelected.setName("mniSaveSelected");
				mniSaveSelected.addActionListener(e -> mniSaveSelectedActionPerformed());
				mnuSave.add(mniSaveSelected);

				//---- mniSaveAll ----
				mniSaveAll.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
				mniSaveAll.setText("Save All");
				mniSaveAll.setToolTipText("Create a new JavaScript script.");
				mniSaveAll.setName("mniSaveAll");
				mniSaveAll.addActionListener(e -> mniSaveAllActionPerformed());
				mnuSave.add(mniSaveAll);
			}
		}
	}

	/**
	 * Closes a tab from the pane's close controls. A modified tab is selected first because
	 * checkForSave only checks the selected tab. Cancelling keeps the tab open, while unmodified
	 * tabs close without a prompt.
	 */
	private class TabCloseAction extends AbstractAction {
		private TabCloseAction() {
			putValue(Action.NAME, "tabCloseAction");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Events whose source is not a BiScriptTab are ignored.
			if (!(e.getSource() instanceof BiScriptTab)) {
				return;
			}

			BiScriptTab tab = (BiScriptTab) e.getSource();
			if (tab.getController().isModified()) {
				pnlContent.setSelectedComponent(tab);
				if (!checkForSave()) {
					return;
				}
			}

			removeTab(tab);
		}
	}
}
