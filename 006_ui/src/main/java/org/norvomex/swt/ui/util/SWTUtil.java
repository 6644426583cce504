/*
 * Bundles static helpers for JFace selections, finding a widget's shell, building spacer,
 * separator and button widgets, and running work on the UI thread. The selection setters wrap one
 * object or an array in a StructuredSelection and hand it to a viewer or provider, while the
 * getters read back the first element or all elements. The thread helpers look for the first open
 * workbench window's display and, when there is none, fall back to another way of running the
 * task.
 */
package org.norvomex.swt.ui.util;

import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SWTUtil
{

	public static Object getStructuredSelectionObject(ISelection selection)
	{
		// TreeSelection and StructuredSelection both yield their first element; a TextSelection or
		// any other selection comes back as is, and null gives null.
		if (selection instanceof TreeSelection)
		{
			TreeSelection structuredSelection = (TreeSelection) selection;
			return structuredSelection.getFirstElement();
		}

		if (selection instanceof TextSelection)
		{
			return selection;
		}

		if (selection instanceof StructuredSelection)
		{
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			return structuredSelection.getFirstElement();
		}

		return selection;
	}
	
	public static Object getStructuredSelectionObject(Viewer viewer)
	{
		if (viewer == null)
		{
			return null;
		}
		// The cast requires the viewer to hold a StructuredSelection; any other selection type
		// throws ClassCastException.
		StructuredSelection selection = (StructuredSelection) viewer.getSelection();
		return selection.getFirstElement();
	}
	
	public static void setStructuredSelectionObject(Object[] objs, Viewer viewer)
	{
		if (viewer == null)
		{
			return;
		}
		
		StructuredSelection selection = new StructuredSelection(objs);
		
		// An empty array, or one whose first entry is null, clears the selection by passing null
		// instead of an empty selection; setting a single null object through the overload below
		// does the same.
		if (selection.getFirstElement() == null)
			viewer.setSelection(null);
		else
			viewer.setSelection(selection);
	}
	
	public static void setStructuredSelectionObject(Object obj, Viewer viewer)
	{
		setStructuredSelectionObject(new Object[]
		{ obj }, viewer);
	}
	
	public static void setStructuredSelectionObject(Object[] objs, ISelectionProvider selectionProvider)
	{
		if (selectionProvider == null)
		{
			return;
		}
		
		StructuredSelection selection = new StructuredSelection(objs);
		
		if (selection.getFirstElement() == null)
			selectionProvider.setSelection(null);
		else
			selectionProvider.setSelection(selection);
	}
	
	public static void setStructuredSelectionObject(Object obj, ISelectionProvider selectionProvider)
	{
		setStructuredSelectionObject(new Object[]
		{ obj }, selectionProvider);
	}
	
	public static Object[] getStructuredSelectionObjects(Viewer viewer)
	{
		if (viewer == null)
		{
			return null;
		}
		StructuredSelection selection = (StructuredSelection) viewer.getSelection();
		return selection.toArray();
	}
	
	public static Display getStandardDisplay()
	{
		Display display = Display.getCurrent();
		// Off the UI thread getCurrent gives null, so the default display is used instead.
		if (display == null)
		{
			display = Display.getDefault();
		}
		return display;
	}
	
	/**
	 * 获取Widget的Shell，如果不存在返回<code>null</code>
	 * @param widget 控件
	 * @return Widget所在的Shell
	 */
	public static Shell getShell(Widget widget)
	{
		// Each branch reaches the shell through the control or parent that owns the widget; any
		// other widget kind, or null, gives null.
		if (widget instanceof Control)
		{
			return ((Control) widget).getShell();
		}
		if (widget instanceof Caret)
		{
			return ((Caret) widget).getParent().getShell();
		}
		if (widget instanceof DragSource)
		{
			return ((DragSource) widget).getControl().getShell();
		}
		if (widget instanceof DropTarget)
		{
			return ((DropTarget) widget).getControl().getShell();
		}
		if (widget instanceof Menu)
		{
			return ((Menu) widget).getParent().getShell();
		}
		if (widget instanceof ScrollBar)
		{
			return ((ScrollBar) widget).getParent().getShell();
		}
		return null;
	}
	
	/**
	 * 创建按钮
	 * @param parent 父容器
	 * @param text 按钮文本
	 * @param image 按钮图标
	 * @return 已创建的按钮
	 */
	public static Button createPushButton(Composite parent, String text, Image image)
	{
		final Button button = new Button(parent, SWT.PUSH);
		// The button takes the parent's font and a default GridData, so it is laid out by a
		// GridLayout on the parent.
		button.setFont(parent.getFont());
		if (image != null)
			button.setImage(image);
		if (text != null)
			button.setText(text);
		GridData gd = new GridData();
		button.setLayoutData(gd);
		
		return button;
	}
	
	/**
	 * 创建垂直空间（用于竖直方向的间隔）
	 * 
	 * @param parent 父容器
	 * @param colSpan 列合并长度
	 */
	public static void createVerticalSpacer(Composite parent, int colSpan)
	{
		Label label = new Label(parent, SWT.NONE);
		GridData gd = new GridData();
		// Setting colSpan to the grid's column count makes the empty label fill a whole row.
		gd.horizontalSpan = colSpan;
		label.setLayoutData(gd);
	}
	
	/**
	 * 在底部创建分隔线
	 * 
	 * @param parent 父容器
	 */
	public static void createFormLayoutSeparator(Composite parent)
	{
		final Label seplabel = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		final FormData seplabelformdata = new FormData();
		// Attachments at 0% and 100% stretch the line across the parent's full width, and bottom
		// at 100% pins it to the parent's lower edge.
		seplabelformdata.left = new FormAttachment(0, 0);
		seplabelformdata.right = new FormAttachment(100, 0);
		seplabelformdata.bottom = new FormAttachment(100, 0);
		seplabel.setLayoutData(seplabelformdata);
	}
	
	/**
	 * 创建空白的Label，通常是占用布局中的空间
	 * 
	 * @param parent 父容器
	 * @return 创建好的空间的default Label左对齐，不抢占空间
	 */
	public static Control createEmptySpace(Composite parent)
	{
		return createEmptySpace(parent, 1);
	}
	
	public static Control createEmptySpace(Composite parent, int span)
	{
		Label label = new Label(parent, SWT.LEFT);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = false;
		gd.horizontalSpan = span;
		gd.horizontalIndent = 0;
		// Zero width and height hints keep the label from adding visible size while it still
		// occupies its grid cells.
		gd.widthHint = 0;
		gd.heightHint = 0;
		label.setLayoutData(gd);
		return label;
	}
	
	/**
	 * 异步线程执行
	 * 
	 * @param runnable 要执行的任务
	 */
	public static void asyncExecThread(Runnable runnable)
	{
		IWorkbench workbench = null;
		try
		{
			// getWorkbench throws IllegalStateException when no workbench has been created; the
			// catch below swallows it so the fallback runs.
			workbench = PlatformUI.getWorkbench();

			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
			// On startup there is no window active to get the shell from
			if (windows != null && windows.length > 0)
			{
				Display display = windows[0].getShell().getDisplay();
				display.asyncExec(runnable);
				return;
			}
		}
		catch (IllegalStateException e)
		{
		}
		// 无可用的工作台窗口时，使用当前线程的 Display，没有则直接执行
		Display display = Display.getCurrent();
		// With no current display the task runs at once on the calling thread rather than being
		// queued.
		if (display != null)
		{
			display.asyncExec(runnable);
		}
		else
		{
			runnable.run();
		}

	}
	
	/**
	 * 同步线程执行
	 * 
	 * @param runnable 要执行的任务
	 */
	public static void syncExecThread(Runnable runnable)
	{
		// Unlike asyncExecThread there is no catch here, so an IllegalStateException from
		// getWorkbench reaches the caller; with no window the task runs inline on the calling
		// thread.
		IWorkbench workbench = PlatformUI.getWorkbench();

		IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
		// On startup there is no window active to get the shell from
		if (windows != null && windows.length > 0)
		{
			Display display = windows[0].getShell().getDisplay();
			display.syncExec(runnable);
		}
		else
		{
			runnable.run();
		}
	}
	
	/**
	 * 忙状态显示
	 * 
	 * @param runnable 要执行的任务
	 */
	public static void busyShow(Runnable runnable)
	{
		// Without a running workbench there is no window either, as in asyncExecThread
		IWorkbenchWindow[] windows = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getWorkbenchWindows() : null;
		// On startup there is no window active to get the shell from
		if (windows != null && windows.length > 0)
		{
			// showWhile runs the task on the calling thread while the busy cursor is shown.
			Display display = windows[0].getShell().getDisplay();
			BusyIndicator.showWhile(display, runnable);
		}
		else
		{
			runnable.run();
		}
	}
	
	public static void reparent(Control control, Composite newParent)
	{
		control.setParent(newParent);
		// layout(true) and redraw make the new parent show the moved control at once.
		newParent.layout(true);
		newParent.redraw();
	}
	
	public static void disposeSoncontrol(Composite parent)
	{
		// Each child is disposed, leaving the parent itself alive and empty.
		Control[] children = parent.getChildren();
		for (int i = 0, length = children.length; i < length; i++)
		{
			children[i].dispose();
		}
	}
	
	/**
	 * 快速选择 Combo 选项
	 * 
	 * @param combo Combo
	 * @param name 选项
	 */
	public static void chooseComboDefault(Combo combo, String name)
	{
		String[] items = combo.getItems();
		for (int i = 0; i < items.length; i++)
		{
			// Matching ignores case and stops at the first hit; with no match, or a null name, the
			// current selection is left unchanged.
			if (items[i].equalsIgnoreCase(name))
			{
				combo.select(i);
				break;
			}
		}
	}
	
	public static boolean isNullOrDispose(Control control)
	{
		if (control == null || control.isDisposed())
			return true;
		return false;
	}
	
	/**
	 * 获取当前激活的编辑器
	 * 
	 * @return 当前激活的编辑器，获取失败时返回 <code>null</code>
	 */
	public static IEditorPart getCurrentActiEditor()
	{
		try
		{
			// Any null link in the chain, such as no active window or page, throws and is caught,
			// so the result is null.
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
