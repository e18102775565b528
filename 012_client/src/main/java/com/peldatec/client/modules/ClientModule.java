/*
 * Defines what a client module must provide so the main window can place it in menus and toolbars,
 * pass it server events, run save and validation prompts, print its reports and find other modules
 * by name. The constants supply menu group positions and names, the default size, access-denied
 * text and edit modes. Implementations combine the constants with the preferred-location methods
 * to sort modules. The name-keyed repository map lets one module look up or open another.
 */
package com.peldatec.client.modules;

import com.peldatec.client.common.CModule;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.ModulePrinter;
import com.peldatec.common.ErrorCodes;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.reports.Report;
import com.jdc.help.HelpManager;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToolBar;

public interface ClientModule extends CModule, ErrorCodes, Comparable {

	/**
	 * Menu group positions, in ascending order; ClientModuleImpl.compareTo sorts modules by these,
	 * so a module at MENU_LOCATION_MATERIALS (100) comes before one at MENU_LOCATION_SO (300).
	 */
	public static final int MENU_LOCATION_DEFAULT        = 50;
	public static final int MENU_LOCATION_MATERIALS      = 100;
	public static final int MENU_LOCATION_SO             = 300;
	public static final int MENU_LOCATION_PO             = 400;
	public static final int MENU_LOCATION_MANUFACTURING  = 500;
	public static final int MENU_LOCATION_REPORTS        = 600;
	public static final int MENU_LOCATION_ACCOUNTING     = 700;
	public static final int MENU_LOCATION_SETUP          = 1000;
	public static final int MENU_LOCATION_TESTS      = 1200;
	
	/**
	 * Menu group display names a module can return from getMenuGroup.
	 */
	public static final String MENU_NAME_GENERAL        = "General";
	public static final String MENU_NAME_MATERIALS      = "Materials";
	public static final String MENU_NAME_SO 	        = "Sales";
	public static final String MENU_NAME_PO             = "Purchasing";
	public static final String MENU_NAME_MANUFACTURING  = "Manufacturing";
	public static final String MENU_NAME_REPORTS 	    = "Reports";
	public static final String MENU_NAME_SETUP			= "Setup";
	public static final String MENU_NAME_TESTS		= "Tests";
	public static final String MENU_NAME_ACCOUNTING		= "Accounting";
	

	public static final String ACCESS_MESSAGE_OPTIONS = "You need access rights to set these options";
	public static final String ACCESS_TITLE_OPTIONS = "Insufficient Rights";
	/**
	 * Ends with a space so the name of the denied item can be appended directly.
	 */
	public static final String ACCESS_TOOL_TIP = "Insufficient rights to access this ";

	/**
	 * ClientModuleImpl.getDimension builds its default 800 x 600 size from these.
	 */
	public static final int DEFAULT_SIZE_WIDTH  = 800;
	public static final int DEFAULT_SIZE_HEIGHT = 600;
	
	/**
	 * Values meant for setEditMode; ClientModuleImpl stores any int it is given without checking
	 * it against these.
	 */
	public static final int MODE_EDIT			= 10;
	public static final int MODE_DISABLED		= 20;
	
	//Module Identifier
	Integer getModuleID();
	String getModuleName();

	void reloadRecord(ArrayList<Integer> id);

	//Menu and toolbar properties
	String getModuleTitle();
	String getMenuGroup();    
	ImageIcon getMenuIcon();
	JToolBar getToolBar();
	ArrayList<Component> getToolBarButtons();
	boolean canPrint();
	/** Used in conjuction with getMenuIcon */
	String getModuleIconName();

	void registerReports();	

	/** Returns true if this module provides import/export wizards. */
	boolean containsExportImportWizards();
	void showImportWizard( );
	void showExportWizard( );

	/** Get the name of the Report to use based on the filters specified */
	public String getReportToPrint(Map filters);

	/** Return an error String for the given event */
	public String retrieveErrorMessage(EVEvent event);
	/**
	 * In ClientModuleImpl this returns true only for exception-type events, after showing them;
	 * false means the caller must respond itself.
	 */
	public boolean handleException(EVEvent event);
	public boolean showError(String error);
	public void registerSources();
	public void registerList();
	public Dimension getDimension();
	public void setEVEManager(EVEManager em);
	public EVEManager getEVEManager();
	public int getMenuGroupPreferredLocation();
	public int getMenuItemPreferredLocation();
	public void setBaseFrame(JFrame baseFrame);
	public String getModuleVersion();
	public boolean isInitialized();
	public void setInitialized(boolean init);
	public boolean activateModule();
	public boolean deactivateModule();
	public boolean handleEvent(EVEvent event);
	public boolean hasOptions();
	public void showOptions();
	public boolean checkForSave();
	/**
	 * ClientModuleImpl's int forms return a JOptionPane option constant, and CLOSED_OPTION when
	 * nothing was modified.
	 */
	public int checkForSave(String processingSpecialName);
	public int checkForSave(String processingSpecialName, int saveType);
	public boolean checkContents();
	public boolean showErrorDialog(String identificationString);
	public int showSaveDialog(String processingSpecialName, int saveType);
	public ComponentController getController();
	public int getEditMode();
	public void setEditMode(int mode);
	public boolean isPrintable();
	public void setPrintable(boolean printable);
	public ModulePrinter getModulePrinter();
	public void setModulePrinter(ModulePrinter printer);
	public HelpManager getHelpManager();
	public void setHelpManager(HelpManager helpManager);
	/**
	 * Maps module names to module instances; getModule and showModule resolve names through it, so
	 * it must be set first.
	 */
	public Map<String,ClientModule>getRepository();
	public void setRepository(Map<String, ClientModule> map); 
	public boolean showOnStartup();

	public ClientModule getModule(String moduleName);
	public boolean showModule(String moduleName);

	public boolean showModule(String moduleName, String action, HashMap params);

	public boolean isPrivate();
	public boolean shouldShow();

	/**
	 * Redeclared with an Object parameter because Comparable is used without a type argument.
	 */
	public int compareTo(Object o);

	public void handleHyperLink(String hyperLinkString);
	public void handleHyperLink(String hyperLinkString, List result);
	public Map<String, Object> getReportInfo();
	public List<Report> getModuleReports();
	public void setModuleReports();
	public boolean loadModuleReport();
	public boolean hasAccess(String right); //returns true if user has access right
	/**
	 * ClientModuleImpl's one-argument form delegates with verbose set to true.
	 */
	public boolean isAuthorized(String String);
	public boolean isAuthorized(String String, boolean bVerbose);

}
