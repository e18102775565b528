/*
 * Modal dialog that lets the user type a URL or browse for one, try it in a browser, and confirm
 * it. A caller sets the starting value with setURL, then calls execute, which blocks while the
 * dialog is shown, and then reads getURL. The returnValue flag ties these together: only the OK
 * button sets it, and getURL uses it to choose between the typed text and the value given to
 * setURL. Browse turns a chosen file or directory into a file URL and puts it in the text field.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.util.Util;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.BrowserLauncher;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class EditURLDialog extends JDialog {
    /**
     * Only the OK button sets this, and each execute resets it first; closing the window or
     * pressing Cancel leaves it false.
     */
    private boolean returnValue = false;
    /**
     * Holds the value passed to setURL, which getURL returns whenever the dialog was not
     * confirmed; it stays an empty string if setURL is never called.
     */
    private String orgURL = "";
    private JFileChooser chooser = null;
    
    public EditURLDialog() {
        initComponents();
        setIconImage(UtilGui.getParentFrame().getIconImage());
        // initComponents has already centred the dialog on its owner, so this later placement over
        // the application frame is the one that takes effect.
        setLocationRelativeTo(UtilGui.getParentFrame());
        
        //Make sure that the URL field is AutoSelect
        ComponentController.makeAutoSelect(urlTextField2);
        
        // Set the default URL and set focus to the URL field.
        urlTextField2.setText(orgURL);
        urlTextField2.requestFocusInWindow();
        
        // Make the OKButton the defaultButton
        getRootPane().setDefaultButton(okButton);
        
        // Create a fileChooser so that a local file can be picked as the URL.
        chooser = new JFileChooser();
        chooser.setDialogTitle("Select a file");
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    }
    
    /**
     * Sets both the fallback that getURL returns and the text shown in the field, so call it
     * before execute for the dialog to open with this value.
     */
    public void setURL(String url) {
        this.orgURL = url;
        this.urlTextField2.setText(url);
    }
    
    /**
     * Because initComponents makes the dialog modal, setVisible does not return until closeDialog
     * hides it, and then the flag tells whether OK was pressed. Resetting the flag first means a
     * dialog that is shown again reports false unless OK is pressed again.
     */
    public boolean execute() {
        returnValue = false;
        
        setVisible(true);
        
        return returnValue;
    }
    
    /**
     * Seeds the chooser with whatever the field holds, whether a path or a URL string; a cancelled
     * or failed chooser leaves the field unchanged.
     */
    private void btnBrowseActionPerformed() {
        //First make sure this is the directory stored in the text field.
        chooser.setSelectedFile(new File(urlTextField2.getText()));  // setSelectedFile will set the current directory if it is inside a directory.
        
        // Show the fileChooser and allow them to select a file.
        int result = chooser.showOpenDialog(this);
        
        // Cancel and error both return without changing the field.
        if (result != JFileChooser.APPROVE_OPTION) return;  // They must have canceled.
        
        // File.toURI percent-encodes characters such as spaces (a space becomes %20), and the raw
        // path keeps those escapes, so the result stays valid URL text.
        String filePath = chooser.getSelectedFile().toURI().getRawPath(); // Raw path of the file URI, used to build the URL.
        
        if (filePath.startsWith("//")) {
            filePath = "file:" + filePath; // The path already begins with two slashes, so only the scheme is added.
        } else {
            filePath = "file://" + filePath; // Otherwise add the scheme with two slashes.
        }
        
        // Set the filePath back into the URL field.
        urlTextField2.setText(filePath);
    }
    
    /**
     * Return the full URL entered in the dialog
     * @return URL that is full URL
     */
    public String getURL() {
        // An unconfirmed dialog returns the setURL value untouched, so a cancelled edit never
        // changes the caller's data; a confirmed one returns the trimmed field text, which may be
        // empty.
        if (!returnValue) return orgURL;
        
        return urlTextField2.getText().trim();
    }
    
    
    /**
     * The trimmed text goes to BrowserLauncher as it is, with no check of its form; only text that
     * Util.isEmpty reports empty is stopped, with an error message.
     */
    private void testButtonActionPerformed() {
        String urlStr = urlTextField2.getText().trim();
        
        if (Util.isEmpty(urlStr)) {
            UtilGui.showMessageDialog("You must first specify a URL.", "URL Not Set", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        BrowserLauncher.openURL(urlStr);
    }
    
    /**
     * The flag must be set before closing, because execute reads it as soon as the modal
     * setVisible call returns.
     */
    private void okButtonActionPerformed() {
        returnValue = true;
        closeDialog();
    }
    
    private void cancelButtonActionPerformed() {
        closeDialog();
    }
    
    /**
     * Shared by OK, Cancel and the window close box. Hiding the dialog ends the modal wait in
     * execute, and dispose then releases the window.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
    
    private void initComponents()
    {
        TitlePanel pnlTitle         = new TitlePanel();
        JPanel               buttonPanel    = new JPanel();
        okButton                            = new javax.swing.JButton();
        JButton              cancelButton   = new javax.swing.JButton();
        JPanel               contentPanel   = new JPanel();
        JLabel               jLabel2        = new JLabel();
        JButton              testButton     = new javax.swing.JButton();
        urlTextField2                       = new FBTextField();
        JButton btnBrowse = new JButton();
        
        setTitle("Edit URL");
        setModal(true);
        setName("EditURLDlg"); // NOI18N
        setResizable(false);
        
        // The close box goes through closeDialog without touching returnValue, so it acts the same
        // as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog();
            }
        });
        
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
        pnlTitle.setModuleTitle("URL");
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, java.awt.BorderLayout.NORTH);
        
        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        
        okButton.setText("OK"); // NOI18N
        okButton.setName("EditURLOkBtn"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);
        
        cancelButton.setText("Cancel"); // NOI18N
        cancelButton.setName("EditURLCancelBtn"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);
        
        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        
        contentPanel.setName("contentPanel"); // NOI18N
        // In this grid the label is in column 0, row 0, and the URL field spans columns 1 and 2 of
        // that row. Test and Browse sit below it in columns 1 and 2, and column 1 is at least 285
        // pixels wide.
        contentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 285, 0, 0};
        ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};
        
        jLabel2.setText("URL:"); // NOI18N
        jLabel2.setMaximumSize(new Dimension(35, 19));
        jLabel2.setMinimumSize(new Dimension(35, 19));
        jLabel2.setName("EditURLURLLbl"); // NOI18N
        jLabel2.setPreferredSize(new Dimension(35, 19));
        contentPanel.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 6, 0, 0), 0, 0));
        
        testButton.setText("Test..."); // NOI18N
        testButton.setName("EditURLTestBtn"); // NOI18N
        testButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                testButtonActionPerformed();
            }
        });
        // A vertical weight of 1.0 gives this row any extra height, and Test stays anchored at the
        // top right of its cell.
        contentPanel.add(testButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(12, 6, 12, 12), 0, 0));
        
        urlTextField2.setName("EditURLURLTxt"); // NOI18N
        urlTextField2.setColumns(30);
        contentPanel.add(urlTextField2, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 6, 0, 12), 0, 0));
        
        btnBrowse.setText("Browse...");
        btnBrowse.setName("btnBrowse");
        btnBrowse.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnBrowseActionPerformed();
            }
        });
        contentPanel.add(btnBrowse,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(12, 6, 12, 12), 0, 0));
        contentPane.add(contentPanel, BorderLayout.CENTER);
        
        pack();
        setLocationRelativeTo(getOwner());
    }
    
    
    /**
     * Unlike the other components, these two are kept as fields because the constructor and the
     * action handlers use them after initComponents.
     */
    private javax.swing.JButton okButton;
    private FBTextField urlTextField2;
    
}
