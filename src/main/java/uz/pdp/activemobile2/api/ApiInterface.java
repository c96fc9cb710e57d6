/*
 * Declares the Retrofit endpoints for the app's data: news, aksiya, daqiqa, sms, service, tarif,
 * operator, network, ussd, contact and menu, each with a list call and a byId call. It adds calls
 * for notifications, the database version, token upload and login. Paths are relative and resolve
 * against the base URL of the Retrofit instance that creates this interface. Every call except
 * getToken sends its token argument unchanged as the Authorization header. Each method only
 * returns a Call: nothing is sent until the caller executes or enqueues it, and a Call can run
 * only once.
 */
package uz.pdp.activemobile2.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import uz.pdp.activemobile2.models.ContactData;
import uz.pdp.activemobile2.models.DatabaseVersion;
import uz.pdp.activemobile2.models.FirebaseToken;
import uz.pdp.activemobile2.models.FirebaseTokenData;
import uz.pdp.activemobile2.models.NetworkPagerData;
import uz.pdp.activemobile2.models.NewsData;
import uz.pdp.activemobile2.models.OperatorData;
import uz.pdp.activemobile2.models.ServiceData;
import uz.pdp.activemobile2.models.ServicePagerData;
import uz.pdp.activemobile2.models.StockData;
import uz.pdp.activemobile2.models.TarifCategory;
import uz.pdp.activemobile2.models.TarifData;
import uz.pdp.activemobile2.models.UssdData;
import uz.pdp.activemobile2.models.api.ContactList;
import uz.pdp.activemobile2.models.api.MenuDataList;
import uz.pdp.activemobile2.models.api.MenuItem;
import uz.pdp.activemobile2.models.api.NetworkCategoryList;
import uz.pdp.activemobile2.models.api.NetworkList;
import uz.pdp.activemobile2.models.api.NewsDataList;
import uz.pdp.activemobile2.models.api.NotificationList;
import uz.pdp.activemobile2.models.api.OperatorDataList;
import uz.pdp.activemobile2.models.api.ServiceCategoryList;
import uz.pdp.activemobile2.models.api.ServiceList;
import uz.pdp.activemobile2.models.api.StockDataList;
import uz.pdp.activemobile2.models.api.TarifCategoryList;
import uz.pdp.activemobile2.models.api.TarifList;
import uz.pdp.activemobile2.models.api.TokenData;
import uz.pdp.activemobile2.models.api.UserModel;
import uz.pdp.activemobile2.models.api.UssdDataList;

public interface ApiInterface {
    @GET("api/news")
    Call<NewsDataList> getNews(@Header("Authorization") String token);

    /**
     * The id is placed into the path. A null id makes Retrofit throw when the request is built,
     * because path values must not be null.
     */
    @GET("api/news/byId/{id}")
    Call<NewsData> getNewsById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/aksiya")
    Call<StockDataList> getStock(@Header("Authorization") String token);

    @GET("api/aksiya/byId/{id}")
    Call<StockData> getStockById(@Header("Authorization") String token, @Path("id") Integer id);

    /**
     * Unlike the byId form, an id placed directly after aksiya returns a list rather than a single
     * item.
     */
    @GET("api/aksiya/{id}")
    Call<StockDataList> getStockByOperator(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/daqiqaCategory")
    Call<ServiceCategoryList> getDaqiqaCategory(@Header("Authorization") String token);

    /**
     * All four category-by-id calls (daqiqa, sms, service and network) share the ServiceData
     * response type. Their list calls use ServiceCategoryList, except the network one, which uses
     * NetworkCategoryList.
     */
    @GET("api/daqiqaCategory/byId/{id}")
    Call<ServiceData> getDaqiqaCategoryById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/daqiqa")
    Call<ServiceList> getDaqiqa(@Header("Authorization") String token);


    /**
     * Single items of the daqiqa, sms and service families come back as ServicePagerData rather
     * than a type of their own.
     */
    @GET("api/daqiqa/byId/{id}")
    Call<ServicePagerData> getDaqiqaById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/smsCategory")
    Call<ServiceCategoryList> getSmsCategory(@Header("Authorization") String token);


    @GET("api/smsCategory/byId/{id}")
    Call<ServiceData> getSmsCategoryById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/sms")
    Call<ServiceList> getSms(@Header("Authorization") String token);

    @GET("api/sms/byId/{id}")
    Call<ServicePagerData> getSmsById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/serviceCategory")
    Call<ServiceCategoryList> getServiceCategory(@Header("Authorization") String token);


    @GET("api/serviceCategory/byId/{id}")
    Call<ServiceData> getServiceCategoryById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/service")
    Call<ServiceList> getServices(@Header("Authorization") String token);

    @GET("api/service/byId/{id}")
    Call<ServicePagerData> getServiceById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/tarif")
    Call<TarifList> getTarif(@Header("Authorization") String token);


    @GET("api/tarif/byId/{id}")
    Call<TarifData> getTarifById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/tarifCategory")
    Call<TarifCategoryList> getTarifCategory(@Header("Authorization") String token);


    @GET("api/tarifCategory/byId/{id}")
    Call<TarifCategory> getTarifCategoryById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/operators")
    Call<OperatorDataList> getOperators(@Header("Authorization") String token);

    @GET("api/operators/byId/{id}")
    Call<OperatorData> getOperatorById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/networkCategory")
    Call<NetworkCategoryList> getNetworkCategory(@Header("Authorization") String token);

    @GET("api/networkCategory/byId/{id}")
    Call<ServiceData> getNetworkCategoryById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/network")
    Call<NetworkList> getNetworks(@Header("Authorization") String token);

    @GET("api/network/byId/{id}")
    Call<NetworkPagerData> getNetworksById(@Header("Authorization") String token, @Path("id") Integer id);


    @GET("api/ussd")
    Call<UssdDataList> getUssd(@Header("Authorization") String token);

    @GET("api/ussd/byId/{id}")
    Call<UssdData> getUssdById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/contact")
    Call<ContactList> getContact(@Header("Authorization") String token);

    @GET("api/contact/byId/{id}")
    Call<ContactData> getContactById(@Header("Authorization") String token, @Path("id") Integer id);

    @GET("api/menu")
    Call<MenuDataList> getMenu(@Header("Authorization") String token);

    @GET("api/menu/byId/{id}")
    Call<MenuItem> getMenuById(@Header("Authorization") String token, @Path("id") Integer id);


    /**
     * Unlike the other calls, the response is read as a list of DatabaseVersion rather than a
     * wrapper object.
     */
    @GET("api/notification/dbVersion")
    Call<List<DatabaseVersion>> getDatabaseVersion(@Header("Authorization") String token);

    /**
     * Parameter order differs from the rest, with the version first and the header second.
     * Retrofit matches arguments by annotation, so only callers see the difference.
     */
    @GET("api/notification/{version}")
    Call<NotificationList> getNotifications(@Path("version") Integer version, @Header("Authorization") String token);

    /**
     * Sends the FirebaseToken object as the request body, serialized by the converter the Retrofit
     * instance was built with.
     */
    @POST("api/token")
    Call<FirebaseTokenData> sendFirebaseToken(@Header("Authorization") String token, @Body FirebaseToken firebaseToken);

    /**
     * The only call without an Authorization header. It posts the user model and returns
     * TokenData.
     */
    @POST("api/user/login")
    Call<TokenData> getToken(@Body UserModel user);

}
