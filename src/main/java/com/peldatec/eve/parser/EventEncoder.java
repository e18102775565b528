/*
 * Converts an event into an XML string with a head element, an optional user element and a data
 * element. The head holds the type, the priority, and the source and destination as text produced
 * by the shared static codec. The data element holds one child per non-null data entry, chosen by
 * the value's runtime type: value, bin, array, table or map. The codec must be installed through
 * setEncoder before encodeEvent runs, because headerElement always calls it. currentElementName is
 * per-instance state that dataElement writes for each key and valueElement reads for its error
 * messages.
 */
package com.peldatec.eve.parser;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.security.UserCredentials;
import com.peldatec.util.EncoderDecoderBase;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * EventEncoder is used to encode an EVEvent into an XML stream.
 *
 */
public class EventEncoder implements XMLConst
{
	/**
	 * Its level picks the output layout in encodeEvent: pretty when FINE is loggable, raw
	 * otherwise.
	 */
	private Logger logger = Logger.getLogger(getClass().getName());
	/**
	 * Holds the data key currently being encoded. It is used only to name the offending key in
	 * valueElement exceptions.
	 */
	private String currentElementName;
	/**
	 * Static, so one codec serves every instance. It is null until setEncoder is called.
	 */
	private static EncoderDecoderBase encoder = null;
	/**
	 * Only names the charset in the XML declaration; outputString still returns a Java String.
	 */
	private String encodingType = null;

	public EventEncoder()
	{
		encodingType = "UTF-8";
	}

    /**
     * Replaces the codec for all EventEncoder instances at once.
     */
    public static void setEncoder(EncoderDecoderBase encoder) {
        EventEncoder.encoder = encoder;
    }

    /**
	 * This method is used to encode an EVEvent into an XML stream.
	 * @param event
	 * @return String
	 * @throws InvalidEventException
	 */
	public String encodeEvent(EVEvent event) throws InvalidEventException
	{
		Element root = new Element("event");

		root.addContent(headerElement(event));
		UserCredentials credentials = event.getUser();
		if (credentials != null)
		{
			try
			{
                // The codec's bytes become element text through the platform default charset.
                byte[] bytes = encoder.encodeObject(credentials);
				Element user = new Element("user");
				user.setText(new String(bytes));
				root.addContent(user);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// Any codec failure, checked or not, surfaces as InvalidEventException with the
				// original cause attached.
				throw new InvalidEventException("Unable to serialize user credentials: " + ex.getMessage(), ex);
			}
		}
		// Children are added in a fixed order: head, then user if credentials exist, then data.
		root.addContent(dataElement(event));

		Document doc = new Document(root);
		Format formatter;
		if (logger.isLoggable(Level.FINE))
		{
			formatter = Format.getPrettyFormat();
		}
		else
		{
			formatter = Format.getRawFormat();
		}
		formatter.setEncoding(encodingType);
		XMLOutputter out = new XMLOutputter(formatter);

		return out.outputString(doc);
	}

	/**
	 * This method is called to encode the Eve Header using header information from the EVEvent
	 * @param event
	 * @return Element
	 * @throws InvalidEventException
	 */
	protected Element headerElement(EVEvent event) throws InvalidEventException
	{
		Element header = new Element("head");
		header.setAttribute("type", Integer.toString(event.getMessageType()));
		header.setAttribute("priority", Integer.toString(event.getPriority()));

		try
		{
			Element src = new Element("src");
            // If the codec returns null bytes for the source, the src element stays empty but is
            // still added.
            byte[] bytes = encoder.encodeObject(event.getSource());
			if (bytes != null)
			{
				src.addContent(new String(bytes));
			}
			header.addContent(src);

			Element dest = new Element("dest");
				dest.addContent(new String(encoder.encodeObject(event.getDestination())));
			header.addContent(dest);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw new InvalidEventException("Unable to serialize event source or destination: " + ex.getMessage(), ex);
		}

		return header;
	}

