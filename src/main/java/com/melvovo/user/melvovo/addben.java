/*
 * Screen for adding a payee. It collects a name, account number, bank and IFSC and posts them to
 * the add endpoint. When the server reports an OTP was sent, it posts the OTP to a verify endpoint
 * until the server reports success. The bank and IFSC come from a picker built from two
 * index-aligned lists, either hard-coded in getbank or fetched by load_bank. Shared fields carry
 * state across the asynchronous steps: the intent supplies key, mobile and cus_id, addnewben
 * stores the inputs its request reads later, and the add response stores ben_id for checkotp.
 */
package com.melvovo.user.melvovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class addben extends Activity {
    /**
     * key, cus_id and mobile come from the launching intent. nam, acc, txtbank and ifsc are copied
     * from the form by addnewben so that its request's getParams can read them later. ben_id is
     * stored from the add response and sent by checkotp, so checkotp relies on an earlier
     * successful add reply. Only id starts as an empty string; the rest start null.
     */
    String nam,acc,ifsc,check_otp,check_otp2,key,txtbank,mobile,ben_id,cus_id,bank_name,id="";
    /**
     * bankText shows the chosen bank name and is read back as bank_name when adding.
     */
    TextView bankText,label;
    /**
     * The IFSC field. Picking a bank fills it, and addnewben reads it back.
     */
    EditText ifscField;
    Dialog dialog;
    Spinner spinner;
    /**
     * Filled only by load_bank, which replaces both on each successful fetch; getbank builds local
     * adapters of its own.
     */
    ArrayAdapter<String> bankAdapter,ifscAdapter;
    String mb,bank;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addben);
        // Expects the launching intent to carry key, cus_id and mobile; getExtras returns null
        // when an intent has no extras at all, so such an intent cannot start this screen.
        Bundle bundle=getIntent().getExtras();
        key=bundle.getString("key");
        cus_id=bundle.getString("cus_id");
        mobile=bundle.getString("mobile");
        bankText=findViewById(R.id.txt);
        ifscField=findViewById(R.id.adben_ifsc);
        // Tapping the bank text opens the hard-coded picker, whose choice also fills ifscField.
        bankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getbank();
            }
        });
        // The response handler replaces this Dialog for each Invalid-Login reply, as a window's
        // features can't be requested again once its content is set.
        dialog=new Dialog(this);
    }
    /**
     * Reads the form into fields, checks only that name and account number are non-empty, then
     * posts the add request. Bank text and IFSC are sent as they stand, even if empty. The reply
     * leads to one of three outcomes: an error toast, an OTP prompt that leads to checkotp, or a
     * return to the beneficiary screen.
     */
    private void addnewben() {
        EditText nameField=findViewById(R.id.adben_nam);
        EditText accountField=findViewById(R.id.adben_acc);
        nam=nameField.getText().toString();
        acc=accountField.getText().toString();
        txtbank=bankText.getText().toString();
        ifsc=ifscField.getText().toString();
        // The name is checked first, so with both name and account empty only the name message
        // shows.
        if (nam.equals("")){
            Toast.makeText(addben.this,"Please Enter name",Toast.LENGTH_LONG).show();
        }
        else if (acc.equals("")){
            Toast.makeText(addben.this,"Please Enter valid account No.",Toast.LENGTH_LONG).show();
        }
        else{
            // Not cancelable by back or outside taps; both listeners dismiss it as their first
            // step, so it stays up until the server answers or the request fails.
            final ProgressDialog loading=new ProgressDialog(addben.this);
            loading.setMessage("\tAuthenticating...");
            loading.setCancelable(false);
            loading.show();
            String url =getString(R.string.ben_add);
            StringRequest r = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    // For this reply the JSON parse below also runs, throws, and is only logged by
                    // the catch, so the maintenance dialog is all the user sees.
                    if (response.equalsIgnoreCase("Invalid-Login")){
                        dialog=new Dialog(addben.this);
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog);
                        dialog.setCancelable(false);
                        TextView description = dialog.findViewById(R.id.dialogdesc2);
                        TextView refresh = dialog.findViewById(R.id.refresh);
                        description.setText("Service Under Maintenance !");
                        refresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    try {
                        // Expects an object whose "server" array holds, at index 0,
                        // RESPONSESTATUS, MESSAGE, OTPSENT and BENEFICIARYID. Any missing key
                        // throws JSONException, which is only logged, leaving the form as it was.
                        JSONObject jObj = new JSONObject(response);
                        JSONArray jsonarray = jObj.getJSONArray("server");
                        JSONObject inobject = jsonarray.getJSONObject( 0 );
                        String checkst=inobject.getString("RESPONSESTATUS");
                        String checkmes=inobject.getString("MESSAGE");
                        String otpchck=inobject.getString("OTPSENT");
                        // Stored before the status check so that checkotp can send it with the
                        // OTP.
                        ben_id=inobject.getString("BENEFICIARYID");
                        // "0" means the add was refused and MESSAGE says why. Any other status
                        // counts as accepted: the OTP prompt opens only when OTPSENT is exactly
                        // "1", otherwise the payee is added and the screen hands back.
                        if (checkst.equals("0")){
                            Toast.makeText(addben.this,checkmes,Toast.LENGTH_LONG).show();
                        }
                        else{
                            if (otpchck.equals("1")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(addben.this);
                                builder.setTitle("Enter OTP");
                                final EditText input = new EditText(addben.this);
                                // The password variation masks the OTP as it is typed.
                                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                builder.setView(input);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        check_otp=input.getText().toString();
                                        // The typed value goes into the field and is also passed
                                        // as the argument; checkotp sends its argument.
                                        checkotp(check_otp);
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This parameter named dialog shadows the activity's
                                        // dialog field, so only the OTP prompt is cancelled.
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                            else{
                                Toast.makeText(addben.this,"Account Added",Toast.LENGTH_LONG).show();
                                // Passes key and mobile but not cus_id, unlike onBackPressed.
                                Intent i=new Intent(addben.this,beneficiary.class);
                                i.putExtra("key",key);
                                i.putExtra("mobile",mobile);
                                startActivity(i);
                                finish();
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    // Shows Volley's own error message, unlike checkotp's fixed text.
                    Toast.makeText(addben.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }
            })
            {@Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body after addnewben has
                // returned, reading the fields that this call set just before.
                Map<String,String> p = new HashMap<String,String>();
                p.put("username",key);
                p.put("bank_name",txtbank);
                p.put("customer_mob", mobile);
                p.put("ben_name",nam);
                p.put("bank_acno", acc);
                p.put("ifsc", ifsc);
                return p;
            }};
            // A new queue is created per request rather than shared across calls, and stopped once
            // that request has finished.
            RequestQueue req = Volley.newRequestQueue(addben.this);
            // Stops the queue once its single request finishes, whether it succeeded or failed.
            req.addRequestFinishedListener(done -> req.stop());
            req.add(r);
        }
    }

    /**
     * Public entry point taking a View; it only runs addnewben and ignores the view.
     */
    public void addbenn(View view) {
        addnewben();
    }

    /**
     * Posts the payee id saved by addnewben together with the OTP. The check_otp parameter shadows
     * the field of the same name, and the getParams override below reads the parameter. Any
     * non-"0" status whose message is not the exact success text opens a fresh OTP prompt that
     * calls this method again. A wrong OTP can therefore be retried repeatedly until success,
     * Cancel, a "0" status or a failed request.
     */
    private void checkotp(final String check_otp) {
        final ProgressDialog loading=new ProgressDialog(addben.this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url =getString(R.string.addbenver);
        StringRequest r = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonarray = jObj.getJSONArray("server");
                    JSONObject inobject = jsonarray.getJSONObject( 0 );
                    String checkst=inobject.getString("RESPONSESTATUS");
                    String checkmes=inobject.getString("MESSAGE");
                    // Each branch dismisses loading itself, and the JSON catch below does too, so
                    // the dialog does not stay up on a malformed reply.
                    if (checkst.equals("0")){
                        loading.dismiss();
                        Toast.makeText(addben.this,checkmes,Toast.LENGTH_LONG).show();
                    }
                    else{
                        loading.dismiss();
                        Toast.makeText(addben.this,checkmes,Toast.LENGTH_LONG).show();
                        // Compared exactly and case-sensitively; a success reply worded any other
                        // way falls through to another OTP prompt.
                        if (checkmes.equals("Beneficiary added successfully")){
                            Intent i=new Intent(addben.this,beneficiary.class);
                            i.putExtra("key",key);
                            i.putExtra("mobile",mobile);
                            startActivity(i);
                            finish();
                        }
                        else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(addben.this);
                            builder.setTitle("Enter OTP");
                            final EditText input = new EditText(addben.this);
                            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            builder.setView(input);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retries go through check_otp2, but only the argument reaches
                                    // the request.
                                    check_otp2=input.getText().toString();
                                    checkotp(check_otp2);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    }
                }
                catch (JSONException e) {
                    loading.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Shows a fixed text rather than Volley's message.
                Toast.makeText(addben.this,"connection problem !",Toast.LENGTH_LONG).show();
            }
        })
        {@Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String,String> p = new HashMap<String,String>();
            p.put("username",key);
            p.put("customer_mob", mobile);
            // Still null unless an earlier add response set it.
            p.put("ben_id", ben_id);
            p.put("otp", check_otp);
            return p;
        }};
        RequestQueue req = Volley.newRequestQueue(addben.this);
        req.addRequestFinishedListener(done -> req.stop());
        req.add(r);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The beneficiary screen is then started, and
        // this is the only path that also passes cus_id.
        super.onBackPressed();
        Intent i=new Intent(addben.this,beneficiary.class);
        i.putExtra("key",key);
        i.putExtra("cus_id",cus_id);
        i.putExtra("mobile",mobile);
        startActivity(i);
        finish();
    }

    /**
     * Shows a single-list dialog of the hard-coded bank names. Picking row which writes the name
     * at that index into bankText and the IFSC at the same index into ifscField. For example, row
     * 3 gives "AXIS BANK" and "UTIB0000001".
     */
    private void getbank(){
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Bank Name:-");
        // These local adapters shadow the fields of the same names, so the list built here never
        // touches the adapters load_bank fills.
        final ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(this,android.R.layout.simple_selectable_list_item);
        // Each add here needs a matching add at the same index in ifscAdapter below. Both lists
        // currently hold 63 entries.
        bankAdapter.add("Abhyudaya Co-operative Bank");
        bankAdapter.add("ADARSH CO OPERATIVE BANK LTD");
        bankAdapter.add("ALLAHABAD BANK");
        bankAdapter.add("AXIS BANK");
        bankAdapter.add("BANK OF INDIA (BOI)");
        bankAdapter.add("Bank Of India Credit Card");
        bankAdapter.add("BANK OF MAHARASHTRA");
        bankAdapter.add("CANARA BANK");
        bankAdapter.add("Canara Bank Credit Card ");
        bankAdapter.add("Central Bank of India");
        bankAdapter.add("STATE BANK OF INDIA");
        bankAdapter.add("State Bank of India Credit Card ");
        bankAdapter.add("Allahabad UP Gramin Bank");
        bankAdapter.add("AIRTEL PAYMENTS BANK");
        bankAdapter.add("AKHAND ANAND CO OP BANK LTD");
        bankAdapter.add("HDFC BANK LTD");
        bankAdapter.add("HDFC CREDIT CARD");
        bankAdapter.add("HSBC");
        bankAdapter.add("HSBC Bank");
        bankAdapter.add("HSBC Credit Card");

        bankAdapter.add("Aditya Birla Idea Payments Bank");
        bankAdapter.add("Ahmedabad District Cooperative Bank");
        bankAdapter.add("Ahmednagar Merchant Co-op Bank Ltd");
        bankAdapter.add("Akola District Central Co-Op Bank");
        bankAdapter.add("Almora Urban Co.operative Bank");
        bankAdapter.add("Almora Zila Sahakari Bank Ltd.");
        bankAdapter.add("ANDHRA BANK");
        bankAdapter.add("ANDAMAN AND NICOBAR STATE COOP BANK LTD");
        bankAdapter.add("American Express Credit Card");
        bankAdapter.add("AMBARNATH JAI HIND COOP BANK LTD");
        bankAdapter.add("Andhra Pradesh Grameena Vikas Bank");
        bankAdapter.add("Andhra Pradesh State Co-Op Bank");
        bankAdapter.add("Andhra Pragathi Grameena Bank");
        bankAdapter.add("ANGUL CENTRAL CO-OP BANK LTD");
        bankAdapter.add("APNA Sahakari Bank Ltd");
        bankAdapter.add("Arunachal Pradesh Rural Bank");
        bankAdapter.add("Aryavat Gramin Bank");
        bankAdapter.add("ASKA CENTRAL CO-OP BANK LTD");
        bankAdapter.add("Assam Gramin Vikash Bank");
        bankAdapter.add("AU SMALL FINANCE BANK LIMITED");
        bankAdapter.add("Bank of Baroda");
        bankAdapter.add("BANKI CENTRAL CO-OP BANK LTD");
        bankAdapter.add("BARCLAYS BANK PLC");
        bankAdapter.add("Barclays Credit Card");
        bankAdapter.add("Baroda Gujarat Gramin Bank");
        bankAdapter.add("Baroda Rajasthan Kshetriya Gramin Bank");
        bankAdapter.add("Baroda Uttar Pradesh Gramin Bank");
        bankAdapter.add("Bassein Catholic Co-operative Bank Ltd");
        bankAdapter.add("BERHAMPORE CENTRAL CO-OP BANK LTD");
        bankAdapter.add("Bhagini Nivedita Sahakari Bank Ltd., Pune");
        bankAdapter.add("Bharatiya Mahila Bank");
        bankAdapter.add("BHAWANIPATNA CENTRAL CO-OP BANK LTD");
        bankAdapter.add("Bihar Kshetriya Gramin Bank");
        bankAdapter.add("Bihar State Co-operative Bank Ltd");
        bankAdapter.add("BNP PARIBAS");
        bankAdapter.add("BOLANGIR CENTRAL CO-OP BANK LTD");
        bankAdapter.add("BOMBAY MERCANTILE CO OP BANK");
        bankAdapter.add("BOMBAY MERCANTILE CO OP BANK LTD");
        bankAdapter.add("BOUDH CENTRAL CO-OP BANK LTD");

        bankAdapter.add("C.G. RAJYA SAHAKARI BANK MYDT. RAIPUR");
        bankAdapter.add("CORPORATION BANK");
        bankAdapter.add("ICICI BANK LTD");
        bankAdapter.add("IDFC Bank");

        // IFSC codes, in the same order as the bank names above
        final ArrayAdapter<String> ifscAdapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);
        ifscAdapter.add("ABHY0065012");
        ifscAdapter.add("HDFC0CADARS");
        ifscAdapter.add("ALLA0212050");
        ifscAdapter.add("UTIB0000001");
        ifscAdapter.add("AUCB0000019");
        ifscAdapter.add("BKID0000101");
        ifscAdapter.add("MAHB0000001");
        ifscAdapter.add("CNRB0002823");
        ifscAdapter.add("CNRB0001912");
        ifscAdapter.add("CBIN0280658");
        ifscAdapter.add("SBIN0000001");
        ifscAdapter.add("SBIN00CARDS");
        ifscAdapter.add("BKID0ARYAGB");
        ifscAdapter.add("AIRP0000001");
        ifscAdapter.add("HDFC0CAACOB");
        ifscAdapter.add("HDFC0000001");
        ifscAdapter.add("HDFC0000002");
        ifscAdapter.add("HSBC0110007");
        ifscAdapter.add("HSBC0000001");
        ifscAdapter.add("HSBC0400002");

        ifscAdapter.add("ABPB0000001");
        ifscAdapter.add("GSCB0ADC001");
        ifscAdapter.add("HDFC0CMBANK");
        ifscAdapter.add("ADCC0000001");
        ifscAdapter.add("AUCB0000019");
        ifscAdapter.add("YESB0AZSB01");
        ifscAdapter.add("ANDB0000001");
        ifscAdapter.add("HDFC0CANSCB");
        ifscAdapter.add("SCBL0036020");
        ifscAdapter.add("ICIC00AJHCB");
        ifscAdapter.add("SBIN0RRAPGB");
        ifscAdapter.add("ALBL0000001");
        ifscAdapter.add("APGB0005059");
        ifscAdapter.add("YESB0ACCB01");
        ifscAdapter.add("ASBL0000056");
        ifscAdapter.add("SBIN0RRARGB");
        ifscAdapter.add("BKID0ARYAGB");
        ifscAdapter.add("UTIB0SASKAC");
        ifscAdapter.add("UTBI0RRBAGB");
        ifscAdapter.add("AUBL0002016");
        ifscAdapter.add("BARB0NAJDEL");
        ifscAdapter.add("YESB0BNKCCB");
        ifscAdapter.add("BARC0000001");
        ifscAdapter.add("BARC0INBBIR");
        ifscAdapter.add("BARB0BGGBXX");
        ifscAdapter.add("BARB0BRGBXX");
        ifscAdapter.add("BARB0BUPGBX");
        ifscAdapter.add("BACB0000001");
        ifscAdapter.add("IBKL0216BCB");
        ifscAdapter.add("HDFC0CBNBNK");
        ifscAdapter.add("BMBL0000001");
        ifscAdapter.add("ICIC00BHCCB");
        ifscAdapter.add("UCBA0RRBBKG");
        ifscAdapter.add("YESB0BSCB01");
        ifscAdapter.add("BNPA0000001");
        ifscAdapter.add("YESB0BDCB00");
        ifscAdapter.add("HDFC0CBMC14");
        ifscAdapter.add("UTIB0000002");
        ifscAdapter.add("YESB0BCCB00");
        ifscAdapter.add("CBIN0CGDCBN");

        ifscAdapter.add("CORP0000001");
        ifscAdapter.add("ICIC0000001");
        ifscAdapter.add("IDFB0041204");

        // Cancel only closes the picker; bankText and ifscField keep their previous text.
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // With setAdapter, a tap on a row also closes the dialog, so the click handler needs no
        // dismiss call.
        builderSingle.setAdapter(bankAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bankText.setText(bankAdapter.getItem(which));
                ifscField.setText(ifscAdapter.getItem(which));
            }
        });
        builderSingle.show();
    }
    /**
     * Server-driven variant of the bank picker. It fills the field adapters bankAdapter and
     * ifscAdapter in parallel, one name and one IFSC per row of "data".
     */
    private void load_bank(){
        // Builds the same picker from the server's bank list instead of the built-in one. The
        // loading dialog is dismissed as soon as any reply arrives, before parsing.
        final ProgressDialog loading=new ProgressDialog(this);
        loading.setMessage("\tAuthenticating...");
        loading.setCancelable(false);
        loading.show();
        String url ="https://dmt.example/web-services/mobile-srv-new/dmr/bank-list";
        StringRequest r = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonarray = jObj.getJSONArray("server");
                    JSONObject inobject = jsonarray.getJSONObject( 0 );
                    String checkst=inobject.getString("RESPONSESTATUS");
                    // Only status "1" counts as success here, whereas addnewben treats anything
                    // other than "0" as success.
                    if (checkst.equals("1")){
                        List<contacts> banks = new ArrayList<>();
                        // Both field adapters are recreated on every successful fetch, so a repeat
                        // call replaces the old lists rather than appending to them.
                        bankAdapter = new ArrayAdapter<String>(addben.this,android.R.layout.select_dialog_item);
                        ifscAdapter = new ArrayAdapter<String>(addben.this,android.R.layout.select_dialog_singlechoice);
                        JSONArray ar=inobject.getJSONArray("data");
                        // Each loop step adds to both adapters, which keeps name y and IFSC y at
                        // the same index. A row missing either key throws at that row, keeping the
                        // earlier rows, and the picker is not shown.
                        for(int y=0;y<ar.length();y++){
                            JSONObject row=ar.getJSONObject(y);
                            contacts entry=new contacts();
                            entry.name=row.getString("bank_name");
                            entry.no=row.getString("ifsc");
                            entry.key=key;
                            banks.add(entry);
                            bankAdapter.add(row.getString("bank_name"));
                            ifscAdapter.add(row.getString("ifsc"));
                            Toast.makeText(addben.this, row.getString("bank_name"), Toast.LENGTH_LONG).show();
                        }
                        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(addben.this);
                        builderSingle.setTitle("Select Bank Name:-");
                        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // The same index pairing as getbank, reading the field adapters as they
                        // stand when the row is tapped.
                        builderSingle.setAdapter(bankAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bankText.setText(bankAdapter.getItem(which));
                                ifscField.setText(ifscAdapter.getItem(which));
                            }
                        });
                        builderSingle.show();
                    }
                    else{
                        Toast.makeText(addben.this,"error",Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // On a network failure no list is shown and bankText keeps its old text.
                Toast.makeText(addben.this,"connection Error!",Toast.LENGTH_LONG).show();
            }
        })
        {@Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Only username is sent to fetch the bank list.
            Map<String,String> p = new HashMap<String,String>();
            p.put("username",key);
            return p;
        }};
        RequestQueue req = Volley.newRequestQueue(addben.this);
        req.addRequestFinishedListener(done -> req.stop());
        req.add(r);
    }
}
