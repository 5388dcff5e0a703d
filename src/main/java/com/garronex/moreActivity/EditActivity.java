/*
 * Lets the current user edit their profile. onCreate fills the views from the shared UserData held
 * in State. A bottom sheet sets the gender label. A picked and cropped avatar is previewed at
 * once, uploaded in the background and attached to userData. saveInfo writes the trimmed nickname,
 * introduction and gender label back through a chained save, and closes the screen once the save
 * succeeds. Rapid taps on the nickname label can also open WorkActivity, but only for official
 * users.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.melvalia.voicechange.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyDialog;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.leancloud.LCObserver;
import com.garronex.mypage.WorkActivity;
import com.perfectgames.mysdk.Util;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 编辑用户信息
 */
public class EditActivity extends BaseActivity {
    private Context context;
    /**
     * Request code passed to the image selector and checked again in onActivityResult to recognise
     * its result, so both places must use this same value.
     */
    private static final int REQUEST_CODE = 17;         //定义图片选择器调用值
    private EditText nickname;                          //用户昵称
    private EditText introduce;                         //用户简介
    private TextView setSex;                            //选择用户性别
    private LinearLayout sex;                           //选择性别布局
    private LinearLayout bg;                            //编辑背景图
    private ImageView iv_head;                          //用户头像
    /**
     * lastTime and clickTime count quick taps on the nickname label; a tap more than 500 ms after
     * the previous one resets the count to 0.
     */
    private long lastTime;
    private int clickTime = 0;

    private UserData userData;

    @Override
    protected int getLayout() {
        return R.layout.activity_edit;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Every field below is read from and written back to this shared current-user object, so
        // it must already be set when the screen opens.
        userData = State.getInstance().currUserData;
        ((ImageButton)findViewById(R.id.edit_back)).setOnClickListener(v -> {
            finish();
        });
        ((Button)findViewById(R.id.edit_save)).setOnClickListener(v -> {
            saveInfo();
        });
        iv_head = findViewById(R.id.iv_head);
        findViewById(R.id.edit_head).setOnClickListener(v -> {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true)  //设置是否单选
                    .setCrop(true)  // 设置是否使用图片剪切功能。
                    .setViewImage(true) //是否点击放大图片查看
                    .start(EditActivity.this, REQUEST_CODE); // 打开相册
        });
        nickname = findViewById(R.id.edit_userName);
        ((TextView)findViewById(R.id.tv_nickname)).setOnClickListener(v -> {
            if(userData.getUserInfo()==null) return;
            if(!userData.isOfficial()) return;
            long time = System.currentTimeMillis();
            // Worked example: after a slow first tap sets the count to 0, five more taps each
            // under 500 ms apart raise it to 1 through 5, and the fifth of them opens
            // WorkActivity. Further quick taps reach 6, 7 and so on without opening it again until
            // a slow tap resets the count.
            if(time - lastTime>500) clickTime = 0;
            else {
                clickTime++;
                if(clickTime==5) {
                    startActivity(new Intent(context,WorkActivity.class));
                }
            }
            lastTime = time;
        });
        sex = findViewById(R.id.edit_sex);
        sex.setOnClickListener(v -> {
            dialogShow(); //弹出性别选择框
        });

        bg = findViewById(R.id.edit_bg);
        // The background row starts hidden, so its dialog can only appear if the row is made
        // visible.
        bg.setVisibility(View.GONE);
        bg.setOnClickListener(v -> {
            MyDialog myDialog = new MyDialog(EditActivity.this);
            myDialog.setTitleText("友情提示");
            myDialog.setContentText("你好，设置用户详情页需要开通VIP会员功能哟，开通VIP会员有超多的特权鸭，了解下？");
            myDialog.setBackOnClickListener(myDialog::dismiss);
            myDialog.setDetermineText("查看");
            myDialog.setDetermineOnClickListener(() -> {
                startActivity(new Intent(EditActivity.this, VIPActivity.class));
            });
            myDialog.show();
        });

        //自我介绍
        introduce = findViewById(R.id.edit_introduce);


        GetURLImg.setBitmap(userData.getUserImg(),iv_head);
        setSex = findViewById(R.id.init_sex); //性别
        setSex.setText(userData.getGender());
        nickname.setText(userData.getNickName()); //昵称
        // A null introduction is shown as empty text rather than the string "null".
        introduce.setText(userData.getIntroduce() == null ? "" : userData.getIntroduce());   //自我介绍
    }

    private void saveInfo() {
        System.out.println("user:"+nickname.getText()+"name");
        // The nickname is trimmed before the check, so one made only of spaces is rejected, and
        // the trimmed value is what gets saved.
        if(nickname.getText().toString().trim().length()==0) {
            Util.showYellowToast("昵称不能为空!");
            return;
        }
        // The gender saved is whatever label setSex shows: either the value loaded in onCreate or
        // the text of the button chosen in the bottom sheet.
        userData.setNickName(nickname.getText().toString().trim())
                .setIntroduce(introduce.getText().toString().trim())
                .setGender(setSex.getText().toString())
                .save(new LCObserver<LCObject>() {
                    @Override
                    public void onNext(LCObject avObject) {
                        // Only success is handled here, so the screen stays open unless the save
                        // reports a result.
                        Util.showGreenToast("保存成功");
                        finish();
                    }
                });
    }

    private void dialogShow() {
        BottomSheetDialog dialog = new BottomSheetDialog(EditActivity.this);
        // Inflated without a parent because setContentView below gives the view its container;
        // this is why the lint warning is suppressed.
        @SuppressLint("InflateParams") View sex_view = LayoutInflater.from(EditActivity.this).inflate(R.layout.bottom_dialog, null);
        //绑定
        Button boy = sex_view.findViewById(R.id.sex_boy);
        boy.setOnClickListener(v -> {
            setSex.setText(boy.getText().toString());
            dialog.dismiss();
        });
        Button girl = sex_view.findViewById(R.id.sex_girl);
        girl.setOnClickListener(v -> {
            setSex.setText(girl.getText().toString());
            dialog.dismiss();
        });

        //绑定布局
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(sex_view);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取图片选择器返回图片
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                // The selector returns a list of paths; single-select mode is on, so only the
                // first entry is used.
                ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                if (images == null) {
                    return;
                }
                // The preview changes right away, before the upload below has finished.
                Glide.with(this).load(images.get(0)).into(iv_head);
                System.out.println("图片地址："+images.get(0));
                //请求网络，更新云端头像数据
                LCFile photo = null;
                try {
                    // withAbsoluteLocalPath throws FileNotFoundException if the file cannot be
                    // opened; the catch below only prints the stack trace.
                    photo = LCFile.withAbsoluteLocalPath("new_logo", images.get(0));
                    photo.saveInBackground()
                            .subscribe(new LCObserver<LCFile>() {
                                @Override
                                public void onNext(LCFile avFile) {
                                    // It is the uploaded file returned by the server, not the
                                    // local path, that is attached to userData.
                                    userData.setUserImg(avFile);
                                }
                            });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
