// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.state.StateVariableValue: the value of an evented state variable.
package org.fourthline.cling.model.state;

public class StateVariableValue {

    private final Object value;

    public StateVariableValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
