/*
 * Lets the user pick a comma-separated text file of serial numbers and, on OK, parses it into
 * serial boxes that are handed to the owning InputSerialPanel. The constructor keeps only the
 * serial-number part trackings from the list it is given. Those trackings set both the column
 * count a file must have and the order in which each row's values become SerialNums in a box. The
 * browse button fills the path field, OK reads that field and calls readSerialsFile, and the modal
 * dialog closes only when the whole file parsed without error. Each failure is reported in an
 * error dialog and adds nothing to the panel.
 */
package com.peldatec.common.swing.inventory.dialogs;

import com.peldatec.common.swing.inventory.panels.InputSerialPanel;
import com.peldatec.util.CSVUtil;
import com.peldatec.util.StringRowData;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;

import java.awt.BorderLayout;
import java.awt.CardLayout;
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
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

public class FileSerialDialog extends JDialog {
    /**
     * Filled once by the constructor with only the SERIAL_NUM trackings. Its size is the field
     * count the first file row must have, and its order is the order in which SerialNums are added
     * to each box.
     */
    private List<PartTracking> partTrackingList = new ArrayList<PartTracking>();
    private InputSerialPanel serialPanel;
    /**
     * Last file approved in the chooser, used only to preselect it when the chooser opens again.
     * It is set back to null when the chooser is cancelled.
     */
    private File chosenFile;
    private JButton btnOK;
    private JTextField fileTextField;

    public FileSerialDialog(InputSerialPanel owner, List<PartTracking> partTrackingList) {
        this.serialPanel = owner;
        this.partTrackingList.clear();
        // Other tracking types in the given list are dropped here, so a part with two serial
        // trackings and one other tracking expects two columns per row.
        for (PartTracking partTracking : partTrackingList) {
            if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
                this.partTrackingList.add(partTracking);
            }
        }
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        // default button
        getRootPane().setDefaultButton(btnOK);