	/**
	 * Builds the cols definition from the first row, one type child per entry. Each entry uses its
	 * own type attribute or, if it has none, the row's type. The type attribute is then stripped
	 * from the entry, which mutates the row in place. For an int[] row with three entries, the row
	 * carries type="int" and the entries carry none, so the result is three type elements named
	 * int.
	 */
	protected Element colDefElement(Element firstRow) throws InvalidEventException
	{
		Element colDef = new Element("cols");
		Iterator it = firstRow.getChildren("entry").iterator();
		while (it.hasNext())
		{
			Element e = (Element) it.next();
			String type = e.getAttributeValue("type");
			if (type == null)
			{
				type = firstRow.getAttributeValue("type");
			}
			e.removeAttribute("type");
			Element col = new Element("type");
			col.setAttribute("name", type);
			colDef.addContent(col);
		}
		return colDef;
	}

	/**
	 * An empty list yields a table with an empty cols element and no rows. The column definition
	 * is taken from the first row only and added before that row.
	 */
	protected Element tableElement(ArrayList rows, String key) throws InvalidEventException
	{
		Element table = new Element("table");
		table.setAttribute("name", key);

		Iterator it = rows.iterator();
		if (!it.hasNext())
		{
			table.addContent(new Element("cols"));
			return table;
		}

		boolean first = true;
		while (it.hasNext())
		{
			Object value = it.next();
			if (value == null)
			{
				throw new InvalidEventException("Cannot create an array element with a null object");
			}
			// Passing a null key makes arrayElement produce row/entry elements instead of
			// array/element.
			Element e = arrayElement(value, null, first);
			if (first)
			{
				table.addContent(colDefElement(e));
				first = false;
			}
			table.addContent(e);
		}
		return table;
	}

	/**
	 * Arrays of the listed element types get one type attribute on the container and untyped
	 * children. Any other Object[] gets a type on each child. Any other primitive array, or a
	 * non-array, throws.
	 */
	protected Element arrayElement(Object object, String key, boolean first) throws InvalidEventException
	{
		String elementName = "array";
		String subElementName = "element";

		boolean isTableRow = key == null;
		if (isTableRow)
		{
			elementName = "row";
			subElementName = "entry";
		}
		Element array = new Element(elementName);
		String type = null;

		if (object instanceof String[])
		{
			type = "string";
		}
		else if (object instanceof int[])
		{
			type = "int";
		}
		else if (object instanceof long[])
		{
			type = "long";
		}
		else if (object instanceof float[])
		{
			type = "float";
		}
		else if (object instanceof Date[])
		{
			type = "date";
		}
		else if (object instanceof Money[])
		{
			type = "money";
		}
		else if (object instanceof Quantity[])
		{
			type = "quantity";
		}
		else if (object instanceof boolean[])
		{
			type = "boolean";
		}
		else if (!(object instanceof Object[]))
		{
			String msg = "The given value is not valid or is of the wrong type:  (for an array element) ";
			throw new InvalidEventException(msg + (key == null ? object.getClass().getName() : key));
		}
		// Untyped object arrays carry a type attribute on each element instead
		boolean isTyped = (type != null);

		try
		{
			int length = Array.getLength(object);
			for (int i = 0; i < length; i++)
			{
				// nullOK is true, so null elements become empty text typed as string.
				Element e = valueElement(Array.get(object, i), !isTyped, true);
				e.setName(subElementName);
				// Rows after the first drop per-entry types because the cols element already
				// describes the columns. The first row's types are removed later in colDefElement.
				if (isTableRow && !first)
				{
					e.removeAttribute("type");
				}
				array.addContent(e);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new InvalidEventException(e);
		}

		if (!isTableRow)
		{
			// Only named arrays carry a name; for rows the enclosing table element holds it.
			array.setAttribute("name", key);
		}
		if (type != null)
		{
			array.setAttribute("type", type);
		}

		return array;
	}

	/**
	 * This method is used to encode an Element of Map data
	 * @param m
	 * @param key
	 * @return Element
	 * @throws InvalidEventException
	 */
	protected Element mapElement(Map m, String key) throws InvalidEventException
	{
		// Entry values may be null and then encode as empty string text. Keys are written with
		// toString, so a null key would throw.
		Element map = new Element("map");
		map.setAttribute("name", key);

		Iterator it = m.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			Element value = valueElement(entry.getValue(), true, true);
			value.setAttribute("name", entry.getKey().toString());
			map.addContent(value);
		}
		return map;
	}

