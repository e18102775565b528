package com.peldatec.eve.parser;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.util.EncoderDecoderBase;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * EventParser is used to parse an XML stream into an EVEvent.
 *
 */
public class EventParser implements XMLConst
{
    private static EncoderDecoderBase encoder = null;

    public EventParser()
    {
    }

    public static void setEncoder(EncoderDecoderBase encoder)
    {
        EventParser.encoder = encoder;
    }

    /**
     * This method is used to parse an XML stream into an EVEvent.
     * @param is InputStream
     * @return EVEvent
     * @throws InvalidXMLException
     */
    public EVEvent parseMessage(InputStream is) throws InvalidXMLException
    {
        try
        {
            EVEvent event = new EVEventImpl();
            
            // Parse the XML passed in and create a new Document for it.
            SAXBuilder builder = new SAXBuilder(false);
            // Do not resolve external entities or DTDs from the incoming stream
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            String url = "file:///" + System.getProperty("user.dir") + '/';
            Document doc = builder.build(is, url);
            
            Element root = doc.getRootElement();

            // Now, parse out each of the requested elements.
            parseHeader(root.getChild("head"), event);
            parseUser(root, event);
            parseData(root.getChild("data"), event);

            return event;
        }
        catch (InvalidXMLException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new InvalidXMLException(ex.getMessage(), ex);
        }
    }
    
    /**
     * This method will parse a Document object and stream into an Event
     * @param doc org.jdom.Document
     * @return EVEvent
     * @throws InvalidXMLException
     */
    public EVEvent parseMessage(Document doc) throws InvalidXMLException
    {
        try
        {
            EVEvent event = new EVEventImpl();
           
            // Now, parse out each of the requested elements.
            Element root = doc.getRootElement();

            parseHeader(root.getChild("head"), event);
            parseUser(root, event);

            parseData(root.getChild("data"), event);
            return event;
        }
        catch (InvalidXMLException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new InvalidXMLException(ex.getMessage(), ex);
        }
    }
    /**
     * This method will create an Event from a Document object and DataOutputStream 
     * @param doc org.jdom.Document
     * @param out DataOutputStream
     * @param serverName String
     * @return EVEvent
     * @throws InvalidXMLException
     */
    public EVEvent wrapMessage(Document doc, DataOutputStream out, String serverName) throws InvalidXMLException
    {
        try
        {
            EventLocation src = new EventLocation("Temp Server","Eve", "SDK Method Request");
            
            EventLocation dst = new EventLocation(serverName, "RequestProcessor", "doRequest");
            
            
            EVEvent event = new EVEventImpl(src, dst, MesgConst.MSG_REQUEST, MesgConst.NORMAL);
            
            event.addOddObject("Document", doc);
            event.addOddObject("DataOutputStream", out);
            
            return event;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new InvalidXMLException(ex.getMessage(), ex);
        }
    }

    /**
     * This method is used to decode an XML Element into a byte array
     * @param binary
     * @return byte[]
     * @throws InvalidXMLException
     */
    public byte[] parseBinary(Element binary) throws InvalidXMLException
    {
        if (!binary.getName().equals("bin"))
        {
            throw new InvalidXMLException(binary.getName(), "An unexpected condition or error has occurred: expected bin");
        }
        return binary.getText().getBytes();
    }

    /**
     * This method is used to parse a table
     * @param table
     * @return ArrayList
     * @throws InvalidXMLException
     */
    public ArrayList parseTable(Element table) throws InvalidXMLException
    {
        if (!table.getName().equals("table"))
        {
            throw new InvalidXMLException(table.getName(), "An unexpected condition or error has occurred: expected table");
        }
        String name = getAttribute(table, "name", "table");
        Element colDef = table.getChild("cols");
        String[] colTypes = parseColumnDef(colDef, name);
        ArrayList tableData = new ArrayList();
        Iterator it = table.getChildren("row").iterator();
        while (it.hasNext())
        {
            Element row = (Element) it.next();
            Object rowObject = parseRow(row, colTypes, name);
            tableData.add(rowObject);
        }
        return tableData;
    }

