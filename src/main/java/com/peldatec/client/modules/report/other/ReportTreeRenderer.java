/*
 * Picks the icon for each report tree cell after the default renderer has set its text and
 * colours. Non-leaf nodes show an open or closed folder according to expansion. A leaf NodeItem
 * shows a locked folder when it has no children and its user object is a String, and a report icon
 * otherwise. Leaves of any other type keep the default icon.
 */
package com.peldatec.client.modules.report.other;

import com.jdc.components.NodeItem;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ReportTreeRenderer extends DefaultTreeCellRenderer {

	private ImageIcon folderIcon = new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder_closed.png"));
	private ImageIcon openFolderIcon = new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder.png"));
	private ImageIcon reportIcon = new ImageIcon(this.getClass().getResource("/icon16/textanddocuments/documents/document_chart.png"));
	private ImageIcon noAcessIcon = new ImageIcon(this.getClass().getResource("/icon16/filesystem/folders/folder_lock.png"));

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call must come first: it sets the label text, selection colours and a
		// default icon, which the branches below then override.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if ( !leaf ) {
			if ( expanded ) {
				this.setIcon(this.openFolderIcon);
			} else {
				this.setIcon(this.folderIcon);
			}
		} else {
			if ( value instanceof NodeItem ) {
				NodeItem item = (NodeItem) value;
				// A leaf whose user object is a String rather than some other object, and which
				// has no children, gets the locked icon.
				if ( (item.getChildCount() < 1) && (item.getUserObject() instanceof String) ) {
					this.setIcon(this.noAcessIcon);
				} else {
					this.setIcon(this.reportIcon);
				}
			}
		}
		return this;
	}

}
