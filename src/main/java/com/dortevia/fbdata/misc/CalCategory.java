package com.dortevia.fbdata.misc;

/**
 * The older name of {@link CalCategoryFpo}. It adds nothing, so a category of this type can be
 * handed to code written against either name.
 */
public class CalCategory extends CalCategoryFpo {
    private static final long serialVersionUID = 3619058176399030810L;

    public CalCategory() {
    }

    public CalCategory(int id, String name, Integer parentID, boolean readOnly, String color) {
        super(id, name, parentID, readOnly, color);
    }
}
