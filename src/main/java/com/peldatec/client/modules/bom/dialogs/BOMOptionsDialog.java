/*
 * A modal options dialog for the bill of materials module that edits three system properties: the
 * default BOM type, the default auto-create type, and whether drop-down filtering also searches
 * BOM descriptions. Each call to setVisible reloads the current property values into the
 * properties map and then into the controls. OK copies the controls back into that map, sends one
 * "setProperties" request through eveManager, applies the same values to the JVM system
 * properties, and closes only if all of that succeeded. Cancel and the window close button hide
 * and dispose the dialog without saving.
 */
package com.peldatec.client.modules.bom.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.peldatec.client.modules.bom.filters.FBFilterBOMTypes;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class BOMOptionsDialog extends JDialog {
    private static final Logger LOGGER = FBLogger.getLogger(BOMOptionsDialog.class);

    /**
     * Used only by saveData, to create and send the property update request.
     */
    private EVEManager eveManager;

    /**
     * Maps each property name to its string value. It stays null until setVisible runs loadData,
     * so saveData needs the dialog to have been shown once, otherwise getData fails on the null
     * map and saveData returns false.
     */
    private HashMap<String,String> properties = null;

    public BOMOptionsDialog( Frame owner, EVEManager eveManager ) {
        // DOCUMENT_MODAL blocks input to the owner's window hierarchy while the dialog is shown,
        // not to every window in the application.
        super( owner, Dialog.ModalityType.DOCUMENT_MODAL );

        this.eveManager = eveManager;

        // init has to run after eveManager is assigned and builds every control. setVisible is
        // what fills them, so a freshly built dialog shows no values until it is displayed.
        init();

    }

    private void init() {
        initComponents();
        // Using the same size as both the preferred and the minimum size makes 450x450 the
        // smallest size the user can resize the dialog to. This replaces the size pack() chose in
        // initComponents.
        final Dimension size = new Dimension( 450, 450 );
        this.setPreferredSize( size );
        this.setMinimumSize( size );

        final FBTableColumnSettings typeSettings = BOMTypeRowData.getSettings();
        // Passing false to the filter leaves out the synthetic "All" entry, so every choice in the
        // default type combo is a real BOM type with a real ID.
        this.cboDefaultType.setFilter( new FBFilterBOMTypes( false ), typeSettings );
        this.cboDefaultType.setDropDownWidth( 150 );
        this.cboDefaultType.setDropDownMaxHeight( 200 );

        // Fills the auto-create combo with the constant values from getComboValues(false). setData
        // later selects one of them by its ID.
        this.cboDefaultAutoCreateType.init( (FBConst[]) (Object) BOMAutoCreateTypeConst.getComboValues( false ) );

    }

    /**
     * Returns true only if every step finished. Any exception, whether from reading the controls,
     * building or sending the request, or setting a system property, is logged, and the method
     * returns false.
     */
    public boolean saveData() {
        try {
            getData();
            // One request carries all three properties as the "propertyList" object, rather than
            // one request per property.
            EVEvent event = eveManager.createRequest( "Property", "setProperties" );
            event.addObject( "propertyList", properties );
            eveManager.send( event );
            // Runs only after send returns without throwing, so the local JVM properties change
            // only once the request has gone out. System.setProperty throws on a null key or
            // value, which is why entries with either one are skipped.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null)
                    System.setProperty(key, value);
            }
            return true;
        } catch (Exception ex) {
            // On failure the dialog stays open, because btnOKActionPerformed closes it only on a
            // true result.
            LOGGER.log( Level.ERROR, ex.getMessage(), ex );
            return false;
        }
    }

    /**
     * Seeds the map with the current string value of each of the three properties. getData
     * overwrites all three keys before a save, so these values matter only if getData is never
     * reached.
     */
    private void loadData() {
        properties = new HashMap<>( 1 );
        properties.put( SystemPropertyConst.BOM_DEFAULT_TYPE.getName(), SystemPropertyConst.BOM_DEFAULT_TYPE.getString() );
        properties.put( SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getName(), SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getString() );
        properties.put( SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getName(), SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getString() );
    }

    /**
     * Turns the control state into property strings. For example, a selected type with ID 4,
     * auto-create ID 2 and a ticked checkbox give "4", "2" and "true". Any exception here goes up
     * to saveData.
     */
    private void getData() throws Exception {
        properties.put( SystemPropertyConst.BOM_DEFAULT_TYPE.getName(), Integer.toString( cboDefaultType.getSelectedData().getBOMType().getId() ) );
        properties.put( SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getName(), Integer.toString( cboDefaultAutoCreateType.getSelectedID() ) );
        properties.put( SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getName(), Boolean.toString( chkFilterUseDescription.isSelected() ) );
    }

    /**
     * Reads the properties as an int, an int and a boolean and selects the matching combo entries
     * and checkbox state. This discards any edits the user made and has not saved.
     */
    private void setData() {
        int defaultTypeId = SystemPropertyConst.BOM_DEFAULT_TYPE.getInt();
        cboDefaultType.setSelectedID( defaultTypeId );
        int defaultAutoCreateTypeID = SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getInt();
        cboDefaultAutoCreateType.setSelectedID( defaultAutoCreateTypeID );
        chkFilterUseDescription.setSelected( SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getBoolean() );
    }

    @Override
    public void setVisible( boolean visible ) {
        loadData();
        setData();
        super.setVisible( visible );
    }

    private void thisWindowClosing() {
        // Hiding goes through the override above, so the controls are reset from the properties
        // before dispose releases the window's native resources.
        this.setVisible( false );
        this.dispose();
    }

    private void btnOKActionPerformed() {
        // A failed save leaves the dialog open with the user's edits, so they can correct them or
        // cancel.
        if ( !saveData() )
            return;
        this.thisWindowClosing();
    }

    private void btnCancelActionPerformed() {
        this.thisWindowClosing();
    }

    /**
     * Builds the component tree: the title panel at the top, the tabbed content with the single
     * "General" tab in the centre, and the button row at the bottom of the inner dialog panel. It
     * also wires the OK, Cancel and window-close handlers.
     */
    private void initComponents() {
        TitlePanel pnlTitle = new TitlePanel();
        pnlDialog = new JPanel();
        pnlContent = new JPanel();
        tabContent = new FBTabbedPane();
        pnlGeneral = new JPanel();
        lblDefaultType = new JLabel();
        cboDefaultType = new FBComboBox<>();
        lblDefaultAutoCreateType = new JLabel();
        cboDefaultAutoCreateType = new FBConstComboBox();
        chkFilterUseDescription = new JCheckBox();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Bill of Materials Module Options");
        setName("this");
        // Closing from the title bar takes the same path as Cancel, so nothing is saved.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== pnlDialog ========
        {
            pnlDialog.setBorder(null);
            pnlDialog.setName("pnlDialog");
            pnlDialog.setLayout(new BorderLayout());

            //======== pnlContent ========
            {
                pnlContent.setName("pnlContent");
                pnlContent.setLayout(new BorderLayout());

                //======== tabContent ========
                {
                    tabContent.setName("tabContent");

                    //======== pnlGeneral ========
                    {
                        pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                        pnlGeneral.setName("pnlGeneral");
                        // The General grid uses column 0 for the labels (at least 35 wide), column
                        // 1 as a zero-width gap, and column 2 for the combos (at least 150 wide).
                        // The tiny weight on the last column and row takes up any extra space,
                        // which keeps the controls packed into the top-left corner.
                        pnlGeneral.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {35, 0, 150, 0};
                        ((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
                        ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                        //---- lblDefaultType ----
                        lblDefaultType.setText("Default Type:");
                        lblDefaultType.setName("lblDefaultType");
                        pnlGeneral.add(lblDefaultType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                        //---- cboDefaultType ----
                        cboDefaultType.setName("cboDefaultType");
                        pnlGeneral.add(cboDefaultType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- lblDefaultAutoCreateType ----
                        lblDefaultAutoCreateType.setText("Default auto create type:");
                        lblDefaultAutoCreateType.setName("lblDefaultAutoCreateType");
                        pnlGeneral.add(lblDefaultAutoCreateType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 5), 0, 0));

                        //---- cboDefaultAutoCreateType ----
                        cboDefaultAutoCreateType.setName("cboDefaultAutoCreateType");
                        pnlGeneral.add(cboDefaultAutoCreateType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- chkFilterUseDescription ----
                        chkFilterUseDescription.setText("Search in BOM descriptions for drop downs");
                        chkFilterUseDescription.setName("chkFilterUseDescription");
                        // A grid width of 3 lets the checkbox and its longer label span the label
                        // column, the gap and the combo column on the third row.
                        pnlGeneral.add(chkFilterUseDescription, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    tabContent.addTab("General", pnlGeneral);
                }
                pnlContent.add(tabContent, BorderLayout.CENTER);
            }
            pnlDialog.add(pnlContent, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
                pnlButtons.setName("pnlButtons");
                // A weight of 1.0 on the empty column 0 pushes OK (column 1, at least 85 wide) and
                // Cancel (column 2, at least 80 wide) to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOK ----
                btnOK.setText("OK");
                btnOK.setName("btnOK");
                btnOK.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnOKActionPerformed();
                    }
                });
                pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnCancelActionPerformed();
                    }
                });
                pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlDialog.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(pnlDialog, BorderLayout.CENTER);
        // pack() sizes the dialog from its contents before it is centred over the owner. init
        // later raises the size to 450x450.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * These controls are created in initComponents, which runs from the constructor, so they are
     * never null after construction.
     */
    private JPanel pnlDialog;
    private JPanel pnlContent;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private JLabel lblDefaultType;
    private FBComboBox<BOMTypeRowData> cboDefaultType;
    private JLabel lblDefaultAutoCreateType;
    private FBConstComboBox cboDefaultAutoCreateType;
    private JCheckBox chkFilterUseDescription;
    private JPanel pnlButtons;
    private JButton btnOK;
    private JButton btnCancel;
}
