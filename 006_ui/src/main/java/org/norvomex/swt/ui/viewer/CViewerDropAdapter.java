/*
 * Handles drops on a viewer by passing them to an IDNDProvider set through setDNDProvider: dragged
 * ids or a single model are copied or moved onto the target item, and anything else, including a
 * drop on empty space, goes to the provider's relation call. Over empty space a copy is turned
 * into a move, and a drop over an item counts as onto it, never before or after it. The provider
 * must be set before a drag reaches validateDrop, which calls it directly.
 */
package org.norvomex.swt.ui.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;
import org.norvomex.swt.ui.model.IBasicModel;

class CViewerDropAdapter extends ViewerDropAdapter {
	
	protected CViewerDropAdapter(Viewer viewer) {
		super(viewer);
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		Object target = determineTarget(event);
		if (target == null) {
			if ((event.detail == DND.DROP_COPY)) {
				event.detail=DND.DROP_MOVE;
			}
		}
		super.dragEnter(event);
	}

	@Override
	public void dragOperationChanged(DropTargetEvent event) {
		Object target = determineTarget(event);
		if (target == null) {
			if ((event.detail == DND.DROP_COPY)) {
				event.detail=DND.DROP_MOVE;
			}
		}
		super.dragOperationChanged(event);
	}

	@Override
	public void dragOver(DropTargetEvent event) {
		Object target = determineTarget(event);
		if (target == null) {
			if ((event.detail == DND.DROP_COPY)) {
				event.detail=DND.DROP_MOVE;
			}
		}
		super.dragOver(event);
	}
	
	protected int determineLocation(DropTargetEvent event) {
		// Anything but an Item under the pointer, or an item with no bounds, gives LOCATION_NONE;
		// every other case gives LOCATION_ON.
		if (!(event.item instanceof Item)) {
			return LOCATION_NONE;
		}
		Item item = (Item) event.item;
	    Point coordinates = new Point(event.x, event.y);
	    coordinates = getViewer().getControl().toControl(coordinates);

	    if (item != null) {
	        Rectangle bounds = getBounds(item);
	        if (bounds == null) {
	        	return LOCATION_NONE;
	        } 
	    }

	    // always insert
	    return LOCATION_ON;
	}
	
	/* (non-Javadoc)
	 * Method declared on ViewerDropAdapter
	 */
	public boolean performDrop(Object data) {
		// Without a provider the drop is refused.
		if(fProvider==null) return false;
		Object target = getCurrentTarget();
		int op = getCurrentOperation();
		

	    // Each id string is resolved to a model through findElement before it is acted on.
	    if (data instanceof String[]) {

	      String[] objects = (String[]) data;
		  // Copy and move need a target; with no target, or with any other operation, the resolved
		  // models go to relation together.
		  if(op==DND.DROP_COPY && target!=null){
	        for (int i = 0; i < objects.length; i++) {
	        	IBasicModel selected = fProvider.findElement(objects[i]);
	      	    fProvider.copy(selected, target);
				
	        }
	        // The provider's boolean results are not read: any branch reached reports the drop as
	        // done.
	        return true;
		  }else if(op==DND.DROP_MOVE&& target!=null){
			for (int i = 0; i < objects.length; i++) {
				IBasicModel selected = fProvider.findElement(objects[i]);
				fProvider.move(selected,target);
				// The viewer is refreshed after each single move, while copies trigger no refresh.
				getViewer().refresh();
			}
			return true;
		  }
		  else{ // 如果是空，则放到根节点下
			  List<IBasicModel> list = new ArrayList<IBasicModel>();
			  for (int i = 0; i < objects.length; i++) {
				IBasicModel selected = fProvider.findElement(objects[i]);
				list.add(selected);
			  }
			  // 设置结果
			  fProvider.relation(list, target);
			  return true;
		  }
	      
	    } else if(data instanceof IBasicModel){
	    	// A single dragged model takes the same three branches without the id lookup.
	    	if(op==DND.DROP_COPY && target!=null){

		      fProvider.copy((IBasicModel)data, target);
				

		        
			  }else if(op==DND.DROP_MOVE&& target!=null){
			      //移动数据
				fProvider.move((IBasicModel)data,target);
				
			  }
			  else{
				  List<IBasicModel> list = new ArrayList<IBasicModel>();
				  list.add((IBasicModel)data);
				  // 设置结果
				  fProvider.relation(list, target);
			  }
			  return true;
	    }
	    return false;

	} 
	
	private IDNDProvider fProvider=null;
	void setDNDProvider(IDNDProvider provider){
		fProvider=provider;
	}

	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		// Any model or empty space is accepted, unless the provider refuses the dragged model there.
		if(target instanceof IBasicModel || target==null){
			Object dragged = getSelectedObject();
			// getSelectedObject gives the first selected element; a drag of anything that is not a
			// model is accepted without asking the provider.
			return !(dragged instanceof IBasicModel) || fProvider.validate((IBasicModel)dragged, target);
		}
		return false;
	}

}
