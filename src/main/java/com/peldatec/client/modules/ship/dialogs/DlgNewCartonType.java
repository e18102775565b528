/*
 * Shows a modal dialog that edits one carton type record, or creates one when given null, with a
 * name, a description, three dimensions, a size unit and a default flag. The constructor builds
 * the widgets and fills the unit list, then loadData copies the record into the fields, or makes a
 * fresh record and clears the fields. OK runs validateCarton, then setData writes every field back
 * into the same record object and sets okPressed before hiding the dialog. Cancel hides it with
 * okPressed false. Because the dialog is only hidden, callers read isOkPressed and getCartonType
 * after the modal call returns.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.shipping.CartonTypeFPO;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.UOMConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class DlgNewCartonType extends JDialog {

    /**
     * Set to true only after OK passes validation. Cancel resets it to false, and closing the
     * window leaves it unchanged.
     */
    private boolean okPressed = false;
    /**
     * The record being edited. Null at construction means add mode; loadData then replaces it with
     * a new empty record, so getCartonType does not return null once the constructor has finished.
     */
    private CartonTypeFPO cartonType;

    public DlgNewCartonType(CartonTypeFPO cartonType) {
        super(UtilGui.getParentFrame());
        this.cartonType = cartonType;
        initComponents();
        // initComponents always sets the edit title, so add mode overwrites it here, after the
        // widgets exist.
        if (cartonType == null) this.setTitle("Add Carton Type");
        ComponentController cc = new ComponentController();
        cc.registerComponent(txtName, false, true);
        cc.registerComponent(txtDescription, false, true);
        cc.registerComponent(txtLength, false, true);
        cc.registerComponent(txtWidth, false, true);
        cc.registerComponent(txtHeight, false, true);
        cc.registerComponent(cboUom, true, true, true);
        // The unit list holds only the inch and centimeter codes, with inch first, so inch is the
        // initial selection; an international accounting setup switches the default to centimeter.
        // This runs before loadData, so an existing record's stored unit replaces the default.
        String[] sizeUOMList = {UOMConst.INCH.getCode(), UOMConst.CENTIMETER.getCode()};
        cboUom.setModel(new DefaultComboBoxModel<>(sizeUOMList));
        if (AccountingModule.isInternational()) cboUom.setSelectedItem(UOMConst.CENTIMETER.getCode());
        txtName.setMaxCharacters(70);
        txtDescription.setMaxCharacters(252);
        loadData();
        // The dialog is packed again after the unit list and data are loaded. The position
        // centered at the end of initComponents is not recomputed.
        pack();
        // As the default button, OK is triggered by Enter in any field, so Enter also runs
        // validation.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Copies the record into the widgets. In edit mode every property is shown, including the
     * default flag.
     */
    private void loadData() {
        // Add mode creates the record that setData will fill later, blanks the text fields and
        // returns early. The unit keeps the constructor's default and the checkbox stays
        // unchecked.
        if (cartonType == null) {
            cartonType = new CartonTypeFPO();
            clearData();
            return;
        }

        txtName.setText(cartonType.getName());
        txtDescription.setText(cartonType.getDescription());
        // Dimensions are shown as Quantity.toString text, which setData later parses back with new
        // Quantity(String).
        txtLength.setText(cartonType.getLen().toString());
        txtWidth.setText(cartonType.getWidth().toString());
        txtHeight.setText(cartonType.getHeight().toString());
        // On a non-editable JComboBox, a value not in the list does not change the selection. A
        // stored unit other than the inch or centimeter code therefore leaves the constructor's
        // default selected.
        cboUom.setSelectedItem(cartonType.getSizeUOM());
        chkDefault.setSelected(cartonType.isDefaultFlag());
    }

    /**
     * Writes every widget back into the held record. In edit mode that is the caller's own
     * instance, so the caller sees the changes directly. This runs only from OK, after validation;
     * Cancel leaves the record untouched. Each dimension is parsed from its field text into a new
     * Quantity.
     */
    private void setData() {
        cartonType.setName(txtName.getText());
        cartonType.setDescription(txtDescription.getText());
        cartonType.setLen(new Quantity(txtLength.getText()));
        cartonType.setWidth(new Quantity(txtWidth.getText()));
        cartonType.setHeight(new Quantity(txtHeight.getText()));
        // The selection is non-null here because the combo box model is built from a non-empty
        // array, which selects its first entry.
        cartonType.setSizeUOM(cboUom.getSelectedItem().toString());
        cartonType.setDefaultFlag(chkDefault.isSelected());
    }

    /**
     * Returns the record even after Cancel. In that case it holds whatever loadData found, or in
     * add mode an unfilled new record, so check isOkPressed first.
     */
    public CartonTypeFPO getCartonType() {
        return cartonType;
    }

    /**
     * Reads the live selection, so after Cancel it can differ from the unit stored in the record.
     */
    public String getUom() {
        return (String) cboUom.getSelectedItem();
    }

    /**
     * Blanks the name and description and sets each dimension to 0. The unit selection and the
     * default checkbox are not changed.
     */
    public void clearData() {
        txtName.setText("");
        txtDescription.setText("");
        txtLength.setText("0");
        txtWidth.setText("0");
        txtHeight.setText("0");
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    private void cancelFilterActionPerformed() {
        okPressed = false;
        closeDialog();
    }

    /**
     * A failed validation returns before setData, so the dialog stays open and the record is
     * unchanged.
     */
    private void okButtonActionPerformed() {
        if (!validateCarton()) return;
        setData();
        okPressed = true;
        closeDialog();
    }

    /**
     * Only the name is checked. An empty name shows an error message and returns false; the
     * dimensions get no range check here.
     */
    private boolean validateCarton() {
        if (Util.isEmpty(txtName.getText())) {
            UtilGui.showMessageDialog("Name field cannot be left blank.", "Invalid Name", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Hides the dialog without disposing it. The modal show call returns to the caller, and the
     * widgets and record stay readable.
     */
    private void closeDialog() {
        this.setVisible(false);
    }

    private void initComponents() {
        // The button captions come from the shipping resource bundle. ResourceBundle.getBundle
        // throws MissingResourceException if that bundle cannot be found.
        ResourceBundle bundle = ResourceBundle.getBundle("shipping");
        JPanel pnlContent = new JPanel();
        JLabel lblName = new JLabel();
        txtName = new FBTextField();
        JLabel lblDescription = new JLabel();
        txtDescription = new FBTextField();
        JLabel lblLength = new JLabel();
        txtLength = new FBTextFieldQuantity();
        JLabel lblWidth = new JLabel();
        txtWidth = new FBTextFieldQuantity();
        JLabel lblHeight = new JLabel();
        txtHeight = new FBTextFieldQuantity();
        JLabel lblUom = new JLabel();
        cboUom = new JComboBox<>();
        chkDefault = new JCheckBox();
        JPanel pnlButtons = new JPanel();
        okButton = new JButton();
        JButton cancelFilter = new JButton();

        setTitle("Edit Carton Type");
        setModal(true);
        setName("this");
        // The window close button goes through closeDialog without touching okPressed. On a fresh
        // dialog it therefore acts like Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlContent.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlContent.setPreferredSize(new Dimension(340, 210));
        pnlContent.setName("pnlContent");
        // Column 1 has the only real weight, so any extra width goes to the input column. The
        // trailing 1.0E-4 entries give the last column and the last row almost no weight.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{94, 95, 10, 0};
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 29, 0, 0, 0};
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        lblName.setText("Name:");
        lblName.setName("lblName");
        pnlContent.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 5), 0, 0));

        txtName.setMinimumSize(new Dimension(120, 21));
        txtName.setName("ShipCartonInfoTrackingNumbertxt");
        txtName.setPreferredSize(new Dimension(120, 21));
        pnlContent.add(txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0));

        lblDescription.setText("Description:");
        lblDescription.setName("lblDescription");
        pnlContent.add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        txtDescription.setName("txtDescription");
        pnlContent.add(txtDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblLength.setText("Length:");
        lblLength.setName("lblLength");
        pnlContent.add(lblLength, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        txtLength.setName("ShipCartonInfoWeighttxt");
        txtLength.setAllowPositiveOnly(true);
        pnlContent.add(txtLength, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblWidth.setText("Width:");
        lblWidth.setName("lblWidth");
        pnlContent.add(lblWidth, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        txtWidth.setMinimumSize(new Dimension(120, 21));
        txtWidth.setName("ShipCartonInfoWeighttxt");
        txtWidth.setPreferredSize(new Dimension(120, 21));
        txtWidth.setAllowPositiveOnly(true);
        pnlContent.add(txtWidth, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblHeight.setText("Height:");
        lblHeight.setName("lblHeight");
        pnlContent.add(lblHeight, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        txtHeight.setMinimumSize(new Dimension(120, 21));
        txtHeight.setName("ShipCartonInfoWeighttxt");
        txtHeight.setPreferredSize(new Dimension(120, 21));
        txtHeight.setAllowPositiveOnly(true);
        pnlContent.add(txtHeight, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        lblUom.setText("Uom:");
        lblUom.setName("lblUom");
        pnlContent.add(lblUom, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        cboUom.setPreferredSize(new Dimension(65, 26));
        cboUom.setMinimumSize(new Dimension(65, 26));
        cboUom.setName("cboUom");
        pnlContent.add(cboUom, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        chkDefault.setText("Default");
        chkDefault.setName("chkDefault");
        // The checkbox sits in row 6 and spans both the label and the field columns.
        pnlContent.add(chkDefault, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        contentPane.add(pnlContent, BorderLayout.CENTER);

        pnlButtons.setBorder(null);
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(bundle.getString("okButton.text"));
        okButton.setName("ShipCartonInfoOKbtn");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        pnlButtons.add(okButton);

        cancelFilter.setText(bundle.getString("cancelFilter.text"));
        cancelFilter.setName("ShipCartonInfoCancelbtn");
        cancelFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelFilterActionPerformed();
            }
        });
        pnlButtons.add(cancelFilter);

        contentPane.add(pnlButtons, BorderLayout.PAGE_END);
        // Packing before centering gives setLocationRelativeTo the real size. The owner is the
        // parent frame passed to the super constructor.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * These widgets are fields because the constructor, loadData, setData and validateCarton read
     * them after initComponents. Labels and panels stay local to initComponents.
     */
    private javax.swing.JButton okButton;
    private javax.swing.JComboBox<String> cboUom;
    private javax.swing.JCheckBox chkDefault;
    private com.dortevia.gui.textfield.FBTextField txtName;
    private com.dortevia.gui.textfield.FBTextField txtDescription;
    private com.dortevia.gui.textfield.FBTextFieldQuantity txtLength;
    private com.dortevia.gui.textfield.FBTextFieldQuantity txtWidth;
    private com.dortevia.gui.textfield.FBTextFieldQuantity txtHeight;
}
