// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. A custom field as the client's record panels show it.
package standin.server;

import com.dortevia.fbdata.custom.CustomFieldFpo;
import com.dortevia.fbo.CustomField;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.peldatec.common.data.util.CustomList;

/**
 * One custom field of a record type (its definition, its list when it has one) with the value a
 * record holds in it.
 */
public final class RecordCustomField implements CustomField {

    private static final long serialVersionUID = 1L;

    private final CustomFieldFpo definition;
    private final CustomList customList;
    private String info;

    public RecordCustomField(CustomFieldFpo definition, CustomList customList) {
        this.definition = definition;
        this.customList = customList;
    }

    public String getName() {
        return definition.getName();
    }

    public String getDescription() {
        return definition.getDescription();
    }

    public boolean getRequired() {
        return definition.isRequired();
    }

    public int getSortOrder() {
        return definition.getSortOrder();
    }

    public boolean isAccessRight() {
        return definition.isAccessRight();
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public CustomFieldTypeConst getType() {
        return CustomFieldTypeConst.getConstant(definition.getCustomFieldTypeId());
    }

    public int getTypeID() {
        return definition.getCustomFieldTypeId();
    }

    public CustomList getCustomList() {
        return customList;
    }
}
