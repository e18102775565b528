/*
 * Runs the calendar module screen. The left side holds a mini calendar, a category tree and an
 * event search, and the right side holds a CardLayout with month, week, work-week and day views.
 * Every redraw goes through refresh. It widens the current view's range to whole weeks, fetches
 * calendar events, work orders and sales orders in one blocking request, turns them into
 * activities and hands them to currentView. Categories arrive in a separate request into
 * tblCalCategoryModel, and that must happen before refresh, because getCalEvents reads the WO and
 * SO rows' display flags and looks up each activity's category there. New events and categories
 * are saved with blocking requests. Moves of existing events and of WO and SO dates go out
 * asynchronously through the inner RunnableEvents handler, which updates ActivityDepository when
 * the reply arrives.
 */
package com.peldatec.client.modules.calendar;

import com.peldatec.client.common.BaseEVEventHandler;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.calendar.data.CalCategoryRowTreeData;
import com.peldatec.client.modules.calendar.data.FBActivityCalEvent;
import com.peldatec.client.modules.calendar.data.FBActivitySO;
import com.peldatec.client.modules.calendar.data.FBActivityWO;
import com.peldatec.client.modules.calendar.misc.DlgCalEvent;
import com.peldatec.client.modules.calendar.panels.FBCalendarDay;
import com.peldatec.client.modules.calendar.panels.FBCalendarMonth;
import com.peldatec.client.modules.calendar.panels.FBCalendarWeek;
import com.peldatec.client.modules.calendar.panels.FBCalendarWorkWeek;
import com.peldatec.client.modules.calendar.panels.FBMiniCalendar;
import com.peldatec.client.modules.calendar.panels.PnlCalendarRoot;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.util.NameResolver;
import com.peldatec.common.swing.calendar.data.CalendarSearchRowData;
import com.peldatec.common.swing.calendar.panels.CalendarSearchPanel;
import com.peldatec.common.swing.swingutil.WarningDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.modules.CalendarModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.misc.CalCategory;
import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.fbdata.sales.SOSearch;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CalCategoryConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainForce;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.JideButton;
import com.miginfocom.beans.DateGroupConnectorBean;
import com.miginfocom.beans.DateSpinnerBean;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Module lifecycle runs in this order: the constructor sets the menu group, initModule builds and
 * wires the components, activateModule runs the search, loads categories and then refreshes, and
 * closeModule saves the registered layout.
 */
public class CalendarModuleClient extends ClientModuleImpl {
    private static final Logger LOGGER = FBLogger.getLogger(CalendarModuleClient.class);
    private static final String moduleIconName = "/module/calendar48.png";

    /**
     * The view whose card is showing. Each view button first shows its card and then assigns this
     * field, and refresh, the navigation buttons and event selection all act on it. initModule
     * starts it as calMonth, so it is set before activateModule or loadData can call refresh.
     */
    private PnlCalendarRoot currentView;

    /**
     * Category tree rows, looked up by category id through getRowData. It stays null until
     * initModule, which is why the category getters check for null.
     */
    protected FBTreeTableModel<CalCategoryRowTreeData> tblCalCategoryModel;
    /**
     * Id of the category preselected in the new-event dialog and bolded in the tree.
     * refreshCategories reads it from the user property "defaultCategory" and falls back to the
     * COMPANY category when that property is missing or not a number.
     */
    private int defaultCategory;
    /**
     * Set once in initModule from the "Category-Edit" right. It gates the popup's New, Rename and
     * Delete items and is passed into the row settings.
     */
    protected boolean hasCategoryEditAccess;

    /**
     * Created lazily by createRunnableEvents and then reused, so only one handler is ever
     * registered with the event manager. It holds only the most recently built request.
     */
    private RunnableEvents runnnableEvents; //used to move events in the calendar


    /**
     * Only the menu group is set here; the components do not exist until initModule calls
     * initComponents.
     */
    public CalendarModuleClient() {
        setMenuGroup(MenuGroupNameConst.GENERAL);
    }

    @Override
    public int getObjectId() {
        return 1;
    }

    @Override
    public void loadData(int objectId) {
        refresh(true);
    }

