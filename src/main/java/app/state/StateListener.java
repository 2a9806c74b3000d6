/*
 * Callback type that receives a StateUpdate each time onStateChanged is invoked.
 */
package app.state;

import states.StateUpdate;

public interface StateListener<StateT> {

    void onStateChanged(StateUpdate state);

}
