/*
 * Supplies a searchable list of custom fields for one record table, pulled from the shared custom
 * field cache and optionally limited to one field type. The constructor resolves both names to
 * constants once. getRawData filters and wraps the cached entries using those constants, and
 * doesRowMatch then narrows the rows by case-insensitive text.
 */
package com.peldatec.client.modules.customfield.filters;

import com.peldatec.client.modules.customfield.data.CustomFieldRowData;
import com.peldatec.common.CacheListType;
import com.peldatec.util.Util;
import com.dortevia.fbdata.custom.CustomFieldFpo;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class CustomFieldFilter extends FBFilter<CustomFieldRowData> {

    private int tableId;
    private CustomFieldTypeConst customFieldType;

    /**
     * The table name must resolve to a record type, or construction fails. An empty or
     * unrecognised field type leaves customFieldType null, which turns off type filtering in
     * getRawData. Only a non-empty unrecognised type name is logged.
     */
    public CustomFieldFilter(String tableName, String customFieldType) {
        RecordTypeConst recordType = RecordTypeConst.getConstIgnoreCase(tableName);
        if (recordType == null) throw new IllegalArgumentException("Unknown table: " + tableName);
        this.tableId = recordType.getId();
        this.customFieldType = CustomFieldTypeConst.getConstant(customFieldType);
        if (!Util.isEmpty(customFieldType) && this.customFieldType == null) {
            FBLogger.warn("Unknown custom field type: " + customFieldType);
        }
    }

    protected List<CustomFieldRowData> getRawData() {
        // A cached field is kept only if its table id matches and, when a type was resolved, its
        // type id also matches. For example, with customFieldType null, every field of the table
        // is kept.
        return CacheListType.CUSTOM_FIELD.getList().stream()
                .filter(customField -> customField.getTableId() == tableId)
                .filter(customField -> customFieldType == null
                        || customField.getCustomFieldTypeId() == customFieldType.getId())
                .map(CustomFieldRowData::new)
                .collect(Collectors.toList());
    }

    @Override
    protected boolean doesRowMatch(CustomFieldRowData data, String filter) {
        // The filter and both fields are lowercased with Locale.US so matching does not shift
        // under locales with special case rules. A hit in either the name or the description is
        // enough.
        filter = filter.toLowerCase(Locale.US);
        CustomFieldFpo customFieldFpo = data.getCustomFieldFpo();
        return customFieldFpo.getName().toLowerCase(Locale.US).contains(filter)
                || customFieldFpo.getDescription().toLowerCase(Locale.US).contains(filter);
    }

    public int createNew(String filter) {
        return 0;
    }
}
