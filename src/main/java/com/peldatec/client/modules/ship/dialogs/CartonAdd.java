/*
 * A modal dialog that collects a carton count and carton dimensions with a size unit. In
 * dimensions-only mode the count field is hidden and the carton-type dropdown takes its place.
 * Picking a carton type copies its length, width, height and unit into the fields, and clearing
 * the pick resets them. The caller shows the dialog, which blocks until it hides, then reads
 * isOkPressed and the getters. Every close through the dialog's own controls sets the flag: OK
 * sets it after validation, while Cancel and closing the window clear it.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.client.modules.ship.data.CartonTypeRowData;
import com.peldatec.client.modules.ship.filter.CartonTypeRowDataFilter;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.shipping.CartonTypeFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * User adds cartons and enters their dimensions.
 */
public class CartonAdd extends JDialog
{

    /**
     * Starts false and is set true only by a validated OK.
     */
    private boolean okPressed = false;
    /**
     * The container word read from a system property, used in error texts and the error title. For
     * example, if it holds "Box", the title reads "Add Box Error".
     */
    private String container;

    /**
     * Creates new form CartonAdd
     */
    public CartonAdd(boolean onlyDimensions)
    {
        super(UtilGui.getParentFrame());
        // Must run first, because every component field is null until it is created there.
        initComponents();

        container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();

        // Register the components which need validation
        ComponentController cc = new ComponentController();

        cc.registerComponent(txtNumOfCartons, false, true);

        cc.registerComponent(txtLength, false, true);
        cc.registerComponent(txtWidth, false, true);
        cc.registerComponent(txtHeight, false, true);

        cc.registerComponent(cboSizeUOM, true, true, true);
        // Only inch and centimeter are offered. Inch is selected by default as the first item, and
        // centimeter replaces it for international accounting.
        String[] sizeUOMList = new String[] {UOMConst.INCH.getCode(), UOMConst.CENTIMETER.getCode()};
        cboSizeUOM.setModel(new DefaultComboBoxModel(sizeUOMList));
        if (AccountingModule.isInternational())
        {
            cboSizeUOM.setSelectedItem(UOMConst.CENTIMETER.getCode());
        }

        // The filter supplies the carton-type list and the default id that setVisible selects.
        cboCartonType.setFilter(new CartonTypeRowDataFilter(), CartonTypeRowData.getSettings());

        // Are we only selecting Dimensions?
        if (onlyDimensions)
        {
            lblCartons.setText("Carton Type:");

            // With the count field hidden, the lower-bound check in okButtonActionPerformed is
            // skipped.
            txtNumOfCartons.setVisible(false);

            // Move the cboCartonType Dropdown into the location of the txtNumOfCartons
            pnlContent.remove(txtNumOfCartons);
            pnlContent.remove(cboCartonType);

            // The dropdown moves from grid column 2 to column 1 of row 0, taking the count field's
            // place next to the relabeled label.
            pnlContent.add(cboCartonType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
        }

        // Packs again because the layout may have changed above.
        pack();

        // set default button
        this.getRootPane().setDefaultButton(okButton);
    }

    /**
     * In count mode, showing the dialog reapplies the default carton type, which overwrites these
     * values. They survive only in dimensions-only mode.
     */
    public void init(Quantity length, Quantity width, Quantity height)
    {
        txtHeight.setQuantity(height);
        txtWidth.setQuantity(width);
        txtLength.setQuantity(length);
    }

    @Override
    public Dimension getPreferredSize()
    {

        // The fixed 340 by 200 size overrides the size the layout would compute, so pack uses it.
        return new Dimension(340, 200);
    }

    public String getSizeUOM()
    {
        return (String) cboSizeUOM.getSelectedItem();
    }

    public Quantity getSizeHeight()
    {
        return txtHeight.getQuantity();
    }

    public Quantity getSizeLength()
    {
        return txtLength.getQuantity();
    }

    public Quantity getSizeWidth()
    {
        return txtWidth.getQuantity();
    }

    public int getCartonCount()
    {
        // Reads the field even when it is hidden in dimensions-only mode.
        return txtNumOfCartons.getInt();
    }

    /**
     * Resets the count to 1 and each dimension to 0.
     */
    public void clearData()
    {
        txtNumOfCartons.setText("1");
        txtLength.setText("0");
        txtWidth.setText("0");
        txtHeight.setText("0");
    }

    public boolean isOkPressed()
    {
        return okPressed;
    }

    private void cancelFilterActionPerformed()
    {
        okPressed = false;
        closeDialog();
    }

    // OK Button Pressed
    private void okButtonActionPerformed()
    {
        // Stays empty when the input is valid, and the check below tests for that.
        StringBuilder errorMsg = new StringBuilder();

        // The count must be at least 1 when the count field is shown. The limit of
        // 100 is repeated in the message text and must change with it.
        if (txtNumOfCartons.isVisible() && txtNumOfCartons.getInt() < 1)
        {
            errorMsg.append("You must create at least 1 ").append(container).append(".");
        }
        else if (txtNumOfCartons.getInt() > 100)
        {
            errorMsg.append("You can create up to 100 ").append(container).append("s at a time.");
        }

        // For example, a count of 0 gives the "at least 1" text, 101 gives the "up to 100" text,
        // and any count from 1 to 100 passes.
        if (!errorMsg.toString().isEmpty())
        {
            String message = "Add " + container + " Error";
            UtilGui.showMessageDialog(errorMsg.toString(), message, JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            // Set before hiding so the caller, which resumes once the modal dialog hides, sees
            // true.
            okPressed = true;
            closeDialog();
        }
    }

    // Carton Type Selection Changed
    private void cboCartonTypeStateChanged()
    {
        // No Carton Type selected
        if (cboCartonType.getSelectedData() == null)
        {
            // Also resets the carton count to 1, not only the dimensions.
            clearData();
            return;
        }

        // Copies the selected type's dimensions and unit into the fields, replacing anything typed
        // earlier.
        CartonTypeFPO cartonType = cboCartonType.getSelectedData().getCartonType();

        txtLength.setText(cartonType.getLen().toString());
        txtWidth.setText(cartonType.getWidth().toString());
        txtHeight.setText(cartonType.getHeight().toString());
        cboSizeUOM.setSelectedItem(cartonType.getSizeUOM());
    }

    // Dialog Closing 
    private void closeDialog()
    {
        // Hiding a modal dialog releases the caller blocked in setVisible(true). This passes
        // through the override below with false, so only the superclass call runs.
        this.setVisible(false);
    }

    /**
     * The cast holds because the constructor installed a CartonTypeRowDataFilter on the dropdown.
     */
    public void resetList()
    {
        ((CartonTypeRowDataFilter) cboCartonType.getFilter()).resetList();
    }

    @Override
    public void setVisible(boolean show)
    {
        // Only on show in count mode: focus the count field and select the default carton type.
        if (show)
        {
            if (txtNumOfCartons.isVisible())
            {
                // Set Focus on the Number of Cartons
                txtNumOfCartons.requestFocusInWindow();

                // Select the Default Carton Type
                cboCartonType.setSelectedID(((CartonTypeRowDataFilter) cboCartonType.getFilter()).getDefaultId());
                // Called directly so the fields are refreshed from the default type on every show.
                cboCartonTypeStateChanged();
            }
        }
        // For a modal dialog, showing blocks here until closeDialog hides it.
        super.setVisible(show);
    }

    private void initComponents()
    {

        // Label and button texts come from the "shipping" bundle. A missing key makes getString
        // throw MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("shipping");
        pnlContent = new JPanel();
        lblCartons = new JLabel();
        txtNumOfCartons = new FBTextFieldInt();
        cboCartonType = new FBComboBox();
        JLabel lblLength = new JLabel();
        txtLength = new FBTextFieldQuantity();
        JLabel lblWidth = new JLabel();
        txtWidth = new FBTextFieldQuantity();
        JLabel lblHeight = new JLabel();
        txtHeight = new FBTextFieldQuantity();
        cboSizeUOM = new JComboBox<>();
        JPanel pnlButtons = new JPanel();
        okButton = new JButton();
        JButton cancelFilter = new JButton();

        setTitle("Add Carton");
        // Modal, so the caller's setVisible(true) waits for OK, Cancel or close.
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter()
        {
            // Closing the window counts as a cancel, so the flag is cleared before hiding.
            public void windowClosing(WindowEvent e)
            {
                okPressed = false;
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlContent.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlContent.setPreferredSize(new Dimension(350, 126));
        pnlContent.setName("pnlContent");
        // Four grid columns with minimum widths of 122, 85 and 112, then a filler column. Only
        // column 1 gets weight, so it absorbs extra width.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {122, 85, 112, 0};
        ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 24, 0};
        ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- lblCartons ----
        lblCartons.setText("New Cartons:");
        lblCartons.setName("lblCartons");
        pnlContent.add(lblCartons, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                          GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 5), 0, 0));

        //---- txtNumOfCartons ----
        txtNumOfCartons.setMinimumSize(new Dimension(50, 21));
        txtNumOfCartons.setName("ShipCartonInfoTrackingNumbertxt");
        txtNumOfCartons.setPreferredSize(new Dimension(50, 21));
        pnlContent.add(txtNumOfCartons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0));

        //---- cboCartonType ----
        cboCartonType.setName("cboCartonType");
        // Every selection change refills the dimension fields and unit through the handler.
        cboCartonType.addChangeListener(e -> cboCartonTypeStateChanged());
        pnlContent.add(cboCartonType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                             GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));

