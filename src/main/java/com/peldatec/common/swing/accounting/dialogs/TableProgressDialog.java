/*
 * Shows a modal dialog that runs an accounting import or export on a worker thread while a second
 * thread polls the server for per-item progress and redraws a status table. The constructor chosen
 * sets dialogType and, for an import, the selected types and inventory location. execute makes the
 * dialog visible, which blocks until it closes, and then returns succeeded. Opening the window
 * starts both threads: the worker calls the matching dialog manager and records done, succeeded
 * and any error, while the poller calls update every milliseconds until done. Updates from those
 * threads reach the widgets through invokeLater, and OK becomes usable once doneFlag is set.
 */
package com.peldatec.common.swing.accounting.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.panels.PnlAccountingImport;
import com.peldatec.common.data.accounting.ProgressInfoRowData;
import com.peldatec.common.swing.accounting.ExportDialogManager;
import com.peldatec.common.swing.accounting.ImportDialogManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.eve.modules.VendorModule;
import com.dortevia.sdk.constants.AccountingConst;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.jdc.components.JTable2;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays accounting import or export progress to the user
 *
 */
public class TableProgressDialog extends javax.swing.JDialog implements AccountingConst, MesgConst {
  private Logger logger = Logger.getLogger(getClass().getName());
  /**
   * The two constructors set dialogType to one of these values, and init and formWindowOpened
   * branch on it.
   */
  public static final int DLG_TYPE_IMPORT = 1;
  public static final int DLG_TYPE_EXPORT = 2;

  private int dialogType = DLG_TYPE_IMPORT;

  private EVEManager eveManager = null;
  private long milliseconds = 0;
  /**
   * Written by the worker thread and read in the poller's loop, hence volatile; it only marks that
   * the worker has returned, while doneFlag carries the server's view.
   */
  private volatile boolean done = false;
  /**
   * Starts true and is overwritten by the worker with the manager's result; execute returns
   * whatever it holds once the dialog closes.
   */
  private boolean succeeded = true;
  private TreeSet<AccountingImportTypes> imports;
  private int selectedLocationID;

  /**
   * Replaced wholesale by each update with the server's progress rows, and empty until the first
   * poll answers.
   */
  private ArrayList<ProgressInfoRowData> infoRowDataList = new ArrayList<>();
  /**
   * Comes from the server's progress reply, or is forced true by a worker that failed; it gates
   * the final display in updateControls.
   */
  private boolean doneFlag = false;
  private String errorMessage = "";
  private boolean showingDetail = false;
  /**
   * getPreferredSize returns this same object, and detailButtonActionPerformed changes its height
   * in place before calling pack.
   */
  private Dimension preferredSize = new Dimension(406, 392);
  /**
   * Export wording by default; init overwrites both texts for the import type.
   */
  private String succeededSubtitleText = "Export Complete";
  private String failedSubtitleText = "Export Reported Errors";


  /**
   * Creates new form AccountingTableProgressDialog
   * @param baseFrame
   */
  public TableProgressDialog(PnlAccountingImport pnlImport, Frame baseFrame, long milliseconds, EVEManager eveMgr) {
	  super(baseFrame, true);
  
	  // fetch what we need to perform the imports
	  Map<AccountingImportTypes, Integer> selectedImports = pnlImport.getSelectedImports();
	  // Only the keys become the import set; a map value is read only for InventoryQuantities,
	  // where it is the location ID.
	  imports = new TreeSet<AccountingImportTypes>(selectedImports.keySet());
	  if (imports.contains(AccountingImportTypes.InventoryQuantities)) {
		  // When InventoryQuantities is not selected, selectedLocationID keeps its default of 0.
		  selectedLocationID = selectedImports.get(AccountingImportTypes.InventoryQuantities);
	  }
  
	  dialogType = DLG_TYPE_IMPORT;
	  init(milliseconds, eveMgr);
  }

  public TableProgressDialog(Frame baseFrame, long milliseconds, EVEManager eveMgr) {
    super(baseFrame, true);

    dialogType = DLG_TYPE_EXPORT;
    init(milliseconds, eveMgr);
  }

