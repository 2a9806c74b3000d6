/*
 * Drives a drawer menu with two tabs, ressorts and settings, each shown by its own RecyclerView
 * and ArticleAdapter over a raw list that the fragment owns and refills in showMenu. onCreateView
 * finds the views, builds both adapters, restores the selected tab and creates the
 * DrawerPresenter. onStart attaches the fragment to the presenter, and onStop clears the
 * presenter's subscriptions and its drawer listener. onResume wires the click, tab and
 * search-input listeners, and onPause detaches the search input from the presenter. A local
 * broadcast registered in onCreate and unregistered in onDestroy reattaches the presenter, and
 * clicks reach the presenter as ViewClickEvents.
 */
package app.drawer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomEditText;

import de.shz.R;

import app.piano.AuthService;
import app.ui.drawer.ExpandableRessortItem;
import app.ui.drawer.LogoutItem;
import app.ui.drawer.MetaLinkItem;
import app.ui.drawer.RessortLeafItem;
import app.ui.drawer.SettingItem;
import app.ui.drawer.SpaceItem;

import java.util.ArrayList;
import java.util.List;

import locator.ComponentLocator;
import app.main.viewmodel.MainViewModel;
import app.article.paywall.MenuState;
import mvp.ViewClickEvent;
import app.main.MainFragmentListener;

/**
 * Application drawer menu fragment.
 */
public class DrawerFragment extends HiltBaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, DrawerCallbacks {

    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Each adapter is built over the list declared next to it, so clearing or filling ressortItems
     * or settingsItems changes what that adapter shows once refresh is called on it.
     */
    public ArticleAdapter ressortsAdapter;
    public ArrayList ressortItems;
    public ArticleAdapter settingsAdapter;
    public ArrayList settingsItems;
    /**
     * Index of the shown tab: 0 shows the ressorts list and any other value the settings list.
     * Because it is a field, it outlives the view, and onCreateView selects that tab again when
     * the view is rebuilt.
     */
    public int selectedTab = 0;

    /**
     * Self-reference set in onCreate, so the anonymous receiver can pass the fragment itself and
     * the adapters get it as their click listener; it stays null until onCreate has run.
     */
    public DrawerFragment drawerFragment;
    public View rootView;
    public ImageView headerImage;
    public TextView loginText;
    public TextView registerText;
    public TextView userNameText;
    public View closeButton;
    public RecyclerView ressortsRecyclerView;
    public RecyclerView settingsRecyclerView;
    public MainFragmentListener drawerView;
    public TabLayout tabLayout;
    public CustomEditText searchInput;
    public View tooltipLabel;
    public TextView tooltipInfoText;
    /**
     * Lives for the fragment's whole lifetime, from onCreate to onDestroy, not just while its view
     * exists.
     */
    public BroadcastReceiver configReceiver;
    /**
     * Created in onCreateView; onStart, onResume, onPause, onStop and the click handler all use it
     * after that.
     */
    public DrawerPresenter presenter;
    public AuthViewModel authViewModel;