        //---- lblLength ----
        lblLength.setText(bundle.getString("lblLength.text"));
        lblLength.setName("lblLength");
        pnlContent.add(lblLength, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        //---- txtLength ----
        txtLength.setName("ShipCartonInfoWeighttxt");
        pnlContent.add(txtLength, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        //---- lblWidth ----
        lblWidth.setText(bundle.getString("lblWidth.text"));
        lblWidth.setName("lblWidth");
        pnlContent.add(lblWidth, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                        GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        //---- txtWidth ----
        txtWidth.setMinimumSize(new Dimension(50, 21));
        txtWidth.setName("ShipCartonInfoWeighttxt");
        txtWidth.setPreferredSize(new Dimension(50, 21));
        pnlContent.add(txtWidth, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                        new Insets(0, 0, 5, 5), 0, 0));

        //---- lblHeight ----
        lblHeight.setText(bundle.getString("lblHeight.text"));
        lblHeight.setName("lblHeight");
        pnlContent.add(lblHeight, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                         new Insets(0, 10, 0, 5), 0, 0));

        //---- txtHeight ----
        txtHeight.setMinimumSize(new Dimension(50, 21));
        txtHeight.setName("ShipCartonInfoWeighttxt");
        txtHeight.setPreferredSize(new Dimension(50, 21));
        pnlContent.add(txtHeight, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                         new Insets(0, 0, 0, 5), 0, 0));

