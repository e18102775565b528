/*
 * Swing client module for searching, viewing, editing, duplicating and deleting BI reports. A
 * search list on the left picks a report id. loadData(int) then clears the form, sends a blocking
 * load request and fills the fields, the HTML browser and the access panel from the response
 * through loadData(EVEvent). Save and duplicate reuse that same response-filling path. The fields
 * biReport, originalHtml and paramSet hold the loaded report, its include-merged script text and
 * its query parameters, and enableControls derives every enabled state from biReport and the
 * user's access rights. saveAnyChanges guards loading and closing whenever the controller is
 * flagged as modified.
 */
package com.peldatec.client.modules.bireport;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bireport.panels.BiBrowserPanel;
import com.peldatec.client.modules.bireport.panels.BiReportSearchPanel;
import com.peldatec.client.modules.biscripteditor.panel.BiAccessRightsPanel;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.data.BiScriptLink;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.client.modules.MenuGroupNameConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Client module with a split layout: search results on the left and View, Details and Access tabs
 * on the right. Fields created in initComponents are wired up later in initModule, so the
 * constructor must build them first.
 */
public class BiReportModuleClient extends ClientModuleImpl {

    /**
     * Handler name passed with the module name when the search panel is initialised.
     */
    private static final String HANDLER_LIST = "List";
    private static final String MODULE_ICON_PATH = "/module/bireport48.png";
    /**
     * Value reported by getMenuItemPreferredLocation for placing this module in its menu group.
     */
    private static final int MENU_ITEM_PREFERRED_LOCATION = 10;

    /**
     * Script text after include replacement, as handed to the browser panel; kept so the pop-out
     * can give the tab a fresh panel with the same content. clearData resets it to an empty string
     * rather than null.
     */
    private String originalHtml;

    /**
     * Query parameters built from the report's stored parameter map and passed to the browser with
     * originalHtml; clearData resets it to an empty set.
     */
    private Set<QueryParameter> paramSet;

    /**
     * Currently loaded report, or null when none is loaded; getObjectId, enableControls,
     * saveBiReport and the pop-out title all read it.
     */
    private BiReportFpo biReport;
    
    // Controls
    private FBSplitPane splBiReport;
    private BiReportSearchPanel pnlSearch;
    private RefreshTitlePanel pnlTitle;
    private JPanel pnlContent;
    /**
     * Not fixed after construction: the pop-out action moves this panel into its own window and
     * assigns a new one here.
     */
    private BiBrowserPanel pnlBrowser;
    private FBLinkLabel lnkBiScript;
    private FBTextField txtName;
    private FBTextField txtDescription;
    private JCheckBox chkWidget;
    private BiAccessRightsPanel pnlAccessRights;
    /**
     * Exposed through getToolBar; holds the Save, Delete, Duplicate and Pop-out buttons.
     */
    private javax.swing.JToolBar mainToolBar;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnDuplicate;
    private FBMainToolbarButton btnShowDialog;

    /**
     * Components are built first, because initModule later registers listeners on them.
     */
    public BiReportModuleClient() {
        super();
        setMenuGroup( MenuGroupNameConst.REPORTING );
        initComponents();
        setDefaultHelpPath( "https://help.example/wiki/BI_Report");
        setButtonEmailVisible(false);
        setButtonPrintVisible(false);
    }

    @Override
    public String getModuleName() {
        return Module.BI_REPORT.getName();
    }

    public String getModuleIconClassPath() {
        return MODULE_ICON_PATH;
    }

