/*
 * Holds two observables for navigation: a one-shot event signal and a current state value.
 */
package app.navigation;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.livedata.SingleLiveEvent;

public final class NavigationViewModel extends ViewModel {
    public final SingleLiveEvent eventSignal = new SingleLiveEvent<>();
    public final MutableLiveData state = new MutableLiveData<>();
}
