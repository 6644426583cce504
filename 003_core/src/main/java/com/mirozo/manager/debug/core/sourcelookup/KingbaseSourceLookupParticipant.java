/*
 * Resolves the source name shown for a debug element by mapping the element to a debug context and
 * returning the name of that context's file. The element must carry both a travel id and source
 * information. Finding the context can create a new one through DebugContextManager as a side
 * effect.
 */
package com.mirozo.manager.debug.core.sourcelookup;

import com.mirozo.manager.debug.core.model.bean.DebugContextManager;
import com.mirozo.manager.debug.core.model.bean.IDebugContext;
import com.mirozo.manager.debug.core.model.bean.IDebugSource;
import com.mirozo.manager.debug.core.model.bean.ITravelElement;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

public class KingbaseSourceLookupParticipant extends AbstractSourceLookupParticipant {

    /* (non-Javadoc)
     * @see org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant#getSourceName(java.lang.Object)
     */
    @Override
    public String getSourceName(Object object) throws CoreException {
        if (object instanceof ITravelElement) {
            ITravelElement element = (ITravelElement) object;
            int travelId = element.getTravelId();
            if (travelId == -100) {  // -100 表示没有有效的 travelId
                return null;
            }
            // Elements that carry a travel id but are not IDebugSource get no name.
            if (object instanceof IDebugSource) {
                IDebugSource source = (IDebugSource) object;
                IDebugContext debugContext = initDebugContext(travelId, source);
                if (debugContext != null) {
                    // The name is the last path segment of the context's workspace file, e.g.
                    // /proj/dbg/p1.sql gives p1.sql.
                    return debugContext.getFile().getFullPath().lastSegment();
                }
            }
        }
        return null;
    }

    private IDebugContext initDebugContext(int travelId, IDebugSource source) throws DebugException, CoreException {
        // An existing context is looked up first by travel id, object id and name, so repeated
        // lookups for the same element return that context rather than creating another.
        IDebugContext debugContext = DebugContextManager.findDebugContext(travelId, source.getPloId(), source.getPloName());
        if (debugContext == null) {  // 尚未有上下文时新建或取默认上下文
            String sourceCode = source.getSourceCode();
            if (StringUtils.isEmpty(sourceCode)) {
                // 没有源代码时使用默认上下文
                debugContext = DebugContextManager.findDebugContext();
            } else {
                // Non-empty source code creates a new context for this travel id and object id,
                // holding the element's source name and code.
                debugContext = DebugContextManager.newContext(travelId, source.getPloId(), source.getSourceName(), sourceCode);
            }
        }
        return debugContext;
    }

}
