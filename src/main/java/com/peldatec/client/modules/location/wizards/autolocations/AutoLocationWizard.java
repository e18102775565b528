/*
 * Collects the settings for automatically generating a four-level hierarchy of location names and
 * sends them to the server in two requests when the wizard finishes. The constructor builds the
 * four wizard steps, passing each one this controller, and registers them. loadData then seeds the
 * level names and delimiters through SystemPropertyConst lookups and sets fixed per-level counts.
 * finish first saves the naming properties with a setProperties request. Only if that request gets
 * a normal response are the values copied into JVM system properties and the autoCreateLocations
 * request sent. Failures are logged and, for bad responses, shown in an error dialog.
 */
package com.peldatec.client.modules.location.wizards.autolocations;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AutoLocationWizard extends WizardController
{

	/** Logger for this class.  */
	private static final Logger LOGGER = FBLogger.getLogger(AutoLocationWizard.class);

	private LocGroupStep locGroupStep = null;

	private NamingStep namingStep = null;

	private StartCntrStep startCntrStep = null;

	private SummaryStep summaryStep = null;

	private EVEManager eveManager = null;

	/**
	 * Sent under the key "location" in the auto-create request.
	 */
	private int locationGroupID = 1;

	/**
	 * Sent as "Location Type"; it starts as the id of LocationTypeConst.STOCK.
	 */
	private int locationType = LocationTypeConst.STOCK.getId();

	private String lev1Name = "Aisle";

	private String lev2Name = "Sect";

	private String lev3Name = "Shelf";
	
	private String lev4Name = "Pos";

	/**
	 * loadData in the constructor replaces these initial counts with 3, 3, 3 and 2, so a new
	 * wizard never starts with the values written here.
	 */
	private int lev1MaxEntries = 5;

	private int lev2MaxEntries = 4;

	private int lev3MaxEntries = 3;

	private int lev4MaxEntries = 2;

	/**
	 * Starting strings go only into the auto-create request, never into the saved properties.
	 */
	private String lev1StartingStr = "A";

	private String lev2StartingStr = "1";

	private String lev3StartingStr = "A";
	
	private String lev4StartingStr = "1";

	/**
	 * Delimiters are sent only as saved properties in finish; the auto-create request does not
	 * carry them.
	 */
	private String lev1Delimeter = "";

	private String lev2Delimeter = "";

	private String lev3Delimeter = "";
	
	private String lev4Delimeter = "";

	/**
	 * Saved by finish as the location group name property, while the auto-create request sends the
	 * numeric group id instead.
	 */
	private String locationGroupName = "LocGrp";

	/** Creates a new instance of AutoLocationWizard */
	public AutoLocationWizard(EVEManager eveManager)
	{
		this.eveManager = eveManager;
		namingStep = new NamingStep(this);
		startCntrStep = new StartCntrStep(this);
		summaryStep = new SummaryStep(this);
		locGroupStep = new LocGroupStep(this);
		// Steps are registered in the order locGroupStep, namingStep, startCntrStep, summaryStep,
		// which differs from the order in which they are constructed.
		addStep(locGroupStep);
		addStep(namingStep);
		addStep(startCntrStep);
		addStep(summaryStep);
		loadData();
	}

	private void loadData()
	{
		// Each lookup is given the field's current value as its argument. The counts are set to
		// fixed values rather than read, and there is no lookup for a level 4 delimiter.
		setLev1Name(SystemPropertyConst.LOCATION_LEVEL_1_NAME.getString(lev1Name));
		setLev1MaxEntries(3);
		setLev1Delimeter(SystemPropertyConst.LOCATION_LEVEL_1_DELIMETER.getString(lev1Delimeter));
		setLev2Name(SystemPropertyConst.LOCATION_LEVEL_2_NAME.getString(lev2Name));
		setLev2MaxEntries(3);
		setLev2Delimeter(SystemPropertyConst.LOCATION_LEVEL_2_DELIMETER.getString(lev2Delimeter));
		setLev3Name(SystemPropertyConst.LOCATION_LEVEL_3_NAME.getString(lev3Name)); 
		setLev3MaxEntries(3);
		setLev3Delimeter(SystemPropertyConst.LOCATION_LEVEL_3_DELIMETER.getString(lev3Delimeter));
		setLev4Name(SystemPropertyConst.LOCATION_LEVEL_4_NAME.getString(lev4Name)); 
		setLev4MaxEntries(2);
	}

	public void cancel()
	{

	}

	public void finish()
	{
		try
		{
			// Both requests go through eveManager; if it is null, the exception thrown here
			// reaches the catch below and is only logged.
			EVEvent event = eveManager.createRequest("Property", "setProperties");
			
			//build up the properties map we are going to send
			HashMap<String,String> properties = new HashMap<String, String>();
			properties.put(SystemPropertyConst.LOCATION_LOCGROUP_NAME.getName(), locationGroupName);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_1_NAME.getName(), lev1Name);
			// Lengths are stored as the digit count of each level count via calcLength, so a count
			// of 12 is saved as "2".
			properties.put(SystemPropertyConst.LOCATION_LEVEL_1_LENGTH.getName(), calcLength(lev1MaxEntries));
			properties.put(SystemPropertyConst.LOCATION_LEVEL_1_DELIMETER.getName(), lev1Delimeter);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_2_NAME.getName(), lev2Name);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_2_LENGTH.getName(), calcLength(lev2MaxEntries));
			properties.put(SystemPropertyConst.LOCATION_LEVEL_2_DELIMETER.getName(), lev2Delimeter);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_3_NAME.getName(), lev3Name);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_3_LENGTH.getName(), calcLength(lev3MaxEntries));
			properties.put(SystemPropertyConst.LOCATION_LEVEL_3_DELIMETER.getName(), lev3Delimeter);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_4_NAME.getName(), lev4Name);
			properties.put(SystemPropertyConst.LOCATION_LEVEL_4_LENGTH.getName(), calcLength(lev4MaxEntries));

			//add it to the message
			event.addObject("propertyList", properties);

			//send it off to the server
			EVEvent response = eveManager.sendAndWait(event);
			// Any message type other than MSG_RESPONSE counts as failure: the error is logged, a
			// dialog is shown and no locations are created.
			if( response.getMessageType() != MesgConst.MSG_RESPONSE )
			{
				String errorMessage = ErrorHandler.getExceptionMsg( response );
				LOGGER.log(Level.WARN, errorMessage);
				String msg = "The Auto Create failed.  There may already be locations created with the specified names/location group.";
				UtilGui.showErrorMessageDialog(msg,"Auto-Create Failed");
			}
			else
			{
				//set them in the system properties also
				for( Map.Entry<String,String> entry : properties.entrySet() )
				{
					String key = entry.getKey();
					String value = entry.getValue();
					if( key != null && value != null )
						System.setProperty(key, value);
				}
				// The boolean result is not used, since the method shows its own failure dialog;
				// the properties stay saved even if creation then fails.
				autoCreateLocations();					
			}
			
		}
		catch (Exception e)
		{
			// An exception from building or sending the first request, from the property copy or
			// escaping autoCreateLocations is only logged, with no dialog shown.
			LOGGER.log(Level.ERROR,e.getMessage(), e);
		}
	}

	/**
	 * Automatically creates all of the locations based on the fields defined in this wizard.
	 * Returns true if locations were officially created, false otherwise.
	 */
	private boolean autoCreateLocations()
	{
		EVEvent request = eveManager.createRequest("Location", "autoCreateLocations");
		try
		{
			// Sends the raw counts and starting strings, plus the level names, type and group id;
			// if any add throws, the method logs it and returns false without sending.
			request.add("Level 1 Num", getLev1MaxEntries());
			request.add("Level 2 Num", getLev2MaxEntries());
			request.add("Level 3 Num", getLev3MaxEntries());
			request.add("Level 4 Num", getLev4MaxEntries());
			request.add("Level 1 Start", getLev1StartingStr());
			request.add("Level 2 Start", getLev2StartingStr());
			request.add("Level 3 Start", getLev3StartingStr());
			request.add("Level 4 Start", getLev4StartingStr());
			request.add(SystemPropertyConst.LOCATION_LEVEL_1_NAME.getName(), getLev1Name());
			request.add(SystemPropertyConst.LOCATION_LEVEL_2_NAME.getName(), getLev2Name());
			request.add(SystemPropertyConst.LOCATION_LEVEL_3_NAME.getName(), getLev3Name());
			request.add(SystemPropertyConst.LOCATION_LEVEL_4_NAME.getName(), getLev4Name());
			request.add("Location Type", getLocationType());
			request.add("location", getLocationGroupID());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.ERROR,e.getMessage(), e);
			return false;
		}
		EVEvent response = eveManager.sendAndWait(request);
		// The response type alone decides success; anything other than MSG_RESPONSE is logged,
		// shown in the dialog and returns false.
		if( response.getMessageType() != MesgConst.MSG_RESPONSE )
		{
			String errorMessage = ErrorHandler.getJustTheErrorMessage( response );
			LOGGER.log(Level.WARN, errorMessage);
			String msg = "The Auto Create failed.  There may already be locations created with the specified names/location group.";
			UtilGui.showErrorMessageDialog(msg,"Auto-Create Failed");
			return false;
		}
		return true;
	}

	public String getWizardTitle()
	{
		return "Auto Create Location Names";
	}

	public void hidingStep(WizardStep step)
	{

	}

	public void showingStep(WizardStep step)
	{

	}

	public String getLev1Name()
	{
		return lev1Name;
	}

	public void setLev1Name(String lev1Name)
	{
		this.lev1Name = lev1Name;
	}

	public String getLev2Name()
	{
		return lev2Name;
	}

	public void setLev2Name(String lev2Name)
	{
		this.lev2Name = lev2Name;
	}

	public String getLev3Name()
	{
		return lev3Name;
	}

	public void setLev3Name(String lev3Name)
	{
		this.lev3Name = lev3Name;
	}
	
	/** Converts the passed maxEntries to a field length value for the level. */
	private String calcLength(int maxEntries)
	{
		// Digit count of the decimal form: 9 gives "1", 12 gives "2" and 100 gives "3"; a negative
		// count includes its minus sign, so -5 gives "2".
		return Integer.toString(Integer.toString(maxEntries).length());
	}

	public int getLev1MaxEntries()
	{
		return lev1MaxEntries;
	}

	public void setLev1MaxEntries(int lev1MaxEntries)
	{
		this.lev1MaxEntries = lev1MaxEntries;
	}

	public int getLev2MaxEntries()
	{
		return lev2MaxEntries;
	}

	public void setLev2MaxEntries(int lev2MaxEntries)
	{
		this.lev2MaxEntries = lev2MaxEntries;
	}

	public int getLev3MaxEntries()
	{
		return lev3MaxEntries;
	}

	public void setLev3MaxEntries(int lev3MaxEntries)
	{
		this.lev3MaxEntries = lev3MaxEntries;
	}

	public int getLocationGroupID()
	{
		return locationGroupID;
	}

	public void setLocationGroupID(int locationGroupID)
	{
		this.locationGroupID = locationGroupID;
	}

	public EVEManager getEveManager()
	{
		return eveManager;
	}

	public int getLev4MaxEntries()
	{
		return lev4MaxEntries;
	}

	public void setLev4MaxEntries(int lev4MaxEntries)
	{
		this.lev4MaxEntries = lev4MaxEntries;
	}

	/**
	 * The number of locations to create: the product of the level counts, stopping at the first
	 * level after level 1 whose count is zero, so later levels are then ignored even if nonzero
	 * (9, 9, 0, 5 gives 81). The product is held as a long and capped at Integer.MAX_VALUE, so
	 * large counts do not wrap.
	 */
	public long getLocationCount()
	{
		// Level 1 is taken as it is, even when zero, so counts 0, 5, 5, 5 give 0 whatever follows.
		long total = lev1MaxEntries;
		for (int maxEntries : new int[] { lev2MaxEntries, lev3MaxEntries, lev4MaxEntries })
		{
			if (maxEntries == 0)
				break;
			total = Math.min(total * maxEntries, Integer.MAX_VALUE);
		}
		return total;
	}

	public String getLev1Delimeter()
	{
		return lev1Delimeter;
	}

	public void setLev1Delimeter(String lev1Delimeter)
	{
		this.lev1Delimeter = lev1Delimeter;
	}

	public String getLev2Delimeter()
	{
		return lev2Delimeter;
	}

	public void setLev2Delimeter(String lev2Delimeter)
	{
		this.lev2Delimeter = lev2Delimeter;
	}

	public String getLev3Delimeter()
	{
		return lev3Delimeter;
	}

	public void setLev3Delimeter(String lev3Delimeter)
	{
		this.lev3Delimeter = lev3Delimeter;
	}

	public String getLev4Delimeter()
	{
		return lev4Delimeter;
	}

	public void setLev4Delimeter(String lev4Delimeter)
	{
		this.lev4Delimeter = lev4Delimeter;
	}

	public String getLev4Name()
	{
		return lev4Name;
	}

	public void setLev4Name(String lev4Name)
	{
		this.lev4Name = lev4Name;
	}

	public String getLocationGroupName()
	{
		return locationGroupName;
	}

	public void setLocationGroupName(String locationGroupName)
	{
		this.locationGroupName = locationGroupName;
	}

	public String getLev1StartingStr()
	{
		return lev1StartingStr;
	}

	public void setLev1StartingStr(String lev1StartingStr)
	{
		this.lev1StartingStr = lev1StartingStr;
	}

	public String getLev2StartingStr()
	{
		return lev2StartingStr;
	}

	public void setLev2StartingStr(String lev2StartingStr)
	{
		this.lev2StartingStr = lev2StartingStr;
	}

	public String getLev3StartingStr()
	{
		return lev3StartingStr;
	}

	public void setLev3StartingStr(String lev3StartingStr)
	{
		this.lev3StartingStr = lev3StartingStr;
	}

	public String getLev4StartingStr()
	{
		return lev4StartingStr;
	}

	public void setLev4StartingStr(String lev4StartingStr)
	{
		this.lev4StartingStr = lev4StartingStr;
	}

	public int getLocationType()
	{
		return locationType;
	}

	public void setLocationType(int locationType)
	{
		this.locationType = locationType;
	}

}