    // View click listener
    @Override
    public final void onClick(View v) {
        // The view id tells the presenter which control was clicked, for example login, register
        // or close, and the tag passes along whatever the view was given.
        ViewClickEvent evt = new ViewClickEvent(v.getId(), v.getTag());
        presenter.onDrawerItemClick(evt);
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        drawerFragment = this;

        // Scoped to this fragment, so the same AuthViewModel instance is returned across
        // configuration changes and is handed to the presenter in onCreateView.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        // reattach the presenter when the config gets refreshed
        configReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Uses drawerFragment, because inside the anonymous class "this" would be the
                // receiver, not the fragment.
                presenter.attachView(drawerFragment);
            }
        };
        // Must stay paired with the unregister call in onDestroy, so that the receiver does not
        // outlive the fragment.
        App.instance.registerLocalReceiver(configReceiver, new IntentFilter("refresh_config"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_drawer, container, false);

        // find UI elements
        headerImage = rootView.findViewById(R.id.drawer_header_image);
        loginText = rootView.findViewById(R.id.drawer_login_text);
        registerText = rootView.findViewById(R.id.drawer_register_text);
        userNameText = rootView.findViewById(R.id.drawer_user_name);
        closeButton = rootView.findViewById(R.id.drawer_close);
        searchInput = rootView.findViewById(R.id.search_input);
        ressortsRecyclerView = rootView.findViewById(R.id.ressorts_recyclerview);
        settingsRecyclerView = rootView.findViewById(R.id.settings_recyclerview);
        tabLayout = rootView.findViewById(R.id.drawer_tablayout);
        tooltipLabel = rootView.findViewById(R.id.drawer_tooltip_label);
        tooltipInfoText = rootView.findViewById(R.id.tooltip_infotext);

        // A new empty list and adapter are created each time the view is built; showMenu then
        // fills this same list in place, so the adapter keeps its reference.
        ressortItems = new ArrayList();
        ressortsAdapter = new ArticleAdapter(ressortItems, getContext(), drawerFragment);
        ressortsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ressortsRecyclerView.setAdapter(ressortsAdapter);

        // init settings
        settingsItems = new ArrayList();
        settingsAdapter = new ArticleAdapter(settingsItems, getContext(), drawerFragment);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        settingsRecyclerView.setAdapter(settingsAdapter);

        // getTabAt returns null when selectedTab is out of range, and in that case no tab is
        // selected here.
        TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
        if (tab != null) {
            // A tab returned by getTabAt has this layout as its parent, so the throw only covers a
            // detached tab. The local variable shadows the tabLayout field.
            TabLayout tabLayout = tab.parent;
            if (tabLayout != null) {
                tabLayout.selectTab(tab, true);
            } else {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
        }

        // Same rule as in onTabSelected: with selectedTab 0 the ressorts list is shown; with 1 the
        // settings list is shown. INVISIBLE keeps the hidden list laid out, unlike GONE.
        if (selectedTab == 0) {
            ressortsRecyclerView.setVisibility(View.VISIBLE);
            settingsRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            ressortsRecyclerView.setVisibility(View.INVISIBLE);
            settingsRecyclerView.setVisibility(View.VISIBLE);
        }

        // The tooltip starts hidden; only showTooltip makes it visible.
        hideTooltip();

        // The presenter's dependencies come from the application component, a use case built on
        // the app instance, and the activity's MainViewModel looked up through ComponentLocator.
        ThreadingModule threadingModule = App.instance.getApplicationComponent().getThreadingModule();
        ConfigResortUseCase configResortUseCase = ConfigResortUseCase.create(App.instance);
        SharedPreferencesModule sharedPreferencesModule = App.instance.getApplicationComponent().getSharedPreferencesModule();
        MainViewModel mainViewModel = (MainViewModel) ComponentLocator.get(getActivity(), MainViewModel.class);
        // Throws IllegalStateException if the fragment is not attached to an activity, so this
        // fails before the presenter is built.
        requireActivity();
        presenter = new DrawerPresenter(threadingModule, configResortUseCase, sharedPreferencesModule,
                mainViewModel, authViewModel);

        return rootView;
    }

    /**
     * Appends to items, after whatever it already holds, one MetaLinkItem per meta link of the
     * config menu, in list order, followed by a LogoutItem when showLogout is set. A null
     * meta-link list adds no links. Being static, it uses no fragment state.
     */
    public static void buildDrawerItems(ArrayList items, MenuState menuState) {
        // adapt menu meta items
        List<ConfigMenuMetaLink> metaLinks = menuState.menu.menuMetaLinks;
        if (metaLinks != null) {
            for (ConfigMenuMetaLink metaLink : metaLinks) {
                MetaLinkItem item = new MetaLinkItem();
                item.metaLink = metaLink;
                items.add(item);
            }
        }

        if (menuState.showLogout) {
            items.add(new LogoutItem());
        }
    }

    /**
     * Fills both lists from the config: the ressort menu (a ressort with children expands, each
     * with its own view type), and the settings followed by the meta links.
     */
    public final void showMenu(Config config) {
        ressortItems.clear();
        // Passes the index i to each expandable item, so it records its position in
        // config.menuRessorts; for example, the third ressort gets 2.
        for (int i = 0; i < config.menuRessorts.size(); i++) {
            ConfigMenuRessort ressort = config.menuRessorts.get(i);
            // A null children list and an empty one both produce a leaf item; any child makes the
            // ressort expandable.
            ressortItems.add(ressort.children == null || ressort.children.isEmpty() ? new RessortLeafItem(ressort) : new ExpandableRessortItem(ressort, i));
        }
        ressortsAdapter.refresh();
        settingsItems.clear();
        for (ConfigMenuSetting setting : config.menuSettings) {
            settingsItems.add(new SettingItem(setting, setting.title));
        }
        // Settings come first, then this SpaceItem, then the meta links and the optional logout
        // entry appended by buildDrawerItems.
        settingsItems.add(new SpaceItem());
        // The login state is read at this moment, so whether the logout entry appears only changes
        // on the next call to showMenu.
        buildDrawerItems(settingsItems, new MenuState(config, AuthService.UserSessionStore.isLoggedIn()));
        settingsAdapter.refresh();
    }

    /**
     * Each lookup is null-checked, so a layout missing one of the tooltip views still hides the
     * others.
     */
    public final void hideTooltip() {
        View tabs = rootView.findViewById(R.id.drawer_tooltip_tabs);
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
        }
        View overlay = rootView.findViewById(R.id.drawer_tooltip_overlay);
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        View label = rootView.findViewById(R.id.drawer_tooltip_label);
        if (label != null) {
            label.setVisibility(View.GONE);
        }
    }

    /**
     * Expects both tooltip views to exist in the layout and tooltipLabel to have been set in
     * onCreateView.
     */
    public final void showTooltip() {
        rootView.findViewById(R.id.drawer_tooltip_tabs).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.drawer_tooltip_overlay).setVisibility(View.VISIBLE);
        tooltipLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the url and title into the argument bundle that the main view model passes to
     * openUrlFragment.
     */
    public final void openWebView(String url, String title) {
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        args.putString("arg_title", title);
        // explicitly open this url within app content views
        args.putBoolean("arg_explicit_no_browser", true);
        ((MainViewModel) ComponentLocator.get(getActivity(), MainViewModel.class)).openUrlFragment(args);
    }

    @Override
    public final void onDestroy() {
        // Undoes the registration made in onCreate.
        App.instance.unregisterLocalReceiver(configReceiver);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        rootView.setOnClickListener(null);
        // The presenter acts as both the text watcher and the editor-action listener, so both are
        // removed here and added again in onResume, which keeps input from reaching it while
        // paused.
        searchInput.removeTextChangedListener(presenter);
        searchInput.setOnEditorActionListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Login, register and close are told apart by view id in the presenter.
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Tapping the tooltip label only hides the tooltip; it is not routed to the presenter.
        tooltipLabel.setOnClickListener(v -> hideTooltip());

        tabLayout.addOnTabSelectedListener(this);

        searchInput.addTextChangedListener(presenter);
        searchInput.setOnEditorActionListener(presenter);
    }

    // ___ lifecycle
    @Override
    public final void onStart() {
        super.onStart();
        // Attaching here pairs with the cleanup in onStop, so the presenter drives the view only
        // while the fragment is started.
        presenter.attachView(this);
    }

    @Override
    public final void onStop() {
        // Clears the presenter's own disposables and the menu presenter's subscriptions, and
        // removes the drawer listener from the drawer view model, so none of them calls into a
        // stopped fragment.
        presenter.disposables.clear();
        presenter.getMenuPresenter().disposeSubscriptions();
        presenter.getDrawerViewModel().propertyChangeSupport.removePropertyChangeListener(presenter.drawerListener);
        super.onStop();
    }

    // Shows the list that belongs to the given tab.
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Check if a keyboard is open. If so, hide it.
        Activity activity = getActivity();
        // hideSoftInputFromWindow needs a window token, so it takes the currently focused view;
        // with no focused view or no activity, nothing is hidden.
        if(activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }

        // The tab position maps to a list as in onCreateView: for example, position 1 shows
        // settings. It is kept in the field for the next view rebuild.
        selectedTab = tab.getPosition();
        if (selectedTab == 0) {
            ressortsRecyclerView.setVisibility(View.VISIBLE);
            settingsRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            ressortsRecyclerView.setVisibility(View.INVISIBLE);
            settingsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a change of tab switches lists, so unselecting a tab needs no action.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting the current tab keeps the list that is already shown.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Required by DrawerCallbacks; showing or hiding the drawer changes nothing in this fragment.
     */
    @Override
    public final void onDrawerShown() {
    }

    @Override
    public final void onDrawerHidden() {
    }
}
