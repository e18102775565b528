/*
 * Loads and saves a set of named database connection settings, plus the alias of the selected one,
 * as a DTD-validated XML document. readXML fills this instance's alias-keyed map and current alias
 * from the file and returns that same map, so repeated reads merge into it and any changes the
 * caller makes show up in a later writeXML. writeXML rebuilds the whole document from the map and
 * the current alias and overwrites the target file. When readXML fails it prints the error and
 * returns a new empty map; a failure that writeXML catches is printed and returns false.
 */
package com.peldatec.eve.database.dbselecttool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * DBSelectionIO - Reads & Writes XML Files for Keeping track of differing databases
 */
public class DBSelectionIO {

    /**
     * Stays null until readXML finds a currentsetting element or the setter is called; writeXML
     * needs it non-null.
     */
    private String currentDBAlias = null;

    /**
     * Keyed by alias, so a duplicate alias replaces the earlier entry and writeXML emits entries
     * in alias order.
     */
    private Map<String, DatabaseSettings> databaseSettings = new TreeMap<String, DatabaseSettings>();

    /**
     * Serves as the root element name, the DOCTYPE name and the DTD file name; readXML does not
     * check the root name itself and relies on DTD validation.
     */
    private static final String XML_ROOT = "dbselectiontool";


    @SuppressWarnings("unchecked")
    public Map<String, DatabaseSettings> readXML(String pathname) {
        try {
            // Validation is on, so a document that breaks its DTD fails to build and the method
            // returns an empty map.
            SAXBuilder builder = new SAXBuilder(true);
            // the DTD is still loaded for validation, but external general entities are not resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            Document doc = builder.build(new File(pathname));
            Element root = doc.getRootElement();
            // If several currentsetting elements are present, the last one's alias wins.
            for (Object o1 : root.getChildren("currentsetting")) {
                Element jdbcJarElement = (Element) o1;
                this.currentDBAlias = jdbcJarElement.getAttribute("alias").getValue();
            }
            for (Object o : root.getChildren("dbsettings")) {
                Element databaseElement = (Element) o;
                DatabaseSettings db = new DatabaseSettings();
                // A missing attribute makes getAttribute return null, and the resulting
                // NullPointerException falls into the generic catch; entries already added stay in
                // the field map even though an empty map is returned.
                db.setAlias(databaseElement.getAttribute("alias").getValue());
                db.setDbtype(databaseElement.getAttribute("dbtype").getValue());
                db.setDbManager(databaseElement.getAttribute("dbmanager").getValue());
                db.setDriver(databaseElement.getAttribute("driver").getValue());
                db.setUrl(databaseElement.getAttribute("url").getValue());
                db.setUsername(databaseElement.getAttribute("username").getValue());
                db.setPassword(databaseElement.getAttribute("password").getValue());
                // Values that JDOM cannot read as a boolean throw a DataConversionException and
                // also end in the generic catch.
                db.setInternal(databaseElement.getAttribute("internal").getBooleanValue());
                db.setPort(databaseElement.getAttribute("port").getValue());
                db.setInternalDBName(databaseElement.getAttribute("internalDBName").getValue());
                this.databaseSettings.put(db.getAlias(), db);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File Not Found [" + pathname +"]... skipping...");
            return new HashMap<String, DatabaseSettings>();
        } catch (Exception e) {
            System.out.println("Error reading [" + pathname +"]... skipping...");
            e.printStackTrace();
            return new HashMap<String, DatabaseSettings>();
        }
        return this.databaseSettings;
    }

    public boolean writeXML(String pathname) {
        Format formatter = Format.getCompactFormat();
        XMLOutputter outputter = new XMLOutputter(formatter);

        Element root = new Element(XML_ROOT);
        Document outDoc = new Document(root);
        // The relative system ID is resolved against the written file's location, so a later
        // validating readXML looks for the DTD in an xml folder beside the file's parent
        // directory.
        outDoc.setDocType(new DocType(XML_ROOT, "../xml/" + XML_ROOT + ".dtd"));

        Element currDBElement = new Element("currentsetting");
        // currentDBAlias is written as is; setAttribute rejects a null value, in which case the
        // stack trace is printed and the method returns false.
        try {
            currDBElement.setAttribute("alias", this.currentDBAlias);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        root.addContent(currDBElement);

        for (Map.Entry<String, DatabaseSettings> e : this.databaseSettings.entrySet()) {
            DatabaseSettings database = e.getValue();
            Element databaseElement = new Element("dbsettings");
            // Every field must be non-null: these setAttribute calls sit outside any try, so a
            // null value is thrown out of writeXML instead of returning false.
            databaseElement.setAttribute("alias", database.getAlias());
            databaseElement.setAttribute("dbtype", database.getDbtype());
            databaseElement.setAttribute("dbmanager", database.getDbManager());
            databaseElement.setAttribute("driver", database.getDriver());
            databaseElement.setAttribute("url", database.getUrl());
            databaseElement.setAttribute("username", database.getUsername());
            databaseElement.setAttribute("password", database.getPassword());
            // Written as "true" or "false", which readXML's getBooleanValue reads back.
            databaseElement.setAttribute("internal", Boolean.toString(database.isInternal()));
            databaseElement.setAttribute("port", database.getPort());
            databaseElement.setAttribute("internalDBName", database.getInternalDBName());
            root.addContent(databaseElement);
        }


        try {
            File outputFile = new File(pathname);
            // The stream is closed even if output throws; a failure such as a missing parent
            // directory is printed and the method returns false.
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                outputter.output(outDoc, out);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public String getCurrentDBAlias() {
        return currentDBAlias;
    }

    public void setCurrentDBAlias(String currentDBAlias) {
        this.currentDBAlias = currentDBAlias;
    }


}
