/*
 * Lists the signed-in user's voice packs whose status is not IN_REVIEW; tapping one uploads every
 * local voice file to LeanCloud, attaches each file to that pack and submits the pack for review.
 * onCreate reads the local voice files once into itemInfos, sets up the list and starts the query;
 * packs created in PackageEditActivity come back through onActivityResult and go to the top of the
 * list. setFiles uploads one file at a time, starting each upload from the previous one's success
 * callback. index is the shared cursor and retry_count the per-file retry budget; when the last
 * file is done the pack is saved as IN_REVIEW and the activity closes with RESULT_OK.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.MyDialog;
import com.garronex.Tool.MyLog;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.garronex.mypage.PackageWorksAdapt;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AddPackageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    PackageWorksAdapt adapt;
    /**
     * Backs the adapter directly, so each change here is followed by notifyDataSetChanged.
     */
    private List<PackageData> packageDataList=new ArrayList<>();
    private TextView textView;
    /**
     * Null when there are no local voice files; read once in onCreate and not refreshed
     * afterwards.
     */
    private List<VofItemInfo> itemInfos;
    private final int request_code=120;
    /**
     * Position in itemInfos of the next file to upload; reset to 0 before each pack upload and
     * advanced only after a file succeeds.
     */
    int index=0;
    private LoadingDialog loadingDialog;
    /**
     * Failures still allowed for the current file; set back to 3 after each successful upload.
     */
    int retry_count=3;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemInfos = getVoiceData();
        loadingDialog=new LoadingDialog(this);
        textView=findViewById(R.id.add_text);
        findViewById(R.id.add_back).setOnClickListener(view -> {
            finish();
        });
        ((Button)findViewById(R.id.add_new)).setOnClickListener(view -> {
            Intent i=new Intent(AddPackageActivity.this,PackageEditActivity.class);
            startActivityForResult(i,request_code);
        });
        SwipeRefreshLayout refreshLayout = findViewById(R.id.add_swipe);
        refreshLayout.setOnRefreshListener(() -> {
            // Pulling to refresh only hides the spinner; the list is not reloaded.
            refreshLayout.setRefreshing(false);
        });
        refreshLayout.setRefreshing(false);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        recyclerView=findViewById(R.id.add_recycler);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapt=new PackageWorksAdapt(packageDataList);
        recyclerView.setAdapter(adapt);
        adapt.setOnItemClickListener((view, position) -> {
            // A pack already in review cannot be uploaded again; any other pack needs confirmation
            // in a dialog first.
            if(packageDataList.get(position).isInReview()){
                Util.showYellowToast("当前语音包正在审核");
            }else {
                final MyDialog dialog = new MyDialog(AddPackageActivity.this);
                dialog.setTitleText("上传确认");
                dialog.setContentText("你确定要上传语音吗？");
                dialog.setBackOnClickListener(() -> {
                    dialog.dismiss();
                    Util.showYellowToast("上传取消");
                });
                dialog.setDetermineOnClickListener(() -> {
                    loadingDialog.show();
                    loadingDialog.setText("正在上传...");
                    index = 0;
                    setFiles(packageDataList.get(position));
                    dialog.dismiss();
                });
                dialog.show();
            }

        });
        getPackage();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==request_code&&resultCode==RESULT_OK&&data!=null){
            // The new pack is inserted at position 0, so it appears above the packs loaded from
            // the server.
            packageDataList.add(0,data.getParcelableExtra("package"));
            adapt.notifyDataSetChanged();
        }
    }

    private void getPackage() {
        LCQuery<LCObject> avQuery= MyUtil.getAllPackageQuery();
        avQuery.whereNotEqualTo("status", PackageData.IN_REVIEW);
        avQuery.whereEqualTo("user", LCUser.getCurrentUser());
        avQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> avObjects) {
                // Results are appended to whatever packageDataList already holds.
                for(int i=0;i<avObjects.size();i++){
                    packageDataList.add(new PackageData(avObjects.get(i)));
                }
                adapt.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
               Util.showRedToast("数据查询失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_package;
    }

    /**
     * Uploads itemInfos[index] and, on success, calls itself for the next file; with three files
     * the dialog shows 1/3, 2/3, 3/3, and once index reaches 3 the pack itself is saved.
     */
    private void setFiles(PackageData packageData) {
        // getVoiceData gives null when there are no local voice files: nothing to upload.
        if (itemInfos == null) {
            uploadFail("没有可上传的语音");
            return;
        }
        try {
            // withAbsoluteLocalPath throws FileNotFoundException for a missing local file, which
            // ends the whole upload through uploadFail.
            LCFile file = LCFile.withAbsoluteLocalPath(itemInfos.get(index).name, itemInfos.get(index).path);
            file.saveInBackground().subscribe(new LCObserver<LCFile>() {
                @Override
                public void onNext(LCFile avFile) {
                    retry_count=3;
                    VoiceInfo voiceInfo = new VoiceInfo();
                    voiceInfo.setVoiceName(itemInfos.get(index).name);
                    voiceInfo.setVoiceTime((int)itemInfos.get(index).duration);
                    index++;
                    // The progress text is set from inside runOnUiThread because loadingDialog is
                    // a UI view.
                    runOnUiThread(() -> loadingDialog.setText("正在上传:" + index + "/" + itemInfos.size()));
                    // Each file's name, duration, LCFile and URL are added to the pack before the
                    // next upload begins.
                    packageData.addVoice(voiceInfo.setVoiceFile(avFile).setVoiceUrl(avFile.getUrl()).getVoiceInfo());
                    if (index == itemInfos.size()) {
                        // Kept so the pack's status can be put back if saving it as IN_REVIEW
                        // fails.
                        int prew_status=packageData.getStatus();
                        packageData.setStatus(PackageData.IN_REVIEW).save(new LCObserver<LCObject>() {
                            @Override
                            public void onNext(LCObject avObject) {
                                Util.showGreenToast("上传成功,预计1-2个工作日可以完成审核");
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                packageData.setStatus(prew_status);
                                uploadFail(throwable.getMessage());
                            }
                        });
                    } else {
                        setFiles(packageData);
                    }
                }
                @Override
                public void onError(Throwable throwable) {
                  // Post-decrement: starting at 3, the file is retried after the 1st, 2nd and 3rd
                  // failures, and the 4th failure reports the error.
                  if(retry_count--<=0)  uploadFail(throwable.getMessage());
                  else {
                      MyLog.log("re upload file index:"+index+" retry_count:"+retry_count);
                      setFiles(packageData);
                  }
                }
            });
        }catch (FileNotFoundException e){
            uploadFail(e.getMessage());
        }
    }
    private void uploadFail(String message) {
       MyLog.log(message);
        loadingDialog.dismiss();
        Util.showRedToast("上传失败:"+message);
    }

    /**
     * Turns the VofManager file list into upload items, returning null for a null or empty list so
     * that setFiles refuses the upload.
     */
    private List<VofItemInfo> getVoiceData() {
        List<VofInfo> list = VofManager.getInstance().getVoiceFileList();
        int count = list == null ? 0 : list.size();
        if (count == 0) {
            return null;
        }
        return VofItemInfo.generateVofItemInfos(list);
    }
}
