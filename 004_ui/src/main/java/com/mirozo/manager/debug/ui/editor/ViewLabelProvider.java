/*
 * Labels tree elements. A PackageEntity shows its name and an icon chosen by its type string. Any
 * other object gets empty text and the folder icon.
 */
package com.mirozo.manager.debug.ui.editor;

import com.mirozo.manager.ui.util.ManagerIcons;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.jkiss.dbeaver.model.DBIcon;

public class ViewLabelProvider extends LabelProvider {

	public String getText(Object obj) {
		if (obj instanceof PackageEntity) {
			return ((PackageEntity) obj).getName();
		}
		return "";
	}

	public Image getImage(Object obj) {
		if (obj instanceof PackageEntity) {
			PackageEntity packageEntity = (PackageEntity) obj;
			// The type must be non-null here, since switching on a null String throws
			// NullPointerException.
			switch (packageEntity.getType()) {
			case "function":
				return ManagerIcons.getImage(DBIcon.TREE_FUNCTION);
			case "procedure":
				return ManagerIcons.getImage(DBIcon.TREE_PROCEDURE);
			case "table":
				return ManagerIcons.getImage(DBIcon.TREE_TABLE);
			case "view":
				return ManagerIcons.getImage(DBIcon.TREE_VIEW);
			case "type":
				return ManagerIcons.getImage(DBIcon.TREE_ASSOCIATION);
			case "domain":
				return ManagerIcons.getImage(DBIcon.TREE_ARGUMENT);
			case "sequence":
				return ManagerIcons.getImage(DBIcon.TREE_SEQUENCE);
			case "index":
				return ManagerIcons.getImage(DBIcon.TREE_LINK);
			case "synonym":
				return ManagerIcons.getImage(DBIcon.TREE_SYNONYM);
			case "trigger":
				return ManagerIcons.getImage(DBIcon.TREE_TRIGGER);
			// Any type not listed above, including different case such as "Table", falls through
			// to the folder icon below.
			default:
				break;
			}
		}

		return ManagerIcons.getImage(DBIcon.TREE_FOLDER);
	}

}
