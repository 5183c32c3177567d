// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.gena.GENASubscription: an event subscription and the state variable
// values it last received.
package org.fourthline.cling.model.gena;

import org.fourthline.cling.model.state.StateVariableValue;

import java.util.Map;

public abstract class GENASubscription {

    public abstract Map<String, StateVariableValue> getCurrentValues();
}
