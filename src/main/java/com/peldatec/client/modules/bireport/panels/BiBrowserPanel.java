package com.peldatec.client.modules.bireport.panels;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.dialogs.EmailClient;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.biscripteditor.panel.BiBrowser;
import com.peldatec.client.modules.dataexport.dialogs.QueryParamDialog;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.bi.AccessLevelConst;
import com.dortevia.sdk.constants.bi.QueryParamTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.teamdev.jxbrowser.print.PdfPrinter;
import com.teamdev.jxbrowser.print.event.PrintCompleted;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Panel hosting a BiBrowser that renders report html, with toolbar actions to refresh, edit
 * parameters, save, print and email the page as a PDF.
 */
public class BiBrowserPanel extends JPanel {

	// helper variable to parse the query parameters from the html content
	private static final Pattern PARAM_PATTERN = Pattern.compile(QueryParamTypeConst.getRegex());

	// <editor-fold defaultstate="collapsed" desc="=== Variables ===">

	// the associated BI Report ID
	private int reportId;
	
	// the associated BI Report name
	private String reportName;
	
	// the output file location of a file that is being printed to pdf
	private String printFile;
	
	// the original html without any replaced parameters
	private String originalHtml;
	
	// the parameters used to replace values in the html
	private Set<QueryParameter> saveParamList;
	
	// a latch for waiting on the html contents to be printed to pdf
	private CountDownLatch latch;
	
    // the BI Browser for displaying the html content
    private BiBrowser browser;

    // the BI Browser view to render the browser to the panel
    private BrowserView browserView;
    
    // the row of action buttons
    private JPanel panel1;

    // a button to re-load the current html
    private FBButton btnRefresh;
    
    // a button to email the html content as a pdf attachment
    private FBButton btnEmail;
    
    // a button to modify the values of the html parameters
    private FBButton btnParameters;
    
    // a button to initiate saving the html content to a pdf file
    private FBButton btnSave;
    
    // a button to initiate printing the html content to a pdf file
    private FBButton btnPrint;

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="=== Constructors ===">

