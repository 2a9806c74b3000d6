/*
 * Wraps the player's remote API use cases (session init, static details, media lookup, exit
 * display media, payment state, download prepare and finish, keep-alive and add-to-watched) behind
 * one object that runs each call off the main thread with RxJava on Schedulers.io(). Results go to
 * the caller's TransactionHandler, and most handlers are called on the Android main thread. The
 * session init and media-by-ID callbacks stay on the io thread. Session-wide values live in
 * APIManagerVariables, the ReportingManager fields and the GlobalPlayerSettings singleton. The
 * domain ID and delivery and affiliate partners should be set before performSessionInit, whose
 * success stores the session ID and user ID and replays queued add-to-watched calls. onDestroy
 * ends the outstanding subscriptions.
 */
package tv.calbeto.android.play.apiv3;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.api.exeption.ApiException;
import tv.calbeto.android.play.api.interfaces.IApiController;
import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.GeoCodeResult;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.session.LoggedInUser;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.sequencing.APIDatabase;
import tv.calbeto.android.play.apiv3.sequencing.APIParam;
import tv.calbeto.android.play.apiv3.sequencing.AddToWatchedParams;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.IStaticAdModelsHandler;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.StaticAdModelsHandler;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.exception.NotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.provider.AddToWatchedUseCaseProvider;
import tv.calbeto.android.play.provider.ApiControllerProvider;
import tv.calbeto.android.play.provider.DomainSecretRepositoryProvider;
import tv.calbeto.android.play.provider.SessionIDRepositoryProvider;
import tv.calbeto.android.play.provider.XDomainTokenRepositoryProvider;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.rx.DefaultCompletableObserver;
import tv.calbeto.android.play.rx.DefaultSingleObserver;
import tv.calbeto.android.play.system.cache.IMediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.MediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.cache.configs.ICacheConfigs;
import tv.calbeto.android.play.system.cache.use_cases.ILoadMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.ISaveMediaResponseToCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.LoadMediaResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.LoadSessionInitResponseFromCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.SaveMediaResponseToCacheUseCase;
import tv.calbeto.android.play.system.cache.use_cases.SaveSessionInitResponseToCacheUseCase;
import tv.calbeto.android.play.use_cases.GetStaticDetailsUseCase;
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase;
import tv.calbeto.android.play.use_cases.IGetStaticDetailsUseCase;
import tv.calbeto.android.play.use_cases.get_media.ExitDisplayMediaParamsBuilder;
import tv.calbeto.android.play.use_cases.get_media.GetExitDisplayMediaUseCase;
import tv.calbeto.android.play.use_cases.get_media.GetMediaByIdUseCase;
import tv.calbeto.android.play.use_cases.get_media.GetMediaParamsBuilder;
import tv.calbeto.android.play.use_cases.get_media.IGetExitDisplayMediaUseCase;
import tv.calbeto.android.play.use_cases.get_media.IGetMediaByIdUseCase;
import tv.calbeto.android.play.use_cases.keep_alive.IKeepAliveUseCase;
import tv.calbeto.android.play.use_cases.keep_alive.KeepAliveUseCase;
import tv.calbeto.android.play.use_cases.media_download.FinishMediaDownloadParamsBuilder;
import tv.calbeto.android.play.use_cases.media_download.FinishMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.media_download.IFinishMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.media_download.IPrepareMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.media_download.PrepareMediaDownloadParamsBuilder;
import tv.calbeto.android.play.use_cases.media_download.PrepareMediaDownloadUseCase;
import tv.calbeto.android.play.use_cases.payment_item_state.GetPaymentItemStateUseCase;
import tv.calbeto.android.play.use_cases.payment_item_state.IGetPaymentItemStateUseCase;
import tv.calbeto.android.play.use_cases.payment_item_state.PaymentItemStateParamsBuilder;
import tv.calbeto.android.play.use_cases.session_init.ISessionInitUseCase;
import tv.calbeto.android.play.use_cases.session_init.SessionInitParamsBuilder;
import tv.calbeto.android.play.use_cases.session_init.SessionInitUseCase;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.NetworkUtils;
import tv.calbeto.android.play.util.RxUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Each public request method builds its parameters, runs the matching use case in a Callable or
 * Action on an io thread, and maps failures to APIError through handleApiError before calling the
 * handler's onFail.
 */
