/*
 * Fetches a student's auto-debit installment schedule from the server and lists it. On the proceed
 * button it asks the server to process the auto-debit and opens OnlinePaymentActivity on the
 * returned redirect URL. onCreate binds views with ButterKnife, sets listeners and reads the
 * studentId and schoolName extras; only then does it send the first request, because the request
 * parameters use studId. Both requests go out with Retrofit's enqueue, show a new non-cancelable
 * ProgressDialog first and hide it in either callback. The access token comes from the
 * "parent_app" preferences, and any exception while handling a response is shown as a toast.
 */
package com.galretec.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telratro.srvschool.R;
import com.galretec.adapter.PaymentScheduleContentAdapter;
import com.galretec.app.TelraTroSchoolPreferences;
import com.galretec.helpers.DataStorage;
import com.galretec.networking.responses.GetAdInstalls;
import com.galretec.networking.responses.ProcessAdInstallsResponse;
import com.galretec.networking.retrofit.ApiCallBack;
import com.galretec.networking.retrofit.ApiClient;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoDebitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.arrow_back)
    ImageView arrow_back;
    @BindView(R.id.payment_schedule_recycler)
    RecyclerView payment_schedule_recycler;
    @BindView(R.id.proceed_btn)
    Button proceed_btn;
    /**
     * Replaced wholesale by the list from the schedule response; the empty list from initViews
     * holds until then.
     */
    ArrayList<GetAdInstalls.ResDatas.Installment> installListArrays;

    LinearLayoutManager linearLayoutManager;
    PaymentScheduleContentAdapter paymentScheduleContentAdapter;
    String studId;
    String schoolName;
    ProgressDialog progressDialog;
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_debit);

        // Must follow setContentView, since binding looks the IDs up in the inflated layout, and
        // precede initViews, which sets listeners on the bound views.
        ButterKnife.bind(this);

        initViews();
        getIntentValues();
        getAdInstalls();
    }

    public void initViews(){
        // Mode 0 is MODE_PRIVATE; both requests read the access token from this store.
        mSharedPref = getSharedPreferences("parent_app", 0);
        installListArrays = new ArrayList<>();

        arrow_back.setOnClickListener(this);
        proceed_btn.setOnClickListener(this);
    }

    private void getIntentValues(){
        // Both extras are read from getExtras(), so the launching Intent needs an extras bundle.
        studId = getIntent().getExtras().getString("studentId");
        schoolName = getIntent().getExtras().getString("schoolName");
    }

    private void getAdInstalls(){
        initProgressDialog();

        // Request body fields: installation key, app key, student ID and access token under
        // acc_token.
        Map<String, String > parameters = new HashMap<>();
        parameters.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
        parameters.put("app_key", "YOUR_APP_KEY");
        parameters.put("student_id", studId);
        // A missing token is sent as an empty string.
        parameters.put("acc_token",mSharedPref.getString("accessToken", ""));

        AppLogger.e("Test: ", "inst_Key: "+TelraTroSchoolPreferences.getInstallationKey()+"");
        AppLogger.e("Test: ", "appKey: YOUR_APP_KEY");
        AppLogger.e("Test: ", "studentId: "+studId+"");

        ApiCallBack apiCallBack = ApiClient.getRetrofit().create(ApiCallBack.class);
        Call<GetAdInstalls> call = apiCallBack.getAdInstalls(parameters);

        // enqueue sends the call off the main thread; on Android, Retrofit delivers both callbacks
        // on the main thread, so views can be touched here.
        call.enqueue(new Callback<GetAdInstalls>() {
            @Override
            public void onResponse(Call<GetAdInstalls> call, Response<GetAdInstalls> response) {
                if(progressDialog != null && progressDialog.isShowing()){
                    // hide() keeps the dialog object alive; the next request replaces the field
                    // with a new dialog.
                    progressDialog.hide();
                }

                // A response without resDatas or with an empty button-status list throws here and
                // ends up as a toast.
                try{
                    // An unsuccessful status or an empty body leaves the list and button as they
                    // were; only the dialog is hidden.
                    if(response.isSuccessful() && response.body() != null){
                        AppLogger.e("Test: ", ""+new Gson().toJson(response.body())+"");
                        installListArrays = response.body().getResDatas().getInstallment();

                        payment_schedule_recycler.setHasFixedSize(true);

                        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        payment_schedule_recycler.setLayoutManager(linearLayoutManager);

                        // The break-up string comes from the first button-status entry only.
                        paymentScheduleContentAdapter = new PaymentScheduleContentAdapter(installListArrays, getApplicationContext(), AutoDebitActivity.this,
                                linearLayoutManager, response.body().getResDatas().getButtonStatus().get(0)
                                .getStrInstallBreakup());

                        payment_schedule_recycler.setAdapter(paymentScheduleContentAdapter);

                        // Ad type "P", matched case-insensitively, hides the proceed button; any
                        // other value shows it. Before a response arrives, the button keeps its
                        // layout visibility.
                        if(response.body().getResDatas().getButtonStatus().get(0).getStrAdType().equalsIgnoreCase("P")){
                            proceed_btn.setVisibility(View.GONE);
                        }else{
                            proceed_btn.setVisibility(View.VISIBLE);
                        }


                    }
                }catch (Exception e){
                    Toast.makeText(AutoDebitActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetAdInstalls> call, Throwable t) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.hide();
                }

                // Network or conversion failures show the Throwable's message.
                Toast.makeText(AutoDebitActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initProgressDialog(){
        // A fresh dialog is made for each request; setCancelable(false) stops back from dismissing
        // it while the call is pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view ID fall through and do nothing.
        switch (view.getId()){
            case R.id.arrow_back:
                finish();
                break;
            case R.id.proceed_btn:
                callProcessAdInstalls();
                break;
        }
    }

    private void callProcessAdInstalls(){
        initProgressDialog();

        // Same fields as the schedule request, except that the token is sent under accessToken and
        // the sequence code from the DataStorage singleton is added as seq_code.
        Map<String, String > parameters = new HashMap<>();
        parameters.put("inst_key", TelraTroSchoolPreferences.getInstallationKey());
        parameters.put("app_key", "YOUR_APP_KEY");
        parameters.put("student_id", studId);
        parameters.put("accessToken",mSharedPref.getString("accessToken", ""));
        parameters.put("seq_code", DataStorage.getInstance().getSeqCode());


        AppLogger.e("Test: ", "inst_key: "+TelraTroSchoolPreferences.getInstallationKey()+"");
        AppLogger.e("Test: ", "App_key: YOUR_APP_KEY");
        AppLogger.e("Test: ", "Student_Id: "+studId+"");
        AppLogger.e("Test: ", "seq_Code: "+ DataStorage.getInstance().getSeqCode());

        ApiCallBack apiCallBack = ApiClient.getRetrofit().create(ApiCallBack.class);
        Call<ProcessAdInstallsResponse> call = apiCallBack.processAdInstalls(parameters);

        call.enqueue(new Callback<ProcessAdInstallsResponse>() {
            @Override
            public void onResponse(Call<ProcessAdInstallsResponse> call, Response<ProcessAdInstallsResponse> response) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.hide();
                }

                try{
                    // This screen is not finished after launching the payment screen, so back
                    // returns here.
                    if(response.isSuccessful() && response.body() != null){
                        Intent intent = new Intent(AutoDebitActivity.this, OnlinePaymentActivity.class);
                        intent.putExtra("url", response.body().getResDatas().getStrRedirectUrl());
                        intent.putExtra("schoolName", schoolName);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    // Covers, for example, a response with no resDatas by showing the exception
                    // message.
                    Toast.makeText(AutoDebitActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProcessAdInstallsResponse> call, Throwable t) {
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.hide();
                }

                Toast.makeText(AutoDebitActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
