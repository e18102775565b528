/*
 * Wizard step that collects a new location's name, description, tag number and four yes/no
 * settings. It hands them over in two forms. setLocation() copies the text and checkbox values
 * onto a caller's LocationFPO. getTagInformation() builds a separate Tag carrying only the tag
 * number. isStepValid() must have passed before getTagInformation() is called, because that check
 * is what rejects an empty or non-positive tag. The Generate button fills the tag field from
 * ClientUtil, and ClientUtil also judges uniqueness during validation.
 */
package com.peldatec.client.modules.consignment.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.fb.util.ClientUtil;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NameStep extends WizardStep {
   
   private EVEManager eveManager;
   private JPanel generalContentPanel;
   private JLabel lblDesc;
   private JLabel lblName;
   private JTextField txtName;
   private JCheckBox cbDefaultLocation;
   private JScrollPane sPane;
   private FBTextArea txtADesc;
   private JCheckBox cbAvailable;
   private JCheckBox cbPick;
   private JCheckBox cbRec;
   /**
    * Uses an integer DecimalFormat, so getValue() yields a Number. It stays null until a value is
    * committed or generated.
    */
   private JFormattedTextField txtTag;
   private JButton btnNextNum;
   private JLabel lblTag;

    public NameStep(EVEManager manager) {
      super();
      this.eveManager=manager;
      initComponents();
      // Available, Pickable and Receivable start checked, while the default-location box starts
      // unchecked.
      this.cbAvailable.setSelected(true);
      this.cbPick.setSelected(true);
      this.cbRec.setSelected(true);
   }

   public String getStepContentTitle() {
      return "Set Location Name.";
   }

   public String getStepInstructions() {
      return "Set the name of the location.";
   }

   public String getStepTitle() {
      return "Set Location Name";
   }

   /* Validate step information.
    * 
    */
   public boolean isStepValid() {
      boolean valid=true;
      // Checks run in order and stop at the first failure, so only one dialog appears. With an
      // empty name and tag 0, the user sees just the name message.
      Number tagNum=(Number)txtTag.getValue();
      if (txtName.getText().length()<=0){
         valid=false;
         UtilGui.showErrorMessageDialog("You must specify a name for the location.", "Invalid Name");
      }else if(tagNum==null||tagNum.longValue()<=0){
         UtilGui.showErrorMessageDialog("You must specify a tag number greater than zero.", "Invalid Tag");
         valid=false;
      } else if(!ClientUtil.isTagNumUnique(tagNum.longValue())){
         UtilGui.showErrorMessageDialog("You must specify a unique Tag Number.", "Invalid Tag");
         valid=false;
      }
      return valid;
   }

   /* Set location name and description information.
    * 
    */
   public LocationFPO setLocation(LocationFPO locationFPO){
      // Copies the field values onto the given object and returns that same object. The caller's
      // reassignment therefore still refers to the instance it created.
      locationFPO.setName(txtName.getText());
      locationFPO.setDescription(txtADesc.getText());
      // Active is set unconditionally, since no checkbox on this step controls it.
      locationFPO.setActiveFlag(true);
      locationFPO.setCountedAsAvailable(cbAvailable.isSelected());
      locationFPO.setDefaultFlag(cbDefaultLocation.isSelected());
      locationFPO.setPickable(cbPick.isSelected());
      locationFPO.setReceivable(cbRec.isSelected());
      return locationFPO;
   }
   
   public Tag getTagInformation(){
      // The tag gets its own new Location filled with default values. The name and settings of the
      // location being created travel separately in the LocationFPO.
      Location location = new LocationImpl();
      location.setDefaultValues();
      Tag tag = new TagImpl();
      tag.setLocation(location);
      // Assumes isStepValid() accepted the tag. With an empty field the value is null and the next
      // line throws, which CreateLocationWizard.finish() catches and reports as a creation error.
      Number tagNum=(Number)txtTag.getValue();
      tag.setNum(tagNum.longValue());
      
      return tag;
   }
   
   /* Get the next available Tag number.
    */
   private void btnNextNumActionPerformed() {
      // Sets the value rather than the text, so the field immediately shows the number through its
      // format. For example, 12345 appears as 12345 with no grouping separator.
      txtTag.setValue(ClientUtil.getNextTagNum());
   }

    /**
     * Builds the components and layout of this step.
     */
    private void initComponents() {

        generalContentPanel = new JPanel();
        lblDesc = new JLabel();
        lblName = new JLabel();
        txtName = new JTextField();
        cbDefaultLocation = new JCheckBox();
        sPane = new JScrollPane();
        txtADesc = new FBTextArea();
        cbAvailable = new JCheckBox();
        cbPick = new JCheckBox();
        cbRec = new JCheckBox();       
        // The integer instance is cast to DecimalFormat so its pattern can be replaced. "####" has
        // no grouping, so a tag of 12345 displays without a separator and the field's value
        // remains a Number.
        DecimalFormat tagFormat =
                (DecimalFormat)NumberFormat.getIntegerInstance();
            tagFormat.applyPattern("####");
        txtTag =new JFormattedTextField(tagFormat);
        btnNextNum = new JButton();
        lblTag = new JLabel();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //======== generalContentPanel ========
        {
            generalContentPanel.setName("generalContentPanel");
            // Rows from top to bottom: name, description, tag with the Generate button, the
            // default flag, then the three availability flags.
            generalContentPanel.setLayout(new GridBagLayout());

            //---- lblDesc ----
            lblDesc.setText("Description:");
            lblDesc.setName("lblDesc");
            generalContentPanel.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));

            //---- lblName ----
            lblName.setText("Name:");
            lblName.setName("lblName");
            generalContentPanel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), 0, 0));

            //---- txtName ----
            txtName.setToolTipText("Enter the name of this location.");
            txtName.setMinimumSize(new Dimension(100, 21));
            txtName.setName("ConsignmentNewLocNametxt");
            txtName.setPreferredSize(new Dimension(100, 21));
            // Spans columns 1 and 2 so the name field is as wide as the tag field and Generate
            // button together in row 2.
            generalContentPanel.add(txtName, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), 0, 0));

            //---- cbDefaultLocation ----
            cbDefaultLocation.setText("Default location for this location type and group");
            cbDefaultLocation.setToolTipText("Is this the default location for this type.");
            cbDefaultLocation.setName("ConsignmentNewLocDefaultLocationchk");
            generalContentPanel.add(cbDefaultLocation, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));

            //======== sPane ========
            {
                sPane.setName("sPane");

                //---- txtADesc ----
                txtADesc.setRows(2);
                txtADesc.setToolTipText("Descriptive text about this location.");
                txtADesc.setName("ConsignmentNewLocDesctxa");
                sPane.setViewportView(txtADesc);
            }
            generalContentPanel.add(sPane, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(2, 10, 0, 10), 0, 0));

            //---- cbAvailable ----
            cbAvailable.setText("Available for Sale");
            cbAvailable.setName("ConsignmentNewLocAvailableforSalechk");
            generalContentPanel.add(cbAvailable, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));

            //---- cbPick ----
            cbPick.setText("Pickable");
            cbPick.setName("ConsignmentNewLocPickchk");
            generalContentPanel.add(cbPick, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));

            //---- cbRec ----
            cbRec.setText("Receivable");
            cbRec.setName("ConsignmentNewLocRecchk");
            // Receivable sits in the last row and is the only component with vertical weight. It
            // absorbs spare height, keeping the rows above packed against the top.
            generalContentPanel.add(cbRec, new GridBagConstraints(1, 6, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));

            //---- txtTag ----
            txtTag.setToolTipText("Enter a unique tag number.");
            txtTag.setMinimumSize(new Dimension(30, 19));
            txtTag.setName("ConsgnmentNewLocTagtxt");
            txtTag.setPreferredSize(new Dimension(150, 19));
            generalContentPanel.add(txtTag, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));

            //---- btnNextNum ----
            btnNextNum.setText("Generate");
            btnNextNum.setToolTipText("Generate a new tag number.");
            btnNextNum.setMaximumSize(new Dimension(56, 21));
            btnNextNum.setMinimumSize(new Dimension(56, 21));
            btnNextNum.setName("ConsignmentNewLocGenerateTagbtn");
            btnNextNum.setPreferredSize(new Dimension(90, 21));
            btnNextNum.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnNextNumActionPerformed();
                }
            });
            generalContentPanel.add(btnNextNum, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 10), 0, 0));

            //---- lblTag ----
            lblTag.setText("Tag:");
            lblTag.setName("lblTag");
            generalContentPanel.add(lblTag, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 10, 0, 0), 0, 0));
        }
        add(generalContentPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    }
   

}
