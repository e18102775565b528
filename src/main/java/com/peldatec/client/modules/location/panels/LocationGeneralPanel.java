/*
 * Edits the general properties of one stock location in a grid-bag form: name, description, type,
 * group, default customer, number and four flags. setData copies a LocationFPO and its Tag into
 * the widgets. validateData checks the entries and reports the first failure in a dialog. getData
 * writes the widgets back into those same two objects, so setData must run before either of the
 * other two. register supplies the ComponentController that the active-checkbox handler marks as
 * modified. Two checkbox handlers keep the default and active flags consistent, and one of them
 * asks the server whether this is the last active location of its kind.
 */
package com.peldatec.client.modules.location.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Form panel whose state lives in its widgets until getData copies it into the LocationFPO and Tag
 * given to setData.
 */
public class LocationGeneralPanel extends JPanel
{

    /**
     * Set by register and used by activeCheckBoxActionPerformed, so register must run before the
     * user can toggle the Active box.
     */
    private ComponentController controller;
    /**
     * Both this and tag are the objects passed to setData; getData writes into them in place
     * rather than building new ones.
     */
    private LocationFPO locationFpo;
    private Tag tag;

    private FBTextField txtName;
    private JCheckBox chkDefaultLocation;
    private FBConstComboBox<LocationTypeConst> cboLocationType;
    private FBTextArea txtDescription;
    private FBComboBox<LocationGroupRowData> cboLocationGroup;
    private JCheckBox chkAvailable;
    private JCheckBox chkActive;
    private JCheckBox chkPickable;
    private JCheckBox chkReceivable;
    private FBTextFieldInt txtNum;
    private PPStringCustomerID pnlDefaultCustomer;
    private JButton btnNextTagNum;

    /**
     * initComponents must come first because it creates every widget field that the following init
     * calls use.
     */
    public LocationGeneralPanel(){
        initComponents();

        // This list is only a starting state; setData loads the type list again to match the
        // stored type.
        cboLocationType.init(LocationTypeConst.getListValues());
        pnlDefaultCustomer.init();
        cboLocationGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
    }

    /**
     * Hooks each edit widget to the controller. chkActive is not passed here; its own handler
     * calls controller.setModified when a change is accepted.
     */
    public void register(ComponentController controller){
        this.controller = controller;
        UtilGui.addComponentListener(controller, cboLocationGroup);
        UtilGui.addComponentListener(controller, txtName);
        UtilGui.addComponentListener(controller, txtDescription);
        UtilGui.addComponentListener(controller, cboLocationType);
        UtilGui.addComponentListener(controller, txtNum);
        UtilGui.addComponentListener(controller, chkDefaultLocation);
        UtilGui.addComponentListener(controller, chkAvailable);
        UtilGui.addComponentListener(controller, chkPickable);
        UtilGui.addComponentListener(controller, chkReceivable);
        UtilGui.addComponentListener(controller, cboLocationGroup);
        UtilGui.addComponentListener(controller, pnlDefaultCustomer);
    }

    /**
     * Keeps references to both arguments for getData and validateData, then fills every widget
     * from them. Neither argument may be null, because both are dereferenced right away.
     */
    public void setData(LocationFPO locationFpo, Tag tag){
        this.locationFpo = locationFpo;
        this.tag = tag;

        // For a location already stored as IN_TRANSIT the combo is loaded from getValues() rather
        // than getListValues(), so setSelectedID below is given the complete constant list for
        // that one type.
        if(locationFpo.getTypeId() == LocationTypeConst.IN_TRANSIT.getId()){
            cboLocationType.init(LocationTypeConst.getValues());
        }else{
            cboLocationType.init(LocationTypeConst.getListValues());
        }

        txtName.setText(locationFpo.getName());
        txtDescription.setText(locationFpo.getDescription());
        cboLocationType.setSelectedID(locationFpo.getTypeId());
        cboLocationGroup.setSelectedID(locationFpo.getLocationGroupId());
        pnlDefaultCustomer.setSelectedCustomerID(locationFpo.getDefaultCustomerId());
        chkDefaultLocation.setSelected(locationFpo.isDefaultFlag());
        // A location that is already the default cannot be un-defaulted from this form;
        // enableControls keeps the same rule.
        chkDefaultLocation.setEnabled(!locationFpo.isDefaultFlag());
        chkActive.setSelected(locationFpo.isActiveFlag());
        chkAvailable.setSelected(locationFpo.isCountedAsAvailable());
        chkPickable.setSelected(locationFpo.isPickable());
        chkReceivable.setSelected(locationFpo.isReceivable());
        txtNum.setLong(tag.getNum());

        // A tag number of 0 is treated as "not yet numbered", so a new number is fetched from
        // ClientUtil straight away, as if Generate had been pressed.
        if(tag.getNum() == 0){
            btnNextTagNumActionPerformed();
        }

        txtName.requestFocusInWindow();
    }

