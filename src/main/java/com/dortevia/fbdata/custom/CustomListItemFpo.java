package com.dortevia.fbdata.custom;

/**
 * An item of a custom list made on the client, knowing the list it belongs to.
 */
public class CustomListItemFpo extends CustomListItemFPO {
    private static final long serialVersionUID = 3920517765042270118L;

    private int customListId;

    public CustomListItemFpo(int customListId, String name) {
        this.customListId = customListId;
        setName(name);
    }

    public int getCustomListId() {
        return customListId;
    }
}
