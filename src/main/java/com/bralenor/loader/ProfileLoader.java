/*
 * Signs a customer in through the customer manager and then fills in their profile by running
 * several loaders in parallel. Both public login methods first switch off history fetching, card
 * orders and loyalty in the shared SDK configuration, call the auth proxy, and switch those
 * settings back on whatever the outcome. On a zero status the signed-in customer is stored in
 * mAuthorizedCustomer. The order-history, card, locator and loyalty or wallet tasks are then
 * handed to the loader executor, and the caller blocks on a CountDownLatch that each task counts
 * down exactly once. The results are read later through the getters.
 */
package com.bralenor.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.crashlytics.CrashlyticsUtil;
import com.bralenor.analytics.recaptcha.ReCaptchaAction;
import com.bralenor.analytics.recaptcha.RecaptchaV3ClientKt;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.digitalwallet.data.analytics.DigitalWalletABTestAnalyticsKt;
import com.bralenor.digitalwallet.data.model.promopresentation.DigitalWalletPromoPresentationResponse;
import com.bralenor.digitalwallet.di.DigitalWalletDI;
import com.bralenor.digitalwallet.model.session.DigitalWalletSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.SDKConfiguration;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoadCreditCardsCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthTokenRequest;
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public class ProfileLoader {
    /**
     * Passed to getOrderHistory as a string, so at most five past orders are requested.
     */
    private static final String ORDER_HISTORY_LIMIT = "5";
    private final MobileAppSession mSession;
    private final CustomerManager mCustomerManager;

    /**
     * Captured at construction, before any login switches loyalty off. It is used to restore the
     * setting and to choose between the loyalty task and the plain wallet task.
     */
    private final boolean mLoyaltyEnabled;
    /**
     * Recreated for each successful login. The tasks count down this field rather than a
     * parameter, so it must be assigned before any task runs.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Null until the first zero-status login. The background tasks read it, so it is set before
     * they are scheduled.
     */
    private AuthorizedCustomer mAuthorizedCustomer;
    /**
     * Written only by OrderHistoryLoader, and only for auto-tracked logins with a zero history
     * status; otherwise it keeps its earlier value.
     */
    private TrackerOrderStatus mTrackerOrderStatus;
    /**
     * Set only on a -401 remembered-login status. No method here clears it, so it stays true for
     * the life of this loader.
     */
    private boolean mRefreshTokenExpired;

    /**
     * Takes the loyalty flag from the configuration as it stands now. A loader built while a login
     * has loyalty switched off would therefore record false.
     */
    public ProfileLoader(MobileAppSession mSession) {
        this.mSession = mSession;
        this.mCustomerManager = DominosSDK.getManagerFactory().getCustomerManager(mSession);
        mLoyaltyEnabled = DominosSDK.getConfiguration().isLoyaltyEnabled();
    }

    private void afterLoginCall() {
        // Re-enable login specific configurations
        final SDKConfiguration sdkConfiguration = DominosSDK.getConfiguration();
        // History fetching and card orders are switched back on unconditionally, while loyalty
        // goes back to the value captured in the constructor.
        sdkConfiguration.setHistoryFetchOnLoginEnabled(true);
        sdkConfiguration.setCreditCardOrdersAccepted(true);
        sdkConfiguration.setLoyaltyEnabled(mLoyaltyEnabled);
    }

    /**
     * Called only after the latch has been released, so the email comes from the customer loaded
     * during this login.
     */
    private void checkAppBoostEligibility() {
        if (Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(ConfigKey.FEATURE_APP50)) {
            mSession.setApp50EligibleProfiledUser(
                    Factory.INSTANCE.getTargetOffersManager()
                            .getApp50Eligibility(mAuthorizedCustomer.getEmail())
            );
        }
    }

    /**
     * Fetches the promo presentation with the customer's token, id, email and phone. Its
     * continuation performs the single latch countdown owed by whichever task called it.
     */
    private void digitalWalletPromoPresentation(final MobileAppSession session) {
        DigitalWalletDI.INSTANCE.promoPresentationUseCase(session).fetch(
                mAuthorizedCustomer.getOauthToken(),
                mAuthorizedCustomer.getCustomerId(),
                mAuthorizedCustomer.getEmail(),
                mAuthorizedCustomer.getPhone(),
                new Continuation<DigitalWalletPromoPresentationResponse>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        // With an empty context there is no dispatcher, so resumeWith runs on
                        // whichever thread completes the fetch.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object result) {
                        // A Kotlin failure arrives as a wrapper object rather than a response. Any
                        // non-response result still counts down, so the waiting login never stalls
                        // on a failed fetch.
                        if (!(result instanceof DigitalWalletPromoPresentationResponse)) {
                            mCountDownLatch.countDown();
                            return;
                        }
                        // The wallet session is stored before analytics runs, because tracking
                        // reads both the app session and the new wallet session.
                        DigitalWalletSession dwSession = new DigitalWalletSession(
                                (DigitalWalletPromoPresentationResponse) result
                        );
                        mSession.setDigitalWalletSession(
                                dwSession
                        );
                        DigitalWalletABTestAnalyticsKt
                                .trackDigitalWalletOffers(
                                        mSession,
                                        dwSession
                                );
                        // The countdown comes last, so the login thread wakes only after the
                        // wallet session is set.
                        mCountDownLatch.countDown();
                    }
                });
    }

    /**
     * Loads the customer's saved cards and counts down the latch once execute returns, whichever
     * callback fired.
     */
    private class CreditCardLoader implements Runnable {
        @Override
        public void run() {
            mCustomerManager.loadAllCreditCards(mAuthorizedCustomer)
                    .setCallback(new CustomerLoadCreditCardsCallback() {
                        @Override
                        public void onCardSuccess(List<CreditCardPayment> creditCardPayments) {
                            // Only success changes the customer; on failure or an auth error the
                            // existing card list is left as it was.
                            mAuthorizedCustomer.setCreditCardList(creditCardPayments);
                        }

                        @Override
                        public void onCardFailure() {
                            // Purposely left it blank
                        }

                        @Override
                        public void onUnauthorized(Exception ex) {
                            // Purposely left it blank
                        }

                        @Override
                        public void onUnauthenticated(Exception ex) {
                            // Purposely left it blank
                        }

                    })
                    .execute();
            // This countdown is not tied to the callback, so failures release the latch just as
            // success does.
            mCountDownLatch.countDown();
        }
    }

    /**
     * Fetches recent orders and can restore a curbside order context. loginCustomer always passes
     * false for autoTrackOrder, so only remembered logins take the tracking path.
     */
    private class OrderHistoryLoader implements Runnable {
        boolean autoTrackOrder;

        OrderHistoryLoader(boolean autoTrackOrder) {
            this.autoTrackOrder = autoTrackOrder;
        }

        @Override
        public void run() {
            final Response<CustomerHistoricalOrderCallback> orderHistory =
                    mCustomerManager.getOrderHistory(
                            mAuthorizedCustomer,
                            ORDER_HISTORY_LIMIT,
                            DominosSDK.getConfiguration().isFilterDeliveryHotspot());

            // Tracking runs only when auto-tracking was requested and the history call returned
            // status zero.
            if (autoTrackOrder && orderHistory.getStatus() == 0) {
                mTrackerOrderStatus = CustomerUtil.checkUserOrdersPlacedInLastTwoHours(mSession);

                // Only a CARSIDE order pushes its store id and service method into remote
                // configuration, with null for the three middle arguments; other service methods
                // only set mTrackerOrderStatus.
                if (mTrackerOrderStatus != null && mTrackerOrderStatus.getServiceMethod() == ServiceMethod.CARSIDE) {
                    Factory.INSTANCE.getRemoteConfiguration().updateStoreIdAndServiceMethod(
                            mTrackerOrderStatus.getStoreId(),
                            null,
                            null,
                            null,
                            mTrackerOrderStatus.getServiceMethod());
                }
            }
            mCountDownLatch.countDown();
        }
    }

    /**
     * Used when loyalty was enabled at construction. It does not count down itself: each loyalty
     * callback chains into the wallet fetch, which does.
     */
    private class LoyaltyLoader implements Runnable {
        private final MobileAppSession mobileAppSession;

        private LoyaltyLoader(MobileAppSession mobileAppSession) {
            this.mobileAppSession = mobileAppSession;
        }

        @Override
        public void run() {
            // The latch is counted down by the digital wallet promo presentation fetch
            mCustomerManager.loadCustomerLoyalty(mAuthorizedCustomer)
                    .setCallback(new CustomerLoyaltyCallback() {
                        // All five outcomes, failures included, start the wallet fetch, so this
                        // task always leads to exactly one countdown.
                        @Override
                        public void onLoyaltyInformationSuccess() {
                            digitalWalletPromoPresentation(mobileAppSession);
                        }

                        @Override
                        public void onLoyaltyInformationFailure() {
                            digitalWalletPromoPresentation(mobileAppSession);
                        }

                        @Override
                        public void onUnauthenticated(Exception ex) {
                            digitalWalletPromoPresentation(mobileAppSession);
                        }

                        @Override
                        public void onUnauthorized(Exception ex) {
                            digitalWalletPromoPresentation(mobileAppSession);
                        }

                        @Override
                        public void onLoyaltyEnrollFail() {
                            digitalWalletPromoPresentation(mobileAppSession);
                        }
                    })
                    .execute();
        }
    }

    /**
     * Used instead of LoyaltyLoader when loyalty is disabled, so the wallet fetch and its
     * countdown still take place.
     */
    private class DigitalWalletPromoPresentation implements Runnable {
        private final MobileAppSession mobileAppSession;

        private DigitalWalletPromoPresentation(MobileAppSession mobileAppSession) {
            this.mobileAppSession = mobileAppSession;
        }

        @Override
        public void run() {
            digitalWalletPromoPresentation(mobileAppSession);
        }
    }

    /**
     * Stores customer detail only for users in experience B of the locator bypass test. It always
     * counts down once, whether or not it loaded anything.
     */
    private class LoadLocatorByPass implements Runnable {
        @Override
        public void run() {
            final boolean isLoginExp = Factory.INSTANCE.getRemoteConfiguration()
                    .isUserOnThisTestExperience(
                            mSession,
                            ConfigABTestKey.TEST_LOCATOR_BY_PASS,
                            ABExperiences.B
                    );

            if (isLoginExp) {
                Map<String, CustomerDetail> customerDetail = DataProvider.getCustomerDetailDataSource().getCustomerDetail(
                        mAuthorizedCustomer.getEmail(), mAuthorizedCustomer
                );
                // A null map leaves any existing session detail map in place rather than clearing
                // it.
                if (customerDetail != null) {
                    mSession.setCustomerDetailMap(customerDetail);
                }
            }
            mCountDownLatch.countDown();
        }
    }

    /**
     * Runs a failed login response's callback only to report it. Every error callback sends a
     * login error event, while the empty success branch reports nothing.
     */
    private void handleLoginFailedAndCheckIfFallbackIsNecessary(
            final Response<CustomerLoginCallback> response,
            final String authenticationMethod, final String origin) {

        final Response<CustomerLoginCallback> callback = response
                .setCallback(new CustomerLoginCallback() {

                    @Override
                    public void onLoginError() {
                        sendLoginErrorEvent(authenticationMethod, origin, null);
                    }

                    @Override
                    public void onLoginSuccess(
                            AuthorizedCustomer authorizedCustomer,
                            OptionalProcessFailure[] optionalProcessFailures) {
                    }

                    @Override
                    public void onUnauthenticated(Exception ex) {
                        sendLoginErrorEvent(authenticationMethod, origin, ex);
                    }

                    @Override
                    public void onUnauthorized(Exception ex) {
                        sendLoginErrorEvent(authenticationMethod, origin, ex);
                    }

                    @Override
                    public void onOAuthRequestFailure(Exception ex) {
                        sendLoginErrorEvent(authenticationMethod, origin, ex);
                    }
                });

        // Runs synchronously inside the caller's try block, so an exception thrown here reaches
        // the caller's catch.
        callback.execute();
    }

    /**
     * Restores the SDK settings first, then returns early on any non-zero status. On success it
     * loads the customer and blocks until all four tasks finish.
     */
    private Response<CustomerLoginCallback> loadAllNecessaryCustomerInfo(
            Response<CustomerLoginCallback> response, final boolean autoTrackOrder,
            final boolean isRememberedLoggedIn) {
        // Runs before the status check so that failed logins also get their settings restored.
        afterLoginCall();

        if (response.getStatus() != 0) {
            return response;
        }
        // The customer is read from the session, where the successful login call is expected to
        // have placed it.
        mAuthorizedCustomer = (AuthorizedCustomer) CustomerAgent.getCustomer(mSession);
        // The token is copied out before the password is cleared and before the tasks start using
        // the customer.
        OAuthUtil.setRefreshOAuthToken(mAuthorizedCustomer.getOauthToken());
        // Do not keep the password in the system.
        mAuthorizedCustomer.setPassword(null);
        Factory.INSTANCE.getRemoteConfiguration().updateUserLoggedInStatus(mAuthorizedCustomer.getCustomerId());
        if (isRememberedLoggedIn) {
            CrashlyticsUtil.setUserRemembered();
        } else {
            CrashlyticsUtil.setUserLoggedIn();
        }
        // There are always four tasks: three fixed ones plus either the loyalty loader or the
        // plain wallet task, so the latch starts at four.
        List<Runnable> tasks = new ArrayList<>();
        tasks.add(new OrderHistoryLoader(autoTrackOrder));
        tasks.add(new CreditCardLoader());
        tasks.add(new LoadLocatorByPass());
        if (mLoyaltyEnabled) {
            tasks.add(new LoyaltyLoader(mSession));
        } else {
            tasks.add(new DigitalWalletPromoPresentation(mSession));
        }

        // This must be assigned before processTasks, because every task counts down
        // mCountDownLatch through the field.
        mCountDownLatch = new CountDownLatch(tasks.size());
        processTasks(tasks, mCountDownLatch);

        // Runs on the calling thread after the wait, so it sees the fully loaded customer.
        checkAppBoostEligibility();

        return response;
    }

    /**
     * Paired with afterLoginCall; every path through both login methods ends up calling that
     * afterwards.
     */
    private void prepareForLoginCall() {
        // Disable order history fetching, credit card orders and loyalty during the login call
        final SDKConfiguration sdkConfiguration = DominosSDK.getConfiguration();
        sdkConfiguration.setHistoryFetchOnLoginEnabled(false);
        sdkConfiguration.setCreditCardOrdersAccepted(false);
        sdkConfiguration.setLoyaltyEnabled(false);
    }

    /**
     * Queues every task on the loader executor, then blocks the calling thread until each task has
     * counted the latch down once.
     */
    private void processTasks(List<Runnable> tasks, CountDownLatch latch) {
        final ApplicationLoaderExecutor executor = ApplicationLoaderExecutor.getInstance();
        for (Runnable task : tasks) {
            executor.executeTask(task);
        }
        try {
            // If a task never counts down, this wait has no timeout and the login call does not
            // return.
            latch.await();
        } catch (InterruptedException ie) {
            // The interrupt flag is restored before the unchecked exception propagates out of the
            // login method.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Latch failure on Application Loader");
        }
    }

    /**
     * Sends one Firebase event and one error record for each failure callback. For example, a null
     * exception, or one with a blank message, is reported as "Sign in failed".
     */
    private void sendLoginErrorEvent(String authenticationMethod, String origin, Exception ex) {
        final String errorMessage = ex != null && StringUtil.isNotBlank(ex.getMessage())
                ? ex.getMessage()
                : "Sign in failed";
        Analytics.trackFirebaseEvent(
                new Analytics.Builder("Firebase")
                        .eventName("login_failure")
                        .custom("error_code", errorMessage)
                        .build());
        Analytics.trackError(origin, errorMessage, authenticationMethod);
    }

    /**
     * Null until a login succeeds; after a later failed login it still returns the earlier
     * customer.
     */
    public AuthorizedCustomer getAuthorizedCustomer() {
        return mAuthorizedCustomer;
    }

    public TrackerOrderStatus getTrackerOrderStatus() {
        return mTrackerOrderStatus;
    }

    /**
     * Delegates to the customer manager and does not read mLoyaltyEnabled.
     */
    public boolean isCustomerEnrolledInLoyalty() {
        return mCustomerManager.isCustomerEnrolledInLoyalty();
    }

    public boolean isRefreshTokenExpired() {
        return mRefreshTokenExpired;
    }

    /**
     * Returns null if an exception is thrown, and otherwise the proxy response, with the profile
     * loaded when the status is zero.
     */
    public Response<CustomerLoginCallback> loginCustomer(Context context,
            final OAuthCredentialsRequest requestBody, final String origin) {
        prepareForLoginCall();
        Response<CustomerLoginCallback> response;
        try {
            // A reCAPTCHA token is requested only when the login reCAPTCHA feature is enabled;
            // true is passed as the second argument of the check.
            final String reCaptchaToken =
                    Factory.INSTANCE.getRemoteConfiguration().isFeatureEnabled(ConfigKey.RE_CAPTCHA_V3_LOGIN, true)
                            ? RecaptchaV3ClientKt.reCaptchaTokenHeaderSync(
                            origin, ReCaptchaAction.LOGIN
                    )
                            : null;
            if (reCaptchaToken != null) {
                response = mCustomerManager.loginAuthProxy(requestBody, reCaptchaToken);
            } else {
                // A null token, whether the feature is off or the token call returned null, falls
                // back to the bot detection token from remote configuration.
                response = mCustomerManager.loginAuthProxy(
                        requestBody, Factory.INSTANCE.getRemoteConfiguration().getStringValue(ConfigKey.BOT_DETECTION_TOKEN)
                );
            }
            // Failures are reported here but not returned early; loadAllNecessaryCustomerInfo
            // still runs to restore settings and returns the failed response unchanged.
            if (response.getStatus() != 0) {
                handleLoginFailedAndCheckIfFallbackIsNecessary(response, "OAuth", origin);
            }
        } catch (Exception ex) {
            // Settings are restored here because this path skips loadAllNecessaryCustomerInfo.
            afterLoginCall();
            CrashlyticsUtil.logException(ex);
            return null;
        }
        // Passes false for both flags: no automatic order tracking and no remembered-user flag in
        // Crashlytics.
        final Response<CustomerLoginCallback> result = loadAllNecessaryCustomerInfo(response, false, false);
        // The customer check guards against a zero status that still left mAuthorizedCustomer
        // unset.
        if (result.getStatus() == 0 && mAuthorizedCustomer != null) {
            CustomerUtil.sendCustomerInfoToAppboy(context, mAuthorizedCustomer);
        }
        return result;
    }

    /**
     * Signs in with a stored token and blocks until loading completes. The outcome is reported
     * only through the getters and isRefreshTokenExpired.
     */
    public void loginRememberedCustomer(OAuthTokenRequest requestBody, boolean autoTrackOrder,
            final String origin) {
        prepareForLoginCall();
        Response<CustomerLoginCallback> response;
        try {
            response = mCustomerManager.loginAuthProxy(requestBody);
            if (response.getStatus() != 0) {
                // -401 is the only status that marks the refresh token as expired; other failures
                // are just reported.
                if (response.getStatus() == -401) {
                    mRefreshTokenExpired = true;
                }
                // Every failed remembered login passes false to the drops item-revealed call
                // before the error events are sent.
                DigitalWalletDI.INSTANCE.dominosDropsUseCase().itemRevealed(false);
                handleLoginFailedAndCheckIfFallbackIsNecessary(response, "OAuth", origin);
            }
        } catch (Exception ex) {
            afterLoginCall();
            CrashlyticsUtil.logException(ex);
            return;
        }
        // Marks the user as remembered in Crashlytics and passes the caller's autoTrackOrder
        // choice through to OrderHistoryLoader.
        loadAllNecessaryCustomerInfo(response, autoTrackOrder, true);
    }
}
