/*
 * Checks the base model classes through three minimal subclasses: a container, a leaf and a tree
 * node. The tests cover moving children between parents, the property changes a tree node fires,
 * its property values, serialization of a node and sibling order.
 */
package org.norvomex.swt.ui.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelsTest {
	static class Box extends AbstractContainerModel<Object> {
		Box(String id) {
			super(id);
		}
	}

	static class Leaf extends AbstractBasicModel<Object> {
		Leaf(String id) {
			super(id);
		}
	}

	static class Node extends AbstractTreeNodeModel<Object> {
		Node(String id) {
			super(id, id);
		}
	}

	@Test
	void containerAddChildMovesTheChildAndRefusesDuplicatesAndNull() {
		Box a = new Box("a"), b = new Box("b");
		Leaf leaf = new Leaf("l");
		assertTrue(a.addChild(leaf));
		// Adding the leaf to b takes it out of a and makes b its parent.
		assertTrue(b.addChild(leaf));
		assertSame(b, leaf.getParent());
		assertFalse(a.hasChild(leaf));
		// A second add of the same child returns false, and so does adding null; the count stays
		// at 1.
		assertFalse(b.addChild(leaf));
		assertFalse(b.addChild(null));
		assertEquals(1, b.getChildrenSize());
		// A child can also be found by its id string.
		assertTrue(b.hasChild("l"));
		assertTrue(b.hasChild(" "));

		Box inner = new Box("i");
		a.addChild(inner);
		assertTrue(a.removeChild(inner));
		// After its removal from a, the container can be added to b, which becomes its parent.
		assertTrue(b.addChild(inner));
		assertSame(b, inner.getParent(), "a container removed from one is re-parented by the next");
	}

	@Test
	void treeNodeFiresChangesAndTakesPropertyValues() {
		Node parent = new Node("p"), child = new Node("c");
		List<String> events = new ArrayList<>();
		parent.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		// A tree node accepts only tree nodes: the leaf is refused and fires no event.
		assertFalse(parent.addChild(new Leaf("x")));
		assertTrue(parent.addChild(child));
		assertTrue(parent.removeChild(child));
		assertNull(child.getParent());
		// Add and remove each fire one event, in call order.
		assertEquals(List.of(AbstractTreeNodeModel.P_ADD_CHILD, AbstractTreeNodeModel.P_REMOVE_CHILD), events);

		// A null name changes nothing and leaves the node clean.
		child.setPropertyValue(AbstractTreeNodeModel.P_MODEL_NAME_PK, null);
		assertFalse(child.isDirty());
		// A string name renames the node, which toString then returns, and marks the node dirty.
		child.setPropertyValue(AbstractTreeNodeModel.P_MODEL_NAME_PK, "renamed");
		assertEquals("renamed", child.getPropertyValue(AbstractTreeNodeModel.P_MODEL_NAME_PK));
		assertEquals("renamed", child.toString());
		assertTrue(child.isDirty());
	}

	@Test
	void aDeserializedTreeNodeTakesListeners() throws Exception {
		Node node = new Node("n");
		node.getProperties().clear(); // the descriptors are not serializable
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(node);
		// A round trip through Java serialization.
		Node copy = (Node) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		List<String> events = new ArrayList<>();
		copy.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		// The copy takes a listener, and refresh reaches it.
		copy.refresh();
		assertEquals(List.of(AbstractTreeNodeModel.P_MODEL_RERESH), events);
	}

	@Test
	void treeNodeOrdersSiblingsByPosition() {
		Node parent = new Node("p"), first = new Node("z"), second = new Node("a");
		parent.addChild(first);
		parent.addChild(second);
		// Siblings compare by their place in the parent, not by name: z was added first, so it
		// sorts before a.
		assertTrue(parent.compare(first, second) < 0);
		// Two nodes of the same name compare equal, even though one of them has no parent.
		assertEquals(0, first.compareTo(new Node("z")));
	}
}
