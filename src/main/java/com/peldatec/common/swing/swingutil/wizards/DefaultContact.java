/*
 * Builds the wizard page that collects one contact's name plus main, fax, mobile, other and email
 * values, and turns them into AddressInformation entries. The caller hands in a prefilled contact
 * name through setName, which onShow copies into the name field before focusing and selecting it.
 * onHide rebuilds the shared info list from whichever fields are non-empty, and getData hands back
 * that same list. Labels and step titles come from the "address" resource bundle. The step always
 * reports itself valid, so every field is optional.
 */
package com.peldatec.common.swing.swingutil.wizards;

import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class DefaultContact extends WizardStep {

    /**
     * Holds the entries built by the last onHide; the same list object is cleared and refilled on
     * each hide rather than replaced.
     */
    private ArrayList<AddressInformation> info = new ArrayList<>();
    /**
     * Contact name supplied through the overridden setName; it stays null until setName is called
     * and is only read by onShow.
     */
    private String name;
    /**
     * Assigned in the constructor after initComponents, so the step title and instruction getters
     * depend on the constructor having finished.
     */
    private ResourceBundle bundle ;
    private JLabel jLabel4;
    private FBTextField contactName;
    private JPanel jPanel1;
    private JLabel jLabel1;
    private FBTextField mainNumber;
    private FBTextField faxNumber;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private FBTextField email;
    private JLabel jLabel5;
    private FBTextField mobileTextField;
    private JLabel jLabel6;
    private FBTextField otherTextField;

    /** Creates new form DefaultContact */
    public DefaultContact() {
        // Must run first: the setMaxCharacters calls below dereference the text fields that
        // initComponents creates.
        initComponents();

        // Loads the same base name that initComponents loads into its own local variable; this
        // field is the one the title getters read.
        bundle = ResourceBundle.getBundle("address");
        // The contact name is capped at 30 characters, while each of the five contact values below
        // is capped at 64.
        this.contactName.setMaxCharacters(30);
        this.mainNumber.setMaxCharacters(64);
        this.faxNumber.setMaxCharacters(64);
        this.email.setMaxCharacters(64);
        this.mobileTextField.setMaxCharacters(64);
        this.otherTextField.setMaxCharacters(64);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Local variable that shadows the field, used only for the label texts set in this method.
        ResourceBundle bundle = ResourceBundle.getBundle("address");

        jLabel4 = new javax.swing.JLabel();
        contactName = new FBTextField();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mainNumber = new FBTextField();
        faxNumber = new FBTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        email = new FBTextField();
        jLabel5 = new javax.swing.JLabel();
        mobileTextField = new FBTextField();
        jLabel6 = new javax.swing.JLabel();
        otherTextField = new FBTextField();

        // setName is overridden below to store into the name field, so the superclass version is
        // used here to name the component; callers that want a prefilled contact name must
        // call setName afterwards.
        super.setName("this"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jLabel4.setText(bundle.getString("DefaultContact.jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        // Top row of the step: the name label in column 0 and the name field in column 1, both
        // anchored top-left without stretching.
        add(jLabel4, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, 0));

        contactName.setMinimumSize(new java.awt.Dimension(200, 19));
        contactName.setName("CustomerNewContactNametxt"); // NOI18N
        contactName.setPreferredSize(new java.awt.Dimension(200, 19));
        add(contactName, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 0, 0), 0, 0));

        // Bordered sub-panel with labels in column 0 and fields in column 1; by grid row, 0 is
        // main, 1 fax, 2 mobile, 3 other and 4 email, which differs from the order of the add
        // calls.
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(bundle.getString("DefaultContact.jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        jPanel1.add(jLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        mainNumber.setName("CustomerNewContactMainNumbertxt"); // NOI18N
        mainNumber.setPreferredSize(new java.awt.Dimension(200, 19));
        jPanel1.add(mainNumber, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        faxNumber.setName("CustomerNewContactFaxNumber"); // NOI18N
        faxNumber.setPreferredSize(new java.awt.Dimension(200, 19));
        jPanel1.add(faxNumber, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        jLabel2.setText(bundle.getString("DefaultContact.jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        jPanel1.add(jLabel2, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        jLabel3.setText(bundle.getString("DefaultContact.jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        jPanel1.add(jLabel3, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        email.setName("CustomerNewContactEmialAddresstxt"); // NOI18N
        email.setPreferredSize(new java.awt.Dimension(200, 19));
        // The email cell is the only one in the sub-panel with non-zero weights, so the last row
        // absorbs any extra space and the rows above stay packed at the top-left.
        jPanel1.add(email, new java.awt.GridBagConstraints(1, 4, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 12, 12), 0, 0));

        jLabel5.setText(bundle.getString("DefaultContact.jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        jPanel1.add(jLabel5, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        mobileTextField.setName("CustomerNewContactMobileNumbertxt"); // NOI18N
        mobileTextField.setPreferredSize(new java.awt.Dimension(200, 19));
        jPanel1.add(mobileTextField, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        jLabel6.setText(bundle.getString("DefaultContact.jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        jPanel1.add(jLabel6, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        otherTextField.setName("CustomerNewContactOthertxt"); // NOI18N
        otherTextField.setPreferredSize(new java.awt.Dimension(200, 19));
        jPanel1.add(otherTextField, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 12), 0, 0));

        // The sub-panel sits under the name row, spans three columns and takes all the extra space
        // of the step.
        add(jPanel1, new java.awt.GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10, 10, 10, 10), 0, 0));
    }//GEN-END:initComponents

    public String getStepContentTitle() {
        return bundle.getString("DefaultContact.getStepContentTitle");
    }

    public String getStepInstructions() {
        return bundle.getString("DefaultContact.getStepInstructions");
    }

    public String getStepTitle() {
        return bundle.getString("DefaultContact.getStepTitle");
    }

    /**
     * No field is required, so the wizard can always move past this step.
     */
    public boolean isStepValid() {
        return true;
    }

    /**
     * Overridden to store the prefill value rather than rename the component, which is why
     * initComponents calls super.setName.
     */
    @Override
    public void setName(String s) {
        name = s;
    }

    /**
     * Resets only the visible text; info and name are left as they are, so the next onShow puts
     * the stored name back.
     */
    public void clear() {
        contactName.setText("");
        mainNumber.setText("");
        faxNumber.setText("");
        mobileTextField.setText("");
        otherTextField.setText("");
        email.setText("");
    }

    public void onHide() {
        // Emptied first so that hiding the step more than once never piles up duplicate entries.
        info.clear();
        // Add in information based on tab
        if (!Util.isEmpty(mainNumber.getText())){
            AddressInformation number = new AddressInformation();
            number.setName(contactName.getText());
            number.setData(mainNumber.getText());
            number.setType(AddressInformationTypeConst.MAIN);
            // Every entry built here carries the default flag, whichever type it has.
            number.setDefaultFlag(true);
            info.add(number);
        }

        if (!Util.isEmpty(faxNumber.getText())){
            AddressInformation number = new AddressInformation();
            number.setName(contactName.getText());
            number.setData(faxNumber.getText());
            number.setType(AddressInformationTypeConst.FAX);
            number.setDefaultFlag(true);
            info.add(number);
        }

        if (!Util.isEmpty(mobileTextField.getText())){
            AddressInformation number = new AddressInformation();
            number.setName(contactName.getText());
            number.setData(mobileTextField.getText());
            number.setType(AddressInformationTypeConst.MOBILE);
            number.setDefaultFlag(true);
            info.add(number);
        }

        if (!Util.isEmpty(otherTextField.getText())){
            AddressInformation number = new AddressInformation();
            number.setName(contactName.getText());
            number.setData(otherTextField.getText());
            number.setType(AddressInformationTypeConst.OTHER);
            number.setDefaultFlag(true);
            info.add(number);
        }

        if (!Util.isEmpty(email.getText())){
            AddressInformation number = new AddressInformation();
            number.setName(contactName.getText());
            number.setData(email.getText());
            number.setType(AddressInformationTypeConst.EMAIL);
            number.setDefaultFlag(true);
            info.add(number);
        }
    }

    @Override
    public void onShow() {
        // Restores the value from setName each time the step appears, then selects it so that
        // typing replaces it.
        contactName.setText(name);
        contactName.requestFocus();
        contactName.selectAll();
    }

    /**
     * Returns the live list, so a caller that keeps the reference sees it cleared and rebuilt by a
     * later onHide.
     */
    public ArrayList<AddressInformation> getData(){
        return info;
    }
}
