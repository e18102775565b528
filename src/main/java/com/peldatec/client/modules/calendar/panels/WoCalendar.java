/*
 * Shows a read-only month calendar of work orders under a title bar with back, next and Today
 * buttons and a date-range caption. init loads the calendar categories once, sets the month to
 * today, and draws it. Every later navigation goes through refreshCalendar. refreshCalendar asks
 * the server, with blocking request/response events, for activities inside the month view's
 * current start and end. It wraps each result with its category, reloads the month, and updates
 * the caption. Category lookup reads the map that loadCalendarCategories fills, so categories must
 * be loaded before any refresh.
 */
package com.peldatec.client.modules.calendar.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.calendar.data.FBActivityCalEvent;
import com.peldatec.client.modules.calendar.data.FBActivityPO;
import com.peldatec.client.modules.calendar.data.FBActivitySO;
import com.peldatec.client.modules.calendar.data.FBActivityWO;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.WarningDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.misc.CalCategoryFpo;
import com.dortevia.fbdata.misc.CalEventFpo;
import com.dortevia.fbdata.purchases.POSearch;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.JideButton;
import com.miginfocom.calendar.activity.Activity;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class WoCalendar extends JPanel
{
    /**
     * Keeps a second call to init from reloading categories or resetting the view.
     */
    private boolean initialized;
    /**
     * Category map keyed by id, filled once in init and read by getCategory while activities are
     * built.
     */
    private Map<Integer, CalCategoryFpo> calCategoryFpoMap;
    private JPanel pnlTitle;
    private JideButton btnBack;
    private JideButton btnNext;
    private JTextField txtDateRange;
    private JideButton btnToday;
    /**
     * Holds the viewing date and range. Its start and end times bound every server query.
     */
    private FBCalendarMonth calMonth;

    public WoCalendar() {
        initComponents();
        // Must come after initComponents, because calMonth is created there.
        calMonth.lockDownEdit();
    }

    /**
     * The order matters: categories come first because building activities looks them up, then the
     * viewing date is set to today, then the range is queried and drawn.
     */
    public void init(){
        if(initialized) return;

        loadCalendarCategories();
        calMonth.setCurViewingDateAndRange(new Date());
        refreshCalendar();

        initialized = true;
    }

    private void loadCalendarCategories(){
        EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_CALENDAR_CATEGORIES);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(event);
        List<CalCategoryFpo> categories = response.getList("calCategories", CalCategoryFpo.class);
        // Collectors.toMap throws IllegalStateException if two categories share an id.
        calCategoryFpoMap = categories.stream().collect(Collectors.toMap(FBData::getId, x -> x));
    }

    private void refreshCalendar() {
        // The query spans exactly what the month view currently covers, so after each navigation
        // the events match the visible dates.
        List<Activity> activities = getCalEvents(calMonth.getStartTime().getTime(), calMonth.getEndTime().getTime());
        try {
            // An IllegalArgumentException from refresh is logged and swallowed, so the caption
            // below is still updated.
            calMonth.refresh(activities);
        } catch (IllegalArgumentException e){
            FBLogger.error(e);
        }
        txtDateRange.setText(calMonth.getFormattedDateRange());
    }

    /**
     * Passes the listener straight through to the month view.
     */
    public void setDateClickedListener(PnlCalendarRoot.DateClickedListener dateClickedListener){
        calMonth.setDateClickedListener(dateClickedListener);
    }

    /**
     * get calendar events from server
     * including arbitrary calendar events, materials planner wos, sales orders and purchase orders
     */
    private List<Activity> getCalEvents(Date dateStart, Date dateEnd) {
        // A blocking request carrying the date window and flags. Work orders are requested; sales
        // and purchase orders are not.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_CALENDAR_ACTIVITIES);
        request.addObject("dateStart",dateStart);
        request.addObject("dateEnd",dateEnd);

        request.add("displayWO", true);
        request.add("displaySO", false);
        request.add("displayPO", false);

        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

        // On a server exception the caller gets an empty list, so the month is refreshed with no
        // activities and no warning is shown.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
            return new ArrayList<>();

        List<Activity> activities = new ArrayList<>();

        // Gathers one line for each skipped work order. All of them are shown in a single dialog
        // at the end.
        StringBuilder errorMessage = new StringBuilder();

        //regular arbitrary calendar events
        List<CalEventFpo> events = response.getList("calEvents", CalEventFpo.class);
        for (CalEventFpo calEvent : events)
        {
            // getCategory returns null for an id not in the loaded map, and the activity is still
            // created with that value.
            CalCategoryFpo category = getCategory(calEvent.getCategoryID());
            // FBActivityCalEvent is added to activity list
            activities.add(new FBActivityCalEvent(calEvent, category));
        }

        //create planned work orders
        List<WOSearch> wos = response.getList("WOList", WOSearch.class);
        for (WOSearch wo : wos)
        {
            // A work order missing either date is skipped rather than drawn, and noted for the
            // warning.
            if (wo.getDateScheduledToStart() == null || wo.getDateScheduledFulfillment() == null) {
                //report but keep going
                errorMessage.append("No dates for wo:");
                errorMessage.append(wo.getWONum());
                errorMessage.append("\n");
                continue;
            }

            // The fulfillment date is rebuilt as start plus the BOM's estimated minutes, at the
            // cost of one extra blocking call per such order. Example: start 09:00, fulfillment
            // 08:00, estimate 0, which becomes 30, so fulfillment becomes 09:30. The WOSearch
            // itself is changed before it is wrapped.
            if (wo.getDateScheduledToStart().after(wo.getDateScheduledFulfillment())) {
                //fix wos where end is before start
                EVEvent bomRequest = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_BOM);
                bomRequest.add(KeyConst.BOM_ID, wo.getBOMID());
                EVEvent bomResponse = EVEManagerUtil.getEveManager().sendAndWait(bomRequest);

                int estimateDuration = ((BOM) bomResponse.getObject(KeyConst.BOM)).getEstimatedDuration();
                //default to 30 minutes if no duration is estimated
                if (estimateDuration <= 0)
                    estimateDuration = 30;

                Calendar fulfillmentDate = Calendar.getInstance();
                fulfillmentDate.setTime(wo.getDateScheduledToStart());
                fulfillmentDate.add(Calendar.MINUTE, estimateDuration);
                wo.setDateScheduledFulfillment(fulfillmentDate.getTime());
            }

            CalCategoryFpo category;
            // A null or zero category id counts as unassigned, and the category then follows the
            // work order's status.
            if(wo.getCalCategoryId() != null && wo.getCalCategoryId() != 0){
                category = getCategory(wo.getCalCategoryId());
            } else {
                category = getCategory(CalCategoryConst.getConstFromWOStatus(wo.getStatus()).getId());
            }
            // FBActivityWO is added to activity list
            activities.add(new FBActivityWO(wo, category));
        }

        //sales orders
        List<SOSearch> soList = response.getList(KeyConst.SO_LIST, SOSearch.class);
        for (SOSearch soSearch : soList)
        {
            CalCategoryFpo category;
            // A positive category id is used as is. Zero or a negative value falls back to the
            // shared sales-order category.
            if (soSearch.getCalCategoryId() > 0)
                category = getCategory(soSearch.getCalCategoryId());
            else
                category = getCategory(CalCategoryConst.SO.getId());

            // FBActivitySO is added to activity list
            activities.add(new FBActivitySO(soSearch, category));
        }

        //purchase orders
        List<POSearch> poList = response.getList(KeyConst.PO_LIST, POSearch.class);
        for (POSearch poSearch : poList)
        {
            // Every purchase order uses the one purchase-order category.
            CalCategoryFpo category = getCategory(CalCategoryConst.PO.getId());
            // FBActivityPO is added to activity list
            activities.add(new FBActivityPO(poSearch, category));
        }

        // The dialog appears only when at least one work order lacked dates.
        if (errorMessage.length() != 0) {
            WarningDialog.showWarningDialog(
                    "Calendar error",
                    errorMessage.toString(),
                    "calendarCreatingActivities");
        }

        return activities;
    }

    /**
     * Requires loadCalendarCategories to have run first. Returns null for an id that was not
     * loaded.
     */
    public CalCategoryFpo getCategory(int id){
        return calCategoryFpoMap.get(id);
    }

    private void btnBackActionPerformed() {
        // Moves the month view one step back, then re-queries and redraws for the new range.
        calMonth.adjustCurViewingDateAndRange(-1);
        refreshCalendar();
    }

    private void btnNextActionPerformed() {
        // Moves the month view one step forward, then re-queries and redraws for the new range.
        calMonth.adjustCurViewingDateAndRange(1);
        refreshCalendar();
    }

    private void btnTodayActionPerformed() {
        // Resets the view to the current date and reloads it, the same as in init.
        calMonth.setCurViewingDateAndRange(new Date());
        refreshCalendar();
    }

    private void initComponents() {
        pnlTitle = new JPanel();
        btnBack = new JideButton();
        btnNext = new JideButton();
        txtDateRange = new JTextField();
        btnToday = new JideButton();
        calMonth = new FBCalendarMonth();

        setName("this");
        setLayout(new BorderLayout());

        pnlTitle.setBackground(Color.gray);
        pnlTitle.setBorder(new CompoundBorder(
                new EtchedBorder(),
                new EmptyBorder(5, 5, 5, 5)));
        pnlTitle.setName("pnlTitle");
        // Column 3 has weight 1.0 and so takes all extra width. With its EAST anchor, Today sits
        // at the right edge while back, next and the caption stay packed on the left.
        pnlTitle.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlTitle.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout) pnlTitle.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) pnlTitle.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlTitle.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- btnBack ----
        btnBack.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_left24.png")));
        btnBack.setFocusPainted(false);
        btnBack.setBorderPainted(false);
        btnBack.setBackground(Color.gray);
        btnBack.setRolloverEnabled(false);
        btnBack.setName("btnBack");
        btnBack.addActionListener(e -> btnBackActionPerformed());
        pnlTitle.add(btnBack, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        //---- btnNext ----
        btnNext.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/navigate_right24.png")));
        btnNext.setFocusPainted(false);
        btnNext.setBorderPainted(false);
        btnNext.setBackground(Color.gray);
        btnNext.setRolloverEnabled(false);
        btnNext.setName("btnNext");
        btnNext.addActionListener(e -> btnNextActionPerformed());
        pnlTitle.add(btnNext, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        //---- txtDateRange ----
        txtDateRange.setEditable(false);
        // The caption is read-only white text on a transparent field, so it reads as a label on
        // the gray bar.
        txtDateRange.setFont(new Font("Dialog", Font.PLAIN, 18));
        txtDateRange.setForeground(Color.white);
        txtDateRange.setBorder(null);
        txtDateRange.setName("txtTitleDesc");
        txtDateRange.setOpaque(false);
        pnlTitle.add(txtDateRange, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 5), 0, 0));

        //---- btnToday ----
        btnToday.setText("Today");
        btnToday.setForeground(Color.white);
        btnToday.setFocusPainted(false);
        btnToday.setButtonStyle(3);
        btnToday.setFont(new Font("Dialog", Font.PLAIN, 18));
        btnToday.setName("btnToday");
        btnToday.addActionListener(e -> btnTodayActionPerformed());
        pnlTitle.add(btnToday, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // The title bar sits on top and the month view fills the rest of the panel.
        add(pnlTitle, BorderLayout.NORTH);

        //---- calMonth ----
        calMonth.setName("calMonth");
        add(calMonth, BorderLayout.CENTER);
    }

}
