// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.gena.GENASubscription: an event subscription and the state variable
// values it last received.
package org.fourthline.cling.model.gena;

import org.fourthline.cling.model.state.StateVariableValue;

import java.util.Map;

public class GENASubscription {

    private Map<String, StateVariableValue> currentValues;

    public Map<String, StateVariableValue> getCurrentValues() {
        return currentValues;
    }

    /**
     * An event of the device: the values it carries become the current ones.
     */
    public void receive(Map<String, StateVariableValue> values) {
        currentValues = values;
    }
}
