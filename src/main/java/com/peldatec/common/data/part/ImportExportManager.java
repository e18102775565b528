package com.peldatec.common.data.part;

import com.dortevia.importexport.impl.IEBaseImpl;
import com.dortevia.importexport.impl.IEUtil;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;

import javax.swing.DefaultListModel;

import org.reflections.Reflections;
import org.reflections.ReflectionsException;

/**
 * What the part import and export wizards share: the chosen type (its ID is its index in the
 * type list, see {@link IEUtil}), the file, and the error text of the last failure.
 */
public abstract class ImportExportManager {

	private final EVEManager eveManager;
	private final DefaultListModel<String> types;
	private int type = -1;
	private String filename = "";
	private String errorMessage = "";

	/**
	 * @param direction "Import" or "Export": the types listed
	 */
	protected ImportExportManager(EVEManager eveManager, String direction) {
		this.eveManager = eveManager;
		this.types = IEUtil.getImportExportList(direction, false, false);
	}

	public EVEManager getEveManager() {
		return eveManager;
	}

	/** The bean names of the types, in type ID order. */
	public DefaultListModel<String> getTypes() {
		return types;
	}

	/** The highest type ID (-1 when there are none). */
	protected int getMaxType() {
		return types.size() - 1;
	}

	public int getType() {
		return type;
	}

	/** Chooses the type by its bean name; an unknown name leaves no type (-1). */
	public void setType(String beanName) {
		type = IEUtil.getIETypeIDByBeanName(beanName, types);
	}

	protected String getTypeName() {
		return IEUtil.getIEBeanNameByTypeID(type, types);
	}

	/** The type's description: its bean name in words ("ExportVendors" is "Export Vendors"). */
	public String getDescription(String beanName) {
		return beanName == null ? "" : beanName.replaceAll("(?<=[a-z])(?=[A-Z])", " ");
	}

	/** The class-path resource of the chosen type's instruction page. */
	public String getInstructionFilename() {
		return "/instructions/" + getTypeName() + ".html";
	}

	/**
	 * A new instance of the type class with the bean name, null when there is none.
	 */
	protected IEBaseImpl getImpl(String beanName) {
		try {
			for (Class<? extends IEBaseImpl> ieClass : new Reflections("com.dortevia.importexport").getSubTypesOf(IEBaseImpl.class)) {
				if (ieClass.getSimpleName().equals(beanName)) {
					return ieClass.getDeclaredConstructor().newInstance();
				}
			}
		} catch (ReflectionsException e) {
			// Reflections reports a package without such classes this way
		} catch (ReflectiveOperationException e) {
			errorMessage = e.getMessage();
		}
		return null;
	}

	/**
	 * A MSG_RESPONSE reply is success; otherwise its error text is kept.
	 */
	protected boolean isSuccess(EVEvent response) {
		if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
			errorMessage = ErrorHandler.getJustTheErrorMessage(response);
			return false;
		}
		return true;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
