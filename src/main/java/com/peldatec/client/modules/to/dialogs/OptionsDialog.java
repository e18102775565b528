/*
 * Presents and saves the Transfer Order module's auto-numbering and transit location group
 * settings, keeping a server copy and the local JVM system properties in step. Each call to
 * setVisible first fetches the latest auto number from the server into a system property. loadData
 * then copies the three settings into the properties map, and setData pushes them into the
 * controls. On OK, getData validates the controls and writes back into the same map, and saveData
 * sends the map to the server before copying it into system properties. The dialog closes only
 * when that succeeds.
 */
package com.peldatec.client.modules.to.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Dialog that displays the options for the Transfer Order module.
 *
 */
public class OptionsDialog extends JDialog {

    /** The height of the options dialog */
    public static final int DIALOG_HEIGHT = 420;
    /** The width of the options dialog */
    public static final int DIALOG_WIDTH = 450;

    private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

    /**
     * Maps setting name to string value for the three Transfer Order settings; loadData rebuilds
     * it on every setVisible and getData overwrites it before a save.
     */
    private HashMap<String, String> properties = null;
    private EVEManager eveManager = null;

	private JPanel pnlButtons;
    private JButton btnOk;
    private JButton btnCancel;
    private JPanel pnlContent;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JCheckBox chkUserAutoNumbers;
    private JLabel lblStartNumber;
    private FBTextField txtStartNumber;
    private JLabel lblTransitLocationGroup;
    private JLookupComboBox cboTransitLocationGroup;
	private JPanel pnlSpacer;

