/*
 * Once this factory is registered for the target and frame classes, the platform's adapter manager
 * hands out its adapters. getAdapter picks one of three shared instances by element kind and
 * requested type.
 */
package com.mirozo.manager.debug.ui.adapter;

import com.mirozo.manager.debug.core.model.KingbaseDebugTarget;
import com.mirozo.manager.debug.core.model.KingbaseStackFrame;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IElementContentProvider;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IViewActionProvider;

/**
 * Hands the Debug view its Kingbase adapters: a target's content provider and model proxy factory,
 * and a stack frame's view action provider.
 */
@SuppressWarnings("restriction")
public class KingbaseDebugAdapterFactory implements IAdapterFactory {

	/**
	 * One instance of each adapter serves every target and frame.
	 */
	private static final IElementContentProvider contentProvider = new KingbaseDebugTargetContentProvider();
	private static final IModelProxyFactory modelProxyFactory = new ModelProxyFactory();
	private static final IViewActionProvider viewActionProvider = new KingbaseViewActionProvider();

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof KingbaseDebugTarget) {
			// Types are compared by identity, so asking for a super-interface gets null.
			if (adapterType == IElementContentProvider.class) {
				return adapterType.cast(contentProvider);
			}
			if (adapterType == IModelProxyFactory.class) {
				return adapterType.cast(modelProxyFactory);
			}
		}
		if (adaptableObject instanceof KingbaseStackFrame && adapterType == IViewActionProvider.class) {
			return adapterType.cast(viewActionProvider);
		}
		// Any other pairing, such as a target asked for IViewActionProvider, gets null.
		return null;
	}

	public Class<?>[] getAdapterList() {
		// Each listed type is served for only one of the two element kinds.
		return new Class[] { IElementContentProvider.class, IModelProxyFactory.class, IViewActionProvider.class };
	}
}
