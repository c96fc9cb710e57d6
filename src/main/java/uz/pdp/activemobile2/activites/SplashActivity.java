/*
 * Decides at launch whether to move straight to the next screen or first fill the local database
 * from the REST API. When a network is present, it also sends the Firebase instance token to the
 * server in parallel, logging in again if that request fails. If a previous download finished, it
 * waits two seconds and opens MainActivity or LangActivity. Otherwise it runs a chain of
 * asynchronous Retrofit calls, and each callback enqueues the next one: operators, news, menu,
 * USSD, tariffs, network categories, networks, service categories, services, contacts, daqiqa
 * categories, daqiqa, SMS categories, SMS, tariff categories, stock, and finally the database
 * version. All steps share the token and dbHelper fields. The chain ends in openMainPage on
 * success or failApi on any error.
 */
package uz.pdp.activemobile2.activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import uz.pdp.activemobile2.R;
import uz.pdp.activemobile2.api.ApiClient;
import uz.pdp.activemobile2.api.ApiInterface;
import uz.pdp.activemobile2.database.DBHelper;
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
import uz.pdp.activemobile2.models.api.OperatorDataList;
import uz.pdp.activemobile2.models.api.ServiceCategoryList;
import uz.pdp.activemobile2.models.api.ServiceList;
import uz.pdp.activemobile2.models.api.StockDataList;
import uz.pdp.activemobile2.models.api.TarifCategoryList;
import uz.pdp.activemobile2.models.api.TarifList;
import uz.pdp.activemobile2.models.api.TokenData;
import uz.pdp.activemobile2.models.api.UserModel;
import uz.pdp.activemobile2.models.api.UssdDataList;
import uz.pdp.activemobile2.utils.SharePreference;

