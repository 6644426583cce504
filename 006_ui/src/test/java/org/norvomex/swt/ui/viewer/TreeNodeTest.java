/*
 * Shows tree node models in a real TreeViewer through TreeNodeContentProvider and
 * TreeNodeLabelProvider. The first test changes the model after setInput and checks that the tree
 * follows without a new input. The second checks the label provider's image cache and its
 * disposal.
 */
package org.norvomex.swt.ui.viewer;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.norvomex.swt.ui.Ui;
import org.norvomex.swt.ui.model.AbstractTreeNodeModel;

class TreeNodeTest {
	/**
	 * New image data is zero-filled, so with this direct 24-bit palette every pixel of the icon is
	 * black.
	 */
	static final ImageDescriptor BLACK = ImageDescriptor.createFromImageData(new ImageData(16, 16, 24, new PaletteData(0xff0000, 0xff00, 0xff)));

	static class Node extends AbstractTreeNodeModel<Object> {
		Node(String name) {
			super(name, name);
			setNodeImage(BLACK);
		}
	}

	static class Root extends Node {
		Root() {
			super("root");
		}

		public boolean isRoot() {
			return true;
		}
	}

	/**
	 * Reads the colour of one pixel of a tree item's image through the image's palette.
	 */
	static RGB pixel(TreeItem item, int x, int y) {
		ImageData data = item.getImage().getImageData();
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@Test
	void modelChangesShowInTheViewer() {
		Shell shell = Ui.shell();
		Root root = new Root();
		Node a = new Node("a");
		root.addChild(a);
		a.addChild(new Node("a1"));
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(new TreeNodeContentProvider());
		viewer.setLabelProvider(new TreeNodeLabelProvider());
		viewer.setInput(root);
		// expandAll creates items for nodes under collapsed parents; later calls also pick up
		// nodes added since.
		viewer.expandAll();
		TreeItem itemA = viewer.getTree().getItem(0);
		assertEquals("a", itemA.getText());
		assertEquals(new RGB(0, 0, 0), pixel(itemA, 13, 13));

		Node c = new Node("c");
		// There is no refresh and no new input: the change reaches the viewer from the model.
		a.addChild(c);
		viewer.expandAll();
		assertEquals("c", itemA.getItem(1).getText());
		c.addChild(new Node("c1"));
		viewer.expandAll();
		assertEquals("c1", itemA.getItem(1).getItem(0).getText());

		c.setName("c renamed");
		c.setDirty(true);
		// refresh on the node updates both its label and its image.
		c.refresh();
		TreeItem itemC = itemA.getItem(1);
		assertEquals("c renamed", itemC.getText());
		// The dirty overlay turns the lower-right pixel red, while the top-left pixel keeps the
		// base icon's black.
		assertEquals(new RGB(160, 0, 0), pixel(itemC, 13, 13), "the dirty overlay in the lower right");
		assertEquals(new RGB(0, 0, 0), pixel(itemC, 2, 2));

		a.removeChild(c);
		assertEquals(1, itemA.getItemCount());
		// A node added at the root level shows without expandAll.
		root.addChild(new Node("b"));
		assertEquals(2, viewer.getTree().getItemCount(), "a node added to the root shows");
		shell.dispose();
	}

	@Test
	void labelProviderKeepsOneImagePerIconAndFreesItWhenDisposed() {
		Ui.flush(); // images are made on the UI thread
		TreeNodeLabelProvider labels = new TreeNodeLabelProvider();
		Node node = new Node("n");
		node.setNodeImage(ImageDescriptor.createFromImageData(new ImageData(16, 16, 24, new PaletteData(0xff0000, 0xff00, 0xff))));
		Image image = labels.getImage(node);
		// A second lookup for the same icon returns the cached image.
		assertSame(image, labels.getImage(node));
		// Disposing the provider disposes the images it made.
		labels.dispose();
		assertTrue(image.isDisposed());
	}
}
