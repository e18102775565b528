package com.dortevia.fbdata.misc;

/**
 * The other name of {@link CalCategory}. It adds nothing, so a category of this type can be
 * handed to code written against either name.
 */
public class CalCategoryFpo extends CalCategory {
    private static final long serialVersionUID = -4590520315564182571L;

    public CalCategoryFpo() {
    }

    public CalCategoryFpo(int id, String name, Integer parentID, boolean readOnly, String color) {
        super(id, name, parentID, readOnly, color);
    }
}
