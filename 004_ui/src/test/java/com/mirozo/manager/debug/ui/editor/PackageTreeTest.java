/*
 * Checks that a package node in the editor's tree viewer shows its procedures and functions as
 * child leaves, each with the icon of its kind. The JUnit test runs treeInPlatform inside the
 * platform through EquinoxPlatform.call. That method builds a package entity with two members,
 * feeds it to a TreeViewer that uses ViewContentProvider and ViewLabelProvider, and checks the
 * text, order and image of each item.
 */
package com.mirozo.manager.debug.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mirozo.manager.debug.core.EquinoxPlatform;
import com.mirozo.manager.ui.util.ManagerIcons;

import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.jkiss.dbeaver.model.DBIcon;
import org.junit.jupiter.api.Test;

public class PackageTreeTest {

	/**
	 * Builds an entity from a name and a kind string; the kind ("package", "procedure",
	 * "function") is what the label provider picks the icon by.
	 */
	static PackageEntity entity(String name, String type) {
		PackageEntity entity = new PackageEntity();
		entity.setName(name);
		entity.setType(type);
		return entity;
	}

	@Test
	void packageShowsItsProceduresAndFunctions() throws Throwable {
		EquinoxPlatform.call(PackageTreeTest.class.getName(), "treeInPlatform");
	}

	public static void treeInPlatform() {
		PackageEntity billing = entity("billing", "package");
		// Members are added straight to the package's own list, so their order here is the order
		// expected under the package node.
		billing.getPackageEntityList().add(entity("reset_all", "procedure"));
		billing.getPackageEntityList().add(entity("total", "function"));
		Shell shell = new Shell(Display.getDefault());
		try {
			TreeViewer viewer = new TreeViewer(shell);
			viewer.setContentProvider(new ViewContentProvider());
			viewer.setLabelProvider(new ViewLabelProvider());
			// The input is a list, so its one element, the package, becomes the single root item.
			viewer.setInput(List.of(billing));
			// The viewer creates child items only for expanded nodes, so without expandAll the
			// item counts below would not show the members.
			viewer.expandAll();

			TreeItem pkg = viewer.getTree().getItem(0);
			assertEquals("billing", pkg.getText());
			assertEquals(2, pkg.getItemCount());
			TreeItem procedure = pkg.getItem(0);
			TreeItem function = pkg.getItem(1);
			assertEquals("reset_all", procedure.getText());
			assertEquals("total", function.getText());
			// members are leaves, each with the icon of its kind
			assertEquals(0, procedure.getItemCount() + function.getItemCount());
			// assertSame needs ManagerIcons to return the same Image instance for an icon on each
			// call, not just an equal one.
			assertSame(ManagerIcons.getImage(DBIcon.TREE_PROCEDURE), procedure.getImage());
			assertSame(ManagerIcons.getImage(DBIcon.TREE_FUNCTION), function.getImage());
			assertSame(ManagerIcons.getImage(DBIcon.TREE_FOLDER), pkg.getImage());
			assertNotSame(procedure.getImage(), function.getImage());
		} finally {
			// Disposing the shell in finally also disposes the tree and its items, even when an
			// assertion fails.
			shell.dispose();
		}
	}
}
