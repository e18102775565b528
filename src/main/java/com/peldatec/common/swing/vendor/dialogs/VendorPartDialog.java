/*
 * A modal dialog that edits one vendor-to-part link held in a VendorPartHelper. The caller builds
 * it with a view code, calls setData to load the helper's values and look up the cached vendor and
 * part records, then shows it; because the dialog is modal, that call blocks until the dialog
 * closes. The OK handler checks the part, vendor, UOM, vendor part number, cost and minimum
 * quantity in turn, copies the fields back into the helper through updateHelper, and closes; the
 * caller then reads getOkPressed. Selection listeners keep the part description, UOM list and lead
 * time in step with the chosen part and vendor. setEnabledComponents locks fields based on the
 * view code and on which records were found.
 */
package com.peldatec.common.swing.vendor.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This class is used to display information relating to Parts Vendor. The
 * objects which use the class must set the local class to
 * <code>VendorPartHelper</code> to retrieve the information from the user. An
 * integer is used to determine where the user opened the
 * dialog from and therefore some fields should be disables. This is
 * needed because the business rules state some data cannot be changed if they
 * are looking at it from the part side. For example if they have a part then
 * the vendor should be disabled because you would order parts not vendors.
 */
public class VendorPartDialog extends JDialog {

    /**
     * View code: 1 means opened from a part, 2 means opened from a vendor, and any other value
     * leaves enablement as the components start. The default is 2 when the no-argument constructor
     * is used.
     */
    private int location = 2;

    /**
     * Filled by setData and written back by updateHelper; the OK handler also reads its last cost
     * to restore an invalid entry, so setData must run before OK is pressed.
     */
    private VendorPartHelper vph;
    /**
     * Cached vendor and part records looked up in setData; when either is non-null,
     * setEnabledComponents locks the matching field.
     */
    private VendorSearch vendor;
    private PartSearchImpl part;
    /**
     * Shared with the UOM combo, so changing its conversion UOM id narrows the combo's list
     * without handing over a new filter.
     */
    private FBFilterUOM uomFilter;
    private EVEManager eveManager;

    /**
     * Set to true only after OK passes every check; cancel and closing the window set it to false.
     */
    private boolean okPressed;
    private ResourceBundle bundle;

    // <editor-fold defaultstate="collapsed" desc="Variable Declarations">//GEN-BEGIN:variables
    private JPanel jPanel2;
    private PPStringVendorID cboVendor;
    private PPStringPartNum pnlPart;
    private JLabel partDescription;
    private FBTextField vendorPartNum;
    private FBComboBox<UOMRowData> cboUOM;
    private JCheckBox defaultCheckbox;
    private JLabel lastDate;
    private FBTextFieldInt leadTime;
    private FBTextFieldMoney lastCost;
    private FBTextFieldQuantity txtQtyMin;
    private JButton okButton;
    // End of variables declaration//GEN-END:variables

    public VendorPartDialog() {
        // Builds only the components and the bundle; no filter, listeners or manager are set up,
        // so location stays 2 and eveManager stays null.
        initComponents();
        bundle = ResourceBundle.getBundle("vendor");
    }