    public int getMenuItemPreferredLocation() {
        return MENU_ITEM_PREFERRED_LOCATION;
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Returns false for every event, so the module never claims an incoming event.
     */
    @Override
    public boolean handleEvent(EVEvent event) {
        return false;
    }

    /**
     * Returns 0 when no report is loaded; the duplicate action treats any value of 0 or less as
     * nothing to copy.
     */
    @Override
    public int getObjectId() {
        if( biReport != null ) {
            return biReport.getId();
        }
        else {
            return 0;
        }
    }

    /**
     * Wires listeners, shortcuts and stored layout after the base class initialises. It ends with
     * enableControls, so with no report loaded every edit, delete, duplicate and pop-out control
     * starts disabled.
     */
    @Override
    protected void initModule() {
        super.initModule();

        addComponentListener( txtName );
        addComponentListener( txtDescription );
        addComponentListener( chkWidget );

        pnlAccessRights.registerComponentController( getController() );

        // Resets the flag once the editable fields and the access panel are registered, so the
        // module starts out unmodified.
        getController().setModified(false);

        GUIProperties.registerComponent(splBiReport, getModuleName());
        pnlAccessRights.registerComponent(getModuleName());

        pnlSearch.init(getEveManager(), getModuleName(), HANDLER_LIST);
        // Only a double click loads the selected row; single clicks just change the selection.
        pnlSearch.getPagedSearchPanel().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if(evt.getClickCount() == 2) {
                    loadSelected();
                }
            }
        });
        // Enter in the results list loads the selected row, the same as a double click or the View
        // button.
        pnlSearch.getPagedSearchPanel().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if( evt.getKeyCode() ==  KeyEvent.VK_ENTER) {
                    loadSelected();
                }
            }
        });
        
        pnlBrowser.init(this, false);

        // Ctrl+S saves and Ctrl+U duplicates, through the same buttons, so both keys respect each
        // button's enabled state.
        ButtonAction.registerCtrlKeyEvent( btnSave, KeyEvent.VK_S );
        ButtonAction.registerCtrlKeyEvent( btnDuplicate, KeyEvent.VK_U );

        enableControls();

        // Runs after the split pane and the access panel are registered under the module name, so
        // their stored state can be applied to them. closeModule saves it under the same name.
        GUIProperties.loadComponents(getModuleName());
    }

    /**
     * Returns false and skips activation while disconnected. When connected, the list is refreshed
     * only if initialisation succeeded, and that result is returned.
     */
    @Override
    public boolean activateModule() {
        if( getEveManager().isConnected() ) {
            super.activateModule();
            if( isInitialized() ) {
                executeSearch();
            }
            return isInitialized();
        }
        else {
            return false;
        }

    }

    /**
     * Returns false and keeps the module open when the save prompt is cancelled or the save fails;
     * in that case the layout is not stored and nothing is cleared.
     */
    @Override
    public boolean closeModule() {
        if( !saveAnyChanges() ) {
            return false;
        }

        GUIProperties.saveComponents(getModuleName());

        if( getEveManager().isConnected() && isInitialized() ) {
            clearData();
            enableControls();
        }

        // Clears the flag on every path that reaches here, including when the data was not cleared
        // because the module was disconnected or uninitialised.
        getController().setModified(false);

        return super.closeModule();
    }

    /**
     * Load the module for a specific object.
     */
    @Override
    public void loadData(int objectId) {

        // Ids below 1, such as 0 or -1, are ignored. The prompt runs before anything is cleared,
        // so cancelling it keeps the current report and its unsaved edits on screen.
        if( objectId < 1 || !saveAnyChanges() ) {
            return;
        }

        EVEvent request = getEveManager().createRequest( MethodConst.BI_REPORT_LOAD );
        request.add( KeyConst.ID, objectId );
        // The form is emptied before the blocking send, so the old report is not shown while the
        // new one loads.
        clearData();
        loadData( getEveManager().sendAndWait( request ));
    }

    /**
     * Fills all module state from a server response; used for loading, and after a save or a
     * duplicate. The response must carry the report object, because its name is read immediately.
     */
    private void loadData( EVEvent response ) {

        this.biReport = response.getObject( KeyConst.BI_REPORT, BiReportFpo.class);
        pnlTitle.setDetails( biReport.getName() );

        // The browser is reloaded only when the response carries a script. Otherwise originalHtml
        // and paramSet keep the values left by clearData or the previous load of this report.
        if(response.contains( KeyConst.BI_SCRIPT ) ) {
            BiScriptFpo biScript = response.getObject( KeyConst.BI_SCRIPT, BiScriptFpo.class );
            originalHtml = replaceIncludes( biScript );
            // Parameters are rebuilt only together with the script, so the browser always receives
            // the parameter set that matches its HTML.
            paramSet = loadQueryParams( biReport.getParams().getMap() );
            // The panel is cleared before the new HTML goes in, so no content from the previous
            // report remains.
            pnlBrowser.clear();
            pnlBrowser.loadHTML( originalHtml, biReport.getId(), biReport.getName(), false, paramSet );
        }

        // Without an access list in the response, the panel keeps whatever clearData or an earlier
        // load left in it.
        if( response.contains( KeyConst.BI_REPORT_ACCESS ))  {
            List<BiReportAccessFpo> accessList = response.getList( KeyConst.BI_REPORT_ACCESS, BiReportAccessFpo.class );
            pnlAccessRights.init( accessList );
        }

        // The script link is rebuilt from the report's script id on every load, whether or not the
        // script body was sent.
        lnkBiScript.setLink( new BiScriptLink( biReport.getBiScriptId(), this ));
        txtName.setText( biReport.getName() );
        txtDescription.setText( biReport.getDescription() );
        chkWidget.setSelected( biReport.isWidget() );

        // Runs after biReport is set, so the edit, delete and pop-out buttons reflect the newly
        // loaded report.
        enableControls();

        // Reset last, after every field has been filled, so the freshly loaded values count as
        // unmodified.
        getController().setModified(false);
    }

    /**
     * Returns the module to its no-report state. It does not call enableControls, so callers that
     * need the buttons disabled call it afterwards.
     */
    private void clearData() {
        this.biReport = null;

        pnlTitle.setDetails("");
        lnkBiScript.setLink( null );
        txtName.setText("");
        txtDescription.setText("");
        chkWidget.setSelected( false );
        pnlBrowser.clear();
        pnlAccessRights.clearData();
        // An empty string and an empty set, rather than null, so a later browser load or pop-out
        // still receives usable values.
        originalHtml = "";
        paramSet = new HashSet<>();

        getController().setModified(false);
    }

    @Override
    public void executeSearch() {
        pnlSearch.getPagedSearchPanel().executeSearch();
    }

    /**
     * Shared by the View button, double click and Enter; the selected id goes through the same
     * guard and save prompt as any other load.
     */
    private void loadSelected() {
        int selectedId = pnlSearch.getPagedSearchPanel().getSelectedID();
        loadData(selectedId);
    }

    /**
     * Prompt the user to save any changes made to the BI report.
     */
    private boolean saveAnyChanges() {
        if( getController().isModified() && AccessRights.BI_REPORT_EDIT.hasAccess() ) {
            String message = "The BI Report has been modified. Would you like to save changes?";
            int result = UtilGui.showConfirmDialog(message, "Data Modified", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if( result == JOptionPane.YES_OPTION ) {
                return saveBiReport();
            }
            else {
              // For any answer other than Yes or No, isNo is false, so the modified flag is set
              // again and the caller is told to stop.
              boolean isNo = result == JOptionPane.NO_OPTION;
              getController().setModified( !isNo );
              return isNo;
            }
        }
        return true;
    }

    /**
     * Blocking round trip to the server; runs on the calling thread and returns the merged script
     * data, or the script's own data when the server answers with an error.
     */
    public static String replaceIncludes( BiScriptFpo biScriptFpo ) {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest( MethodConst.REPLACE_INCLUDES_BI_SCRIPT );
        request.addObject( KeyConst.BI_SCRIPT, biScriptFpo );
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait( request );

        // An exception response, or a reply without a script object, falls back to the unmerged
        // data of the script that was passed in.
        BiScriptFpo mergedScriptFpo = response.isMessageException() ? null
                : response.getObject( KeyConst.BI_SCRIPT, BiScriptFpo.class );
        return mergedScriptFpo != null ? mergedScriptFpo.getData() : biScriptFpo.getData();
    }

    /**
     * Derives control states from whether a report is loaded and from the delete and edit rights.
     * For example, a loaded report with edit but not delete rights enables Save, Duplicate,
     * Pop-out and the fields, and leaves Delete disabled.
     */
    private void enableControls() {
        boolean isReportSet = biReport != null;

        btnDelete.setEnabled( isReportSet && AccessRights.BI_REPORT_DELETE.hasAccess() );
        boolean hasEditAccess = isReportSet && AccessRights.BI_REPORT_EDIT.hasAccess();
        btnSave.setEnabled( hasEditAccess );
        btnDuplicate.setEnabled( hasEditAccess);
        // Viewing in a pop-out only needs a loaded report, not edit rights.
        btnShowDialog.setEnabled( isReportSet );

        txtName.setEnabled( hasEditAccess );
        txtDescription.setEnabled( hasEditAccess );
        chkWidget.setEnabled( hasEditAccess );
        pnlAccessRights.setEnabled( hasEditAccess );
        // The browser panel applies its own rules to its controls; this only triggers them.
        pnlBrowser.enableControls();
    }

    private void btnSearchViewActionPerformed() {
        loadSelected();
    }

    /**
     * Needs a loaded report and a confirmed prompt. On success the response is loaded, so the
     * module then shows the report the server returned instead of the one that was copied.
     */
    private void btnDuplicateActionPerformed() {
        if( getObjectId() <= 0 ) {
            return;
        }
        if( DlgConfirm.showConfirmDialog("Duplicate Report", "Are you sure you want to duplicate this BI report?") != DlgConfirm.OPTION_YES) {
            return;
        }

        EVEvent request = getEveManager().createRequest( MethodConst.BI_REPORT_CLONE );
        request.add( KeyConst.ID, getObjectId() );

        EVEvent response = getEveManager().sendAndWait( request );
        if( response.isMessageException() ) {
            UtilGui.showErrorMessageDialog( response.getErrorMessage(), "Duplicate Error");
            return;
        }
        // The list is refreshed first so it already contains the new copy when the form is
        // refilled.
        executeSearch();
        clearData();
        loadData( response );
    }

    /**
     * Save the BI report.
     */
    private void btnSaveActionPerformed() {
        saveBiReport();
    }

    /**
     * Returns false when no report is loaded, when the name or description is empty, or when the
     * server reports an error; true only after the saved report has been reloaded from the
     * response.
     */
    private boolean saveBiReport() {

        if( biReport == null ) {
            return false;
        }

        if( Util.isEmpty( txtName ) ) {
            UtilGui.showErrorMessageDialog("Can't save without Report name.", "Validation Error");
            return false;
        }
        if( Util.isEmpty( txtDescription ) ) {
            UtilGui.showErrorMessageDialog("Can't save without Report description.", "Validation Error" );
            return false;
        }

        // The form values are copied into biReport only after validation passes. After a server
        // error the object keeps these edited values.
        biReport.setName( txtName.getText() );
        biReport.setDescription( txtDescription.getText() );
        biReport.setWidget( chkWidget.isSelected() );

        EVEvent request = getEveManager().createRequest( MethodConst.BI_REPORT_SAVE );
        request.addObject( KeyConst.BI_REPORT, biReport );
        // Access rows go in the same request, so the report and its access list are saved
        // together.
        request.addList( KeyConst.BI_REPORT_ACCESS, pnlAccessRights.getAccessList() );
        EVEvent response = getEveManager().sendAndWait( request );
        if( response.isMessageException() ) {
            UtilGui.showErrorMessageDialog( response.getErrorMessage(), "Save Error");
            return false;
        }
        executeSearch();
        // No clearData here, so if the response lacks a script, the browser keeps the HTML and
        // parameters already shown.
        loadData( response );
        return true;
    }

    /**
     * Handle the Delete button action.
     */
    private void btnDeleteActionPerformed() {
        // Deletion relies on the Delete button being enabled only while a report is loaded.
        int result = UtilGui.showConfirmDialog("Are you sure you want to delete this BI report?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(result != JOptionPane.YES_OPTION) {
            return;
        }

        EVEvent request = getEveManager().createRequest( MethodConst.BI_REPORT_DELETE );
        request.addObject(KeyConst.BI_REPORT, biReport);
        EVEvent response = getEveManager().sendAndWait( request );
        // On error the report stays loaded and on screen; only a successful delete clears the form
        // and refreshes the list.
        if( response.isMessageException() ) {
            UtilGui.showErrorMessageDialog( response.getErrorMessage(), "Delete Error");
        }
        else {
            clearData();
            enableControls();
            executeSearch();
        }
    }

    /**
     * Turns the stored name-to-value map into query parameters: each key becomes a parameter name
     * and its value becomes the storage value. A null map gives an empty set, and a map with two
     * entries gives two parameters.
     */
    private Set<QueryParameter> loadQueryParams( Map<String,String> params ) {
        Set<QueryParameter> paramList = new HashSet<>();
        if( params != null ) {
            params.forEach( (param, data) -> {
                QueryParameter queryParameter = new QueryParameter( param );
                queryParameter.setStorageValue( data );
                paramList.add( queryParameter );
            } );
        }
        return paramList;
    }

    /**
     * Moves the live browser panel into a new 800 by 950 window and gives the View tab a new panel
     * loaded with the same originalHtml and paramSet.
     */
    private void btnShowDialogActionPerformed() {
        // A local reference is kept because the field is reassigned below; the close handler must
        // dispose the panel that was moved, not the new one.
        BiBrowserPanel pnlReport = pnlBrowser;
        final JFrame reportWindow = new JFrame( biReport.getName() );
        reportWindow.setIconImage( new javax.swing.ImageIcon( getClass().getResource( "/com/peldatec/client/images/fb32.png" ) ).getImage() );
        reportWindow.setLocationRelativeTo( this );
        reportWindow.add(pnlReport, BorderLayout.CENTER);
        // Closing the window disposes the moved browser panel and then the frame itself.
        reportWindow.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                pnlReport.dispose();
                reportWindow.dispose();
            }
        });
        reportWindow.setSize( new Dimension( 800,950 ));
        reportWindow.setVisible(true);

        // The current browser panel moved to the pop-out window, so the tab gets a fresh one
        pnlContent.remove( pnlBrowser );
        pnlBrowser = new BiBrowserPanel();
        pnlBrowser.init( this, false );
        pnlBrowser.loadHTML( originalHtml, biReport.getId(), biReport.getName(), false, paramSet );
        pnlContent.add( pnlBrowser, BorderLayout.CENTER );
        // Revalidation makes the content panel lay out the panel that was just added.
        revalidate();
    }

    /**
     * Builds the whole layout: the split pane with search and View button on the left, the title
     * and three tabs on the right, and the toolbar. Every field used later is created here.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
        splBiReport = new FBSplitPane();
        JPanel leftPanel = new JPanel();
        IconTitleBorderPanel iconTitleBorderPanel1 = new IconTitleBorderPanel();
        JPanel searchPanel = new JPanel();
        pnlSearch = new BiReportSearchPanel();
        JPanel pnlViewButton = new JPanel();
        JButton btnSearchView = new JButton();
        JPanel rightPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        FBTabbedPane pnlTabs = new FBTabbedPane();
        pnlContent = new JPanel();
        pnlBrowser = new BiBrowserPanel();
        IconTitleBorderPanel pnlDetails = new IconTitleBorderPanel();
        JLabel lblBiScript = new JLabel();
        lnkBiScript = new FBLinkLabel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        chkWidget = new JCheckBox();
        JPanel pnlAccess = new JPanel();
        IconTitleBorderPanel pnlAccessDetails = new IconTitleBorderPanel();
        pnlAccessRights = new BiAccessRightsPanel();
        mainToolBar = new javax.swing.JToolBar();
        btnSave = new FBMainToolbarButton();
        btnDelete = new FBMainToolbarButton();
        JSeparator jSeparator1 = new JSeparator();
        btnDuplicate = new FBMainToolbarButton();
        btnShowDialog = new FBMainToolbarButton();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        splBiReport.setOneTouchExpandable(true);
        splBiReport.setFocusable(false);
        splBiReport.setName("splBiReport"); // NOI18N

        // The left side keeps a width of 215 so the search list stays usable when the split pane
        // is resized.
        leftPanel.setMinimumSize(new Dimension(215, 157));
        leftPanel.setPreferredSize(new Dimension(215, 67));
        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new BorderLayout());

        iconTitleBorderPanel1.setTitle("Search");
        iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Search
        );
        iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); // NOI18N
        iconTitleBorderPanel1.setLayout(new GridBagLayout());

        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {418, 0};
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new BorderLayout());

        pnlSearch.setName("pnlSearch"); // NOI18N
        searchPanel.add(pnlSearch, BorderLayout.CENTER);

        pnlViewButton.setName("pnlViewButton"); // NOI18N
        pnlViewButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnSearchView.setMnemonic('i');
        btnSearchView.setText("View");
        btnSearchView.setToolTipText("View the selected BI Report");
        btnSearchView.setName("CarrierSearchEditBtn"); // NOI18N
        btnSearchView.addActionListener(e -> btnSearchViewActionPerformed());
        pnlViewButton.add(btnSearchView);

        searchPanel.add(pnlViewButton, BorderLayout.SOUTH);

        iconTitleBorderPanel1.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        leftPanel.add(iconTitleBorderPanel1, BorderLayout.CENTER);

        splBiReport.setLeftComponent(leftPanel);

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new BorderLayout());

        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/bireport32.png")));
        pnlTitle.setModuleTitle("BI Report:");
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, BorderLayout.PAGE_START);

        pnlTabs.setName("pnlTabs"); // NOI18N

        pnlContent.setName("pnlContent"); // NOI18N
        pnlContent.setLayout(new BorderLayout());

        // Initial browser panel; the pop-out action later removes it from this container and adds
        // a replacement.
        pnlBrowser.setName("pnlBrowser"); // NOI18N
        pnlContent.add(pnlBrowser, BorderLayout.CENTER);

        pnlTabs.addTab("View", pnlContent);

        pnlDetails.setType(IconTitleBorderPanel.IconConst.Details
        );
        pnlDetails.setTitle("Details");
        pnlDetails.setName("pnlDetails"); // NOI18N
        pnlDetails.setLayout(new GridBagLayout());

        ((GridBagLayout)pnlDetails.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlDetails.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
        ((GridBagLayout)pnlDetails.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout)pnlDetails.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

        // Rows 0 to 3 hold the fields; the empty row 4 has weight 1.0 and takes the spare height,
        // so the fields stay at the top.
        lblBiScript.setText("BI Script:");
        lblBiScript.setName("lblBiScript"); // NOI18N
        pnlDetails.add(lblBiScript, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lnkBiScript.setName("lnkBiScript"); // NOI18N
        pnlDetails.add(lnkBiScript, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblName.setText("Name: ");
        lblName.setName("lblName"); // NOI18N
        pnlDetails.add(lblName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtName.setName("txtName"); // NOI18N
        pnlDetails.add(txtName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        lblDescription.setText("Description: ");
        lblDescription.setName("lblDescription"); // NOI18N
        pnlDetails.add(lblDescription, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        txtDescription.setName("txtDescription"); // NOI18N
        pnlDetails.add(txtDescription, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        chkWidget.setText("Dashboard Gadget");
        chkWidget.setName("chkWidget"); // NOI18N
        // The checkbox spans both columns, under the label and field pairs.
        pnlDetails.add(chkWidget, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        pnlTabs.addTab("Details", pnlDetails);

        pnlAccess.setName("pnlAccess"); // NOI18N
        pnlAccess.setLayout(new BorderLayout());

        pnlAccessDetails.setType(IconTitleBorderPanel.IconConst.User
        );
        pnlAccessDetails.setTitle("Access Rights");
        pnlAccessDetails.setName("pnlAccessDetails"); // NOI18N
        pnlAccessDetails.setLayout(new GridBagLayout());

        ((GridBagLayout)pnlAccessDetails.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlAccessDetails.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlAccessDetails.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)pnlAccessDetails.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        pnlAccessRights.setName("pnlAccessRights"); // NOI18N
        pnlAccessDetails.add(pnlAccessRights, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlAccess.add(pnlAccessDetails, BorderLayout.CENTER);

        pnlTabs.addTab("Access", pnlAccess);

        rightPanel.add(pnlTabs, BorderLayout.CENTER);

        splBiReport.setRightComponent(rightPanel);

        add(splBiReport, BorderLayout.CENTER);

        // The toolbar is fixed in place and returned by getToolBar for display.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("CarrierMainToolbar"); // NOI18N

        btnSave.setIcon(new ImageIcon(getClass().getResource( "/icon24/filesystem/disks/disk_gold.png")));
        btnSave.setText("Save");
        btnSave.setToolTipText("Save BI report");
        btnSave.setName("btnSave"); // NOI18N
        // Save is also reachable with Ctrl+S, registered in initModule.
        btnSave.addActionListener(e -> btnSaveActionPerformed());
        mainToolBar.add(btnSave);

        btnDelete.setIcon(new ImageIcon(getClass().getResource( "/icon24/toolbar/others/delete.png")));
        btnDelete.setText("Delete");
        btnDelete.setToolTipText("Delete BI report");
        btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
        btnDelete.setIconTextGap(0);
        btnDelete.setMargin(new Insets(0, 2, 0, 2));
        btnDelete.setName("PartToolbarDeletebtn"); // NOI18N
        btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDelete.addActionListener(e -> btnDeleteActionPerformed());
        mainToolBar.add(btnDelete);

        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 50));
        jSeparator1.setName("jSeparator1"); // NOI18N
        mainToolBar.add(jSeparator1);

        btnDuplicate.setIcon(new ImageIcon(getClass().getResource( "/icon24/textanddocuments/documents/documents_new.png")));
        btnDuplicate.setText("Duplicate");
        btnDuplicate.setToolTipText("Duplicate the selected BI report.");
        btnDuplicate.setIconTextGap(0);
        btnDuplicate.setMargin(new Insets(0, 2, 0, 2));
        btnDuplicate.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnDuplicate.setName("btnDuplicate"); // NOI18N
        // Duplicate is also reachable with Ctrl+U, registered in initModule.
        btnDuplicate.addActionListener(e -> btnDuplicateActionPerformed());
        mainToolBar.add(btnDuplicate);

        btnShowDialog.setText("Pop-out");
        btnShowDialog.setIcon(new ImageIcon(getClass().getResource( "/icon24/windows/popup.png")));
        btnShowDialog.setToolTipText("Show report in pop-out window");
        btnShowDialog.setName("btnShowDialog"); // NOI18N
        // Pop-out is enabled whenever a report is loaded, regardless of edit rights.
        btnShowDialog.addActionListener(e -> btnShowDialogActionPerformed());
        mainToolBar.add(btnShowDialog);
    }// </editor-fold>//GEN-END:initComponents



}