public class APIManager {
    private static final String TAG = APIManager.class.getName();
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    /**
     * Static, so it is shared by every instance; it is written only by a session init response and
     * keeps its previous value (null at first) when the response has no readable adref.
     */
    private static String deliveryPartnerAdref;
    /**
     * Copied from the session init domain data; isAllowDescription treats only the value 1 as
     * true, so it reads false until session init succeeds.
     */
    private int allowDescription;
    /**
     * Mirrors the last value passed to setSessionID; empty until a session ID is set.
     */
    private String preCID = "";
    private String userhash = "";
    /**
     * Filled from the session init uid; 0 until a session init response arrives.
     */
    private int userID = 0;
    private boolean useSSL = true;
    /**
     * Stored as an int flag; isLoadCustomAttributes treats only 1 as true.
     */
    private int loadCustomAttributes = 0;
    private String explicitLanguage = "";
    private String externalUserReference = "";

    /**
     * Holds context, screen size, domain, partner and device values; the parameter builders that
     * receive this manager can read it through getVariables().
     */
    private final APIManagerVariables variables;
    /**
     * Collects subscriptions that onDestroy disposes together; an RxJava CompositeDisposable that
     * is already disposed disposes anything added to it afterwards.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ReportingManager reportingManager;
    private LocalMediaManager localMediaManager;
    private final IDomainSecretRepository domainSecretRepository;
    /**
     * True when constructed with DataMode.STATIC; while true, sendKeepAlive sends nothing.
     * setStaticDataMode can overwrite it later.
     */
    private boolean staticDataMode;

    private final ILoadMediaResponseFromCacheUseCase loadMediaResponseFromCacheUseCase;
    private final ISaveMediaResponseToCacheUseCase saveMediaResponseToCacheUseCase;
    private final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder;
    private final IStaticAdModelsHandler staticAdModelsHandler;
    private final GlobalPlayerSettings globalPlayerSettings;
    private final IXDomainTokenRepository domainTokenRepository;
    private final ISessionIDRepository sessionIDRepository;

    private final ISessionInitUseCase sessionInitUseCase;
    private final IGetMediaByIdUseCase getMediaByIdUseCase;
    private final IGetExitDisplayMediaUseCase getExitDisplayMediaUseCase;
    private final IKeepAliveUseCase keepAliveUseCase;
    private final IAddToWatchedUseCase addToWatchedUseCase;
    private final IGetPaymentItemStateUseCase getPaymentItemStateUseCase;
    private final IPrepareMediaDownloadUseCase prepareMediaDownloadUseCase;
    private final IFinishMediaDownloadUseCase finishMediaDownloadUseCase;

    /**
     * Held outside the composite; each new call of the matching method overwrites its field, so
     * onDestroy only reaches the most recent subscription of each kind.
     */
    private Disposable sessionInitDisposable;
    private Disposable getMediaByIdDisposable;
    private Disposable getExitDisplayMediaDisposable;

