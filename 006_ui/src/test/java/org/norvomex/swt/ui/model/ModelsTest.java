package org.norvomex.swt.ui.model;

import static org.junit.jupiter.api.Assertions.*;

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
		assertTrue(b.addChild(leaf));
		assertSame(b, leaf.getParent());
		assertFalse(a.hasChild(leaf));
		assertFalse(b.addChild(leaf));
		assertFalse(b.addChild(null));
		assertEquals(1, b.getChildrenSize());
		assertTrue(b.hasChild("l"));
		assertTrue(b.hasChild(" "));
	}

	@Test
	void treeNodeFiresChangesAndTakesPropertyValues() {
		Node parent = new Node("p"), child = new Node("c");
		List<String> events = new ArrayList<>();
		parent.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		assertFalse(parent.addChild(new Leaf("x")));
		assertTrue(parent.addChild(child));
		assertTrue(parent.removeChild(child));
		assertNull(child.getParent());
		assertEquals(List.of(AbstractTreeNodeModel.P_ADD_CHILD, AbstractTreeNodeModel.P_REMOVE_CHILD), events);

		child.setPropertyValue(AbstractTreeNodeModel.P_MODEL_NAME_PK, null);
		assertFalse(child.isDirty());
		child.setPropertyValue(AbstractTreeNodeModel.P_MODEL_NAME_PK, "renamed");
		assertEquals("renamed", child.getPropertyValue(AbstractTreeNodeModel.P_MODEL_NAME_PK));
		assertEquals("renamed", child.toString());
		assertTrue(child.isDirty());
	}

	@Test
	void treeNodeOrdersSiblingsByPosition() {
		Node parent = new Node("p"), first = new Node("z"), second = new Node("a");
		parent.addChild(first);
		parent.addChild(second);
		assertTrue(parent.compare(first, second) < 0);
		assertEquals(0, first.compareTo(new Node("z")));
	}
}
