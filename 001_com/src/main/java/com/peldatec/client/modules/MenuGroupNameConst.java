package com.peldatec.client.modules;

/**
 * Enum class for creating constants which represent name of group under
 * which this module will fall upon access from a main Menu File.
 *
 */
public enum MenuGroupNameConst {
   
    /**
     * The id is both a stable identifier and the group's ordering weight. The gaps leave room for
     * new groups between existing ones.
     */
    GENERAL(50, "General"),
    MATERIALS(100,"Materials"),
    SALES(300,"Sales"),
    PURCHASING(400,"Purchasing"),
    MANUFACTURING(500,"Manufacturing"),
    ACCOUNTING(700,"Accounting"),
    SETUP(1000,"Setup"),
    INTEGRATIONS(1100, "Integrations");

   
    private int id;
    private String name;
    
    MenuGroupNameConst(int id, String name){
        this.id = id;
        this.name = name;
    }

    public int getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }
}