        //---- cboSizeUOM ----
        cboSizeUOM.setPreferredSize(new Dimension(65, 26));
        cboSizeUOM.setMinimumSize(new Dimension(65, 26));
        cboSizeUOM.setName("cboSizeUOM");
        pnlContent.add(cboSizeUOM, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                          new Insets(0, 10, 0, 10), 0, 0));

        contentPane.add(pnlContent, BorderLayout.CENTER);

        pnlButtons.setBorder(null);
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        //---- okButton ----
        okButton.setText(bundle.getString("okButton.text"));
        okButton.setName("ShipCartonInfoOKbtn");
        // OK closes the dialog only after validation passes. Otherwise it shows an error and
        // leaves the dialog open.
        okButton.addActionListener(e -> okButtonActionPerformed());
        pnlButtons.add(okButton);

        //---- cancelFilter ----
        cancelFilter.setText(bundle.getString("cancelFilter.text"));
        cancelFilter.setName("ShipCartonInfoCancelbtn");
        // Cancel clears the flag and hides the dialog, the same as closing the window.
        cancelFilter.addActionListener(e -> cancelFilterActionPerformed());
        pnlButtons.add(cancelFilter);

        contentPane.add(pnlButtons, BorderLayout.PAGE_END);
        pack();
        // Centers the dialog on its owner frame.
        setLocationRelativeTo(getOwner());
    }

    // Variables declaration
    private JPanel pnlContent;
    private JLabel lblCartons;
    private FBTextFieldInt txtNumOfCartons;
    /**
     * Each entry wraps a carton type whose dimensions and unit fill the fields on selection.
     */
    private FBComboBox<CartonTypeRowData> cboCartonType;
    private FBTextFieldQuantity txtLength;
    private FBTextFieldQuantity txtWidth;
    private FBTextFieldQuantity txtHeight;
    private JComboBox cboSizeUOM;
    private JButton okButton;
    // End of variables declaration
}
