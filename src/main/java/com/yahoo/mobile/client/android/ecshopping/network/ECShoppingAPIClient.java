/*
 * Process-wide holder of the app's Retrofit service interfaces, each bound to its own base URL
 * from WebEnvironment. The lazily created singleton picks a shared converter factory and an RxJava
 * 2 call adapter that subscribes calls on the io scheduler. setHttpClient then stores the OkHttp
 * client, and setUpServices builds every service from these three. Callers fetch services through
 * the getters. Calling setHttpClient again rebuilds all of them, so references obtained earlier
 * keep using the old client and the old base URLs.
 */
package com.yahoo.mobile.client.android.ecshopping.network;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.ecshopping.constant.WebEnvironment;
import com.yahoo.mobile.client.android.ecshopping.gson.converterfactory.GraphQLConverterFactory;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.AuctionService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.CollectionAPIService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.CouponAPIService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.FlashSaleAPIService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.GraphQLApiService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.GraphQLService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.MembershipService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.PrismService;
import com.yahoo.mobile.client.android.ecshopping.network.retrofit.ShoppingMAPIService;
import com.yahoo.mobile.client.android.ecshopping.network.util.ECHttpClient;
import com.yahoo.mobile.client.android.ecshopping.network.util.ShoppingConverterFactory;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * maintain Retrofit interface
 */
public class ECShoppingAPIClient {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile ECShoppingAPIClient sInstance;
    private Converter.Factory mConverterFactory;
    private CallAdapter.Factory mCallAdapterFactory;
    private ShoppingMAPIService mMAPIService;
    private CollectionAPIService mCollectionAPIService;
    private CouponAPIService mCouponAPIService;
    private FlashSaleAPIService mFlashSaleAPIService;
    private PrismService mPrismService;
    private AuctionService mAuctionService;
    private MembershipService mMembershipService;
    private GraphQLApiService mGraphQLApiService;
    private GraphQLService mGraphQLService;
    private OkHttpClient mOkHttpClient;

    /**
     * Both factories must be assigned before setHttpClient, because it immediately runs
     * setUpServices, which reads them for every Retrofit builder.
     */
    private ECShoppingAPIClient() {
        mConverterFactory = ShoppingConverterFactory.newInstance();
        // Calls returned by the services are subscribed on Schedulers.io() unless a caller applies
        // its own subscribeOn.
        mCallAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
        setHttpClient(ECHttpClient.getInstance());
    }

    /**
     * Lazily creates the single instance. The unlocked null check skips synchronization once the
     * instance exists, and the second check inside the lock stops two racing threads from both
     * constructing it.
     */
    public static ECShoppingAPIClient getInstance() {
        if (sInstance == null) {
            synchronized (ECShoppingAPIClient.class) {
                if (sInstance == null) {
                    sInstance = new ECShoppingAPIClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a separate Retrofit per service and reads each base URL from WebEnvironment at call
     * time, so a changed environment only takes effect the next time this runs. Services that
     * share the MAPI URL still get separate Retrofit instances.
     */
    private void setUpServices() {
        OkHttpClient client = mOkHttpClient;
        mMAPIService = new Retrofit.Builder()
            .baseUrl(WebEnvironment.getMapiEnvironment().getUrl())
            .addConverterFactory(mConverterFactory)
            .addCallAdapterFactory(mCallAdapterFactory)
            .client(client)
            .build()
            .create(ShoppingMAPIService.class);

        mCollectionAPIService = new Retrofit.Builder()
                .baseUrl(WebEnvironment.getMapiEnvironment().getUrl())
                .addConverterFactory(mConverterFactory)
                .addCallAdapterFactory(mCallAdapterFactory)
                .client(client)
                .build().create(CollectionAPIService.class);

        mCouponAPIService = new Retrofit.Builder()
                .baseUrl(WebEnvironment.getMapiEnvironment().getUrl())
                .addConverterFactory(mConverterFactory)
                .addCallAdapterFactory(mCallAdapterFactory)
                .client(client)
                .build().create(CouponAPIService.class);

        mFlashSaleAPIService = new Retrofit.Builder()
                .baseUrl(WebEnvironment.getRushBuyEnvironment().getUrl())
                .addConverterFactory(mConverterFactory)
                .addCallAdapterFactory(mCallAdapterFactory)
                .client(client)
                .build().create(FlashSaleAPIService.class);

        mPrismService = new Retrofit.Builder()
            .baseUrl(WebEnvironment.getPrismEnvironment().getUrl())
            .addConverterFactory(mConverterFactory)
            .addCallAdapterFactory(mCallAdapterFactory)
            .client(client)
            .build().create(PrismService.class);

        mAuctionService = new Retrofit.Builder()
            .baseUrl(WebEnvironment.getAuctionEnvironment().getUrl())
            .addConverterFactory(mConverterFactory)
            .addCallAdapterFactory(mCallAdapterFactory)
            .client(client)
            .build().create(AuctionService.class);

        mGraphQLApiService = new Retrofit.Builder()
            .baseUrl(WebEnvironment.getGqlEnvironment().getUrl())
            .addConverterFactory(mConverterFactory)
            .addCallAdapterFactory(mCallAdapterFactory)
            .client(client)
            .build().create(GraphQLApiService.class);

        // The GraphQL converter is registered ahead of the shared one. Retrofit asks factories in
        // registration order and uses the first that handles a type, so GraphQLConverterFactory
        // gets first claim on this service's bodies and the shared factory only serves what it
        // declines.
        mGraphQLService = new Retrofit.Builder()
                .baseUrl(WebEnvironment.getGqlEnvironment().getUrl())
                .addConverterFactory(new GraphQLConverterFactory())
                .addConverterFactory(mConverterFactory)
                .addCallAdapterFactory(mCallAdapterFactory)
                .client(client)
                .build().create(GraphQLService.class);

        mMembershipService = new Retrofit.Builder()
                .baseUrl(WebEnvironment.getMembershipEnvironment().getUrl())
                .addConverterFactory(mConverterFactory)
                .addCallAdapterFactory(mCallAdapterFactory)
                .client(client)
                .build().create(MembershipService.class);
    }

    /**
     * Like the other getters, returns the service from the latest setUpServices run; it is never
     * null once getInstance has returned.
     */
    public AuctionService getAuctionService() {
        return mAuctionService;
    }

    public CollectionAPIService getCollectionAPIService() {
        return mCollectionAPIService;
    }

    public CouponAPIService getCouponAPIService() {
        return mCouponAPIService;
    }

    public FlashSaleAPIService getFlashSaleAPIService() {
        return mFlashSaleAPIService;
    }

    public GraphQLApiService getGraphQLApiService() {
        return mGraphQLApiService;
    }

    public GraphQLService getGraphQLService() {
        return mGraphQLService;
    }
    public ShoppingMAPIService getMAPIService() {
        return mMAPIService;
    }

    public MembershipService getMembershipService() {
        return mMembershipService;
    }

    public PrismService getPrismService() {
        return mPrismService;
    }

    /**
     * for mock testing purpose.
     */
    @VisibleForTesting
    public void setHttpClient(final OkHttpClient client) {
        // Stored before setUpServices because that method reads mOkHttpClient for every builder;
        // swapping the client replaces every service field.
        mOkHttpClient = client;
        setUpServices();
    }
}