    /**
     * This method is used to parse the column definition of a table
     * @param colDef
     * @param location Used for exception reporting
     * @return String[]
     * @throws InvalidXMLException
     */
    public String[] parseColumnDef(Element colDef, String location) throws InvalidXMLException
    {
        ArrayList list = new ArrayList();
        Iterator it = colDef.getChildren("type").iterator();
        while (it.hasNext())
        {
            Element type = (Element) it.next();
            String strValue = getAttribute(type, "name", location);
            list.add(strValue);
        }
        String[] array = new String[list.size()];
        it = list.iterator();
        for (int i = 0; it.hasNext(); i++)
        {
            array[i] = (String) it.next();
        }

        return array;
    }

    /**
     * This method is used to create a typed array
     * @param elements
     * @param type
     * @param location Used for exception reporting
     * @return Object
     * @throws InvalidXMLException
     */
    public Object createTypedArray(ArrayList elements, String type, String location) throws InvalidXMLException
    {
        if (type.trim().equals(""))
        {
            type = "string";
        }
        boolean nullOK = false;
        Class arrayType;
        if (type.equals("string"))
        {
            arrayType = String.class;
            nullOK = true;
        }
        else if (type.equals("int"))
        {
            arrayType = int.class;
        }
        else if (type.equals("long"))
        {
            arrayType = long.class;
        }
        else if (type.equals("float"))
        {
            arrayType = float.class;
        }
        else if (type.equals("double"))
        {
            arrayType = double.class;
        }
        else if (type.equals("date"))
        {
            arrayType = Date.class;
            nullOK = true;
        }
        else if (type.equals("money"))
        {
            arrayType = Money.class;
            nullOK = true;
        }
        else if (type.equals("quantity"))
        {
            arrayType = Quantity.class;
            nullOK = true;
        }
        else if (type.equals("boolean"))
        {
            arrayType = boolean.class;
        }
        else
        {
            throw new InvalidXMLException(location, "The given value is not valid or is of the wrong type: type = " + type);
        }
        try
        {
            Object array = Array.newInstance(arrayType, elements.size());
            Iterator it = elements.iterator();
            for (int i = 0; it.hasNext(); i++)
            {
                String strValue = (String) it.next();
                Object value = convertValue(strValue, type, location, nullOK);
                Array.set(array, i, value);
            }
            return array;
        }
        catch (InvalidXMLException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new InvalidXMLException(location, "An unexpected condition or error has occurred: " + ex.getMessage(), ex);
        }
    }

    /**
     * This method is used to parse an array in the XML stream
     * @param array
     * @return Object
     * @throws InvalidXMLException
     */
    public Object parseArray(Element array) throws InvalidXMLException
    {
        return parseArray(array, (String[]) null, array.getAttributeValue("name"));
    }

    /**
     * This method is used to parse a row in a table
     * @param row
     * @param types
     * @param location Used for exception reporting
     * @return Object
     * @throws InvalidXMLException
     */
    public Object parseRow(Element row, String[] types, String location) throws InvalidXMLException
    {
        return parseArray(row, types, location);
    }

    /**
     * This is a support method for the parsing of arrays and tables
     * @param array
     * @param types
     * @param location Used for exception reporting
     * @return Object
     * @throws InvalidXMLException
     */
    protected Object parseArray(Element array, String[] types, String location) throws InvalidXMLException
    {
        boolean isArray = (types == null);

        String elementName = isArray ? "array" : "row";
        String subElementName = isArray ? "element" : "entry";

        if (!array.getName().equals(elementName))
        {
            throw new InvalidXMLException(location, "[parseArray] An unexpected condition or error has occurred: " + array.getName());
        }
        String type = (isArray ? array.getAttributeValue("type") : null);

        ArrayList elements = new ArrayList();
        boolean typedArray = (type != null);

        Iterator it = array.getChildren(subElementName).iterator();
        for (int i = 0; it.hasNext(); i++)
        {
            Element e = (Element) it.next();
            if (!typedArray)
            {
                if (isArray)
                {
                    type = getAttribute(e, "type", location);
                }
                else
                {
                    if (types.length <= i)
                    {
                        throw new InvalidXMLException(location, "An unexpected condition or error has occurred:  table column def too short");
                    }
                    type = types[i];
                }
            }
            String strValue = e.getText();
            Object value;
            if (strValue.equals(""))
            {
                value = null;
            }
            else if (typedArray)
            {
                value = strValue;
            }
            else
            {
                value = convertValue(strValue, type, location, false);
            }
            elements.add(value);
        }
        if (!isArray && (elements.size() != types.length))
        {
            throw new InvalidXMLException(location, "An unexpected condition or error has occurred:  table column def doesn't match row length");
        }
        Object rVal;
        if (typedArray)
        {
            rVal = createTypedArray(elements, type, location);
        }
        else
        {
            rVal = elements.toArray();
        }

        return rVal;
    }

