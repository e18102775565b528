/*
 * Collects a starting serial value for each serial-number tracking of a part, plus a count, then
 * builds that many serial boxes whose values step forward together and hands them to an
 * InputSerialPanel. The constructor first lays out a fixed form in initComponents, then
 * setupSerialInput replaces the placeholder input row with one labelled field per SERIAL_NUM
 * tracking, and the count is pre-filled with the quantity needed. OK validates every start value
 * and the count before building anything, asks the panel about duplicates, and adds the boxes
 * unless the user answers No. Cancel, Escape, the window close button and a successful OK all end
 * in closeDialog.
 */
package com.peldatec.common.swing.inventory.dialogs;

import com.peldatec.common.swing.inventory.panels.InputSerialPanel;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.gui.textfield.FBTextField;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

/**
 *
 * This dialog provides a mechanism for batch entry of new serial numbers. To
 * use this dialog, the user specifies the "starting" text that will form the
 * serial number in the list. For examples, the starting text may be EVNT00001.
 * The numeric portion is incrementing. In this case, you would enter EVNT00001
 * and specify that two entries be created. You would get two new entries in the
 * list. EVNT00001, and EVNT00002.
 *
 */
public class BatchSerialDialog extends JDialog {

    /**
     * Receives the generated boxes, answers the duplicate check, and anchors the dialog's position
     * on screen.
     */
    private InputSerialPanel serialPanel;
    /**
     * setupSerialInput builds rows only for the SERIAL_NUM entries of this list, while
     * okButtonActionPerformed walks every entry; the list order is the order of the SerialNums
     * inside each generated box.
     */
    private List<PartTracking> partTrackingList;

    /** Quantity needed; default and upper limit for the count. */
    private int qtyNeeded;

    /** Maps PartTracking sort order (Integer) to FBTextField. */
    private Map<Integer, FBTextField> serialInputMap = new HashMap<Integer, FBTextField>();

