/*
 * Shows a modal progress dialog for an accounting export or import that runs through the
 * EVEManager event system. One constructor prepares an export over a date range and the other an
 * import driven by a map of import types, and each creates only its own table model.
 * doImportExport then starts two threads before showing the dialog: RunnableIE sends the single
 * export or import request and receives its reply, while RunnableStatusUpdate polls the server
 * each second for progress rows and refills the table. The volatile doneFlag is the shared stop
 * signal, set by the reply handler, by the server's progress reply and by dispose. Errors from the
 * reply go into a detail pane that starts hidden and is opened when an error arrives.
 */
package com.peldatec.common.swing.accounting.dialogs;

import com.peldatec.client.common.BaseEVEventHandler;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.data.QBConnectionExportRowData;
import com.peldatec.client.modules.accounting.data.QBConnectionImportRowData;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.accounting.ProgressInfoRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingConst;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.PostStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This dialog class can either import items from quick books or export items to quick books.
 * Assumptions: 
 * 
 * This dialog must appear running. This means that it will start the import or export itself and kick off a thread to 
 * update the status of the table.
 */
@SuppressWarnings("unchecked")
public class DlgQBConnection extends JDialog implements MesgConst
{
	/**
	 * Selects which table model, which request and which progress call the dialog uses; the type
	 * is fixed by the constructor that was called.
	 */
	public static final int DLG_TYPE_IMPORT = 1;
	public static final int DLG_TYPE_EXPORT = 2;

	protected static final String IMPORT_TITLE = "Import";
	protected static final String EXPORT_TITLE = "Export";

	protected static String TXT_SHOW_DETAIL = "Show detail";
	protected static String TXT_HIDE_DETAIL = "Hide detail";

	private static final Logger LOGGER = FBLogger.getLogger( DlgQBConnection.class );

	/**
	 * Only one of these two models is created, depending on the constructor; the other stays null,
	 * which is why dispose checks both.
	 */
	private FBTableModel<QBConnectionImportRowData> mdlImportItems;
	private FBTableModel<QBConnectionExportRowData> mdlExportItems;
	/**
	 * toDate may be null, in which case the export request carries no dateTo entry.
	 */
	private Date toDate, fromDate;
	/**
	 * Stop signal for the polling loop, shared by three threads of control, hence volatile.
	 */
	private volatile boolean doneFlag = false;
	private RunnableIE runnableIE;
	private EVEManager eveManager;
	/**
	 * For InventoryQuantities the mapped integer is read as the inventory location id; the whole
	 * map is sent with the import request.
	 */
	private Map<AccountingImportTypes, Integer> imports;
	/**
	 * Stays 0 unless the imports map holds an InventoryQuantities entry.
	 */
	private int selectedLocationID;

	private int dialogType = DLG_TYPE_IMPORT;
	/**
	 * When true, the import table lists only the Currencies row.
	 */
	private boolean showOnlyCurrency;

	/**
	 * Constructor for exports.
	 *
	 * @param fromDate from date
	 * @param toDate   to date
	 */
	public DlgQBConnection( Date fromDate, Date toDate )
	{
		super( UtilGui.getParentFrame() );
		// Must run before the model is created, because it builds tblStatus, which the model is
		// bound to.
		initComponents();

		mdlExportItems = new FBTableModel( "DlgQBConnectionExport", tblStatus, QBConnectionExportRowData.getSettings() );
		mdlExportItems.loadGUISettings();
		this.toDate = toDate;
		this.fromDate = fromDate;
		dialogType = DLG_TYPE_EXPORT;
		setTitle( EXPORT_TITLE );
		lblSubtitle.setText( "Exporting..." );

		// The dialog is enlarged for every accounting type except XERO.
		if ( !AccountingModule.checkAccountingType( AccountingTypeConst.XERO ) ) {
			setPreferredSize( new Dimension( 435, 410 ) );
			scrStatus.setPreferredSize( new Dimension( 400, 265 ) );
		}
	}

	/**
	 * Constructor for imports.
	 *
	 * @param imports        the imports to do
	 * @param showOnlyCurrency only show the import for currencies
	 */
	public DlgQBConnection( Map<AccountingImportTypes, Integer> imports, boolean showOnlyCurrency )
	{
		super( UtilGui.getParentFrame() );
		initComponents();
		this.imports = imports;
		dialogType = DLG_TYPE_IMPORT;
		this.showOnlyCurrency = showOnlyCurrency;

		mdlImportItems = new FBTableModel( "DlgQBConnectionImport", tblStatus, QBConnectionImportRowData.getSettings() );
		mdlImportItems.loadGUISettings();

		// Example: a map holding InventoryQuantities=3 sets selectedLocationID to 3, which is then
		// sent with the import request.
		if ( imports.containsKey( AccountingImportTypes.InventoryQuantities ) ) {
			selectedLocationID = imports.get( AccountingImportTypes.InventoryQuantities );
		}

		// A currency-only import shows a single row, so the status table is shortened to 100
		// pixels high.
		if ( showOnlyCurrency ) {
			scrStatus.setPreferredSize( new Dimension( 400, 100 ) );
		}

		setTitle( IMPORT_TITLE );
		lblSubtitle.setText( "Importing..." );
	}

