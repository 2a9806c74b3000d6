/*
 * Shows one ressort inside a child fragment chosen by its id and URL, with an action bar and a
 * floating action button menu. newInstance stores the ressort's id, title, URL and tracking name
 * as arguments. onCreateView binds views, observes the activity-scoped view models when the sticky
 * FAB is allowed, and creates the presenter, which onViewCreated wires to the view, a subscription
 * holder and a property-change listener. onViewCreated pushes the previously selected ressort onto
 * the view model's history and onDestroyView pops it back, so nested screens restore their
 * selection in reverse order.
 */
package ui.ressort;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.article.pager.ActionObserver;
import app.article.pager.SwitchObserver;
import app.article.pager.SwitchObserver2;
import app.article.pager.UiChangeObserver;
import app.drawer.PropertyChangeRouter;
import app.logging.Logger;
import app.main.viewmodel.MainViewModel;
import app.main.viewmodel.QuickMenuViewModel;
import app.main.viewmodel.RessortPropagator;
import app.player.ui.PlaylistObserver;
import app.ressort.RessortState;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import de.shz.R;

import io.reactivex.Observable;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.util.ArrayList;

public class RessortFragment extends BaseFragment implements RessortView, View.OnClickListener {

    public static final int NO_VALUE = 0;

    public RessortPresenter presenter;

    public FrameLayout featureContainer;
    public View featureOverlay;

    public ConstraintLayout fabContainer;
    public ExtendedFloatingActionButton baseFab;
    public ViewGroup fabMenu;
    public ExtendedFloatingActionButton pushFab;
    public ExtendedFloatingActionButton quickMenuFab;
    /**
     * True while the FAB menu is expanded; toggleFabMenu flips it after choosing which animation
     * to run.
     */
    public boolean menuOpen;
    /**
     * True while the overlay was opened from the push button; a touch on the FAB container hides
     * the overlay and clears this.
     */
    public boolean featureOpen;
    /**
     * The overlay animation last started by toggleFabMenu, kept so the push button can cancel it
     * before showing the overlay again.
     */
    private AnimatorSet overlayAnimator;

    public View logoView;
    public View hhIcon;
    public View backButton;
    public TextView titleView;
    /**
     * Read from the arguments in onCreateView; when false no view-model observers are registered
     * and onStop has nothing to remove.
     */
    public boolean allowedToShowFabSticky;
    public LifecycleOwner lifecycleOwner;
    public QuickMenuViewModel viewModel;

    /**
     * Each instance built here allows the sticky FAB; onCreateView falls back to false only when
     * the argument is missing.
     */
    public static RessortFragment newInstance(ConfigMenuRessort rressort) {
        RessortFragment fragment = new RessortFragment();
        Bundle args = new Bundle();
        args.putBoolean("arg_allowed_to_show_fab_sticky", true);
        args.putString("arg_id", rressort.id);
        args.putString("arg_title", rressort.title);
        args.putString("arg_url", rressort.url);
        args.putString("arg_tracking_screen_name", rressort.trackingName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a 400 ms set that moves the target back to translation 0 while shrinking it to zero
     * scale toward its bottom-right corner and fading it out; the target becomes GONE when the set
     * ends.
     */
    public final AnimatorSet createHideAnimator(@NonNull View target) {
        final int duration = 400;

        ArrayList<Animator> animators = new ArrayList<>();
        // With a single value the animation starts from the current translation, so a menu shown
        // at a negative offset slides back down to 0.
        ObjectAnimator translationUpAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0);
        translationUpAnimator.setDuration(duration);
        animators.add(translationUpAnimator);

        ObjectAnimator viewScaleXAnimator1 = createScaleXAnimator(target, 1, 0, duration);
        animators.add(viewScaleXAnimator1);

        ObjectAnimator viewScaleYAnimator1 = createScaleYAnimator(target, 1, 0, duration);
        animators.add(viewScaleYAnimator1);

        ObjectAnimator viewAlphaAnimator1 = ObjectAnimator.ofFloat(target, View.ALPHA, 1, 0);
        viewAlphaAnimator1.setDuration(duration);
        animators.add(viewAlphaAnimator1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new HideViewListener(target));

        return animatorSet;
    }

    /**
     * Opens or closes the FAB menu and the feature overlay together; the push button is shown only
     * when the selected ressort has a push channel, checked again on every toggle.
     */
    public final void toggleFabMenu() {
        // Refreshes the subscribed push channels each time the menu is toggled.
        viewModel.fetchSubscribedPushChannels();
        ConfigMenuRessort ressort = viewModel.selectedRessort.getValue();
        // A null selected ressort counts as having no channel.
        boolean hasChannel = (ressort != null ? ressort.pushChannel : null) != null;
        if (hasChannel) {
            pushFab.setVisibility(View.VISIBLE);
        } else {
            pushFab.setVisibility(View.GONE);
        }
        AnimatorSet animatorSet;
        if (!menuOpen) {
            baseFab.setIconResource(R.drawable.ic_baseline_close);
            Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_forward);
            baseFab.startAnimation(animation);
            // The menu slides up by the fab_translation_menu dimension, negated because negative
            // translationY moves up; e.g. 80 px gives a target of -80.
            animatorSet = createShowAnimator(fabMenu, -getResources().getDimension(R.dimen.fab_translation_menu), false);
            animatorSet.start();
            // After this branch animatorSet holds only the overlay set; the menu set has already
            // started and is not tracked.
            animatorSet = createShowAnimator(featureOverlay, 0, true);
        } else {
            baseFab.setIconResource(R.drawable.ic_baseline_more_vert);
            Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_backward);
            baseFab.startAnimation(animation);
            animatorSet = createHideAnimator(fabMenu);
            animatorSet.start();
            animatorSet = createHideAnimator(featureOverlay);
        }
        // Starts the overlay set from either branch and keeps it in overlayAnimator.
        animatorSet.start();
        overlayAnimator = animatorSet;

