/*
 * Shows a report form, with the package's name in the title when one is passed. On submit it saves
 * a Complaint holding the reason, the optional type and package pointer, and the current user.
 * Only after that save succeeds does it bump the package's complaint count and close; a failure
 * re-enables the button instead.
 */
package com.garronex.home;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;

/**
 * 举报：extras "title"="package"、"package"=PackageData；保存一条 Complaint，语音包的举报数加一
 */
public class ComplaintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; the title and the package fields are then skipped.
        PackageData packageData = getIntent().getParcelableExtra("package");
        findViewById(R.id.complaint_back).setOnClickListener(v -> finish());
        if (packageData != null) {
            TextView title = findViewById(R.id.complaint_title);
            title.setText("举报：" + packageData.getPackageName());
        }
        EditText content = findViewById(R.id.complaint_content);
        findViewById(R.id.complaint_submit).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // An empty or whitespace-only reason stops here, before anything is saved.
            if (text.length() == 0) {
                Util.showYellowToast("请填写举报原因");
                return;
            }
            // Stays disabled until the save finishes, so a second tap cannot create a duplicate
            // Complaint.
            v.setEnabled(false);
            LCObject complaint = new LCObject("Complaint");
            // The same apkName and resolved values MyUtil.getAllComplaintQuery filters on.
            complaint.put("apkName", "funny.voice");
            complaint.put("resolved", false);
            complaint.put("content", text);
            if (packageData != null) {
                complaint.put("type", getIntent().getStringExtra("title"));
                // The pointer is built from the id only, so the full package is not saved with the
                // complaint.
                complaint.put("package", LCObject.createWithoutData("Packages", packageData.getObjectId()));
            }
            if (LCUser.getCurrentUser() != null) {
                complaint.put("user", LCUser.getCurrentUser());
            }
            complaint.saveInBackground().subscribe(new LCObserver<LCObject>() {
                @Override
                public void onNext(LCObject object) {
                    if (packageData != null) {
                        // Runs only after the complaint is stored, and its own save result is not
                        // waited for.
                        packageData.addComplainNum().save(new LCObserver<>());
                    }
                    Util.showGreenToast("举报成功，我们会尽快处理");
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // Re-enabled on the UI thread so the user can retry.
                    runOnUiThread(() -> v.setEnabled(true));
                    Util.showRedToast("举报失败");
                }
            });
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_complaint;
    }
}
