/*
 * Exercises the static helpers on the shared display. The tests cover font keys and the font
 * cache, hex colour text, viewer selection and combo defaults, the task runners, and parsing and
 * joining of path lists.
 */
package org.norvomex.swt.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.norvomex.swt.ui.Ui;

class HelpersTest {

	@Test
	void fontUtilParsesKeysAndCachesFontsInTheRegistry() {
		Ui.flush(); // FontUtil reads the display of the UI thread when it loads
		// A key lists the face, the height and style letters in parentheses; b gives bold.
		Font bold = FontUtil.getFont("(Sans,12,b)");
		FontData data = bold.getFontData()[0];
		assertEquals(12, data.getHeight());
		assertEquals(SWT.BOLD, data.getStyle());
		// The same key returns the same Font object, from the cache.
		assertSame(bold, FontUtil.getFont("(Sans,12,b)"));
		// Spaces after the commas are allowed, and i adds italic.
		assertEquals(SWT.BOLD | SWT.ITALIC, FontUtil.createFontData("(Sans, 9, b, i)").getStyle());
		assertEquals(SWT.BOLD, FontUtil.boldSystemFont.getFontData()[0].getStyle());
		// 10 × 1.05 = 10.5, and the scaled font comes out at height 11.
		assertEquals(11, FontUtil.scaleFont(FontUtil.getFont("(Sans,10)"), 1.05).getFontData()[0].getHeight());
		// A key without a height ends in ArrayIndexOutOfBoundsException, and a non-numeric height
		// ends in NumberFormatException.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> FontUtil.createFontData("(Sans)"));
		assertThrows(NumberFormatException.class, () -> FontUtil.getFont("(Sans,big)"));
	}

	@Test
	void colorUtilConvertsBetweenHexAndRgb() {
		// Each channel becomes two lower-case hex digits: 10 → 0a, 255 → ff, 0 → 00.
		assertEquals("#0aff00", ColorUtil.getStringFromRGB(new RGB(10, 255, 0)));
		assertEquals(new RGB(10, 255, 0), ColorUtil.getRGBFromString("#0aff00"));
		assertEquals(new RGB(255, 0, 255), ColorUtil.getRGBFromString("#zz00ff"));
		assertEquals(new RGB(255, 255, 255), ColorUtil.getRGBFromString("red"));
		// The integer is read with red in the low byte: 0x0000FF gives red 255.
		assertEquals(new RGB(255, 0, 0), ColorUtil.getColorFromInteger(0x0000FF).getRGB());
	}

	@Test
	void swtUtilSelectsInViewersAndRunsTasksWithoutAWorkbench() {
		Shell shell = Ui.shell();
		TableViewer viewer = new TableViewer(shell);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(List.of("x", "y"));
		SWTUtil.setStructuredSelectionObject("y", viewer);
		assertEquals("y", SWTUtil.getStructuredSelectionObject(viewer));
		// Setting null clears the selection.
		SWTUtil.setStructuredSelectionObject((Object) null, viewer);
		assertNull(SWTUtil.getStructuredSelectionObject(viewer));

		Combo combo = new Combo(shell, SWT.READ_ONLY);
		combo.setItems("One", "Two");
		// The match ignores case: "two" selects "Two" at index 1.
		SWTUtil.chooseComboDefault(combo, "two");
		assertEquals(1, combo.getSelectionIndex());

		boolean[] ran = new boolean[2];
		// busyShow has run the task by the time it returns.
		SWTUtil.busyShow(() -> ran[0] = true);
		assertTrue(ran[0]);
		// asyncExecThread only queues the task; it runs on the next flush.
		SWTUtil.asyncExecThread(() -> ran[1] = true);
		assertFalse(ran[1]);
		Ui.flush();
		assertTrue(ran[1]);
		assertSame(Ui.DISPLAY, SWTUtil.getStandardDisplay());
		shell.dispose();
	}

	@Test
	void resourceUtilSplitsAndJoinsPathLists() {
		// Empty entries between separators are dropped.
		assertArrayEquals(new String[] { "a", "b" }, ResourceUtil.parseClasspathString("a;;b", ';'));
		// The lib/ prefix is cut from the entry that starts with it; lib2/y.jar keeps its path.
		assertArrayEquals(new String[] { "x.jar", "lib2/y.jar" }, ResourceUtil.parseClasspathString("lib/x.jar;lib2/y.jar", "lib/", null, ';'));
		assertEquals(0, ResourceUtil.parseClasspathString(" ", ';').length);
		// The prefix lib is cut from lib/a, leaving /a, and the entries are joined with the
		// separator.
		assertEquals("/a;b", ResourceUtil.createPathString(new String[] { "lib/a", "b" }, "lib", null));
		assertEquals(0, ResourceUtil.createPathArray("a", null).length);
	}
}
