/*
 * Shows the user's profile and lets each entry be edited: tapping a row starts the matching
 * editing activity, and every resume shows the cached MainApplication.userInfo at once, then asks
 * the server for it again. The avatar row opens a selector dialog; the picked or photographed
 * image returns through onActivityResult, goes to the crop activity, and the cropped bitmap is
 * kept in the static bmap. uploadHeadImg posts it as a JPEG on a background thread, whose view
 * changes go through runOnUiThread. A successful upload also stores the bitmap in
 * MilakaMyFragment.bitmap, which getNativeValue draws.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import com.zaldeno.skininstrument.util.HttpURLs;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.fragment.MilakaMyFragment;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.RoundImageView;
import com.zaldeno.skininstrument.view.SelectHeadDialogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Personal data
 */
public class PersonalDataActivity extends BaseScrollActivity implements View.OnClickListener {
    PercentRelativeLayout setHeadimage, niCheng, location, qianMing, sex, age, fuZhi, jingQi;

    /**
     * Value views filled by getNativeValue; each row layout above opens the editor for the value
     * shown beside it.
     */
    TextView nickName, UserLocation, userSex, userSigin, userSkin, userAge, userMen;

    Map<String, String> userInfo;

    ImageView back;

    RoundImageView headImage;

    /**
     * Replaced by a new builder on every avatar tap; onActivityResult dismisses whichever one was
     * created last.
     */
    SelectHeadDialogBuilder headDialogBuilder;

