/*
 * Provides a Swing panel that searches calendar events by name, location and a specific date and
 * lists the matches in a table. The constructor builds the components and then wraps the table in
 * a row-data model. init must follow to supply the EVEManager, set the date to today and load
 * saved table settings. Pressing Enter in either text field or clicking Search runs executeSearch,
 * which sends a request, takes the reply and replaces the table rows. Callers keep the rows in
 * step with changes made elsewhere through deleteCalEvent and editCalEvent, and table clicks are
 * passed on to the panel's own mouse listeners.
 */
package com.peldatec.common.swing.calendar.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.calendar.data.CalendarSearchRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.fbdata.misc.CalEventFpo;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class CalendarSearchPanel extends JPanel {
    
    /**
     * Holds the search results as CalendarSearchRowData rows bound to tblCalendarSearch; it is
     * protected, so subclasses can reach the rows directly.
     */
    protected FBTableModel<CalendarSearchRowData> tblCalendarSearchModel;
    /**
     * Stays null until init runs, so executeSearch must not be triggered before then.
     */
    private EVEManager eveManager;
    
    public CalendarSearchPanel() {
        // Must run first, because it creates tblCalendarSearch; building the model before it would
        // hand the model a null table.
        initComponents();
        tblCalendarSearchModel = new FBTableModel<CalendarSearchRowData>(tblCalendarSearch, CalendarSearchRowData.getSettings());
    }
    
    public void init(EVEManager eveManager){
        this.eveManager = eveManager;
        // Sets the date criterion to the current date, so a search with no other input looks at
        // today.
        cboDate.setDate(new Date());
        tblCalendarSearchModel.loadGUISettings();
    }
    
    /**
     * Delegates to the model, so the result depends on the model's current selection.
     */
    public int getSelectedID(){
        return tblCalendarSearchModel.getSelectedID();
    }
    
    public CalendarSearchRowData getSelectedRowData(){
        return tblCalendarSearchModel.getSelectedRowData();
    }
    
    public FBTable getTable(){
        return tblCalendarSearch;
    }
    
    /*
     * Deletes FBO row entity from table
     * @param <code>int</code> id the FBO ID
     */
    public void deleteCalEvent(int id){
        // Selects the row for this id without firing selection listeners, because
        // deleteSelectedRows acts on the current selection; the two calls must stay in this order.
        tblCalendarSearchModel.setSelectedIDIgnoreSelectionListener(id);
        tblCalendarSearchModel.deleteSelectedRows();
    }
    
    /*
     * Edits FBO row entity in table
     * @param <code>CalEvent</code> FBO entity to get row data
     */
    public void editCalEvent(CalEvent calEvent){
        // Finds the row by the event's id within the rows currently shown.
        CalendarSearchRowData rowData = tblCalendarSearchModel.getRowData(calEvent.getId());
        // An event that is not in the current results has no row and is skipped, so editing never
        // adds a row.
        if(rowData != null)
            rowData.setCalEvent(calEvent);
    }
    
    public void executeSearch(){
        // Builds a request carrying the event name, location text and selected date as search
        // criteria.
        EVEvent request = eveManager.createRequest(MethodConst.SEARCH_CALENDAR_EVENTS);
        request.add(KeyConst.NAME, txtEvent.getText());
        request.add(KeyConst.LOCATION, txtLocation.getText());
        request.add(KeyConst.DATE_SPECIFIC, cboDate.getDate());
        // Sends the request and takes the reply as this call's return value, so the table is
        // filled only after the reply arrives.
        EVEvent response = eveManager.sendAndWait(request);
        List<CalEventFpo> activities = new ArrayList<CalEventFpo>();
        // An exception reply shows an error dialog and returns early, which leaves the rows from
        // the previous search in the table.
        if(response.getMessageType() != MesgConst.MSG_EXCEPTION){
            // Reads the matches from the reply's list under the calEvents key.
            activities = response.getList("calEvents", CalEventFpo.class);
        } else {
            JOptionPane.showMessageDialog(this, "The search could not be completed.", "Search", JOptionPane.ERROR_MESSAGE);
            return;
        }
        ArrayList<CalendarSearchRowData> rowData = new ArrayList<CalendarSearchRowData>();
        // Wraps each match in its own row, one row per event; for example, a reply with three
        // events gives three rows.
        for(CalEventFpo calEvent : activities){
            rowData.add(new CalendarSearchRowData(calEvent));
        }
        // Replaces the whole table content rather than appending, so each search shows only its
        // own results.
        tblCalendarSearchModel.setTableData(rowData);
        // Saves the table's GUI settings after each successful search; init loads them again.
        tblCalendarSearchModel.saveGUISettings();
    }
    
    private void btnSearchActionPerformed(){
        executeSearch();
    }
    
    private void tblCalendarSearchMouseClicked(MouseEvent e) {
        // Passes the table click to the panel's own processMouseEvent, which hands it to any mouse
        // listeners registered on this panel, so outside code can react to table clicks by
        // listening on the panel.
        processMouseEvent(e);
    }
    
    private void txtNameActionPerformed(){
        executeSearch();
    }
    
    private void txtDescActionPerformed(){
        executeSearch();
    }
    
    private void initComponents() {
        pnlSearch = new JPanel();
        pnlCriteria = new JPanel();
        lblEvent = new JLabel();
        txtEvent = new JTextField();
        lblLocation = new JLabel();
        txtLocation = new JTextField();
        lblDate = new JLabel();
        cboDate = new FBDateComboBox();
        pnlButtons = new JPanel();
        hSpacer1 = new JPanel(null);
        btnSearch = new JButton();
        scrCalendarSearch = new JScrollPane();
        tblCalendarSearch = new FBTable();

        //======== this ========
        setName("this");
        // Criteria and button go north and the results scroll pane goes in the centre, so the
        // table takes all remaining space.
        setLayout(new BorderLayout());

        //======== pnlSearch ========
        {
            pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlSearch.setName("pnlSearch");
            pnlSearch.setLayout(new BorderLayout(5, 5));

            //======== pnlCriteria ========
            {
                pnlCriteria.setBorder(new EmptyBorder(5, 5, 5, 5));
                pnlCriteria.setName("pnlCriteria");
                pnlCriteria.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {56, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                ((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                ((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                //---- lblEvent ----
                lblEvent.setText("Event:");
                lblEvent.setName("lblEvent");
                pnlCriteria.add(lblEvent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 2), 0, 0));

                //---- txtEvent ----
                txtEvent.setName("PartSearchPartNumberbtn");
                // Pressing Enter in the event name field starts a search.
                txtEvent.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        txtNameActionPerformed();
                    }
                });
                pnlCriteria.add(txtEvent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 0), 0, 0));

                //---- lblLocation ----
                lblLocation.setText("Location:");
                lblLocation.setName("lblLocation");
                pnlCriteria.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 2), 0, 0));

                //---- txtLocation ----
                txtLocation.setName("PartSearchDescriptiontxt");
                // Pressing Enter in the location field starts a search as well.
                txtLocation.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        txtDescActionPerformed();
                    }
                });
                pnlCriteria.add(txtLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 2, 0), 0, 0));

                //---- lblDate ----
                lblDate.setText("Date:");
                lblDate.setName("lblDate");
                pnlCriteria.add(lblDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 2), 0, 0));

                //---- cboDate ----
                cboDate.setName("cboDate");
                pnlCriteria.add(cboDate, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setName("pnlButtons");
                // The spacer in weighted column 0 takes the extra width, which pushes the Search
                // button to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //---- hSpacer1 ----
                hSpacer1.setName("hSpacer1");
                pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- btnSearch ----
                btnSearch.setMnemonic('r');
                btnSearch.setText("Search");
                btnSearch.setMargin(new Insets(2, 6, 2, 6));
                btnSearch.setName("PartSearchSearchbtn");
                btnSearch.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnSearchActionPerformed();
                    }
                });
                pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
        }
        add(pnlSearch, BorderLayout.NORTH);

        //======== scrCalendarSearch ========
        {
            scrCalendarSearch.setName("scrCalendarSearch");

            //---- tblCalendarSearch ----
            tblCalendarSearch.setName("tblCalendarSearch");
            // Forwards every click on the table, on any row, to tblCalendarSearchMouseClicked.
            tblCalendarSearch.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    tblCalendarSearchMouseClicked(e);
                }
            });
            // Putting the table in a scroll pane gives it scroll bars and a header for long result
            // lists.
            scrCalendarSearch.setViewportView(tblCalendarSearch);
        }
        add(scrCalendarSearch, BorderLayout.CENTER);
    }

    /**
     * The component fields below are all created in initComponents, so they are null until the
     * constructor's first call has run.
     */
    private JPanel pnlSearch;
    private JPanel pnlCriteria;
    private JLabel lblEvent;
    private JTextField txtEvent;
    private JLabel lblLocation;
    private JTextField txtLocation;
    private JLabel lblDate;
    private FBDateComboBox cboDate;
    private JPanel pnlButtons;
    private JPanel hSpacer1;
    private JButton btnSearch;
    private JScrollPane scrCalendarSearch;
    private FBTable tblCalendarSearch;
}
