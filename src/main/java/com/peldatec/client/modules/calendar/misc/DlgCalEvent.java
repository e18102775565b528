/*
 * Lets the user create or edit one calendar event in a modal dialog and, on OK, writes the form
 * back into the CalEvent it holds. All constructors end in the three-argument one, which builds
 * the widgets, installs the category filter and loads the event into the fields; the other two
 * start from a fresh event with the default category and mark it as new. OK saves only when
 * checkData returns no message, then hides the dialog; Cancel and closing the window clear the
 * event and the new flag instead. A caller's setVisible(true) returns once the dialog is hidden,
 * and getCalEvent then gives the result.
 */
package com.peldatec.client.modules.calendar.misc;

import com.peldatec.client.modules.calendar.data.CalCategoryRowTreeData;
import com.peldatec.client.modules.calendar.filters.FBFilterCalCategory;
import com.peldatec.util.Util;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.miginfocom.util.dates.ImmutableDateRange;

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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class DlgCalEvent extends JDialog
{
    /**
     * Red with the bold INVALIDFONT marks the Event label while the name is empty; see
     * setLblNameInvalid and txtEventFocusLost.
     */
    private static final Color INVALIDCOLOR = Color.RED;
    /**
     * Read from the look and feel once, when the class is initialized, so it restores the label
     * color current at that moment.
     */
    private static final Color VALIDCOLOR = UIManager.getColor("Label.foreground");
    /**
     * This is the same face, style and size that initComponents gives lblEvent, so switching back
     * to it restores the label's starting look.
     */
    private static final Font VALIDFONT = new Font("Tahoma", Font.PLAIN, 12);
    private static final Font INVALIDFONT = new Font("Tahoma", Font.BOLD, 12);

    private CalEvent calEvent;
    /**
     * This is set to true only by the two constructors that create a fresh event, and it is reset
     * to false on cancel.
     */
    private boolean newEvent = false;

    /**
     * Opens a dialog for a new, empty event in the given category. setLblNameInvalid must run
     * after the chained constructor, because setCalEventValues resets the label to valid styling
     * and the name starts empty.
     */
    public DlgCalEvent(List<CalCategoryRowTreeData> categories, int defaultCategory)
    {
        this(createCalEvent(defaultCategory), categories, defaultCategory);
        newEvent = true;
        setLblNameInvalid();
    }

    /**
     * Works like the new-event constructor but pre-fills start and end from the given range; these
     * setDate calls overwrite the dates that setCalEventValues copied from the fresh event.
     */
    public DlgCalEvent(ImmutableDateRange immutableDateRange, List<CalCategoryRowTreeData> categories, int defaultCategory)
    {
        this(createCalEvent(defaultCategory), categories, defaultCategory);
        newEvent = true;
        cboDateStart.setDate(immutableDateRange.getStart().getTime());
        cboDateEnd.setDate(immutableDateRange.getEnd().getTime());
        setLblNameInvalid();
    }

    /**
     * Edits the given event in place, because the same object is kept and later changed by
     * okButtonActionPerformed. initComponents must run first since every later step uses the
     * widgets it creates. The category filter is installed before setCalEventValues selects the
     * event's category by ID. Making btnOk the default button lets Enter trigger validation and
     * saving.
     */
    public DlgCalEvent(CalEvent calEvent, List<CalCategoryRowTreeData> categories, int defaultCategory)
    {
        super(UtilGui.getParentFrame());
        initComponents();
        cboCategory.setFilter(new FBFilterCalCategory(categories), CalCategoryRowTreeData.getSettings(true, false));
        getRootPane().setDefaultButton(btnOk);
        setCalEventValues(calEvent);
    }

    /**
     * The fresh event has only its category set; name, dates and the other fields keep whatever
     * the CalEvent constructor gives them.
     */
    private static CalEvent createCalEvent(int defaultCategory)
    {
        CalEvent calEvent = new CalEvent();
        calEvent.setCategoryID(defaultCategory);
        return calEvent;
    }

    private void setLblNameInvalid()
    {
        lblEvent.setForeground(INVALIDCOLOR);
        lblEvent.setFont(INVALIDFONT);
    }

    public boolean isNewEvent()
    {
        return newEvent;
    }

    /**
     * Keeps a reference to calEvent, not a copy, and loads each value into its widget. The label
     * is reset to valid styling even when the name is empty, so the new-event constructors mark it
     * invalid again afterwards.
     */
    private void setCalEventValues(CalEvent calEvent)
    {
        this.calEvent = calEvent;
        txtEvent.setText(calEvent.getName());
        txtLocation.setText(calEvent.getLocation());
        cboCategory.setSelectedID(calEvent.getCategoryID());
        txtNote.setText(calEvent.getNote());
        chkAllDay.setSelected(calEvent.isAllDay());

        cboDateStart.setDate(calEvent.getDateStart());
        cboDateEnd.setDate(calEvent.getDateEnd());

        lblEvent.setForeground(VALIDCOLOR);
        lblEvent.setFont(VALIDFONT);
    }

    /**
     * Disables or enables every input and the OK button but leaves Cancel active, so a read-only
     * dialog can still be closed. The argument must not be null, because it is unboxed for each
     * setEnabled call.
     */
    public void enableFields(Boolean enabled)
    {
        txtEvent.setEnabled(enabled);
        txtLocation.setEnabled(enabled);
        cboCategory.setEnabled(enabled);
        txtNote.setEnabled(enabled);
        cboDateEnd.setEnabled(enabled);
        cboDateStart.setEnabled(enabled);
        chkAllDay.setEnabled(enabled);
        btnOk.setEnabled(enabled);
    }

    /**
     * When validation returns a message, the dialog stays open and calEvent is left untouched.
     * Otherwise all seven values are copied into calEvent before hiding, which lets the caller's
     * modal setVisible call return.
     */
    protected void okButtonActionPerformed()
    {
        StringBuffer error = checkData();
        if (error.length() != 0)
        {
            showError(error);
            return;
        }

        calEvent.setName(txtEvent.getText());
        calEvent.setLocation(txtLocation.getText());
        calEvent.setDateStart(cboDateStart.getDate());
        calEvent.setDateEnd(cboDateEnd.getDate());
        calEvent.setNote(txtNote.getText());
        calEvent.setAllDay(chkAllDay.isSelected());
        calEvent.setCategoryID(cboCategory.getSelectedID());

        setVisible(false);
    }

    /**
     * Protected so that subclasses can change how the message from checkData is presented.
     */
    protected void showError(StringBuffer error)
    {
        UtilGui.showMessageDialog(error.toString(), "Calendar event error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Gathers every problem into one sentence and moves focus to the first failing field; an empty
     * buffer means the data passed. For example, an empty name with no end date gives "Calendar
     * event requires an Event, Start Date and End Date.", and a filled name with start equal to
     * end gives "Calendar event requires that Start Date and End Date must be at least one minute
     * apart."
     */
    private StringBuffer checkData()
    {
        StringBuffer error = new StringBuffer();
        String requires = "Calendar event requires";
        String startAndEnd = "Start Date and End Date";

        if (Util.isEmpty(txtEvent.getText()))
        {
            error.append(requires + " an Event");
            txtEvent.requestFocus();
        }

        // A missing date is reported instead of the order check, since comparing needs both
        // dates present.
        if (cboDateStart.getDate() == null || cboDateEnd.getDate() == null)
        {
            // Only the first error gets the full prefix and the focus; later errors are joined
            // after a comma so the message reads as one list.
            if (error.length() == 0)
            {
                error.append(requires + " a ");
                error.append(startAndEnd);
                cboDateStart.requestFocus();
            }
            else
            {
                error.append(", ");
                error.append(startAndEnd);
            }
        }
        else if (cboDateStart.getDate().compareTo(cboDateEnd.getDate()) >= 0)
        {
            // This branch runs only when both dates exist. A compareTo result of zero or above
            // rejects an end equal to or before the start, so the end must be strictly later.
            if (error.length() == 0)
            {
                error.append(requires + " that ");
                error.append("Start Date and End Date must be at least one minute apart");
                cboDateStart.requestFocus();
            }
            else
            {
                error.append(", ");
                error.append("Start Date and End Date must be at least one minute apart");
            }
        }

        // The period is added once, after all checks, so that it closes the combined sentence.
        if (error.length() != 0)
        {
            error.append('.');
        }

        return error;
    }

    /**
     * Once the modal dialog closes, this returns the edited event after OK, or null after Cancel
     * or closing the window.
     */
    public CalEvent getCalEvent()
    {
        return this.calEvent;
    }

    /**
     * Clearing calEvent is how a cancel shows up to callers of getCalEvent, because the OK path
     * never sets it to null.
     */
    protected void btnCancelActionPerformed()
    {
        newEvent = false;
        calEvent = null;
        setVisible(false);
    }

    /**
     * Runs each time the name field loses focus, so the red bold warning appears or clears as the
     * user leaves the field, separately from checkData.
     */
    protected void txtEventFocusLost()
    {
        if (Util.isEmpty(txtEvent.getText()))
        {
            setLblNameInvalid();
        }
        else
        {
            lblEvent.setForeground(VALIDCOLOR);
            lblEvent.setFont(VALIDFONT);
        }
    }

    /**
     * Closing the window from its frame counts as Cancel, so the event is discarded in the same
     * way.
     */
    private void thisWindowClosing()
    {
        btnCancelActionPerformed();
    }

    /**
     * Creates and lays out every widget. It must run before any method that touches these fields,
     * since all of them stay null until this point.
     */
    private void initComponents()
    {
        pnlMain = new JPanel();
        tabMain = new FBTabbedPane();
        pnlGeneral = new JPanel();
        lblEvent = new JLabel();
        txtEvent = new FBTextField();
        JLabel lblLocation = new JLabel();
        txtLocation = new FBTextField();
        lblCategory = new JLabel();
        cboCategory = new FBTreeComboBox<>();
        lblDateStart = new JLabel();
        cboDateStart = new FBDateComboBox();
        lblDateEnd = new JLabel();
        cboDateEnd = new FBDateComboBox();
        chkAllDay = new JCheckBox();
        pnlNotes = new IconTitleBorderPanel();
        scrNote = new JScrollPane();
        txtNote = new FBTextArea();
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Calendar Event");
        // Because the dialog is modal, setVisible(true) blocks the caller until OK, Cancel or
        // closing the window hides it.
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== pnlMain ========
        {
            pnlMain.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlMain.setName("pnlMain");
            // Row 0 holds the tabs and takes all extra height, and row 1 holds the buttons; the
            // trailing 1.0E-4 entries give the spare column and row a tiny weight.
            pnlMain.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlMain.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlMain.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)pnlMain.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlMain.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

            //======== tabMain ========
            {
                // The tab strip is kept out of keyboard focus, so Tab moves between the form
                // fields instead of stopping on the tab header.
                tabMain.setFocusable(false);
                tabMain.setFocusCycleRoot(false);
                tabMain.setRequestFocusEnabled(false);
                tabMain.setName("tabMain");

                //======== pnlGeneral ========
                {
                    pnlGeneral.setPreferredSize(new Dimension(300, 300));
                    pnlGeneral.setMinimumSize(new Dimension(300, 300));
                    pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
                    pnlGeneral.setName("pnlGeneral");
                    // Column 0 holds the right-aligned labels, starting at 88 pixels wide, and
                    // column 1 holds the inputs and takes all extra width. Only row 6, the notes
                    // panel, takes extra height.
                    pnlGeneral.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {88, 126};
                    ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 1.0};
                    ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

                    //---- lblEvent ----
                    lblEvent.setText("Event:");
                    lblEvent.setHorizontalAlignment(SwingConstants.RIGHT);
                    lblEvent.setFont(new Font("Tahoma", Font.PLAIN, 12));
                    lblEvent.setName("lblEvent");
                    pnlGeneral.add(lblEvent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtEvent ----
                    txtEvent.setMaxCharacters(128);
                    txtEvent.setName("txtEvent");
                    // Restyles the Event label whenever focus leaves the name field.
                    txtEvent.addFocusListener(new FocusAdapter()
                    {
                        @Override
                        public void focusLost(FocusEvent e)
                        {
                            txtEventFocusLost();
                        }
                    });
                    pnlGeneral.add(txtEvent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblLocation ----
                    lblLocation.setText("Location:");
                    lblLocation.setHorizontalAlignment(SwingConstants.RIGHT);
                    lblLocation.setFont(new Font("Tahoma", Font.PLAIN, 12));
                    lblLocation.setName("lblLocation");
                    pnlGeneral.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                    //---- txtLocation ----
                    txtLocation.setMaxCharacters(128);
                    txtLocation.setName("txtLocation");
                    pnlGeneral.add(txtLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblCategory ----
                    lblCategory.setText("Category:");
                    lblCategory.setFont(new Font("Tahoma", Font.PLAIN, 12));
                    lblCategory.setHorizontalAlignment(SwingConstants.RIGHT);
                    lblCategory.setName("lblCategory");
                    pnlGeneral.add(lblCategory, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboCategory ----
                    cboCategory.setName("cboCategory");
                    pnlGeneral.add(cboCategory, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblDateStart ----
                    lblDateStart.setText("Start Date:");
                    lblDateStart.setHorizontalAlignment(SwingConstants.RIGHT);
                    lblDateStart.setFont(new Font("Tahoma", Font.PLAIN, 12));
                    lblDateStart.setName("lblDateStart");
                    pnlGeneral.add(lblDateStart, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboDateStart ----
                    cboDateStart.setTimeDisplayed(true);
                    cboDateStart.setName("cboDateStart");
                    pnlGeneral.add(cboDateStart, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //---- lblDateEnd ----
                    lblDateEnd.setText("End Date:");
                    lblDateEnd.setHorizontalAlignment(SwingConstants.RIGHT);
                    lblDateEnd.setFont(new Font("Tahoma", Font.PLAIN, 12));
                    lblDateEnd.setName("lblDateEnd");
                    pnlGeneral.add(lblDateEnd, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 5), 0, 0));

                    //---- cboDateEnd ----
                    cboDateEnd.setTimeDisplayed(true);
                    cboDateEnd.setName("cboDateEnd");
                    pnlGeneral.add(cboDateEnd, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //---- chkAllDay ----
                    chkAllDay.setText("All day event");
                    chkAllDay.setName("chkAllDay");
                    // The checkbox sits under the inputs in column 1, and column 0 stays empty on
                    // that row.
                    pnlGeneral.add(chkAllDay, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 5, 0), 0, 0));

                    //======== pnlNotes ========
                    {
                        pnlNotes.setTitle("Notes");
                        pnlNotes.setType(IconTitleBorderPanel.IconConst.Notes);
                        pnlNotes.setName("pnlNotes");
                        pnlNotes.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlNotes.getLayout()).columnWeights = new double[] {1.0};
                        ((GridBagLayout)pnlNotes.getLayout()).rowWeights = new double[] {1.0};

                        //======== scrNote ========
                        {
                            // With no horizontal scrollbar and line wrap on txtNote, long notes
                            // wrap at the visible width instead of scrolling sideways.
                            scrNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                            scrNote.setMinimumSize(new Dimension(100, 40));
                            scrNote.setName("scrNote");
                            scrNote.setPreferredSize(new Dimension(100, 40));

                            //---- txtNote ----
                            txtNote.setColumns(20);
                            txtNote.setLineWrap(true);
                            txtNote.setRows(2);
                            txtNote.setName("txtNote");
                            scrNote.setViewportView(txtNote);
                        }
                        pnlNotes.add(scrNote, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(5, 5, 0, 0), 0, 0));
                    }
                    // The notes panel spans both columns, so it fills the full width of the form.
                    pnlGeneral.add(pnlNotes, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
                }
                tabMain.addTab("General", pnlGeneral);
            }
            pnlMain.add(tabMain, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // Right alignment puts OK and Cancel at the lower right corner.
                pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        okButtonActionPerformed();
                    }
                });
                pnlButtons.add(btnOk);

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        btnCancelActionPerformed();
                    }
                });
                pnlButtons.add(btnCancel);
            }
            pnlMain.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(pnlMain, BorderLayout.CENTER);
        // pack must come first so the dialog has its final size when it is centred on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JPanel pnlMain;
    private FBTabbedPane tabMain;
    private JPanel pnlGeneral;
    private JLabel lblEvent;
    /**
     * The widgets that loading, validation and saving read are protected so subclasses can reach
     * them, while pure layout pieces stay private.
     */
    protected FBTextField txtEvent;
    protected FBTextField txtLocation;
    private JLabel lblCategory;
    protected FBTreeComboBox<CalCategoryRowTreeData> cboCategory;
    private JLabel lblDateStart;
    protected FBDateComboBox cboDateStart;
    private JLabel lblDateEnd;
    protected FBDateComboBox cboDateEnd;
    protected JCheckBox chkAllDay;
    private IconTitleBorderPanel pnlNotes;
    private JScrollPane scrNote;
    protected FBTextArea txtNote;
    private JPanel pnlButtons;
    protected JButton btnOk;
    private JButton btnCancel;
}