        // Escape is bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so it cancels from
        // whichever child has focus, the same as the Cancel button.
        AbstractAction escAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape pressed");
        getRootPane().getActionMap().put("escape pressed", escAction);
        // pack must follow initComponents so the size fits the built components, and centring on
        // the serial panel comes after pack because it uses that final size.
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Returns true only when every row produced a complete SerialBox and all boxes were passed to
     * the serial panel. Each row is checked as it is read, and the method returns at the first bad
     * row. addSerialNumbers is called only after the loop, so an error on the last line still adds
     * nothing.
     */
    private boolean readSerialsFile(String fileName) {
        // a place to hold the serial numbers
        ArrayList<SerialBox> serialBoxes = new ArrayList<SerialBox>();

        try {
            // open a file to read the serial numbers from
            File serialsFile = new File(fileName);


            // read in the serial numbers from the file
            ArrayList<StringRowData> rows = CSVUtil.readCSVData(serialsFile);

            if (rows == null || rows.isEmpty()) {
                String msg = "There were no serial numbers found in the file.";
                UtilGui.showErrorMessageDialog(msg, "File Empty");
                return false;
            }

            // make sure the part tracking numbers correspond with the serial tracking
            if (rows.get(0).getStrings().size() != this.partTrackingList.size()) {
                // Only the first row's field count is compared with the number of serial
                // trackings; for example, a first line of three values against two trackings fails
                // here.
                String msg = "The wrong number of serial tracking types were found in the file.";
                UtilGui.showErrorMessageDialog(msg, "Invalid File");
                return false;
            }

            // haven't found the header row yet
            StringRowData header = null;

            // One-based position in rows, counting the header, and incremented before any check so
            // that error messages name the row being processed.
            int lineNumber = 0;
            // parse the data into Serialbox's
            for (StringRowData rowData : rows) {
                // increment line number for error messages
                lineNumber++;

                // see if it is the header
                if (lineNumber == 1) {
                    // see if this row is the header, if so skip it
                    boolean found = false;
                    // The first row is a header only if every value matches some tracking name,
                    // ignoring case, and the loop stops at the first value with no match, leaving
                    // found false. For trackings "Serial" and "MAC", a first row "serial,mac" is a
                    // header, while "S100,M200" is not.
                    for (String item : rowData.getStrings()) {
                        // check the item name against each part tracking name
                        found = false;
                        for (PartTracking partTracking : this.partTrackingList) {
                            if (partTracking.getName().equalsIgnoreCase(item)) {
                                found = true;
                                break;
                            }
                        }
                        // if the item was not found as a part tracking, then skip out of this for loop
                        if (!found) {
                            break;
                        }
                    }

                    // if we just found a header, then continue with the next row
                    if (found) {
                        // The header row is kept for column lookup on later rows and never becomes
                        // a box.
                        header = rowData;
                        continue;
                    } else {
                        // check if there was only one line of serials, if so create a header
                        // for them, too
                        if (this.partTrackingList.size() == 1) {
                            // With one tracking, a first row that is not a header is treated as
                            // data. A one-column header is made from the tracking name, and since
                            // there is no continue, this same row falls through and becomes the
                            // first box.
                            header = new StringRowData(new String[]{this.partTrackingList.get(0).getName()});
                        } else {
                            // not the header row and more than one part tracking so this is bad
                            String msg = "The first row in the file does not contain the part tracking names.";
                            UtilGui.showErrorMessageDialog(msg, "Invalid File");
                            return false;
                        }
                    }
                }

                // set the header 
                rowData.setColumnNames(header);

                // at this point we will assume the header to be valid
                // make a serial box to contain all of these
                SerialBox serialBox = new SerialBoxImpl();
                // Each tracking's value is fetched by the tracking's name from a row that carries
                // the header set just above.
                String serialString;

                // loop through the part tracking and build SerialNum's
                for (PartTracking partTracking : this.partTrackingList) {
                    SerialNum serialNum = new SerialNumImpl();
                    serialNum.setPartTracking(partTracking);
                    // pull out this data
                    serialString = rowData.getString(partTracking.getName());
                    // might be null
                    if (Util.isEmpty(serialString)) {
                        // The first blank value ends the whole read. Nothing from earlier rows is
                        // kept, because boxes reach the panel only after the loop.
                        String msg = "All serial numbers must contain a value.\n" + "Error line: " + lineNumber;
                        UtilGui.showErrorMessageDialog(msg, "Invalid Serial Number");
                        return false;
                    } else {
                        serialNum.setSerialNum(serialString);
                        // make sure it isn't too long
                        if (serialNum.getSerialNum().length() > 41) {
                            // A value of exactly 41 characters passes, and one of 42 is refused,
                            // naming the tracking, the value and the row.
                            String msg = "Serial numbers cannot be longer than 41 characters.\n" + serialNum.getPartTracking().getName() + ": " + serialNum.getSerialNum() + "\n" + "Error line: " + lineNumber;
                            UtilGui.showErrorMessageDialog(msg, "Invalid Serial Number");
                            return false;
                        }
                        // add the serial number to the box
                        serialBox.addSerialNum(serialNum);
                    }
                }
                // add the box to the set
                serialBoxes.add(serialBox);
            }
        } catch (FileNotFoundException fne) {
            // FileNotFoundException is a subclass of IOException, so its catch must come first,
            // both to compile and to give the more specific message.
            String msg = "The specified file was not found. Please specify another.";
            UtilGui.showErrorMessageDialog(msg, "File Not Found");
            return false;
        } catch (IOException ioe) {
            String msg = "An problem occurred while trying to read the file: " + ioe.getMessage();
            UtilGui.showErrorMessageDialog(msg, "File Error");
            return false;
        }

        // Reached when the file held only a header row, because the header is skipped and no box
        // is built for it.
        if (serialBoxes.isEmpty()) {
            // there were no serial numbers found
            String msg = "No serial numbers were found in that file.";
            UtilGui.showErrorMessageDialog(msg, "No Serial Numbers");
            return false;
        }

        // add all of the new serial numbers to the serial panel
        this.serialPanel.addSerialNumbers(serialBoxes);

        return true;
    }


