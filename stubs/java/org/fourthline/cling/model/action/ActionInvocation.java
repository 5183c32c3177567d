// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.action.ActionInvocation: one call of a named action.
package org.fourthline.cling.model.action;

public class ActionInvocation {

    private final String actionName;

    public ActionInvocation(String actionName) {
        this.actionName = actionName;
    }

    @Override
    public String toString() {
        return "ActionInvocation(" + actionName + ")";
    }
}
