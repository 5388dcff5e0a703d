/*
 * Collects a new original voice pack's cover, name, introduction and tags, then saves it and
 * returns it to the caller. The cover comes from ImageSelector under request code 17 and the tags
 * come from ChooseTagsActivity under code 18. onActivityResult stores both results, and onResume
 * then shows up to three tags. Save checks the input, uploads the cover as an LCFile and, once
 * that succeeds, fills and saves packageData. On success the activity returns the saved pack as a
 * "package" extra with RESULT_OK and finishes; on failure it removes the uploaded cover.
 */
package com.garronex.moreActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PackageEditActivity extends BaseActivity {
    /**
     * The two request codes tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_CODE = 17;//封面选择请求
    private static final int SELECT_TAG_REQUEST_CODE = 18;//标签选择

    EditText name;//语音包名称
    EditText introduce;//语音包简介
    /**
     * Starts empty and is replaced wholesale by the list ChooseTagsActivity returns; onResume and
     * the save check both read it.
     */
    List<String> tags =new ArrayList<>();

    private ImageView packageImg;//封面
    /**
     * Holds the selector's result; its first entry is the local cover path that save uploads.
     */
    private List<String> images;
    private List<TextView> tagsView = new ArrayList<>();

    private TextView choose;//选择标签
    PackageData packageData;//更新的语音包对象
    LoadingDialog loadingDialog;//等待数据返回框
    /**
     * Empty means no cover has been chosen yet; save's first check relies on it.
     */
    String imgPath="";//封面路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog =new LoadingDialog(this);
        packageData=new PackageData(0);

        //数据初始化
        name=findViewById(R.id.package_name);
        introduce=findViewById(R.id.package_introduce);
        choose=findViewById(R.id.package_choose);
        tagsView.add(findViewById(R.id.package_tag1));
        tagsView.add(findViewById(R.id.package_tag2));
        tagsView.add(findViewById(R.id.package_tag3));

        //选择标签
        LinearLayout tagSelector=findViewById(R.id.package_tags);
        tagSelector.setOnClickListener(v -> {
            Intent intent = new Intent(PackageEditActivity.this, ChooseTagsActivity.class);
            startActivityForResult(intent, SELECT_TAG_REQUEST_CODE);
        });

        //返回按钮
        ImageButton edit_back=findViewById(R.id.edit_back);
        edit_back.setOnClickListener(v -> {
            finish();
        });

        //保存按钮
        Button save=findViewById(R.id.package_save);
        save.setOnClickListener(view -> {

            // The checks run in order and only the first failure is shown. For example, a
            // 20-character name with no tags gets only the "too long" message. Lengths count after
            // trimming, so "  abc  " counts as 3.
            if(images==null||imgPath.equals("")){
                Util.showYellowToast("请设置封面");
            }else if(name.getText().toString().trim().length()==0){
                Util.showYellowToast("语音包名称不能为空");
            }else if(name.getText().toString().trim().length()>18){
                Util.showYellowToast("语音包名称过长");
            }else if(tags.size()==0){
                Util.showYellowToast("请至少选择一个标签");
            }else{
                try {
                    // The dialog stays up through both uploads. Each failure path dismisses it,
                    // and success finishes the activity.
                    loadingDialog.show();
                    loadingDialog.setText("保存中...");
                    //图片转AVFile
                    LCFile avFile = LCFile.withAbsoluteLocalPath("packageImg", images.get(0));
                    avFile.saveInBackground().subscribe(new LCObserver<LCFile>() {
                        @Override
                        public void onNext(LCFile packageAVFile) {
                            // Name and introduction are read again here, when the upload finishes,
                            // not at the time of the click.
                            packageData.setPackageName(name.getText().toString().trim());
                            packageData.setPackageIntroduce(introduce.getText().toString().trim());
                            packageData.setUser(State.getInstance().currUserData.getUser());
                            packageData.setPackageImg(packageAVFile);
                            packageData.setOriginal(true);
                            packageData.setStatus(0);
                            packageData.setTags(tags);
                            packageData.save(new LCObserver<LCObject>() {
                                @Override
                                public void onNext(LCObject avObject) {//保存成功得到objectId
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    //更新的语音包对象
                                    bundle.putParcelable("package",new PackageData(avObject));
                                    intent.putExtras(bundle);
                                    setResult(RESULT_OK, intent);
                                    Util.showGreenToast("保存成功");
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // the cover uploaded for this save belongs to no pack: it goes
                                    packageAVFile.deleteInBackground().subscribe(new LCObserver<>());
                                    Util.showRedToast("保存失败");
                                    loadingDialog.dismiss();
                                }
                            });

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The cover upload itself failed, so there is no uploaded file to
                            // remove.
                            Util.showRedToast("保存失败");
                            loadingDialog.dismiss();
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Util.showRedToast("保存失败");
                    loadingDialog.dismiss();
                }
            }
        });

        //选择封面
        packageImg=findViewById(R.id.package_img);
        LinearLayout editHead=findViewById(R.id.edit_head);
        editHead.setOnClickListener(v -> ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true)  // 设置是否使用图片剪切功能。
                .setSingle(true)  //设置是否单选
                .canPreview(true) //是否点击放大图片查看
                .start(this, REQUEST_CODE) // 打开相册
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the earlier cover and tags untouched.
        if(resultCode==RESULT_CANCELED) return;
        if(data==null) return;

        if (requestCode == REQUEST_CODE) {
            // 获取选择器返回的数据
            images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // Only the first selection is used; setSingle(true) above limits the picker to one
            // image.
            if(images!=null&&images.get(0)!=null){
                Glide.with(this).load(images.get(0)).into(packageImg);//封面
                imgPath=images.get(0);
            }
        }else if(requestCode==SELECT_TAG_REQUEST_CODE){
            // Replaces the whole tag list; onResume, which runs after this, shows the new tags.
            tags = data.getStringArrayListExtra("tags");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The "choose tags" hint is hidden once any tag exists and is not shown again in this
        // code.
        if(tags.size()>0) choose.setVisibility(View.GONE);

        // Fills the three tag views in order and hides the unused ones. For example, tags [a, b]
        // show tag1 = a and tag2 = b and hide tag3. Tags beyond the third are not shown.
        for(int i=0;i<tagsView.size();i++){
            if(i<tags.size()){
                tagsView.get(i).setText(tags.get(i));
                tagsView.get(i).setVisibility(View.VISIBLE);
            }else{
                tagsView.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_package_edit;
    }
}
