/*
 * Shows a modal options dialog where the user picks whether inventory reorder levels apply to the
 * whole company or to each location group, and saves that choice as the "locationGroupReordering"
 * property. Each setVisible call rebuilds the properties map from the JVM system properties and
 * selects the matching radio button. Switching the radio button away from the loaded value asks
 * the user to confirm that reorder points will be removed; a refusal reverts the selection. On OK,
 * saveData reads the choice, sends a removal request through the EVEManager only if the value
 * changed, sends the whole map as a "setProperties" request, and copies each entry back into the
 * system properties.
 */
package com.peldatec.client.modules.locationgroup.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.OptionMessage;
import com.dortevia.gui.misc.IconTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class OptionsDialog extends JDialog {

    /**
     * Working copy of the option values, keyed by property name; it stays null until loadData runs
     * from setVisible, so saveData and the radio handlers rely on the dialog having been shown
     * first.
     */
    private Map<String,String> properties= null;
    private EVEManager eveManager=null;
    /**
     * Fixed size reported by getPreferredSize, which pack() in initComponents uses to size the
     * dialog.
     */
    public static final int DIALOG_HEIGHT = 400;
    public static final int DIALOG_WIDTH = 450;
    private IconTitleBorderPanel reorderTypePanel;
    private JRadioButton companyWideRadioButton;
    private JRadioButton locationGroupRadioButton;
    private JTextArea allTextArea;
    private JTextArea singleTextArea;

    private boolean removeAllWatches() {
        int n = JOptionPane.showConfirmDialog(
                OptionsDialog.this,
                "<html>This change will remove all watches.<br />Do you want to continue?</html>",
                "Remove Watches",
                JOptionPane.YES_NO_OPTION);

        // only a confirmed "Yes" proceeds; closing the dialog counts as "No"
        if(n != JOptionPane.YES_OPTION) {
            return false;
        }

        EVEvent request = eveManager.createRequest("Monitor", "deleteWatchesAllUsers");
        eveManager.send(request);

        return true;
    }

    /**
     * The dialog stays open when saving fails, so the user can retry or cancel.
     */
    private void okButtonActionPerformed() {
        if(!saveData()){
            return;
        }
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Hiding goes through the overridden setVisible, which reloads the map from system properties
     * before the window is hidden and disposed.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * initComponents must run first because it creates the text areas that receive their
     * descriptions below.
     */
    public OptionsDialog( java.awt.Frame parent, boolean modal ,EVEManager manager ) {
        super( parent, modal );
        eveManager=manager;
        initComponents();

        setIconImage( new ImageIcon( getClass().getResource( "/com/peldatec/client/images/fb16.png" ) ).getImage() );

        allTextArea.setText( "Select this option if your reorder level is for the entire company's inventory (not based on individual Location Groups)" );
        singleTextArea.setText( "Select this option if you need to specify reorder levels for each of your location groups." );


    }

    /**
     * Returns true when the requests were sent and the system properties were updated; any
     * exception, including the NullPointerException from a map that was never loaded, is printed
     * and yields false.
     */
    public boolean saveData() {
        try{

            // The stored value must be read before getData overwrites the same key, or the change
            // check below could never see a difference.
            boolean storedReorderByLG = Boolean.valueOf( properties.get( "locationGroupReordering" ) );
            if(!getData() ){
                return false;
            }
            // The removal request goes out only on a real change; for example, stored "true" and
            // company wide selected gives "false", so reorder points are removed, while saving the
            // same choice again sends nothing.
            if( storedReorderByLG != Boolean.valueOf( properties.get( "locationGroupReordering" ) ) ) {
                EVEvent request = eveManager.createRequest("Part", "removeAllPartReorder");
                eveManager.send(request);
            }
            EVEvent event= eveManager.createRequest("Property", "setProperties");
            // The cast holds because loadData always builds the map as a HashMap.
            event.addObject("propertyList",(HashMap)properties);
            eveManager.send(event);
            // Mirroring each saved entry into the system properties lets the next loadData and the
            // Boolean.getBoolean check in getData see the new values without another server round
            // trip.
            Iterator iterator = properties.entrySet().iterator();
            while (iterator.hasNext())
            {
                Object entryObject = iterator.next();
                Map.Entry e = (Map.Entry) entryObject;
                String key = (String) e.getKey();
                String value = (String) e.getValue();
                if(key!=null && value!=null){
                    System.setProperty(key, value);
                }
            }             
            return true;

        }catch(Exception e){
            e.printStackTrace();            
        }
        return false;
    }

    /**
     * Builds a fresh map on each call with the one reorder key, defaulting to "false" when the
     * system property is unset, so unsaved edits from an earlier showing are dropped.
     */
    private void loadData() {
        properties = new HashMap<String,String>(4);
        properties.put("locationGroupReordering", System.getProperty("locationGroupReordering","false"));
    }

    /**
     * Copies the radio selection into the map and may add class tracking keys; it currently always
     * returns true, which lets saveData continue.
     */
    private boolean getData()
    {
        // Boolean.getBoolean reads the system property and is true only for the text "true", so an
        // unset or other value prompts the user on every save until tracking is enabled.
        if( !Boolean.getBoolean( "Acct TrackingClasses" ) ) {
            String strQBMsg = "Do you wish to enable class tracking also?  If yes, make sure class tracking is also checked in QuickBooks.  Do this by going to the 'Preference | Accounting' dialog in QuickBooks and making sure the 'Use class tracking' option is checked." ;
            OptionMessage op = new OptionMessage( strQBMsg,40,5 );
            // Zero is JOptionPane.YES_OPTION; answering "No" leaves the map unchanged, and the map
            // can grow to three entries when the user agrees.
            if(0 == JOptionPane.showConfirmDialog( this, op, "QB Class", JOptionPane.YES_NO_OPTION )) {
                properties.put("Acct TrackingClasses","true" );
                properties.put("Acct Prompt to assign classes","true");
            }
        }

        if( companyWideRadioButton.isSelected() ) {
            properties.put( "locationGroupReordering", "false" );
        } else {
            properties.put( "locationGroupReordering", "true" );
        }

        return true;
    }

    /**
     * Pushes the loaded map into the radio buttons; any value other than "true" (case ignored),
     * including a missing one, selects company wide.
     */
    private void setData() {
        String reorderByLG = properties.get( "locationGroupReordering" );
        boolean reorderByLGBool = Boolean.valueOf( reorderByLG );
        if( reorderByLGBool ) {
            locationGroupRadioButton.setSelected( true );
        } else {
            companyWideRadioButton.setSelected( true );
        }

        enableComponents();
    }

    /**
     * Makes sure the panel and both buttons are enabled each time the dialog is shown.
     */
    private void enableComponents() {
        reorderTypePanel.setEnabled(true);
        companyWideRadioButton.setEnabled(true);
        locationGroupRadioButton.setEnabled(true);

    }

    /**
     * The reload happens on every call, hiding included, so the buttons always reflect the saved
     * value rather than the last on-screen choice.
     */
    public void setVisible( boolean b ) {
        loadData();
        setData();

        super.setVisible( b );
    }

    /**
     * Only asks for confirmation and reports the answer; it sends nothing itself.
     */
    private boolean removeAllReorderLevels() {
        int n = JOptionPane.showConfirmDialog(
                OptionsDialog.this,
                "<html>This change will remove all reorder points.<br />Do you want to continue?</html>",
                "Remove Reorder Points",
                JOptionPane.YES_NO_OPTION);

        // only a confirmed "Yes" proceeds; closing the dialog counts as "No"; the removal itself
        // is sent by saveData
        if(n != JOptionPane.YES_OPTION) {
            return false;
        }

        return true;
    }

    /**
     * Compares against the loaded value, not the previous button state: with a stored "true", each
     * click on company wide prompts again, because the map is not updated until saveData.
     */
    private void companyWideRadioButtonActionPerformed(){
        String reorderByLG = properties.get( "locationGroupReordering" );
        boolean reorderByLGBool = Boolean.valueOf( reorderByLG );
        if( reorderByLGBool ) {
            // Leaving location group reordering deletes all reorder points on save; a refusal puts
            // the selection back to the stored choice.
            if(!removeAllReorderLevels()) {
                locationGroupRadioButton.setSelected( true );
            }
        }
    }

    /**
     * Mirrors the company wide handler: a prompt appears only when the loaded value is not "true".
     */
    private void locationGroupRadioButtonActionPerformed(){
        String reorderByLG = properties.get( "locationGroupReordering" );
        boolean reorderByLGBool = Boolean.valueOf( reorderByLG );
        if( !reorderByLGBool  ) {
            // Switching to location group reordering from company wide also deletes all reorder
            // points on save, with the same rollback on refusal.
            if(!removeAllReorderLevels()){
                companyWideRadioButton.setSelected( true );
            }
        }
    }

    private void initComponents() {
        JPanel infoPanel = new JPanel();
        JLabel lblTitle = new JLabel();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        JPanel contentPanel = new JPanel();
        JTabbedPane optionsTabbedPane = new JTabbedPane();
        JPanel generalPanel = new JPanel();

        reorderTypePanel = new IconTitleBorderPanel();
        companyWideRadioButton = new JRadioButton();
        locationGroupRadioButton = new JRadioButton();
        allTextArea = new JTextArea();
        singleTextArea = new JTextArea();

        setTitle("Module Options");
        setModal(true);
        setResizable(false);
        setName("this"); // NOI18N
        // Routes the window close box through the same hide and dispose path as Cancel, so nothing
        // is saved.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        infoPanel.setBackground(Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("infoPanel"); // NOI18N
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
        lblTitle.setForeground(Color.white);
        lblTitle.setIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        lblTitle.setText("Options");
        lblTitle.setName("lblTitle"); // NOI18N
        infoPanel.add(lblTitle);

        contentPane.add(infoPanel, java.awt.BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("LocGroupOptionsOKbtn"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("LocGroupOptionsCancelbtn"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("optionsTabbedPane"); // NOI18N

        generalPanel.setName("generalPanel"); // NOI18N
        generalPanel.setLayout(new BorderLayout());

        reorderTypePanel.setBorder(new TitledBorder(null, "How to Specify Reorder Levels", TitledBorder.LEADING, TitledBorder.TOP));
        reorderTypePanel.setTitle("How to Specify Reorder Levels");
        reorderTypePanel.setIcon(new ImageIcon(getClass().getResource("/icon24/gears/gear.png")));
        reorderTypePanel.setType(IconTitleBorderPanel.IconConst.Inventory);
        reorderTypePanel.setName("reorderTypePanel");
        reorderTypePanel.setLayout(new GridBagLayout());

        ((GridBagLayout)reorderTypePanel.getLayout()).columnWeights = new double[] {1.0};


        // This default is replaced by setData as soon as the dialog is shown.
        companyWideRadioButton.setSelected(true);
        companyWideRadioButton.setText("Company Wide.");
        companyWideRadioButton.setName("LocGroupOptionsCompanyWiderdb"); // NOI18N

        companyWideRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                companyWideRadioButtonActionPerformed();
            }
        });
        // Grid rows alternate button then description: company wide in row 0, its text in row 1,
        // location group in row 2 and its text in row 3.
        reorderTypePanel.add(companyWideRadioButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        locationGroupRadioButton.setText("By Location Group");
        locationGroupRadioButton.setName("LocGroupOptionsByLocationGrouprdb"); // NOI18N

        locationGroupRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                locationGroupRadioButtonActionPerformed();
            }
        });
        reorderTypePanel.add(locationGroupRadioButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        allTextArea.setEditable(false);
        allTextArea.setLineWrap(true);
        allTextArea.setWrapStyleWord(true);
        allTextArea.setFocusable(false);
        allTextArea.setOpaque(false);
        allTextArea.setName("allTextArea"); // NOI18N

        // The 30 pixel left inset indents each description under its radio button.
        reorderTypePanel.add(allTextArea, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 30, 0, 0), 0, 0));

        singleTextArea.setEditable(false);
        singleTextArea.setLineWrap(true);
        singleTextArea.setWrapStyleWord(true);
        singleTextArea.setFocusable(false);
        singleTextArea.setOpaque(false);
        singleTextArea.setName("singleTextArea"); // NOI18N

        // Only this last row has a vertical weight, so it absorbs any spare height and keeps the
        // rows above packed at the top.
        reorderTypePanel.add(singleTextArea, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 30, 0, 0), 0, 0));

        generalPanel.add(reorderTypePanel, BorderLayout.NORTH);

        optionsTabbedPane.addTab("General", null, generalPanel, "");

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);

        // pack() takes the fixed preferred size, and centering on the owner runs after it so the
        // final size is used.
        pack();
        setLocationRelativeTo(getOwner());

        // Grouping makes the two radio buttons mutually exclusive, so selecting one in setData or
        // in a handler clears the other.
        ButtonGroup reorderTypeButtonGroup = new ButtonGroup();
        reorderTypeButtonGroup.add(companyWideRadioButton);
        reorderTypeButtonGroup.add(locationGroupRadioButton);


    }

}
