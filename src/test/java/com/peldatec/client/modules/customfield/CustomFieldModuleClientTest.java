/*
 * Exercises the custom field module end to end through an admin StandInSession that is opened
 * before each test and closed after it. Fields are created by sending the same "Custom
 * Field"/"update" request the dialog sends. The module is then activated on the Swing thread, and
 * its field table is read back row by row. Button presses also run on the Swing thread. Lists are
 * saved with a ListManager so that fields can point at them. Server answers are checked through
 * the returned event's error message or its field list.
 */
package com.peldatec.client.modules.customfield;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.custom.CustomFieldFPO;
import com.dortevia.fbdata.custom.CustomListItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.JTable2;
import com.peldatec.client.modules.customfield.dialogs.CustomFieldDialog;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.wizards.listWizard.ListManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * Custom fields against the stand-in: the fields of a record type listed, moved and deleted; a
 * record of that type shows its active fields; custom lists saved and kept while a field uses them;
 * a field's name is taken once per record type.
 */
public class CustomFieldModuleClientTest {

    /**
     * Replaced in open() before each test and closed in close() after it.
     */
    private StandInSession session;
    private CustomFieldModuleClient module;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(CustomFieldModuleClient.class);
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    /** Saves a field as the custom field dialog does; the error text when refused, else null. */
    private String save(RecordTypeConst type, String name, boolean active, int listId) {
        CustomFieldFPO field = new CustomFieldFPO();
        field.setTableId(type.getId());
        field.setName(name);
        // The field type follows listId. A positive id makes a List field tied to that list, and
        // zero or less makes a Text field. For example, save(PART, "Size", true, 5) sends CFT_LIST
        // with list 5.
        field.setCustomFieldTypeId(listId > 0 ? CustomFieldTypeConst.CFT_LIST.getId() : CustomFieldTypeConst.CFT_TEXT.getId());
        field.setListId(listId);
        field.setActiveFlag(active);
        EVEvent request = session.eveManager.createRequest("Custom Field", "update");
        request.addObject("customFieldRecord", field);
        EVEvent response = session.eveManager.sendAndWait(request);
        // A refused save comes back as a message-exception event, not as a thrown exception.
        // Callers therefore compare the result to null or search its text.
        return response.isMessageException() ? response.getErrorMessage() : null;
    }

    /**
     * Reads column 0 of the module's field table from top to bottom, so the list keeps the order
     * the table shows.
     */
    private List<Object> shown() {
        List<Object> names = new ArrayList<>();
        JTable2 table = named(module, "CustomFieldFieldstbl");
        for (int row = 0; row < table.getRowCount(); row++) {
            names.add(table.getValueAt(row, 0));
        }
        return names;
    }

    private void click(String name) throws Exception {
        // The click runs on the Swing thread as a user's press would. The cast fails if the named
        // component is not a button.
        session.onSwing(((AbstractButton) named(module, name))::doClick);
    }

    @Test
    public void fieldsAreListedMovedDeletedAndShownOnTheirRecords() throws Exception {
        save(RecordTypeConst.PART, "Colour", true, 0);
        save(RecordTypeConst.PART, "Size", false, 0);
        save(RecordTypeConst.CUSTOMER, "Badge", true, 0);
        // Only the two PART fields are expected next, so the module starts on PART records and
        // leaves out the CUSTOMER field Badge.
        session.onSwing(module::activateModule);
        // Size is listed even though it was saved inactive, so the module lists inactive fields as
        // well.
        assertEquals(List.of("Colour", "Size"), shown());

        JTable2 table = named(module, "CustomFieldFieldstbl");
        // Row 0 is Colour; moving it down swaps it with Size.
        session.onSwing(() -> table.setSelectedRow(0));
        click("CustomFieldmoveDownButton");
        assertEquals(List.of("Size", "Colour"), shown());

        // Row 0 is now Size, so the delete leaves only Colour.
        session.onSwing(() -> table.setSelectedRow(0));
        click("CustomFielddeleteCustomFieldbtn");
        assertEquals(List.of("Colour"), shown());

        // Asks as a record of the type does, with activeOnlyFlag set. Only Colour remains and it
        // is active, so one field comes back.
        EVEvent request = session.eveManager.createRequest("Custom Field", "getCustomFields");
        request.addObject(KeyConst.TABLE_ID, RecordTypeConst.PART);
        request.add("activeOnlyFlag", true);
        List<CustomField> onPart = session.eveManager.sendAndWait(request).getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
        assertEquals(1, onPart.size());
        assertEquals("Colour", onPart.get(0).getName());
    }

