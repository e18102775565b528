/*
 * Wizard page that loads the company record and its address from the server, shows the address in
 * an editable block, checks it, and saves it back. The page panel is built in the constructor, so
 * it exists before initContent runs. initContent sends a Company getSetupData request and, only on
 * a MSG_RESPONSE reply, fills the shared companyRecord and address fields and adds the panel.
 * validateStep reads the block with getAddress(true) and sets the used flag once every check
 * passes. sendData reads the block again, copies the address name onto the company record and
 * sends both in one setSetupData request.
 */
package com.peldatec.client.modules.setup.wizards.fbsetup;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.panels.PnlAddressBlock;
import com.peldatec.common.tables.company.CompanyRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.accounts.LogicAddress;
import com.peldatec.jdbm.RecordCore;
import com.peldatec.util.KeyConst;
import com.dortevia.factory.FactoryAccounts;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CompanyStep extends FBWizardStep {

	private EVEManager	eveManager;
	private Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * Starts as an empty record; initContent replaces it with the server's copy, and sendData
	 * sends whichever record is held at that moment.
	 */
	private CompanyRecord companyRecord = new CompanyRecord();
	private Address	address = FactoryAccounts.createAddress();

	/**
	 * Handed to the address block in initContent; nothing else in this class reads it.
	 */
	private ComponentController		cc = new ComponentController();
	/**
	 * False until validateStep passes every check; read through wasUsed.
	 */
	private boolean					used;

    private JPanel companyStep;
    private PnlAddressBlock pnlAddressBlock;
    
	public CompanyStep( EVEManager em ) {
		super( "Company",
			   "Please enter or verify your company's name and address. This information will be used"+
			   " throughout Fishbowl." );
		eveManager = em;
		initComponents();
		// Registers the country and state list sources with the data cache, keyed by the address
		// logic constants and naming the address module's getCountryList and getStateList calls.
		eveManager.getCacheFBData().registerList( LogicAddress.SOURCE_COUNTRY_LIST, "Address Module", "getCountryList");
		eveManager.getCacheFBData().registerList( LogicAddress.SOURCE_STATE_LIST, "Address Module", "getStateList");
		used = false;
	}

	public void sendData() {
		boolean saved = false;
		try {
			// Any exception from here up to the reply check leaves saved false, so the error
			// dialog below still appears.
			address = pnlAddressBlock.getAddress(false);
			
			// Adjust the name
			companyRecord.setName(address.getName());
			
			// Create the event
			EVEvent request = eveManager.createRequest( "Company", "setSetupData" );
			request.addObject( KeyConst.COMPANY, companyRecord.getCore() );
			request.addObject( KeyConst.ADDRESS, address );
			EVEvent response = eveManager.sendAndWait( request );
			// Any reply other than message type 102, or no reply at all, is logged. A failed save,
			// thrown or not, is shown to the user below, as the other steps show one; the wizard
			// then carries on.
			saved = response != null && response.getMessageType() == MesgConst.MSG_RESPONSE;
			if( !saved ) {
				logger.severe( "Could not save company information." );
			}
		}
		catch( Exception e ) { logger.log( Level.SEVERE, "Exception trying to sendData.", e ); }
		if( !saved ) {
			JOptionPane.showMessageDialog( this, "Was unable to save the company information.\nPlease check the company module to correct this.", "Company Save Error", JOptionPane.ERROR_MESSAGE );
		}
	}
	
	private void initComponents() {
		this.companyStep = new JPanel();
		this.pnlAddressBlock = new PnlAddressBlock();

		companyStep.setName("companyStep");
		// One column and one row, each with weight 1.0, so the single cell takes all spare space
		// and the block, filling BOTH, grows with the page; the layout weights, not the 0.0 in the
		// constraints, give the cell its share.
		companyStep.setLayout(new GridBagLayout());
		((GridBagLayout)companyStep.getLayout()).columnWeights = new double[] {1.0};
		((GridBagLayout)companyStep.getLayout()).rowWeights = new double[] {1.0};

		//---- pnlAddressBlock ----
		pnlAddressBlock.setName("pnlAddressBlock");
		companyStep.add(pnlAddressBlock, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
	}

	// Validate the page.
	public void validateStep() throws FbiException {

		Address		address;
		String		text;

		try {
			// An ExceptionMainFree from the block is rethrown as an FbiException with code 4 and
			// the block's own error text, so the wizard sees a single exception type.
			address = pnlAddressBlock.getAddress(true);
		}
		catch( ExceptionMainFree e ) {
			throw new FbiException( 4, e.getErrorString(), e );
		}

		// Validate the company name
		text = address.getName();
		// Checks run in this order and the first empty field throws, so with both street and city
		// empty only the street message is shown.
		if( text.length() == 0 )
			throw new FbiException( 4, "Please enter your company's name." );

		// Validate the address name
		text = address.getAttn();
		if( text.length() == 0 )
			throw new FbiException( 4, "Please enter a name for this address." );
			
		// Validate the street
		text = address.getStreet();
		if( text.length() == 0 )
			throw new FbiException( 4, "Please enter your company's address." );

		// Validate the city
		text = address.getCity();
		if( text.length() == 0 )
			throw new FbiException( 4, "Please enter your company's city." );

		// Validate the zip
		text = address.getZip();
		if( text.length() == 0 )
			throw new FbiException( 4, "Please enter your company's zip code." );

		// Validate the state
		if( address.getState() == null )
			throw new FbiException( 4, "Please select a state." );

		// Validate the country
		if( address.getCountry() == null )
			throw new FbiException( 4, "Please select a country." );

		// Record that this page has been completed
		used = true;
	}

	// Create the page.
	protected void initContent() {
		EVEvent			request, response;

		// Get the company data
		request = eveManager.createRequest( "Company", "getSetupData" );
		response = eveManager.sendAndWait( request );
		// Only a MSG_RESPONSE reply fills the fields and adds the panel; a null or other reply
		// leaves the page without its panel and the default record in place.
		if( response != null && response.getMessageType() == MesgConst.MSG_RESPONSE ) {
			companyRecord = new CompanyRecord( (RecordCore)response.getObject(KeyConst.COMPANY) );
			address = (Address)response.getObject( KeyConst.ADDRESS );
			// The block is filled before the panel is added, so the page appears already holding
			// the loaded address.
			pnlAddressBlock.init(address, eveManager, cc, PnlAddressBlock.BlockType.CompanyStep, true);
			pnlAddressBlock.requestNameFocus();
			addComponent( companyStep );
		}
		else { logger.warning( "Could not get company info." ); }
	}

	public boolean wasUsed() { return used; }

	@Override
	public void setupWizardButtons() {
		// Base button setup runs first; the 3300 FINISH event is then fired on top of it.
		super.setupWizardButtons();
		fireButtonEvent(3300, "FINISH");
	}
}