	/**
	 * Must be called once after a constructor. The handler is registered inside the RunnableIE
	 * constructor, before its thread sends the request, so the reply has a registered receiver.
	 */
	public void doImportExport( EVEManager eveManager )
	{
		// Ensure that the details are hidden when this dialog starts up.
		scrDetail.setVisible( false );
		btnDetail.setVisible( false );

		this.eveManager = eveManager;
		runnableIE = new RunnableIE( eveManager, dialogType );
		Thread threadExport = new Thread( runnableIE );
		threadExport.start();

		Thread threadStatusUpdate = new Thread( new RunnableStatusUpdate( eveManager, dialogType ) );
		threadStatusUpdate.start();

		// Blocks here until the dialog is hidden, because initComponents made it modal; both
		// worker threads are already running.
		setVisible( true );
	}

	private void btnOkActionPerformed()
	{
		setVisible( false );
		dispose();
	}

	/**
	 * Also reached when the window is closed, through DISPOSE_ON_CLOSE. It relies on eveManager
	 * and runnableIE set by doImportExport; setting doneFlag makes the poller exit at its next
	 * check.
	 */
	public void dispose()
	{
		eveManager.unRegisterEventHandler( runnableIE );
		doneFlag = true;

		if ( mdlExportItems != null )
			mdlExportItems.saveGUISettings();

		if ( mdlImportItems != null )
			mdlImportItems.saveGUISettings();

		super.dispose();
	}

	/**
	 * Expands or contracts the dialog box to show/hide the error messages.
	 */
	protected void btnDetailActionPerformed()
	{
		// Toggles on the pane's current visibility, so repeated clicks alternate between shown and
		// hidden.
		showDetails( !scrDetail.isVisible() );
	}

	private void showDetails( boolean showDetails )
	{
		if ( showDetails ) {
			scrDetail.setVisible( true );
			this.btnDetail.setText( TXT_HIDE_DETAIL );
		} else {
			scrDetail.setVisible( false );
			this.btnDetail.setText( TXT_SHOW_DETAIL );
		}
	}

	/**
	 * Handler class for the event.
	 *
	 */
	private class RunnableIE extends BaseEVEventHandler implements Runnable, AccountingConst
	{
		private EVEManager eveManager;
		private int dlgType;

		/**
		 * Acts both as the thread that sends the one request and as the registered handler that
		 * receives its reply; registering in the constructor makes it ready before run is called.
		 */
		protected RunnableIE( EVEManager eveManager, int dlgType )
		{
			this.eveManager = eveManager;
			this.dlgType = dlgType;

			if ( dlgType == DLG_TYPE_EXPORT ) {
				setHandlerName( "QBExportHandler" );
			} else {
				setHandlerName( "QBImportHandler" );
			}
			eveManager.registerEventHandler( this );
		}

		public void run()
		{
			if ( dlgType == DLG_TYPE_EXPORT ) {
				// The request names this object as its handler, so the reply is delivered to
				// handleEvent rather than returned here.
				EVEvent event = eveManager.createRequest( "Accounting", "exportAll", this, "exportAll" );
				event.add( "dateFrom", fromDate );
				if ( toDate != null ) {
					event.add( "dateTo", toDate );
				}
				// The export covers only items whose post status is ENTERED.
				event.add( "postStatusID", PostStatusConst.ENTERED.getId() );
				eveManager.send( event );
			} else {
				EVEvent event = eveManager.createRequest( "Accounting", "importAccountingItems", this, "importAccountingItems" );
				// The location id goes as its own property even when it is 0 because no
				// InventoryQuantities entry was given.
				event.addMap( KeyConst.IMPORT_TYPE, imports );
				event.add( SystemPropertyConst.ACCOUNTING_INVENTORY_LOCATIONID.getName(), selectedLocationID );

				eveManager.send( event );
			}
		}