    /**
     * Creates new form VendorPartDialog with the parent and default view
     *
     * @param parent The parent frame for the dialog.
     */
    public VendorPartDialog(Frame parent, EVEManager eveManager, int view) {
        // Modal, so the caller's setVisible(true) returns only after closeDialog hides the dialog.
        super(parent, true);
        initComponents();
        bundle = ResourceBundle.getBundle("vendor");
        location = view;
        this.eveManager = eveManager;

        // create the uom filter once and pass it to the uom combo box

        uomFilter = new FBFilterUOM();

        // The same filter object is kept in uomFilter so setData and the part listener can change
        // its conversion UOM later.
        cboUOM.setFilter(uomFilter, UOMRowData.getSettings());

        pnlPart.init(false, false, PPStringPartNum.getPOTypes());
        // When a part is chosen, its description is shown and the UOM list is narrowed to units
        // that convert from the part's own UOM, which is then selected; for example, a part
        // stocked in UOM id 4 sets the filter to 4 and selects 4. A null selection changes
        // nothing, so the previous description stays.
        pnlPart.getComboBox().addChangeListener(e -> {
            PartSearchRowData data = pnlPart.getSelectedData();

            if (data != null) {
                partDescription.setText(data.getDescription());

                int uomId = data.getPartSearch().getUOMId();
                uomFilter.setConversionUOMID(uomId);
                cboUOM.setSelectedID(uomId);
            }
        });

        // Choosing a vendor overwrites the lead time field with that vendor's lead time. setData
        // writes the helper's lead time after selecting the vendor, so the stored value wins
        // whenever this listener fires during that selection.
        cboVendor.getComboBox().addChangeListener(e -> {
            VendorSearchRowData selectedData = cboVendor.getSelectedData();

            if (selectedData == null)
                return;

            VendorSearch vendor = selectedData.getVendor();

            leadTime.setInt(vendor.getLeadTime());
        });
        // Initialized after its listener is attached, so any change event raised during init
        // reaches the listener.
        cboVendor.init();

        ComponentController cc = new ComponentController();
        cc.registerComponent(cboVendor.getComponent(), true, false, false);
        cc.registerComponent(pnlPart.getComponent(), true);
        cc.registerComponent(vendorPartNum, true, true, true);
        cc.registerComponent(lastCost, true, true, true);
        cboUOM.addActionListener(cc);
        // Runs last, after location has been set from the view code, because visibility and
        // enablement depend on it.
        setVisibleComponents();
    }


    /**
     * Replaces only the field reference; the component that initComponents placed in the layout,
     * and its listeners, stay as they are. The three setters below work the same way.
     */
    public void setPnlPart(PPStringPartNum pnlPart) {
        this.pnlPart = pnlPart;
    }

    public void setCboVendor(PPStringVendorID cboVendor) {
        this.cboVendor = cboVendor;
    }

    public void setCboUOM(FBComboBox<UOMRowData> cboUOM) {
        this.cboUOM = cboUOM;
    }

    public void setUomFilter(FBFilterUOM uomFilter) {
        this.uomFilter = uomFilter;
    }

    /**
     * return the vendor Part number text field.
     *
     * @return FBTextField containing the vendor part number
     */
    public FBTextField getVendorPartNum() {
        return vendorPartNum;
    }

    /**
     * Return if the user cancelled the dialog.
     *
     * @return true if the ok button was pressed
     */
    public boolean getOkPressed() {
        return okPressed;
    }