    @Override
    protected void initModule() {
        // initComponents must run before anything below touches a component, since every Swing
        // field is null until then.
        super.initModule();

        initComponents();
        defaultHelpPath = "calendarmod";
        pnlCalendarSearch.init(getEveManager());
        // The connector links the year spinner to calYear, so stepping the year moves the mini
        // calendar. The spinner is set to step by Calendar.YEAR.
        DateGroupConnectorBean yearConnector = new DateGroupConnectorBean();
        yearConnector.setBoundaryType(41);
        yearConnector.setConnectedDateArea(calYear);
        sprYear.setCalendarField(Calendar.YEAR);
        sprYear.setDateGroupConnector(yearConnector);

        // Creating events needs CalendarModule.ACCESS_EDIT. The same right is checked again in
        // btnNewActionPerformed to enable the dialog's fields.
        btnNew.setEnabled(EVEManagerUtil.getEveManager().getUserCredentials().hasRight(CalendarModule.ACCESS_EDIT));

        // The four views and the mini calendar each get a reference back to this module.
        calMonth.setCalendarModuleClient(this);
        calWeek.setCalendarModuleClient(this);
        calWorkWeek.setCalendarModuleClient(this);
        calDay.setCalendarModuleClient(this);
        calYear.setCalendarModuleClient(this);

        // Enter in the search table does the same as a double-click: it jumps to the highlighted
        // event.
        pnlCalendarSearch.getTable().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    selectCalEvent();
                }
            }
        });

        // Ctrl+N, Ctrl+M, Ctrl+W and Ctrl+D are bound. The work-week button has no shortcut.
        registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
        registerCtrlKeyEvent(btnMonth, KeyEvent.VK_M);
        registerCtrlKeyEvent(btnWeek, KeyEvent.VK_W);
        registerCtrlKeyEvent(btnDay, KeyEvent.VK_D);
        // Startup shows today: calDay holds the current date, the month view is placed around it
        // and its card is shown. "month" must match the card name given in initComponents.
        calDay.setCurViewingDate(new Date());
        calMonth.setCurViewingDateAndRange(calDay.getCurViewingDate());
        CardLayout cardLayout = (CardLayout) pnlCalendars.getLayout();
        cardLayout.show(pnlCalendars, "month");
        currentView = calMonth;
        calYear.setHoverRange(42);
        // Both the split pane and the category model are registered before loadComponents, so
        // their saved layout is restored here. closeModule writes it back.
        GUIProperties.registerComponent(splCalendarSearch, getModuleName());

        hasCategoryEditAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Category-Edit");

        // The tree model is bound to tblCategory, and the edit flag computed just above goes into
        // its column settings.
        tblCalCategoryModel = new FBTreeTableModel<>(tblCategory, CalCategoryRowTreeData.getSettings(false, hasCategoryEditAccess));

        // Must come after initComponents, because it overrides the gray and white title colors set
        // there with the look-and-feel values.
        setupHeader();

        GUIProperties.registerComponent(tblCalCategoryModel, getModuleName());
        GUIProperties.loadComponents(getModuleName());
    }

    private void setupHeader() {
        // The title colors come from the look-and-feel keys "TitlePanel.background" and
        // "TitlePanel.foreground". When a key is unset, gray and white are used instead. lblTitle
        // keeps the white set in initComponents.
        Color backgroundColor = UIManager.getColor("TitlePanel.background");

        if (backgroundColor == null)
            backgroundColor = Color.GRAY;

        pnlTitle.setBackground(backgroundColor);

        Color foregroundColor = UIManager.getColor("TitlePanel.foreground");

        if (foregroundColor == null)
            foregroundColor = Color.WHITE;

        btnToday.setForeground(foregroundColor);
        txtDateRange.setForeground(foregroundColor);
    }

    public int getDefaultCategory() {
        return defaultCategory;
    }

    /**
     * Changes only the local field. setDefaultCategoryProperty also stores the choice as a user
     * property on the server.
     */
    public void setDefaultCategory(int category) {
        this.defaultCategory = category;
    }

    @Override
    public boolean activateModule() {
        // The order matters: categories must be loaded before refresh, since getCalEvents reads
        // the WO and SO category rows.
        super.activateModule();
        pnlCalendarSearch.executeSearch();
        refreshCategories();
        refresh(true);
        return true;
    }

    @Override
    public boolean closeModule() {
        // Layout is saved before the superclass closes the module.
        GUIProperties.saveComponents(getModuleName());
        return super.closeModule();
    }

    @Override
    public String getModuleName() {
        return "Calendar";
    }


    public String getModuleIconClassPath() {
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        return 10;
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Acts on no event and reports every one as unhandled. When refreshCategories, saveCalEvent,
     * getCalEvent and getCalEvents pass exception responses here, nothing is shown, and those
     * callers fall back to their own empty or null results.
     */
    public boolean handleEvent(EVEvent event) {
        return false;
    }

    /**
     * Reloads the activities of the current view and updates
     * the date range title, the today button and the mini calendar.
     *
     * @param scroll If true, scroll the mini calendar to the visible date
     */
    public void refresh(boolean scroll) {

        Calendar startCal = currentView.getStartTime();
        // Snapping to Sunday widens the fetch to whole weeks. The Calendar returned by
        // getStartTime is changed here, so any view that hands back its own instance sees the
        // change. The week is taken as Sunday to Saturday, whatever the locale's first day is.
        startCal.setFirstDayOfWeek(Calendar.SUNDAY);
        startCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date startDate = startCal.getTime();

        // The end moves forward to the Saturday of its week, keeping its time of day; for example,
        // a Wednesday end becomes the Saturday three days later. Together with the Sunday start,
        // the fetch covers every day a grid view can show.
        Calendar endCal = currentView.getEndTime();
        endCal.setFirstDayOfWeek(Calendar.SUNDAY);
        endCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        Date endDate = endCal.getTime();

        // This is a blocking server call. It returns an empty list on an exception response, so
        // the view is always refreshed with some list.
        List<Activity> activities = getCalEvents(startDate, endDate);

        // An IllegalArgumentException from the view is logged and shown as a calendar-event error.
        // The header below is still updated.
        try{
            currentView.refresh(activities);
        }catch(IllegalArgumentException e){
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            ExceptionMainForce ex = new ExceptionMainForce(CodeObjectConst.CAL_EVENT, CodeErrorConst.NULL_ERROR, e);
            DlgExceptionMain.showError(ex);
        }
        txtDateRange.setText(currentView.getFormattedDateRange());
        Date today  = new Date();
        // The button text is rebuilt on every refresh with the full weekday, month name, day and
        // year, so it changes to the new day on the first refresh after midnight.
        FastDateFormat sdf = FastDateFormat.getInstance("EEEE, MMMM d, yyyy");
        btnToday.setText(sdf.format(today));
        // The mini calendar receives the range the current view shows.
        calYear.setDateRange(currentView.getCurViewingDateRange());

        // setCurrentViewingDate, selectCalEvent and deleteCalCategory pass false, so the mini
        // calendar keeps its position in those cases.
        if(scroll) calYear.setMiniCalendarScrollToVisDate();
    }

    /**
     * Parses a comma-separated id list. Each entry is trimmed, and entries that do not parse or
     * are negative are dropped, while zero and duplicates are kept. Null or empty input gives an
     * empty list. For example, " 3, x,-2,7,3" gives [3, 7, 3].
     */
    protected static List<Integer> getCategoryIDsFromProperty(String categories) {
        List<Integer> categoriesToDisplay = new ArrayList<>();

        if (categories != null && !categories.isEmpty()) {
            String[] catArray = categories.split(",");

            for (String aCatArray : catArray) {
                String sInt = aCatArray.trim();
                // -1 serves as the reject marker: an entry that fails to parse stays -1 and is
                // filtered out by the check below, along with any negative number.
                int category = -1;

                try {
                    category = Integer.parseInt(sInt);
                } catch (Exception ignore) {
                }

                if (category > -1) {
                    categoriesToDisplay.add(category);
                }
            }

        }
        return categoriesToDisplay;
    }

    public void recreateActivityViews(){
        currentView.recreateActivityViews();
    }

    /**
     * Walks up the tree, turning on display for this category and then each ancestor through
     * getParentID. The recursion stops at the first id below 1.
     */
    public void setDisplayParentCategory(int calID){
        if(calID>0){
            CalCategoryRowTreeData row = tblCalCategoryModel.getRowData(calID);
            row.setDisplayCategory(true, false);
            setDisplayParentCategory(row.getParentID());
        }
    }

    /**
     * Sets every descendant of parentID to isDisplay, depth first. The row for parentID itself is
     * not changed.
     */
    public void setDisplayChildCategory(int parentID, boolean isDisplay){
        for(CalCategoryRowTreeData data: tblCalCategoryModel.getChildren(parentID)){
            data.setDisplayCategory(isDisplay, false);
            setDisplayChildCategory(data.getID(), isDisplay);
        }
    }

    /**
     * Blocking request whose response carries both the user's property map and the category list.
     * The rows built here replace the whole table. On an exception response the list stays empty,
     * so the tree is cleared.
     */
    public void refreshCategories() {
        ArrayList<CalCategoryRowTreeData> rows = new ArrayList<>();

        EVEvent event = getEveManager().createRequest("Calendar", "getCalCategories");
        EVEvent response = getEveManager().sendAndWait(event);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleEvent(response);
        } else {
            Map<String, String> propertiesMap = response.getMap("propertyList", String.class, String.class);

            // A null property means no saved choice, so every category is displayed. An empty
            // string gives an empty id list, so every category is hidden.
            String displayCategories = propertiesMap.get("calCategories");
            List<Integer> categoryList = getCategoryIDsFromProperty(displayCategories);

            try{
                // Integer.parseInt throws on a missing (null) or non-numeric value, and the catch
                // then uses COMPANY.
                setDefaultCategory(Integer.parseInt(propertiesMap.get("defaultCategory")));
            }catch(Exception e){
                setDefaultCategory(CalCategoryConst.COMPANY.getId());
            }

            List<CalCategory> categories = response.getList("calCategories", CalCategory.class);

            for (CalCategory category:categories) {
                boolean displayCategory = displayCategories == null || categoryList.contains(category.getId());

                // The default category has to be set before this loop, because each row's bold
                // flag compares against it.
                rows.add(new CalCategoryRowTreeData(this, category, displayCategory,
                        getDefaultCategory() == category.getId()));
            }
        }
        tblCalCategoryModel.setTableData(rows);
    }

    public void setCurrentViewingDate(Date date){
        // The view moves first and the redraw follows. The mini calendar is not scrolled.
        currentView.setCurViewingDateAndRange(date);
        refresh(false);
    }

    /**
     * Validates and saves the event. If an error occurs a dialog
     * will popup with the error message. Returns null if the save failed.
     * @param newEvent CalEvent to be saved
     * @return the saved event
     */
    public CalEvent saveCalEvent(CalEvent newEvent){
        // A null event returns null without a request. This covers nothing coming back from the
        // new-event dialog.
        if(newEvent != null){
           try{
                newEvent.validate();
                // An id below 1 (the dialog's new events have 0) means a new event, which is saved
                // with a blocking request. Existing ids go through the asynchronous moveEvents
                // path. That path returns the unsaved argument right away, and
                // RunnableEvents.handleEvent applies the server's result later.
                if(newEvent.getId()<1){
                    // Blocking save of a new event. The response's event is returned instead of
                    // the argument, so the caller gets the server's copy.
                    EVEvent event = getEveManager().createRequest("Calendar",
                            "saveCalEvent");
                    event.addObject(KeyConst.CAL_EVENT, newEvent);

                    EVEvent response = getEveManager().sendAndWait(event);

                    if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                        handleEvent(response);
                        return null;
                    } else {
                        return (CalEvent)response.getObject(KeyConst.CAL_EVENT);
                    }


                }
                else{
                    // The request is built and then sent on this thread without waiting. The reply
                    // reaches RunnableEvents.handleEvent.
                    createRunnableEvents();

                    runnnableEvents.saveCalEvent(newEvent);
                    runnnableEvents.run();
                    return newEvent;
                }
            }
            catch(ExceptionMainFree e){
                // A failure thrown as ExceptionMainFree, for example from validate, is logged and
                // shown, and null is returned so callers add nothing.
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                DlgExceptionMain.showError(e);

                return null;
            }
        }

        return null;
    }

    private void btnNewActionPerformed() {
        // The dialog gets the current category rows and the default category. getCalEvent is read
        // once setVisible returns.
        DlgCalEvent dlgCalEvent = new DlgCalEvent(getCategoriesRowTreeData(), getDefaultCategory());
        dlgCalEvent.enableFields(EVEManagerUtil.getEveManager().getUserCredentials().hasRight(CalendarModule.ACCESS_EDIT));
        dlgCalEvent.setVisible(true);
        CalEvent newEvent = dlgCalEvent.getCalEvent();

        newEvent = saveCalEvent(newEvent);

        // Only a saved event is added to the views. The birthday check looks at its start date,
        // and the new activity is registered in ActivityDepository for the current view's class.
        if(newEvent != null){
            checkForBirthday(newEvent.getDateStart());
            CalCategory category = getCategory(newEvent.getCategoryID());
            ActivityDepository.getInstance().
                    addBrokedActivity(new FBActivityCalEvent(newEvent, category),
                            currentView.getClass(), 3);
        }
    }

    public void checkForBirthday(Date date){
        // The message appears only when a name is found and an event manager is present.
        String who = checkForBirthdayWho(date);

        if (who != null) {
            if(getEveManager()!=null)
                UtilGui.showMessageDialog("Happy Birthday to " + who + "!",
                        "Birthday Alert",
                        JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Minutes, seconds and milliseconds are zeroed while the hour is kept. The result is compared
     * with the same year's fixed date from checkForBirthdayGetDate, which has hour 1. Because of
     * that, a match needs a time between 01:00 and 01:59 on that day. Calendar.equals also
     * compares time zone and week settings, and both sides take these defaults from
     * Calendar.getInstance.
     */
    protected String checkForBirthdayWho(Date date) {
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.setTime(date);
        calCurrent.set(Calendar.MINUTE, 0);
        calCurrent.set(Calendar.SECOND, 0);
        calCurrent.set(Calendar.MILLISECOND, 0);
        int year = calCurrent.get(Calendar.YEAR);

        String birthdayName = "Jordan Sample";
        Calendar calBirthday = checkForBirthdayGetDate(year, 1, 3);
        if (calCurrent.equals(calBirthday))
            return birthdayName;

        return null;
    }

    /**
     * Builds the given day at 01:00:00.000 in the default time zone. The month goes straight into
     * Calendar.MONTH, which counts from 0.
     */
    protected Calendar checkForBirthdayGetDate(int year,
                                               int month,
                                               int day){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    public void saveWODates(int woID, Date dateScheduledToStart, Date dateScheduledFulfillment) {
        // The send does not wait; the result arrives asynchronously in RunnableEvents.handleEvent.
        createRunnableEvents();
        runnnableEvents.saveWODates(woID, dateScheduledToStart, dateScheduledFulfillment);
        runnnableEvents.run();
    }

    public void saveSODates(int soId, Date dateScheduledToStart) {
        // Only the start date is sent for a sales order; there is no end date.
        createRunnableEvents();
        runnnableEvents.saveSODates(soId, dateScheduledToStart);
        runnnableEvents.run();
    }

    /**
     * Lazy creation keeps a single handler, which the constructor registers with the event manager
     * once.
     */
    private void createRunnableEvents(){
        if(runnnableEvents == null)
            runnnableEvents= new RunnableEvents(getEveManager());
    }

    public List<CalCategoryRowTreeData> getCategoriesRowTreeData(){
        // Returns an empty list before initModule, otherwise the model's own table data.
        if(tblCalCategoryModel == null) return new ArrayList<>();
        return tblCalCategoryModel.getTableData();
    }

    public List<CalCategory> getCategories() {
        List<CalCategory> categories = new ArrayList<>();

        if(tblCalCategoryModel != null)
            for (CalCategoryRowTreeData row:getCategoriesRowTreeData()) {
                categories.add(row.getCalCategory());
            }

        return categories;
    }

    /**
     * Returns null when the model does not exist yet or when no row has that id.
     */
    public CalCategory getCategory(int id){
        if(tblCalCategoryModel == null) return null;
        CalCategoryRowTreeData rowData = tblCalCategoryModel.getRowData(id);

        if(rowData == null) return null;

        return rowData.getCalCategory();
    }

    private void btnMonthActionPerformed() {
        // The new view takes its date from the view being left, so the date carries across view
        // changes. The card name must match initComponents. Assigning currentView before refresh
        // makes the fetch use the new view's range. The hover range is set after the refresh, with
        // a value for each view.
        calMonth.setCurViewingDateAndRange(currentView.getCurViewingDate());
        CardLayout cardLayout = (CardLayout) pnlCalendars.getLayout();
        cardLayout.show(pnlCalendars, "month");
        currentView = calMonth;
        refresh(true);
        calYear.setHoverRange(42);
    }

    private void btnWeekActionPerformed() {
        calWeek.setCurViewingDateAndRange(currentView.getCurViewingDate());
        CardLayout cardLayout = (CardLayout) pnlCalendars.getLayout();
        cardLayout.show(pnlCalendars, "week");
        currentView = calWeek;
        refresh(true);
        calYear.setHoverRange(43);
    }

    private void btnWorkWeekActionPerformed() {
        calWorkWeek.setCurViewingDateAndRange(currentView.getCurViewingDate());
        CardLayout cardLayout = (CardLayout) pnlCalendars.getLayout();
        cardLayout.show(pnlCalendars, "workWeek");
        currentView = calWorkWeek;
        refresh(true);
        calYear.setHoverRange(43);
    }

    /**
     * This switch is public, unlike the other view switches.
     */
    public void btnDayActionPerformed() {
        calDay.setCurViewingDateAndRange(currentView.getCurViewingDate());
        CardLayout cardLayout = (CardLayout) pnlCalendars.getLayout();
        cardLayout.show(pnlCalendars, "day");
        currentView = calDay;
        refresh(true);
        calYear.setHoverRange(44);
    }

    public CalEvent getCalEvent(int id){
        // Blocking fetch of one event by id. It returns null on an exception response.
        EVEvent event = getEveManager().createRequest("Calendar", "getCalEvent");
        event.addObject("calEventID", id);

        EVEvent response = getEveManager().sendAndWait(event);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleEvent(response);
            return null;
        } else {
            return (CalEvent) response.getObject("calEvent");
        }
    }

    /**
     * On success only the search panel loses the row; this method does not reload the calendar
     * views. An exception response returns false and shows no message.
     */
    public boolean deleteCalEvent(int id){
        boolean succeeded = false;

        EVEvent request = getEveManager().createRequest("Calendar", "deleteCalEventByID");
        request.add("calEventID", id);

        EVEvent response = getEveManager().sendAndWait(request);

        if (!response.isMessageException()) {
            pnlCalendarSearch.deleteCalEvent(id);
            succeeded = true;
        }

        return succeeded;
    }

    public void updateSearchPanel(CalEvent calEvent){
        // RunnableEvents calls this after a moved event comes back, so the search list shows the
        // saved values.
        pnlCalendarSearch.editCalEvent(calEvent);
    }

    public void goToWO(int woID){
        // Looks up the other module by its name and casts it. That module is shown before the work
        // order is loaded into it.
        MOModuleClient moModuleClient = (MOModuleClient) getModule("Manufacture Order");
        moModuleClient.showModule("Manufacture Order");
        moModuleClient.loadWO(woID, true, false);
    }

    public void goToSO(int soId) {
        SOModuleClient soModuleClient = (SOModuleClient) getModule("Sales Order");
        soModuleClient.showModule("Sales Order");
        soModuleClient.loadSO(soId);
    }

    /**
     * Be sure to check the categories are displayed
     * when retrieving this data
     * @return list of activities to be displayed
     */
    private List<Activity> getCalEvents(Date dateStart, Date dateEnd){
        // The request carries only the date range and the WO and SO display flags. The rows for
        // CalCategoryConst.WO and CalCategoryConst.SO must already be in the model, so
        // refreshCategories has to have run.
        EVEvent request = getEveManager().createRequest("Calendar", "getCalendarActivities");
        request.addObject("dateStart", dateStart);
        request.addObject("dateEnd", dateEnd);
        request.add("displayWO", tblCalCategoryModel.getRowData(CalCategoryConst.WO.getId()).isDisplayCategory());
        request.add("displaySO", tblCalCategoryModel.getRowData(CalCategoryConst.SO.getId()).isDisplayCategory());
        EVEvent response = getEveManager().sendAndWait(request);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            handleEvent(response);
            return new ArrayList<>();
        } else {
            List<Activity> activities = new ArrayList<>();
            // Problems are collected into one text, and a single warning appears after all items
            // are processed, not one dialog per item.
            StringBuilder errorMessage = new StringBuilder();

            List<CalEvent> events = response.getList("calEvents", CalEvent.class);

            CalCategory category;

            //turn the events into activities
            for (CalEvent calEvent:events) {
                // Each event is converted on its own. A failure drops only that event and adds a
                // line naming it and giving its id.
                try {
                    category = getCategory(calEvent.getCategoryID());
                    activities.add(new FBActivityCalEvent(calEvent, category));
                } catch (Exception e) {
                    errorMessage.append("Problem showing calendar event:").append(calEvent.getName())
                            .append(" ").append(calEvent.getId()).append("\n");
                }
            }

            List<WOSearch> wos = response.getList("WOList", WOSearch.class);

            for(WOSearch wo:wos){
                // A work order missing either date is skipped and reported.
                if(wo.getDateScheduledToStart()==null || wo.getDateScheduledFulfillment()==null ) {
                    errorMessage.append("No dates for wo:").append(wo.getWONum()).append("\n");
                }
                else{
                    // When the start is after the fulfillment, the BOM is fetched with one
                    // blocking request per such order, and the fulfillment is recomputed as start
                    // plus the estimated duration in minutes. A duration of 0 or less counts as
                    // 30. For example, a 09:00 start with an 08:00 fulfillment and a duration of 0
                    // gets a 09:30 fulfillment.
                    if(wo.getDateScheduledToStart().after(wo.getDateScheduledFulfillment())){
                        EVEvent bomRequest = getEveManager().createRequest("Bill of Materials", "getBOM");
                        bomRequest.add("BOMID", wo.getBOMID());
                        EVEvent bomResponse = getEveManager().sendAndWait(bomRequest);

                        int estimateDuration = ((BOM)bomResponse.getObject("BOM")).getEstimatedDuration() ;
                        if (estimateDuration <= 0) {
                            estimateDuration = 30;
                        }
                        Calendar fulfillmentDate = Calendar.getInstance();
                        fulfillmentDate.setTime(wo.getDateScheduledToStart());
                        fulfillmentDate.add(Calendar.MINUTE, estimateDuration);
                        wo.setDateScheduledFulfillment(fulfillmentDate.getTime());
                    }
                    // The order's own calendar category is used when it is set and non-zero.
                    // Otherwise the category comes from the order's status.
                    if (wo.getCalCategoryId() != null && wo.getCalCategoryId() != 0) {
                        category = getCategory(wo.getCalCategoryId());
                    } else {
                        category = getCategory(CalCategoryConst.getConstFromWOStatus(wo.getStatus()).getId());
                    }
                    activities.add(new FBActivityWO(wo, category));

                }
            }

            List<SOSearch> soList = response.getList(KeyConst.SO_LIST, SOSearch.class);

            for(SOSearch soSearch : soList) {
                // Every sales order is drawn in the single SO category.
                category = getCategory(CalCategoryConst.SO.getId());
                activities.add(new FBActivitySO(soSearch, category));
            }

            if (errorMessage.length() != 0) {
                // The last argument is a fixed key passed to the warning dialog.
                WarningDialog.showWarningDialog("Calendar error", errorMessage.toString(), "calendarCreatingActivities");
            }
            return activities;
        }

    }

    private void btnTodayActionPerformed() {
        // Jumps the current view to now. Unlike Back and Next, this does not update the year
        // spinner.
        currentView.setCurViewingDateAndRange(new Date());
        refresh(true);
    }

    private void btnBackActionPerformed() {
        // The view moves by one step of its own unit, backwards here. The spinner then follows the
        // view's new date so that the year stays in step.
        currentView.adjustCurViewingDateAndRange(-1);
        sprYear.setDate(getCalendarDate());
        refresh(true);
    }

    private Calendar getCalendarDate(){
        // A fresh Calendar in the default zone, holding the current view's date, for the year
        // spinner.
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentView.getCurViewingDate());
        return cal;
    }

    private void btnNextActionPerformed() {
        currentView.adjustCurViewingDateAndRange(1);
        sprYear.setDate(getCalendarDate());
        refresh(true);
    }

    private void btnViewEventActionPerformed() {
        CalendarSearchRowData selectedData = pnlCalendarSearch.getSelectedRowData();

        // No selected row, or an id below 1, is no real selection.
        if (selectedData == null || selectedData.getCalEvent().getId() < 1) {
            UtilGui.showMessageDialog("Please select a calendar event to view.", "View Error", JOptionPane.ERROR_MESSAGE);
        } else {
            // The row's event goes to selectCalEvent; this path does not change category display.
            selectCalEvent(selectedData.getCalEvent());
        }
    }

    private void selectCalEvent(CalEvent calEvent){
        // The order matters: the view moves to the event's start and refresh loads that range's
        // activities before the id is selected. Selecting first would search the old activities.
        currentView.setCurViewingDateAndRange(calEvent.getDateStart());
        refresh(false);
        currentView.setSelectedActivity(calEvent.getId());
    }

    /**
     * Starts from the search selection; an id of 0 or less does nothing. If the event's category
     * row is hidden, it is switched on (second argument true) before the jump. Only the first row
     * with a matching id is checked, because of the break.
     */
    private void selectCalEvent() {
        final int selectedID = pnlCalendarSearch.getSelectedID();

        if (selectedID <= 0) {
            return;
        }

        CalEvent calEvent = pnlCalendarSearch.getSelectedRowData().getCalEvent();

        for (CalCategoryRowTreeData categoryRow : getCategoriesRowTreeData()) {
            if (categoryRow.getCalCategory().getId() == calEvent.getCategoryID()) {
                if (!categoryRow.isDisplayCategory()) {
                    categoryRow.setDisplayCategory(true, true);
                }
                break;
            }
        }

        selectCalEvent(calEvent);
    }

    private void pnlCalendarSearchMouseClicked(MouseEvent e) {
        // Reacts only to a left double-click whose source component is an FBTable.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && e.getComponent() instanceof FBTable) {
            selectCalEvent();
        }
    }

    private void mniNewCategoryActionPerformed() {
        // A new category goes under the selected row when there is one. The name is then made
        // unique against the existing categories for that parent before saving, and saveCategory
        // opens its name for editing.
        CalCategory category = new CalCategory();
        category.setName("New Category");
        CalCategoryRowTreeData selectedRow = tblCalCategoryModel.getSelectedRowData();

        if (selectedRow != null) {
            category.setParentID(selectedRow.getID());
        }

        category.setName(NameResolver.getUniqueCategoryName(getCategories(), category.getName(), category.getParentID(), category.getId()));
        saveCategory(category);
    }

    /**
     * Blocking save. Nothing happens unless the response is not an exception and carries a
     * category; a failure shows no message here.
     */
    public void saveCategory(CalCategory category) {
        EVEvent request = getEveManager().createRequest("Calendar", "saveCategory");
        request.addObject(CalendarModule.KEY_CATEGORY, category);
        EVEvent response = getEveManager().sendAndWait(request);

        if (!response.isMessageException() && response.contains(CalendarModule.KEY_CATEGORY)) {
            CalCategory newCategory = (CalCategory) response.getObject(CalendarModule.KEY_CATEGORY);

            // The branch is chosen by the id sent, not the id returned: below 1 (a new category
            // has 0) it gets a row and an open name editor, while an existing one has its row's
            // category updated in place.
            if (category.getId() < 1) {
                // The new row is displayed and made bold when it is the default. It is then
                // selected, and the name cell of the selected table row is opened so the user can
                // type a name at once.
                CalCategoryRowTreeData newRow = new CalCategoryRowTreeData(this, newCategory, true,
                        getDefaultCategory() == newCategory.getId());
                tblCalCategoryModel.addRow(newRow);
                tblCalCategoryModel.setSelectedID(newCategory.getId());
                int selectedRowNew = tblCalCategoryModel.getTable().getSelectedRow();
                tblCategory.editCell(selectedRowNew, CalCategoryRowTreeData.getColName().getColIndex());
            } else {
                // The fields are copied into the row's existing CalCategory instead of replacing
                // the row, so anything holding that object sees the new values. A row missing from
                // the tree is left alone.
                CalCategoryRowTreeData oldRow = tblCalCategoryModel.getRowData(newCategory.getId());

                if (oldRow != null && oldRow.getCalCategory() != null) {
                    oldRow.getCalCategory().setColor(newCategory.getColor());
                    oldRow.getCalCategory().setName(newCategory.getName());
                    oldRow.getCalCategory().setParentID(newCategory.getParentID());
                    oldRow.getCalCategory().setReadOnly(newCategory.isReadOnly());
                    oldRow.getCalCategory().setDateCreated(newCategory.getDateCreated());
                    oldRow.getCalCategory().setDateLastModified(newCategory.getDateLastModified());
                    oldRow.getCalCategory().setId(newCategory.getId());
                    oldRow.getCalCategory().setLastChangedUserId(newCategory.getLastChangedUserId());
                }
            }
        }
    }

    /**
     * Middle and right single clicks select the row under the pointer and show the popup. Rename
     * and Delete need a row that is not read-only plus the edit right, New needs only the edit
     * right, and Set As Default is not changed here. Left clicks fall through the switch with no
     * action.
     */
    protected void tblCategoryMouseClicked(MouseEvent e) {
        switch (e.getButton()) {
            case MouseEvent.BUTTON2:
            case MouseEvent.BUTTON3:
                if (e.getClickCount() == 1) {
                    int selectedRowIndex = tblCategory.rowAtPoint(e.getPoint());
                    tblCalCategoryModel.setSelectedRowIndex(selectedRowIndex);

                    if (e.getComponent() instanceof FBTreeTable) {
                        if (!tblCalCategoryModel.getRow(selectedRowIndex).getCalCategory().isReadOnly() && hasCategoryEditAccess) {
                            mniRename.setEnabled(true);
                            mniDeleteCategory.setEnabled(true);
                        } else {
                            mniRename.setEnabled(false);
                            mniDeleteCategory.setEnabled(false);
                        }

                        if (hasCategoryEditAccess) {
                            mniNewCategory.setEnabled(true);
                        } else {
                            mniNewCategory.setEnabled(false);
                        }

                        mnuCategory.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
        }
    }

    private void mniRenameActionPerformed() {
        // Opens the editor on the selected row's name column, unless the row is read-only.
        final CalCategoryRowTreeData selectedRow = tblCalCategoryModel.getSelectedRowData();

        if (!selectedRow.isReadOnly()) {
            int selectedRowIndex = tblCalCategoryModel.getTable().getSelectedRow();
            tblCategory.editCell(selectedRowIndex, CalCategoryRowTreeData.getColName().getColIndex());
        }
    }

    protected void mniSetDefaultActionPerformed() {
        // The server property is sent first, and then every row's bold state is recomputed against
        // the new default.
        setDefaultCategoryProperty(tblCalCategoryModel.getSelectedID());

        for (CalCategoryRowTreeData calCategoryRowTreeData : getCategoriesRowTreeData()) {
            calCategoryRowTreeData.boldDefault(getDefaultCategory() == calCategoryRowTreeData.getID());
        }
    }

    /**
     * The property is sent without waiting for a reply. With no event manager, neither the server
     * nor the local default changes.
     */
    protected void setDefaultCategoryProperty(int categoryID) {
        if (getEveManager() != null) {
            EVEvent uEvent = getEveManager().createRequest("Property", "setUserProperties");
            Map<String, String> params = new HashMap<>();
            params.put("defaultCategory", Integer.toString(categoryID));
            uEvent.addMap("propertyList", params);
            uEvent.add("categoryID", 4);
            getEveManager().send(uEvent);
            setDefaultCategory(categoryID);
        }
    }

    protected void mniDeleteCategoryActionPerformed() {
        // Read-only categories cannot be deleted, and this item asks for confirmation first.
        final CalCategoryRowTreeData selectedRow = tblCalCategoryModel.getSelectedRowData();

        if (!selectedRow.isReadOnly()) {
            // The parent's name goes into the prompt when the parent has a row. A top-level
            // category with no parent row gets only the delete question.
            CalCategory parentCategory = getCategory(selectedRow.getParentID());
            String categoryName = selectedRow.getValue();
            String title = "Delete Category?";
            // For example, deleting "Parts" under "Work" asks: Deleting "Parts" will move
            // associated events to "Work." followed by a new line and Do you want to delete
            // "Parts"?
            String message = (parentCategory == null ? "" : "Deleting \"" + categoryName + "\" will move associated events to \""
                    + parentCategory.getName() + ".\"\n") + "Do you want to delete \""
                    + categoryName + "\"?";

            if (yesConfirmation(message, title)) {
                deleteCalCategory(selectedRow.getID(), selectedRow.getParentID());
            }
        }
    }

    /**
     * Blocking request that carries the category id and its parent id. If the deleted category was
     * the default, its parent becomes the default. Categories are then reloaded before the views
     * are redrawn, so the drawing uses the new rows.
     */
    protected boolean deleteCalCategory(int id, int parentId) {
        boolean succeeded = false;

        EVEvent request = getEveManager().createRequest("Calendar", "deleteCalCategoryByID");
        request.add("calEventID", id);
        request.add("parentID", parentId);
        EVEvent response = getEveManager().sendAndWait(request);

        if (response.isMessageException()) {
            // Unlike the calls that go through handleEvent, a failed delete is passed to the
            // inherited handleException.
            handleException(response);
        } else {
            if (id == getDefaultCategory()) {
                setDefaultCategoryProperty(parentId);
            }

            refreshCategories();
            refresh(false);
            succeeded = true;
        }

        return succeeded;
    }

    protected boolean yesConfirmation(String message, String title) {
        // Only an explicit Yes returns true; No or closing the dialog returns false.
        return JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(message, title, JOptionPane.YES_NO_OPTION);
    }

    /**
     * This method is called from initModule() to
     * initialize the form.
     */
    private void initComponents() {
        splCalendarSearch = new FBSplitPane();
        pnlLeft = new JPanel();
        tabSearch = new FBTabbedPane();
        pnlMiniCalendar = new JPanel();
        sprYear = new DateSpinnerBean();
        calYear = new FBMiniCalendar();
        pnlCategory = new FBScrollPane();
        tblCategory = new FBTreeTable();
        pnlSearchTitle = new IconTitleBorderPanel();
        pnlCalendarSearch = new CalendarSearchPanel();
        pnlSearchButtons = new JPanel();
        btnViewEvent = new JButton();
        pnlRight = new JPanel();
        pnlTitle = new JPanel();
        lblTitle = new JLabel();
        btnBack = new JideButton();
        btnNext = new JideButton();
        txtDateRange = new JTextField();
        btnToday = new JideButton();
        pnlContent = new JPanel();
        pnlCalendars = new JPanel();
        calMonth = new FBCalendarMonth();
        calWeek = new FBCalendarWeek();
        calWorkWeek = new FBCalendarWorkWeek();
        calDay = new FBCalendarDay();
        mainToolBar = new JToolBar();
        btnNew = new FBMainToolbarButton();
        jSeparator1 = new JSeparator();
        btnDay = new FBMainToolbarButton();
        btnWorkWeek = new FBMainToolbarButton();
        btnWeek = new FBMainToolbarButton();
        btnMonth = new FBMainToolbarButton();
        mnuCategory = new JPopupMenu();
        mniDeleteCategory = new JMenuItem();
        mniNewCategory = new JMenuItem();
        mniRename = new JMenuItem();
        mniSetDefault = new JMenuItem();

        setName("this");
        setLayout(new BorderLayout());

        // The divider starts at 220 pixels, while the left panel asks for 225 as both its minimum
        // and preferred width.
        splCalendarSearch.setDividerLocation(220);
        splCalendarSearch.setBorder(null);
        splCalendarSearch.setName("splCalendarSearch");
        pnlLeft.setMinimumSize(new Dimension(225, 200));
        pnlLeft.setPreferredSize(new Dimension(225, 200));
        pnlLeft.setName("pnlLeft");
        pnlLeft.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlLeft.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) pnlLeft.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlLeft.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlLeft.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
        tabSearch.setTabInsets(new Insets(2, 10, 1, 10));
        tabSearch.setName("tabSearch");
        pnlMiniCalendar.setName("pnlMiniCalendar");
        // Row 0 holds the year spinner at a minimum of 8 pixels high. Row 1 holds the mini
        // calendar and takes the spare height.
        pnlMiniCalendar.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlMiniCalendar.getLayout()).columnWidths = new int[]{212, 0};
        ((GridBagLayout) pnlMiniCalendar.getLayout()).rowHeights = new int[]{8, 75, 0};
        ((GridBagLayout) pnlMiniCalendar.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlMiniCalendar.getLayout()).rowWeights = new double[]{0.0, 1.0, 1.0E-4};
        sprYear.setFont(new java.awt.Font("Dialog", Font.BOLD, 16)); // NOI18N
        sprYear.setEditable(false);
        sprYear.setArrowSize(12);
        sprYear.setArrowShadowColor(new java.awt.Color(204, 204, 204));
        sprYear.setDateFormatString("yyyy");
        sprYear.setEditorBorder(new LineBorder(new java.awt.Color(240, 240, 240)));
        sprYear.setName("sprYear");
        pnlMiniCalendar.add(sprYear, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        calYear.setName("calYear");
        pnlMiniCalendar.add(calYear, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabSearch.addTab("Calendar", pnlMiniCalendar);

        pnlCategory.setName("pnlCategory");

        tblCategory.setName("tblCategory"); // NOI18N
        tblCategory.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                tblCategoryMouseClicked(e);
            }
        });
        pnlCategory.setViewportView(tblCategory);

        tabSearch.addTab("Categories", pnlCategory);

        pnlSearchTitle.setTitle("Search");
        pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
        pnlSearchTitle.setName("pnlSearchTitle");
        pnlSearchTitle.setLayout(new BorderLayout());

        pnlCalendarSearch.setPreferredSize(new Dimension(200, 200));
        pnlCalendarSearch.setName("pnlCalendarSearch");
        pnlCalendarSearch.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                pnlCalendarSearchMouseClicked(e);
            }
        });
        pnlSearchTitle.add(pnlCalendarSearch, BorderLayout.CENTER);

        pnlSearchButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlSearchButtons.setName("pnlSearchButtons");
        pnlSearchButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlSearchButtons.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlSearchButtons.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlSearchButtons.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) pnlSearchButtons.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        btnViewEvent.setText("View"); // NOI18N
        btnViewEvent.setToolTipText("View the currently selected event.");
        btnViewEvent.setMnemonic('I');
        btnViewEvent.setName("btnViewEvent"); // NOI18N
        btnViewEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnViewEventActionPerformed();
            }
        });
        pnlSearchButtons.add(btnViewEvent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        pnlSearchTitle.add(pnlSearchButtons, BorderLayout.SOUTH);

        tabSearch.addTab("Search", pnlSearchTitle);

        pnlLeft.add(tabSearch, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        splCalendarSearch.setLeftComponent(pnlLeft);

        pnlRight.setName("pnlRight");
        pnlRight.setLayout(new BorderLayout(5, 5));

        // setupHeader later replaces this gray with the look-and-feel title color.
        pnlTitle.setBackground(Color.gray);
        pnlTitle.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));
        pnlTitle.setName("pnlTitle");
        // Only column 4, the Today button, takes extra width, so the button is pushed to the east
        // while the label, arrows and date text stay packed on the west.
        pnlTitle.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlTitle.getLayout()).columnWidths = new int[]{0, 0, 0, 0, 0, 0};
        ((GridBagLayout) pnlTitle.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlTitle.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) pnlTitle.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        lblTitle.setFont(new java.awt.Font("Dialog", Font.PLAIN, 18)); // NOI18N
        lblTitle.setForeground(Color.white);
        lblTitle.setIcon(new ImageIcon(getClass().getResource("/module/calendar32.png"))); // NOI18N
        lblTitle.setName("lblTitle"); // NOI18N
        pnlTitle.add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        btnBack.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation1/red/nav_left_red.png"))); // NOI18N
        btnBack.setFocusPainted(false);
        btnBack.setBorderPainted(false);
        btnBack.setBackground(Color.gray);
        btnBack.setRolloverEnabled(false);
        btnBack.setName("btnBack"); // NOI18N
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBackActionPerformed();
            }
        });
        pnlTitle.add(btnBack, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        btnNext.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/navigation1/red/nav_right_red.png"))); // NOI18N
        btnNext.setFocusPainted(false);
        btnNext.setBorderPainted(false);
        btnNext.setBackground(Color.gray);
        btnNext.setRolloverEnabled(false);
        btnNext.setName("btnNext"); // NOI18N
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNextActionPerformed();
            }
        });
        pnlTitle.add(btnNext, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        txtDateRange.setEditable(false);
        txtDateRange.setFont(new java.awt.Font("Dialog", Font.PLAIN, 18)); // NOI18N
        txtDateRange.setForeground(Color.white);
        txtDateRange.setBorder(null);
        txtDateRange.setName("txtTitleDesc"); // NOI18N
        txtDateRange.setOpaque(false);
        pnlTitle.add(txtDateRange, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 5), 0, 0));

        btnToday.setText("Today's date");
        btnToday.setForeground(Color.white);
        btnToday.setFocusPainted(false);
        btnToday.setButtonStyle(3);
        btnToday.setFont(new java.awt.Font("Dialog", Font.PLAIN, 18)); // NOI18N
        btnToday.setName("btnToday"); // NOI18N
        btnToday.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnTodayActionPerformed();
            }
        });
        pnlTitle.add(btnToday, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        pnlRight.add(pnlTitle, BorderLayout.NORTH);

        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());

        pnlCalendars.setName("pnlCalendars");
        // Each card name added below is what the view-switch methods and initModule pass to
        // CardLayout.show.
        pnlCalendars.setLayout(new CardLayout());

        calMonth.setBackground(Color.white);
        calMonth.setName("calMonth"); // NOI18N
        pnlCalendars.add(calMonth, "month");

        calWeek.setBackground(Color.white);
        calWeek.setName("calWeek"); // NOI18N
        pnlCalendars.add(calWeek, "week");

        calWorkWeek.setBackground(Color.white);
        calWorkWeek.setName("calWorkWeek"); // NOI18N
        pnlCalendars.add(calWorkWeek, "workWeek");

        calDay.setBackground(Color.white);
        calDay.setName("calDay"); // NOI18N
        pnlCalendars.add(calDay, "day");

        pnlContent.add(pnlCalendars, BorderLayout.CENTER);

        pnlRight.add(pnlContent, BorderLayout.CENTER);

        splCalendarSearch.setRightComponent(pnlRight);

        add(splCalendarSearch, BorderLayout.CENTER);

        mainToolBar.setName("mainToolBar"); // NOI18N

        btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
        btnNew.setText("New"); // NOI18N
        btnNew.setToolTipText("Create a new calendar event");
        btnNew.setFocusPainted(false);
        btnNew.setName("btnNew"); // NOI18N
        btnNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNewActionPerformed();
            }
        });
        mainToolBar.add(btnNew);

        jSeparator1.setOrientation(JSeparator.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 50));
        jSeparator1.setName("jSeparator1"); // NOI18N
        mainToolBar.add(jSeparator1);

        btnDay.setIcon(new ImageIcon(getClass().getResource("/icon24/others/calendar_1.png"))); // NOI18N
        btnDay.setText("Day"); // NOI18N
        btnDay.setToolTipText("View the calendar one day at a time");
        btnDay.setFocusPainted(false);
        btnDay.setName("btnDay"); // NOI18N
        btnDay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnDayActionPerformed();
            }
        });
        mainToolBar.add(btnDay);

        btnWorkWeek.setText("5 Day"); // NOI18N
        btnWorkWeek.setIcon(new ImageIcon(getClass().getResource("/icon24/others/calendar_5.png"))); // NOI18N
        btnWorkWeek.setName("btnWorkWeek"); // NOI18N
        btnWorkWeek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnWorkWeekActionPerformed();
            }
        });
        mainToolBar.add(btnWorkWeek);

        btnWeek.setIcon(new ImageIcon(getClass().getResource("/icon24/others/calendar_7.png"))); // NOI18N
        btnWeek.setText("Week"); // NOI18N
        btnWeek.setToolTipText("View the calendar one week at a time");
        btnWeek.setFocusPainted(false);
        btnWeek.setName("btnWeek"); // NOI18N
        btnWeek.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnWeekActionPerformed();
            }
        });
        mainToolBar.add(btnWeek);

        btnMonth.setIcon(new ImageIcon(getClass().getResource("/icon24/others/calendar_31.png"))); // NOI18N
        btnMonth.setText("Month"); // NOI18N
        btnMonth.setToolTipText("View the calendar one month at a time");
        btnMonth.setFocusPainted(false);
        btnMonth.setName("btnMonth"); // NOI18N
        btnMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMonthActionPerformed();
            }
        });
        mainToolBar.add(btnMonth);

        mnuCategory.setName("PickPopupMenu"); // NOI18N

        // The popup lists Delete, New, Rename and Set As Default, in the order they are added.
        mniDeleteCategory.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        mniDeleteCategory.setText("Delete Category"); // NOI18N
        mniDeleteCategory.setName("mniDeleteCategory"); // NOI18N
        mniDeleteCategory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniDeleteCategoryActionPerformed();
            }
        });
        mnuCategory.add(mniDeleteCategory);

        mniNewCategory.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_new.png"))); // NOI18N
        mniNewCategory.setText("New Category"); // NOI18N
        mniNewCategory.setName("mniNewCategory"); // NOI18N
        mniNewCategory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniNewCategoryActionPerformed();
            }
        });
        mnuCategory.add(mniNewCategory);

        mniRename.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        mniRename.setText("Rename"); // NOI18N
        mniRename.setName("mniRename"); // NOI18N
        mniRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniRenameActionPerformed();
            }
        });
        mnuCategory.add(mniRename);

        mniSetDefault.setIcon(new ImageIcon(getClass().getResource("/icon16/status/check_blue.png"))); // NOI18N
        mniSetDefault.setText("Set As Default");
        mniSetDefault.setName("mniSetDefault");
        mniSetDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mniSetDefaultActionPerformed();
            }
        });
        mnuCategory.add(mniSetDefault);
    }


    /**
     * Sends move requests without blocking and handles their replies. Each save method builds a
     * request that names this handler and "moveEvents" for the reply, and run only sends it.
     * Because run sends whatever request was built last, each setter must be followed by run
     * before the next setter.
     */
    private class RunnableEvents extends BaseEVEventHandler implements Runnable{
        private EVEManager eveManager;
        private EVEvent request;

        protected RunnableEvents(EVEManager eveManager){
            this.eveManager = eveManager;
            setHandlerName("CalendarModuleClientHandler");
            eveManager.registerEventHandler(this);
        }

        @Override
        public void run() {
            // The request is sent without waiting; it is null until one of the save methods has
            // built it.
            eveManager.send(request);
        }

        /**
         * An exception reply found by checkEventForExceptionMain is thrown and swallowed by the
         * catch below. A response carrying an event replaces its "CE" plus id activity in
         * ActivityDepository with a fresh one using the event's current category, and then updates
         * the search panel. Any other message type shows the server's error text, or a generic
         * text when that is empty. It returns true in all cases.
         */
        public boolean handleEvent(EVEvent event){
            try {
                EVEventUtil.checkEventForExceptionMain(event, true, CalendarModuleClient.LOGGER);

                if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
                    if (event.contains("calEvent")) {
                        CalEvent calEvent = event.getObject("calEvent", CalEvent.class);
                        Activity act = ActivityDepository.getInstance().getActivity("CE"+calEvent.getId());
                        ActivityDepository.getInstance().removeBrokedActivity(act);

                        CalCategory category = getCategory(calEvent.getCategoryID());
                        ActivityDepository.getInstance().
                                addBrokedActivity(new FBActivityCalEvent(calEvent, category),
                                        getClass());

                        updateSearchPanel(calEvent);
                    }
                } else {
                    String errorMessage = ErrorHandler.getJustTheErrorMessage(event);

                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        UtilGui.showMessageDialog(errorMessage, "Error", JOptionPane.PLAIN_MESSAGE);
                    } else {
                        UtilGui.showMessageDialog("Error saving changes to the calendar.", "Error", JOptionPane.PLAIN_MESSAGE);
                    }
                }
            } catch (ExceptionMainFree ignore) {}
            return true;
        }


        /**
         * The WO move sends both scheduled dates and the WO id.
         */
        public void saveWODates (int woID, Date dateScheduledToStart, Date dateScheduledFulfillment) {
            request = eveManager.createRequest("Calendar",
                    "moveEvents", this, "moveEvents");
            request.add("dateScheduled1", dateScheduledToStart);
            request.add("dateScheduled2", dateScheduledFulfillment);
            request.add("WOID", woID);
        }

        public void saveSODates(int soId, Date dateScheduledToStart) {
            request = eveManager.createRequest("Calendar",
                    "moveEvents", this, "moveEvents");
            request.add(KeyConst.DATE_START, dateScheduledToStart);
            request.add(KeyConst.SO_ID, soId);
        }

        /**
         * The whole event is sent, not just its dates.
         */
        public void saveCalEvent(CalEvent newEvent){
            request = eveManager.createRequest("Calendar",
                    "moveEvents", this, "moveEvents");
            request.addObject(KeyConst.CAL_EVENT, newEvent);
        }
    } //RunnableEvents class

    /**
     * These components are created in initComponents and stay null before initModule runs.
     */
    private DateSpinnerBean sprYear;
    private FBCalendarDay calDay;
    private FBCalendarMonth calMonth;
    private FBCalendarWeek calWeek;
    private FBCalendarWorkWeek calWorkWeek;
    /**
     * Despite its name, this is the mini calendar on the Calendar tab; refresh passes it the
     * current view's range.
     */
    private FBMiniCalendar calYear;
    private JLabel lblTitle;
    protected JMenuItem mniDeleteCategory;
    protected JMenuItem mniNewCategory;
    protected JMenuItem mniRename;
    protected JMenuItem mniSetDefault;
    protected JPopupMenu mnuCategory;
    private JPanel pnlCalendars;
    private JPanel pnlContent;
    private CalendarSearchPanel pnlCalendarSearch;
    private JPanel pnlLeft;
    private JPanel pnlMiniCalendar;
    private JPanel pnlRight;
    private JPanel pnlSearchButtons;
    private IconTitleBorderPanel pnlSearchTitle;
    private JPanel pnlTitle;
    private FBSplitPane splCalendarSearch;
    private FBTabbedPane tabSearch;
    private JButton btnViewEvent;
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnNew;
    private FBMainToolbarButton btnDay;
    private FBMainToolbarButton btnWeek;
    private FBMainToolbarButton btnMonth;
    private FBMainToolbarButton btnWorkWeek;
    private JideButton btnBack;
    private JideButton btnNext;
    private JTextField txtDateRange;
    private JideButton btnToday;
    /**
     * This is the tree shown on the Categories tab. The category popup is opened from its mouse
     * listener.
     */
    protected FBTreeTable tblCategory;
    private FBScrollPane pnlCategory;
    private JSeparator jSeparator1;

}
