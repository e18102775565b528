/*
 * A wizard step that chooses between the accounting file already open and a file the user names,
 * then switches the system to the QUICK_BOOKS accounting type and connects. Two radio buttons in
 * one ButtonGroup drive inner actions that enable or clear the path field and the browse button.
 * fileChosen keeps the last named file across switches between the two options. validateStep does
 * the real work: it checks and stores the path, sets the accounting-type property, fills the
 * SelectASManager, clears accounts when the earlier type differs, and shows a modal
 * ASConnectDialog whose result decides whether the wizard may continue.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.GenericFileFilter;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Util;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SelectAccountingFile extends FBWizardStep
{
	/**
	 * The last file the user named. It stays set when the user switches to the opened-file option,
	 * so it comes back if they return to the specific-file option.
	 */
	private File fileChosen;
	private SelectASManager selectASManager;
	private ResourceBundle bundle;
	private boolean australia;
	private EVEManager eveManager;

	public SelectAccountingFile( EVEManager eveManager, SelectASManager selectASManager )
	{
		super( "", "" );
		// Creates the radio buttons that are grouped below; the group makes selecting one deselect
		// the other.
		initComponents();

		this.buttonChoice = new ButtonGroup();
		this.buttonChoice.add( this.useFileOpened );
		this.buttonChoice.add( this.useSpecificFile );
		this.selectASManager = selectASManager;
		this.eveManager = eveManager;
		this.bundle = ResourceBundle.getBundle( "accounting" );
		this.australia = AccountingModule.isAu();
		if ( this.australia )
		{
			setTitle( this.bundle.getString( "SelectAccounting.titleAU" ) );
			setDescription( this.bundle.getString( "SelectAccounting.descriptionAU" ) );
			// Replaces the label set in initComponents, so the bundle text chosen here is the one
			// shown.
			this.useFileOpened.setText( this.bundle.getString( "SelectAccounting.useFileOpenedAU" ) );
		}
		else
		{
			setTitle( this.bundle.getString( "SelectAccounting.title" ) );
			setDescription( this.bundle.getString( "SelectAccounting.description" ) );
			this.useFileOpened.setText( this.bundle.getString( "SelectAccounting.useFileOpened" ) );
		}
	}

	public void validateStep() throws FbiException
	{
		// When the opened-file option is selected, the path field is ignored and fileChosen is
		// left as it was.
		if ( this.useSpecificFile.isSelected() )
		{
			if ( Util.isEmpty( this.fileText.getText() ) )
			{
				String errorMessage;
				if ( this.australia )
				{
					errorMessage = this.bundle.getString( "SelectAccounting.EnterQuickBooksAU" );
				}
				else
				{
					errorMessage = this.bundle.getString( "SelectAccounting.EnterQuickBooks" );
				}
				throw new FbiException( FbiMessage.GENERAL, errorMessage );
			}
			// Goes through setFileChosen, so the field is rewritten with the absolute path; for
			// example, a relative entry such as data\a.f becomes its full path under the working
			// directory.
			setFileChosen( new File( this.fileText.getText() ) );
		}

		// This is read before the system property is set to QuickBooks below, so it reports the
		// system used until now; any other prior type counts as a change of accounting system.
		boolean sameAccountingSystem = AccountingModule.checkAccountingType( AccountingTypeConst.QUICK_BOOKS ) || AccountingModule.checkAccountingType( AccountingTypeConst.NONE );

		// The new type goes both to the Property service and into the local JVM system properties,
		// so both sides read the same accounting type from here on.
		EVEvent propertyRequest = this.eveManager.createRequest( "Property", "setProperty" );
		propertyRequest.add( "key", SystemPropertyConst.ACCOUNTING_TYPE.getName() );
		propertyRequest.add( "value", AccountingTypeConst.QUICK_BOOKS.toString() );
		this.eveManager.send( propertyRequest );
		System.setProperty( SystemPropertyConst.ACCOUNTING_TYPE.getName(), AccountingTypeConst.QUICK_BOOKS.toString() );

		// The flag is the inverse of the radio choice. A filename is stored only when the
		// specific-file option is selected, which is the case in which fileChosen was just set
		// above.
		this.selectASManager.setUseCurrentQBFile( !getUseSpecifiedFile() );
		if ( !this.selectASManager.isUseCurrentQBFile() )
		{
			this.selectASManager.setAccountingFilename( getFile().getAbsolutePath() );
		}

		this.selectASManager.setAccountingType( AccountingTypeConst.QUICK_BOOKS.toString() );

		// Clearing uses sendAndWait, so the existing accounts are gone before the connection
		// dialog opens. Moving from NONE, or staying on QUICK_BOOKS, keeps them.
		if ( !sameAccountingSystem )
		{
			EVEvent clearRequest = this.eveManager.createRequest( "Accounting", "clearAccounts" );
			this.eveManager.sendAndWait( clearRequest );
		}

		// Because the dialog is modal, setVisible(true) blocks until it closes, and getSuccessful
		// is read only after that.
		ASConnectDialog connectDialog = new ASConnectDialog( (Frame) null, this.selectASManager );
		String connectionDialogTitle;
		if ( this.australia )
		{
			connectionDialogTitle = this.bundle.getString( "SelectAccounting.InitializingAU" );
		}
		else
		{
			connectionDialogTitle = this.bundle.getString( "SelectAccounting.Initializing" );
		}
		connectDialog.setTitle( connectionDialogTitle );
		connectDialog.setLocationRelativeTo( SelectAccountingFile.this );
		connectDialog.setModal( true );
		connectDialog.setVisible( true );

		// The properties and manager settings made above are not undone when this throws.
		if ( !connectDialog.getSuccessful() )
		{
			String errorMessage;
			if ( this.australia )
			{
				errorMessage = this.bundle.getString( "SelectAccounting.ConnectionErrorAU" );
			}
			else
			{
				errorMessage = this.bundle.getString( "SelectAccounting.ConnectionError" );
			}
			throw new FbiException( FbiMessage.GENERAL, errorMessage );
		}
	}

	protected void initContent()
	{
		addComponent( this.selectFile );
	}

	public void setFileChosen( File file )
	{
		this.fileChosen = file;
		// Refreshes the field from the new file and enables it and the browse button, then selects
		// the radio so the UI matches a choice made from code.
		this.useSpecficFileAction.doFileSelection();
		this.useSpecificFile.setSelected( true );
	}

	public File getFile()
	{
		return this.fileChosen;
	}

	public boolean getUseSpecifiedFile()
	{
		return this.useSpecificFile.isSelected();
	}

	private class UseFileOpenedAction extends AbstractAction
	{
		private UseFileOpenedAction()
		{
			putValue( "Name", "Use file currently opened in QuickBooks." );
		}

		public void actionPerformed( ActionEvent evt )
		{
			// Clears the typed path but keeps fileChosen.
			SelectAccountingFile.this.browseBtn.setEnabled( false );
			SelectAccountingFile.this.fileText.setText( "" );
			SelectAccountingFile.this.fileText.setEnabled( false );
		}
	}

	private class UseSpecificFile extends AbstractAction
	{
		private UseSpecificFile()
		{
			putValue( "Name", "Use specified File name:" );
		}

		public void actionPerformed( ActionEvent evt )
		{
			doFileSelection();
		}

		/**
		 * Used by both the radio action and setFileChosen. It shows the absolute path of
		 * fileChosen, or empty text when no file has been set yet.
		 */
		public void doFileSelection()
		{
			SelectAccountingFile.this.browseBtn.setEnabled( true );
			SelectAccountingFile.this.fileText.setEnabled( true );
			if ( SelectAccountingFile.this.fileChosen != null )
			{
				SelectAccountingFile.this.fileText.setText( SelectAccountingFile.this.fileChosen.getAbsolutePath() );
			}
			else
			{
				SelectAccountingFile.this.fileText.setText( "" );
			}
		}
	}

	private class BrowseButtonAction extends AbstractAction
	{
		private BrowseButtonAction()
		{
			putValue( "Name", "Browse" );
			putValue( "ShortDescription", "Browse for the file." );
			// Starts disabled to match the disabled path field, because the opened-file option is
			// selected at start.
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent evt )
		{
			JFileChooser qbFile = new JFileChooser();
			GenericFileFilter filter = new GenericFileFilter( "QBW", "QuickBooks Files" );
			qbFile.addChoosableFileFilter( filter );
			// Opens the chooser at the path already in the field when there is one; otherwise it
			// starts at a fixed default location.
			if ( SelectAccountingFile.this.fileText.getText().length() > 0 )
			{
				qbFile.setSelectedFile( new File( SelectAccountingFile.this.fileText.getText() ) );
			}
			else
			{
				qbFile.setSelectedFile( new File( "c:\\program files\\intuit\\*.*" ) );
			}
			int choice = qbFile.showOpenDialog( SelectAccountingFile.this.selectFile );
			// A cancelled dialog leaves the field unchanged.
			if ( choice == JFileChooser.APPROVE_OPTION )
			{
				SelectAccountingFile.this.fileText.setText( qbFile.getSelectedFile().getAbsolutePath() );
			}
		}
	}

	public void setupWizardButtons()
	{
		super.setupWizardButtons();
		// Hides the Finish button once the base wizard has set up its buttons.
		fireButtonEvent( ButtonEvent.HIDE_BUTTON, "FINISH" );
	}

	private void initComponents()
	{
		ResourceBundle bundle = ResourceBundle.getBundle( "accounting" );
		
		this.selectFile = new JPanel();
		this.useFileOpened = new JRadioButton();
		this.useSpecificFile = new JRadioButton();
		this.fileText = new JTextField();
		this.browseBtn = new JButton();
		this.useFileAction = new UseFileOpenedAction();
		this.useSpecficFileAction = new UseSpecificFile();
		this.browseAction = new BrowseButtonAction();

		this.selectFile.setName("selectFile");
		this.selectFile.setLayout(new GridBagLayout());
		((GridBagLayout) this.selectFile.getLayout()).columnWidths = new int[] { 0, 0, 5, 0 };
		((GridBagLayout) this.selectFile.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
		((GridBagLayout) this.selectFile.getLayout()).columnWeights = new double[] { 0.0D, 1.0D, 0.0D, 1.0E-004D };
		((GridBagLayout) this.selectFile.getLayout()).rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 1.0E-004D };

		this.useFileOpened.setSelected(true);
		this.useFileOpened.setAction(this.useFileAction);
		// Replaces the name set by the action; the constructor later overwrites this label again.
		this.useFileOpened.setText(bundle.getString("SelectAccounting.useFileOpened"));
		this.useFileOpened.setName("useFileOpened");
		// Both radios span columns 0 to 2 (gridwidth 3), and fill 2 (HORIZONTAL) stretches them
		// across that width.
		this.selectFile.add(this.useFileOpened, new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));

		this.useSpecificFile.setAction(this.useSpecficFileAction);
		this.useSpecificFile.setText(bundle.getString("SelectAccounting.useSpecificFile"));
		this.useSpecificFile.setName("useSpecificFile");
		this.selectFile.add(this.useSpecificFile, new GridBagConstraints(0, 1, 3, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));

		this.fileText.setEnabled(false);
		this.fileText.setName("fileText");
		this.selectFile.add(this.fileText, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));

		this.browseBtn.setAction(this.browseAction);
		this.browseBtn.setName("browseBtn");
		// Column 2 is at least 5 pixels wide and holds the browse button, next to the field in the
		// same row.
		this.selectFile.add(this.browseBtn, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
	}

	private ButtonGroup buttonChoice;
	private JPanel selectFile;
	private JRadioButton useFileOpened;
	private JRadioButton useSpecificFile;
	private JTextField fileText;
	private JButton browseBtn;
	private UseFileOpenedAction useFileAction;
	private UseSpecificFile useSpecficFileAction;
	private BrowseButtonAction browseAction;
}