    /**
     * This method is used to convert a string to a particular value type
     * @param strValue
     * @param type
     * @param location Used for exception reporting
     * @param nullOK
     * @return Object
     * @throws InvalidXMLException
     */
    public Object convertValue(String strValue, String type, String location, boolean nullOK) throws InvalidXMLException
    {
        if (strValue == null || strValue.equals(""))
        {
            if (nullOK)
            {
                return null;
            }
            else
            {
                throw new InvalidXMLException(location, "A required value is missing");
            }
        }
        if (type.equals("string"))
        {
            return strValue;
        }
        try
        {
            if (type.equals("int"))
            {
                return Integer.valueOf(strValue);
            }
            else if (type.equals("long"))
            {
                return Long.valueOf(strValue);
            }
            else if (type.equals("float"))
            {
                return Float.valueOf(strValue);
            }
            else if (type.equals("double"))
            {
                return Double.valueOf(strValue);
            }
            else if (type.equals("date"))
            {
                return new Date(Long.parseLong(strValue));
            }
            else if (type.equals("money"))
            {
                return new Money(strValue);
            }
            else if (type.equals("quantity"))
            {
                return new Quantity(strValue);
            }
        }
        catch (NumberFormatException ex)
        {
            throw new InvalidXMLException(location, "The given value is not valid or is of the wrong type: " + strValue, ex);
        }
        if (type.equals("boolean"))
        {
            return Boolean.valueOf(strValue);
        }
        throw new InvalidXMLException(location, "The given value is not valid or is of the wrong type: type = " + type);
    }

    /**
     * This method is used to parse data from the XML stream. It will populate the Event
     * @param data
     * @param event
     * @throws InvalidXMLException
     */
    public void parseData(Element data, EVEvent event) throws InvalidXMLException
    {
        if (!data.getName().equals("data"))
        {
            throw new InvalidXMLException("data", "[parseData] An unexpected condition or error has occurred: " + data.getName());
        }
        Iterator it = data.getChildren("value").iterator();
        while (it.hasNext())
        {
            Element e = (Element) it.next();
            String name = getAttribute(e, "name", "event");
            String type = getAttribute(e, "type", "event");
            String strValue = getValue(e, name);
            Object value = convertValue(strValue, type, name, false);
            try
            {
                event.add(name, value);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                throw new InvalidXMLException(name, "The given value is not valid or is of the wrong type: ", ex);
            }
        }

        it = data.getChildren("map").iterator();
        while (it.hasNext())
        {
            Element e = (Element) it.next();
            parseMap(e, event);
        }

        it = data.getChildren("array").iterator();
        while (it.hasNext())
        {
            Element e = (Element) it.next();
            String name = getAttribute(e, "name", "array");
            Object value = parseArray(e);
            try
            {
                event.add(name, value);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                throw new InvalidXMLException(name, "The given value is not valid or is of the wrong type: ", ex);
            }
        }

        it = data.getChildren("table").iterator();
        while (it.hasNext())
        {
            Element e = (Element) it.next();
            String name = getAttribute(e, "name", "table");
            event.addTable(name, parseTable(e));
        }

        it = data.getChildren("bin").iterator();
        while (it.hasNext())
        {
            Element e = (Element) it.next();
            String name = getAttribute(e, "name", "bin");
            Object value = parseBinary(e);
            event.addEncodedBytes(name, (byte[]) value);
        }
    }