		/**
		 * A MSG_RESPONSE reply counts as success; any other message type is treated as an error.
		 * It always returns true.
		 */
		public boolean handleEvent( EVEvent event )
		{
			if ( event.getMessageType() == MesgConst.MSG_RESPONSE ) {
				if ( dlgType == DLG_TYPE_EXPORT ) {
					lblSubtitle.setText( "Export complete" );
				} else {
					lblSubtitle.setText( "Import complete" );
				}
				// Stops the poller even if the server's own doneFlag has not yet turned true.
				doneFlag = true;
			} else {
				String errorMessage = ErrorHandler.getJustTheErrorMessage( event );

				// An operation already in progress is not flagged as an error in the subtitle.
				if ( !errorMessage.contains( "in progress;" ) && !errorMessage.contains( "There is already an Export in progress either by yourself or someone else.  Please wait until it is finished." ) ) {
					if ( dlgType == DLG_TYPE_EXPORT ) {
						lblSubtitle.setText( "Export reported errors" );
					} else {
						lblSubtitle.setText( "Import reported errors" );
					}
					lblSubtitle.setForeground( Color.red );
				}

				txtDetail.setText( errorMessage );
				// The detail button stays hidden until the first error, and the pane is opened at
				// once.
				btnDetail.setVisible( true );
				showDetails( true );

				LOGGER.log( Level.WARN, errorMessage );
			}

			return true;
		}
	}

	/**
	 * Runnable class to get the status of the export and update the screen. 
	 *
	 */
	private class RunnableStatusUpdate implements Runnable
	{
		private EVEManager eveManager;
		private int dlgType;

		/**
		 * Polls the server for progress rows until doneFlag is set, then moves focus to the OK
		 * button.
		 */
		protected RunnableStatusUpdate( EVEManager eveManager, int dlgType )
		{
			this.eveManager = eveManager;

			this.dlgType = dlgType;
		}

		public void run()
		{
			try {
				ArrayList<QBConnectionExportRowData> listExport = new ArrayList<QBConnectionExportRowData>();
				ArrayList<QBConnectionImportRowData> listImport = new ArrayList<QBConnectionImportRowData>();

				// doneFlag is written by the event handler, by dispose and by this loop, and it is
				// volatile, so this thread sees those writes on its next check.
				while ( !doneFlag ) {

					// Sleeps before each poll, so the first table refresh comes about one second
					// after start.
					TimeUnit.SECONDS.sleep( 1 );
					List<ProgressInfoRowData> infoRowDataList;
					EVEvent response;

					if ( dlgType == DLG_TYPE_EXPORT ) {
						EVEvent event = eveManager.createRequest( "Accounting", "getCurExportNumbers" );
						// Blocks this thread until the server answers; the response is kept for
						// its doneFlag check below.
						response = eveManager.sendAndWait( event );
						infoRowDataList = response.getList( "exportDataList", ProgressInfoRowData.class );
						// A fresh list each pass, so the table shows only the latest snapshot,
						// never rows added up over passes.
						listExport = new ArrayList<QBConnectionExportRowData>();
					} else {
						EVEvent event = eveManager.createRequest( "Accounting", "getCurImportNumbers" );
						response = eveManager.sendAndWait( event );
						infoRowDataList = response.getList( "importDataList", ProgressInfoRowData.class );
						listImport = new ArrayList<QBConnectionImportRowData>();

					}

					// With no list in the response the table keeps its previous rows, but the
					// server's doneFlag is still read below.
					if ( infoRowDataList != null ) {
						if ( dlgType == DLG_TYPE_EXPORT ) {
							for ( ProgressInfoRowData data : infoRowDataList ) {
								// The three leading spaces indent the status text inside its table
								// cell.
								QBConnectionExportRowData qbConnectionExportRowData = new QBConnectionExportRowData( data.getLabel(), data.getNumPossible(), data.getNumSuccessful(), "   " + data.getStatus() );
								listExport.add( qbConnectionExportRowData );
							}

							mdlExportItems.setTableData( listExport );
						} else {
							// Server-sent status texts are replaced before the rows are built.
							fixupImportRowData( infoRowDataList );

							for ( ProgressInfoRowData data : infoRowDataList ) {
								// The filter compares each row label with the Currencies enum
								// name, so other labels are skipped.
								if ( showOnlyCurrency && !data.getLabel().equals( AccountingImportTypes.Currencies.name() ) ) {
									continue;
								}

								QBConnectionImportRowData qbConnectionImportRowData = new QBConnectionImportRowData( data.getLabel(), data.getNumSuccessful(), "   " + data.getStatus() );
								listImport.add( qbConnectionImportRowData );
							}
							mdlImportItems.setTableData( listImport );
						}
					}

					// The server flag is read only while doneFlag is still false, so a true set
					// meanwhile by the handler or dispose is not turned back to false.
					if ( !doneFlag ) //if doneflag is still false after checking items status
						doneFlag = response.getBoolean( "doneFlag" );
				}
			} catch ( InterruptedException e ) {
				LOGGER.log( Level.ERROR, e.getMessage(), e );
			}

			btnOk.requestFocusInWindow();
		}