public class SplashActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any request is enqueued, because every success callback inserts
     * rows through it.
     */
    private DBHelper dbHelper;
    /**
     * Built once from the shared Retrofit instance. Each step creates a fresh Call from it, since
     * a Call can be enqueued only once.
     */
    private ApiInterface apiInterface;

    /**
     * firebaseToken is filled by the Firebase completion listener. token is the API token sent
     * with every request, read again from SharePreference at the start of getFirebaseToken and of
     * getDatasFromApi, so a token stored after a login is picked up.
     */
    private String firebaseToken, token;
    /** Set once the download chain has tried a login after a rejected operators request. */
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        dbHelper = DBHelper.getDatabase();

        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        // The token upload starts asynchronously and does not block the checks below. If its
        // request fails and the login that follows succeeds, that path also starts
        // getDatasFromApi.
        if (isNetworkConnected()){
            getFirebaseToken();
        }

        // Offline launches continue only if the "data" flag that saveFile writes at the end of a
        // download is true. For example, offline with the flag false shows the toast and closes.
        // Offline with the flag true but the data-api flag false starts the chain, whose first
        // request then fails into failApi.
        if (isNetworkConnected() || readData()) {

            if (SharePreference.getInstance(this).getDataApi()) {
                // A 2000 ms timer whose only effect is the delay before navigation. The 1000 ms
                // tick interval drives the empty onTick.
                new CountDownTimer(2000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        mStartActivity();
                    }
                }.start();
            } else {
                // mStartActivity is not called here. Navigation happens only through openMainPage
                // once the chain completes.
                getDatasFromApi();
            }
        } else {
            Toast.makeText(this, "Ma'lumotlarni yuklash uchun internetni yoqing!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void mStartActivity() {
        // getApp chooses the destination: true opens MainActivity, and false opens LangActivity.
        // finish removes the splash so Back does not return to it.
        if (SharePreference.getInstance(this).getApp()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LangActivity.class));
        }
        finish();
    }

    private void getFirebaseToken() {

        // Read before the asynchronous Firebase task, so the upload uses whatever token is stored
        // at this moment.
        token =  SharePreference.getInstance(this).getToken();

        // The listener runs when the instance-id task completes, on the main thread because no
        // executor is given.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {

                    if (task.isSuccessful() && task.getResult() != null) {
                        firebaseToken = task.getResult().getToken();
                    } else {
                        // When the task failed or returned no result, this falls back to the
                        // synchronous getToken, which may itself return null.
                        firebaseToken = FirebaseInstanceId.getInstance().getToken();
                    }

                    // Replaces null with a fixed string so the upload body never carries a null
                    // token.
                    if (firebaseToken == null) {
                        firebaseToken = "FIREBASE_TOKEN_PLACEHOLDER";
                    }

                    // The login call is prepared in advance but enqueued only on one of the two
                    // failure paths below, and at most once.
                    Call<TokenData> callLogin = apiInterface.getToken(new UserModel("API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER"));

                    Call<FirebaseTokenData> call = apiInterface.sendFirebaseToken(token,new FirebaseToken(firebaseToken));

                    call.enqueue(new Callback<FirebaseTokenData>() {
                        @Override
                        public void onResponse(Call<FirebaseTokenData> call, Response<FirebaseTokenData> response) {
                            // A response without a body, such as a non-2xx answer, leads to a
                            // login that only stores the new token. The Firebase token is not sent
                            // again on this path.
                            if (response.body() != null){
                                Log.d("TTT", "token sent success");
                            }else {
                                callLogin.enqueue(new Callback<TokenData>() {
                                    @Override
                                    public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                        if (response.body() != null){
                                            SharePreference.getInstance(SplashActivity.this).setToken(response.body().getToken());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<TokenData> call, Throwable t) {
                                        failApi(t);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<FirebaseTokenData> call, Throwable t) {
                            // A transport failure leads to a login, and on success the token is
                            // stored and the full download chain starts.
                            callLogin.enqueue(new Callback<TokenData>() {
                                @Override
                                public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                                    if (response.body() != null){
                                        SharePreference.getInstance(SplashActivity.this).setToken(response.body().getToken());
                                        getDatasFromApi();
                                    }
                                }

                                @Override
                                public void onFailure(Call<TokenData> call, Throwable t) {
                                    failApi(t);
                                }
                            });
                        }
                    });

                });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that an active network exists, not that the server is reachable.
        return cm.getActiveNetworkInfo() != null;
    }

    //Get shared preference
    private boolean readData() {
        // Same file and key as saveFile. Before any completed download the default false is
        // returned.
        SharedPreferences prefs = getSharedPreferences("sharedPref", MODE_PRIVATE);
        return prefs.getBoolean("data", false);
    }

    /**
     * This method is entered from onCreate and also again after a login, which is why it rereads
     * the token first.
     */
    final void getDatasFromApi() {

        // Every later step reads this field, so the token stored after a login is used for the
        // whole restarted chain.
        token = SharePreference.getInstance(this).getToken();

        Toast.makeText(this, "Malumotlar yuklanmoqda! Iltimos kuting!", Toast.LENGTH_SHORT).show();

        // Used only when the operators response has no body. That case is treated as a rejected
        // token: log in, store the new token, and restart the whole chain, once. If the operators
        // request fails again after that login, the attempt ends in failApi.
        Call<TokenData> callLogin = apiInterface.getToken(new UserModel("API_USERNAME_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER"));

        Call<OperatorDataList> call = apiInterface.getOperators(token);

        call.enqueue(new Callback<OperatorDataList>() {
            @Override
            public void onResponse(Call<OperatorDataList> call, Response<OperatorDataList> response) {
                // Unlike the later steps, success here is judged by body presence rather than
                // isSuccessful, so any response with a body counts as accepted.
                if (response.body() != null) {
                    for (OperatorData operatorData : response.body().getList()) {
                        dbHelper.insertOperator(operatorData);
                    }

                    getNews();

                }else if (loggedIn) {
                    failApi(new HttpException(response));
                }else {
                    // The flag is set before the login is enqueued, so a second response without a
                    // body goes to failApi instead of looping.
                    loggedIn = true;
                    callLogin.enqueue(new Callback<TokenData>() {
                        @Override
                        public void onResponse(Call<TokenData> call, Response<TokenData> response) {
                            // A login answer with no body matches neither branch. The chain stops
                            // with the splash still showing, and no toast appears.
                            if (response.body() != null) {
                                SharePreference.getInstance(SplashActivity.this).setToken(response.body().getToken());
                                getDatasFromApi();
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenData> call, Throwable t) {
                            failApi(t);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<OperatorDataList> call, Throwable t) {
                failApi(t);
            }

        });
    }

    /**
     * Every later step follows the same rule. Only a successful HTTP response advances the chain.
     * A null body skips the inserts but still advances (getDatabaseVersion excepted). A non-2xx
     * response, like a transport failure, goes to failApi, with no flag set.
     */
    private void getNews(){
        Call<NewsDataList> call = apiInterface.getNews(token);
        call.enqueue(new Callback<NewsDataList>() {
            @Override
            public void onResponse(Call<NewsDataList> call, Response<NewsDataList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null) {
                        for (NewsData newsData : response.body().getList()) {
                            dbHelper.insertNews(newsData);
                        }
                    }
                    // The next request is enqueued only after this response's rows are inserted,
                    // so steps never overlap and tables fill in chain order.
                    getMenu();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<NewsDataList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getMenu(){
        Call<MenuDataList> call = apiInterface.getMenu(token);
        call.enqueue(new Callback<MenuDataList>() {
            @Override
            public void onResponse(Call<MenuDataList> call, Response<MenuDataList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (MenuItem menuItem : response.body().getList()){
                            dbHelper.insertMenu(menuItem);
                        }
                    }
                    getUssd();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<MenuDataList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getUssd(){
        Call<UssdDataList> call = apiInterface.getUssd(token);
        call.enqueue(new Callback<UssdDataList>() {
            @Override
            public void onResponse(Call<UssdDataList> call, Response<UssdDataList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (UssdData ussdData : response.body().getList()){
                            dbHelper.insertUssd(ussdData);
                        }
                    }
                    getTarif();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<UssdDataList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getTarif(){
        Call<TarifList> call = apiInterface.getTarif(token);
        call.enqueue(new Callback<TarifList>() {
            @Override
            public void onResponse(Call<TarifList> call, Response<TarifList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (TarifData tarifData : response.body().getList()){
                            dbHelper.insertTarif(tarifData);
                        }
                    }
                    getNetworkCategoryList();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<TarifList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getNetworkCategoryList(){
        Call<NetworkCategoryList> call = apiInterface.getNetworkCategory(token);
        call.enqueue(new Callback<NetworkCategoryList>() {
            @Override
            public void onResponse(Call<NetworkCategoryList> call, Response<NetworkCategoryList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        // Network category items share the ServiceData type with the service,
                        // daqiqa and SMS categories but are written through their own insert
                        // method.
                        for (ServiceData serviceData : response.body().getList()){
                            dbHelper.insertNetworkCategory(serviceData);
                        }
                    }
                    getNetworks();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<NetworkCategoryList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getNetworks(){
        Call<NetworkList> call = apiInterface.getNetworks(token);
        call.enqueue(new Callback<NetworkList>() {
            @Override
            public void onResponse(Call<NetworkList> call, Response<NetworkList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (NetworkPagerData networkPagerData : response.body().getList()){
                            dbHelper.insertNetwork(networkPagerData);
                        }
                    }
                    getServiceCategory();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<NetworkList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getServiceCategory(){
        Call<ServiceCategoryList> call = apiInterface.getServiceCategory(token);
        call.enqueue(new Callback<ServiceCategoryList>() {
            @Override
            public void onResponse(Call<ServiceCategoryList> call, Response<ServiceCategoryList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ServiceData serviceData : response.body().getList()){
                            dbHelper.insertServiceCategory(serviceData);
                        }
                    }
                    getServices();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ServiceCategoryList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getServices(){
        // ServiceList is the response type here and also for getDaqiqa and getSms. Only the insert
        // method differs.
        Call<ServiceList> call = apiInterface.getServices(token);
        call.enqueue(new Callback<ServiceList>() {
            @Override
            public void onResponse(Call<ServiceList> call, Response<ServiceList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ServicePagerData servicePagerData : response.body().getList()){
                            dbHelper.insertService(servicePagerData);
                        }
                    }
                    getContact();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ServiceList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getContact(){
        Call<ContactList> call = apiInterface.getContact(token);
        call.enqueue(new Callback<ContactList>() {
            @Override
            public void onResponse(Call<ContactList> call, Response<ContactList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ContactData contactData : response.body().getList()){
                            dbHelper.insertContact(contactData);
                        }
                    }
                    getDaqiqaCategory();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ContactList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getDaqiqaCategory(){
        // Uses the same ServiceCategoryList response type as getServiceCategory, but the rows go
        // to the daqiqa category table through insertDaqiqaCategory.
        Call<ServiceCategoryList> call = apiInterface.getDaqiqaCategory(token);
        call.enqueue(new Callback<ServiceCategoryList>() {
            @Override
            public void onResponse(Call<ServiceCategoryList> call, Response<ServiceCategoryList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ServiceData serviceData : response.body().getList()){
                            dbHelper.insertDaqiqaCategory(serviceData);
                        }
                    }
                    getDaqiqa();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ServiceCategoryList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getDaqiqa(){
        Call<ServiceList> call = apiInterface.getDaqiqa(token);
        call.enqueue(new Callback<ServiceList>() {
            @Override
            public void onResponse(Call<ServiceList> call, Response<ServiceList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ServicePagerData servicePagerData : response.body().getList()){
                            dbHelper.insertDaqiqa(servicePagerData);
                        }
                    }
                    getSmsCategory();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ServiceList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getSmsCategory(){
        Call<ServiceCategoryList> call = apiInterface.getSmsCategory(token);
        call.enqueue(new Callback<ServiceCategoryList>() {
            @Override
            public void onResponse(Call<ServiceCategoryList> call, Response<ServiceCategoryList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ServiceData serviceData : response.body().getList()){
                            dbHelper.insertSmsCategory(serviceData);
                        }
                    }
                    getSms();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ServiceCategoryList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getSms(){
        Call<ServiceList> call = apiInterface.getSms(token);
        call.enqueue(new Callback<ServiceList>() {
            @Override
            public void onResponse(Call<ServiceList> call, Response<ServiceList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (ServicePagerData servicePagerData : response.body().getList()){
                            dbHelper.insertSms(servicePagerData);
                        }
                    }
                    getTarifCategory();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ServiceList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getTarifCategory(){
        Call<TarifCategoryList> call = apiInterface.getTarifCategory(token);
        call.enqueue(new Callback<TarifCategoryList>() {
            @Override
            public void onResponse(Call<TarifCategoryList> call, Response<TarifCategoryList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (TarifCategory tarifCategory : response.body().getList()){
                            dbHelper.insertTarifCategory(tarifCategory);
                        }
                    }
                    getStock();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<TarifCategoryList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getStock(){
        Call<StockDataList> call = apiInterface.getStock(token);
        call.enqueue(new Callback<StockDataList>() {
            @Override
            public void onResponse(Call<StockDataList> call, Response<StockDataList> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        for (StockData stockData : response.body().getList()){
                            dbHelper.insertStock(stockData);
                        }
                    }
                    // Stock is the last list step. The version request that follows is the only
                    // one whose body is a bare list.
                    getDatabaseVersion();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<StockDataList> call, Throwable t) {
                failApi(t);
            }
        });
    }

    private void getDatabaseVersion(){
        Call<List<DatabaseVersion>> call = apiInterface.getDatabaseVersion(token);
        call.enqueue(new Callback<List<DatabaseVersion>>() {
            @Override
            public void onResponse(Call<List<DatabaseVersion>> call, Response<List<DatabaseVersion>> response) {
                if (response.isSuccessful()){
                    // Only the first element is stored. An empty list stores nothing and still
                    // opens the main page.
                    if (response.body().size() > 0){
                        dbHelper.insertDatabaseVersion(response.body().get(0));
                    }
                    openMainPage();
                } else {
                    failApi(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<DatabaseVersion>> call, Throwable t) {
                failApi(t);
            }
        });

    }

    private void openMainPage(){
        // Both completion flags are written before navigating. The "data" flag lets a later
        // offline launch pass the check in onCreate, and setDataApi lets a later launch skip the
        // download.
        saveFile(true);
        SharePreference.getInstance(this).setDataApi(true);
        mStartActivity();
    }

    final void failApi(Throwable t){
        // String concatenation turns a null message into the text "null". For an HttpException the
        // message carries the status code, for example "HTTP 401 …".
        Toast.makeText(this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "Xatolik yuz berdi qaytadan urunib ko'ring.", Toast.LENGTH_SHORT).show();
        // Closing the splash ends this launch attempt. No retry is scheduled, and any rows already
        // inserted stay in the database.
        finish();
    }

    //Save data in Shared Preferences
    private void saveFile(boolean isLocal) {
        SharedPreferences sp = getSharedPreferences("sharedPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply updates the in-memory value at once and writes to disk in the background, so the
        // navigation that follows does not wait on storage.
        editor.putBoolean("data", isLocal);
        editor.apply();
    }
}