        // The flag flips after the animations start, so successive calls alternate between the two
        // branches.
        menuOpen = !menuOpen;
    }

    /**
     * Both scale helpers pivot on the view's bottom-right corner, taken from its current size, so
     * scaling grows from or shrinks toward that corner; a view not yet laid out has size 0 and
     * pivots at its top-left.
     */
    public final ObjectAnimator createScaleXAnimator(@NonNull View target, float start, float end, long duration) {
        target.setPivotX(target.getWidth());
        target.setPivotY(target.getHeight());
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(target, View.SCALE_X, start, end);
        objectAnimatorX.setDuration(duration);
        return objectAnimatorX;
    }

    public final ObjectAnimator createScaleYAnimator(@NonNull View target, float start, float end, long duration) {
        target.setPivotX(target.getWidth());
        target.setPivotY(target.getHeight());
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(target, View.SCALE_Y, start, end);
        objectAnimatorY.setDuration(duration);
        return objectAnimatorY;
    }

    public final AnimatorSet createShowAnimator(@NonNull View target, float fromY, boolean isOverlay) {
        ArrayList<Animator> animators = new ArrayList<>();

        // The overlay runs 200 ms, shorter than the 350 ms menu.
        long duration = isOverlay ? 200 : 350;

        // Ends at fromY, which is the menu's negative offset or 0 for the overlay; the overshoot
        // interpolator passes the end value and settles back.
        ObjectAnimator translationUpAnimator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, fromY);
        translationUpAnimator.setInterpolator(new OvershootInterpolator());
        translationUpAnimator.setDuration(duration);
        animators.add(translationUpAnimator);

        Animator viewScaleXAnimator1 = createScaleXAnimator(target, 0, 1, duration);
        viewScaleXAnimator1.setInterpolator(new OvershootInterpolator());
        animators.add(viewScaleXAnimator1);

        Animator viewScaleYAnimator1 = createScaleYAnimator(target, 0, 1, duration);
        viewScaleYAnimator1.setInterpolator(new OvershootInterpolator());
        animators.add(viewScaleYAnimator1);

        ObjectAnimator viewAlphaAnimator1 = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1);
        viewAlphaAnimator1.setDuration(duration);
        animators.add(viewAlphaAnimator1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Makes the target visible as the set starts, since onCreateView leaves the menu and
        // overlay INVISIBLE and the hide set leaves them GONE.
        animatorSet.addListener(new ShowViewListener(target));

        return animatorSet;
    }

    @Override
    public void onClick(View v) {
        RessortPresenter presenter = this.presenter;
        int id = v.getId();
        v.getTag();
        // The back button hands off to the activity's back handling.
        if (id == R.id.button_left) {
            ((RessortFragment) presenter.view).getActivity().onBackPressed();
        }
        // The hh icon toggles the drawer only when the host is MainActivity; other hosts ignore
        // the click.
        if (id == R.id.hh_icon) {
            FragmentActivity activity = ((RessortFragment) presenter.view).getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).toggleDrawer();
            }
        } else if (id == R.id.actionbar_logo) {
            Fragment fragmentView = (RessortFragment) presenter.view;
            try {
                // Remove every stacked ressort fragment and switch back to the top news
                MainActivity activity = (MainActivity) fragmentView.getActivity();
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                for (Fragment fragment : supportFragmentManager.getFragments()) {
                    // Fragments are matched by tag against the simple class name, ignoring case,
                    // so only those added with the tag RessortFragment are removed.
                    if (fragment.getTag() != null
                            && fragment.getTag().equalsIgnoreCase(RessortFragment.class.getSimpleName())) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commitAllowingStateLoss();
                // The top-news switch is requested only when the bottom navigation item with id 1
                // is selected and the activity has a MainViewModel.
                if (activity.bottomNavigationView.getSelectedItemId() == 1) {
                    MainViewModel mainViewModel = activity.mainViewModel;
                    if (mainViewModel != null) {
                        mainViewModel.propertyChangeSupport.firePropertyChange("pcsSwitchToTopNewsRessortAction", null, null);
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a host that is not MainActivity, is logged instead of
                // thrown.
                Logger.logError(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_ressort, container, false);
        // The view lifecycle owner is kept so onStop can remove exactly the observers registered
        // below.
        lifecycleOwner = getViewLifecycleOwner();
        // The arguments must be present; the false default applies only when the flag was never
        // set.
        allowedToShowFabSticky = getArguments().getBoolean("arg_allowed_to_show_fab_sticky", false);

        View header = view.findViewById(R.id.ressort_actionbar);
        logoView = view.findViewById(R.id.actionbar_logo);
        hhIcon = header.findViewById(R.id.hh_icon);
        backButton = view.findViewById(R.id.button_left);
        titleView = view.findViewById(R.id.ressort_title);
        featureContainer = view.findViewById(R.id.ressortFabFeature);
        featureOverlay = view.findViewById(R.id.fab_feature_overlay);

        fabContainer = view.findViewById(R.id.floatingActionButtons);
        baseFab = view.findViewById(R.id.floatingActionButton_base);
        fabMenu = view.findViewById(R.id.floatingActionButtons_menu);
        pushFab = view.findViewById(R.id.floatingActionButton_push);
        quickMenuFab = view.findViewById(R.id.floatingActionButton_quickmenu);

        menuOpen = false;
        featureOpen = false;
        // The menu and overlay start hidden with menuOpen false, so the first toggleFabMenu call
        // takes the open branch.
        fabMenu.setVisibility(View.INVISIBLE);
        featureOverlay.setVisibility(View.INVISIBLE);

        viewModel = new ViewModelProvider(requireActivity()).get(QuickMenuViewModel.class);
        // These observers are bound to the view lifecycle owner and removed again in onStop.
        if (allowedToShowFabSticky) {
            viewModel.fabVisibleLive.observe(lifecycleOwner, new ActionObserver(this, 6));
            viewModel.getFabStateLive().observe(lifecycleOwner, new PlaylistObserver(this, 2));
            viewModel.pushChannelDialogVisible.observe(lifecycleOwner, new SwitchObserver(this, 5));
            viewModel.getPushChannelState().observe(lifecycleOwner, new SwitchObserver2(this, 6));
            new ViewModelProvider(requireActivity()).get(MainViewModel.class).getAudioPlayerVisible().observe(lifecycleOwner, new UiChangeObserver(this, 6));
        }

        App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        App.instance.getApplicationComponent().getSharedPreferencesModule();
        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        QuickMenuViewModel viewModel = new ViewModelProvider(requireActivity()).get(QuickMenuViewModel.class);
        // The presenter receives the same QuickMenuViewModel instance as the viewModel field,
        // since both come from a provider on the same activity.
        presenter = new RessortPresenter(viewModel, getViewLifecycleOwner());

        // Returning false leaves the touch unconsumed so the buttons inside still receive it; a
        // touch first hides an overlay opened from the push button.
        fabContainer.setOnTouchListener((v, event) -> {
            if (featureOpen) {
                featureOpen = false;
                createHideAnimator(featureOverlay).start();
            }
            return false;
        });

        baseFab.setOnClickListener(v -> toggleFabMenu());

        // When the menu is open, the toggle closes it and starts hiding the overlay; cancelling
        // that set keeps it from fighting the show animation started below.
        pushFab.setOnClickListener(view1 -> {
            toggleFabMenu();
            overlayAnimator.cancel();
            featureOpen = true;
            createShowAnimator(featureOverlay, 0, true).start();
        });

        quickMenuFab.setOnClickListener(view1 -> toggleFabMenu());

        return view;
    }

    @Override
    public void onDestroyView() {
        RessortPresenter presenter = this.presenter;
        // Teardown mirrors onViewCreated: dispose the subscriptions, announce that the FAB feature
        // should close, restore the selection saved on creation, then detach the same listener.
        presenter.subscriptions.dispose();
        QuickMenuViewModel quickMenuViewModel = presenter.viewModel;
        quickMenuViewModel.propertyChangeSupport.firePropertyChange("pcsCloseFabFeatureAction", null, null);
        quickMenuViewModel.selectedRessort.setValue(quickMenuViewModel.ressortHistory.pop());
        quickMenuViewModel.propertyChangeSupport.removePropertyChangeListener(presenter.listener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Click listeners exist only between onResume and onPause.
        backButton.setOnClickListener(null);
        hhIcon.setOnClickListener(null);
        logoView.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        backButton.setOnClickListener(this);
        hhIcon.setOnClickListener(this);
        logoView.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // lifecycleOwner is nulled after removal, so this block runs at most once per
        // onCreateView.
        if (lifecycleOwner != null && allowedToShowFabSticky) {
            viewModel.getPushChannelState().removeObservers(lifecycleOwner);
            viewModel.getFabStateLive().removeObservers(lifecycleOwner);
            viewModel.pushChannelDialogVisible.removeObservers(lifecycleOwner);
            new ViewModelProvider(requireActivity()).get(MainViewModel.class).getAudioPlayerVisible().removeObservers(lifecycleOwner);
            viewModel.fabVisibleLive.removeObservers(lifecycleOwner);
            lifecycleOwner = null;
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RessortPresenter presenter = this.presenter;
        presenter.view = this;
        // A fresh subscription holder per view, disposed in onDestroyView.
        presenter.subscriptions = new SubscribeComponent();
        presenter.viewModel.propertyChangeSupport
                .addPropertyChangeListener(presenter.listener = new PropertyChangeRouter(presenter, 2));
        if (getArguments() != null) {
            // Missing arguments read as empty strings.
            String trackingId = getArguments().getString("arg_tracking_screen_name", "");
            String ressortUrl = getArguments().getString("arg_url", "");
            String ressortId = getArguments().getString("arg_id", "");
            String ressortTitle = getArguments().getString("arg_title", "");
            SharedPreferencesModule sharedPrefs = App.instance.getApplicationComponent().getSharedPreferencesModule();
            QuickMenuViewModel quickMenuViewModel = this.presenter.viewModel;
            // Remember the previously selected ressort so it can be restored in onDestroyView
            quickMenuViewModel.ressortHistory.push(quickMenuViewModel.selectedRessort.getValue());
            if (ressortId != null) {
                Observable<Config> config = ConfigResortUseCase.create(App.instance).getConfig();
                // Loads the config and hands it to a RessortPropagator built with this id and the
                // shared view model, tracked by the presenter's subscriptions.
                RessortPropagator propagator = new RessortPropagator(ressortId, quickMenuViewModel, true);
                presenter.subscriptions.subscribeT(config, propagator);
            }
            // The URL suche selects search mode, and the title is the ressort title followed by
            // the stored search term, e.g. title 'Suche: ' and term 'Kiel' show 'Suche: Kiel'.
            if (ressortUrl.contentEquals("suche")) {
                String query = sharedPrefs.getStringSynchronously("search_term_key", "");
                titleView.setText(ressortTitle + query);
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.ressort_container, app.ressort.RessortFragment.newInstance(RessortState.SEARCH, "", "Suche", false, "suche", ""), null).commit();
            } else if (ressortId.contentEquals("ticker")) {
                titleView.setText(ressortTitle);
                // Resets the ticker's reload flag before the ticker child fragment is created.
                sharedPrefs.resetOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_ticker");
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.ressort_container, app.ressort.RessortFragment.newInstance(RessortState.TICKER, "ticker", ressortTitle, false, trackingId, ""), null).commit();
            } else {
                titleView.setText(ressortTitle);
                // The reload flag key ends with the ressort id, e.g. id sport gives
                // RessortPresenter_Reload_Ressort_sport.
                sharedPrefs.resetOneHitFeatureSynchronously("RessortPresenter_Reload_Ressort_" + ressortId);
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.ressort_container, app.ressort.RessortFragment.newInstance(RessortState.COMMON_RESSORT, ressortId, ressortTitle, false, trackingId, ressortUrl), null).commit();
                // Only common ressorts are tracked here, with the screen name from the arguments
                // and the type ressort.
                trackPage(trackingId, "ressort");
            }
        }
    }
}
