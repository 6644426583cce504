/*
 * Lets drags start from a viewer only when its selection is non-empty and its first element is an
 * IBasicModel, then hands the selection over as an Object array.
 */
package org.norvomex.swt.ui.viewer;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.norvomex.swt.ui.model.IBasicModel;

class CViewerDragAdapter implements DragSourceListener {
	
	private Viewer fViewer=null;

	// 构造器
	CViewerDragAdapter(Viewer viewer){
		fViewer=viewer;
	}
	
	// 拖拽开始事件
	public void dragStart(DragSourceEvent event) {
		IStructuredSelection ssel=(IStructuredSelection)fViewer.getSelection();
		if (ssel==null || ssel.isEmpty()){
			event.doit=false;
		}
		else if(! (ssel.getFirstElement() instanceof IBasicModel)){
			event.doit=false;
		}
	}


	// 拖拽赋值事件
	public void dragSetData(DragSourceEvent event) {
		IStructuredSelection ssel=(IStructuredSelection)fViewer.getSelection();
		// Every selected element goes out, not just the first one that dragStart checked.
		event.data=  ssel.toArray();
	}

	// 拖拽结束事件（本功能不做任何设置）
	public void dragFinished(DragSourceEvent event) {

	}

}