  /**
   * Shared by both constructors: stores the manager and poll interval, builds the widgets, then
   * fits the table columns and the texts to the dialog type.
   */
  private void init(long milliseconds, EVEManager eveMgr) {

    eveManager = eveMgr;
    this.milliseconds = milliseconds;
    initComponents();

    if (dialogType == DLG_TYPE_IMPORT) {
      statusTable.setColumnNames(new String[]{"Item", "Imported", "Status"});
      statusTable.setTableColWidths(new int[]{197, 70, 100});
      statusTable.setTableDataView(1);
      setTitle("Import");
      subtitleLabel.setText("Importing Accounting Items...");
      succeededSubtitleText = "Import Complete";
      failedSubtitleText = "Import Reported Errors";
    }
    else if (dialogType == DLG_TYPE_EXPORT) {
      statusTable.setColumnNames(new String[]{"Item", "Exported", "Possible", "Status"});
      statusTable.setTableColWidths(new int[]{128, 70, 70, 100});

      statusTable.setTableDataView(2);
      setTitle("Export");
      subtitleLabel.setText("Exporting Accounting Items...");
      succeededSubtitleText = "Export Complete";
      failedSubtitleText = "Export Reported Errors";
    }

    // OK stays disabled, and the detail controls hidden, until updateControls sees doneFlag; the
    // detail button appears only on failure.
    okButton.setEnabled(false);
    detailButton.setVisible(false);
    detailScrollPane.setVisible(false);

    setModal(true);

    updateControls();
  }

  @Override
  public Dimension getPreferredSize() {
    return preferredSize;
  }

  /**
   * Blocks here because the dialog is modal; the window-opened handler starts the work, and
   * succeeded is read only after OK or the close box hides the dialog.
   */
  public boolean execute() {
    setVisible(true);
    return succeeded;
  }

