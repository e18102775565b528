package com.dortevia.fbo.wo;

import java.io.Serializable;

/**
 * A group of configurable BOM items, with the prompt shown when choosing among them.
 */
public interface BOMItemGroup extends Serializable {

    int getID();

    void setID(int id);

    String getName();

    void setName(String name);

    String getPrompt();

    void setPrompt(String prompt);

    int getSortOrder();

    void setSortOrder(int sortOrder);
}