    /**
     * The assignment order matters: reportingManager and domainSecretRepository must be set before
     * setMainVariables and the datamode line use them. All network use cases share the one
     * IApiController taken from ApiControllerProvider. A null dataMode would fail in
     * updateStaticDataModeState.
     */
    public APIManager(ReportingManager reportingManager, Context context, DataMode dataMode) {
        this.reportingManager = reportingManager;
        variables = new APIManagerVariables();
        variables.context = context;
        domainSecretRepository = DomainSecretRepositoryProvider.get(context);

        setMainVariables();
        updateStaticDataModeState(dataMode);

        // For example DataMode.STATIC is reported as "static".
        this.reportingManager.datamode = dataMode.name().toLowerCase();

        loadMediaResponseFromCacheUseCase = new LoadMediaResponseFromCacheUseCase(MediaCacheRepositoryProvider.get(context));
        saveMediaResponseToCacheUseCase = new SaveMediaResponseToCacheUseCase(MediaCacheRepositoryProvider.get(context));
        mediaResultKeyWordBuilder = new MediaResultKeyWordBuilder();

        staticAdModelsHandler = new StaticAdModelsHandler();
        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        domainTokenRepository = XDomainTokenRepositoryProvider.get();
        sessionIDRepository = SessionIDRepositoryProvider.get();
        IApiController apiController = ApiControllerProvider.get(context);

        // Session init gets its own cache load and save use cases plus the domain token and domain
        // secret repositories, so it can serve or store a cached session response.
        sessionInitUseCase = new SessionInitUseCase(
                context,
                apiController,
                new LoadSessionInitResponseFromCacheUseCase(
                        SessionInitCacheRepositoryProvider.get(context),
                        MediaCacheRepositoryProvider.get(context)
                ),
                new SaveSessionInitResponseToCacheUseCase(SessionInitCacheRepositoryProvider.get(context)),
                domainTokenRepository,
                DomainSecretRepositoryProvider.get(context)
        );
        // Media lookups share the media cache load and save use cases and the key-word builder
        // with this manager.
        getMediaByIdUseCase = new GetMediaByIdUseCase(
                apiController,
                loadMediaResponseFromCacheUseCase,
                saveMediaResponseToCacheUseCase,
                mediaResultKeyWordBuilder
        );
        getExitDisplayMediaUseCase = new GetExitDisplayMediaUseCase(apiController);
        keepAliveUseCase = new KeepAliveUseCase(apiController);
        addToWatchedUseCase = AddToWatchedUseCaseProvider.get(context);
        getPaymentItemStateUseCase = new GetPaymentItemStateUseCase(apiController);
        prepareMediaDownloadUseCase = new PrepareMediaDownloadUseCase(apiController);
        finishMediaDownloadUseCase = new FinishMediaDownloadUseCase(apiController);
    }

    /**
     * Returns the stored domain secret, or on the first run (NotFoundException) generates one with
     * randomDomainSecret, saves it and returns the value that saveDomainSecret hands back. Later
     * runs therefore reuse the same secret.
     */
    private String domainSecret() {
        try {
            return domainSecretRepository.loadDomainSecret();
        } catch (NotFoundException e) {
            String randomDomainSecret = randomDomainSecret();

            return domainSecretRepository.saveDomainSecret(randomDomainSecret);
        }
    }

    private void updateStaticDataModeState(DataMode dataMode) {
        staticDataMode = dataMode.equals(DataMode.STATIC);
    }

    /**
     * Fire-and-forget: nothing is returned to the caller, and any failure goes to the
     * DefaultCompletableObserver built with the shared composite.
     */
    public void addToWatched(final AddToWatchedParams addToWatchedParams) {
        Completable.fromAction(
                () -> executeAddToWatched(addToWatchedParams)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver(compositeDisposable));
    }

