/*
 * Holds the device-limit screen's dependencies and mutable state with no logic of its own;
 * DeviceLimitFragment reads its fields directly and drives every request.
 */
package devicelimit;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.login.LoginRepository;

import java.util.ArrayList;

import mvp.Presenter;

public final class DeviceLimitPresenter implements Presenter<DeviceLimitView> {

    public final String userId;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configUseCase;
    public final LoginRepository loginRepository;

    /**
     * view and disposables stay null until the fragment's onStart sets them; sessions may be null,
     * which the save click counts as zero.
     */
    public DeviceLimitView view;
    public io.reactivex.disposables.CompositeDisposable disposables;
    public ArrayList sessions;

    public DeviceLimitPresenter(String userId, ConfigResortUseCase configUseCase, LoginRepository loginRepository, ThreadingModule threadingModule) {
        this.userId = userId;
        this.threadingModule = threadingModule;
        this.configUseCase = configUseCase;
        this.loginRepository = loginRepository;
    }

}