    /**
     * Hides the default checkbox when opened from a part, applies the enablement rules, and
     * invalidates the form panel so its layout is recomputed. Setting OK as the default button
     * lets Enter trigger it.
     */
    private void setVisibleComponents() {

        if (location == 1)
            defaultCheckbox.setVisible(false);


        setEnabledComponents();

        jPanel2.invalidate();
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Public, and run again at the end of setData. The tooltip is reset first, so a warning
     * tooltip left by an earlier run about an inactive vendor is cleared. The view-code rules
     * apply first and the record-based locks second, so a found vendor or part always ends up
     * disabled whatever the view. For example, view 2 with both records found leaves both the
     * vendor and part fields disabled.
     */
    public void setEnabledComponents() {
        defaultCheckbox.setToolTipText(bundle
                .getString("VendorPartDialog.setEnabledComponents.defaultCheckBox.defaultVendor"));
        switch (location) {
            case 1:
                // case is when opened from a part object
                cboVendor.setEnabled(false);
                pnlPart.setEnabled(true);
                break;
            case 2:
                // case is when opened from a vendor object
                cboVendor.setEnabled(true);
                pnlPart.setEnabled(false);
                // Re-enabling here undoes an earlier disable from an inactive vendor, before the
                // vendor check below runs again.
                defaultCheckbox.setEnabled(true);
                break;
            default:
        }
        // Non-null only when the helper carried a vendor id above zero and the cache returned a
        // record for it.
        if (vendor != null) {
            cboVendor.setEnabled(false);

            // an inactive vendor cannot be saved as the default vendor
            if (!vendor.isActive()) {
                defaultCheckbox.setSelected(false);
                defaultCheckbox.setEnabled(false);
                defaultCheckbox.setToolTipText(bundle
                        .getString("VendorPartDialog.setEnabledComponents.defaultCheckBox.cannotBeActive"));
            }
        }

        // disable the part field once the data gives a part
        if (part != null)
            pnlPart.setEnabled(false);
    }

    @Override
    public Dimension getPreferredSize() {
        // pack() in setVisible sizes the dialog from this value, so it is shown at 350 by 360
        // rather than the size set in initComponents.
        return new Dimension(350, 360);
    }

    private void cancelButtonActionPerformed() {
        okPressed = false;
        closeDialog();
    }

    /**
     * Validate the entered data and, if it is valid, save it into the helper
     * and close the dialog.
     */
    protected void okButtonActionPerformed() {
        // Checks run in a fixed order, and the first failure shows a message and returns, leaving
        // the dialog open and okPressed unchanged. An id of zero or less counts as nothing
        // selected.
        if (pnlPart.getSelectedID() <= 0) {
            UtilGui.showMessageDialog(
                    bundle.getString("VendorPartDialog.okButton.noPartSelected.message"),
                    bundle.getString("VendorPartDialog.okButton.noPartSelected.title"),
                    JOptionPane.OK_OPTION);
            return;
        }

        if (cboVendor.getSelectedID() <= 0) {
            UtilGui.showMessageDialog(
                    bundle.getString("VendorPartDialog.okButton.noVendorSelected.message"),
                    bundle.getString("VendorPartDialog.okButton.noVendorSelected.title"),
                    JOptionPane.OK_OPTION);
            return;
        }

        if (cboUOM.getSelectedID() <= 0) {
            UtilGui.showMessageDialog(
                    bundle.getString("VendorPartDialog.okButton.noUomSelected.message"),
                    bundle.getString("VendorPartDialog.okButton.noUomSelected.title"),
                    JOptionPane.OK_OPTION);
            return;
        }

        if (Util.isEmpty(vendorPartNum.getText())) {
            UtilGui.showMessageDialog(bundle
                            .getString("VendorPartDialog.okButton.noVendorPartNumberEntered.message"),
                    bundle.getString("VendorPartDialog.okButton.noVendorPartNumberEntered.title"),
                    JOptionPane.OK_OPTION);
            return;
        }

        // A null or negative cost is replaced with the helper's stored cost and the field gets
        // focus. A cost of zero is accepted.
        Money myLastCost = (Money) lastCost.getValue();
        if (myLastCost == null || myLastCost.isNegative()) {
            lastCost.setValue(vph.getLastCost());
            lastCost.requestFocus();
            UtilGui.showMessageDialog(
                    bundle.getString("VendorPartDialog.okButton.invalidCost.message"),
                    bundle.getString("VendorPartDialog.okButton.invalidCost.title"),
                    JOptionPane.OK_OPTION);
            return;
        }
        // A zero minimum skips the UOM test, so it is always accepted. Any other amount is paired
        // with the selected UOM and passed to UOMUtil, and an FbiException is treated as a
        // rejected quantity.
        if (!txtQtyMin.getQuantity().isZero()) {
            UOMQuantity proposedQuantity = new UOMQuantityImpl(txtQtyMin.getQuantity(), UOMUtil.getUOM(cboUOM.getSelectedID()));
            try {
                UOMUtil.testQuantityWithUOM(proposedQuantity);
            } catch (FbiException e) {

                UtilGui.showErrorMessageDialog("Please specify a valid minimum quantity for the UOM selected.",
                        "Invalid Quantity");
                txtQtyMin.requestFocus();
                return;
            }

        }
        // okPressed is set before the helper is updated and the dialog closes, so it is already
        // true when the caller's blocking call returns.
        okPressed = true;
        updateHelper();
        closeDialog();
    }

    private void closeDialog() {
        // Goes through this class's setVisible override with false, so it does not pack. dispose
        // then releases the window, and the caller's modal setVisible(true) returns.
        setVisible(false);
        dispose();
    }

    /**
     * Set the vendor part helper object to use so data can be get, and set the
     * vendor info to the correct type.
     *
     * @param vph             VendorPartHelper containing the data
     * @param compatibleUOMID UOM the listed UOMs must be convertible to
     * @param selectedUOMID   UOM that is selected
     */
    public void setData(VendorPartHelper vph, int compatibleUOMID, int selectedUOMID) {
        // The helper is kept so the OK handler and updateHelper can use it later.
        this.vph = vph;

        // reset the vendor and part incase data is added multiple times
        vendor = null;
        // Clearing both before the lookups means a second call with no vendor or part id drops the
        // locks left by the first call.
        part = null;

        // Set before the part is selected; if the part listener fires during that selection, it
        // replaces this conversion UOM with the part's own UOM.
        uomFilter.setConversionUOMID(compatibleUOMID);
        cboVendor.setSelectedID(vph.getVendorId());

        // display the part details
        pnlPart.setSelectedID(vph.getPartId());
        partDescription.setText(vph.getPartDescription());
        vendorPartNum.setText(vph.getVendorPartNum());
        lastCost.setValue(vph.getLastCost());

        // Applied after the part selection, so the caller's chosen UOM replaces the one the part
        // listener may have selected.
        cboUOM.setSelectedID(selectedUOMID);
        lastDate.setText(Util.format(vph.getLastDate(), 2));
        leadTime.setText(Integer.toString(vph.getLeadTime()));
        defaultCheckbox.setSelected(vph.isDefaultFlag());
        // Values are copied as-is from the helper; validation runs only when OK is pressed.
        txtQtyMin.setQuantity(vph.getQtyMin());
        // Only positive ids are looked up. A cache miss or an id of zero or less leaves the field
        // null, so that field stays unlocked.
        if (vph.getVendorId() > 0)
            vendor = (VendorSearch) eveManager.getCacheFBData().getData(
                    CacheListTypeConst.VENDOR, vph.getVendorId());
        if (vph.getPartId() > 0)
            part = (PartSearchImpl) eveManager.getCacheFBData().getData(
                    CacheListTypeConst.PART, vph.getPartId());

        // Runs again now that vendor and part are known, so the locks match the loaded data.
        setEnabledComponents();
    }

    /**
     * After the user has changed the data in the panel then update the vendor
     * helper object
     */
    protected void updateHelper() {
        // Copies every editable field into the helper. The OK handler calls this only after its
        // checks pass, so the cost is non-null and non-negative and the UOM id is positive by
        // then.
        vph.setDefaultFlag(defaultCheckbox.isSelected());
        vph.setVendorPartNum(vendorPartNum.getText());
        vph.setLastCost((Money) lastCost.getValue());
        vph.setUomId(cboUOM.getSelectedID());
        // The helper also gets the UOM name as shown in the combo, not only its id.
        vph.setUomName(cboUOM.getText());
        vph.setLeadTime(leadTime.getInt());
        vph.setQtyMin(txtQtyMin.getQuantity());

        // the vendor might have been changed so set it if one is selected
        if (cboVendor.getSelectedID() > 0) {
            vph.setVendorName(cboVendor.getSelectedData().getVendor().getName());
            vph.setVendorId(cboVendor.getSelectedID());
        }

        // set the part from the selected data if one is selected
        if (pnlPart.getSelectedID() > 0) {
            // This local variable shadows the part field, which still holds the cached record from
            // setData.
            PartSearchRowData part = pnlPart.getSelectedData();
            vph.setPartNum(part.getNumber());
            vph.setPartId(part.getID());
            vph.setPartDescription(part.getDescription());
        }
    }

    @Override
    public void setVisible(boolean vis) {
        // Packing on each show recomputes the size from getPreferredSize, and the default button
        // is set again for this showing.
        if (vis) {
            pack();
            getRootPane().setDefaultButton(okButton);
        }
        super.setVisible(vis);
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // This local bundle shadows the field, which the constructors assign only after
        // initComponents returns.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("vendor");
        TitlePanel pnlTitle = new TitlePanel();
        jPanel2 = new JPanel();
        JLabel vendorNameLabel = new JLabel();
        cboVendor = new PPStringVendorID();
        JLabel partNumLabel = new JLabel();
        pnlPart = new PPStringPartNum();
        JLabel partDescLabel = new JLabel();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel leadTimeLabel = new JLabel();
        JLabel jLabel8 = new JLabel();
        JLabel jLabel9 = new JLabel();
        partDescription = new JLabel();
        vendorPartNum = new FBTextField();
        cboUOM = new FBComboBox<UOMRowData>();
        defaultCheckbox = new JCheckBox();
        lastDate = new JLabel();
        leadTime = new FBTextFieldInt();
        lastCost = new FBTextFieldMoney(true);
        JLabel lblQtyMin = new JLabel();
        txtQtyMin = new FBTextFieldQuantity();
        JPanel jPanel3 = new JPanel();
        okButton = new JButton();
        JButton cancelButton = new JButton();

        setTitle(bundle.getString("VendorPartDialog.this.title")); // NOI18N
        // Makes the dialog modal even when the no-argument constructor is used, since that
        // constructor does not pass the modal flag to the superclass.
        setModal(true);
        setName("this");
        // Closing the window goes through cancel, so it clears okPressed even when OK was pressed
        // on an earlier showing.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleTitle("Vendor Part Details");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        jPanel2.setBorder(new EmptyBorder(5, 5, 5, 5));
        jPanel2.setName("jPanel2"); // NOI18N
        // Column 0 holds the labels and column 1 the inputs. Rows run top to bottom as vendor,
        // part, description, vendor part number, cost, UOM, last date, lead time, minimum
        // quantity, and the default checkbox in row 9 spanning both columns.
        jPanel2.setLayout(new GridBagLayout());

        vendorNameLabel.setText(bundle.getString("VendorPartDialog.vendorNameLabel.text")); // NOI18N
        vendorNameLabel.setName("vendorNameLabel"); // NOI18N
        jPanel2.add(vendorNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        cboVendor.setName("jinVendor"); // NOI18N
        jPanel2.add(cboVendor, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        partNumLabel.setText(bundle.getString("VendorPartDialog.partNumLabel.text")); // NOI18N
        partNumLabel.setName("partNumLabel"); // NOI18N
        jPanel2.add(partNumLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        pnlPart.setName("jinPartSearch"); // NOI18N
        jPanel2.add(pnlPart, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        partDescLabel.setText(bundle.getString("VendorPartDialog.partDescLabel.text")); // NOI18N
        partDescLabel.setName("partDescLabel"); // NOI18N
        jPanel2.add(partDescLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        jLabel4.setText(bundle.getString("VendorPartDialog.jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        jPanel2.add(jLabel4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        jLabel5.setText(bundle.getString("VendorPartDialog.jLabel5.text")); // NOI18N
        jLabel5.setToolTipText(bundle.getString("VendorPartDialog.jLabel5.toolTipText")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        jPanel2.add(jLabel5, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        leadTimeLabel.setText(bundle.getString("VendorPartDialog.leadTimeLabel.text")); // NOI18N
        leadTimeLabel.setToolTipText(bundle.getString("VendorPartDialog.leadTimeLabel.toolTipText")); // NOI18N
        leadTimeLabel.setName("leadTimeLabel"); // NOI18N
        jPanel2.add(leadTimeLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        jLabel8.setText(bundle.getString("VendorPartDialog.jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N
        jPanel2.add(jLabel8, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        jLabel9.setText(bundle.getString("VendorPartDialog.jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N
        jPanel2.add(jLabel9, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        partDescription.setText(bundle.getString("VendorPartDialog.partDescription.text")); // NOI18N
        partDescription.setMinimumSize(new Dimension(40, 21));
        partDescription.setName("VendorPartPartDescriptionlbl"); // NOI18N
        partDescription.setPreferredSize(new Dimension(40, 21));
        jPanel2.add(partDescription, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        // Limits the vendor part number to 70 characters.
        vendorPartNum.setMaxCharacters(70);
        vendorPartNum.setMinimumSize(new Dimension(150, 21));
        vendorPartNum.setName("VendorPartVendorPartNumbertxt"); // NOI18N
        vendorPartNum.setPreferredSize(new Dimension(150, 21));
        jPanel2.add(vendorPartNum, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        cboUOM.setMinimumSize(new Dimension(150, 21));
        cboUOM.setName("VendorPartUOMCbo"); // NOI18N
        cboUOM.setPreferredSize(new Dimension(150, 21));
        jPanel2.add(cboUOM, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        defaultCheckbox.setText(bundle.getString("VendorPartDialog.defaultCheckbox.text")); // NOI18N
        defaultCheckbox.setToolTipText(bundle.getString("VendorPartDialog.defaultCheckbox.toolTipText")); // NOI18N
        defaultCheckbox.setName("VendorPartDefaultchk"); // NOI18N
        defaultCheckbox.setPreferredSize(new Dimension(59, 21));
        // Only this cell has nonzero weights, so it absorbs all extra space and, being anchored
        // north, keeps the rows above packed at the top.
        jPanel2.add(defaultCheckbox, new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        lastDate.setText(bundle.getString("VendorPartDialog.lastDate.text")); // NOI18N
        lastDate.setName("VendorPartLastDatelbl"); // NOI18N
        lastDate.setPreferredSize(new Dimension(34, 21));
        jPanel2.add(lastDate, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        leadTime.setText(bundle.getString("VendorPartDialog.leadTime.text")); // NOI18N
        leadTime.setMinimumSize(new Dimension(150, 21));
        leadTime.setName("VendorPartLeadTimelbl"); // NOI18N
        leadTime.setPreferredSize(new Dimension(150, 21));
        jPanel2.add(leadTime, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        lastCost.setMinimumSize(new Dimension(150, 21));
        lastCost.setPreferredSize(new Dimension(150, 21));
        lastCost.setName("lastCost"); // NOI18N
        jPanel2.add(lastCost, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        lblQtyMin.setText("Min Qty:");
        lblQtyMin.setName("lblQtyMin");
        jPanel2.add(lblQtyMin, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

        // Restricts the field to positive amounts; zero still reaches the OK handler, which skips
        // the UOM test for it.
        txtQtyMin.setAllowPositiveOnly(true);
        txtQtyMin.setMinimumSize(new Dimension(150, 21));
        txtQtyMin.setPreferredSize(new Dimension(150, 21));
        txtQtyMin.setName("txtQtyMin");
        jPanel2.add(txtQtyMin, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        contentPane.add(jPanel2, BorderLayout.CENTER);

        jPanel3.setBorder(new EtchedBorder());
        jPanel3.setName("jPanel3"); // NOI18N
        // Aligns the OK and Cancel buttons to the right edge.
        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(bundle.getString("VendorPartDialog.okButton.text")); // NOI18N
        okButton.setName("VendorPartOKbtn"); // NOI18N
        // Both buttons call handlers that end in closeDialog, apart from the early returns taken
        // when a check fails.
        okButton.addActionListener(e -> okButtonActionPerformed());
        jPanel3.add(okButton);

        cancelButton.setText(bundle.getString("VendorPartDialog.cancelButton.text")); // NOI18N
        cancelButton.setName("VendorPartCancelbtn"); // NOI18N
        cancelButton.addActionListener(e -> cancelButtonActionPerformed());
        jPanel3.add(cancelButton);

        contentPane.add(jPanel3, BorderLayout.SOUTH);

        // This size and centering apply only until pack() runs on show and resizes the dialog to
        // getPreferredSize.
        setSize(345, 410);
        setLocationRelativeTo(getOwner());
    }// </editor-fold>
//GEN-END:initComponents

}
