/*
 * Holds the e-paper screen's state; EpaperFragment assigns its public fields directly and reads
 * them back, and the class has no logic of its own.
 */
package ui.epaper;

import app.support.ArticleReadStatus;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import mvp.Presenter;

public final class EpaperPresenter implements Presenter<EpaperView> {
    public EpaperView view;
    public ConfigResortUseCase configUseCase;
    public ThreadingModule threading;
    public String appPackage;
    public ArticleReadStatus resolver;
    public io.reactivex.disposables.CompositeDisposable disposables;
}
