// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.action.ActionInvocation: one call of a named action, with its input
// arguments in order and the output the device answered with.
package org.fourthline.cling.model.action;

import java.util.Arrays;

public class ActionInvocation {

    private final String actionName;
    private final Object[] input;
    private Object output;

    public ActionInvocation(String actionName, Object... input) {
        this.actionName = actionName;
        this.input = input;
    }

    public String getActionName() {
        return actionName;
    }

    public Object[] getInput() {
        return input;
    }

    public Object getOutput() {
        return output;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    @Override
    public String toString() {
        return "ActionInvocation(" + actionName + " " + Arrays.toString(input) + ")";
    }
}