	/**
	 * Maps the runtime type to a type name and its text form. A null becomes an empty string only
	 * when nullOK is true, and an empty String is rejected when nullOK is false. Types not listed
	 * fall back to toString with type string.
	 */
	protected Element valueElement(Object object, boolean setType, boolean nullOK) throws InvalidEventException
	{
		Element value = new Element("value");
		String type;
		String strValue;

		if (object == null)
		{
			if (!nullOK)
			{
				throw new InvalidEventException("Element: " + getCurrentElementName() + " is null.");
			}
			type = "string";
			strValue = "";
		}
		else if (object instanceof String)
		{
			type = "string";
			strValue = (String) object;

			if (strValue.equals("") && !nullOK)
			{
				throw new InvalidEventException("String: " + getCurrentElementName() + " is blank.");
			}
		}
		else if (object instanceof Integer)
		{
			type = "int";
			strValue = object.toString();
		}
		else if (object instanceof Long)
		{
			type = "long";
			strValue = object.toString();
		}
		else if (object instanceof Float)
		{
			type = "float";
			strValue = object.toString();
		}
		else if (object instanceof Double)
		{
			type = "double";
			strValue = object.toString();
		}
		else if (object instanceof Date)
		{
			type = "date";
			// Dates are written as epoch milliseconds; for example, new Date(1500) encodes as
			// "1500".
			strValue = Long.toString(((Date) object).getTime());
		}
		else if (object instanceof Money)
		{
			type = "money";
			strValue = ((Money) object).toFullString();
		}
		else if (object instanceof Quantity)
		{
			type = "quantity";
			strValue = object.toString();
		}
		else if (object instanceof Boolean)
		{
			type = "boolean";
			strValue = (((Boolean) object).booleanValue() ? "true" : "false");
		}
		else if (object instanceof byte[])
		{
			type = "string";
			strValue = new String((byte[]) object);
		}
		else
		{
			/**
			 * For unhandled type, treat as a String.
			 */
			type = "string";
			strValue = object.toString();
		}
		if (setType)
		{
			value.setAttribute("type", type);
		}
		value.setText(strValue);

		return value;
	}

	/**
	 * Null and empty values are rejected here. The type attribute is removed and re-added so that
	 * name precedes type in the output.
	 */
	protected Element valueElement(Object object, String key) throws InvalidEventException
	{
		Element value = valueElement(object, true, false);
		Attribute type = value.getAttribute("type");
		value.removeAttribute("type");

		value.setAttribute("name", key);
		value.setAttribute(type);

		return value;
	}

	/**
	 * The bytes are written as text through the default charset, without a type attribute, under
	 * the element name bin.
	 */
	protected Element binElement(byte[] value, String key) throws InvalidEventException
	{
		Element bin = valueElement(value, false, false);
		bin.setName("bin");
		bin.setAttribute("name", key);

		return bin;
	}

	/**
	 * This method is used to encode the event data
	 * @param event
	 * @return Element
	 * @throws InvalidEventException
	 */
	protected Element dataElement(EVEvent event) throws InvalidEventException
	{
		// Null values are skipped entirely. byte[] is tested before the general array check;
		// otherwise raw bytes would reach arrayElement, which rejects byte[]. Only ArrayList, not
		// other List types, becomes a table.
		Element data = new Element("data");

		Iterator it = event.getDataKeys();
		while (it.hasNext())
		{
			Object key = it.next();
			Object value = event.get(key);
			String keyString = key.toString();
			// Set before encoding so that any null or blank failure reports this key.
			setCurrentElementName(keyString);
			if (value != null)
			{
				Element e;
				if (value instanceof byte[])
				{
					e = binElement((byte[]) value, keyString);
				}
				else if (value.getClass().isArray())
				{
					e = arrayElement(value, keyString, false);
				}
				else if (value instanceof ArrayList)
				{
					e = tableElement((ArrayList) value, keyString);
				}
				else if (value instanceof Map)
				{
					e = mapElement((Map) value, keyString);
				}
				else
				{
					e = valueElement(value, keyString);
				}
				data.addContent(e);
			}
		}

		return data;
	}

	/**
	 * @return String
	 */
	public String getCurrentElementName()
	{
		return currentElementName;
	}

	/**
	 * @param currentElementName sets the currentElementName
	 */
	public void setCurrentElementName(String currentElementName)
	{
		this.currentElementName = currentElementName;
	}

	/**
	 * @return String
	 */
	public String getEncodingType()
	{
		return encodingType;
	}

	/**
	 * @param encodingType sets the encodingType
	 */
	public void setEncodingType(String encodingType)
	{
		this.encodingType = encodingType;
	}

}