		/**
		 * Fixup import row data for display.
		 */
		private void fixupImportRowData( List<ProgressInfoRowData> infoRowDataList )
		{
			// Example: a row marked done becomes "Done"; an unfinished row with 5 possible items
			// becomes "Importing"; an unfinished row with 0 becomes an empty status.
			for ( ProgressInfoRowData row : infoRowDataList ) {
				if ( row.isDone() ) {
					row.setStatus( "Done" );

				} else if ( row.getNumPossible() > 0 ) {
					row.setStatus( "Importing" );

				} else {
					row.setStatus( "" );
				}
			}
		}

	}

	/**
	 * Builds a single-column grid whose rows are, from the top, subtitle, status table, buttons
	 * and detail pane.
	 */
	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  
		pnlMain = new JPanel();
		lblSubtitle = new JLabel();
		scrStatus = new JScrollPane();
		tblStatus = new FBTable();
		pnlButtons = new JPanel();
		btnDetail = new JButton();
		btnOk = new JButton();
		scrDetail = new JScrollPane();
		txtDetail = new JTextPane();

		//======== this ========
		setModal( true );
		setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		setName( "this" );
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );

		//======== pnlMain ========
		{
			pnlMain.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
			pnlMain.setPreferredSize( new Dimension( 412, 560 ) );
			pnlMain.setName( "pnlMain" );
			pnlMain.setLayout( new GridBagLayout() );
			( (GridBagLayout)pnlMain.getLayout() ).columnWidths = new int[]{ 0, 0 };
			( (GridBagLayout)pnlMain.getLayout() ).rowHeights = new int[]{ 0, 0, 0, 0, 0 };
			( (GridBagLayout)pnlMain.getLayout() ).columnWeights = new double[]{ 1.0, 1.0E-4 };
			( (GridBagLayout)pnlMain.getLayout() ).rowWeights = new double[]{ 0.0, 1.0, 0.0, 1.0, 1.0E-4 };

			//---- lblSubtitle ----
			lblSubtitle.setText( "Exporting Accounting Items..." );
			lblSubtitle.setName( "lblSubtitle" );
			pnlMain.add( lblSubtitle, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 0, 0 ) );

			//======== scrStatus ========
			{
				scrStatus.setName( "scrStatus" );

				//---- tblStatus ----
				tblStatus.setPreferredScrollableViewportSize( new Dimension( 400, 245 ) );
				tblStatus.setName( "tblStatus" );
				scrStatus.setViewportView( tblStatus );
			}
			pnlMain.add( scrStatus, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 0, 0 ) );

			//======== pnlButtons ========
			{
				pnlButtons.setName( "pnlButtons" );
				pnlButtons.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );

				//---- btnDetail ----
				btnDetail.setText( "Show Detail" );
				btnDetail.setName( "AccountingTableProgressDetailsBtn" );
				btnDetail.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						btnDetailActionPerformed();
					}
				} );
				pnlButtons.add( btnDetail );

				//---- btnOk ----
				btnOk.setText( "OK" );
				btnOk.setDisabledSelectedIcon( null );
				btnOk.setName( "btnOk" );
				btnOk.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						btnOkActionPerformed();
					}
				} );
				pnlButtons.add( btnOk );
			}
			pnlMain.add( pnlButtons, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 5, 0 ), 0, 0 ) );

			//======== scrDetail ========
			{
				// The minimum height keeps the pane at least 100 pixels tall when shown.
				scrDetail.setMinimumSize( new Dimension( 22, 100 ) );
				scrDetail.setPreferredSize( new Dimension( 3, 200 ) );
				scrDetail.setName( "scrDetail" );

				//---- txtDetail ----
				txtDetail.setName( "AccountingTableProgressDetailTxtPane" );
				txtDetail.setOpaque( false );
				txtDetail.setEditable( false );
				scrDetail.setViewportView( txtDetail );
			}
			pnlMain.add( scrDetail, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		}
		contentPane.add( pnlMain, BorderLayout.CENTER );
		// Packs to the preferred sizes first, so centering on the owner uses the final size.
		pack();
		setLocationRelativeTo( getOwner() );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel pnlMain;
	private JLabel lblSubtitle;
	private JScrollPane scrStatus;
	private FBTable tblStatus;
	private JPanel pnlButtons;
	private JButton btnDetail;
	private JButton btnOk;
	private JScrollPane scrDetail;
	private JTextPane txtDetail;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