    @Test
    public void everySelectedFieldIsDeleted() throws Exception {
        save(RecordTypeConst.PART, "Colour", true, 0);
        save(RecordTypeConst.PART, "Size", true, 0);
        save(RecordTypeConst.PART, "Weight", true, 0);
        session.onSwing(module::activateModule);
        JTable2 table = named(module, "CustomFieldFieldstbl");
        // Rows 0 and 1 (Colour and Size) are selected together. The delete must remove both, not
        // only the lead row, which leaves Weight.
        session.onSwing(() -> table.setRowSelectionInterval(0, 1));
        click("CustomFielddeleteCustomFieldbtn");
        assertEquals(List.of("Weight"), shown());
    }

    /** The sales order item's fields are set up in the module (as the SO item dialog's Custom tab link opens it). */
    @Test
    public void salesOrderItemFieldsAreListedForTheirType() throws Exception {
        save(RecordTypeConst.PART, "Colour", true, 0);
        save(RecordTypeConst.SO_ITEM, "Engraving", true, 0);
        session.onSwing(module::activateModule);
        // loadData takes the record type's id and switches the table to that type, so the PART
        // field Colour drops out.
        session.onSwing(() -> module.loadData(RecordTypeConst.SO_ITEM.getId()));
        assertEquals(List.of("Engraving"), shown());
    }

    /**
     * Saves a list named Sizes with one item, Small, then looks it up by name to get the id the
     * server gave it.
     */
    private int sizes(ListManager lists) throws Exception {
        CustomList sizes = new CustomList();
        sizes.setName("Sizes");
        CustomListItemFPO small = new CustomListItemFPO();
        small.setName("Small");
        sizes.add(small);
        lists.save(sizes);
        return lists.getList("Sizes").getID();
    }

    /** A List or Radio Group field reopens as picking its type shows it: its list usable, a radio group required for good. */
    @Test
    public void aListOrRadioGroupFieldReopensAsItsTypeShowsIt() throws Exception {
        int listId = sizes(new ListManager(session.eveManager));
        // Both types are tried with the same list, and only the radio group is saved as required.
        for (CustomFieldTypeConst type : List.of(CustomFieldTypeConst.CFT_LIST, CustomFieldTypeConst.CFT_RADIO_GROUP)) {
            CustomFieldFPO field = new CustomFieldFPO();
            field.setTableId(RecordTypeConst.PART.getId());
            field.setName(type.getName());
            field.setCustomFieldTypeId(type.getId());
            field.setListId(listId);
            field.setActiveFlag(true);
            field.setRequired(type == CustomFieldTypeConst.CFT_RADIO_GROUP);
            session.onSwing(() -> {
                // The dialog is built, checked and disposed on the Swing thread within one call,
                // so no loop pass leaves a window open.
                CustomFieldDialog dialog = new CustomFieldDialog(session.frame, field, session.eveManager, module, RecordTypeConst.PART);
                assertTrue(named(dialog, "CustomFiledDialogListcbo").isEnabled());
                assertTrue(named(dialog, "CustomFiledDialogNewListbtn").isEnabled());
                JCheckBox required = named(dialog, "CustomFiledDialogRequiredchk");
                // The required box stays editable for a List but is disabled for a Radio Group.
                assertEquals(type == CustomFieldTypeConst.CFT_LIST, required.isEnabled());
                dialog.dispose();
            });
        }
    }

    @Test
    public void namesAreTakenOnceAndAListInUseStays() throws Exception {
        ListManager lists = new ListManager(session.eveManager);
        int listId = sizes(lists);
        assertEquals("Small", lists.getList(listId).getCustomListItems().get(0).getName());

        // Name uniqueness is per record type and ignores case: "size" on PART is refused, while
        // "Size" on CUSTOMER is accepted.
        assertEquals(null, save(RecordTypeConst.PART, "Size", true, listId));
        assertTrue(save(RecordTypeConst.PART, "size", true, 0).contains("must be unique"));
        assertEquals(null, save(RecordTypeConst.CUSTOMER, "Size", true, 0));

        try {
            // The PART field Size uses this list, so delete is expected to throw. Reaching the
            // next line means the list was removed.
            lists.delete(listId);
            throw new AssertionError("a list in use was deleted");
        } catch (Exception e) {
            // The exception's message only serves as the failure text. The check itself is made
            // against the manager's own error text.
            assertTrue(e.getMessage(), lists.getErrorMessage().contains("in use"));
        }
    }
}