  /**
   * Derives each import row's status on the client: Done takes priority, otherwise Importing if
   * the possible count is positive, otherwise blank. For example, a row that is not done and has
   * numPossible 0 shows an empty status.
   */
  private void fixupImportRowData(ArrayList<ProgressInfoRowData> infoRowDataList) {

    for (ProgressInfoRowData row : infoRowDataList) {
      if (row.isDone()) {
        row.setStatus("Done");
      }
      else if (row.getNumPossible() > 0) {
        row.setStatus("Importing");
      }
      else {
        row.setStatus("");
      }
    }
  }
  /**
   * Runs on the poller thread: sendAndWait blocks for the server's current numbers, then the
   * redraw is queued to the Swing event thread. Export rows keep the status text the server sent,
   * while import rows get theirs from fixupImportRowData.
   */
  public void update() {

    if (dialogType == DLG_TYPE_IMPORT) {
      EVEvent req = eveManager.createRequest("Accounting", "getCurImportNumbers");
      EVEvent resp = eveManager.sendAndWait(req);
      infoRowDataList = (ArrayList<ProgressInfoRowData>)resp.getObject("importDataList");
      doneFlag = resp.getBoolean("doneFlag");

      fixupImportRowData(infoRowDataList);
    }
    else if (dialogType == DLG_TYPE_EXPORT) {
      EVEvent req = eveManager.createRequest("Accounting", "getCurExportNumbers");
      EVEvent resp = eveManager.sendAndWait(req);
      infoRowDataList = (ArrayList<ProgressInfoRowData>)resp.getObject("exportDataList");
      doneFlag = resp.getBoolean("doneFlag");
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updateControls();
      }
    });
  }

  /**
   * Called by a worker after a failure: on the event thread it toggles the detail pane open, since
   * showingDetail starts false, and redraws, so the error text shows without a click.
   */
  private void showFailureLater() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        detailButtonActionPerformed();
        updateControls();
      }
    });
  }
  
  /**
   * Rebuilds the table from infoRowDataList on every call; the remaining steps run only once
   * doneFlag is set.
   */
  private void updateControls() {
    statusTable.setTableData(infoRowDataList);

    if (doneFlag) {
      // Selects the first row reporting an error, if any; rowID tracks the list index because the
      // loop is a for-each.
      int rowID = 0;
      for (ProgressInfoRowData row : infoRowDataList) {
        if (row.hasError()) {
          statusTable.setSelectedRow(rowID);
          break;
        }
        rowID++;
      }

      // On failure the subtitle turns red and the stored error text fills the detail pane, whose
      // button is now shown.
      if (succeeded) {
        subtitleLabel.setText(succeededSubtitleText);
      }
      else {
        subtitleLabel.setText(failedSubtitleText);
        subtitleLabel.setForeground(Color.RED);
        detailTextPane.setText(errorMessage);
        detailButton.setVisible(true);
      }
      okButton.setEnabled(true);
      // Focus on OK lets Enter close the dialog through okButtonKeyPressed.
      okButton.requestFocus();
    }
  }

  /**
   * Worker body for imports; it runs off the event thread because doImport blocks until the server
   * replies.
   */
  private class ImportThread implements Runnable {
    private ImportDialogManager importDialogManager = null;

    public ImportThread(ImportDialogManager dlgMgr) {
    	this.importDialogManager = dlgMgr;
    }
  
    public void run() {
  	  if (importDialogManager != null) {
  		  // succeeded is written before the volatile done, so the poller reads the final result
  		  // once it sees done.
  		  succeeded = importDialogManager.doImport(selectedLocationID, imports);
  		  done = true;
  		  if (!succeeded) {
  			  errorMessage = importDialogManager.getErrorMessage();
  			  // Forcing doneFlag here lets updateControls show the failed state without a finished
  			  // progress reply, and the poller skips its last update on failure.
  			  doneFlag = true;
  			  showFailureLater();
  		  }
  	  }
    }
  }

  /**
   * Follows the same sequence as ImportThread but calls doExport.
   */
  private class ExportThread implements Runnable {
    private ExportDialogManager exportDialogManager = null;

    public ExportThread(ExportDialogManager mgr) {
      exportDialogManager = mgr;
    }

    public void run() {
      if (exportDialogManager != null) {
        succeeded = exportDialogManager.doExport();
        done = true;
        if (!succeeded) {
          errorMessage = exportDialogManager.getErrorMessage();
          doneFlag = true;
          showFailureLater();
        }
      }
    }
  }

  /**
   * The first update comes one interval after opening, and an interval of 0 polls without pausing.
   */
  private class UpdateThread implements Runnable {
    private long milliseconds = 0;

    public UpdateThread(long milliseconds) {
      this.milliseconds = milliseconds;
    }
    public void run() {
      try {
        // Polls until the worker finishes, then, after a success, polls once more so the end state
        // is picked up; a failed worker has set the end state itself.
        while (!done) {
          Thread.sleep(milliseconds);
          update();
        }
        if (succeeded) {
          update();
        }
      }
      catch (InterruptedException ie) {
        // Interruption ends polling with only a log line, leaving the table in its last drawn
        // state.
        logger.severe(ie.getMessage());
      }
    }
  }

  /**
   * Either grows or shrinks the dialog vertically to show or hide the detail panel
   */
  private void detailButtonActionPerformed() {

    // Toggles rather than sets, so each call flips between shown and hidden; the height change
    // below must stay paired with it.
    showingDetail = !showingDetail;
    detailScrollPane.setVisible(showingDetail);
    // Example: from the initial 406 by 392 the dialog grows to 406 by 562 when the detail is
    // shown, and returns to 392 when it is hidden.
    final int offset = 170;

    if (showingDetail) {
      preferredSize.setSize(preferredSize.getWidth(), preferredSize.getHeight() + offset);
      detailButton.setText("Hide Detail");
    }
    else {
      preferredSize.setSize(preferredSize.getWidth(), preferredSize.getHeight() - offset);
      detailButton.setText("Show Detail");
    }
    // pack reads getPreferredSize, which returns the adjusted preferredSize.
    pack();
  }

  /**
   * Runs when the dialog first appears, so the blocking work starts only once the modal dialog is
   * showing and execute is waiting.
   */
  private void formWindowOpened() {
    // Cleared before any thread starts, so the poller never sees a leftover true.
    done = false;
    updateControls();

	if (dialogType == DLG_TYPE_IMPORT) {
		
      Thread thread;

	  // Each opening creates a fresh manager, which registers itself as an event handler in its
	  // constructor.
	  ImportDialogManager mgr = new ImportDialogManager(eveManager);
      thread = new Thread(new ImportThread(mgr), "TableProgressDialog-formWindowOpened-1");
      thread.start();
	} else if (dialogType == DLG_TYPE_EXPORT) {
      Thread thread;

      ExportDialogManager mgr = new ExportDialogManager(eveManager);
      thread = new Thread(new ExportThread(mgr), "TableProgressDialog-formWindowOpened-2");
      thread.start();
    }
  
    // The poller starts after the worker for either dialog type.
    Thread t = new Thread(new UpdateThread(milliseconds), "TableProgressDialog-formWindowOpened-3");
    t.start();
  }

  private void okButtonKeyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      okButtonActionPerformed();
    }
  }

  private void okButtonActionPerformed() {
    
	// Caches are refreshed only after an import whose worker has returned; closing through the
	// window's close box goes straight to closeDialog and skips this.
	if (done && dialogType == DLG_TYPE_IMPORT) {
	  // Import completed, so force the cached part, product, customer and vendor lists to update
	  eveManager.getCacheFBData().forceUpdate(PartModule.LIST_PARTS);
	  eveManager.getCacheFBData().forceUpdate(ProductModule.LIST_PRODUCTS);
	  eveManager.getCacheFBData().forceUpdate(CustomerModule.LIST_CUSTOMERS);
	  eveManager.getCacheFBData().forceUpdate(VendorModule.LIST_VENDORS);
	}
	  
    closeDialog();
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  private void closeDialog() {
    // Hiding the modal dialog is what lets execute return, and dispose then releases the window.
    setVisible(false);
    dispose();
  }

  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
  private void initComponents() {
    subtitleLabel = new JLabel();
    okButton = new JButton();
    jScrollPane1 = new JScrollPane();
    statusTable = new com.jdc.components.JTable2();
    detailButton = new JButton();
    detailScrollPane = new JScrollPane();
    detailTextPane = new JTextPane();

    setModal(true);
    setName("AccontingTableProgressDialog"); // NOI18N
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        closeDialog();
      }
      @Override
      public void windowOpened(WindowEvent evt) {
        formWindowOpened();
      }
    });

    Container contentPane = getContentPane();
    contentPane.setLayout(new GridBagLayout());

    subtitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
    subtitleLabel.setText("Exporting Accounting Items...");
    subtitleLabel.setName("AccountingTableProgressSubTitleLbl"); // NOI18N
    // Subtitle in row 0 spanning both columns; the table sits in row 1, the detail and OK buttons
    // share row 2, and the detail pane fills row 3.
    contentPane.add(subtitleLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, 11, 2, new Insets(20, 10, 0, 10), 0, 0));

    okButton.setText("OK");
    okButton.setName("AccountingTableProgressOkBtn"); // NOI18N
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed();
      }
    });
    okButton.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent evt) {
        okButtonKeyPressed(evt);
      }
    });
    contentPane.add(okButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 12, 0, new Insets(10, 0, 10, 10), 0, 0));

    jScrollPane1.setName("AccountingTableProgressItemScr"); // NOI18N
    statusTable.setName("AccountingTableProgressStatusTbl"); // NOI18N
    jScrollPane1.setViewportView(statusTable);

    contentPane.add(jScrollPane1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, 10, 1, new Insets(10, 10, 0, 10), 0, 0));

    detailButton.setText("Show Detail");
    detailButton.setName("AccountingTableProgressDetailsBtn"); // NOI18N
    detailButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        detailButtonActionPerformed();
      }
    });
    contentPane.add(detailButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 12, 0, new Insets(10, 0, 10, 10), 0, 0));

    detailScrollPane.setMinimumSize(new Dimension(22, 100));
    detailScrollPane.setName("AccountingTableProgressDetailsScr"); // NOI18N
    detailScrollPane.setPreferredSize(new Dimension(3, 200));

    detailTextPane.setName("AccountingTableProgressDetailTxtPane"); // NOI18N
    detailTextPane.setOpaque(false);
    detailTextPane.setEditable(false);
    detailScrollPane.setViewportView(detailTextPane);

    contentPane.add(detailScrollPane, new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0, 10, 1, new Insets(0, 10, 10, 10), 0, 0));

    // Sizes the dialog from getPreferredSize, 406 by 392 at this point, before centring it on the
    // owner.
    pack();
    setLocationRelativeTo(getOwner());
  }// </editor-fold>

  private JLabel subtitleLabel;
  private JButton okButton;
  private JScrollPane jScrollPane1;
  private com.jdc.components.JTable2 statusTable;
  private JButton detailButton;
  private JScrollPane detailScrollPane;
  private JTextPane detailTextPane;
}
