package com.melvovo.user.melvovo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Payee screen and launcher of the app. Its button opens addben with the "key", "cus_id" and
 * "mobile" extras this screen was started with.
 */
public class beneficiary extends Activity {
    String key,cus_id,mobile;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beneficiary);
        Intent intent=getIntent();
        key=intent.getStringExtra("key");
        cus_id=intent.getStringExtra("cus_id");
        mobile=intent.getStringExtra("mobile");
    }

    public void addnew(View view) {
        Intent i=new Intent(beneficiary.this,addben.class);
        i.putExtra("key",key);
        i.putExtra("cus_id",cus_id);
        i.putExtra("mobile",mobile);
        startActivity(i);
        finish();
    }
}
