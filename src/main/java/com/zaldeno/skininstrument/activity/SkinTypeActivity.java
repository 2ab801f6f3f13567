/*
 * Lets the user pick one of four oil-level skin types and submit it. The four rows and their
 * circle markers share one click handler, which highlights the chosen marker and stores the
 * matching radio button's label in userSkinType. The confirm view passes that label, the user id
 * and the "skinimpressions" key to HttpUtils.updateUnserInfo. On resume, a saved value from
 * MainApplication.userInfo replaces the current choice, and its marker is highlighted by exact
 * text match. The radio array must be filled by getImage before setBackground or setSkinType runs,
 * which initView ensures during creation.
 */
package com.zaldeno.skininstrument.activity;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SkinTypeActivity extends BaseScrollActivity implements View.OnClickListener {

    RadioButton littleOil;
    RadioButton normalOi;
    RadioButton middleOil;
    RadioButton muchOil;
    ImageButton lImg;
    ImageButton nImg;
    ImageButton mImg;
    ImageButton bImg;
    TextView configBtn;
    PercentRelativeLayout r1;
    PercentRelativeLayout r2;
    PercentRelativeLayout r3;
    PercentRelativeLayout r4;
    ImageView back;
    RadioGroup skinRadio;
    /**
     * Holds the label text of the current choice. It is null until a row is tapped or a saved
     * value is loaded, and in that case confirm sends null.
     */
    String userSkinType;
    boolean isPostSuccess;

    /**
     * The four markers in row order: index 0 to 3 holds ig1 to ig4. setBackground walks all of
     * them so that exactly one choice stays marked.
     */
    ImageButton radio[] = new ImageButton[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milaka_my_skin);
        initView();
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        // plrScroView is not declared here, so this assigns the field inherited from
        // BaseScrollActivity.
        plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
        littleOil = (RadioButton) findViewById(R.id.littleoil);
        normalOi = (RadioButton) findViewById(R.id.normaloil);
        middleOil = (RadioButton) findViewById(R.id.middleoil);
        muchOil = (RadioButton) findViewById(R.id.muchoil);
        lImg = (ImageButton) findViewById(R.id.ig1);
        nImg = (ImageButton) findViewById(R.id.ig2);
        mImg = (ImageButton) findViewById(R.id.ig3);
        bImg = (ImageButton) findViewById(R.id.ig4);
        configBtn = (TextView) findViewById(R.id.config);


        r1 = (PercentRelativeLayout) findViewById(R.id.r1);
        r2 = (PercentRelativeLayout) findViewById(R.id.r2);
        r3 = (PercentRelativeLayout) findViewById(R.id.r3);
        r4 = (PercentRelativeLayout) findViewById(R.id.r4);
        // The confirm, back, row and marker views all route to this activity's onClick, which
        // dispatches on the view id.
        configBtn.setOnClickListener(this);
        lImg.setOnClickListener(this);
        nImg.setOnClickListener(this);
        mImg.setOnClickListener(this);
        bImg.setOnClickListener(this);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);
        back.setOnClickListener(this);
        // Filling radio here, during onCreate, guarantees it is ready before onResume can call
        // setSkinType.
        getImage();
    }

    /**
     * 获得图片
     */
    public void getImage() {

        radio[0] = lImg;
        radio[1] = nImg;
        radio[2] = mImg;
        radio[3] = bImg;
    }

    /**
     * 设置背景下
     *
     * @param ips 图片
     * @param id  id
     */
    public void setBackground(ImageButton[] ips, int id) {


        // The marker whose id equals id gets the pressed circle and every other marker gets the
        // plain one, so an earlier highlight is cleared. For example, R.id.ig3 marks index 2 and
        // resets 0, 1 and 3; an id matching none leaves all four plain.
        for (int i = 0; i < ips.length; i++) {
            if (ips[i].getId() == id) {
                ips[i].setBackground(getResources().getDrawable(R.drawable.milaka_my_skin_circle_p));
            } else {
                ips[i].setBackground(getResources().getDrawable(R.drawable.milaka_my_skin_circle));
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.config:
                // The result arrives through UpdateListener or ErroListener; queue comes from the
                // base class.
                showProgress();
                HttpUtils.updateUnserInfo(queue, MainApplication.userId, "skinimpressions",
                        userSkinType, new UpdateListener(), new ErroListener());
                break;
            // Rows r1..r4 and their markers ig1..ig4 map to the four labels in the same order.
            case R.id.ig1:
            case R.id.r1:
                setBackground(radio, R.id.ig1);
                // The visible label is stored rather than an index, so the value sent and the
                // value compared in setSkinType are both text.
                userSkinType = getRadioButtonValue(littleOil);
                break;
            case R.id.ig2:
            case R.id.r2:
                setBackground(radio, R.id.ig2);
                userSkinType = getRadioButtonValue(normalOi);
                break;
            case R.id.ig3:
            case R.id.r3:
                setBackground(radio, R.id.ig3);
                userSkinType = getRadioButtonValue(middleOil);
                break;
            case R.id.ig4:
            case R.id.r4:
                setBackground(radio, R.id.ig4);
                userSkinType = getRadioButtonValue(muchOil);
                break;
            default:
                break;
        }
    }

    public String getRadioButtonValue(RadioButton radio) {
        // Returns the button's displayed text, which is the value that gets submitted.
        return radio.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume overwrites an unsubmitted choice with the stored value. If there is no
        // stored value, userSkinType and the markers keep what this session set.
        if (MainApplication.userInfo != null) {
            if (MainApplication.userInfo.skinimpressions != null) {
                userSkinType = MainApplication.userInfo.skinimpressions;
                setSkinType();
            }
        }
    }

    public void setSkinType() {
        // Matching is by exact text. A value equal to none of the four strings leaves the markers as
        // they are.
        if (userSkinType != null) {
            if (userSkinType.equals("仅T区(额、鼻、下颌)出油量大(经常起皮)")) {
                // The branch order does not follow ig1 to ig4; each literal selects one fixed
                // marker.
                setBackground(radio, R.id.ig3);
            } else
            if (userSkinType.equals("出油正常")) {
                setBackground(radio, R.id.ig2);
            } else
            if (userSkinType.equals("出油小(经常起皮)")) {
                setBackground(radio, R.id.ig1);
            } else
            if (userSkinType.equals("出油大(皮肤油腻)")) {
                setBackground(radio, R.id.ig4);
            }
        }
    }
}