    /**
	 * constructs the {@link BiBrowserPanel}
	 */
    public BiBrowserPanel() {		
        // Buttons must exist before the shortcut keys below are registered against them.
        initComponents();

    	// adds short-cut keys for easy access to all the action buttons
		ButtonAction.registerCtrlShiftKeyEvent(btnRefresh, KeyEvent.VK_R);
		ButtonAction.registerCtrlShiftKeyEvent(btnParameters, KeyEvent.VK_Q);
		ButtonAction.registerCtrlShiftKeyEvent(btnSave, KeyEvent.VK_S);
		ButtonAction.registerCtrlShiftKeyEvent(btnPrint, KeyEvent.VK_P);
		ButtonAction.registerCtrlShiftKeyEvent(btnEmail, KeyEvent.VK_E);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== Init & Dispose ===">

    /**
	 * initializes the {@link BiBrowserPanel}
	 * @param clientModule the current {@link ClientModule}
	 * @param showDebug a flag to indicate if debugging should be enabled
	 */
    public void init(ClientModule clientModule, boolean showDebug) {
    	// init must run before loadHTML, saveReportFile or dispose, since they all dereference
    	// browser.
    	browser = new BiBrowser(clientModule, showDebug, this);
    	browserView = browser.getBrowserView();
		// Print requests are allowed straight through so the html print handler below is reached.
		browser.setPrintHandler((event, tell) -> tell.print());        
		// Writes the pdf to printFile, which saveReportFile sets before calling print; the latch
		// is released only after the print job completes, which unblocks the waiting save.
		browser.setPrintHtmlHandler((event, tell) -> {
			PdfPrinter<PdfPrinter.HtmlSettings> printer = event.printers().pdfPrinter();
			PdfPrinter.HtmlSettings jobSettings = printer.printJob().settings()
					.pdfFilePath(new File(printFile).toPath())
					.enablePrintingBackgrounds();
			jobSettings.apply();
			
			// If this handler never runs, latch.await in saveReportFile blocks forever.
			printer.printJob().on(PrintCompleted.class, completed -> latch.countDown());
			tell.proceed(printer);
		});
		browser.setContentParent(browserView);
		add(browserView, BorderLayout.CENTER);
    }
    
    /**
	 * disposes the {@link BiBrowserPanel}
	 */
    public void dispose() {
    	// Calling dispose before init throws, because browser is still null.
    	browser.close();
    	browser = null;
    }

    /**
     * @return true before init and after dispose: the panel has no browser
     */
    public boolean isClosed() {
    	return browser == null;
    }

    /**
     * shows or hides the action buttons
     */
    public void showButtons(boolean show) {
    	panel1.setVisible(show);
    }

    /**
	 * clears out all the {@link BiBrowser} settings
	 */
    public void clear() {
		originalHtml = "";
		reportId = 0;
		reportName = "";
		printFile = "";
		// After clear, getParams and replaceParameters throw until loadHTML supplies a new set.
		saveParamList = null;
		if (browser != null) {
			// The -1 id matches the "no report associated" value that enableControls treats as
			// having parameter rights.
			browser.loadHTML("", -1);
		}
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== HTML Content ===">

    /**
     * loads {@link BiBrowser} with the provided html document.  All contained 
     * parameters are replaced by user values supplied by the {@link QueryParamDialog}.
     * @param html the html text to display
     * @param reportId the BI Report ID to associate with this page
     * @param reportName the BI Report name to provide a title for print and email
     * @param alwaysShow a flag to always show the parameter dialog when necessary
     * @param saveParamList a list of saved parameters used to populate the dialog
     */
    public void loadHTML(String html, int reportId, String reportName, boolean alwaysShow, Set<QueryParameter> saveParamList) {		
    	// The unreplaced html is kept so refresh and parameter edits can substitute values again
    	// from scratch.
    	originalHtml = html;
    	this.reportId = reportId;
    	this.reportName = reportName;
    	this.saveParamList = saveParamList;
    	
    	// saveParamList is cleared and refilled by replaceParameters, so the caller's set is
    	// changed in place and must be mutable and not null.
    	html = replaceParameters(reportId, originalHtml, alwaysShow, saveParamList);
    	
		// An empty result means the parameter dialog was cancelled or the html was empty; the
		// previous page and button states stay as they were.
		if (Util.isEmpty(html)) {
			return;
		}
		
		enableControls();
		
    	browser.loadHTML(html, reportId);
    }
    
    /**
     * enables/disables all the action buttons based on user access rights
     */
    public void enableControls() {
    	// the action buttons require html content
    	// emailing reports also requires the email settings to be configured
		boolean enabled = !Util.isEmpty(originalHtml);
    	btnRefresh.setEnabled(enabled);
        btnSave.setEnabled(enabled);
        btnPrint.setEnabled(enabled);
        btnEmail.setEnabled(enabled && ClientModuleImpl.isEmailSetup());
        
        // editing report parameters requires edit settings access to the report,
   		// unless no report is associated with the html
		boolean hasParameterRights = reportId == -1 
									|| EVEManagerUtil.getUserCredentials().hasBiReportAccess(reportId, AccessLevelConst.EDIT_SETTINGS);
    	// The parameters button also stays available when saved parameters exist even though the
    	// html has none.
    	btnParameters.setEnabled(hasParameterRights 
    								&& (!Util.isEmpty(saveParamList) || hasParameters(originalHtml)));
    }
    
    /**
     * Maps each parameter placeholder to its storage value; throws if saveParamList is null, for
     * example after clear.
     */
    public Map<String,String> getParams(){
    	Map<String,String> paramMap = new HashMap<String, String>();
    	// With duplicate getParam values, the last one iterated wins.
    	for(QueryParameter queryParameter:saveParamList) {
    		paramMap.put(queryParameter.getParam(), queryParameter.getStorageValue());
    	}
    	return paramMap;
    }
    
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="=== Save File ===">

    /**
     * saves the current html to a binary PDF file
     * @param forPrinting a flag to save the file for printing purposes
     * @return the generated report file object
     */
	private File saveReportFile(boolean forPrinting) {
		try {
			File reportFile;
			if (forPrinting) {
				// createTempFile requires a prefix of at least three characters; the report name
				// plus the dot must reach that length or an IllegalArgumentException is shown as an error.
				reportFile = File.createTempFile(reportName + ".", ".pdf");
			}
			else {
				JFileChooser fileChooser = new JFileChooser() {
					@Override
	                public void approveSelection() {
						File file = getSelectedFile();
						// Confirms overwrites only in the save dialog. Yes accepts, Cancel closes
						// the chooser, and No keeps the chooser open so another name can be
						// picked.
						if (file.exists() && getDialogType() == SAVE_DIALOG) {
							int result = JOptionPane.showConfirmDialog(this, "The file exists, overwrite?", "File Exists", JOptionPane.YES_NO_CANCEL_OPTION);
							switch (result) {
							case JOptionPane.YES_OPTION:
								super.approveSelection();
								return;
							case JOptionPane.CANCEL_OPTION:
								cancelSelection();
								return;
							default:
								return;
							}
						}
						super.approveSelection();
					}
				};
				FileNameExtensionFilter pdfFilter = new FileNameExtensionFilter("PDF", "pdf");
				fileChooser.addChoosableFileFilter(pdfFilter);
				fileChooser.setFileFilter(pdfFilter);
				fileChooser.setAcceptAllFileFilterUsed(false);
				// Seeds the suggested file name; the chosen file is used as is, with no ".pdf"
				// appended.
				fileChooser.setSelectedFile(new File(reportName + ".pdf"));
				
				if (fileChooser.showSaveDialog(UtilGui.getParentFrame()) != JFileChooser.APPROVE_OPTION) {
					return null;
				}
				reportFile = fileChooser.getSelectedFile();
			}
			printFile = reportFile.getAbsolutePath();
			// A new latch is made for every save so that a count already spent cannot release this
			// wait early.
			latch = new CountDownLatch(1);
			browser.print();
			// wait until the print handler has written the pdf file
			latch.await();
			return reportFile;
		}
		catch (IOException | InterruptedException | IllegalArgumentException e) {
			FBLogger.error(e.getMessage(), e);
			UtilGui.showErrorMessageDialog(e.getMessage(), "Could Not Save File");
			return null;
		}
	}

    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="=== Component Events (generated) ===">

    private void btnRefreshActionPerformed() {
    	loadHTML(originalHtml, reportId, reportName, false, saveParamList);
    }

    private void btnParametersActionPerformed() {
    	// Passing true forces the parameter dialog to appear even if saved values exist.
    	loadHTML(originalHtml, reportId, reportName, true, saveParamList);
    }

    private void btnSaveActionPerformed() {
    	saveFile(false);
    }

    private void btnPrintActionPerformed() {
    	saveFile(true);
    }
    
    private void saveFile(boolean forPrinting) {
    	File pdfFile = saveReportFile(forPrinting);
		if (pdfFile == null) {
			return;
		}
		
		// if printing the report, then open the file directly after saving so it can be printed
		boolean openReport = forPrinting;
		
		if (!forPrinting) {
			int result = UtilGui.showConfirmDialog("The report has been saved.\nWould you like to open it?", "Saved", JOptionPane.YES_NO_OPTION);
			openReport = result == JOptionPane.YES_OPTION;
		}
		if(openReport) {
			try {
				Desktop.getDesktop().open(pdfFile);
			}
			catch (IOException e) {
				FBLogger.error(e.getMessage(), e);
			}
		}
    }
    
    /**
     * Returns true on the first placeholder match; null or empty html has none.
     */
    private boolean hasParameters(String html) {
    	if(Util.isEmpty(html)) {
    		return false;
    	}
    	// determine if there are any associated parameters with the given html
		Matcher matcher = PARAM_PATTERN.matcher(html);
		return matcher.find();
	}

	private String replaceParameters(int biReportId, String html, boolean alwaysShow, Set<QueryParameter> saveParamList) {
    	// collect all the parameter fields contained in the html
		Set<QueryParameter> paramList = new LinkedHashSet<>();
		Matcher matcher = PARAM_PATTERN.matcher(html);
		while (matcher.find()) {
			paramList.add(new QueryParameter(matcher.group()));
		}
		
		// only enable the parameters button if there are query parameters
    	btnParameters.setEnabled(!Util.isEmpty(paramList));
    	
		// let the user enter the parameter values, then replace the parameters in the html
		if (!Util.isEmpty(paramList)) {
			// Cancelling the dialog returns an empty string, which loadHTML treats as a reason to
			// stop.
			if(!QueryParamDialog.showQueryParamDialog(biReportId, paramList, saveParamList, true, alwaysShow)) {
				return "";			
			}
			for (QueryParameter parameter : paramList) {
				// String.replace substitutes every occurrence, so one value fills all repeats of
				// the same placeholder.
				html = html.replace(parameter.getParam(), parameter.getData());
			}
		}
		
		// store the parameters for later usage
		saveParamList.clear();
		saveParamList.addAll(paramList);
		return html;
	}
    
    private void btnEmailActionPerformed() {
    	if (!ClientModuleImpl.isEmailSetup()) {
    		UtilGui.showMessageDialog("Sorry, the email settings are not configured for use. Contact your administrator to complete setup.", "Email", JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	File pdfFile = saveReportFile(true);
		if (pdfFile == null) {
			UtilGui.showErrorMessageDialog("Unable to create email attachment.", "Error");
		}
		else {
			// The pdf comes from a temp file path, and the attachment name is built from the
			// report name.
			new EmailClient(this, EVEManagerUtil.getEveManager(), pdfFile.getAbsolutePath(), reportName + ".pdf", "", 10, false);
		}
    }
    
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="=== Components ===">

    private void initComponents() {
        // Toolbar buttons sit left-aligned across the top; the browser view is added to the center
        // later in init.
        panel1 = new JPanel();
        btnRefresh = new FBButton();
        btnParameters = new FBButton();
        btnSave = new FBButton();
        btnPrint = new FBButton();
        btnEmail = new FBButton();

        setName("this");
        setLayout(new BorderLayout());

        panel1.setName("panel1");
        panel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        btnRefresh.setIcon(new ImageIcon(getClass().getResource("/toolbar/update24.png")));
        btnRefresh.setToolTipText("Refresh");
        btnRefresh.setMnemonic('R');
        btnRefresh.setName("btnRefresh");
        btnRefresh.addActionListener(e -> btnRefreshActionPerformed());
        panel1.add(btnRefresh);

        btnParameters.setIcon(new ImageIcon(getClass().getResource("/toolbar/modify_report24.png")));
        btnParameters.setToolTipText("Modify report and printing settings");
        btnParameters.setMnemonic('Q');
        btnParameters.setName("btnParameters");
        btnParameters.addActionListener(e -> btnParametersActionPerformed());
        panel1.add(btnParameters);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/toolbar/save24.png")));
        btnSave.setToolTipText("Save report");
        btnSave.setMnemonic('S');
        btnSave.setName("btnSave");
        btnSave.addActionListener(e -> btnSaveActionPerformed());
        panel1.add(btnSave);

        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbar/printer24.png")));
        btnPrint.setToolTipText("Print report");
        btnPrint.setMnemonic('P');
        btnPrint.setName("btnPrint");
        btnPrint.addActionListener(e -> btnPrintActionPerformed());
        panel1.add(btnPrint);

        btnEmail.setToolTipText("Email report");
        btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbar/email24.png")));
        btnEmail.setMnemonic('E');
        btnEmail.setName("btnEmail");
        btnEmail.addActionListener(e -> btnEmailActionPerformed());
        panel1.add(btnEmail);

        add(panel1, BorderLayout.NORTH);
    }

    // </editor-fold>
}
