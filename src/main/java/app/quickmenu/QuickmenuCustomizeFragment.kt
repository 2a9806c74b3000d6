/*
 * Screen for customizing the quick menu. onCreateView binds the views and builds a
 * QuickmenuPresenter. onStart sets this fragment as the presenter's view and maps the loaded
 * config into a QuickmenuState, which showState renders through a new QuickmenuController and
 * Epoxy. onStop disposes that load. Between onResume and onPause, the save and close buttons are
 * wired to onClick and a timer refreshes the save button every 300 ms.
 */
package app.quickmenu

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.core.ErrorHandler
import app.main.viewmodel.MainViewModel
import app.support.DeviceUtils
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.repository.audio.ConfigMapper
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import de.shz.R
import locator.ComponentLocator
import viewstate.QuickmenuState
import java.util.Timer

class QuickmenuCustomizeFragment :
    BaseFragment(), QuickmenuView,
    View.OnClickListener {

    var presenter: QuickmenuPresenter? = null
    var saveButton: View? = null
    var closeButton: View? = null
    lateinit var recyclerView: EpoxyRecyclerView
    var titleView: TextView? = null
    var textView: TextView? = null
    /**
     * Assigned on each showState. refreshSaveButton checks isInitialized because the timer can
     * fire before the first state arrives, while saveSettings and hasSettingsChanged throw if
     * called before then.
     */
    lateinit var quickmenuController: QuickmenuController

    var refreshCounter = 0;

    /**
     * Non-null only between onResume and onPause.
     */
    var refreshTimer: Timer? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root: View =
            inflater.inflate(R.layout.fragment_quickmenu_customize, container, false)

        recyclerView = root.findViewById<EpoxyRecyclerView>(R.id.recyclerview)!!
        closeButton = root.findViewById(R.id.button_close)
        titleView = root.findViewById(R.id.title)
        textView = root.findViewById(R.id.text)

        saveButton = root.findViewById(R.id.button_save)

        val mainViewModel = ComponentLocator.get(
            requireActivity(),
            MainViewModel::class.java
        ) as MainViewModel
        val threadingModule = App.instance.applicationComponent.threadingModule
        val configResortUseCase = App.instance.applicationComponent.dataModule.configResortUseCase
        App.instance.applicationComponent.sharedPreferencesModule
        val hostActivity = requireActivity()
        // Missing arguments or a missing key give false.
        val openedFromMain = arguments?.getBoolean("arg_opened_from_main") ?: false
        presenter =
            QuickmenuPresenter(
                mainViewModel,
                threadingModule,
                configResortUseCase,
                hostActivity,
                openedFromMain)

        return root
    }

    override fun onPause() {
        // Click listeners are cleared and the timer is cancelled, so no click or refresh reaches
        // the fragment while it is paused.
        saveButton!!.setOnClickListener(null)
        closeButton!!.setOnClickListener(null)
        if(refreshTimer !=null){
            refreshTimer!!.cancel()
            refreshTimer = null
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        saveButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)

        // Any earlier timer is cancelled first, so two timers never run at once. The new timer
        // fires at once and then every 300 ms.
        if(refreshTimer !=null){
            refreshTimer!!.cancel()
            refreshTimer = null
        }

        refreshTimer = Timer()
        refreshTimer?.schedule(ReloadTimerTask(this), 0, 300)
    }

    override fun onStart() {
        super.onStart()
        val quickmenuPresenter = presenter!!
        // register as view
        quickmenuPresenter.view = this
        // A new container is made on each start, because onStop disposes the previous one and a
        // disposed CompositeDisposable disposes anything added to it.
        val disposables = CompositeDisposable()
        quickmenuPresenter.disposable = disposables
        val mainViewModel = quickmenuPresenter.quickmenuSource
        // Start passes false and stop passes true. pushRegistrationEnabled picks which of the two
        // notify methods is called.
        if (quickmenuPresenter.pushRegistrationEnabled) {
            mainViewModel.notifyAudioPlayerWidget(false)
        } else {
            mainViewModel.notifyAudioPlayerWidgetDirect(false)
        }
        // ConfigMapper turns the config into the state, which is cast to QuickmenuState on the
        // main thread before showState.
        val configObservable = quickmenuPresenter.resortUseCase.getConfig()
            .map(ConfigMapper(quickmenuPresenter, 1))
        val threadingModule = quickmenuPresenter.threading
        disposables.add(
            configObservable
                .subscribeOn(threadingModule.ioScheduler)
                .observeOn(threadingModule.mainScheduler)
                .subscribe(Consumer<Any?> { state -> quickmenuPresenter.view.showState(state as QuickmenuState) }, ErrorHandler(13))
        )
    }

    override fun onStop() {
        val quickmenuPresenter = presenter!!
        val mainViewModel = quickmenuPresenter.quickmenuSource
        if (quickmenuPresenter.pushRegistrationEnabled) {
            mainViewModel.notifyAudioPlayerWidget(true)
        } else {
            mainViewModel.notifyAudioPlayerWidgetDirect(true)
        }
        quickmenuPresenter.disposable.dispose()
        super.onStop()
    }

    override fun saveSettings() {
        quickmenuController.saveState()
    }

    override fun hasSettingsChanged(): Boolean = quickmenuController.getSettingsChanged()

    override fun showState(vm: QuickmenuState) {
        vm.title?.let {
            titleView!!.setText(it)
        }
        vm.text?.let {
            textView!!.setText(it)
        }
        vm.config?.menuSettings?.let { menuSettings ->
            for(menuSetting in menuSettings){
                // Only the first setting with id "quickMenu" is tracked, so each showState call
                // sends at most one page view.
                if(menuSetting.id.contentEquals("quickMenu")){
                    trackPage(menuSetting.trackingName,"einstellungen")
                    break
                }
            }
        }
        // A new controller replaces the previous one on each state, so saveSettings and the save
        // button follow the latest state.
        quickmenuController = QuickmenuController(
            vm.config,
            recyclerView,
            this
        )

        recyclerView.layoutManager = LinearLayoutManager(getContext())
        // The decoration is added only once, although showState can run many times. Otherwise each
        // copy would add its own inset and the spacing would stack.
        if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is BottomSpacingDecoration }) {
            recyclerView.addItemDecoration(BottomSpacingDecoration(DeviceUtils.dpToPx(100.0f)))
        }
        recyclerView.setControllerAndBuildModels(quickmenuController)
    }

    /**
     * Adds spacing below the last item only, with the pixel value supplied by the caller. Example:
     * with 8 items, only position 7 gets the bottom inset.
     */
    inner class BottomSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // Views that have no adapter position get no offset.
            if (position == RecyclerView.NO_POSITION) return

            // Add bottom spacing for the last item
            if (position == state.itemCount - 1) {
                outRect.bottom = spacing
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // On tablets the fragment is detached and attached again around the configuration change,
        // so its views are rebuilt.
        if(DeviceUtils.isTablet()) {
            fragmentManager?.let {
                it.beginTransaction().detach(this).commitAllowingStateLoss()
            }
            super.onConfigurationChanged(newConfig)
            fragmentManager?.let {
                it.beginTransaction().attach(this).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Run by the refresh timer on the main thread: the save button is enabled only while the
     * selection differs from the stored one.
     */
    fun refreshSaveButton() {
        if (::quickmenuController.isInitialized) {
            saveButton?.isEnabled = quickmenuController.getSettingsChanged()
        }
    }

    companion object {
        const val defaultState = 0
    }

    override fun onClick(v: View) {
        val quickmenuPresenter = presenter!!
        val id = v.id
        v.tag
        // The save button calls reportChange and the close button calls retry. Other views are
        // ignored.
        if (id == R.id.button_save) {
            quickmenuPresenter.reportChange()
        } else if (id == R.id.button_close) {
            quickmenuPresenter.retry()
        }
    }
}