	public OptionsDialog(Frame parent, boolean modal, EVEManager manager) {
    	super(parent, modal);
    	// The manager must be set before the dialog is shown, because setVisible and saveData both
    	// send requests through it.
    	this.eveManager = manager;
        initComponents();
        
     // set the icon
        this.setIconImage( new ImageIcon( getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
        
        // These IDs, 1 and 2, are the values the transit setting is stored and selected by:
        // getData saves the selected ID and setData falls back to 1.
        final ArrayList<ListItem> pickCreationItems = new ArrayList<ListItem>();
        pickCreationItems.add(new DefaultListItem(1, "From"));
        pickCreationItems.add(new DefaultListItem(2, "To"));
        cboTransitLocationGroup.setData(pickCreationItems);
    }

    private void chkUserAutoNumbersActionPerformed() {
    	boolean showData = false;

    	// The text field is enabled only while auto numbering is ticked, and focus moves there so
    	// the user can type the number at once.
    	if (chkUserAutoNumbers.isSelected()) {
    		showData = true;
    	}

    	txtStartNumber.setEnabled(showData);
    	
    	if(showData){
    		txtStartNumber.requestFocus();
    	}
    }

    private void btnOkActionPerformed() {
    	// A failed validation or save leaves the dialog open so the user can correct the input.
    	if(!saveData()){
    		return;
    	}

    	closeDialog();
    }

    private void btnCancelActionPerformed() {
    	closeDialog();
    }

    private void closeDialog(){
        // setVisible(false) goes through the override below, so closing also repeats the server
        // fetch and reload before hiding.
        setVisible(false);
        dispose();
    }

    public Dimension getPreferredSize(){
    	// Fixed size: pack in initComponents sizes the window from this value, giving 450 by 420.
    	return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Saves the options
     */
    public boolean saveData() {
    	// Any exception from validation or the server calls is logged and reported as false, so
    	// the dialog stays open.
    	try{
			// store the properties
	        if (!getData()) {
	            return false;
	        } else {
	        	// store to the server first
		        EVEvent event = eveManager.createRequest("Property", "setProperties");
		        event.addObject("propertyList", properties);
		        eveManager.send(event);

	        	// store locally
	        	for (Map.Entry<String, String> entry : properties.entrySet() ) {
	        		final String key = entry.getKey();
	        		final String value = entry.getValue();
	            	// Null keys or values are skipped because System.setProperty rejects null.
	            	if( key != null && value != null){
	            		System.setProperty(key, value);
	            	}
	        	}
	        	return true;
	        }
	    }catch(Exception e){
	    	LOGGER.log( Level.ERROR, e.getMessage(), e);
	    }
	    return false;
    }

    private void loadData() {
        // A fresh map each time, so edits from a cancelled session are discarded when the dialog
        // is shown again.
        this.properties = new HashMap<String, String>(2);

        // retrieve the data using the SystemPropertyConst's
        this.properties.put(SystemPropertyConst.TO_AUTO_NUMBER.getName(), SystemPropertyConst.TO_AUTO_NUMBER.getString());
        // Stored as the text "true" or "false", which setData parses back with
        // Boolean.parseBoolean.
        this.properties.put(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getName(), Boolean.toString(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getBoolean()));
        this.properties.put(SystemPropertyConst.TO_TRANSIT_LG.getName(), SystemPropertyConst.TO_TRANSIT_LG.getString());
    }

    /**
     * Gets the data from the UI and stores it into the properties.
     *
     * @return TRUE if the data was retrieved, FALSE otherwise
     */
    private boolean getData() throws Exception {
        // Determine if we are autoassigning Transfer Order numbers
        if (chkUserAutoNumbers.isSelected()) {
            final String toNum = txtStartNumber.getText().trim();

            // Empty text, and text that fails Util.hasDigitGroup, are refused with a message
            // before any parsing; for example "  " trims to "" and is refused.
            if(toNum.length() == 0){
        		UtilGui.showErrorMessageDialog("No starting number entered.", "Illegal Starting Number");
        		return false;
        	} else if (!Util.hasDigitGroup(toNum)) {
        		UtilGui.showErrorMessageDialog("Starting number must contain at least one digit.", "Illegal Starting Number");
        		return false;
        	}

        	// now as a numeric grouping
        	try {
	        	// A plain integer must be positive: "0" or "-5" is refused and "100" is stored.
	        	// Text that does not parse as an int, such as "TO-100", falls through to the catch
	        	// and is stored unchanged.
	        	final int num = Integer.parseInt(toNum);

	        	if(num <= 0){
	        		UtilGui.showErrorMessageDialog("Starting Number must be greater than zero", "Illegal Starting Number");
	        		return false;
	        	}else{
	        		// store the starting number
	        		properties.put(SystemPropertyConst.TO_AUTO_NUMBER.getName(), toNum);
	        	}
        	} catch (final NumberFormatException e) {
        		// if it is not a number then just set the property
        		properties.put(SystemPropertyConst.TO_AUTO_NUMBER.getName(), toNum);        		
        	}

            properties.put(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getName(), "true");
        }
        // otherwise, ensure we are not autoassigning the number
        else {
            // With auto numbering off, the number is cleared and the flag set to "false", so
            // setData later shows the box unticked.
            properties.put(SystemPropertyConst.TO_AUTO_NUMBER.getName(), "");
            properties.put(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getName(), "false");
        }

        // Ensure that the Transit location group has been set
        if (cboTransitLocationGroup.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog("The Transit Location Group must be set.", "Illegal Transit Location Group");
            return false;
        }

        // store the transit location group
        properties.put(SystemPropertyConst.TO_TRANSIT_LG.getName(), String.valueOf(cboTransitLocationGroup.getSelectedID()));

        return true;
    }

    /**
     * Puts the data into the UI, from the properties.
     */
    private void setData() {
        // Set the Transfer order auto-assign numbers
        final String toStartNum = properties.get(SystemPropertyConst.TO_AUTO_NUMBER.getName());
        txtStartNumber.setText(toStartNum);
        final boolean autoNumber = Boolean.parseBoolean(properties.get(SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getName()));

        // The box is ticked only when the flag is true and a number is present; a flag of "true"
        // with an empty number shows unticked with the field disabled.
        if( autoNumber && !Util.isEmpty(toStartNum) ){
        	chkUserAutoNumbers.setSelected(true);
			lblStartNumber.setText("Next Number:");
        }else{
        	chkUserAutoNumbers.setSelected(false);
        	txtStartNumber.setEnabled(false);
			lblStartNumber.setText("Starting Number:");
        }

        //  set the transit location group
        int pickCreation;

        // A missing, unparseable or negative stored value falls back to 1: "abc" gives 1, "-3"
        // gives 1, and "2" stays 2.
        try {
            pickCreation =
                Integer.parseInt(properties.get(SystemPropertyConst.TO_TRANSIT_LG.getName()));

            if (pickCreation < 0) {
                pickCreation = 1;
            }
        } catch (final Exception e) {
            pickCreation = 1;
        }

        cboTransitLocationGroup.setSelectedID(pickCreation);
    }

    @Override
    public void setVisible(boolean flag) {
        // update the auto number
    	this.updateAutoNumber();
    	this.loadData();
    	this.setData();

        super.setVisible(flag);
    }

    private void updateAutoNumber(){
    	// get the latest TO auto number
        EVEvent request = eveManager.createRequest("Property", "getProperty");
        request.add("key", SystemPropertyConst.TO_AUTO_NUMBER.getName());
        // Blocks until the server replies; a null value leaves the existing system property
        // untouched.
        final EVEvent response = eveManager.sendAndWait(request);

        // update the auto number
        final String nextNum = response.getString("value");
        if ( nextNum != null){
        	System.setProperty(SystemPropertyConst.TO_AUTO_NUMBER.getName(), nextNum);
        }
    }

    private void initComponents() {
    	
        TitlePanel pnlTitle = new TitlePanel();
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();
        pnlContent = new JPanel();
        tabContent = new FBTabbedPane();
        pnlGeneral = new JPanel();
        chkUserAutoNumbers = new JCheckBox();
        lblStartNumber = new JLabel();
        txtStartNumber = new FBTextField();
        lblTransitLocationGroup = new JLabel();
        cboTransitLocationGroup = new JLookupComboBox();
        pnlSpacer = new JPanel();

        setTitle("Module Options");
        // Called after super(parent, modal), so the dialog is modal whatever value the constructor
        // received.
        setModal(true);
        setResizable(false);
        setName("this");
        // Closing from the window frame goes through closeDialog too, so it behaves like Cancel
        // and saves nothing.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource(
        	"/icon24/others/preferences.png")));
        
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        pnlButtons.setBorder(new EtchedBorder());
        pnlButtons.setName("TOModuleOptionsButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnOk.setText("OK");
        btnOk.setName("TOModuleOptionsOKButton");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnOkActionPerformed();
            }
        });

        pnlButtons.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.setName("TOModuleOptionsCancelButton");
    	btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	btnCancelActionPerformed();
            }
        });

        pnlButtons.add(btnCancel);

        contentPane.add(pnlButtons, BorderLayout.SOUTH);

        pnlContent.setName("TOModuleOptionsContentPanel");
        pnlContent.setLayout(new BorderLayout());

        tabContent.setName("TOModuleOptionsGeneralTab");

        pnlGeneral.setName("TOModOptionsGeneralPanel");
        pnlGeneral.setLayout(new GridBagLayout());

        chkUserAutoNumbers.setText("Auto-assign TO numbers");
        chkUserAutoNumbers.setName("TOAutoAssignTONumsChkBx");
        chkUserAutoNumbers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	chkUserAutoNumbersActionPerformed();
            }
        });

        // The checkbox spans both columns of row 0, while rows 1 and 2 pair a label in column 0
        // with its control in column 1.
        pnlGeneral.add(
            chkUserAutoNumbers,
            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 0), 0, -5));

        lblStartNumber.setText("Next Number:");
        lblStartNumber.setName("TOModOptionsStartNumLabel");

        pnlGeneral.add(
            lblStartNumber,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 30, 0, 0), 0, 0));

        txtStartNumber.setMinimumSize(new Dimension(75, 21));
        txtStartNumber.setName("TOModOptionsStartNumTextField");
        txtStartNumber.setPreferredSize(new Dimension(75, 21));
        txtStartNumber.setToolTipText(" Next available TO Number for a newly created order.");

        pnlGeneral.add(
            txtStartNumber,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));

        lblTransitLocationGroup.setText("Transit Location Group:");
        lblTransitLocationGroup.setToolTipText(
            "Select the Location Group to contain the Inventory that is in Transit from the From Location Group to the To Location Group. This Inventory will be in a locked \"Transit\" Location.");
        lblTransitLocationGroup.setName("TOModOptionsTransitLGLabel");

        pnlGeneral.add(
            lblTransitLocationGroup,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 12, 0, 0), 0, 0));

        cboTransitLocationGroup.setModel(
            new DefaultComboBoxModel(
                new String[] {
                    "To", "From"
                }));
        cboTransitLocationGroup.setName("TOModOptionsTransitLGComboBx");

        pnlGeneral.add(
            cboTransitLocationGroup,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(9, 5, 0, 0), 0, 0));
		pnlSpacer.setName("TOModOptionSpacer");
		pnlSpacer.setLayout(new FlowLayout());
		// The spacer takes all the extra weight in both directions, pushing the other rows to the
		// top left of the tab.
		pnlGeneral.add(
				pnlSpacer,
				new GridBagConstraints(0, 3, 2, 1, 1, 1,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		tabContent.addTab("General", null, pnlGeneral, "");
        pnlContent.add(tabContent, BorderLayout.CENTER);

        contentPane.add(pnlContent, BorderLayout.CENTER);

        // pack uses the overridden getPreferredSize, and the dialog is then centred on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

}
