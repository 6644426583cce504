/*
 * Supplies the source lookup director for this debugger, which registers one participant,
 * KingbaseSourceLookupParticipant, to resolve source names for debug elements.
 */
package com.mirozo.manager.debug.core.sourcelookup;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

public class KingbaseSourceLookupDirector extends AbstractSourceLookupDirector {

    @Override
    public void initializeParticipants() {
        addParticipants(new ISourceLookupParticipant[]{ new KingbaseSourceLookupParticipant() });
    }
}