    /**
     * Static so the cropped bitmap set in onActivityResult is reachable from the upload thread and
     * from the static changeImgtoByte; it holds the last cropped image until the next crop
     * replaces it.
     */
    static Bitmap bmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milaka_my_headportrait);
        initView();
    }

    public void setHeadimage() {
        headDialogBuilder = new SelectHeadDialogBuilder(this);
        Utils.setShowLocation(headDialogBuilder, this);
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
        setHeadimage = (PercentRelativeLayout) findViewById(R.id.setheadimage);
        niCheng = (PercentRelativeLayout) findViewById(R.id.nicheng);
        location = (PercentRelativeLayout) findViewById(R.id.location);
        qianMing = (PercentRelativeLayout) findViewById(R.id.qianming);
        sex = (PercentRelativeLayout) findViewById(R.id.gender);
        age = (PercentRelativeLayout) findViewById(R.id.age);
        fuZhi = (PercentRelativeLayout) findViewById(R.id.fuzhi);
        jingQi = (PercentRelativeLayout) findViewById(R.id.jingqi);
        headImage = (RoundImageView) findViewById(R.id.showHead);

        nickName = (TextView) findViewById(R.id.usernickname);
        UserLocation = (TextView) findViewById(R.id.userlacation);
        userSigin = (TextView) findViewById(R.id.usersigin);
        userSex = (TextView) findViewById(R.id.usersex);
        userSkin = (TextView) findViewById(R.id.userskin);
        userAge = (TextView) findViewById(R.id.userage);
        userMen = (TextView) findViewById(R.id.userjingqi);

        setHeadimage.setOnClickListener(this);
        niCheng.setOnClickListener(this);
        location.setOnClickListener(this);
        qianMing.setOnClickListener(this);
        sex.setOnClickListener(this);
        age.setOnClickListener(this);
        fuZhi.setOnClickListener(this);
        jingQi.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /*
     * 让父视图不拦截触摸事件，解决滑动冲突
     */
    public void reSolveSlidingonFlicts(View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void uploadHeadImg() {
        showProgress();
        // The upload runs on a new thread because it makes a blocking HTTP call; the progress
        // shown just before is closed in sendData's finally block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendData();
            }
        }).start();
    }

    /**
     * Compresses bmap and posts it as a multipart form with the user id and a file named after the
     * user id with a .jpg suffix, then reads the reply body as text. Only a 200 status is
     * examined: a body containing success shows the new avatar and shares it with
     * MilakaMyFragment, one containing fail reports failure, and any other body reports that the
     * avatar already exists. Other statuses show no message; any exception shows the network
     * toast.
     */
    public void sendData() {
        HttpClient httpclient = null;
        try {
            byte[] data = changeImgtoByte();
            httpclient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            // The address is the configured server root followed by the picture upload path.
            HttpPost httpPost = new HttpPost(HttpURLs.serverRoot() + "/MilakaSystem/pictureUpload");
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("userid", new StringBody(MainApplication.userId));
            entity.addPart("file", new ByteArrayBody(data, MainApplication.userId + ".jpg"));
            httpPost.setEntity(entity);
            HttpResponse response = NBSInstrumentation.execute(httpclient, httpPost, localContext);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity resEntity = response.getEntity();
                InputStream in = resEntity.getContent();
                String msg = convertStreamToString(in);
                System.out.println(msg);
                // success is tested before fail, so a body containing both words counts as
                // success.
                if (msg.contains("success")) {
                    // View and toast changes must happen on the main thread, so they are posted
                    // from this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PersonalDataActivity.this.getBaseContext(), "上传成功", Toast.LENGTH_SHORT).show();
                            headImage.setImageDrawable(new BitmapDrawable(bmap));
                            MilakaMyFragment.bitmap = bmap;
                        }
                    });
                } else if (msg.contains("fail")) {
                    showToast("修改失败");
                } else {
                    showToast("头像已经存在");
                }
            }
        } catch (Exception e) {
            showToast("修改失败,请检查网络");
        } finally {
            cancelDialog();
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Can be called from the upload thread because the toast itself is posted to the main thread.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonalDataActivity.this.getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the JPEG bytes of bmap at quality 100, or null when no bitmap has been cropped yet.
     */
    public static byte[] changeImgtoByte() {
        byte[] imgbt = null;
        if (bmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imgbt = baos.toByteArray();
        }
        return imgbt;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cached values appear immediately; the server reply below redraws them.
        getNativeValue();
        // The profile from the server replaces the cached one (OkListener stores it), then shows;
        // not while an avatar upload shows its progress, which OkListener would close.
        if (dialog == null || !dialog.isShowing()) {
            HttpUtils.getUserInformation(queue, MainApplication.userId, new OkListener() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    getNativeValue();
                }
            }, null);
        }
    }

    /**
     * Joins the lines of the stream with no separator, so line breaks are lost: a body of "ok" and
     * "success" on two lines becomes "oksuccess". Read errors are printed and the text read so far
     * is returned, and the stream is closed in every case.
     */
    public static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public void getNativeValue() {
        // Nothing is drawn until a profile is cached; the avatar falls back to the bundled default
        // while MilakaMyFragment has no bitmap.
        if(MainApplication.userInfo !=null){
            if (MilakaMyFragment.bitmap != null)
                headImage.setImageDrawable(new BitmapDrawable(MilakaMyFragment.bitmap));
            else
                headImage.setImageResource(R.drawable.milaka_my_avatar);
            nickName.setText(MainApplication.userInfo.nickname);
            UserLocation.setText(MainApplication.userInfo.area);
            userSigin.setText(MainApplication.userInfo.signature);
            userSex.setText(MainApplication.userInfo.sex);

            // Age comes from the profile when it has one; otherwise the value saved under key age
            // in the userAge preferences is shown, or an empty string if that is missing too.
            SharedPreferences pref = getSharedPreferences("userAge",
                    Context.MODE_PRIVATE);
            String age = pref.getString("age", "");

            userAge.setText(MainApplication.userInfo.age!=null?MainApplication.userInfo.age:age);
            userSkin.setText(MainApplication.userInfo.skinsensitivity);

            // The menstrual row only shows whether a last date exists: any non-empty value gives
            // 已设定, null or empty gives 未设定.
            if (MainApplication.userInfo.lastmenstruation != null && !(MainApplication.userInfo.lastmenstruation.equals("")))
                userMen.setText("已设定");
            else
                userMen.setText("未设定");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 carries a picked image URI: the selector dialog is closed, the URI is
        // queried through MediaStore, and only when the query returns a cursor does the image go
        // to cropping with code 200.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            headDialogBuilder.dismiss();
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                boolean found = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (found && columnIndex >= 0)
                    cursor.getString(columnIndex);
                cursor.close();
                Intent intent = getCropImageIntent(selectedImage);
                startActivityForResult(intent, 200);
            }
        }

        // Code 200 is the crop result; the bitmap arrives in the data extra because the crop
        // intent asks for return-data, and it is stored in bmap before the upload starts.
        if (requestCode == 200 && resultCode == RESULT_OK && null != data) {
            bmap = data.getParcelableExtra("data");
            uploadHeadImg();
        }

        // Code 1 uses the photo file kept in SelectHeadDialogBuilder.mCurrentPhotoFile, so no
        // intent data is needed and only the result code is checked.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            headDialogBuilder.dismiss();
            Intent intent = getCropImageIntent(Uri.fromFile(SelectHeadDialogBuilder.mCurrentPhotoFile));
            startActivityForResult(intent, 200);
        }

    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 84 by 84 pixels and returned
     * inside the result intent, which the code 200 branch reads.
     */
    public Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 84);
        intent.putExtra("outputY", 84);
        intent.putExtra("return-data", true);
        return intent;
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each row starts its editing activity; values changed there show up here through the
        // onResume refresh.
        switch (v.getId()) {
            case R.id.nicheng:
                Utils.start_Activity(this, ChangeNameActivity.class);
                break;
            case R.id.setheadimage:
                setHeadimage();
                break;
            case R.id.location:
                Utils.start_Activity(this, ChooseLcationActivity.class);
                break;
            case R.id.qianming:
                Utils.start_Activity(this, PersonalitySignatureActivity.class);
                break;
            case R.id.gender:
                Utils.start_Activity(this, ChooseGenderActivity.class);
                break;
            case R.id.age:
                Utils.start_Activity(this, ChooseAgeActivity.class);
                break;
            case R.id.fuzhi:
                Utils.start_Activity(this, SkinTypeActivity.class);
                break;
            case R.id.jingqi:
                Utils.start_Activity(this, MenstrualperiodActivity.class);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