    public BatchSerialDialog(InputSerialPanel serialPanel, List<PartTracking> partTrackingList, int qtyNeeded) {
        this.serialPanel = serialPanel;
        this.partTrackingList = partTrackingList;
        this.qtyNeeded = qtyNeeded;
        // Must run first because it creates pnlSNInput, countFormattedTextField and btnOk, which
        // the following lines use.
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
        // Sets only the text; it is parsed into a value later, when OK calls commitEdit.
        countFormattedTextField.setText(Integer.toString(qtyNeeded));
        // Runs after initComponents and starts with removeAll, so the placeholder "First Number"
        // row built there is discarded.
        setupSerialInput();
        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(btnOk);
        AbstractAction escAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        };
        // Binding on the root pane with WHEN_IN_FOCUSED_WINDOW lets Escape cancel whichever child
        // component holds focus.
        getRootPane().getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke("ESCAPE"), "escape pressed");
        getRootPane().getActionMap().put("escape pressed", escAction);
        // Packing before positioning lets the position use the final size, which depends on the
        // preferred size set in setupSerialInput.
        pack();
        setLocationRelativeTo(serialPanel);
    }

    /**
     * Builds one start-number input for each serial number tracking.
     */
    private void setupSerialInput() {
        // Clearing both the panel and the map makes the method repeatable and drops the
        // placeholder row.
        pnlSNInput.removeAll();
        serialInputMap.clear();
        // Counts only the serial-number rows and doubles as the GridBag row for each label and
        // field pair.
        int index = 0;
        for (PartTracking partTracking : partTrackingList) {
            // Trackings of any other type get neither a row nor a map entry.
            if (partTracking.getTrackingType() != PartTrackingTypeConst.SERIAL_NUM) { continue; }
            String trackingName = partTracking.getName();
            JLabel lblName = new JLabel("First " + trackingName + ":");
            lblName.setName("lbl" + trackingName);
            pnlSNInput.add(lblName, new GridBagConstraints(0, index, 1, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            FBTextField txtSNStart = new FBTextField(41);
            txtSNStart.setName("txt" + trackingName);
            pnlSNInput.add(txtSNStart, new GridBagConstraints(1, index, 1, 1, 1.0, 0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            // The map is keyed by the tracking's ID, so two trackings with the same sort order keep
            // a field each.
            serialInputMap.put(partTracking.getID(), txtSNStart);
            index++;
        }
        // Sits in the row after the last input with weighty 1.0, so it takes the spare height and
        // keeps the input rows packed at the top.
        JPanel pnlSpacer = new JPanel();
        pnlSNInput.add(pnlSpacer, new GridBagConstraints(0, index, 2, 1, 0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        // The height grows by 35 pixels per row after the first, with a floor of 100. One row
        // gives 50, which is raised to 100. Three rows give 50 + 70 = 120. Zero rows give 15,
        // which is raised to 100.
        int height = 50 + 35 * (index - 1);
        if (height < 100) { height = 100; }
        pnlContent.setPreferredSize(new Dimension(375, height));
    }

    /** Simply closes the dialog. */
    private void cancelButtonActionPerformed() {
        // Nothing reaches the serial panel. The Escape binding also routes here.
        closeDialog();
    }

    /**
     * Validates the inputs, builds the incremented serial numbers and adds
     * them to the serial panel.
     */
    private void okButtonActionPerformed() {
        // Holds, per tracking ID, the next value to hand out. It starts as the typed text and is
        // advanced after each box.
        Map<Integer, String> snMap = new HashMap<Integer, String>();
        // Let's read all the serial number inputs.
        for (PartTracking partTracking : partTrackingList) {
            // Each input is looked up by the tracking's ID, which must match the key used in
            // setupSerialInput.
            FBTextField txtSNInput = serialInputMap.get(partTracking.getID());
            String serialNum = txtSNInput.getText();
            // The first start value that fails Util.hasDigitGroup gets focus with its text
            // selected, and the method returns before the count is read, so nothing is generated.
            if (!Util.hasDigitGroup(serialNum)) {
                String msg = "The specified serial number must contain at least one numeric digit.";
                UtilGui.showMessageDialog(msg, "Invalid First Number", JOptionPane.ERROR_MESSAGE);
                txtSNInput.requestFocus();
                txtSNInput.selectAll();
                return;
            }
            snMap.put(partTracking.getID(), serialNum);
        }
        // Let's read the count.
        int count;
        try {
            // Parses the text with the integer NumberFormat into the field's value. Unparseable
            // text throws ParseException, which the catch below reports with the same message as a
            // non-positive count.
            countFormattedTextField.commitEdit();
            Number num = (Number) countFormattedTextField.getValue();
            // A missing value becomes -1, so it falls into the not-greater-than-zero branch.
            count = num != null ? num.intValue() : -1;
            if (count <= 0) {
                String msg = "The specified \"Count\" must be greater than zero.";
                UtilGui.showMessageDialog(msg, "Invalid Count", JOptionPane.ERROR_MESSAGE);
                countFormattedTextField.requestFocus();
                countFormattedTextField.selectAll();
                return;
            }
            // With qtyNeeded 5, a count of 5 passes and a count of 6 is rejected here.
            if (count > qtyNeeded) {
                String msg = "The specified \"Count\" cannot be greater than " + qtyNeeded + ".";
                UtilGui.showMessageDialog(msg, "Invalid Count", JOptionPane.ERROR_MESSAGE);
                countFormattedTextField.requestFocus();
                countFormattedTextField.selectAll();
                return;
            }
        } catch (ParseException e) {
            UtilGui.showMessageDialog("The specified \"Count\" must be greater than zero.",
                    "Invalid Count", JOptionPane.ERROR_MESSAGE);
            countFormattedTextField.requestFocus();
            countFormattedTextField.selectAll();
            return;
        }
        List<SerialBox> serialBoxList = new ArrayList<SerialBox>();
        // The outer loop makes one SerialBox per unit of count, and the inner loop makes one
        // SerialNum per tracking, in list order. Box i gets each start value after i calls to
        // Util.incrementStr, so with a count of 3 the boxes hold the start, once-incremented and
        // twice-incremented value of every tracking.
        for (int i = 0; i < count; i++) {
            SerialBox serialBox = new SerialBoxImpl();
            ArrayList<SerialNum> serialNumList = new ArrayList<SerialNum>();
            for (PartTracking partTracking : partTrackingList) {
                SerialNum serialNum = new SerialNumImpl();
                serialNum.setPartTracking(partTracking);
                String serial = snMap.get(partTracking.getID());
                serialNum.setSerialNum(serial);
                serialNumList.add(serialNum);
                // Replacing the value just used with its increment makes the next box continue
                // from there. Each tracking advances on its own string, but all of them move in
                // step.
                snMap.put(partTracking.getID(), Util.incrementStr(serial));
            }
            serialBox.setSerialList(serialNumList);
            serialBoxList.add(serialBox);
        }
        // The whole batch is checked before anything is added.
        if (serialPanel.hasDuplicates(serialBoxList)) {
            String msg = "At least one of the specified numbers is already in the list. Should I continue? "
                    + "Select \"Yes\" to add non duplicate numbers. Select \"No\" to cancel.";
            int choice = UtilGui.showConfirmDialog(msg, "Duplicates Found", JOptionPane.YES_NO_OPTION);
            // Only an explicit NO_OPTION returns, leaving the dialog open with its inputs intact.
            // Any other result passes the full list on; this method does no duplicate filtering
            // itself.
            if (choice == JOptionPane.NO_OPTION) { return; }
        }
        serialPanel.addSerialNumbers(serialBoxList);
        // Reached only after every check has passed and the boxes have been handed to the panel.
        closeDialog();
    }

    /**
     * Closes the dialog.
     */
    private void closeDialog() {
        // For a modal dialog, hiding returns control to the code blocked in setVisible(true);
        // dispose then releases the window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    private void initComponents() {
        JPanel infoPanel = new JPanel();
        JLabel titleLabel = new JLabel();
        pnlContent = new JPanel();
        pnlSNInput = new JPanel();
        JLabel jLabel1 = new JLabel();
        // Together with jLabel1, this is a local placeholder row that setupSerialInput removes, so
        // its settings do not reach the user.
        FBTextField startTextField = new FBTextField();
        JLabel jLabel2 = new JLabel();
        // Backed by an integer NumberFormat, so after commitEdit the value is a Number, which the
        // OK handler casts.
        countFormattedTextField = new JFormattedTextField(NumberFormat.getIntegerInstance());
        JPanel pnlSpacer = new JPanel();
        JPanel pnlButton = new JPanel();
        JSeparator separator1 = new JSeparator();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        setTitle("Serial Numbers");
        // Blocks input to other windows of the application until the dialog closes.
        setModal(true);
        setName("this");
        // Routes the title-bar close through closeDialog, so it hides and disposes exactly like
        // Cancel.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        infoPanel.setBackground(Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("infoPanel");
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
        titleLabel.setForeground(Color.white);
        titleLabel.setText("Batch Input");
        titleLabel.setName("titleLabel");
        infoPanel.add(titleLabel);

        contentPane.add(infoPanel, BorderLayout.NORTH);

        // This starting size is overwritten by setupSerialInput according to the number of input
        // rows.
        pnlContent.setPreferredSize(new Dimension(375, 100));
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{0, 121, 0};
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0};
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{1.0, 0.0, 1.0};

        pnlSNInput.setName("pnlSNInput");
        pnlSNInput.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlSNInput.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlSNInput.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlSNInput.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlSNInput.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        jLabel1.setText("First Number:");
        jLabel1.setName("jLabel1");
        pnlSNInput.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));

        startTextField.setName("SerialBatchInputFirstNumbertxt");
        startTextField.setPreferredSize(new Dimension(140, 19));
        startTextField.setMaxCharacters(41);
        pnlSNInput.add(startTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Row 0 of pnlContent holds the input rows, spanning all three columns. The count label
        // and field take row 1, and the spacer takes row 2.
        pnlContent.add(pnlSNInput, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        jLabel2.setText("Count:");
        jLabel2.setName("jLabel2");
        pnlContent.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 5, 10, 5), 0, 0));

        countFormattedTextField.setName("SerialBatchInputCounttxt");
        pnlContent.add(countFormattedTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 10, 10), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        pnlSpacer.setLayout(new CardLayout());
        pnlContent.add(pnlSpacer, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        contentPane.add(pnlContent, BorderLayout.CENTER);

        pnlButton.setBorder(null);
        pnlButton.setName("pnlButton");
        // The weight of 1.0 on the first column absorbs the free width, pushing OK and Cancel to
        // the right edge.
        pnlButton.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButton.getLayout()).columnWidths = new int[]{0, 0, 0, 0};
        ((GridBagLayout) pnlButton.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlButton.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlButton.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        separator1.setName("separator1");
        pnlButton.add(separator1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        btnOk.setText("OK");
        btnOk.setName("SerialBatchInputOKbtn");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        pnlButton.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(5, 0, 5, 5), 0, 0));

        btnCancel.setText("Cancel");
        btnCancel.setName("SerialBatchInputCancelbtn");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        pnlButton.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(5, 0, 5, 0), 0, 0));

        contentPane.add(pnlButton, BorderLayout.SOUTH);

        // This runs before pack, on a dialog that has no size yet. The constructor positions it
        // again, relative to serialPanel, after packing.
        setLocationRelativeTo(getOwner());
    }

    /**
     * Created in initComponents. setupSerialInput resizes pnlContent and rebuilds pnlSNInput,
     * while the constructor and the OK handler use the count field and btnOk.
     */
    private JPanel pnlContent;
    private JPanel pnlSNInput;
    private JFormattedTextField countFormattedTextField;
    private JButton btnOk;
}
