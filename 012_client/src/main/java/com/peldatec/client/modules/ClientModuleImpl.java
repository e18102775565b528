/*
 * Gives client modules a Swing panel base with default behaviour for most of the module contract,
 * leaving the name, icon name, menu group and menu locations to subclasses. On first activation it
 * fetches the module's report list from the server through the EVEManager and creates a report
 * viewer, so setEVEManager, and setBaseFrame for the viewer, must come before activateModule. Save
 * and validation prompts read the shared ComponentController, and events of message type 201
 * become error dialogs. showModule closes open dialogs, then asks the base frame to display a
 * module found in the repository.
 */
package com.peldatec.client.modules;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.client.dialogs.LoginDialog;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.EveFactory;
import com.peldatec.common.ReportViewer;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.OptionMessage;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.reports.Report;
import com.jdc.help.HelpManager;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public abstract class ClientModuleImpl extends JPanel implements ClientModule {

	public boolean resizeable = true;
	public boolean closable = true;      
	public boolean maximizable = true;
	public boolean iconifiable = true;    
	
	
	public JFrame baseFrame = null;
	public ReportViewer reportViewer;	
	/**
	 * Null until setModuleReports runs during the first activation.
	 */
	protected List<Report> moduleReports;   	
    /**
     * Built lazily by getToolBarButtons and cleared by setEVEManager(null).
     */
    protected ArrayList<Component> toolbarButtons;           
	/**
	 * Set once initModule has run; activateModule uses it so initialization happens only once.
	 */
	protected boolean initialized = false;    
	private HelpManager helpManager;
	private int editMode;
	private ModulePrinter modulePrinter;
	/**
	 * Holds the modified state and field validation used by checkForSave and checkContents.
	 */
	private ComponentController controller = new ComponentController();
	private boolean printable = false;
	private Map<String, ClientModule> repository;
	protected EVEManager eveManager;
	
	//Module Identifier   
	public final Integer getModuleID() { return Integer.valueOf(getModuleName().hashCode()); }
		
	/**
	 * No-op by default; subclasses override to refresh the records with these ids.
	 */
	public void reloadRecord(ArrayList<Integer> id) {
	}
	
	//Menu and toolbar properties 
	public String getModuleTitle() { return getModuleName(); }
	
	/**
	 * getClass() is the runtime subclass, so a relative icon name is resolved against the
	 * subclass's package, not this one.
	 */
	public ImageIcon getMenuIcon() { return new ImageIcon( ClientModuleImpl.this.getClass().getResource(getModuleIconName())) ; }
	/**
	 * Returns a new empty toolbar on every call; subclasses override it to add their buttons.
	 */
	public JToolBar getToolBar() { return new JToolBar();   } 

	/**
	 * The list is built from the toolbar's components on the first call and cached, so later
	 * changes to getToolBar are not seen until setEVEManager(null) clears the cache.
	 */
	public ArrayList<Component> getToolBarButtons()  
	{ 	
		if( toolbarButtons == null ){
			toolbarButtons = new ArrayList<Component>();	
			if( getToolBar() != null )
				toolbarButtons.addAll( Arrays.asList( getToolBar().getComponents() ) );	
		}
		return toolbarButtons; 
	}
	
	public boolean canPrint() { return true; }	    
    
    public void registerReports() 
    {                
    }           
    
    public boolean containsExportImportWizards() { return false; }
    public void showImportWizard( ) { }
    public void showExportWizard( ) { }
    
    /** Get the name of the report to print; none by default */
    public String getReportToPrint(Map filters)
    {  
    	// Null means this module has no report to pick for the filters.
    	return null;
    }
     
    protected String getErrorMessage(EVEvent event) {
		// Default text for non-throwable events; subclasses may override it to change the messages
		// retrieveErrorMessage formats.
		return ErrorHandler.getExceptionMsg(event);
	}

	public String retrieveErrorMessage(EVEvent event) {
		String errorMsg;
		String[] errorParams = null;
	
		// Throwable events carry raw text under "errorMessage" that is never run through
		// MessageFormat; other events may carry parameters for their message pattern.
		if (event.getBoolean("isThrowable")) {
			errorMsg = "Vendor Server Error:  " + event.getString("errorMessage");
		} else {
			errorParams = (String[]) event.get("errorParams"); // needed for MessageFormat
			errorMsg = getErrorMessage(event);
		}
	    
		if (errorParams != null) {
			try {
				// Example: pattern "Part {0} not found" with params {"A1"} yields "Part A1 not
				// found".
				errorMsg = MessageFormat.format(errorMsg, (Object[]) errorParams);
			} catch (Exception e) {
				// The raw message becomes {1} of a new pattern, and the exception class name
				// becomes {0}.
				errorParams = new String[] {e.getClass().getName(), errorMsg};
				// Example: a malformed pattern "Bad {x" makes MessageFormat throw
				// IllegalArgumentException, so the result is "Unable to format error message from
				// server: java.lang.IllegalArgumentException The unformatted message was: Bad {x".
				errorMsg = "Unable to format error message from server: {0} The unformatted message was: {1}";
				errorMsg = MessageFormat.format(errorMsg, (Object[]) errorParams);
			}
		}
		return errorMsg;
	}

	public boolean handleException( EVEvent event )
	{
		// 201 is the exception message type
		if (event.getMessageType() != 201) 
			return false; // caller has to respond

		// Formats the message, then shows it modally; showError always returns true.
		String errorMsg = retrieveErrorMessage(event);
		showError(errorMsg);

		return true;
	}

    public boolean showError( String errorMsg )
    {
		OptionMessage msg = new OptionMessage(errorMsg);
		// The dialog is parented to this panel, so it is centred over the module and blocks input
		// until dismissed.
		JOptionPane.showMessageDialog(this,
			msg, "Error", JOptionPane.ERROR_MESSAGE);
							
		return true;
    }
	public void registerSources() {}
	public void registerList() {}
	public Dimension getDimension() { return new Dimension(DEFAULT_SIZE_WIDTH, DEFAULT_SIZE_HEIGHT);   }
	
	/**
	 * Passing null drops the per-manager state: report viewer, reports, cached toolbar buttons and
	 * repository, and swaps in a fresh controller so old modified flags are gone. The initialized
	 * flag is not touched.
	 */
	public void setEVEManager(EVEManager em) {
		this.eveManager = em;
		if (em == null) {
			reportViewer = null;
			controller = new ComponentController();
			moduleReports = null;
			toolbarButtons = null;
			repository = null;
		}
	}
	
	public EVEManager getEVEManager() { return eveManager ; }
	
	public void setBaseFrame(JFrame baseFrame)
    { this.baseFrame = baseFrame;    }
	
	public String getModuleVersion() { return "";}
	public boolean isInitialized() {
		return this.initialized;
	}
	public void setInitialized(boolean initFlag) {
		this.initialized = initFlag;
	}
	
	public boolean activateModule() { 
	
		// Focus moves to the first child on every activation, before any one-time setup.
		if(getComponents().length > 0){
			getComponents()[0].requestFocus();
		}//set Focus		
	
		// After the block initialized is true, so a normal return is always true.
		if (!this.initialized) {
			this.initModule();
			this.initialized = true;
		}		
		return initialized;
	}
	/**
	 * Both steps use eveManager, and the viewer also receives baseFrame, so both must be set
	 * before first activation.
	 */
	protected void initModule() {
		setModuleReports();
		setReportViewer();
	}
	
	
	public boolean deactivateModule()  { return true; }    
	
	public boolean hasOptions() { return false; }    
	
	public void showOptions() { JOptionPane.showMessageDialog(this,"No options available for this module.");	}
			
	/**
	 * The no-argument form never prompts and always reports true.
	 */
	public boolean checkForSave()
    {    	
		return true;
    }
	
	public int checkForSave(String processingSpecialName)
    {
    	// Defaults to a Yes/No/Cancel prompt.
    	return checkForSave(processingSpecialName, JOptionPane.YES_NO_CANCEL_OPTION);
    }

	public int checkForSave(String processingSpecialName, int saveType)
	{
		// Callers receive CLOSED_OPTION both when nothing changed and when the user dismisses the
		// dialog without choosing.
		if(controller.isModified())
			return showSaveDialog(processingSpecialName, saveType);
		
		return JOptionPane.CLOSED_OPTION;
	}
	
	public boolean checkContents()
	{
		// verifyContents yields the name of the first invalid entry or null; e.g. "Quantity" leads
		// to "Please enter a valid Quantity.", and showErrorDialog always returns false.
		String errorName = controller.verifyContents();
		if(errorName != null)
			return showErrorDialog(errorName);
					
		return true;
	}
	
	public boolean showErrorDialog(String identificationString)
	{
		String errorString = "Please enter a valid " + identificationString + ".";
		JOptionPane.showMessageDialog(this, errorString, "Invalid Entry", JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	public int showSaveDialog(String processingSpecialName, int saveType)
	{
		String saveString;		
		
		// Null or empty names get the generic question; "Order 12" gives "Save changes to [Order
		// 12]?".
		if(processingSpecialName != null && ! processingSpecialName.equals(""))
			saveString = "Save changes to [" + processingSpecialName + "]?";
		else
			saveString = "Save changes?";
	
		// saveType picks the button set; the returned value is the JOptionPane option the user
		// chose.
		return JOptionPane.showConfirmDialog(this, saveString, "Save changes", saveType, JOptionPane.QUESTION_MESSAGE);
	}

	public ComponentController getController() {
		return controller;
	}

	public int getEditMode() {
		return editMode;
	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
	}

	public boolean isPrintable() {
		return printable;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}

	public ModulePrinter getModulePrinter() {
		return modulePrinter;
	}

	public void setModulePrinter(ModulePrinter modulePrinter) {
		this.modulePrinter = modulePrinter;
	}

	public HelpManager getHelpManager() {
		return helpManager;
	}

	public void setHelpManager(HelpManager helpManager) {
		this.helpManager = helpManager;
	}

	/**
	 * Call this method on a button to register the menu-shortcut+{key} keyboard
	 * event that fires the button. The button's action listeners are called
	 * when the keys are pressed.
	 * 
	 * @param button -
	 *            The button affected by the keystroke.
	 * @param keyCode -
	 *            The KeyEvent key code thats combined with the menu shortcut key.
	 */
	public static void registerCtrlKeyEvent(AbstractButton button, int keyCode) {
		// ButtonAction calls the button's listeners directly, so the shortcut acts like a click
		// without pressing the button visually.
		registerCtrlKeyEvent(button, keyCode, new ButtonAction(button));
	}
	
	/**
	 * Call this method on a button to register the menu-shortcut+{key} keyboard
	 * event that runs the given action while the button's window has focus.
	 * 
	 * @param button -
	 *            The button affected by the keystroke.
	 * @param keyCode -
	 *            The KeyEvent key code thats combined with the menu shortcut key.
	 * @param action -
	 *            The AbstractAction to call
	 */
	public static void registerCtrlKeyEvent(AbstractButton button, int keyCode,
			AbstractAction action) {
		// The menu shortcut mask is Ctrl on most platforms and Command on macOS.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(
				keyCode,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
		// Keying by name means registering a shortcut again on the same named button replaces the
		// earlier action.
		Object actionKey = button.getName() != null ? button.getName() : action;
		button.getActionMap().put(actionKey, action);
		// WHEN_IN_FOCUSED_WINDOW fires the binding whenever the button's window has focus, not
		// only when the button does.
		button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke,
				actionKey);
	}
	
	/**
	 * Used by the <code>registerCtrlKeyEvent</code> methods on buttons.
	 */
	static class ButtonAction extends AbstractAction {
		AbstractButton theButton = null;

		public ButtonAction(AbstractButton button) {
			this.theButton = button;
		}

		public void actionPerformed(ActionEvent event) {
			// Fire the action on the button
			for (int i = 0; i < theButton.getActionListeners().length; i++) {
				theButton.getActionListeners()[i].actionPerformed(event);
			}
		}
	}

	public Map<String,ClientModule>getRepository() { return repository; }
	public void setRepository(Map<String, ClientModule> repository) { this.repository = repository; }
	public boolean showOnStartup() { return false; }  
	
	/**
	 * Returns null for an unknown name, unlike showModule, and assumes the repository has been
	 * set.
	 */
	public ClientModule getModule(String moduleName) { 
		return (ClientModule) getRepository().get(moduleName); 
	}
	public boolean showModule(String moduleName) { 
		// close all open dialogs except the login dialog
		closeAllOpenDialogs();
		ClientModule clientModule = (ClientModule)getRepository().get(moduleName);
		
		if(clientModule == null) {
			// An unknown name is an error here rather than a false result.
			throw new IllegalArgumentException("Could not find module " + moduleName);
		}
		
		// baseFrame must be the Client window; it performs the actual display.
		return ((Client)baseFrame).showModule(clientModule); 
	}


	/**
	 * Default: action-based navigation is unsupported and always returns false.
	 */
	public boolean showModule(String moduleName, String action, HashMap hparams) { 
		return false;
	}

	/**
	 * Climbs the parent chain to the nearest Window; if the panel is not inside one, parent stays
	 * null and nothing is closed. Only JDialogs owned directly by that window are disposed, and
	 * LoginDialog instances are kept.
	 */
	private void closeAllOpenDialogs() {		
		Window parent = null;
		boolean foundParent = false;
		Component c = this;
		while(!foundParent) {
			Component p = c.getParent();	
			if(p == null) {
				foundParent = true;
				continue;
			}
			c = p;
			
			if(c instanceof Window) {
				foundParent = true;
				parent = (Window)c;
			}
		}
		
		if(parent != null) {
			Window[] w = parent.getOwnedWindows();
			for(Window aW : w) {
				if(aW instanceof JDialog && !(aW instanceof LoginDialog)) {
					JDialog dialog = (JDialog)aW;
					dialog.dispose();
				}
			}
		}
	}
	public boolean isPrivate() { return false; }
	public boolean shouldShow() { return true; }
	/**
	 * Never returns 0 for different names. Equal locations are ordered by module name.
	 */
	public int compareTo(Object o) {
		ClientModule cm = (ClientModule)o;
		int rValue;
		// Modules with the same name compare equal whatever their locations.
		if (getModuleName().equals(cm.getModuleName()))
			return 0;
		// Example: groups 300 vs 100 gives a positive result; same group 300 with items 10 and 20
		// gives negative; if both tie, names decide, so "Invoices" precedes "Orders".
		if (this.getMenuGroupPreferredLocation() != cm.getMenuGroupPreferredLocation()) {
			Integer thisInteger = Integer.valueOf(this.getMenuGroupPreferredLocation());
			Integer thatInteger = Integer.valueOf(cm.getMenuGroupPreferredLocation());
			rValue = thisInteger.compareTo(thatInteger);
		}
		else {
			Integer thisInteger = Integer.valueOf(this.getMenuItemPreferredLocation());
			Integer thatInteger = Integer.valueOf(cm.getMenuItemPreferredLocation());
			rValue = thisInteger.compareTo(thatInteger);
		}
		if (rValue == 0)
			rValue = getModuleName().compareTo(cm.getModuleName()); //if both are at same location, order by name.
		return rValue;
	}

	public void handleHyperLink(String linkParam){

	}

	public void handleHyperLink(String linkParam, List result){

	}
	
	/**
	 * Default report parameters are an empty map, which loadModuleReport passes to the viewer.
	 */
	public Map<String, Object> getReportInfo () {
		return new HashMap<String, Object>();
	}
	
	public List<Report> getModuleReports()  { return moduleReports; }
	
	public void setModuleReports() { 		
		//called from initModule when the module is first activated
		List<Report> reports = new ArrayList<Report>();
		
		// A synchronous request keyed by the module name; sendAndWait blocks until the reply
		// arrives, so first activation waits on the server.
		EVEvent event = eveManager.createRequest("Reports", "getModuleReports");
		
		event.add(KeyConst.NAME, getModuleName());
	
		event = eveManager.sendAndWait(event);
		
		// On an exception reply an error dialog is shown and moduleReports becomes an empty list,
		// not null.
		if( event.getMessageType() != 201 ){
			reports = (List<Report>)event.getList(KeyConst.REPORT_LIST, Report.class);
		}else
			handleException(event);
		
		moduleReports = reports;		
	}
	
	public boolean loadModuleReport() {
		// reportViewer is created in initModule, so the module must have been activated first.
		return reportViewer.loadReport(getModuleName(), getReportInfo(), null);
	}
	
	private void setReportViewer () {
		this.reportViewer = EveFactory.createReportViewer();
		this.reportViewer.init(this.eveManager, this, this.baseFrame);
	}
	public boolean hasAccess(String right) {
		// Checks the right against the credentials held by the current manager.
		return eveManager.getUserCredentials().hasRight(right);
	}
	
	public boolean isAuthorized(String String) { 
		return eveManager.isAuthorized(String, true); 
	}
	public boolean isAuthorized(String String, boolean bVerbose) { 
		return eveManager.isAuthorized(String, bVerbose);
	}
	
}