    /**
     * The five values are packed by FinishMediaDownloadParamsBuilder, and the use case also
     * receives reportingManager. The response is passed only to a DefaultSingleObserver, so no
     * caller is told the outcome.
     */
    public void finishMediaDownload(
            int mediaID,
            String streamType,
            int completionRate,
            String localPlayback,
            int localizedVideos
    ) {
        Callable<ApiResponse> task = () -> finishMediaDownloadUseCase.execute(
                new FinishMediaDownloadParamsBuilder().build(mediaID, streamType, completionRate, localPlayback, localizedVideos),
                reportingManager
        );
        Single.fromCallable(task).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSingleObserver<ApiResponse>(compositeDisposable));
    }

    /**
     * The success callback runs on the main thread. Errors are converted by handleApiError, and
     * the disposable replaces any earlier exit display media subscription.
     */
    public void getExitDisplayMedia(
            Streamtype streamtype,
            ExitPlayMediaType type,
            String domainID,
            String nxpDevh,
            boolean addHdInfo,
            TransactionHandler transactionHandler
    ) {
        Callable<ApiResponse> task = () -> getExitDisplayMediaUseCase.execute(
                new ExitDisplayMediaParamsBuilder(),
                streamtype,
                type,
                domainID,
                nxpDevh,
                addHdInfo
        );
        getExitDisplayMediaDisposable = Single.fromCallable(task).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transactionHandler::onSuccess, th -> handleApiError(th, transactionHandler));
    }

    /**
     * There is no observeOn here, so transactionHandler.onSuccess and onFail run on an io thread,
     * and the handler must switch threads itself before touching views. The builder receives this
     * manager, so it reads manager state when the task runs, not when this method is called.
     */
    public void getMediaByID(
            final String domainID,
            final int mediaID,
            final RemoteParams remoteParams,
            final PlayMode mode,
            final TransactionHandler transactionHandler
    ) {
        Callable<ApiResponse> task = () -> getMediaByIdUseCase.execute(
                new GetMediaParamsBuilder(this),
                domainID,
                mode,
                mediaID,
                remoteParams
        );
        getMediaByIdDisposable = Single.fromCallable(task).subscribeOn(Schedulers.io())
                .subscribe(transactionHandler::onSuccess, th -> handleGetMediaByIdError(transactionHandler, th));
    }

    /**
     * The subscription joins the shared composite, so it is cancelled by onDestroy;
     * executePayStatus always sends the fixed value 1 as the builder's third argument.
     */
    public void getPayStatus(final int mediaID, final Streamtype streamtype, final TransactionHandler transactionHandler) {
        compositeDisposable.add(Single.fromCallable(
                () -> executePayStatus(mediaID, streamtype)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transactionHandler::onSuccess, th -> handlePayStatusError(transactionHandler, th)));
    }

    /**
     * Same pattern as getPayStatus: it runs on io, the handler is called on the main thread, and
     * the subscription is tracked in the composite.
     */
    public void performPrepareMediaDownload(final int mediaID, final Streamtype streamtype, final TransactionHandler transactionHandler) {
        compositeDisposable.add(Single.fromCallable(
                () -> executePrepareMediaDownload(mediaID, streamtype)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transactionHandler::onSuccess, th -> handlePrepareMediaDownloadError(transactionHandler, th)));
    }

    /**
     * There is no observeOn, so handleSessionInitResponse, including transactionHandler.onSuccess,
     * the static details request and sendPreviousCalls' database access, runs on the io thread
     * that executed the session init.
     */
    public void performSessionInit(final TransactionHandler transactionHandler, final TransactionHandler staticDetailsTransactionHandler) {
       sessionInitDisposable = Single.fromCallable(
               this::executeSessionInit
       ).subscribeOn(Schedulers.io())
               .subscribe(
                       apiResponse -> performSessionInitResponse(transactionHandler, staticDetailsTransactionHandler, apiResponse),
                       th -> handleSessionInitError(transactionHandler, th)
               );
    }

    /**
     * Does nothing, and calls neither handler, when NetworkUtils reports connectivity status 0.
     * The device string is chosen in order: a TV gives "atv" even if other checks would match,
     * then "chromeos", then "win8", and otherwise "android".
     */
    public void performStaticDetails(
            final TransactionHandler staticDetailsTransactionHandler,
            final TransactionHandler transactionHandler
    ) {
        final String nxp_devh;
        String device;

        if (NetworkUtils.getConnectivityStatus(variables.context) != 0) {
            nxp_devh = variables.nxp_devh;
            device = DeviceManager.getInstance().isTV() ? "atv" : DeviceManager.getInstance().isChromeOS() ? "chromeos" : DeviceManager.getInstance().isWindows() ? "win8" : "android";
            final GetStaticDetailsUseCase getStaticDetailsUseCase = new GetStaticDetailsUseCase(
                    ApiControllerProvider.get(variables.context)
            );
            // Single.create passes an exception thrown by executeStaticDetails to onError, so a
            // failed request reaches staticDetailsTransactionHandler.onFail.
            Single.<ApiResponse<StaticDetailsResult>>create(
                    emitter -> executeStaticDetails(getStaticDetailsUseCase, device, nxp_devh, emitter)
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ApiResponse<StaticDetailsResult>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                            compositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuccess(@NonNull ApiResponse<StaticDetailsResult> apiResponse) {
                            // An sdkstatus of 0 is reported as a failure on the session handler
                            // (transactionHandler), not on the static details handler, which then
                            // gets no callback at all. It also sets the global sdkStatusZeroError
                            // flag, which handleSessionInitResponse clears on the next successful
                            // init.
                            if (apiResponse.getResult().getSystem().getSdkstatus() == 0) {
                                globalPlayerSettings.sdkStatusZeroError = true;
                                InternalUtils.runOnMainThread(() -> transactionHandler.onFail(new APIError(new Exception("SDK status = 0"))));
                            } else {
                                staticDetailsTransactionHandler.onSuccess(apiResponse);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable th) {
                            // The throwable is wrapped as the cause of a new Exception, so its
                            // type and stack survive, unlike in handleApiError.
                            staticDetailsTransactionHandler.onFail(new APIError(new Exception(th)));
                        }
                    });
        }
    }

    /**
     * Skipped in static data mode or when connectivity status is 0. The outcome is only logged by
     * the two static callbacks, and no caller is notified.
     */
    public void sendKeepAlive() {
        if (!staticDataMode && NetworkUtils.getConnectivityStatus(variables.context) != 0) {
            Callable<ApiResponse> task = keepAliveUseCase::execute;
            compositeDisposable.add(Single.fromCallable(task).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(APIManager::onKeepAliveSuccess, APIManager::onKeepAliveError));
        }
    }

    /**
     * The token is saved later on an io thread, so a getDomainToken call made right after this
     * returns may still read the previous value.
     */
    public void setDomainToken(String domainToken) {
        Completable.fromAction(
                () -> saveDomainToken(domainToken)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver(compositeDisposable));
    }

    /**
     * The three in-memory copies are updated at once on the calling thread; only the repository
     * write is deferred to an io thread.
     */
    public void setSessionID(String mediaSessionID) {
        reportingManager.mediaSessionID = mediaSessionID;
        variables.cid = mediaSessionID;
        preCID = mediaSessionID;
        Completable.fromAction(
                () -> saveSessionID(mediaSessionID)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultCompletableObserver(compositeDisposable));
    }

    /**
     * Used as the success consumer of performSessionInit, which is why it declares throws
     * Throwable.
     */
    private void performSessionInitResponse(
            TransactionHandler transactionHandler,
            TransactionHandler staticDetailsTransactionHandler,
            ApiResponse<SessionInitResult> apiResponse
    ) throws Throwable {
        handleSessionInitResponse(apiResponse, transactionHandler, staticDetailsTransactionHandler);
    }

    private void saveDomainToken(String domainToken) throws Throwable {
        domainTokenRepository.save(domainToken);
    }

    /**
     * Builds parameters from the current manager state at execution time and passes the delivery
     * partner from variables; it is 0 unless setDeliveryPartner ran first.
     */
    private ApiResponse executeSessionInit() throws Exception {
        return sessionInitUseCase.execute(new SessionInitParamsBuilder(this).build(), variables.deliveryPartner);
    }

    /**
     * Media-by-ID errors get the same ApiException-or-message mapping as the other calls, on the
     * io thread where getMediaByID's error arrives.
     */
    private void handleGetMediaByIdError(TransactionHandler transactionHandler, Throwable th) throws Throwable {
        handleApiError(th, transactionHandler);
    }

    private ApiResponse executePrepareMediaDownload(
            int mediaID,
            Streamtype streamtype
    ) throws Exception {
        return prepareMediaDownloadUseCase.execute(new PrepareMediaDownloadParamsBuilder().build(mediaID, streamtype));
    }

    private static void onKeepAliveSuccess(ApiResponse res) throws Throwable {
        Utils.log(TAG, "sendKeepAlive() - Success");
    }

    /**
     * Runs on an io thread, so reportingManager's container type and parent ID are read when the
     * action executes, not when addToWatched was called. Each boolean flag becomes 1 or 0, and the
     * parent ID is sent as its decimal string.
     */
    private void executeAddToWatched(AddToWatchedParams addToWatchedParams) throws Throwable {
        addToWatchedUseCase.execute(
                addToWatchedParams.getMediaID(),
                addToWatchedParams.getStreamType(),
                reportingManager.mediaContainerType,
                String.valueOf(reportingManager.getParentID()),
                addToWatchedParams.getPayContext(),
                addToWatchedParams.isPreview() ? 1 : 0,
                addToWatchedParams.isMuted() ? 1 : 0,
                addToWatchedParams.isBumper() ? 1 : 0,
                addToWatchedParams.isLocalPlayback() ? 1 : 0
        );
    }

    private void saveSessionID(String mediaSessionID) throws Throwable {
        sessionIDRepository.save(mediaSessionID);
    }

    /**
     * Reports session init failures through the shared handleApiError mapping.
     */
    private void handleSessionInitError(TransactionHandler transactionHandler, Throwable th) throws Throwable {
        handleApiError(th, transactionHandler);
    }

    private void handlePayStatusError(TransactionHandler transactionHandler, Throwable th) throws Throwable {
        handleApiError(th, transactionHandler);
    }

    private static void onKeepAliveError(Throwable th) throws Throwable {
        th.printStackTrace();
        Utils.log(TAG, "sendKeepAlive() - Failed");
    }

    /**
     * Emits the single result of the use case; the delivery and affiliate partners come from
     * variables as they are when the io thread runs.
     */
    private void executeStaticDetails(
            final IGetStaticDetailsUseCase useCase,
            final String device,
            final String nxp_devh,
            final SingleEmitter<ApiResponse<StaticDetailsResult>> singleEmitter
    ) throws Throwable {
        singleEmitter.onSuccess(useCase.execute(variables.deliveryPartner, variables.affiliatePartner, nxp_devh, device));
    }

    private void handlePrepareMediaDownloadError(TransactionHandler transactionHandler, Throwable th) throws Throwable {
        handleApiError(th, transactionHandler);
    }

    /**
     * The payment state request always passes 1 as the third builder argument.
     */
    private ApiResponse executePayStatus(int mediaID, Streamtype streamtype) throws Exception {
        return getPaymentItemStateUseCase.execute(new PaymentItemStateParamsBuilder().build(mediaID, streamtype, 1));
    }

    /**
     * On success it copies geocode, latitude, longitude, condition and temperature into
     * reportingManager. It casts the result to GeoCodeResult, so any other result type throws
     * ClassCastException, and failures are ignored.
     */
    private final TransactionHandler _geoCodeTransactionHandler = new TransactionHandler() {
        @Override
        public void onSuccess(ApiResponse apiResponse) {
            GeoCodeResult geoCodeResult = (GeoCodeResult) apiResponse.getResult();

            reportingManager.geoCode = geoCodeResult.getGeneral().getGeocode();
            reportingManager.latitude = geoCodeResult.getGeneral().getLatitude();
            reportingManager.longitude = geoCodeResult.getGeneral().getLongitude();
            reportingManager.condition = geoCodeResult.getGeneral().getCondition();
            reportingManager.temperature = geoCodeResult.getGeneral().getTemperature();
        }

        @Override
        public void onFail(APIError apiError) {
        }
    };

    /**
     * An ApiException carries its own APIError, which is forwarded unchanged. Any other throwable
     * is rebuilt from its message alone, so its type and stack are lost, and a throwable without a
     * message yields an Exception with a null message.
     */
    private void handleApiError(Throwable th, TransactionHandler transactionHandler) {
        if (th instanceof ApiException) {
            transactionHandler.onFail(((ApiException)th).getApiError());
        } else {
            transactionHandler.onFail(new APIError(new Exception(th.getMessage())));
        }
    }

    /**
     * The order of steps matters. Reporting data is saved first. The session ID is stored before
     * transactionHandler.onSuccess, so the handler already sees the new cid through getPreCID.
     * Static details are requested only after success is reported. sendPreviousCalls runs last,
     * once the session exists. Only the adref read is guarded by try/catch.
     */
    private void handleSessionInitResponse(
            ApiResponse<SessionInitResult> apiResponse,
            TransactionHandler transactionHandler,
            TransactionHandler staticDetailsTransactionHandler
    ) {
        reportingManager.saveDataForReporting(apiResponse, variables.domainID, variables.nxp_devh);

        try {
            deliveryPartnerAdref = apiResponse.getResult().getGeneral().getDeliveryPartnerAdref();
        } catch (Exception e) {
            Utils.log(TAG, "no deliveryPartner adref found");
        }

        allowDescription = apiResponse.getResult().getDomainData().allowdescription;
        LoggedInUser loggedInUser = apiResponse.getResult().getLoggedInUser();
        // The cache configuration and the global settings both record whether the response
        // contained a logged-in user.
        GlobalCacheConfigsProvider.get().setLoggedIn(loggedInUser != null);

        setSessionID(apiResponse.getResult().getGeneral().getCid());
        globalPlayerSettings.isLoggedIn = loggedInUser != null;
        globalPlayerSettings.sdkStatusZeroError = false;
        globalPlayerSettings.firebaseToken = apiResponse.getResult().getSystem().getFirebaseToken();
        transactionHandler.onSuccess(apiResponse);

        // Tests the global settings' data mode rather than this instance's staticDataMode flag, so
        // setStaticDataMode does not affect this branch.
        if (globalPlayerSettings.dataMode == DataMode.STATIC) {
            performStaticDetails(staticDetailsTransactionHandler, transactionHandler);
        }

        userID = apiResponse.getResult().getGeneral().getUid();
        // Session data is handed to offline storage only when setLocalMediaManager has supplied a
        // manager.
        if (localMediaManager != null) {
            localMediaManager.saveSessionInit(apiResponse.getResult());
        }

        sendPreviousCalls();
    }

    // Format: "<1-4>:<random UUID><1-9>"
    private String randomDomainSecret() {
        // With w = 3 and e = 7 the result is "3:" followed by the 36-character UUID and then "7",
        // 39 characters in all; every secret has that length because w and e are always single
        // digits.
        SecureRandom random = new SecureRandom();
        int w = random.nextInt(4) + 1;
        int e = random.nextInt(9) + 1;
        return w + ":" + UUID.randomUUID().toString() + e;
    }

    /**
     * Chooses the media cache key by the global init mode. NORMAL uses id and GLOBAL_ID uses
     * globalId. REMOTE concatenates provider and reference, so provider "p" with reference "42"
     * gives "p42", and remoteParams must be non-null only in that mode. Any other mode returns an
     * empty string.
     */
    public static String getMediaCacheKeyId(String id, String globalId, RemoteParams remoteParams) {
        ICacheConfigs cacheConfigs = GlobalCacheConfigsProvider.get();

        switch (cacheConfigs.getInitMode()) {
            case NORMAL:
                return id;
            case GLOBAL_ID:
                return globalId;
            case REMOTE:
                return remoteParams.getProvider() + remoteParams.getReference();
            default:
                return "";
        }
    }

    /**
     * Records the default display size in pixels into variables, then loads or creates the domain
     * secret. It runs from the constructor on the constructing thread, so that storage access
     * happens there.
     */
    private void setMainVariables() {
        Display display = ((WindowManager)variables.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        variables.screenx = point.x;
        variables.screeny = point.y;
        variables.nxp_devh = domainSecret();
    }

    public int getDomainID() {
        return variables.domainID;
    }

    /**
     * Reads synchronously from the repository on the calling thread.
     */
    public String getDomainToken() {
        return domainTokenRepository.load();
    }

    public String getExplicitLanguage() {
        return explicitLanguage;
    }

    public String getExternalUserReference() {
        return externalUserReference;
    }

    public String getPreCID() {
        return preCID;
    }

    public ReportingManager getReportingManager() {
        return reportingManager;
    }

    public String getUserhash() {
        return userhash;
    }

    public APIManagerVariables getVariables() {
        return variables;
    }

    public boolean isAllowDescription() {
        return allowDescription == 1;
    }

    public boolean isLoadCustomAttributes() {
        return loadCustomAttributes == 1;
    }

    /**
     * After this, methods that add to the composite (getPayStatus, performPrepareMediaDownload,
     * sendKeepAlive, performStaticDetails) are disposed as soon as they are added. The three
     * separately held disposables are released through RxUtils.
     */
    public void onDestroy() {
        compositeDisposable.dispose();

        RxUtils.dispose(sessionInitDisposable, getMediaByIdDisposable, getExitDisplayMediaDisposable);
    }

    /**
     * Reads every queued entry and then deletes them all before replaying, so an entry whose
     * replay fails is not queued again. Only entries whose class is exactly AddToWatchedParams are
     * replayed; entries of any other class, subclasses included, are dropped. Each replay goes
     * through addToWatched and runs asynchronously.
     */
    public void sendPreviousCalls() {
        APIDatabase apiDatabase = new APIDatabase(variables.context);
        List<APIParam> apiParams = apiDatabase.getAllEntries();

        apiDatabase.deleteAllEntries();

        for (APIParam apiParam : apiParams) {
            if (apiParam.getClass().equals(AddToWatchedParams.class)) {
                addToWatched((AddToWatchedParams) apiParam);
            }
        }
    }

    /**
     * Sets both the request value in variables and the reporting copy.
     */
    public void setAffiliatePartner(int affiliatePartner) {
        variables.affiliatePartner = affiliatePartner;
        reportingManager.affliateID = affiliatePartner;
    }

    public void setContextReference(String contextReference) {
        reportingManager.contextReference = contextReference;
    }

    /**
     * Read by executeSessionInit and executeStaticDetails, so it should be set before either
     * request starts.
     */
    public void setDeliveryPartner(int deliveryPartner) {
        variables.deliveryPartner = deliveryPartner;
        reportingManager.deliveryPartner = deliveryPartner;
    }

    /**
     * Stored only in variables; the reporting side receives it through saveDataForReporting during
     * session init.
     */
    public void setDomainID(int domainID) {
        variables.domainID = domainID;
    }

    public void setExplicitLanguage(String explicitLanguage) {
        this.explicitLanguage = explicitLanguage;
    }

    /**
     * Kept both on this manager for request building and on reportingManager.
     */
    public void setExternalUserReference(String externalUserReference) {
        reportingManager.externalUserReference = externalUserReference;
        this.externalUserReference = externalUserReference;
    }

    public void setLoadCustomAttributes(int load) {
        loadCustomAttributes = load;
    }

    public void setLocalMediaManager(LocalMediaManager manager) {
        localMediaManager = manager;
    }

    /**
     * Changes only the local flag that gates keep-alive; reportingManager.datamode and the global
     * settings' data mode keep their values.
     */
    public void setStaticDataMode(boolean mode) {
        staticDataMode = mode;
    }

    public void setUseSSL(boolean ssl) {
        useSSL = ssl;
    }

    public void setUserHash(String userHash) {
        userhash = userHash;
    }

    /**
     * Returns null until a session init response containing an adref has been handled by some
     * instance.
     */
    public static String getDeliveryPartnerAdref() {
        return deliveryPartnerAdref;
    }
}
