// Stand-in for the host workbench's API: asks the workbench to evaluate again the expressions that test a
// property, handing on to its evaluation service (nothing to do when no workbench runs).
package org.jkiss.dbeaver.ui;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;

public class ActionUtils {

    public static void evaluatePropertyState(String propertyName) {
        if (PlatformUI.isWorkbenchRunning()) {
            IEvaluationService service = PlatformUI.getWorkbench().getService(IEvaluationService.class);
            if (service != null) {
                service.requestEvaluation(propertyName);
            }
        }
    }
}