    /**
     * Copies every widget value back into the objects held from setData, which must have been
     * called first. It does no checking itself, so callers run validateData beforehand.
     */
    public void getData(){
        locationFpo.setName(txtName.getText());
        locationFpo.setDescription(txtDescription.getText());
        locationFpo.setTypeId(cboLocationType.getSelectedID());
        locationFpo.setLocationGroupId(cboLocationGroup.getSelectedID());
        locationFpo.setDefaultCustomerId(pnlDefaultCustomer.getSelectedCustomerID());
        locationFpo.setDefaultFlag(chkDefaultLocation.isSelected());
        locationFpo.setActiveFlag(chkActive.isSelected());
        locationFpo.setPickable(chkPickable.isSelected());
        locationFpo.setReceivable(chkReceivable.isSelected());
        locationFpo.setCountedAsAvailable(chkAvailable.isSelected());
        tag.setNum(txtNum.getLong());
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a dialog and returns
     * false. The first five failures also move focus to the offending widget. For example, the
     * name "Bin-1" passes the empty check but fails the dash check, and nothing after it is
     * examined.
     */
    public boolean validateData(){
        if(Util.isEmpty(txtName.getText())){
            UtilGui.showMessageDialog("Please specify a name.", "Save Error", JOptionPane.ERROR_MESSAGE);
            txtName.requestFocusInWindow();
            return false;
        }
        if(txtName.getText().contains("-")){
            UtilGui.showMessageDialog("Dash (-) is a reserved character.", "Save Error", JOptionPane.ERROR_MESSAGE);
            txtName.requestFocusInWindow();
            return false;
        }
        // An id of 0 or less means nothing is selected in the combo.
        if(cboLocationGroup.getSelectedID() <= 0){
            UtilGui.showMessageDialog("Please specify a location group.", "Save Error", JOptionPane.ERROR_MESSAGE);
            cboLocationGroup.requestFocusInWindow();
            return false;
        }
        if(cboLocationType.getSelectedID() <= 0){
            UtilGui.showMessageDialog("Please specify a location type.", "Save Error", JOptionPane.ERROR_MESSAGE);
            cboLocationType.requestFocusInWindow();
            return false;
        }
        // IN_TRANSIT can appear in the combo only for a location loaded with that type, as set up
        // in setData, and such a location cannot be saved while it keeps that type.
        if(cboLocationType.getSelectedConst() == LocationTypeConst.IN_TRANSIT){
            UtilGui.showMessageDialog("'In Transit' is a reserved type and cannot be used.", "Save Error", JOptionPane.ERROR_MESSAGE);
            cboLocationType.requestFocusInWindow();
            return false;
        }
        // Only consignment locations need a default customer; for other types the customer may
        // stay empty.
        if(cboLocationType.getSelectedID() == LocationTypeConst.CONSIGNMENT.getId()){
            if(pnlDefaultCustomer.getSelectedID() <= 0){
                UtilGui.showMessageDialog("Please specify a default customer.", "Save Error", JOptionPane.ERROR_MESSAGE);
                pnlDefaultCustomer.requestFocusInWindow();
                return false;
            }
        }
        // txtNum rejects negative input, but 0 can still reach this check, for example when the
        // field is left blank.
        long tagNum = txtNum.getLong();
        if(tagNum <= 0){
            UtilGui.showErrorMessageDialog("You must specify a location number greater than zero.", "Invalid Number");
            return false;
        }
        // A tag id below 1 marks a tag not yet saved, so only new tags are checked for a unique
        // number. The number of an existing tag is not checked again here.
        if(tag.getTagID() < 1){
            if(!ClientUtil.isTagNumUnique(tagNum)){
                UtilGui.showErrorMessageDialog("You must specify a unique location number.", "Invalid Number");
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the Active box and locks the type to consignment. Calling setData afterwards would
     * reload the type list and reselect the stored type, replacing this choice, though the combo
     * would stay disabled.
     */
    public void setupForConsignment(){
        chkActive.setVisible(false);
        cboLocationType.setSelectedID(LocationTypeConst.CONSIGNMENT.getId());
        cboLocationType.setEnabled(false);
    }

    /**
     * Turns every input on or off together. The default box is enabled only when the form is
     * enabled, a location is loaded and that location is not already the default, so this is safe
     * to call before setData.
     */
    public void enableControls(boolean enable){
        txtName.setEnabled(enable);
        txtDescription.setEnabled(enable);
        cboLocationType.setEnabled(enable);
        chkDefaultLocation.setEnabled(enable && locationFpo != null && !locationFpo.isDefaultFlag());
        cboLocationGroup.setEnabled(enable);
        pnlDefaultCustomer.setEnabled(enable);
        txtNum.setEnabled(enable);
        btnNextTagNum.setEnabled(enable);
        chkActive.setEnabled(enable);
        chkPickable.setEnabled(enable);
        chkReceivable.setEnabled(enable);
        chkAvailable.setEnabled(enable);
    }

    /**
     * Swing updates the box before firing its action, so isSelected gives the new state. Checking
     * Default while Active is clear is undone at once.
     */
    private void defaultLocationCheckBoxActionPerformed(){
        if(!chkActive.isSelected() && chkDefaultLocation.isSelected()){
            UtilGui.showErrorMessageDialog("Cannot set as default a location that is not active.", "Validation Error");
            chkDefaultLocation.setSelected(false);
        }
    }

    /**
     * Runs after the Active box has toggled. Checking it is always accepted. Unchecking it is
     * undone if the location is the default. For shipping, receiving and stock types, it is also
     * undone when the server reports this location as the one active location of its group and
     * type.
     */
    private void activeCheckBoxActionPerformed(){
        if(chkActive.isSelected()){
            controller.setModified(true);
            return;
        }
        if(chkDefaultLocation.isSelected()){
            UtilGui.showErrorMessageDialog("Cannot deactivate a default location.", "Validation Error");
            chkActive.setSelected(true);
            return;
        }
        // The server query uses the type and group stored in locationFpo, not any unsaved choices
        // in the combos.
        if(locationFpo.getTypeId() == LocationTypeConst.SHIPPING.getId() || locationFpo.getTypeId() == LocationTypeConst.RECEIVING.getId() || locationFpo.getTypeId() == LocationTypeConst.STOCK.getId()){
            EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_ACTIVE_LOCATION_SIZE_BY_GROUP);
            event.add("locGroupID", locationFpo.getLocationGroupId());
            event.add("locTypeID", locationFpo.getTypeId());
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
            // On an error response only the message is shown: the box stays unchecked and the
            // controller is not marked as modified.
            if(response.isMessageException()){
                UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Error");
            }else{
                int locID = response.getInt("id");
                // The id > 0 test keeps an unsaved location, whose id is 0 or less, from matching
                // a returned id of 0. Example: if the server returns id 42 and this location is
                // 42, Active is rechecked and the error names the type shown in the combo.
                if(locID == locationFpo.getId() && locationFpo.getId() > 0){
                    chkActive.setSelected(true);
                    DlgExceptionMain.showError(new ExceptionMainFree(CodeObjectConst.LOCATION, CodeErrorConst.LAST_ACTIVE_LOCATION, new Object[]{cboLocationType.getText()}));
                }else{
                    controller.setModified(true);
                }
            }
        }else{
            controller.setModified(true);
        }
    }

    /**
     * Overwrites the number field with the value from ClientUtil.getNextTagNum; the value is
     * checked again in validateData only when the tag is new.
     */
    private void btnNextTagNumActionPerformed(){
        txtNum.setLong(ClientUtil.getNextTagNum());
    }

    /**
     * Builds the form on a grid of three columns: labels in column 0, inputs in column 1, and
     * column 2 for the Generate button and for the second cell of inputs that span both columns.
     */
    private void initComponents(){
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel14 = new JLabel();
        txtName = new FBTextField();
        // Entries are capped at 30 characters here and descriptions at 252 below, so validateData
        // does not check lengths.
        txtName.setMaxCharacters(30);
        chkDefaultLocation = new JCheckBox();
        cboLocationType = new FBConstComboBox<>();
        JLabel lgLabel = new JLabel();
        JScrollPane jScrollPane2 = new JScrollPane();
        txtDescription = new FBTextArea();
        txtDescription.setMaxCharacters(252);
        cboLocationGroup = new FBComboBox<>();
        chkAvailable = new JCheckBox();
        chkActive = new JCheckBox();
        chkPickable = new JCheckBox();
        chkReceivable = new JCheckBox();
        txtNum = new FBTextFieldInt();
        JLabel jLabel1 = new JLabel();
        JLabel lblDefaultCustomer = new JLabel();
        pnlDefaultCustomer = new PPStringCustomerID();
        btnNextTagNum = new JButton();
        JPanel vSpacer1 = new JPanel(null);

        setBorder(new EmptyBorder(10, 10, 10, 10));
        setName("this");
        // Column 2 carries all the horizontal weight and row 11 all the vertical weight, so spare
        // space stretches the input column and collects under the last checkbox. Row 1 has a
        // 45-pixel minimum height for the two-line description area.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 26};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 45, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

        //---- jLabel4 ----
        jLabel4.setText("Description:");
        jLabel4.setName("jLabel4");
        this.add(jLabel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- jLabel5 ----
        jLabel5.setText("Type:");
        jLabel5.setName("jLabel5");
        this.add(jLabel5, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- jLabel14 ----
        jLabel14.setText("Name:");
        jLabel14.setName("jLabel14");
        this.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- txtName ----
        txtName.setToolTipText("Enter the name of this location.");
        txtName.setMinimumSize(new Dimension(100, 21));
        txtName.setPreferredSize(new Dimension(100, 21));
        txtName.setName("txtName");
        // Inputs that span columns 1 and 2 widen with the panel, because column 2 takes the spare
        // width.
        this.add(txtName, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- chkDefaultLocation ----
        chkDefaultLocation.setText("Default location for this location type and group");
        chkDefaultLocation.setName("chkDefaultLocation");
        chkDefaultLocation.addActionListener(e -> defaultLocationCheckBoxActionPerformed());
        this.add(chkDefaultLocation, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- cboLocationType ----
        cboLocationType.setMinimumSize(new Dimension(150, 21));
        cboLocationType.setPreferredSize(new Dimension(150, 21));
        cboLocationType.setToolTipText("Select the type of location this is.");
        cboLocationType.setName("cboLocationType");
        this.add(cboLocationType, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- lgLabel ----
        lgLabel.setText("Location Group:");
        lgLabel.setName("lgLabel");
        this.add(lgLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //======== jScrollPane2 ========
        {
            jScrollPane2.setName("jScrollPane2");

            //---- txtDescription ----
            txtDescription.setRows(2);
            txtDescription.setToolTipText("Descriptive text about this location.");
            txtDescription.setName("txtDescription");
            jScrollPane2.setViewportView(txtDescription);
        }
        this.add(jScrollPane2, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- cboLocationGroup ----
        cboLocationGroup.setMinimumSize(new Dimension(150, 21));
        cboLocationGroup.setPreferredSize(new Dimension(150, 21));
        cboLocationGroup.setToolTipText("Select the location group for this location.");
        cboLocationGroup.setName("cboLocationGroup");
        this.add(cboLocationGroup, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- chkAvailable ----
        chkAvailable.setText("Available");
        chkAvailable.setName("chkAvailable");
        this.add(chkAvailable, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- chkActive ----
        chkActive.setText("Active");
        chkActive.setName("chkActive");
        chkActive.addActionListener(e -> activeCheckBoxActionPerformed());
        this.add(chkActive, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- chkPickable ----
        chkPickable.setText("Pickable");
        chkPickable.setName("chkPickable");
        this.add(chkPickable, new GridBagConstraints(1, 9, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- chkReceivable ----
        chkReceivable.setText("Receivable");
        chkReceivable.setName("chkReceivable");
        this.add(chkReceivable, new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- txtNum ----
        txtNum.setToolTipText("Enter a unique location number.");
        txtNum.setMinimumSize(new Dimension(50, 19));
        txtNum.setPreferredSize(new Dimension(150, 19));
        txtNum.setGroupingUsed(false);
        txtNum.setAllowNegative(false);
        txtNum.setName("txtNum");
        // Unlike the other inputs, the number field takes only column 1 so the Generate button can
        // sit beside it in column 2 on row 5.
        this.add(txtNum, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- jLabel1 ----
        jLabel1.setText("Number:");
        jLabel1.setName("jLabel1");
        this.add(jLabel1, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- lblDefaultCustomer ----
        lblDefaultCustomer.setText("Default Customer:");
        lblDefaultCustomer.setName("lblDefaultCustomer");
        this.add(lblDefaultCustomer, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 5), 0, 0));

        //---- pnlDefaultCustomer ----
        pnlDefaultCustomer.setName("pnlDefaultCustomer");
        this.add(pnlDefaultCustomer, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- btnNextTagNum ----
        btnNextTagNum.setText("Generate");
        btnNextTagNum.setToolTipText("Generate a new location number.");
        btnNextTagNum.setMaximumSize(new Dimension(100, 21));
        btnNextTagNum.setMinimumSize(new Dimension(90, 21));
        btnNextTagNum.setPreferredSize(new Dimension(90, 21));
        btnNextTagNum.setName("btnNextTagNum");
        btnNextTagNum.addActionListener(e -> btnNextTagNumActionPerformed());
        // The same handler also runs from setData when the loaded tag has number 0.
        this.add(btnNextTagNum, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- vSpacer1 ----
        vSpacer1.setName("vSpacer1");
        // An empty panel in row 11, the only row with vertical weight, which takes up the spare
        // height so the rows above keep their natural sizes.
        this.add(vSpacer1, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));
    }
}
