/*
 * Shows one image from a URL and moves on to Mainscreen when the skip button is pressed. The
 * starting intent must carry an extras bundle with an "imgpath" string, which Picasso loads into
 * the image view.
 */
package com.telvenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class liveimage extends AppCompatActivity {

    ImageView liveimg;
    Context context;
    String imgpath;
    Button skip;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveimage);

        context=this;
        utils=new Utils(context);
        liveimg=(ImageView)findViewById(R.id.imgLogo);
        skip=(Button)findViewById(R.id.button1);
        imgpath=getIntent().getExtras().getString("imgpath");

        Picasso.with(getApplicationContext()).load(imgpath).into(liveimg);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen after Mainscreen starts, so pressing back from
                // Mainscreen does not return here. The given animations replace the default
                // transition.
                startActivity(new Intent(context,Mainscreen.class));
                overridePendingTransition(R.anim.left_to_right,
                        R.anim.right_to_left);
                finish();
            }
        });
    }
}