    /**
     * This method is used to parse a map in the stream
     * @param e
     * @param event
     * @throws InvalidXMLException
     */
    public void parseMap(Element e, EVEvent event) throws InvalidXMLException
    {
        String mapName = getAttribute(e, "name", "data");

        Map<String, Object> map = new HashMap<>();
        Iterator it = e.getChildren("value").iterator();
        while (it.hasNext())
        {
            Element entry = (Element) it.next();
            String key = getAttribute(entry, "name", mapName);
            String value = entry.getText();
            String type = getAttribute(entry, "type", mapName);

            map.put(key, convertValue(value, type, mapName, true));
        }
        try
        {
            event.add(mapName, map);
        }
        catch (Exception ex)
        {
            throw new InvalidXMLException(mapName, "The given value is not valid or is of the wrong type: ", ex);
        }
    }

    /**
     * This method is used to parse user information from the stream
     * @param root
     * @param event
     * @throws InvalidXMLException
     */
    public void parseUser(Element root, EVEvent event) throws InvalidXMLException
    {
        Element e = root.getChild("user");
        if (e == null)
        {
            return;
        }
        String strValue = getValue(e);
        try
        {
            UserCredentials credentials = (UserCredentials) encoder.decodeObject(strValue.getBytes());
            if (credentials == null)
            {
                throw new Exception();
            }
            event.setUser(credentials);
        }
        catch (Exception ex)
        {
            throw new InvalidXMLException("user", "The given value is not valid or is of the wrong type: ", ex);
        }
    }

    /**
     * This method is used to parse an Eve Header from the stream and populate a given Event
     * The required header has the src, dest, type, and priority information about a message.
     *
     * @param header
     * @param event
     * @throws InvalidXMLException
     */
    public void parseHeader(Element header, EVEvent event) throws InvalidXMLException
    {

        if (!header.getName().equals("head"))
        {
            throw new InvalidXMLException("head", "An unexpected condition or error has occurred: " + header.getName());
        }

        String strValue;

        try
        {
            strValue = getValue(header.getChild("src"));

            Object value = encoder.decodeObject(strValue.getBytes());
            event.setSource((EventLocation) value);
            strValue = getValue(header.getChild("dest"));

            value = encoder.decodeObject(strValue.getBytes());
            event.setDestination((EventLocation) value);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw new InvalidXMLException("src or dest", "Class cast exception", ex);
        }
        strValue = getAttribute(header, "type", "head");

        try
        {
            event.setMessageType(Integer.parseInt(strValue));
        }
        catch (NumberFormatException ex)
        {
            throw new InvalidXMLException("head", "type", "The given value is not valid or is of the wrong type: " + strValue, ex);
        }
        strValue = getAttribute(header, "priority", "head");

        try
        {
            event.setPriority(Integer.parseInt(strValue));
        }
        catch (NumberFormatException ex)
        {
            throw new InvalidXMLException("head", "priority", "The given value is not valid or is of the wrong type: " + strValue, ex);
        }
    }

    /**
     * This method is used to get a required attribute from an element
     * @param e
     * @param attribute
     * @param location Used for exception reporting
     * @return String
     * @throws InvalidXMLException
     */
    protected final String getAttribute(Element e, String attribute, String location) throws InvalidXMLException
    {
        String strValue = e.getAttributeValue(attribute);
        if (strValue == null)
        {
            throw new InvalidXMLException(location, e.getName(), attribute, "A required element or attribute is missing");
        }
        if (strValue.trim().equals(""))
        {
            throw new InvalidXMLException(location, e.getName(), attribute, "A required value is missing");
        }
        return strValue;
    }

    /**
     * This method is used to return an element value section of the stream
     * @param e
     * @return String
     * @throws InvalidXMLException
     */
    protected final String getValue(Element e) throws InvalidXMLException
    {
        String name = e.getAttributeValue("name");
        if (name == null)
        {
            return getValue(e, e.getName());
        }
        String strValue = e.getText();
        if (strValue.equals(""))
        {
            throw new InvalidXMLException(name, "A required value is missing");
        }
        return strValue;
    }

    /**
     * This method is used to return an element value. The location is used for exception reporting
     * @param e
     * @param location Used for exception reporting
     * @return String
     * @throws InvalidXMLException
     */
    protected final String getValue(Element e, String location) throws InvalidXMLException
    {
        String strValue = e.getText();
        if (strValue.equals(""))
        {
            throw new InvalidXMLException(location, "A required value is missing");
        }
        return strValue;
    }
}