    /**
     * Opens the chooser on the last approved file, and approving copies the absolute path into the
     * text field, which is what OK actually reads.
     */
    private void browseButtonActionPerformed() {
        JFileChooser chooser = new JFileChooser();

        // if we have already chosen a file, then reselect it
        if (chosenFile != null) {
            chooser.setSelectedFile(chosenFile);
        }

        // Cancelling clears chosenFile but leaves the text field unchanged, so a path already in
        // the field stays in effect.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            this.chosenFile = chooser.getSelectedFile();
            String fileName = chosenFile.getAbsolutePath();
            this.fileTextField.setText(fileName);
        } else {
            // no file selected, just don't do anything
            this.chosenFile = null;
        }

    }

    private void btnCancelActionPerformed() {
        closeDialog();
    }

    /**
     * Reads the path from the text field rather than from chosenFile, so a typed path works too.
     * After any read failure the dialog stays open so another file can be chosen.
     */
    private void btnOKActionPerformed() {
        // read the file and insert the data
        String fileName = this.fileTextField.getText();
        if (fileName != null && fileName.length() >= 1) {
            if (readSerialsFile(fileName)) {
                // close this dialog because it worked
                closeDialog();
            }
        } else {
            String msg = "You must specify a text file to read serial numbers from.";
            UtilGui.showErrorMessageDialog(msg, "No File");
        }
    }

    /**
     * Shared by OK, Cancel, Escape and the close box: hiding ends the modal wait, and dispose
     * releases the window.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        JPanel pnlInfo = new JPanel();
        JLabel lblTitle = new JLabel();
        JPanel pnlButton = new JPanel();
        JSeparator separator1 = new JSeparator();
        btnOK = new JButton();
        JButton btnCancel = new JButton();
        JPanel pnlContent = new JPanel();
        JLabel lblFileName = new JLabel();
        fileTextField = new JTextField();
        JButton browseButton = new JButton();
        JLabel lblInstructions = new JLabel();
        JPanel pnlSpacer = new JPanel();

        //======== this ========
        setTitle("Serial Numbers");
        setModal(true);
        setName("this");
        // The close box takes the same path as Cancel, so closing the window reads no file.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlInfo ========
        {
            pnlInfo.setBackground(Color.gray);
            pnlInfo.setBorder(new EtchedBorder());
            pnlInfo.setMinimumSize(new Dimension(400, 38));
            pnlInfo.setPreferredSize(new Dimension(400, 38));
            pnlInfo.setName("pnlInfo");
            pnlInfo.setLayout(new FlowLayout(FlowLayout.LEFT));

            //---- lblTitle ----
            lblTitle.setFont(new Font("Dialog", Font.PLAIN, 18));
            lblTitle.setForeground(Color.white);
            lblTitle.setText("Read Serials From Text File");
            lblTitle.setName("lblTitle");
            pnlInfo.add(lblTitle);
        }
        contentPane.add(pnlInfo, BorderLayout.NORTH);

        //======== pnlButton ========
        {
            pnlButton.setBorder(null);
            pnlButton.setName("pnlButton");
            // Column 0 is the only column with real weight, so extra width goes to it and the OK
            // and Cancel buttons stay at the right edge.
            pnlButton.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlButton.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
            ((GridBagLayout) pnlButton.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) pnlButton.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 0.0001};
            ((GridBagLayout) pnlButton.getLayout()).rowWeights = new double[]{0.0, 0.0001};

            //---- separator1 ----
            separator1.setName("separator1");
            pnlButton.add(separator1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            //---- btnOK ----
            btnOK.setText("OK");
            btnOK.setName("SerialFromTextOKbtn");
            btnOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnOKActionPerformed();
                }
            });
            pnlButton.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 0, 5, 5), 0, 0));

            //---- btnCancel ----
            btnCancel.setText("Cancel");
            btnCancel.setName("SerialFromTextCancelbtn");
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            pnlButton.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5, 0, 5, 0), 0, 0));
        }
        contentPane.add(pnlButton, BorderLayout.SOUTH);

        //======== pnlContent ========
        {
            pnlContent.setName("pnlContent");
            // Row 1 is given at least 55 pixels for the instructions, and row 2, the only row with
            // weight, absorbs extra height through the empty spacer panel.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{0, 55, 0};
            ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0};

            //---- lblFileName ----
            lblFileName.setText("File Name:");
            lblFileName.setName("lblFileName");
            pnlContent.add(lblFileName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

            //---- fileTextField ----
            fileTextField.setName("SerialFromTextFileNametxt");
            // Only the text field has horizontal weight, so it grows with the dialog while the
            // label and browse button keep their sizes.
            pnlContent.add(fileTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

            //---- browseButton ----
            browseButton.setName("SerialFromTextBrowsebtn");
            browseButton.setToolTipText("Select file...");
            browseButton.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/folders/folder.png")));
            browseButton.setMargin(new Insets(2, 2, 2, 2));
            browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    browseButtonActionPerformed();
                }
            });
            pnlContent.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

            //---- lblInstructions ----
            lblInstructions.setText("<html>The file must be a plain text file with one serial number per line.  Each <br />different part tracking serial number must be separated by a comma.  <br />The  first line must contain the part tracking names that correspond to <br />the  serial numbers unless only one serial number is tracked on the part.</html>");
            lblInstructions.setName("lblInstructions");
            pnlContent.add(lblInstructions, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));

            //======== pnlSpacer ========
            {
                pnlSpacer.setName("pnlSpacer");
                pnlSpacer.setLayout(new CardLayout());
            }
            pnlContent.add(pnlSpacer, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(pnlContent, BorderLayout.CENTER);
        // The constructor centres the dialog again on the serial panel once pack has set the final
        // size.
        setLocationRelativeTo(getOwner());
    }

}
