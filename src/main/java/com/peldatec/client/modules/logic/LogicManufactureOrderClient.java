/*
 * Builds and adjusts manufacture orders and their items on the client side from system properties,
 * the default location group and work orders. createNewMo sets up a fresh order, and
 * createNewMoWithDefaultLocationGroup adds the default group to it. The createMoItem overloads
 * turn a work order into one top-level disassembly item plus child items under it.
 * updateMoItemDateScheduledWithTime then reschedules each top-level BOM item and hands its
 * children to LogicManufactureOrder.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.eve.modules.logic.manufacturing.LogicManufactureOrder;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;

import javax.swing.JOptionPane;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogicManufactureOrderClient
{
	private LogicManufactureOrderClient()
	{
	}

	/**
	 * Returns the stage level prefixed by one dot per level below it, so level 3 gives "..3" and
	 * level 1 gives "1". A null item gives an empty string.
	 */
	public static String getItemLevel(MOItem moItem)
	{
		if (moItem == null)
		{
			return "";
		}

		StringBuilder stageName = new StringBuilder();
		for (int i = 0; i < moItem.getStageLevel() - 1; i++)
		{
			stageName.append(".");
		}
		stageName.append(moItem.getStageLevel());
		return stageName.toString();
	}

	/**
	 * Returns false without scanning or prompting when the labor prompt property is off. It also
	 * returns false as soon as any raw good has the labor part type.
	 */
	public static boolean needsLabor(WO wo)
	{
		if(!SystemPropertyConst.MO_PROMPT_LABOR.getBoolean())
		{
			return false;
		}
		boolean needsLabor = true;
		for(WOItem woItem: wo.getItemsRawGoods())
		{
			if (woItem.getPartSearch().getTypeID() == PartTypeConst.LABOR.getId())
			{
				needsLabor = false;
				break;
			}
		}
		if(!needsLabor)
		{
			return false;
		}

		// Any answer other than No, including closing the dialog, returns false.
		int result = UtilGui.showConfirmDialog("The work order " + wo.getNum()
				+ " does not have a labor raw good.\nFulfill anyway?", "No Raw Good",
				JOptionPane.YES_NO_OPTION);

		// Declining to fulfill anyway means labor is still needed
		return result == JOptionPane.NO_OPTION;

	}

	public static MO createNewMo(boolean generateNum)
	{
		MO mo = new MOImpl();
        // A number is drawn only when the caller asks for one and auto numbering is enabled.
        // Otherwise the number stays unset.
        if(generateNum && SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getBoolean())
		{
            mo.setNum(ClientUtil.getNextOrderNumberNotNull(SystemPropertyConst.MO_AUTO_NUMBER.getName()));
		}

		// The created and scheduled dates come from separate calls, so they can differ by a few
		// milliseconds.
		mo.setDateCreated(Calendar.getInstance().getTime());
		mo.setDateScheduled(Calendar.getInstance().getTime());
		mo.setRevision(0);
		mo.setStatus(MOStatusConst.ENTERED);

		return mo;
	}

	public static MO createNewMoWithDefaultLocationGroup()
	{
		MO mo = createNewMo(true);
		// Copies the ID, default class and name of the default group into a new LocationGroup. The
		// order's own class is set to that same default class.
		LocationGroup locationGroup = new LocationGroup();
		LocationGroupImpl lgItem = LocationGroupModuleClient.getDefaultLocationGroup(EVEManagerUtil.getEveManager());
		locationGroup.setLocationGroupID(lgItem.getId());
		locationGroup.setDefaultQBClassID(lgItem.getDefaultQBClassID());
		locationGroup.setLocationGroupName(lgItem.getLocationGroupName());
		mo.setLocGroup(locationGroup);
		mo.setQbClassID(lgItem.getDefaultQBClassID());

		return mo;
	}

	public static void updateMoItemDateScheduledWithTime(List<MOItem> moItemList, Date dateScheduled)
	{
		for (MOItem moItem : moItemList)
		{
			// Only top-level BOM items (parent ID 0) are rescheduled here. Their descendants get
			// new dates through updateMOItemDateScheduledForChildren.
			if (moItem.getType() == BOMItemTypeConst.BOM && moItem.getParentItemID() == 0)
			{
				// Each top-level item starts from the passed date, so a midnight date takes each
				// item's own time of day.
				Date itemDateScheduled = setTimeOfDayOnDateFromMOItem(dateScheduled, moItem);
				moItem.setDateScheduled(itemDateScheduled);
				moItem.setDateScheduledToStartFromDateScheduled();

				LogicManufactureOrder.updateMOItemDateScheduledForChildren(moItemList, moItem, moItem);
			}
		}
	}

	/**
	 * Keeps the passed date's time when it is not exactly midnight. If the passed date is
	 * 00:00:00, it takes the item's hour, minute and second instead, so a passed day X at 00:00:00
	 * with an item at 14:30:00 yields day X at 14:30:00. Milliseconds always come from the passed
	 * date.
	 */
	protected static Date setTimeOfDayOnDateFromMOItem(Date dateScheduled, MOItem moItem)
	{
		final Calendar calDateScheduled = Calendar.getInstance();
		calDateScheduled.setTime(dateScheduled);
		final Calendar moItemDateScheduled = Calendar.getInstance();
		moItemDateScheduled.setTime(moItem.getDateScheduled());
		if (calDateScheduled.get(Calendar.HOUR_OF_DAY) == 0 &&
				calDateScheduled.get(Calendar.MINUTE) == 0 &&
				calDateScheduled.get(Calendar.SECOND) == 0)
		{
			calDateScheduled.set(Calendar.HOUR_OF_DAY, moItemDateScheduled.get(Calendar.HOUR_OF_DAY));
			calDateScheduled.set(Calendar.MINUTE, moItemDateScheduled.get(Calendar.MINUTE));
			calDateScheduled.set(Calendar.SECOND, moItemDateScheduled.get(Calendar.SECOND));
		}
		return calDateScheduled.getTime();
	}

	/**
	 * Creates a top-level BOM item with parent 0 and stage level 1, so
	 * updateMoItemDateScheduledWithTime treats it as a root. Its quantities start at zero.
	 */
	public static MOItem createMoItem(WO wo, int newId)
	{
		MOItem item = new MOItem();
		item.setID(newId);
		item.setAddToService(false);
		item.setBom(null);

		StringBuilder finishedGoods = new StringBuilder();
		for (WOItem woItem : wo.getItemsFinishedGoods())
		{
			finishedGoods.append(woItem.getPartSearch().getNumber());
			finishedGoods.append(" ");
		}

		// Trimming drops the trailing space. With no finished goods, the description is just
		// "Disassemble".
		item.setDescription("Disassemble " + finishedGoods.toString().trim());
		item.setParentItemID(0);
		item.setQtyFulfilled(Quantity.ZERO);
		item.setQtyToFulfill(Quantity.ZERO);
		item.setStage(false);
		item.setSortID(1);
		item.setStageLevel(1);
		item.setType(BOMItemTypeConst.BOM);
		item.setQbClassID(wo.getQbClassID());

		return item;
	}

	/**
	 * The child copies its parent's stage level without incrementing it. Its quantity to fulfill
	 * is the work order item's quantity used.
	 */
	public static MOItem createMoItem(WOItem woItem, int newId, MOItem parentItem)
	{
		MOItem item = new MOItem();

		item.setID(newId);
		item.setDescription(woItem.getDescription());
		item.setParentItemID(parentItem.getID());
		item.setPartId(woItem.getPartId());
		item.setQtyFulfilled(Quantity.ZERO);
		item.setQtyToFulfill(woItem.getQtyUsed());
		item.setStage(false);
		item.setSortID(woItem.getSortID());
		item.setType(woItem.getType());
		item.setUOM(woItem.getUOM());
		item.setStageLevel(parentItem.getStageLevel());
		item.setOneTimeItem(woItem.isOneTimeItem());
		item.setTracking(woItem.getTracking());

		return item;
	}
}
